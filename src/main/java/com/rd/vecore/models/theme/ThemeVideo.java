package com.rd.vecore.models.theme;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.VideoObject;

/**
 * MV主题中的视频，从beginTime（毫秒）起播放，repeat时铺到主题片尾
 */
class ThemeVideo {
    private final String path;
    private final int beginTime;
    private final boolean repeat;

    ThemeVideo(String path, int beginTime, boolean repeat) {
        this.path = path;
        this.beginTime = beginTime;
        this.repeat = repeat;
    }

    public M toMediaObject(ThemeContent info) {
        MediaConfig config = new MediaConfig();
        int duration = EnhanceVideoEditor.getMediaInfo(path, config, null);
        if (duration <= 0) {
            return null;
        }
        VideoObject obj = new VideoObject(path, duration, config.getVideoWidth(), config.getVideoHeight(),
                config.hasAudio());
        obj.enableRepeat(repeat);
        obj.setTimelineRange(beginTime, repeat ? -info.getTailDuration() : beginTime + duration);
        return obj;
    }
}

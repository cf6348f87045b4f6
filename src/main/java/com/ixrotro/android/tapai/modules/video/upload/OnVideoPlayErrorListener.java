package com.ixrotro.android.tapai.modules.video.upload;

import android.media.MediaPlayer;

import com.ixrotro.android.tapai.utils.LogUtil;

/**
 * 视频播放出错：记录错误，返回 true 表示已处理（不弹出系统的出错对话框）
 */
public class OnVideoPlayErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtil.error("OnVideoPlayErrorListener", "play error, what=" + what + ", extra=" + extra);
        return true;
    }
}

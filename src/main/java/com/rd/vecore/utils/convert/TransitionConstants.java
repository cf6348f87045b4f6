package com.rd.vecore.utils.convert;

import android.content.Context;
import android.graphics.Rect;

import com.rd.vecore.VirtualVideo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.PermutationMode;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.internal.AudioMixConfig;
import com.rd.vecore.models.internal.EffectSpan;
import com.rd.vecore.models.internal.ExtScene;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * 把场景转换为内核对象：每个场景一个合成组，依次排在时间线上；组内先放场景背景，再放媒体。
 * 有声音的视频加入videoObjects，导出时长大于0时截去超出部分。
 */
public class TransitionConstants {
    /**
     * 可以加转场的最短对象时长（毫秒）
     */
    public static final int MIN_DURATION = 300;

    private final VirtualVideo.Size size;
    private final float exportAspectRatio;
    private final int exportDurationMs;
    private final List<VideoObject> videoObjects;
    private final List<Scene> scenes;
    private final AudioMixConfig audioMixConfig;

    public TransitionConstants(VirtualVideo.Size size, float exportAspectRatio, boolean enableHWEncoder,
                               int exportDurationMs, List<VideoObject> videoObjects, List<AudioObject> trackAudios,
                               List<Scene> scenes, AEFragmentApplier aeApplier, List<EffectSpan> effectSpans,
                               AudioMixConfig audioMixConfig) {
        this.size = size;
        this.exportAspectRatio = exportAspectRatio;
        this.exportDurationMs = exportDurationMs;
        this.videoObjects = videoObjects;
        this.scenes = scenes;
        this.audioMixConfig = audioMixConfig;
    }

    public List<VisualM> build(Context context, boolean export) {
        List<VisualM> out = new ArrayList<>();
        Rect outSize = new Rect(0, 0, size.width, size.height);
        int timeline = 0;
        for (Scene scene : scenes) {
            if (exportDurationMs > 0 && timeline >= exportDurationMs) {
                break;
            }
            SceneUtils.prepareScene(scene);
            PermutationMode mode = scene.getPermutationMode();
            List<MediaObject> medias = scene.getAllMedia();
            boolean single = medias.size() == 1;
            List<VisualM> slice = new ArrayList<>();
            int position = 0;
            for (MediaObject mo : medias) {
                if (mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    position += MediaObjectBuilder.createVideoObject(context, slice, videoObjects, mode, mo, 0, 0, 0,
                            single, true, position, outSize, audioMixConfig);
                } else {
                    position += MediaObjectBuilder.createImageObject(context, slice, mode, mo, 0, 0, 0, single, true,
                            outSize, position);
                }
            }
            int duration = MiscUtils.s2ms(scene.getDuration());
            if (exportDurationMs > 0) {
                duration = Math.min(duration, exportDurationMs - timeline);
            }
            MGroup group = new MGroup();
            ExtScene background = scene.getExtScene();
            if (background != null) {
                ImageObject object = background.createObject(false, 0, duration, outSize, mode, videoObjects,
                        audioMixConfig);
                if (object != null) {
                    group.addChild(object);
                }
            }
            for (VisualM visual : slice) {
                group.addChild(visual);
            }
            if (export && exportAspectRatio > 0) {
                group.setDisAspectRatio(exportAspectRatio);
            }
            group.setTimelineRange(timeline, timeline + duration);
            out.add(group);
            timeline += duration;
        }
        return out;
    }
}

/*
 * Turns an effect span on a media item into the list of video segments that play it. Generators
 * are kept in a static map keyed by EffectType, filled once by the static block. parseEffect picks
 * the generator for the span type and checks the span's time range. It clears the media item's
 * bound image objects, then hands the span's start and end to the generator. Generators share the
 * two static helpers below: one clones a template segment, the other finds the first video in a
 * model list.
 */
package com.rd.vecore.utils.convert;

import com.rd.lib.utils.LogUtil;
import com.rd.vecore.models.EffectType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.internal.EffectSpan;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为image/video 设置特效
 */
public class MediaEffects {
    private static String TAG = "TimeEffectUtils";
    /**
     * Only SLOW and REPEAT are registered, so parseEffect returns null for every other EffectType.
     */
    private static Map<EffectType, MediaEffectGenerator> generators = new HashMap<>();

    static {
        register(EffectType.SLOW, new SlowTimeEffectGenerator());
        register(EffectType.REPEAT, new RepeatTimeEffectGenerator());
    }

    /**
     * Every segment a generator builds starts as a clone of the template. The clone is forced to
     * software decoding, preloads, and is unmuted; the caller then changes its ranges, speed or
     * mute state.
     */
    static VideoObject copyVideoObject(VideoObject src) {
        VideoObject o = (VideoObject) src.clone();
        o.enableForceSW(true);
        o.enablePreloading(true);
        o.setAudioMute(false);
        return o;
    }

    /**
     * The list must not be empty, since get(0) throws otherwise. When the first model is an
     * MGroup, its first child is returned instead, and that child must be a VideoObject or the
     * cast fails.
     */
    static VideoObject getFirstVideoObject(List<VisualM> vos) {
        VisualM modal = vos.get(0);
        if (modal instanceof MGroup) {
            return (VideoObject) ((MGroup) modal).getChildAt(0);
        }
        return (VideoObject) modal;
    }

    /**
     * @hide 生成器接口类
     */
    public static interface MediaEffectGenerator {
        /**
         * 生成
         *
         * @param mediaObject mediaobject
         * @param fps         fs
         * @param models      非空.
         * @param startTime   start
         * @param endTime     end
         * @param old         需要修复的组
         * @return 视觉图层组
         */
        List<VisualM> generate(MediaObject mediaObject, float fps, List<VisualM> models, float startTime, float endTime, Object... old);

    }

    /**
     * 注册
     *
     * @param effectType 效果类型
     * @param g          产生者
     */
    private static void register(EffectType effectType, MediaEffectGenerator g) {
        generators.put(effectType, g);
    }


    /**
     * 解析效果
     *
     * @param mediaObject 所属vo
     * @param fps         fs
     * @param span        效果片段
     * @param modals      视觉图层组
     * @param old         旧图层组
     * @return 视觉图层组; 片段无效或没有对应的生成器时为null.
     */
    public static List<VisualM> parseEffect(MediaObject mediaObject, float fps, EffectSpan span, List<VisualM> modals, Object... old) {
        MediaEffectGenerator generator = generators.get(span.getType());
        // A span whose start is not strictly before its end, for example 3.0 to 3.0, is rejected
        // the same way as a type with no generator.
        if (span.getStart() < span.getEnd() && generator != null) {
            if (mediaObject != null) {
                // Bound image objects are cleared before the generator runs, because the generator
                // registers each new segment again through addBindedImageObjectInternal.
                mediaObject.cleanBindedImageObjectInternal();
            }
            return generator.generate(mediaObject, fps, modals, span.getStart(), span.getEnd(), old);
        }
        LogUtil.i(TAG, "parseEffect: null");
        return null;
    }
}

/*
 * ExtMediaObject wraps a MediaObject with extra data: a scene rectangle, a virtual line range,
 * animation effects, a group and a flag. It also maps each of the media's effect infos to an
 * EffectSpan that holds the effect's playback interval. setupEffects clears that map, sorts the
 * given effect infos into spans and an output list, then applies filters to an ImageObject.
 * setLineRange stores a new range and rebuilds spans for the effects already on the media. Most
 * effect types are shifted by the range start and clipped to its end, while types whose ordinal
 * lies from SLOW to REVERSE keep their own times.
 */
package com.rd.vecore.models.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.EffectInfo;
import com.rd.vecore.models.EffectType;
import com.rd.vecore.models.FlipType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.utils.convert.MediaUtils;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExtMediaObject {
    private Rect mSceneRect = new Rect();
    private float nLineFromForVirtual;
    private float nLineToForVirtaul;
    private final MediaObject mediaObject;
    private List<AnimationEffects> animationEffects;
    private boolean flagged = false;
    private MGroup group;
    private Map<EffectInfo, EffectSpan> effectSpans = new HashMap<EffectInfo, EffectSpan>();    // 特效信息 -> 特效区间

    public void setSceneRect(Rect sceneRect) {
        // Copies the given rect, so later changes by the caller to its own Rect do not reach the
        // stored scene rect.
        mSceneRect = new Rect(sceneRect);
    }

    public Rect getSceneRect() {
        // Returns the stored instance itself, so a caller that changes it changes this object's
        // scene rect.
        return mSceneRect;
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mSceneRect=" + mSceneRect +
                ", nLineFromForVirtual=" + nLineFromForVirtual +
                ", nLineToForVirtaul=" + nLineToForVirtaul +
                '}';
    }


    /*----------------- internal use start ------------------*/

    private ExtMediaObject() {
        // The no-argument constructor leaves mediaObject null, which is why setLineRange checks
        // for null before rebuilding.
        mediaObject = null;
    }

    public ExtMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }


    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public MGroup getGroup() {
        return group;
    }

    public void setGroup(MGroup group) {
        this.group = group;
    }

    public List<AnimationEffects> getAnimationEffects() {
        return animationEffects;
    }

    public void setAnimationEffects(List<AnimationEffects> animationEffects) {
        this.animationEffects = animationEffects;
    }

    /**
     * Returns true only for a video whose every check finds a default: no effects, no flip, no
     * crop, speed 1, duration equal to intrinsic duration, angle 0, fit mode null or
     * KEEP_ASPECTRATIO, no animation groups, and filters empty or a single invalid one. Any
     * non-video returns false at once.
     */
    public boolean isUnedited() {
        if (mediaObject.getMediaType() != MediaType.MEDIA_VIDEO_TYPE)
            return false;
        ArrayList<EffectInfo> infosList = mediaObject.getEffectInfos();
        if (infosList != null && infosList.size() > 0) {
            return false;
        }
        FlipType flip = mediaObject.getFlipType();
        if (flip != null && flip != FlipType.FLIP_TYPE_NONE) {
            return false;
        }
        RectF crop = mediaObject.getClipRectF();
        if (crop != null && !crop.isEmpty()) {
            return false;
        }
        final float videoSpeed = mediaObject.getSpeed();
        if (videoSpeed != 1.0f) {
            return false;
        }
        // endTime holds the duration and startTime the intrinsic duration; a 10 s clip trimmed to
        // 8 s gives 8 != 10 and counts as edited.
        final float endTime = mediaObject.getDuration();
        final float startTime = mediaObject.getIntrinsicDuration();
        if (endTime != startTime)
            return false;

        if (mediaObject.getAngle() != 0) {
            return false;
        }
        if (mediaObject.getAspectRatioFitMode() != null
                && mediaObject.getAspectRatioFitMode() != AspectRatioFitMode.KEEP_ASPECTRATIO)
            return false;
        if (mediaObject.getAnimGroupList() != null && mediaObject.getAnimGroupList().size() != 0) {
            return false;
        }
        List<VisualFilterConfig> filterConfig = mediaObject.getFilterList();
        if (filterConfig != null && filterConfig.size() != 0) {
            // 仅一个无效滤镜时视为未编辑
            if (filterConfig != null
                    && filterConfig.size() == 1
                    && !filterConfig.get(0).isValid()) {
                return true;
            }
            return false;
        }
        return true;
    }

    ///////////////////////特效类///////////////////////////

    public List<EffectSpan> getEffectSpanList() {
        // Returns null, not an empty list, when there are no spans, so callers must check for
        // null; the list order follows HashMap iteration, not the media's effect order.
        if (effectSpans == null || effectSpans.size() <= 0)
            return null;
        List<EffectSpan> effectSpansList = new ArrayList<EffectSpan>();
        Set<Map.Entry<EffectInfo, EffectSpan>> entries = effectSpans.entrySet();
        if (entries == null) {
            return effectSpansList;
        }
        EffectSpan effect = null;
        for (Map.Entry<EffectInfo, EffectSpan> entry : entries) {
            if (entry == null)
                continue;
            effect = entry.getValue();
            if (effect == null)
                continue;
            effectSpansList.add(effect);
        }
        return effectSpansList;
    }

    /*-----------------起止点特效类-----------------*/
    public void setLineRange(float start, float end) {
        // The range is stored before rebuilding because createEffectSpan reads both fields to
        // shift and clip the spans.
        nLineFromForVirtual = start;
        nLineToForVirtaul = end;
        if (null != mediaObject) {
            rebuildEffectSpans();
        }
    }


    /**
     * 设置特效从起点时开始处理
     */
    private void rebuildEffectSpans() {
        // Only entries for infos currently on the media are replaced, so spans for infos no longer
        // in that list stay in the map.
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                // 往当前可能是旧的数据清除掉
                effectSpans.remove(effectInfo);
                EffectType effectType = effectInfo.getEffectType();
                // An effect with a filter id other than -1, or with no type, keeps no span here,
                // because its old entry was already removed above.
                if (-1 != effectInfo.getFilterId() || effectType == null)
                    continue;
                // SLOW 至 REVERSE 之间的特效不按起止点偏移
                EffectSpan effectSpan;
                if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                        && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                    // These effects keep their own start and end times whatever the line range is.
                    effectSpan = new EffectSpan(-1, effectType, effectInfo.getStartTime(), effectInfo.getEndTime());
                } else {
                    effectSpan = createEffectSpan(effectInfo);
                }
                if (effectSpan != null) {
                    effectSpans.put(effectInfo, effectSpan);
                } else {
                    // An effect whose shifted and clipped interval comes out empty is taken out of
                    // the media's own effect list.
                    mediaObject.getEffectInfos().remove(effectInfo);
                }
            }
        }
    }

    /**
     * Shifts the effect by the range start and clips it to the range end. For example, with range
     * 5..12 and an effect at 2..10, the span becomes 7..min(12, 15) = 7..12. With range 5..6 and
     * an effect at 2..4, start 7 is not below end 6, so the method returns null. cusData is passed
     * through to EffectSpan unchanged.
     */
    private EffectSpan createEffectSpan(EffectInfo effectInfo, Object... cusData) {
        float startTime = nLineFromForVirtual + effectInfo.getStartTime();
        float endTime = nLineFromForVirtual + effectInfo.getEndTime();
        // A range end of 0 or less means no upper bound, so the shifted end is kept as it is.
        if (nLineToForVirtaul > 0) {
            endTime = Math.min(nLineToForVirtaul, endTime);
        }
        if (startTime < endTime) {
            EffectSpan effectSpan = new EffectSpan(effectInfo.getFilterId(), effectInfo.getEffectType(),
                    startTime, endTime, cusData);
            return effectSpan;
        }
        return null;
    }

    /**
     * Recreates the map if it is null; otherwise empties the existing one.
     */
    private void clearEffectSpans() {
        if (effectSpans == null) {
            effectSpans = new HashMap<EffectInfo, EffectSpan>();
        } else {
            effectSpans.clear();
        }
    }

    /**
     * Effects with a filter id other than -1 are added to outEffects as they are, with no span;
     * null or typeless entries are skipped. Other effects are added to outEffects only if they get
     * a span, so outEffects must be non-null whenever such entries occur.
     */
    public void setupEffects(final ArrayList<EffectInfo> effectInfos, final ArrayList<EffectInfo> outEffects,
                             ImageObject vecoreObject) {
        clearEffectSpans();
        if (effectInfos != null) {
            int size = effectInfos.size();
            if (size > 0) {


                EffectInfo effectInfo;
                EffectSpan effectSpan;
                for (int i = 0; i < size; i++) {
                    effectInfo = effectInfos.get(i);
                    if (effectInfo == null) {
                        continue;
                    }
                    if (-1 != effectInfo.getFilterId()) {
                        outEffects.add(effectInfo);
                        continue;
                    }
                    if (effectInfo.getEffectType() == null)
                        continue;
                    EffectType effectType = effectInfo.getEffectType();
                    // SLOW 至 REVERSE 之间的特效不按起止点偏移
                    if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                            && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                        effectSpan = new EffectSpan(-1, effectType, effectInfo.getStartTime(), effectInfo.getEndTime());
                        outEffects.add(effectInfo);
                        effectSpans.put(effectInfo, effectSpan);
                    } else {
                        effectSpan = createEffectSpan(effectInfo);
                        if (effectSpan != null) {
                            outEffects.add(effectInfo);
                            effectSpans.put(effectInfo, effectSpan);
                        }
                    }


                }
                // Runs once after all spans are built, using the media's output aspect ratio, and
                // then returns so the reset below is skipped.
                MediaUtils.applyFilters(vecoreObject, mediaObject, mediaObject.getOutputAspectRatio());
                return;
            }
        }
        if (vecoreObject != null) {
            // A null or empty effect list resets the filter type on the ImageObject to 0, if one
            // was given.
            vecoreObject.setFilterType(0);
        }
    }


    /*----------------- internal use end ------------------*/
}

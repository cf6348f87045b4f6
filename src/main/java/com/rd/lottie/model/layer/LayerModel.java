package com.rd.lottie.model.layer;

import android.graphics.PointF;

import com.rd.lottie.LottieComposition;
import com.rd.lottie.model.animatable.ColorEffectSorter;
import com.rd.lottie.model.animatable.PathColorSorter;
import com.rd.lottie.value.RecorderHost;
import com.rd.lottie.value.ShapeValue;

import java.util.List;

/**
 * 合成中的一个图层；时间以合成时长的比例（0~1）表示，关键帧以帧表示
 */
public class LayerModel {

    public enum LayerType {
        PRE_COMP,
        SOLID,
        IMAGE,
        NULL,
        SHAPE,
        TEXT,
        UNKNOWN
    }

    /**
     * 图层变换
     */
    public static class Transform {
        private final PathColorSorter position;
        private final ColorEffectSorter<Integer, Integer> scale;
        private final ColorEffectSorter<ShapeValue, Float> rotation;
        private final ColorEffectSorter<Float, Float> opacity;

        public Transform(PathColorSorter position, ColorEffectSorter<Integer, Integer> scale,
                         ColorEffectSorter<ShapeValue, Float> rotation, ColorEffectSorter<Float, Float> opacity) {
            this.position = position;
            this.scale = scale;
            this.rotation = rotation;
            this.opacity = opacity;
        }

        public ColorEffectSorter<PointF, PointF> getPosition() {
            return position;
        }

        /**
         * @return 运动路径；位置按路径运动时为{@link PathColorSorter}
         */
        public ColorEffectSorter<?, ?> getPath() {
            return position;
        }

        public ColorEffectSorter<Integer, Integer> getScale() {
            return scale;
        }

        public ColorEffectSorter<ShapeValue, Float> getRotation() {
            return rotation;
        }

        public ColorEffectSorter<Float, Float> getOpacity() {
            return opacity;
        }
    }

    private final LottieComposition composition;
    private final long id;
    private final String name;
    private final String refId;
    private final LayerType type;
    private final float startTime;
    private final float duration;
    private final float timeOffset;
    private final List<RecorderHost<Float>> timeKeyframes;
    private final Transform transform;

    public LayerModel(LottieComposition composition, long id, String name, String refId, LayerType type,
                      float startTime, float duration, float timeOffset, List<RecorderHost<Float>> timeKeyframes,
                      Transform transform) {
        this.composition = composition;
        this.id = id;
        this.name = name;
        this.refId = refId;
        this.type = type;
        this.startTime = startTime;
        this.duration = duration;
        this.timeOffset = timeOffset;
        this.timeKeyframes = timeKeyframes;
        this.transform = transform;
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRefId() {
        return refId;
    }

    public LayerType getType() {
        return type;
    }

    /**
     * @return 入点（合成时长的比例）
     */
    public float getStartTime() {
        return startTime;
    }

    /**
     * @return 出点（合成时长的比例）
     */
    public float getDuration() {
        return duration;
    }

    /**
     * @return 预合成内容的时间偏移（合成时长的比例）
     */
    public float getTimeOffset() {
        return timeOffset;
    }

    /**
     * @return 显隐关键帧：value为1表示从time帧到endValue帧可见
     */
    public List<RecorderHost<Float>> getTimeKeyframes() {
        return timeKeyframes;
    }

    public Transform getTransform() {
        return transform;
    }
}

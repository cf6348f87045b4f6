/*
 * Holds one shader uniform value for a custom filter, optionally limited to a timeline span and an
 * interpolation mode. The value is kept as an Object that is either an Integer or a float array;
 * the typed getters check its runtime type and return null or 0 when it does not match. A Matrix4f
 * is stored as its float array. Setters return this, so calls can be chained.
 */
package com.rd.vecore.customFilter;

import android.renderscript.Matrix4f;

import com.rd.xpk.editor.modal.VisualM;

/**
 * 自定义滤镜时间轴上Uniform值<br/>
 */
public final class UniformValue {
    /**
     * Both stay 0 when a constructor without a range is used.
     */
    private int timelineFrom, timelineTo;
    private Object value;
    /**
     * Defaults to LINER; if null is set later, getInterpolation still reports LINER.
     */
    private VisualM.Interpolation interpolation = VisualM.Interpolation.LINER;

    public UniformValue(float[] value) {
        this.value = value;
    }

    public UniformValue(int value) {
        this.value = value;
    }

    public UniformValue(int timelineFrom, int timelineTo) {
    }

    public UniformValue(int timelineFrom, int timelineTo, int value) {
        this(timelineFrom, timelineTo, VisualM.Interpolation.LINER, value);
    }

    public UniformValue(int timelineFrom, int timelineTo,
                        VisualM.Interpolation interpolation, float[] value) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = interpolation;
        this.value = value;
    }

    public UniformValue(int timelineFrom, int timelineTo, float[] value) {
        this(timelineFrom, timelineTo, VisualM.Interpolation.LINER, value);
    }

    public UniformValue(int timelineFrom, int timelineTo,
                        VisualM.Interpolation interpolation, int value) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = interpolation;
        this.value = value;
    }

    public float[] getFloatArrayValue() {
        if (value instanceof float[])
            return (float[]) value;
        return null;
    }

    /**
     * Returns 0 both for a stored 0 and for a float-array value, so 0 alone does not show which
     * kind is stored.
     */
    public int getIntegerValue() {
        if (value instanceof Integer)
            return (Integer) value;
        return 0;
    }

    public VisualM.Interpolation getInterpolation() {
        if (interpolation == null) {
            return VisualM.Interpolation.LINER;
        }
        return interpolation;
    }

    /**
     * Only a 16-element array becomes a matrix. A 4-element vector, for example, gives null here,
     * while getFloatArrayValue still returns it.
     */
    public Matrix4f getMat4Value() {
        if (value instanceof float[]) {
            float[] data = (float[]) value;
            if (data.length == 16) {
                return new Matrix4f(data);
            }
        }
        return null;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    public Object getValue() {
        return value;
    }

    public UniformValue setInterpolation(VisualM.Interpolation interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public UniformValue setTimeline(int timelineFrom, int timelineTo) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        return this;
    }

    /**
     * Uniform值必须输入1个整形；不需要使用时间轴插值
     *
     * @param i
     * @return 当前实例返回
     */
    public UniformValue setValue(int i) {
        value = i;
        return this;
    }

    /**
     * Uniform值必须输入4*4矩阵
     *
     * @param matrix4f
     * @return 当前实例返回
     */
    public UniformValue setValue(Matrix4f matrix4f) {
        // Keeps the matrix's float array, so getMat4Value builds a new Matrix4f from it on each
        // call.
        value = matrix4f.getArray();
        return this;
    }

    /**
     * 设置Uniform值
     *
     * @param values
     * @return 当前实例返回
     */
    public UniformValue setValue(float[] values) {
        value = values;
        return this;
    }
}

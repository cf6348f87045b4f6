package com.rd.lottie.value;

/**
 * 关键帧：从time帧到endValue帧取值value
 */
public class RecorderHost<T> {
    public float time;
    public float endValue;
    public T value;

    public RecorderHost(float time, float endValue, T value) {
        this.time = time;
        this.endValue = endValue;
        this.value = value;
    }
}

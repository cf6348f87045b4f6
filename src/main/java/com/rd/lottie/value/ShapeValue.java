package com.rd.lottie.value;

/**
 * 旋转等单值属性的取值（角度）
 */
public class ShapeValue {
    public final float value;

    public ShapeValue(float value) {
        this.value = value;
    }
}

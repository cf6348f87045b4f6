package com.rd.lottie.model.animatable;

import android.graphics.PointF;

import com.rd.lottie.value.RecorderHost;

import java.util.List;

/**
 * 沿路径运动的位置属性
 */
public class PathColorSorter extends ColorEffectSorter<PointF, PointF> {

    public PathColorSorter(List<RecorderHost<PointF>> values) {
        super(values);
    }
}

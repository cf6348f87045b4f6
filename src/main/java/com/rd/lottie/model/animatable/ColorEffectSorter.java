package com.rd.lottie.model.animatable;

import com.rd.lottie.value.RecorderHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 可动画属性：按时间排列的关键帧，O为求值结果类型
 */
public class ColorEffectSorter<V, O> {
    private final List<RecorderHost<V>> values;

    public ColorEffectSorter(List<RecorderHost<V>> values) {
        this.values = values != null ? values : new ArrayList<RecorderHost<V>>();
    }

    public List<RecorderHost<V>> getValues() {
        return values;
    }
}

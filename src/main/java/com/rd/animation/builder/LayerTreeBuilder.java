package com.rd.animation.builder;

import com.rd.lottie.LottieComposition;
import com.rd.lottie.model.layer.LayerModel;

import java.util.List;

/**
 * 合成的顶层图层（预合成的子图层由预合成层自己展开）
 */
public class LayerTreeBuilder {

    public static List<LayerModel> build(LottieComposition composition) {
        return composition.getLayers();
    }
}

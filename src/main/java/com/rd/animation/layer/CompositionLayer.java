package com.rd.animation.layer;

import com.rd.animation.TimeLineRenderer;
import com.rd.lottie.LottieComposition;
import com.rd.lottie.model.layer.LayerModel;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合成（或预合成）层：按顺序绘制其中的图片层与预合成层，后面的层在下面
 */
public class CompositionLayer extends Layer {
    private final List<Layer> layers = new ArrayList<>();

    public CompositionLayer(TimeLineRenderer renderer, List<LayerModel> models, Map<Long, LayerModel> layerMap,
                            LottieComposition composition) {
        super(renderer, null);
        addLayers(renderer, models, composition);
    }

    private CompositionLayer(TimeLineRenderer renderer, LayerModel model, LottieComposition composition) {
        super(renderer, model);
        List<LayerModel> models = composition.getPrecompLayers(model.getRefId());
        if (models != null) {
            addLayers(renderer, models, composition);
        }
    }

    private void addLayers(TimeLineRenderer renderer, List<LayerModel> models, LottieComposition composition) {
        for (LayerModel model : models) {
            if (model.getType() == LayerModel.LayerType.IMAGE) {
                layers.add(new ImageLayer(renderer, model));
            } else if (model.getType() == LayerModel.LayerType.PRE_COMP) {
                layers.add(new CompositionLayer(renderer, model, composition));
            }
        }
    }

    @Override
    public void setProgress(float progress) {
        if (layerModel != null) {
            super.setProgress(progress);
            progress -= layerModel.getTimeOffset();
        }
        for (Layer layer : layers) {
            layer.setProgress(progress);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.isVisible()) {
                layer.draw(canvas, parentMatrix, parentAlpha);
            }
        }
    }
}

package com.rd.lottie;

import android.graphics.Rect;

import com.rd.lottie.model.layer.LayerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析后的AE(lottie)合成：尺寸、帧范围、图层、预合成与图片资源
 */
public class LottieComposition {
    private static final String EDIT_PREFIX = "replaceable";

    private final Rect bounds;
    private final float frameRate;
    private final float startFrame;
    private float endFrame;
    private final float originalFrames;
    private final List<LayerModel> layers = new ArrayList<>();
    private final Map<Long, LayerModel> layerMap = new HashMap<>();
    private final Map<String, List<LayerModel>> precomps = new HashMap<>();
    private final Map<String, ImageAsset> images = new HashMap<>();
    private boolean clipEnabled;

    LottieComposition(Rect bounds, float frameRate, float startFrame, float endFrame) {
        this.bounds = bounds;
        this.frameRate = frameRate;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.originalFrames = endFrame - startFrame;
    }

    void addLayer(String precompId, LayerModel layer) {
        if (precompId == null) {
            layers.add(layer);
        } else {
            List<LayerModel> list = precomps.get(precompId);
            if (list == null) {
                list = new ArrayList<>();
                precomps.put(precompId, list);
            }
            list.add(layer);
        }
        layerMap.put(layer.getId(), layer);
    }

    void addImage(ImageAsset asset) {
        images.put(asset.getId(), asset);
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    /**
     * @return 时长，单位毫秒
     */
    public float getDuration() {
        return (endFrame - startFrame) / frameRate * 1000;
    }

    public float getDurationMs() {
        return getDuration();
    }

    /**
     * @param frames 新的总帧数（自定义文字重排后）
     */
    public void setDuration(float frames) {
        endFrame = startFrame + frames;
    }

    /**
     * @return 时长与合成起始偏移（相对原时长0~1）之比，getDuration()/getDurationScale()即起始偏移
     */
    public float getDurationScale() {
        return getDuration() / (startFrame / originalFrames);
    }

    /**
     * @return 可替换图层的命名版本：2 图层名以Replaceable开头，1 旧模板
     */
    public int getEditPrefix() {
        for (LayerModel layer : layerMap.values()) {
            if (layer.getName().toLowerCase().startsWith(EDIT_PREFIX)) {
                return 2;
            }
        }
        return 1;
    }

    public List<LayerModel> getLayers() {
        return layers;
    }

    public Map<Long, LayerModel> getLayerMap() {
        return layerMap;
    }

    public List<LayerModel> getPrecompLayers(String refId) {
        return precomps.get(refId);
    }

    public Map<String, ImageAsset> getImages() {
        return images;
    }

    public Map<String, ImageAsset> getImageAssets() {
        return images;
    }

    public List<ImageAsset> getImageAssetList() {
        return new ArrayList<>(images.values());
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }
}

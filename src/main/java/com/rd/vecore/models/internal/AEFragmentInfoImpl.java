/*
 * Describes one animation fragment built from a LottieComposition: its size, duration, frame rate,
 * image folder and layers. assignLayerTypes classifies and sorts the layer list, and splitLayers
 * then divides it into editable and non-editable lists. splitLayers reads only what
 * assignLayerTypes last stored, so the calls must run in that order, and findLayer searches only
 * the split lists. The layer getters return new lists, so callers cannot change the stored ones,
 * though the layer objects are shared. clone builds a new instance whose lists hold cloned layers.
 */
package com.rd.vecore.models.internal;

import com.rd.lottie.LottieComposition;
import com.rd.vecore.models.AEFragmentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 片段数据
 */
public class AEFragmentInfoImpl implements AEFragmentInfo {

    public int index;
    /**
     * 预览帧率，由AEFragmentApplier写入；0时用合成帧率
     */
    public int fps;
    private LottieComposition lottieComposition;
    private String imagesFolder;
    private List<LayerInfo> layers = new ArrayList<>();
    private int width;
    private int height;

    /**
     * Filled only by splitLayers; empty until it runs.
     */
    private List<LayerInfoImpl> editLayers = new ArrayList<>();
    private List<LayerInfoImpl> noneEditLayers = new ArrayList<>();


    public List<LayerInfoImpl> getEditLayers() {
        return new ArrayList<>(editLayers);
    }

    public List<LayerInfoImpl> getNoneEditLayers() {
        return new ArrayList<>(noneEditLayers);
    }

    public AEFragmentInfoImpl(LottieComposition composition) {
        this.lottieComposition = composition;
        // Width and height are fixed from the composition bounds at construction.
        width = composition.getBounds().width();
        height = composition.getBounds().height();
    }

    private AEFragmentInfoImpl(AEFragmentInfoImpl src) {
        this.lottieComposition = src.lottieComposition;
        width = this.lottieComposition.getBounds().width();
        height = this.lottieComposition.getBounds().height();
    }

    /**
     * Only layers whose type is still UNKNOWN are classified, so types set earlier are kept. From
     * version 2, a lowercased name starting with "replaceable" is editable and any other name is
     * non-editable. Below version 2, names containing "background" or "背景" are non-editable and
     * the rest are editable. For example, "Photo" is NONE_EDIT in version 2 but EDIT in version 1.
     * A null or empty list leaves layers empty.
     */
    public void assignLayerTypes(List<LayerInfoImpl> list, int version) {
        layers.clear();
        if (null != list && list.size() > 0) {
            for (LayerInfoImpl layer : list) {
                if (layer.getLayerType() == LayerType.UNKNOWN) {
                    String layerName = layer.getName().toLowerCase();
                    if (version >= 2) {
                        if (layerName.startsWith(editPrefix)) {
                            //可编辑图层名字必须以Replaceable开头
                            layer.setLayerType(LayerType.EDIT);
                        } else {
                            layer.setLayerType(LayerType.NONE_EDIT);
                        }
                        continue;
                    }
                    if (layerName.contains("background".toLowerCase()) ||
                            layerName.contains("背景".toLowerCase())) {
                        layer.setLayerType(LayerType.NONE_EDIT);
                    } else {
                        layer.setLayerType(LayerType.EDIT);
                    }
                }
            }
            // Sorts the caller's list in place by earliest timeline start, not a copy.
            Collections.sort(list);
            layers.addAll(list);
        }

    }

    /**
     * Lowercased once so it compares against the lowercased layer name.
     */
    private static final String editPrefix = "Replaceable".toLowerCase();

    /**
     * Layers still typed UNKNOWN land in neither list.
     */
    public void splitLayers() {
        editLayers.clear();
        noneEditLayers.clear();
        for (LayerInfo layer : layers) {
            if (layer.getLayerType() == LayerType.NONE_EDIT) {
                noneEditLayers.add((LayerInfoImpl) layer);
            } else if (layer.getLayerType() == LayerType.EDIT) {
                editLayers.add((LayerInfoImpl) layer);
            }
        }
    }

    public String getImagesFolder() {
        return imagesFolder;
    }

    @Override
    public void setImagesFolder(String imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    @Override
    public float getFPS() {
        // Negative values also fall back to the composition's frame rate.
        return fps > 0 ? fps : lottieComposition.getFrameRate();
    }

    @Override
    public float getDuration() {
        // Divides the composition duration by 1000, so 2500 becomes 2.5.
        return lottieComposition.getDuration() / 1000.0f;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private boolean useAllScene;

    @Override
    public boolean isUseAllScene() {
        return useAllScene;
    }

    @Override
    public AEFragmentInfo setUseAllScene(boolean useAllScene) {
        this.useAllScene = useAllScene;
        return this;
    }


    @Override
    public List<LayerInfo> getLayers() {
        List<LayerInfo> all = new ArrayList<>();
        all.addAll(layers);
        return all;
    }


    @Override
    public AEFragmentInfo clone() {
        AEFragmentInfoImpl dst = new AEFragmentInfoImpl(this);
        dst.useAllScene = this.useAllScene;
        dst.imagesFolder = this.imagesFolder;
        dst.fps = this.fps;
        dst.index = this.index;
        if (layers != null) {
            int size = layers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    dst.layers.add(layers.get(i).clone());
                }
            }
        }
        if (editLayers != null) {
            int size = editLayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    dst.editLayers.add(editLayers.get(i).clone());
                }
            }
        }

        if (noneEditLayers != null) {
            int size = noneEditLayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    dst.noneEditLayers.add(noneEditLayers.get(i).clone());
                }
            }
        }
        return dst;
    }

    @Override
    public String toString() {
        return "AEFragmentInfoImpl{" +
                "mLottieComposition=" + lottieComposition +
                ", mListLayerInfo=" + layers +
                ", width=" + width +
                ", height=" + height +
                ", editableLayers=" + editLayers +
                ", noneEditLayers=" + noneEditLayers +
                ", mUseAllScene=" + useAllScene +
                '}';
    }

    public float getRatio() {
        // A zero height gives an infinite or NaN ratio, since this is float division.
        return width * 1f / height;
    }

    public LottieComposition getLottieComposition() {
        return lottieComposition;
    }

    /**
     * Searches editable layers, then non-editable ones; a match in the non-editable list replaces
     * one already found in the editable list. Returns null when neither list has the refId, and a
     * layer whose refId is null throws a NullPointerException.
     */
    public LayerInfo findLayer(String refId) {
        LayerInfo layerInfo = null;
        for (int i = 0, size = editLayers.size(); i < size; i++) {
            LayerInfo layer = editLayers.get(i);
            if (layer.getRefId().equals(refId)) {
                layerInfo = layer;
                break;
            }
        }
        for (int i = 0, size = noneEditLayers.size(); i < size; i++) {
            LayerInfo layer = noneEditLayers.get(i);
            if (layer.getRefId().equals(refId)) {
                layerInfo = layer;
                break;
            }
        }
        return layerInfo;
    }

    @Override
    public String getVersion() {
        return "";
    }
}

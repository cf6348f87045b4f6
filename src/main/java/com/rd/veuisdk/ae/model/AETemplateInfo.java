package com.rd.veuisdk.ae.model;

import com.rd.vecore.Music;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.vecore.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解压后的AE模板：动画数据、配乐、背景与叠加特效；可替换图层依次使用设置的媒体
 */
public class AETemplateInfo {
    private final String dir;
    private final String dataPath;
    private final Music music;
    private final List<BackgroundMedia> background = new ArrayList<>();
    private final List<BlendEffectObject> blendEffectObjects = new ArrayList<>();
    private List<MediaObject> mediaObjects = new ArrayList<>();
    private AEFragmentInfo aeFragmentInfo;

    public AETemplateInfo(String dir, String dataPath, Music music) {
        this.dir = dir;
        this.dataPath = dataPath;
        this.music = music;
    }

    /**
     * @return 动画数据（lottie JSON）路径
     */
    public String getDataPath() {
        return dataPath;
    }

    public Music getMusic() {
        return music;
    }

    public List<BackgroundMedia> getBackground() {
        return background;
    }

    public List<BlendEffectObject> getBlendEffectObject() {
        return blendEffectObjects;
    }

    public void setMediaObjects(List<MediaObject> mediaObjects) {
        this.mediaObjects = mediaObjects != null ? mediaObjects : new ArrayList<MediaObject>();
        bindMedia();
    }

    /**
     * @param useAllScene true 片段铺满全部场景；false 可替换图层依次使用设置的媒体
     */
    public void setAEFragmentInfo(boolean useAllScene, AEFragmentInfo aeFragmentInfo) {
        this.aeFragmentInfo = aeFragmentInfo;
        aeFragmentInfo.setUseAllScene(useAllScene);
        aeFragmentInfo.setImagesFolder(dir);
        bindMedia();
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return aeFragmentInfo;
    }

    private void bindMedia() {
        if (aeFragmentInfo == null || mediaObjects.isEmpty()) {
            return;
        }
        int index = 0;
        for (AEFragmentInfo.LayerInfo layer : aeFragmentInfo.getLayers()) {
            if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                layer.setMediaObject(mediaObjects.get(index % mediaObjects.size()));
                index++;
            }
        }
    }
}

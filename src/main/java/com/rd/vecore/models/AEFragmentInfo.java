package com.rd.vecore.models;

import android.graphics.Paint;

import com.rd.vecore.utils.convert.PooledCanvasWrapper;

import java.util.List;

/**
 * AE(lottie)片段：尺寸、帧率、时长与可替换的图层
 */
public interface AEFragmentInfo {

    int getWidth();

    int getHeight();

    float getFPS();

    /**
     * @return 时长，单位秒
     */
    float getDuration();

    List<LayerInfo> getLayers();

    String getImagesFolder();

    void setImagesFolder(String imagesFolder);

    /**
     * @return 是否使用全部场景（片段按场景数铺满）
     */
    boolean isUseAllScene();

    AEFragmentInfo setUseAllScene(boolean useAllScene);

    String getVersion();

    AEFragmentInfo clone();

    /**
     * 图层类型：可编辑（替换媒体）或不可编辑
     */
    enum LayerType {
        UNKNOWN,
        EDIT,
        NONE_EDIT
    }

    /**
     * 图层出现的时间段
     */
    interface TimeLine {
        float getStartTime();

        float getEndTime();
    }

    /**
     * 自定义绘制图层，返回true表示已绘制
     */
    interface LayerCallBack {
        boolean onDraw(PooledCanvasWrapper canvas, LayerInfo layerInfo, int width, int height, Paint paint);
    }

    /**
     * 图片图层
     */
    interface LayerInfo {
        String getName();

        String getRefId();

        LayerType getLayerType();

        LayerInfo setLayerType(LayerType layerType);

        MediaObject getMediaObject();

        void setMediaObject(MediaObject mediaObject);

        String getPath();

        void setPath(String path);

        float getAsp();

        float getAspectRatio();

        float getStartTime();

        float getEndTime();

        List<TimeLine> getTimeLine();

        void setCallBack(LayerCallBack callBack);

        LayerInfo clone();
    }
}

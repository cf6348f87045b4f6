/*
 * Holds one thumbnail entry for a Lottie layer: a start and end time, the Lottie key, the layer
 * info, and either a media object or a file path, depending on which constructor built it. The
 * fields are set only in the constructors, so each instance keeps its values for life.
 */
package com.rd.vecore.utils.convert;

import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.MediaObject;

public class LottieThumb {
    /**
     * @param lottieKey       lottie唯一编号
     * @param mediaObject     媒体对象信息
     * @param layerInfo       layer信息
     * @param controllerStart 开始时间
     * @param controllerEnd   结束时间
     */
    public LottieThumb(float controllerStart, float controllerEnd, String lottieKey, MediaObject mediaObject, AEFragmentInfo.LayerInfo layerInfo) {
        // This constructor leaves mFile null, so getFilePath returns null for thumbnails built
        // from a media object.
        mStart = controllerStart;
        mEnd = controllerEnd;
        mLottieKey = lottieKey;
        this.mMediaObject = mediaObject;
        this.mLayerInfo = layerInfo;
    }

    /**
     * @param file 缩略图媒体路径
     */
    public LottieThumb(float controllerStart, float controllerEnd, String lottieKey, String file, AEFragmentInfo.LayerInfo layerInfo) {
        mStart = controllerStart;
        mEnd = controllerEnd;
        mLottieKey = lottieKey;
        // This constructor leaves mMediaObject null, so callers must check which of getMediaObject
        // and getFilePath is set.
        this.mFile = file;
        this.mLayerInfo = layerInfo;
    }


    private float mStart;
    private float mEnd;
    private String mLottieKey;
    private MediaObject mMediaObject;
    private String mFile;
    private AEFragmentInfo.LayerInfo mLayerInfo;

    public float getStart() {
        return mStart;
    }

    public float getEnd() {
        return mEnd;
    }

    public String getLottieKey() {
        return mLottieKey;
    }

    public String getFilePath() {
        return mFile;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    @Override
    public String toString() {
        // Includes mLayerInfo, which no getter exposes.
        return "LottieThumb{" +
                "mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mLottieKey='" + mLottieKey + '\'' +
                ", mMediaObject=" + mMediaObject +
                ", mFile='" + mFile + '\'' +
                ", mLayerInfo=" + mLayerInfo +
                '}';
    }
}

package com.rd.animation;

import com.rd.lottie.ImageAsset;
import com.rd.vecore.models.AEFragmentInfo;

/**
 * 为AE图层加载替换的图片或媒体组
 */
public interface AssetLoadListener {

    /**
     * @return 媒体组（视频、图片等组合），null表示没有替换
     */
    LoadResult loadAsset(ImageAsset asset);

    /**
     * @return 图片，null表示没有替换
     */
    LoadResult loadBitmap(ImageAsset asset);

    void reset();

    /**
     * 加载结果，用完需要{@link #recycle()}
     */
    abstract class LoadResult {

        public abstract Object getData();

        public abstract AEFragmentInfo.LayerInfo getLayerInfo();

        public abstract void recycle();
    }
}

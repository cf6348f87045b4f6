/*
 * Stand-in for the Aliyun short-video SDK's thumbnail fetcher interface (not served by any registry).
 * Times are in milliseconds.
 */
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {
    enum CropMode {
        Mediate
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap bitmap, long time);

        void onError(int errorCode);
    }

    void addVideoSource(String path);

    void fromConfigJson(String projectPath);

    void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    long getTotalDuration();

    void requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    void release();
}

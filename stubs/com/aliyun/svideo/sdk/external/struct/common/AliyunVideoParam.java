/*
 * Stand-in for the Aliyun short-video SDK's AliyunVideoParam (not served by any registry): output
 * size, quality and scale mode of a project; travels between screens as a Serializable extra.
 */
package com.aliyun.svideo.sdk.external.struct.common;

import java.io.Serializable;

public class AliyunVideoParam implements Serializable {
    private int outputWidth;
    private int outputHeight;
    private int videoQuality;
    private VideoDisplayMode scaleMode;

    public AliyunVideoParam(int outputWidth, int outputHeight, int videoQuality, VideoDisplayMode scaleMode) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.videoQuality = videoQuality;
        this.scaleMode = scaleMode;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public VideoDisplayMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(VideoDisplayMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}

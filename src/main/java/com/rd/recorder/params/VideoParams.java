package com.rd.recorder.params;

/**
 * 录制视频参数：摄像头预览尺寸、输出尺寸、帧率、码率、关键帧间隔；toArray按固定顺序交给内核
 */
public class VideoParams {
    private int cameraWidth = 1280;
    private int cameraHeight = 720;
    private int videoWidth = 640;
    private int videoHeight = 360;
    private int frameRate = 24;
    private int bitrate = 800 * 1000;
    private int keyFrameTime = 1;
    private int colorFormat;
    private boolean front = true;
    private boolean autoFocus = true;
    private boolean enableRemoteLive;

    public VideoParams() {
    }

    public VideoParams(VideoParams src) {
        cameraWidth = src.cameraWidth;
        cameraHeight = src.cameraHeight;
        videoWidth = src.videoWidth;
        videoHeight = src.videoHeight;
        frameRate = src.frameRate;
        bitrate = src.bitrate;
        keyFrameTime = src.keyFrameTime;
        colorFormat = src.colorFormat;
        front = src.front;
        autoFocus = src.autoFocus;
        enableRemoteLive = src.enableRemoteLive;
    }

    public void setCameraSize(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    /**
     * 摄像头预览尺寸
     */
    public void setSize(int width, int height) {
        setCameraSize(width, height);
    }

    public int getWidth() {
        return cameraWidth;
    }

    public int getHeight() {
        return cameraHeight;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setKeyFrameTime(int keyFrameTime) {
        this.keyFrameTime = keyFrameTime;
    }

    public int getKeyFrameTime() {
        return keyFrameTime;
    }

    /**
     * @param colorFormat 编码器输入颜色格式
     */
    public void setEncodeParams(int colorFormat, int bitrate) {
        this.colorFormat = colorFormat;
        this.bitrate = bitrate;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public boolean isFront() {
        return front;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setEnableRemoteLive(boolean enable) {
        enableRemoteLive = enable;
    }

    public boolean isSameAs(VideoParams o) {
        return o != null && cameraWidth == o.cameraWidth && cameraHeight == o.cameraHeight
                && videoWidth == o.videoWidth && videoHeight == o.videoHeight && frameRate == o.frameRate
                && bitrate == o.bitrate && keyFrameTime == o.keyFrameTime;
    }

    /**
     * @return [预览宽, 预览高, 输出宽, 输出高, 帧率, 码率, 关键帧间隔, 远程直播]
     */
    public int[] toArray() {
        return new int[]{cameraWidth, cameraHeight, videoWidth, videoHeight, frameRate, bitrate, keyFrameTime,
                enableRemoteLive ? 1 : 0};
    }
}

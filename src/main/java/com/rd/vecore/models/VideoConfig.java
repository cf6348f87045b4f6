/*
 * Wraps a MediaConfig with output video settings; most setters pass straight through and return
 * this for chaining. Size and aspect ratio interact. Setting both width and height clears the
 * stored ratio, so the ratio is then derived from the size. Setting a ratio stores the short side
 * in the width slot with height 0. The ratio field is -1 when derived from the size and 0 or more
 * when set explicitly.
 */
package com.rd.vecore.models;

import com.rd.vecore.RdVECore;
import com.rd.vecore.utils.convert.EncoderProfileUtils;
import com.rd.xpk.editor.modal.MediaConfig;

/**
 * 视频输出配置参数：包括视频宽高、帧率、码率等参数<br>
 */
public class VideoConfig extends AudioConfig {

    private MediaConfig mediaConfig;
    private float aspectRatio = -1;
    private boolean calcSquareSize = false;
    private String videoDescription;

    public VideoConfig() {
        mediaConfig = new MediaConfig();
        // Hardware decoding defaults on unless RdVECore forces software decoding.
        mediaConfig.enableHWDecoder(!RdVECore.isForceSWDecoder());
        // Stores ratio 0 with width 640 and height 0 through setAspectRatio(640, 0).
        setAspectRatio(0);
        // Applied last, so whatever the profile sets overrides the defaults above.
        EncoderProfileUtils.apply(mediaConfig);
    }

    public VideoConfig(boolean capture) {
        this();
        // Capture configurations additionally enable preprocessing in MediaConfig.
        mediaConfig.enablePreprocess(capture);
    }

    /**
     * 获取背景色
     *
     * @return 颜色值
     * @see Color
     */
    public int getBackgroundColor() {
        return mediaConfig.getBackgroundColor();
    }

    /**
     * 背景色
     *
     * @param color 颜色值,argb形式 0xAARRGGBB或Color.XXX
     * @see Color
     */
    public void setBackgroundColor(int color) {
        mediaConfig.setBackgroundColor(color);
    }

    /**
     * 设置视频的宽高,如果仅需要固定宽或高,请使用{@link #setAspectRatio(int, float)}
     * <br>宽高均大于0时,各自限制在176~3840之间<br>
     *
     * @param videoWidth  设置的视频宽度
     * @param videoHeight 设置的视频高度
     */
    public VideoConfig setVideoSize(int videoWidth, int videoHeight) {
        // When both are positive, each side is clamped to 176..3840, e.g. 100x5000 becomes
        // 176x3840, and the stored ratio is reset to -1. Otherwise the values go through unclamped
        // and the ratio is kept, which setAspectRatio relies on when it passes height 0.
        if (videoWidth > 0 && videoHeight > 0) {
            int w = Math.max(176, Math.min(
                    3840,
                    videoWidth));// clip
            int h = Math.max(176, Math.min(
                    3840,
                    videoHeight));// clip
            mediaConfig.setVideoSize(w, h);
            aspectRatio = -1;
        } else {
            mediaConfig.setVideoSize(videoWidth, videoHeight);
        }
        return this;
    }

    /**
     * 获取设置宽度
     */
    public int getVideoWidth() {
        return mediaConfig.getVideoWidth();
    }

    /**
     * 获取设置高度
     */
    public int getVideoHeight() {
        return mediaConfig.getVideoHeight();
    }

    /**
     * 设置宽高比（宽/高）
     *
     * @param videoShortSize 以短边固定尺寸设置预期宽高比(最小176)
     * @param needcCalcSize  宽高比,小于0时不生效
     * @see #setAspectRatio(float)
     */
    public VideoConfig setAspectRatio(int videoShortSize, float needcCalcSize) {
        // A negative ratio makes the call do nothing, not even update the size. Otherwise the
        // short side is raised to at least 176, e.g. setAspectRatio(100, 1.5f) stores width 176,
        // height 0 and ratio 1.5.
        if (needcCalcSize >= 0) {
            this.aspectRatio = needcCalcSize;
            setVideoSize(Math.max(videoShortSize, 176), 0);
        }
        return this;
    }

    /**
     * 设置宽高比（宽/高）<br/>
     * 默认短边为640
     *
     * @see #setAspectRatio(int, float)
     * @see #setVideoSize(int, int)
     */
    public VideoConfig setAspectRatio(float aspectRatio) {
        return setAspectRatio(640, aspectRatio);
    }

    /**
     * 获取设置宽高比(宽/高)
     *
     * @return 设置值
     */
    public float getAspectRatio() {
        // With a missing dimension and no explicit ratio, the ratio becomes 0 instead of being
        // derived from a zero or negative side.
        if ((mediaConfig.getVideoWidth() <= 0 || mediaConfig.getVideoHeight() <= 0) && aspectRatio < 0) {
            aspectRatio = 0;
        }
        // An explicit ratio is returned as is; otherwise it is width over height, e.g. 1280x720
        // gives about 1.78.
        return aspectRatio >= 0 ? (aspectRatio)
                : (float) mediaConfig.getVideoWidth()
                / mediaConfig.getVideoHeight();
    }

    /**
     * 设置帧率
     *
     * @param videoFrameRate 值
     */
    public VideoConfig setVideoFrameRate(int videoFrameRate) {
        mediaConfig.setVideoFrameRate(videoFrameRate);
        return this;
    }

    /**
     * 获取帧率
     *
     * @return 帧率值
     */
    public int getVideoFrameRate() {
        return mediaConfig.getVideoFrameRate();
    }

    /**
     * 设置视频编码码率
     *
     * @param rate 码率, 单位 (bits/sec)
     * @return VideoConfig
     */
    public VideoConfig setVideoEncodingBitRate(int rate) {
        mediaConfig.setVideoEncodingBitRate(rate);
        return this;
    }

    /**
     * 获取视频编码码率
     *
     * @return 码率, 单位 (bits/sec)
     */
    public int getVideoEncodingBitRate() {
        return mediaConfig.getVideoEncodingBitRate();
    }

    /**
     * 设置关键帧时间
     *
     * @param keyFrameInterval 关键帧间隔时间, 单位 (ms)
     * @return VideoConfig
     */
    public VideoConfig setKeyFrameTime(int keyFrameInterval) {
        mediaConfig.setKeyFrameTime(keyFrameInterval);
        return this;
    }

    /**
     * 获取关键帧时间
     *
     * @return 关键帧间隔时间, 单位 (ms)
     */
    public int getKeyFrameTime() {
        return mediaConfig.getKeyFrameTime();
    }

    /**
     * 启用硬解码
     *
     * @param enable true:启用硬解
     */
    public VideoConfig enableHWDecoder(boolean enable) {
        mediaConfig.enableHWDecoder(enable);
        return this;
    }

    /**
     * 是否启用硬解码
     *
     * @return true:启用
     * @see #enableHWDecoder(boolean)
     */
    public boolean isEnableHWDecoder() {
        return mediaConfig.HWDecoderEnabled();
    }

    /**
     * 启用硬编码
     *
     * @param enable true:启用硬编
     */
    public VideoConfig enableHWEncoder(boolean enable) {
        mediaConfig.enableHWEncoder(enable);
        return this;
    }

    /**
     * 是否启用硬编码
     *
     * @return true:启用
     * @see #enableHWEncoder(boolean)
     */
    public boolean isEnableHWEncoder() {
        return mediaConfig.HWEncoderEnabled();
    }

    /**
     * 设置是否优化网络模式
     */
    public VideoConfig setOptimizeForNet(boolean optimize) {
        mediaConfig.setOptimizeForNet(optimize);
        return this;
    }

    /**
     * 获取是否优化网络模式
     *
     * @return false:使用默认模式
     * @see #setOptimizeForNet(boolean)
     */
    public boolean isOptimizeForNet() {
        return mediaConfig.isOptimizeForNet();
    }


    public boolean isCalcSquareSize() {
        return calcSquareSize;
    }

    @Deprecated
    public VideoConfig setCalcSquareSize(boolean adjust) {
        // Only stored; nothing in this class reads it apart from isCalcSquareSize.
        this.calcSquareSize = adjust;
        return this;
    }


    /**
     * C层视频设置
     *
     * @return 视频具体参数
     */
    public MediaConfig getVideoConfiguration() {
        // Returns the live MediaConfig, so changes made through it affect this configuration.
        return mediaConfig;
    }

    @Override
    public String toString() {
        return super.toString() + "video:" + mediaConfig + ",audio:"
                + getAudioConfiguration();
    }

    /**
     * 视频描述,仅作为附加信息保存
     *
     * @return 视频描述
     */
    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }
}

/*
 * Holds the settings a recording session is built from: hardware-encoding choice, beauty and
 * preview flags, camera and focus options, surface z-order, buffer time, and the audio and video
 * encoder parameter objects. Both constructors run setDefault, so every instance starts from the
 * same baseline whatever the field initializers say. Most setters return this so calls can be
 * chained, e.g. new RecorderConfig().setVideoSize(w, h).setVideoFrameRate(fps). copyFrom pulls
 * another config's values into this one and replaces the parameter objects only when they differ.
 */
package com.rd.recorder.api;

import com.rd.lib.utils.CoreUtils;
import com.rd.recorder.params.AudioParams;
import com.rd.recorder.params.VideoParams;

import java.io.Serializable;

public class RecorderConfig implements Serializable {
    /**
     * 是否启用硬编码
     */
    private boolean enableHW;
    /**
     * 是否启用美颜
     */
    private boolean beautifyEnabled = true;

    /**
     * 是否启用低性能美颜
     */
    private boolean lowBeautify = false;
    /**
     * 是否启用低性能预览
     */
    private boolean enableLowPreview = false;

    /**
     * 录制hint
     */
    private boolean recordingHint = false;

    /**
     * 是否镜像前置摄像头数据
     */
    private boolean enableFrontMirror = false;
    /**
     * 缓存时间
     */
    private int bufferTime = 3000;

    /**
     * 是否启用前置摄像头
     */
    private boolean enableFront = true;

    /**
     * 美颜级别
     */
    private int beautifyLevel = 3;

    /**
     * Both parameter objects are created by setDefault during construction. Only setDefault,
     * copyFrom and setVideoParams replace them, and setVideoParams stores whatever it is given.
     */
    private AudioParams audioParams;
    private VideoParams videoParams;
    /**
     * 是否启用对焦
     */
    private boolean enableAutoFocus = false;
    /**
     * 是否录制时对焦
     */
    private boolean enableAutoFocusRecording = false;
    /**
     * 地址
     */
    private String sourceRtspUrl;
    /**
     * SurfaceView显示在SurfaceView之上
     */
    private boolean zOrderOnTop = true;
    /**
     * 取景界面显示在预览界面之上
     */
    private boolean zOrderMediaOverlay = true;

    /**
     * The field initializer leaves this false, but setDefault sets it to true, so every new config
     * starts with stabilization on.
     */
    private boolean videoStabilization;

    public int getExposureCompensation() {
        return exposureCompensation;
    }

    public RecorderConfig setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
        return this;
    }

    /**
     * Although it is declared after the methods, it is still initialized before the constructor
     * body runs. setDefault does not touch it, so a later setDefault call keeps the current value.
     */
    private int exposureCompensation = 0;

    public RecorderConfig() {
        this(false);
    }

    public RecorderConfig(boolean IsEnableRemoteLive) {
        // The field initializers run first, and setDefault then overwrites every field it assigns.
        setDefault(IsEnableRemoteLive);
    }

    public boolean isToggleVideoStabilization() {
        return videoStabilization;
    }

    /**
     * 启用视频图像稳定算法功能
     */
    public RecorderConfig setToggleVideoStabilization(boolean videoStabilization) {
        this.videoStabilization = videoStabilization;
        return this;
    }

    /**
     * 设置录音参数
     */
    public RecorderConfig setAudioEncodingParameters(int nChannel, int sampleRate, int bitrate) {
        // Sample bits are not changed here, so they stay at whatever was set before, e.g. the 16
        // from setDefault.
        if (audioParams != null) {
            audioParams.setChannels(nChannel);
            audioParams.setSampleRate(sampleRate);
            audioParams.setBitrate(bitrate);
        }
        return this;
    }

    public boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    public RecorderConfig setZOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    public boolean getZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public RecorderConfig setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        this.zOrderMediaOverlay = zOrderMediaOverlay;
        return this;
    }

    /**
     * 是否启用自动聚焦功能
     */
    public RecorderConfig setEnableAutoFocus(boolean enableAutoFocus) {
        this.enableAutoFocus = enableAutoFocus;
        return this;
    }

    /**
     * 是否启用拍摄视频时自动聚焦
     */
    public RecorderConfig setEnableAutoFocusRecording(boolean enableAutoFocus) {
        this.enableAutoFocusRecording = enableAutoFocus;
        return this;
    }

    public boolean isEnableAutoFocus() {
        return enableAutoFocus;
    }


    /**
     * 是否启用拍摄视频时自动聚焦
     */
    public boolean isEnableAutoFocusRecording() {
        return enableAutoFocusRecording;
    }

    /**
     * 设置录制尺寸
     */
    public RecorderConfig setVideoSize(int width, int height) {
        // Writes through to the held VideoParams object. If setVideoParams was given null, this
        // throws a NullPointerException.
        videoParams.setSize(width, height);
        return this;
    }

    /**
     * 设置FPS
     */
    public RecorderConfig setVideoFrameRate(int frameRate) {
        videoParams.setFrameRate(frameRate);
        return this;
    }

    /**
     * 设置录制码率
     */
    public RecorderConfig setVideoBitrate(int videoBitrate) {
        videoParams.setBitrate(videoBitrate);
        return this;
    }

    public int getBeautifyLevel() {
        return beautifyLevel;
    }

    /**
     * <h2>设置美颜级别</h2>
     */
    public RecorderConfig setBeauitifyLevel(int level) {
        this.beautifyLevel = level;
        return this;
    }

    /**
     * 录制hint
     */
    public boolean isEnableRecordingHint() {
        return recordingHint;
    }

    /**
     * 设置是否启用录制hint
     */
    public RecorderConfig setEnableRecordingHint(boolean recordingHint) {
        this.recordingHint = recordingHint;
        return this;
    }

    /**
     * 是否启用低性能预览
     */
    public boolean isEnableLowPreview() {
        return enableLowPreview;
    }

    /**
     * 是否启用低性能预览
     */
    public RecorderConfig setEnableLowPreview(boolean enableLowPreview) {
        this.enableLowPreview = enableLowPreview;
        return this;
    }

    /**
     * 是否启用前置摄像头
     */
    public boolean isEnableFront() {
        return enableFront;
    }

    /**
     * 设置是否启用前置摄像头
     */
    public RecorderConfig setEnableFront(boolean enableFront) {
        this.enableFront = enableFront;
        return this;
    }

    public boolean isEnableLowBeautify() {
        return lowBeautify;
    }

    /**
     * 启用低性能美颜
     */
    public RecorderConfig setEnableLowBeautify(boolean lowBeautify) {
        this.lowBeautify = lowBeautify;
        return this;
    }

    /**
     * 是否镜像前置摄像头数据
     */
    public boolean isEnableFrontMirror() {
        return enableFrontMirror;
    }

    /**
     * 设置是否镜像前置摄像头数据
     */
    public RecorderConfig setEnableFrontMirror(boolean enableFrontMirror) {
        this.enableFrontMirror = enableFrontMirror;
        return this;
    }

    /**
     * Resets to the baseline and returns this. It creates fresh AudioParams and VideoParams
     * objects, so references obtained earlier from getAudioParams or getVideoParams stop
     * reflecting this config. Audio is set to 44100 Hz, 16-bit, mono, bitrate 65536, with
     * bufferTime 3000 and beautifyLevel 3. enableFrontMirror, exposureCompensation and
     * sourceRtspUrl are not reset.
     */
    public RecorderConfig setDefault(boolean IsEnableRemoteLive) {
        audioParams = new AudioParams();
        // reset() runs before the explicit setters, so the four values below override whatever
        // reset assigns.
        audioParams.reset();
        audioParams.setSampleRate(44100);
        audioParams.setSampleBits(16);
        audioParams.setBitrate(65536);
        audioParams.setChannels(1);
        bufferTime = 3000;
        enableFront = true;
        beautifyLevel = 3;
        videoParams = new VideoParams();
        // The constructor flag reaches only VideoParams; nothing else in this class reads it.
        videoParams.setEnableRemoteLive(IsEnableRemoteLive);
        // Hardware encoding defaults to whatever CoreUtils.hasJELLY_BEAN_MR2() reports on the
        // running device.
        enableHW = CoreUtils.hasJELLY_BEAN_MR2();
        beautifyEnabled = true;
        lowBeautify = false;
        enableFront = true;
        enableLowPreview = false;
        recordingHint = false;
        enableAutoFocus = false;
        enableAutoFocusRecording = false;
        zOrderOnTop = true;
        zOrderMediaOverlay = true;
        videoStabilization = true;
        return this;
    }

    protected AudioParams getAudioParams() {
        return audioParams;
    }

    protected VideoParams getVideoParams() {
        return videoParams;
    }

    /**
     * Stores the given object as is, so later setVideoSize, setVideoFrameRate or setKeyFrameTime
     * calls modify the caller's instance as well.
     */
    protected RecorderConfig setVideoParams(VideoParams vEncoderParams) {
        this.videoParams = vEncoderParams;
        return this;
    }

    public boolean isEnableHW() {
        return enableHW;
    }

    public RecorderConfig setEnableHW(boolean enableHW) {
        this.enableHW = enableHW;
        return this;
    }

    /**
     * 获取缓存时间
     */
    public int getBufferTime() {
        return bufferTime;
    }

    /**
     * 设置缓存时间,仅大于0时生效
     */
    public void setBufferTime(int bufferTime) {
        // Non-positive values are ignored: after defaults, setBufferTime(0) or setBufferTime(-5)
        // leaves 3000. It returns void, so unlike most setters here it cannot be chained.
        if (bufferTime > 0)
            this.bufferTime = bufferTime;
    }

    public String getSourceRTSPUrl() {
        // Never returns null; an unset URL comes back as an empty string.
        return sourceRtspUrl != null ? sourceRtspUrl : "";
    }

    public boolean isEnableBeautify() {
        return beautifyEnabled;
    }

    public RecorderConfig setEnableBeautify(boolean enableBeautify) {
        this.beautifyEnabled = enableBeautify;
        return this;
    }

    /**
     * 获取关键帧时长
     */
    public int getKeyFrameTime() {
        return videoParams.getKeyFrameTime();
    }

    /**
     * @param keyFrameTime 设置关键帧时长
     */
    public RecorderConfig setKeyFrameTime(int keyFrameTime) {
        videoParams.setKeyFrameTime(keyFrameTime);
        return this;
    }


    /**
     * Parameter objects are replaced by new ones built from the source's getParams() only when the
     * source holds one and isSameAs reports a difference; otherwise the current objects stay. The
     * scalar settings go through the setters. beautifyLevel and sourceRtspUrl are left as they
     * are.
     */
    protected void copyFrom(RecorderConfig c) {

        if (c.audioParams != null) {
            if (!c.audioParams.isSameAs(audioParams))
                this.audioParams = new AudioParams(c.audioParams);
        }
        if (c.videoParams != null) {
            if (!c.videoParams.isSameAs(videoParams))
                this.videoParams = new VideoParams(c.videoParams);
        }
        enableHW = c.isEnableHW();
        // setBufferTime drops non-positive values. The source's own bufferTime is always positive,
        // because its default is 3000 and its setter applies the same rule.
        setBufferTime(c.bufferTime);
        setEnableBeautify(c.isEnableBeautify());
        setEnableLowBeautify(c.isEnableLowBeautify());
        setEnableFront(c.isEnableFront());
        setEnableFrontMirror(c.enableFrontMirror);
        setEnableLowPreview(c.enableLowPreview);
        setEnableLowBeautify(c.lowBeautify);
        setEnableRecordingHint(c.recordingHint);
        setEnableAutoFocus(c.enableAutoFocus);
        setEnableAutoFocusRecording(c.enableAutoFocusRecording);
        setZOrderOnTop(c.zOrderOnTop);
        setZOrderMediaOverlay(c.zOrderMediaOverlay);
        setToggleVideoStabilization(c.videoStabilization);
        setExposureCompensation(c.exposureCompensation);
    }

}

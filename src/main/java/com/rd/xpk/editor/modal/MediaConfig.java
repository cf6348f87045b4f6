package com.rd.xpk.editor.modal;

/**
 * 视频编码/探测参数，按固定下标存于configuration数组交给内核
 */
public class MediaConfig {
    private static final int IDX_WIDTH = 0;
    private static final int IDX_HEIGHT = 1;
    private static final int IDX_BITRATE = 2;
    private static final int IDX_FRAME_RATE = 3;
    private static final int IDX_KEY_FRAME_TIME = 4;
    private static final int IDX_ROTATE = 5;
    private static final int IDX_HAS_AUDIO = 6;
    private static final int IDX_BACKGROUND_COLOR = 7;
    private static final int IDX_FLAGS = 8;
    private static final int IDX_DURATION = 9;
    private static final int IDX_PROFILE = 10;
    private static final int IDX_LEVEL = 11;
    private static final int IDX_MAX_INPUT_BUFFER = 12;
    private static final int FLAG_HW_DECODER = 1;
    private static final int FLAG_HW_ENCODER = 2;
    private static final int FLAG_PREPROCESS = 4;
    private static final int FLAG_OPTIMIZE_FOR_NET = 8;

    private final int[] configuration = new int[16];

    public MediaConfig() {
        configuration[IDX_FRAME_RATE] = 30;
        configuration[IDX_BITRATE] = 4000 * 1000;
        configuration[IDX_KEY_FRAME_TIME] = 1;
        configuration[IDX_BACKGROUND_COLOR] = 0xff000000;
        configuration[IDX_FLAGS] = FLAG_HW_DECODER | FLAG_HW_ENCODER;
    }

    public int[] getConfiguration() {
        return configuration;
    }

    public void setVideoSize(int width, int height) {
        configuration[IDX_WIDTH] = width;
        configuration[IDX_HEIGHT] = height;
    }

    public int getVideoWidth() {
        return configuration[IDX_WIDTH];
    }

    public int getVideoHeight() {
        return configuration[IDX_HEIGHT];
    }

    public void setVideoEncodingBitRate(int bitRate) {
        configuration[IDX_BITRATE] = bitRate;
    }

    public int getVideoEncodingBitRate() {
        return configuration[IDX_BITRATE];
    }

    public void setVideoFrameRate(int frameRate) {
        configuration[IDX_FRAME_RATE] = frameRate;
    }

    public int getVideoFrameRate() {
        return configuration[IDX_FRAME_RATE];
    }

    public void setKeyFrameTime(int keyFrameTime) {
        configuration[IDX_KEY_FRAME_TIME] = keyFrameTime;
    }

    public int getKeyFrameTime() {
        return configuration[IDX_KEY_FRAME_TIME];
    }

    public void setVideoRotate(int rotate) {
        configuration[IDX_ROTATE] = rotate;
    }

    public int getVideoRotate() {
        return configuration[IDX_ROTATE];
    }

    public void setHasAudio(boolean hasAudio) {
        configuration[IDX_HAS_AUDIO] = hasAudio ? 1 : 0;
    }

    public boolean hasAudio() {
        return configuration[IDX_HAS_AUDIO] != 0;
    }

    public void setBackgroundColor(int color) {
        configuration[IDX_BACKGROUND_COLOR] = color;
    }

    public int getBackgroundColor() {
        return configuration[IDX_BACKGROUND_COLOR];
    }

    public void setDuration(int duration) {
        configuration[IDX_DURATION] = duration;
    }

    public void setEncoderProfileLevel(int profile, int level) {
        configuration[IDX_PROFILE] = profile;
        configuration[IDX_LEVEL] = level;
    }

    public void calcMaxInputBufferSize(int bufferSize) {
        configuration[IDX_MAX_INPUT_BUFFER] = Math.max(bufferSize, getVideoWidth() * getVideoHeight() * 3 / 2);
    }

    private void setFlag(int flag, boolean enable) {
        configuration[IDX_FLAGS] = enable ? configuration[IDX_FLAGS] | flag : configuration[IDX_FLAGS] & ~flag;
    }

    public void enableHWDecoder(boolean enable) {
        setFlag(FLAG_HW_DECODER, enable);
    }

    public boolean HWDecoderEnabled() {
        return (configuration[IDX_FLAGS] & FLAG_HW_DECODER) != 0;
    }

    public void enableHWEncoder(boolean enable) {
        setFlag(FLAG_HW_ENCODER, enable);
    }

    public boolean HWEncoderEnabled() {
        return (configuration[IDX_FLAGS] & FLAG_HW_ENCODER) != 0;
    }

    public void enablePreprocess(boolean enable) {
        setFlag(FLAG_PREPROCESS, enable);
    }

    public void setOptimizeForNet(boolean optimize) {
        setFlag(FLAG_OPTIMIZE_FOR_NET, optimize);
    }

    public boolean isOptimizeForNet() {
        return (configuration[IDX_FLAGS] & FLAG_OPTIMIZE_FOR_NET) != 0;
    }

    @Override
    public String toString() {
        return "MediaConfig{" + getVideoWidth() + "x" + getVideoHeight() + ", fps=" + getVideoFrameRate()
                + ", bitrate=" + getVideoEncodingBitRate() + "}";
    }
}

package com.rd.xpk.editor.modal;

/**
 * 音频参数，按固定下标存于configuration数组交给内核；采样率为0表示无效
 */
public class AudioConfig {
    private static final int IDX_IN_SAMPLE_RATE = 0;
    private static final int IDX_CHANNELS = 1;
    private static final int IDX_BITRATE = 2;
    private static final int IDX_FRAME_SIZE_PER_BUFFER = 3;

    private final int[] configuration = new int[8];

    public AudioConfig() {
        configuration[IDX_IN_SAMPLE_RATE] = 44100;
        configuration[IDX_CHANNELS] = 2;
        configuration[IDX_BITRATE] = 128 * 1000;
    }

    public int[] getConfiguration() {
        return configuration;
    }

    public void setInvalidConfig() {
        configuration[IDX_IN_SAMPLE_RATE] = 0;
        configuration[IDX_CHANNELS] = 0;
    }

    public boolean isValid() {
        return configuration[IDX_IN_SAMPLE_RATE] > 0 && configuration[IDX_CHANNELS] > 0;
    }

    public void setInSamplerate(int sampleRate) {
        configuration[IDX_IN_SAMPLE_RATE] = sampleRate;
    }

    public int getInSamplerate() {
        return configuration[IDX_IN_SAMPLE_RATE];
    }

    public void setNumChannels(int channels) {
        configuration[IDX_CHANNELS] = channels;
    }

    public int getNumChannels() {
        return configuration[IDX_CHANNELS];
    }

    public void setBitrate(int bitrate) {
        configuration[IDX_BITRATE] = bitrate;
    }

    public int getBitrate() {
        return configuration[IDX_BITRATE];
    }

    public void setFrameSizePerBuffer(int frameSize) {
        configuration[IDX_FRAME_SIZE_PER_BUFFER] = frameSize;
    }
}

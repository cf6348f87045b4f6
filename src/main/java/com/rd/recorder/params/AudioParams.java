package com.rd.recorder.params;

/**
 * 录音参数；toArray按固定顺序交给内核
 */
public class AudioParams {
    private int sampleRate = 44100;
    private int channels = 1;
    private int sampleBits = 16;
    private int bitrate = 64 * 1000;

    public AudioParams() {
    }

    public AudioParams(AudioParams src) {
        sampleRate = src.sampleRate;
        channels = src.channels;
        sampleBits = src.sampleBits;
        bitrate = src.bitrate;
    }

    public void reset() {
        sampleRate = 44100;
        channels = 1;
        sampleBits = 16;
        bitrate = 64 * 1000;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getChannels() {
        return channels;
    }

    public void setSampleBits(int sampleBits) {
        this.sampleBits = sampleBits;
    }

    public int getBitDepth() {
        return sampleBits;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean isSameAs(AudioParams o) {
        return o != null && sampleRate == o.sampleRate && channels == o.channels && sampleBits == o.sampleBits
                && bitrate == o.bitrate;
    }

    /**
     * @return [采样率, 声道数, 采样位数, 码率]
     */
    public int[] toArray() {
        return new int[]{sampleRate, channels, sampleBits, bitrate};
    }
}

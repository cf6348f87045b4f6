package com.rd.vecore.models;

/**
 * 导出的音频编码参数
 */
public class AudioConfig {
    private final com.rd.xpk.editor.modal.AudioConfig audioConfig = new com.rd.xpk.editor.modal.AudioConfig();

    /**
     * @param channels   声道数
     * @param sampleRate 采样率
     * @param bitrate    码率
     */
    public void setAudioEncodingParameters(int channels, int sampleRate, int bitrate) {
        audioConfig.setNumChannels(channels);
        audioConfig.setInSamplerate(sampleRate);
        audioConfig.setBitrate(bitrate);
    }

    public com.rd.xpk.editor.modal.AudioConfig getAudioConfiguration() {
        return audioConfig;
    }
}

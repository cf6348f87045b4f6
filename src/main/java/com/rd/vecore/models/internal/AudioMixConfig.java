package com.rd.vecore.models.internal;

import com.rd.vecore.models.MusicFilterType;
import com.rd.vecore.models.MusicFilterType.MusicReverbOption;

/**
 * 原声与配乐共用的音效设置
 */
public class AudioMixConfig {
    private MusicFilterType musicFilterType;
    private float pitch;
    private MusicReverbOption[] echoOptions;
    private MusicReverbOption[] reverbOptions;

    public void reset() {
        musicFilterType = null;
        pitch = 0;
        echoOptions = null;
        reverbOptions = null;
    }

    public void setFilterType(MusicFilterType type) {
        musicFilterType = type;
    }

    public MusicFilterType getMusicFilterType() {
        return musicFilterType;
    }

    /**
     * @param pitch 自定义音调 0~1
     */
    public void setCustomFilter(float pitch, MusicReverbOption[] echoOptions, MusicReverbOption[] reverbOptions) {
        this.pitch = pitch;
        this.echoOptions = echoOptions;
        this.reverbOptions = reverbOptions;
    }

    public float getCustomValue() {
        return pitch;
    }

    public float getPitch() {
        return pitch;
    }

    public MusicReverbOption[] getEchoOptions() {
        return echoOptions;
    }

    public MusicReverbOption[] getReverbOptions() {
        return reverbOptions;
    }
}

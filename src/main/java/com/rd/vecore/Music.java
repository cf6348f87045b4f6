package com.rd.vecore;

import com.rd.vecore.models.MusicFilterType;
import com.rd.vecore.models.MusicFilterType.MusicReverbOption;
import com.rd.xpk.editor.modal.AudioObject;

/**
 * 配乐：截取[trimStart, trimEnd]放在时间线[timelineStart, timelineEnd]上（单位秒）
 */
public class Music {
    private final String musicPath;
    private float trimStart;
    private float trimEnd;
    private float timelineStart;
    private float timelineEnd;
    private int mixFactor = 100;
    private float speed = 1f;
    private float fadeIn;
    private float fadeOut;
    private MusicFilterType musicFilter = MusicFilterType.MUSIC_FILTER_NORMAL;
    private float customFilter;
    private MusicReverbOption[] echoParam;
    private MusicReverbOption[] reverbParam;
    /**
     * 绑定的内核音频对象，build后由{@link VirtualVideo}设置
     */
    private AudioObject audioObject;

    public Music(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setTimeRange(float trimStart, float trimEnd) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public void setTimelineRange(float timelineStart, float timelineEnd) {
        this.timelineStart = timelineStart;
        this.timelineEnd = timelineEnd;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
        if (audioObject != null) {
            audioObject.setMixFactor(mixFactor);
        }
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setFadeInOut(float fadeIn, float fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }

    public void setMusicFilter(MusicFilterType type, float customValue) {
        this.musicFilter = type;
        this.customFilter = customValue;
    }

    public MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    public float getCustomFilter() {
        return customFilter;
    }

    public MusicReverbOption[] getEchoParam() {
        return echoParam;
    }

    public MusicReverbOption[] getReverbParam() {
        return reverbParam;
    }

    public void applyTo(AudioObject audioObject) {
        this.audioObject = audioObject;
    }

    AudioObject getAudioObject() {
        return audioObject;
    }
}

package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 语音播放 / 录制状态变化
 */
public class VoiceChangedEvent {
    public int type;

    public VoiceChangedEvent(int type) {
        this.type = type;
    }
}

package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 选择了封面文字
 */
public class VideoCoverEvent {
    private final String moodText;

    public VideoCoverEvent(String moodText) {
        this.moodText = moodText;
    }

    public String getMoodText() {
        return moodText;
    }
}

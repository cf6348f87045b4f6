package com.ixrotro.android.tapai.modules.voice;

import android.media.MediaPlayer;

/**
 * 语音播放（同一时间只播放一条）
 */
public class VoicePlayerManager {
    private static VoicePlayerManager instance;
    private MediaPlayer mediaPlayer;

    public static synchronized VoicePlayerManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayerManager();
        }
        return instance;
    }

    /**
     * 停止当前播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

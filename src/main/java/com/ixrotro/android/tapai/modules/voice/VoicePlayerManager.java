package com.ixrotro.android.tapai.modules.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 语音播放（同一时间只播放一条），播放状态通知给所有登记的监听
 */
public class VoicePlayerManager {
    private static final int PROGRESS_INTERVAL = 200;
    private static VoicePlayerManager instance;
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private boolean prepared;
    private boolean paused;
    private int pendingSeek = -1;
    /** 监听由登记者持有，这里只弱引用 */
    private final Set<OnPlayStatusListenerSimpleImpl> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                    l.onPlaying(mediaPlayer, currentUrl, position);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized VoicePlayerManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayerManager();
        }
        return instance;
    }

    public void addOnPlayStatusListener(OnPlayStatusListenerSimpleImpl listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private ArrayList<OnPlayStatusListenerSimpleImpl> listeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * 播放一条语音(网络地址或本地路径)，先停掉正在播放的
     */
    public void play(String url) {
        stop();
        currentUrl = url;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeek >= 0) {
                mp.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            mp.start();
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onPrepared(mp, url);
            }
            handler.post(progressTask);
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onCompletion(mp, url);
            }
            releasePlayer();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onError(mp, what, "播放出错: " + extra, url);
            }
            releasePlayer();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()), url);
            }
            releasePlayer();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            handler.removeCallbacks(progressTask);
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onPause(mediaPlayer, currentUrl);
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onResume(mediaPlayer, currentUrl);
            }
            handler.post(progressTask);
        }
    }

    /**
     * 跳到某个位置(毫秒)播放；不是当前语音时先开始播放
     */
    public void seekTo(int position, String url) {
        if (mediaPlayer != null && url != null && url.equals(currentUrl)) {
            if (prepared) {
                mediaPlayer.seekTo(position);
                resume();
            } else {
                pendingSeek = position;
            }
        } else {
            play(url);
            if (mediaPlayer != null) {
                pendingSeek = position;
            }
        }
    }

    /**
     * 停止当前播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            handler.removeCallbacks(progressTask);
            for (OnPlayStatusListenerSimpleImpl l : listeners()) {
                l.onStop(player, currentUrl);
            }
            releasePlayer();
        }
    }

    /**
     * 停止并释放播放器
     */
    public void release() {
        stop();
        currentUrl = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        paused = false;
        pendingSeek = -1;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && !paused && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    public boolean isCurrent(String url) {
        return mediaPlayer != null && url != null && url.equals(currentUrl);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 播放状态回调，按需覆盖
     */
    public static class OnPlayStatusListenerSimpleImpl {
        public void onPrepared(MediaPlayer mediaPlayer, String url) {
        }

        /**
         * @param position 当前播放位置(毫秒)
         */
        public void onPlaying(MediaPlayer mediaPlayer, String url, int position) {
        }

        public void onPause(MediaPlayer mediaPlayer, String url) {
        }

        public void onResume(MediaPlayer mediaPlayer, String url) {
        }

        public void onStop(MediaPlayer mediaPlayer, String url) {
        }

        public void onCompletion(MediaPlayer mediaPlayer, String url) {
        }

        public void onError(MediaPlayer mediaPlayer, int what, String errMsg, String url) {
        }
    }
}

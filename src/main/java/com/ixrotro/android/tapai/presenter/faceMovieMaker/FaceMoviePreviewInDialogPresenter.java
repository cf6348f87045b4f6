package com.ixrotro.android.tapai.presenter.faceMovieMaker;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

/**
 * 在对话框里预览模板的示例视频
 */
public class FaceMoviePreviewInDialogPresenter {
    private static final String TAG = "FaceMoviePreviewInDialogPresenter";
    private FaceMoviePreviewInDialogContract.View view;
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && prepared && player.getDuration() > 0) {
                view.setProgress(player.getCurrentPosition() * 100 / player.getDuration());
            }
            AppHandler.postDelayed(this, 500);
        }
    };

    public void attachView(FaceMoviePreviewInDialogContract.View view) {
        this.view = view;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        releaseSurface();
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void releaseSurface() {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void playVideo(String url) {
        if (player != null && url.equals(this.url)) {
            return;
        }
        releasePlayer();
        this.url = url;
        player = new MediaPlayer();
        try {
            player.setSurface(surface);
            player.setDataSource(url);
        } catch (Exception e) {
            LogUtil.error(TAG, "setDataSource failed", e);
            ToastUtil.show("视频不存在或已损坏");
            return;
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (view == null) return;
            view.adjustVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            view.setVideoVisible(true);
            view.setCoverVisible(false);
            if (!view.isPaused()) {
                resumeVideo();
                view.onPlayStarted();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (view != null) view.onBufferChanged(percent);
        });
        player.setOnCompletionListener(mp -> {
            if (view == null) return;
            view.setProgress(100);
            view.setPlayButtonVisible(false);
            view.onPlayCompleted();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.show("视频播放失败");
            return true;
        });
        player.prepareAsync();
        startPlay();
    }

    public void togglePlay() {
        if (!prepared) return;
        if (player.isPlaying()) {
            pauseVideo();
        } else {
            resumeVideo();
        }
    }

    public void resumeVideo() {
        if (!prepared) return;
        player.start();
        if (view != null) view.setPlayButtonVisible(true);
    }

    public void pauseVideo() {
        if (prepared && player.isPlaying()) {
            player.pause();
            if (view != null) view.setPlayButtonVisible(false);
        }
    }

    /** 开始更新播放进度 */
    public void startPlay() {
        AppHandler.removeCallbacks(progressTask);
        AppHandler.postDelayed(progressTask, 500);
    }

    /** 暂停播放，停止更新进度 */
    public void stopPlay() {
        pauseVideo();
        AppHandler.removeCallbacks(progressTask);
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    private void releasePlayer() {
        AppHandler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        releasePlayer();
        releaseSurface();
        view = null;
    }
}

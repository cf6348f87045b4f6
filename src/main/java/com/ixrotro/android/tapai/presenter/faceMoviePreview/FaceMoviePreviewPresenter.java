package com.ixrotro.android.tapai.presenter.faceMoviePreview;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

/**
 * 播放一个特效相册视频：在 TextureView 上播放，进度条随播放前进，可拖动、暂停、分享
 */
public class FaceMoviePreviewPresenter extends RxPresenter<FaceMoviePreviewContract.View> implements FaceMoviePreviewContract.Presenter {
    private static final String TAG = "FaceMoviePreviewPresenter";
    private MediaPlayer player;
    private boolean prepared;
    private String pageName;
    private MyAlbumListBean videoDetail;
    private Context context;
    private TextureView textureView;
    private String url;
    private Surface surface;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && prepared && player.isPlaying() && player.getDuration() > 0) {
                view.setSeekProgress(player.getCurrentPosition() * 100 / player.getDuration());
            }
            AppHandler.postDelayed(this, 500);
        }
    };

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setVideoDetail(MyAlbumListBean videoDetail) {
        this.videoDetail = videoDetail;
    }

    public void preparePlayer(Context context, TextureView textureView, String url) {
        this.context = context;
        this.textureView = textureView;
        this.url = url;
        release();
        player = new MediaPlayer();
        try {
            surface = new Surface(textureView.getSurfaceTexture());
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
            view.adjustVideoHeight(mp.getVideoWidth(), mp.getVideoHeight());
            view.setVideoViewVisible(true);
            if (!view.isPaused()) {
                resumePlay();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (view != null) view.onProgressUpdate(percent);
        });
        player.setOnCompletionListener(mp -> {
            if (view == null) return;
            view.setSeekProgress(100);
            view.setPlayButtonVisible(false);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.show("视频播放失败");
            return true;
        });
        player.prepareAsync();
        AppHandler.postDelayed(progressTask, 500);
    }

    public void reloadPlayer() {
        if (player == null && textureView != null && textureView.isAvailable()) {
            preparePlayer(context, textureView, url);
        }
    }

    public void resumePlay() {
        if (!prepared) return;
        player.start();
        if (view != null) {
            view.setPlayButtonVisible(true);
            view.fadeCover(false);
        }
    }

    public void pausePlay() {
        if (prepared && player.isPlaying()) {
            player.pause();
            if (view != null) view.setPlayButtonVisible(false);
        }
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    public int getVideoDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void onViewPaused() {
        AppHandler.removeCallbacks(progressTask);
    }

    public void onViewResumed() {
        AppHandler.removeCallbacks(progressTask);
        AppHandler.postDelayed(progressTask, 500);
    }

    /** 把相册视频分享到微信 */
    public void requestShare() {
        if (view == null || videoDetail == null) return;
        ShareContent content = new ShareContent();
        content.shareType = 4;
        content.title = videoDetail.getTemp_share_desc();
        content.url = videoDetail.getPlay_url();
        view.showShareDialog(content, null, new ShareDialog.SimpleOnShareListener());
        SensorsUtil.trackButtonClick(pageName, "分享");
    }

    public void release() {
        AppHandler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void detachView() {
        release();
        super.detachView();
    }
}

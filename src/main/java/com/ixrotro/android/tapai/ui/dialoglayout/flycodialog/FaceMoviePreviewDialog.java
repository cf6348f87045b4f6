/*
 * A preview dialog that plays a template's MP4 in a TextureView sized to part of the screen, with
 * a cover image, a seek bar and a supported-picture count. A presenter created in the constructor
 * drives playback. Playback starts once the TextureView reports a surface. The presenter calls
 * back into setPlayButtonVisible, setProgress, adjustVideoSize, setCoverVisible and
 * setVideoVisible. setAlbumTemplate must be called before show, or the dialog shows a toast and
 * plays nothing. Show and dismiss are skipped when the host Activity is finishing, and dismiss
 * always releases the presenter.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.video.cache.MediaCacheManager;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMoviePreviewInDialogContract;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMoviePreviewInDialogPresenter;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description: 预览对话框（预览影片）
 */

public class FaceMoviePreviewDialog extends NormFlycoDialog implements FaceMoviePreviewInDialogContract.View {

    @BindView(R.id.videoView)
    TextureView videoView;
    @BindView(R.id.palyCtrIMG)
    ImageView playCtrIMG;
    @BindView(R.id.videoShowIMG)
    ImageView videoShowIMG;
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.supportPicCountTV)
    TextView supportPicCountTV;


    /**
     * Read by setUiBeforShow, by the surface callbacks and by setupSeekBar. A null value blocks
     * playback and the seek-bar setup.
     */
    AlbumTemplateBean albumTemplate;

    public void setAlbumTemplate(AlbumTemplateBean albumTemplate) {
        this.albumTemplate = albumTemplate;
    }

    FaceMoviePreviewInDialogPresenter presenter;

    public FaceMoviePreviewDialog(Context context) {
        super(context);
        // The presenter lives for the dialog's lifetime; dismiss is the only place here that
        // releases it.
        presenter = new FaceMoviePreviewInDialogPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView() {
        // Animation and width are set here, before the view is built: the dialog slides in from
        // the top, has no exit animation, and takes 85% of the width.
        showAnim(new SlideTopEnter());
        dismissAnim(null);
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.dialoglay_facemovie_preview, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Keeps the screen awake while the preview window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This runs before the null check, so the surface listener is installed even without a
        // template; its callbacks then skip playVideo.
        setupVideoView();
        if (albumTemplate != null) {
            loadCover(albumTemplate.getIcon());
            setupSeekBar();
        } else {
            ToastUtil.show("视频不存在或已损坏");
            return;
        }
        // Reached only with a non-null template, because of the early return above.
        setTemplateName(albumTemplate.getName());
        setSupportPicCount("" + albumTemplate.getMix_img_count());
    }

    @OnClick({R.id.videoView, R.id.palyCtrIMG})
    public void onViewClicked(View view) {
        presenter.togglePlay();
    }

    public void setSupportPicCount(String supportPicCount) {
        supportPicCountTV.setText(String.format("支持图片%s张", supportPicCount));
    }

    public void loadCover(String url) {
        videoShowIMG.setVisibility(View.VISIBLE);
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(videoShowIMG, url)
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build());
    }

    public void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The proxy cache server is asked whether the preview MP4 is fully cached. If it is, the
        // secondary progress is set to full so the buffered track shows as complete.
        if(MediaCacheManager.getInstance().getProxyCacheServer().isCached(albumTemplate.getPreviewMp4()) && seekBar != null) {
            seekBar.setSecondaryProgress(100);
        }
    }

    public void setupVideoView() {
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // The starting height is three fifths of the screen height; for example, 1920 gives 1152.
        // adjustVideoSize replaces it once the media size is known.
        params.height = TapaiApplication.getInstance().getScreenHeight() * 3 / 5;
        videoView.setLayoutParams(params);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                LogUtil.debug("FaceMoviePreviewDialog", "-->onSurfaceTextureAvailable(), Video width=" + width + ", height" + height);
                // The surface is handed to the presenter before playVideo, so the player has
                // somewhere to render.
                presenter.setSurfaceTexture(surfaceTexture);
                if (albumTemplate != null) {
                    presenter.playVideo(albumTemplate.getPreviewMp4());
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                LogUtil.debug("FaceMoviePreviewDialog", "-->onSurfaceTextureSizeChanged(), Video width=" + width + ", height" + height);
                // A size change hands over the surface again and restarts playVideo with the same
                // URL.
                presenter.setSurfaceTexture(surfaceTexture);
                if (albumTemplate != null) {
                    presenter.playVideo(albumTemplate.getPreviewMp4());
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                LogUtil.debug("FaceMoviePreviewDialog", "-->onSurfaceTextureDestroyed()");
                presenter.stopPlay();
                presenter.releaseSurface();
                // Returning false tells TextureView not to release the SurfaceTexture itself after
                // this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    @Override
    public void setPlayButtonVisible(boolean playing) {
        // Hidden while playing; when playback is not running, the play icon is reset and shown.
        if (playing) {
            playCtrIMG.setVisibility(View.GONE);
        } else {
            playCtrIMG.setImageResource(R.drawable.play_facemovie);
            playCtrIMG.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayCompleted() {

    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void adjustVideoSize(int mediaWidth, int mediaHeight) {
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (mediaWidth <= 0) {
            return;
        }
        // Keeps the media aspect ratio at the view's current width. For example, 720×1280 media in
        // a view 900 wide gives 1280 × 900 / 720 = 1600. The earlier mediaWidth check avoids
        // division by zero.
        params.height = mediaHeight * videoView.getWidth() / mediaWidth;
        videoView.setLayoutParams(params);
    }

    @Override
    public void setCoverVisible(boolean coverVisible) {
        if (videoShowIMG != null) {
            videoShowIMG.setVisibility(coverVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTemplateName(String templateName) {
    }

    @Override
    public void setVideoVisible(boolean videoVisible) {
        if (videoView != null) {
            videoView.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isPaused() {
        // Always reports not paused to the presenter.
        return false;
    }

    @Override
    public void onBufferChanged(int percent) {

    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek bar is treated as a 0–100 percentage of the presenter's duration,
            // multiplied before dividing so integer division does not truncate to zero. For
            // example, duration 30000 at progress 40 gives 30000 × 40 / 100 = 12000.
            int progress = presenter.getDuration() * seekBar.getProgress() / 100;
            presenter.seekTo(progress);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }

    };

    @Override
    public void show() {
        // mContext is cast to Activity, so this dialog needs an Activity context. Exceptions
        // thrown by show are logged, not passed on.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void dismiss() {
        // Even when the Activity is finishing and the dismiss is skipped, the presenter is still
        // released.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            presenter.release();
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        } finally {
            // The finally block releases the presenter even if the parent dismiss throws.
            presenter.release();
        }
    }

    @Override
    public void superDismiss() {
        // Unlike dismiss, this path does not release the presenter.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }
}

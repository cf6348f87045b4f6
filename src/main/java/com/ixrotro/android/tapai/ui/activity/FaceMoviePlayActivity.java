/*
 * Plays one album video passed in through start() and shows the current user's avatar, name and
 * bio with a share action. The activity handles views and lifecycle and hands playback, seeking,
 * pause and resume, and sharing to FaceMoviePreviewPresenter. The presenter calls back through the
 * view contract to toggle the play overlay, move the seek bar, resize the video view and fade the
 * cover. The player is prepared only when the TextureView's surface becomes available, and the
 * paused flag set in onPause decides whether onResume rebuilds it. VoiceChangedEvent messages
 * received over EventBus pause or resume playback.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.VoiceChangedEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.faceMoviePreview.FaceMoviePreviewContract;
import com.ixrotro.android.tapai.presenter.faceMoviePreview.FaceMoviePreviewPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StatusBarUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 特效相册预览
 */
public class FaceMoviePlayActivity extends BasePresenterActivity<FaceMoviePreviewPresenter> implements FaceMoviePreviewContract.View {
    /**
     * Set to this in initViews and handed to the presenter when the surface becomes ready.
     */
    private Context context;
    /**
     * Share dialog currently open, or null. showShareDialog uses it to toggle the dialog.
     */
    private Dialog shareDialog;
    /**
     * Album entry read from the start parameters in initViews. It supplies the cover URL and the
     * play URL.
     */
    private MyAlbumListBean videoDetail;
    @BindView(R.id.videoShowIMG)
    ImageView videoShowIMG;

    @BindView(R.id.preview_iv_cover_bg)
    ImageView videoBg;

    @BindView(R.id.videoView)
    TextureView videoView;
    @BindView(R.id.seeBar)
    SeekBar seekBar;
    @BindView(R.id.palyCtrIMG)
    ImageView playCtrIMG;
    @BindView(R.id.userHeaderIMG)
    ImageView userHeaderIMG;
    @BindView(R.id.userNameTV)
    TextView userNameTV;
    @BindView(R.id.userInstroTV)
    TextView userInstroTV;
    @BindView(R.id.shareTV)
    TextView shareTV;

    /**
     * Stores the entry under the key "videoDetail", which initViews reads back with getParam, so
     * the key must match in both places.
     */
    public static void start(Context context, MyAlbumListBean videoDetail) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("videoDetail", videoDetail);
        BaseActivity.startWithParams(data, context, FaceMoviePlayActivity.class);
    }

    @Override
    public FaceMoviePreviewPresenter createPresenter() {
        return new FaceMoviePreviewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facemovie_preview;
    }

    @Override
    protected void initViews() {
        pageName = "特效相册播放";
        context = this;
        // The registration check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Keeps the screen awake while this activity's window is visible, for uninterrupted
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // videoDetail is assigned before initVideoView, so the surface listener, which may fire at
        // any later point, finds it set.
        videoDetail = (MyAlbumListBean) getParam("videoDetail");
        presenter.setPageName(pageName);
        presenter.setVideoDetail(videoDetail);
        StatusBarUtil.fitStatusBar(this, toolbarLayout);
        setDividerVisible(false);
        initVideoView();
        loadUserInfo();
        // With an empty cover URL the seek bar is never set up, so dragging it does nothing. The
        // surface listener still asks the presenter to prepare the play URL.
        if (!TextUtils.isEmpty(videoDetail.getCover_url())) {
            loadCover(videoDetail.getCover_url());
            initSeekBar();
        } else {
            ToastUtil.show("视频不存在或已损坏");
            return;
        }
    }

    public void loadCover(String url) {
        videoShowIMG.setVisibility(View.VISIBLE);
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(videoShowIMG, url)
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build();
        ImageLoaderClient.getInstance().loadImage(options);

        // A second load of the same URL, blurred with radius 25, fills the background behind the
        // video.
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25))).into(videoBg);
    }

    @Override
    public void initSeekBar() {
        // An empty play URL leaves the bar with neither a max nor a listener.
        if (TextUtils.isEmpty(videoDetail.getPlay_url())) {
            ToastUtil.show("预览视频Url地址错误");
            return;
        }
        // Progress is a percentage from 0 to 100. onStopTrackingTouch scales it back onto the
        // video duration.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void loadUserInfo() {
        UserInfo user = UserDataManager.getUserInfo2();
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(userHeaderIMG, user.getUser_icon())
                .crossFade(true)
                .placeholder(R.drawable.header_def)
                .error(R.drawable.header_def)
                .build();
        ImageLoaderClient.getInstance().loadImage(options);
        userNameTV.setText(user.getName());
        // An empty bio falls back to a fixed default text.
        userInstroTV.setText(TextUtils.isEmpty(user.getUser_desc()) ? "这个人很懒，什么都没留下" : user.getUser_desc());

    }

    public void initVideoView() {
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        // Starting height is three fifths of the screen height until adjustVideoHeight replaces
        // it. For example, a 1920 px tall screen gives 1920 × 3 / 5 = 1152 px.
        lp.height = TapaiApplication.getInstance().getScreenHeight() * 3 / 5;
        videoView.setLayoutParams(lp);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureAvailable(), Video width=" + width + ", height" + height);
                // The player is prepared here rather than in initViews because it needs a surface
                // to render into.
                if(videoDetail!=null){
                    presenter.preparePlayer(context, videoView, videoDetail.getPlay_url());
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureSizeChanged(), Video width=" + width + ", height" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.debug(logTag, "-->onSurfaceTextureDestroyed()");
                // Returning false tells TextureView not to release the SurfaceTexture itself. This
                // callback only pauses playback.
                presenter.pausePlay();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onProgressUpdate(int percent) {
    }

    @Override
    public void setPlayButtonVisible(boolean playing) {
        // While the video is playing the overlay is hidden. Otherwise it shows the play icon.
        if (playing) {
            playCtrIMG.setVisibility(View.GONE);
        } else {
            playCtrIMG.setImageResource(R.drawable.play_facemovie);
            playCtrIMG.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setSeekProgress(int percent) {
        seekBar.setProgress(percent);
    }

    /**
     * @desp adjust video display height to the screen width by the video's aspect ratio
     */
    @Override
    public void adjustVideoHeight(int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        // A width of zero or less returns early, which avoids a division by zero.
        if (videoWidth <= 0) {
            return;
        }
        int screenWidth = DeviceUtil.getScreenWidth();
        // Scales the height to the screen width while keeping the aspect ratio. Multiplying before
        // dividing keeps integer precision. For example, a 720×1280 video on a 1080 px wide screen
        // gives 1280 × 1080 / 720 = 1920 px.
        lp.height = videoHeight * screenWidth / videoWidth;
        videoView.setLayoutParams(lp);
    }

    @Override
    public void fadeCover(final boolean visible) {
        // Fades the cover only if it is currently showing. After the 300 ms fade, visible decides
        // whether it stays VISIBLE or becomes GONE.
        if (videoShowIMG.getVisibility() == View.VISIBLE) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(300);
            fadeOut.setFillAfter(true);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Guards against the field having been cleared before the 300 ms animation
                    // ends.
                    if (videoShowIMG != null) {
                        videoShowIMG.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            videoShowIMG.startAnimation(fadeOut);
        }
    }

    @Override
    public void setVideoViewVisible(boolean visible) {
        if (videoView != null) {
            videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.shareTV)
    public void onShareBtnClicked(View view) {
        presenter.requestShare();
    }

    @Override
    public void showShareDialog(ShareContent shareContent, ShareDialogInfo dialogInfo, ShareDialog.SimpleOnShareListener listener) {
        // Does nothing while the activity is closing, so no dialog is attached to a finishing
        // window.
        if (isFinishing()) {
            return;
        }
        // A request made while the dialog is showing closes it instead of opening a second one.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        } else {
            // When no platforms are given, the dialog offers only Wechat.NAME.
            if (shareContent.platformNames == null) {
                String shareType = Wechat.NAME;
                String[] dialogPlatforms = new String[1];
                dialogPlatforms[0] = shareType;
                shareContent.platformNames = dialogPlatforms;
            }
            shareDialog = ShareHelper.showShareDialog(this, shareContent, dialogInfo, listener);
        }
    }

    @Override
    protected int getDefaultToolbarBg() {
        return R.color.transparent;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.translucent;
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.selector_back_white;
    }

    /**
     * Set in onPause and cleared in onResume. It is false on the first resume, so that resume does
     * not reload the player the surface listener prepares.
     */
    boolean paused;

    @Override
    public boolean isPaused() {
        return paused;
    }

    @OnClick({R.id.videoView, R.id.palyCtrIMG})
    public void onPlayCtrlBtnClicked() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceChangedEvent event) {
        // Delivered on the main thread. Types 2 and 3 pause playback, type 4 resumes it, and all
        // other types are ignored.
        if (event.type == 3) {
            presenter.pausePlay();
        } else if (event.type == 4) {
            presenter.resumePlay();
        } else if (event.type == 2) {
            presenter.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // The player is rebuilt before the presenter is told the view has resumed.
            presenter.reloadPlayer();
            presenter.onViewResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        presenter.pausePlay();
        presenter.onViewPaused();
    }

    @Override
    protected void onDestroy() {
        // The check is needed because finish() may already have unregistered. The presenter is
        // released before the base class tears down.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops event delivery as soon as the activity starts closing, before onDestroy runs.
        EventBus.getDefault().unregister(this);
    }

    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Playback pauses while the thumb is dragged and resumes in onStopTrackingTouch.
            presenter.pausePlay();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar bar) {
            int videoDuration = presenter.getVideoDuration() ;
            // Converts the percent into a position. For example, a duration of 60000 with progress
            // 25 gives 60000 × 25 / 100f = 15000. The float division keeps the fraction until the
            // final cast truncates it.
            int toPos = (int) (videoDuration * (bar.getProgress()) / 100f);
            LogUtil.debug(logTag, "VideoDuration:" + videoDuration + ", toPos:" + toPos);
            presenter.seekTo(toPos);
            // Seeks first and then resumes, so playback restarts at the chosen position.
            presenter.resumePlay();
            // Reports the seek to analytics as a click on the bar.
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

}

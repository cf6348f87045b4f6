/*
 * Shows one video post: a MediaPlayer draws into a TextureView and plays the URL chosen by
 * selectPlayInfo through a local caching proxy, alongside synced mood-text lyrics, a seek bar,
 * gesture guides, likes and a comment bar, all on top of the shared post-detail base activity.
 * Control runs from initViews, which redirects or sets up the layout and surface listener, to
 * refreshPostView and bindPlayInfo once post data arrives, then to isShareGuideShown, which
 * prepares the player; onPrepared then starts looping playback and the periodic lyric and seek-bar
 * runnables. Playback is resumed only through setupSortCheckBox and its guards, and paused by
 * pausePlayback from lifecycle, scroll visibility, pull-down and voice events. Scroll changes
 * drive the title-bar alpha, the comment-bar margin and playback, and finish releases the player
 * and timers and reports the watched seconds.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.data.http.model.response.ShieldStatusResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.eventbus.VoiceChangedEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.video.cache.MediaCacheManager;
import com.ixrotro.android.tapai.modules.video.upload.OnVideoPlayErrorListener;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.PostShareUtil;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity;
import com.ixrotro.android.tapai.ui.adapter.VideoDetailAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.anim.PuffOutAlphaAnim;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.widget.PulDownCloseView;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TextLineRecycler;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.melnykov.fab.FloatingActionButton;
import com.rd.veuisdk.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import corer.me.showcase.ShowCaseManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.wcy.lrcview.LrcView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the cache listener that isShareGuideShown registers with the proxy, so
 * onCacheAvailable receives download percentages for the URL being played.
 */
public class VideoDetailActivity extends PostDetailBaseActitvity implements CacheListener {

    /**
     * Primary color with its alpha byte cleared, e.g. 0xFF3366CC becomes 0x003366CC;
     * updateTitleAlpha ORs a computed alpha into the top byte. It is evaluated once, when the
     * class loads.
     */
    private static final int titleBarColor = ContextCompat.getColor(TapaiApplication.getInstance(), R.color.colorPrimary) & 0x00ffffff;

    /**
     * Read once when the class loads and reused by the comment-bar and visibility math below.
     */
    private static final int screenHeight = DeviceUtil.getScreenHeight();
    /**
     * While true, updateVoiceTubeMargin leaves the comment bar's bottom margin as it is; that
     * method clears it when the list moves down the screen.
     */
    private boolean commentBarHidden;
    @BindView(R.id.progressLLayout)
    ViewGroup progressLLayout;
    @BindView(R.id.video_fullscreen_btn)
    ImageView videoFullScreenBtn;
    @BindView(R.id.rootView)
    PulDownCloseView rootView;
    @BindView(R.id.videoView)
    TextureView videoView;
    /**
     * The last SurfaceTexture wrapped into videoSurface; bindSurface compares against it to decide
     * whether the Surface must be rebuilt.
     */
    SurfaceTexture surfaceTexture;
    @BindView(R.id.video_loading_prog_bar)
    ProgressBar videoLoadingProgBar;
    @BindView(R.id.video_iv_show)
    ImageView videoShowIMG;
    @BindView(R.id.video_iv_play)
    ImageView videoPlayBtn;
    @BindView(R.id.video_progress_rlayout)
    LinearLayout videoProgressRlayout;
    @BindView(R.id.video_seek_bar)
    SeekBar seekBar;
    @BindView(R.id.video_time_tv)
    TextView videoTimeTv;
    @BindView(R.id.love_anim_im)
    ImageView loveAnimIMG;
    @BindView(R.id.floattotop)
    FloatingActionButton fabToTop;
    @BindView(R.id.decline_guide_im)
    ImageView declineGuideIm;
    @BindView(R.id.decline_guide_lay)
    RelativeLayout declineGuideLay;
    @BindView(R.id.defview_container)
    FrameLayout defview_container;
    @BindView(R.id.fullview_container)
    FrameLayout fullview_container;
    @BindView(R.id.video_iv_exit_full)
    ImageView exitFullIv;
    @BindView(R.id.double_chick_guide_im)
    ImageView doubleGuideIm;
    @BindView(R.id.double_chick_guide_lay)
    RelativeLayout doubleGuideLay;
    @BindView(R.id.lottie_view_decline)
    LottieAnimationView mdeclineLottieAnimationView;
    @BindView(R.id.lottie_view_double)
    LottieAnimationView mdoubleLottieAnimationView;
    @BindView(R.id.parentLay)
    RelativeLayout parentLay;
    @BindView(R.id.videoViewParent)
    FrameLayout videoParentView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.lrcView)
    LrcView lrcView;
    /**
     * 视频播放时长（秒）
     */
    private int videoPlaySeconds;
    /**
     * Adds one to videoPlaySeconds every second. startPlayTimer creates it lazily and
     * stopPlayTimer drops it, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer playTimer = null;  //计时
    private TimerTask playTimerTask = null;

    VideoDetailActivity activityInstance = this;
    /**
     * Set in onPause and cleared in onResume; while it is set, setupSortCheckBox refuses to start
     * playback, so async callbacks such as onPrepared cannot start the video in the background.
     */
    boolean pausedInBackground;
    /**
     * Set once updateVideoSize has given the video its final height; updateVoiceTubeMargin does
     * nothing before that.
     */
    boolean layoutDone;
    /**
     * Fetched lazily from the application in setupSortCheckBox.
     */
    AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private Surface videoSurface;
    /**
     * Non-null while an auto-hide of the progress bar is pending; stopScrollTimer uses it to
     * decide whether there is anything to cancel.
     */
    private Runnable hideProgressRunnable;
    /**
     * True when the video is taller than the space under the toolbar, so the toolbar floats over
     * it; only then does updateTitleAlpha fade the toolbar background in.
     */
    boolean titleBarTransparent;
    /**
     * Launch option: 1 shows the full-screen button at start and any other value hides it, until
     * bindPlayInfo sets it again from the video's aspect ratio.
     */
    private int showMode;
    /**
     * The recycler's on-screen top from the previous updateVoiceTubeMargin call, used to detect
     * that the list moved down.
     */
    private int lastRecyclerTop;
    /**
     * Post type from the launch params; "1", "2" and "3" make initViews leave this screen at once.
     */
    private String type;
    /**
     * Color string for the current lyric line, parsed with Color.parseColor; initViews defaults it
     * to white.
     */
    private String lrcColor;
    /**
     * Window coordinates of the center of the view that launched this page; when present, closing
     * by pull-down shrinks the page toward this point.
     */
    private int[] shareView;
    /**
     * Cover URL passed by the caller; it is shown at once as a placeholder and, when non-empty,
     * keeps bindPlayInfo from loading the post's own cover.
     */
    private String shareViewUrl;
    /**
     * Width and height of the launching thumbnail, used to size the video before the post loads;
     * showGuideRunnable shows a guide only when this is set.
     */
    private int[] shareViewWH;
    /**
     * Marks the next share as a WeChat share before share info is loaded; showShareDialog reads
     * the flag and clears it.
     */
    HotCommentListAdapter.OnShareWxClickListener shareWxListener = new HotCommentListAdapter.OnShareWxClickListener() {
        @Override
        public void onShareWxClick() {
            shareToWechat = true;
            loadShareInfo();
            SensorsUtil.trackButtonClick(sourcePage, "分享按钮");
        }
    };
    /**
     * Set when a pull-down passes the close point; shouldShowShareGuide runs the shrink animation
     * only while it is set.
     */
    private boolean closingToShareView;
    /**
     * Keeps the shrink animation from starting twice; cleared when the animation ends.
     */
    private boolean shareAnimating;
    /**
     * Source video size from the selected play info, used by the full-screen height math.
     */
    private int videoWidth;
    private int videoHeight;


    /**
     * Turns the pull-to-close gestures of rootView into playback control and page closing.
     */
    PulDownCloseView.SimplePagePullListener pullDownListener = new PulDownCloseView.SimplePagePullListener() {
        @Override
        public void onPullStart() {
            pullingDown = true;
            // Only posts whose vod_format is "0" pause while being pulled; setupSortCheckBox
            // applies the same test to keep them paused.
            if (postInfo != null && "0".equals(postInfo.getInfo().getVod_format())) {
                pausePlayback();
                commentAdapter.clearReplay();
            }
        }

        @Override
        public void onRebackFinish() {
            pullingDown = false;
            // pullingDown is cleared before resuming, otherwise setupSortCheckBox would return
            // early for format "0" posts.
            setupSortCheckBox();
        }

        @Override
        public void onCanClosePage() {
            // The flag has to be set before the call, or shouldShowShareGuide finishes without the
            // shrink animation.
            closingToShareView = true;
            shouldShowShareGuide();
        }
    };
    /**
     * True between onPullStart and onRebackFinish.
     */
    private boolean pullingDown;


    /**
     * Keeps onSurfaceTextureSizeChanged from preparing the player again once isShareGuideShown has
     * run.
     */
    boolean proxyUrlUsed; // 是否已经使用代理链接

    /**
     * The seek bar runs 0 to 100, and progress maps to milliseconds as duration * progress / 100.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mediaPlayer == null) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            // E.g. a 60000 ms video at progress 25 gives seekTo 15000. The time label also follows
            // programmatic changes, such as those made by insertPendingComment.
            int seekTo = duration * seekBar.getProgress() / 100;
            updateTimeText(seekTo);
            // Only user drags seek; without this check every 100 ms progress update from the sync
            // loop would also make the player seek.
            if (fromUser) {
                // The two-argument seekTo with SEEK_CLOSEST exists from API 26; older devices use
                // the one-argument form, which may land on a nearby sync frame instead of the
                // exact time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(seekTo, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(seekTo);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 拖动时暂停播放
            pausePlayback();
        }

        // Refreshes the label from the final position and resumes the playback paused in
        // onStartTrackingTouch; the guards in setupSortCheckBox still apply, so a drag made while
        // recording leaves the video paused.
        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 显示精确时间
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                int seekTo = duration * seekBar.getProgress() / 100;
                updateTimeText(seekTo);
            }

            setupSortCheckBox();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /***
     * 同步歌词的handler
     */
    private Handler progressHandler = new Handler();
    /**
     * Polls every 300 ms and pushes the playback position into the lyric view only while the video
     * plays. It reposts itself until the activity is finishing, and onPause and releasePlayer
     * remove it.
     */
    private Runnable lrcSyncRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long progress = mediaPlayer.getCurrentPosition();
                lrcView.updateTime(progress);
            }

            progressHandler.postDelayed(this, 300);
        }
    };

    /**
     * Builds the analytics properties for this page; the circle name and poster fields are added
     * only once postInfo has at least one circle, and the first circle is used.
     */
    @Override
    protected Map<String, String> getSensorsParams() {
        Map<String, String> sensorsParams = new HashMap<>();
        sensorsParams.put("video_id", videoId);
        sensorsParams.put("video_type", "视频");
        if (postInfo != null && !CollectionUtils.isEmpty(postInfo.getCircle_info())) {
            sensorsParams.put("video_circle", postInfo.getCircle_info().get(0).getCir_name());
            sensorsParams.put("landlord_id", postInfo.getUid());
            sensorsParams.put("landlord_name", postInfo.getName());
        }

        return sensorsParams;
    }

    // 进度条同步
    private Handler seekHandler = new Handler();
    /**
     * Every 100 ms, while the video plays, moves the seek bar to the current position through
     * insertPendingComment; onPause and releasePlayer clear all of seekHandler's messages to stop
     * it.
     */
    private Runnable seekBarSyncRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                insertPendingComment();
            }

            seekHandler.postDelayed(this, 100);
        }
    };

    Handler hideHandler = new Handler();
    /**
     * Milliseconds the progress bar stays up before the runnable from startScrollTimer slides it
     * away.
     */
    private long autoHideDelay = 5000;

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice. The
     * audio permission requested below is the one voice comments need, and the screen is kept on
     * while the page is open.
     */
    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        PermissUtils.requestPermissions(this, PermissUtils.AUDIO_PERMISSIONS, 1004);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pageName = "帖子详情";
        sourcePage = "视频详情";
        // A missing showMode must become 0 first, because the cast unboxes the stored Integer.
        showMode = (int) (getParam("showMode") == null ? 0 : getParam("showMode"));
        type = (String) getParam("type");
        shareView = (int[]) getParam("shareView");
        shareViewUrl = (String) getParam("shareViewUrl");
        shareViewWH = (int[]) getParam("shareViewWH");
        if (lrcColor == null) {
            lrcColor = "#ffffff";
        }

        // Types "1" and "3" hand off to other detail screens and "2" just closes; returning here
        // skips all of the setup below, including super.initViews.
        if ("1".equals(type)) {
            ImageTextDetailsActivity.launch(this, videoId);
            finish();
            return;
        } else if ("2".equals(type)) {
            finish();
            return;
        } else if ("3".equals(type)) {
            VotePostDetailActivity.start(this, videoId);
            finish();
            return;
        }

        // initComments sizes the video and installs the surface listener before super.initViews
        // runs; updateCommentCount then shows the caller's cover right away.
        setDividerVisible(false);
        initFabToTop();
        initComments();
        super.initViews();
        updateCommentCount(shareViewUrl);
        rootView.setCanTouchMove(true);
        rootView.setCurrentShowView(rootView.getChildAt(0));
        rootView.setiAnimClose(pullDownListener);
        commentAdapter.setShareWxListener(shareWxListener);

        // Any touch on the scroll area closes the comment input; returning false lets the scroll
        // view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return false;
            }
        });

        if (showMode == 1) {
            videoFullScreenBtn.setVisibility(View.VISIBLE);
        } else {
            videoFullScreenBtn.setVisibility(View.GONE);
        }

        // A maximum of 100 makes progress a percentage, which the math in seekBarListener and
        // insertPendingComment relies on; startScrollTimer then starts the countdown that hides
        // the progress bar.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        startScrollTimer();
    }

    @Override
    protected void refreshPostView() {
        // Nothing is bound until the post has loaded; after the base class binds the shared views,
        // bindPlayInfo sizes the video and starts playback.
        if (postInfo == null) {
            return;
        }

        super.refreshPostView();
        bindPlayInfo();

        // Runs 200 ms later so layout has settled before the recycler is measured for the comment
        // bar and the scroll is reset to the top.
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                if (!isFinishing()) {
                    updateVoiceTubePosition();
                }
                scrollView.scrollTo(0, 0);
            }
        }, 200);


    }

    /**
     * Hides the back-to-top button while the comment input is open and reveals the placeholder in
     * text mode; closing the input undoes both.
     */
    @Override
    protected void initVoiceTube() {
        super.initVoiceTube();
        voiceTubeWidget.setUiStateCallback(new VoiceTubeWidget.UIStateCallback() {
            @Override
            public void onInputOpened() {
                if (fabToTop != null) {
                    fabToTop.hide();
                }

                if (voiceTubeWidget.isTextMode() && placeholderView.getVisibility() != View.VISIBLE) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInputClosed() {
                if (fabToTop != null) {
                    fabToTop.show();
                }

                if (placeholderView.getVisibility() != View.GONE) {
                    placeholderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVotePostRequested() {
            }
        });
    }

    /***
     * 回到顶部按钮
     */
    private void initFabToTop() {
        // The button starts hidden; updatePlaybackByVisibility shows it once the video scrolls out
        // of view.
        fabToTop.setImageResource(R.drawable.fanhui);
        fabToTop.setVisibility(View.GONE);
        fabToTop.hide();
    }

    /**
     * Passes no thumbnail size, so initComments gives the video its default 450 dp height.
     */
    public static void launch(Context context, View loveButton, String videoId, String showImage) {
        launchWithShareView(context, loveButton, null, videoId, showImage);
    }

    /**
     * With a loveButton, its window center is passed as shareView, e.g. a 60x40 button at (100,
     * 500) gives (130, 520), and the activity transition is turned off; context must then be an
     * Activity for the cast.
     */
    public static void launchWithShareView(Context context, View loveButton, int[] shareViewWH, String videoId, String showImage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("shareViewUrl", showImage);
        params.put("shareViewWH", shareViewWH);
        if (loveButton != null) {
            int[] location = new int[2];
            loveButton.getLocationInWindow(location);
            location[0] += (loveButton.getWidth() / 2);
            location[1] += (loveButton.getHeight() / 2);
            params.put("shareView", location);
            BaseActivity.startWithParams(params, context, VideoDetailActivity.class);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            BaseActivity.startWithParams(params, context, VideoDetailActivity.class);
        }
    }

    /**
     * Same as launchWithShareView, but also passes request_id and showMode.
     */
    public static void launchWithMode(Context context, View loveButton, int[] shareViewWH, String videoId, String request_id, String showImage, int showMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("request_id", request_id);
        params.put("shareViewUrl", showImage);
        params.put("shareViewWH", shareViewWH);
        params.put("showMode", showMode);

        if (loveButton != null) {
            int[] location = new int[2];
            loveButton.getLocationInWindow(location);
            location[0] += (loveButton.getWidth() / 2);
            location[1] += (loveButton.getHeight() / 2);
            params.put("shareView", location);
            BaseActivity.startWithParams(params, context, VideoDetailActivity.class);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            BaseActivity.startWithParams(params, context, VideoDetailActivity.class);
        }
    }

    /**
     * 缩小到来源位置后关闭页面
     */
    private void shouldShowShareGuide() {
        // With no source point, or when not closing by pull-down, the page just finishes.
        if (shareView == null || !closingToShareView) {
            finish();
            return;
        }

        // A second call during the 300 ms animation is ignored.
        if (videoView == null || shareAnimating)
            return;

        shareAnimating = true;
        commentAdapter.clearReplay();

        // Scaling pivots on the view's center, so setting x to the source x minus half the screen
        // width puts the center of a full-width root on the source point; e.g. screen 1080 and
        // source x 130 give finalX -410.
        int finalX = rootView.getLeft() + shareView[0] - TapaiApplication.getInstance().getScreenWidth() / 2;
        int finalY = rootView.getTop() + shareView[1] - TapaiApplication.getInstance().getScreenHeight() / 2;
        // Dragging is disabled during the animation and re-enabled when it ends, just before the
        // page finishes with no exit transition.
        rootView.setCanTouchMove(false);
        rootView.animate()
                .x(finalX)
                .y(finalY)
                .scaleX(0.05f)
                .scaleY(0.05f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shareAnimating = false;
                        if (rootView != null) {
                            rootView.setCanTouchMove(true);
                        }

                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
    }

    /**
     * Sizes the video view from the launch thumbnail and installs the TextureView listener that
     * binds the player to the surface.
     */
    private void initComments() {
        if (videoView == null) {
            return;
        }

        // 按来源尺寸设置视频高度
        try {
            FrameLayout.LayoutParams vhlp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            // With no thumbnail size the height is 450 dp; otherwise it keeps the thumbnail's
            // ratio at screen width, e.g. 1080 wide with a 1080x1920 thumbnail gives 1920. A zero
            // thumbnail width leaves the layout height unchanged.
            if (shareViewWH == null) {
                vhlp.height = PixUtils.dp2px(450f);
            } else if (shareViewWH[0] > 0) {
                vhlp.height = DeviceUtil.getScreenWidth() * shareViewWH[1] / shareViewWH[0];
            }
            videoView.setLayoutParams(vhlp);
        } catch (Exception err) {
            err.printStackTrace();
        }

        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureAvailable(), Video width=" + width + ", height" + height);
                // Binding runs on both availability and size change; bindSurface rebuilds the
                // Surface only when the texture differs or no Surface exists.
                bindSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureSizeChanged(), Video width=" + width + ", height" + height);
                bindSurface(surface);
                // If bindPlayInfo ran before bindSurface had created a player, isShareGuideShown
                // returned early; this retries playback now that a player exists.
                if (!proxyUrlUsed && postInfo != null) {
                    List<MainPostsInfo.Info.PlayInfo> playList = postInfo.getInfo().getPlayInfoList();
                    MainPostsInfo.Info.PlayInfo playInfo = selectPlayInfo(playList);
                    if (playInfo != null) {
                        isShareGuideShown(playInfo.getPlayURL());
                    }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.debug(logTag, "-->onSurfaceTextureDestroyed()");
                // The Surface wraps a texture that is going away, so it is released and playback
                // paused; returning false tells TextureView not to release the SurfaceTexture
                // itself.
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }

                pausePlayback();

                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

    }

    /**
     * Creates the player with its listeners on first use, then wraps the texture in a new Surface
     * only when the texture changed or no Surface exists, releasing the previous valid Surface
     * first.
     */
    private void bindSurface(SurfaceTexture surface) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            setupPlayerListeners();
        }

        if (surfaceTexture != surface || videoSurface == null) {
            if (videoSurface != null && videoSurface.isValid()) {
                videoSurface.release();
                videoSurface = null;
            }

            videoSurface = new Surface(surface);
            surfaceTexture = surface;
            mediaPlayer.setSurface(videoSurface);
        }
    }

    /**
     * False from the moment trackPostView resets the player until onPrepared runs;
     * setupSortCheckBox will not start a player that is not prepared.
     */
    boolean videoPrepared;

    // 准备播放指定地址
    private void trackPostView(String url) {
        // reset returns the player to idle so a new data source can be set, and prepareAsync
        // returns at once, with onPrepared finishing the start. Errors are only logged and leave
        // videoPrepared false, so setupSortCheckBox will not start the player.
        videoPrepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                setupPlayerListeners();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException err) {
            LogUtil.error(logTag, err);
        } catch (Exception err) {
            LogUtil.error(logTag, err);
        }
    }

    // 恢复播放
    private void setupSortCheckBox() {
        // During a pull-down, format "0" posts stay paused.
        if (pullingDown) {
            // 拖拽时候不播放
            if (postInfo != null && "0".equals(postInfo.getInfo().getVod_format())) {
                return;
            }
        }

        // Nothing is started without a prepared player or while the activity is paused, and a
        // voice recording in progress blocks it too.
        if (mediaPlayer == null || !videoPrepared || pausedInBackground) {
            return;
        }
        if (voiceTubeWidget != null && voiceTubeWidget.isRecording()) {
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            if (audioManager == null) {
                audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            }
            // Requests music audio focus with no listener before starting; the comment list's
            // replay is cleared once the video starts.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.start();

            commentAdapter.clearReplay();
        }
        // This runs even when the video is already playing; startPlayTimer replaces its task, so
        // the counted seconds keep adding up without doubling.
        startPlayTimer();
    }

    /**
     * Pauses only when the video is playing, so calling it before preparation or repeatedly has no
     * effect on the player; the watch-time timer stops either way.
     */
    private void pausePlayback() {
        if (mediaPlayer == null)
            return;

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopPlayTimer();
    }

    /**
     * The icon shows the action now available: the start icon after pausing, the pause icon after
     * resuming. setupSortCheckBox can still refuse to resume, even though the icon has changed.
     */
    private void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            videoPlayBtn.setBackgroundResource(R.drawable.icon_face_album_start);
            pausePlayback();
        } else {
            videoPlayBtn.setBackgroundResource(R.drawable.icon_videodetail_pause);
            setupSortCheckBox();
        }
    }

    /**
     * Stops and frees the player and the Surface, and cancels both sync loops and the play timer;
     * the next bindSurface or trackPostView creates a fresh player.
     */
    private void releasePlayer() {
        // 释放当前的player
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacks(lrcSyncRunnable);
        }

        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
        }

        stopPlayTimer();
    }

    /**
     * Seeks to the loading bar's secondary progress as a percent of the duration, e.g. 40 on a
     * 90000 ms video gives 36000, and then resumes; onResume uses it to restore the position.
     */
    private void seekToBuffered() {
        if (isFinishing()) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }

        int progressBarTranspose = mediaPlayer.getDuration() *
                videoLoadingProgBar.getSecondaryProgress() / 100;
        mediaPlayer.seekTo(progressBarTranspose);
        setupSortCheckBox();
    }

    /**
     * Sets the loading bar's secondary progress to the current position as a percent, e.g. 30000
     * of 120000 ms gives 25; an unknown or zero duration is skipped, which avoids dividing by
     * zero.
     */
    private void updateBufferProgress() {
        try {
            if (isFinishing()) {
                return;
            }

            if (mediaPlayer == null || mediaPlayer.getDuration() <= 0) {
                return;
            }

            int progress = mediaPlayer.getCurrentPosition() * 100 /
                    mediaPlayer.getDuration();
            videoLoadingProgBar.setSecondaryProgress(progress);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void updateTimeText(int seekTo) {
        videoTimeTv.setText(Utils.stringForTime(seekTo,false,true));

    }


    /**
     * Gates updateBufferProgress from the buffering callback; it is off between onPause and
     * onResume.
     */
    boolean progressUpdateEnabled = true;

    /**
     * Has to run on each new MediaPlayer; bindSurface and trackPostView call it right after
     * creating one.
     */
    private void setupPlayerListeners() {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (isFinishing()) {
                    return false;
                }

                LogUtil.debug(logTag, "-----MediaPlayer buffering state:" + what);
                // On the listed info codes, frames are being drawn, so the cover image gives way
                // to the texture view.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case 10000:
                        // 显示视频Surface
                        if (videoView != null) {
                            videoView.setVisibility(View.VISIBLE);
                        }
                        // 隐藏视频预览图
                        if (videoShowIMG != null) {
                            videoShowIMG.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                // The prepared player is kept, set to loop and given a buffering listener;
                // checkPlaybackEnd runs from that listener only for logged-in users.
                videoPrepared = true;
                mediaPlayer = mp;
                mediaPlayer.setLooping(true);// 设置循环
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (progressUpdateEnabled) {
                            updateBufferProgress();
                        }
                        if (UserDataManager.isLogin(null)) {
                            checkPlaybackEnd();
                        }
                    }
                });
                setupSortCheckBox();

                // Starts both sync loops; they repeat until onPause, releasePlayer or the activity
                // finishing stops them.
                progressHandler.post(lrcSyncRunnable);
                seekHandler.post(seekBarSyncRunnable);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                // Resets the lyric view to time 0.
                lrcView.updateTime(0L);
            }
        });

        mediaPlayer.setOnErrorListener(new OnVideoPlayErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (isFinishing()) {
                    return false;
                }
                // A server-died error frees the player entirely, and the next surface bind creates
                // a new one; every error is then passed to the shared handler.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    releasePlayer();
                }
                return super.onError(mp, what, extra);
            }
        });
    }

    /**
     * Writes the played percent into the seek bar, e.g. 45000 of 60000 ms gives 75; with no known
     * duration it does nothing.
     */
    public void insertPendingComment() {
        if (isFinishing()) {
            return;
        }

        // 更新播放进度条
        if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            int playedPercent = mediaPlayer.getCurrentPosition() * 100 /
                    mediaPlayer.getDuration();
            seekBar.setProgress(playedPercent);
        } else {
            return;
        }
    }

    /**
     * Schedules one auto-hide of the progress bar after autoHideDelay. The runnable hides the bar
     * only if it is still visible, then clears itself through stopScrollTimer.
     */
    @Override
    public void startScrollTimer() {
        hideProgressRunnable = new Runnable() {
            @Override
            public void run() {
                if (videoProgressRlayout.getVisibility() == View.VISIBLE) {
                    animateProgressBar(false);
                }
                stopScrollTimer();
            }
        };

        hideHandler.postDelayed(hideProgressRunnable, autoHideDelay);
    }

    /**
     * Removes every pending message on hideHandler, not only this runnable; in this class only
     * startScrollTimer posts to that handler.
     */
    @Override
    public void stopScrollTimer() {
        if (hideProgressRunnable != null) {
            hideHandler.removeCallbacksAndMessages(null);
            hideProgressRunnable = null;
        }
    }

    /**
     * 显示或隐藏播放进度条
     */
    private void animateProgressBar(boolean needShow) {
        // Hiding slides the bar down by its own height in 200 ms, sets it GONE at the end and
        // cancels the auto-hide. Showing makes it visible at the start, slides it back to 0 and
        // restarts the countdown.
        if (!needShow) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(videoProgressRlayout, "translationY"
                    , new float[]{0f, (float) videoProgressRlayout.getHeight()}).setDuration(200);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    videoProgressRlayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
            stopScrollTimer();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(videoProgressRlayout, "translationY"
                    , new float[]{(float) videoProgressRlayout.getHeight(), 0f}).setDuration(200);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    videoProgressRlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
            startScrollTimer();
        }
    }



    /**
     * Closes the comment input on touch down, then lets tapGestureDetector turn the stream into
     * single or double taps.
     */
    private void handleVideoTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideCommentInput();
        }
        tapGestureDetector.onTouchEvent(ev);
    }

    /**
     * Works out taps on the video or lyric view; onScroll returns true so drags are taken by this
     * detector.
     */
    GestureDetector tapGestureDetector = new GestureDetector(getApplication(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 处理未登录状态
            if (!UserDataManager.isLogin(null)) {
                ToastUtil.show("登录以后才能进行点赞");
                BaseActivity.start2(VideoDetailActivity.this, LoginActivity.class);
                return true;
            }

            // A double tap also dismisses a visible double-tap guide.
            if (doubleGuideLay != null && doubleGuideLay.getVisibility() == View.VISIBLE) {
                if (mdoubleLottieAnimationView != null && mdoubleLottieAnimationView.isAnimating()) {
                    mdoubleLottieAnimationView.cancelAnimation();
                }
                doubleGuideLay.setVisibility(View.GONE);
            }

            // A post that is not yet liked gets liked; an already-liked post only replays the
            // heart, so a double tap never removes a like.
            if (!loveBarCB.isChecked()) {
                toggleLike(true, false, "双击点赞");
            } else {
                playLoveAnimation();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap shows the progress bar if it is hidden, and hides it otherwise.
            animateProgressBar(!(videoProgressRlayout.getVisibility() == View.VISIBLE));
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    });

    /**
     * GestureDetector reports distanceX as the previous x minus the current x, so a value over 20
     * means a leftward move; only drags that start on the right half of the screen open the
     * poster's home page.
     */
    GestureDetector scrollGestureDetector = new GestureDetector(getApplication(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.debug(logTag, "distanceX:" + distanceX + ", distanceY:" + distanceY);
            if (e1 == null)
                return false;
            if (e1.getX() > DeviceUtil.getScreenWidth() * 1 / 2) {
                if (distanceX > 20 && postInfo != null) {
                    openUserHome(postInfo.getUid());
                }
            }
            return true;
        }
    });

    /**
     * Lets checkPlaybackEnd call showShareGuide only once per page.
     */
    private boolean completionPending = true;

    /**
     * Compares whole seconds, so e.g. 59400 and 59900 ms both give 59 and the end matches in the
     * last second. It is called from buffering updates, so it fires only if one arrives in that
     * window.
     */
    private void checkPlaybackEnd() {
        if ((mediaPlayer.getCurrentPosition() / 1000) == (mediaPlayer.getDuration() / 1000) && completionPending) {
            showShareGuide();
            completionPending = false;
        }
    }

    /**
     * At 100 percent the loading bar is hidden; below that it shows the cached percent. The seek
     * bar's secondary progress mirrors the cache as well.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        Log.d(logTag, String.format("Video cache percents: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));

        if (isFinishing()) {
            return;
        }

        if (percentsAvailable >= 100) {
            videoLoadingProgBar.setVisibility(View.GONE);
        } else {
            videoLoadingProgBar.setProgress(percentsAvailable);
        }
        seekBar.setSecondaryProgress(percentsAvailable);
    }

    /**
     * 点赞动画是否可以再次播放
     */
    boolean loveAnimReady = true;

    /**
     * Posted 2 s after bindPlayInfo and removed in finish; it also needs a thumbnail size from the
     * caller.
     */
    Runnable showGuideRunnable = new Runnable() {
        @Override
        public void run() {
            // 视频高度超过屏幕宽度时显示手势引导
            if (shareViewWH != null && videoView != null
                    && videoView.getLayoutParams().height > DeviceUtil.getScreenWidth()) {
                showGuide();
            }
        }
    };

    /**
     * Acts only after a real pause: it re-enables buffer progress, restores the position and
     * resumes if the video is on screen, and restarts both sync loops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pausedInBackground) {
            progressUpdateEnabled = true;
            pausedInBackground = false;
            if (isVideoVisible()) {
                seekToBuffered();
            }
            progressHandler.post(lrcSyncRunnable);
            seekHandler.post(seekBarSyncRunnable);
        }
    }

    /**
     * Setting pausedInBackground blocks setupSortCheckBox until onResume; both sync loops stop
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausedInBackground = true;
        pausePlayback();
        progressUpdateEnabled = false;
        progressHandler.removeCallbacks(lrcSyncRunnable);
        seekHandler.removeCallbacksAndMessages(null);
    }


    /***
     * 隐藏双击的动画
     */
    Runnable hideDoubleGuideRunnable = new Runnable() {
        // Posted 6 s after showGuide shows the double-tap guide; the Lottie animation is cancelled
        // before the layer is hidden.
        @Override
        public void run() {
            if (doubleGuideLay != null && doubleGuideLay.getVisibility() == View.VISIBLE) {
                if (mdoubleLottieAnimationView != null && mdoubleLottieAnimationView.isAnimating()) {
                    mdoubleLottieAnimationView.cancelAnimation();
                }
                doubleGuideLay.setVisibility(View.GONE);
            }
        }
    };
    /***
     * 隐藏拖拽的动画
     */
    Runnable hideDeclineGuideRunnable = new Runnable() {
        // Posted 6 s after showGuide shows the drag guide, and works the same way for that layer.
        @Override
        public void run() {
            if (declineGuideLay != null && declineGuideLay.getVisibility() == View.VISIBLE) {
                if (mdeclineLottieAnimationView != null && mdeclineLottieAnimationView.isAnimating()) {
                    mdeclineLottieAnimationView.cancelAnimation();
                }
                declineGuideLay.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Butter Knife click handler. The full-screen toggle flips fullScreen after the call, so the
     * flag matches the state just entered.
     */
    @OnClick({R.id.video_iv_play, R.id.lrcView, R.id.video_iv_full_screen, R.id.video_iv_exit_full, R.id.floattotop
            , R.id.double_chick_guide_im, R.id.decline_guide_im})
    public void onViewClicked2(View view) {
        switch (view.getId()) {

            // Tapping the lyric view resumes playback.
            case R.id.lrcView:
                setupSortCheckBox();
                break;
            //全屏按钮的点击事件
            case R.id.video_iv_full_screen:
                if (!fullScreen) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
                fullScreen = !fullScreen;

                break;
            //退出全屏的按钮点击事件
            case R.id.video_iv_exit_full:
                exitFullScreen();
                fullScreen = false;
                break;
            case R.id.video_iv_play:
                // 播放/暂停切换
                stopScrollTimer();
                togglePlayback();
                // Restarting the countdown after the tap keeps the bar up for a full
                // autoHideDelay.
                startScrollTimer();
                break;
            case R.id.floattotop:
                scrollToTop();
                break;
            //双击手势引导层
            case R.id.double_chick_guide_im:
                if (UserDataManager.isLogin(null)) {
                    if (doubleGuideLay != null && doubleGuideLay.getVisibility() == View.VISIBLE) {
                        if (mdoubleLottieAnimationView != null && mdoubleLottieAnimationView.isAnimating()) {
                            mdoubleLottieAnimationView.cancelAnimation();
                        }

                        doubleGuideLay.setVisibility(View.GONE);
                    }
                } else {
                    BaseActivity.start2(this, LoginActivity.class);
                }
                break;
            //拖拽手势引导层
            case R.id.decline_guide_im:
                // Tapping the drag guide also leaves full screen, even when it only opens the
                // login screen.
                if (UserDataManager.isLogin(null)) {
                    if (declineGuideLay != null && declineGuideLay.getVisibility() == View.VISIBLE) {
                        if (mdeclineLottieAnimationView != null && mdeclineLottieAnimationView.isAnimating()) {
                            mdeclineLottieAnimationView.cancelAnimation();
                        }
                        declineGuideLay.setVisibility(View.GONE);
                    }
                } else {
                    BaseActivity.start2(this, LoginActivity.class);
                }
                // 同时退出全屏
                exitFullScreen();
                fullScreen = false;
                break;
            default:
                break;


        }

    }

    //是否是全屏模式标识
    boolean fullScreen = false;


    //横竖屏监听
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Locks the orientation to the one just entered; the status bar shows in portrait and
        // hides in landscape.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DeviceUtil.setStatusBarVisible(this, true);
        } else {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            DeviceUtil.setStatusBarVisible(this, false);
        }
    }

    // 进入横屏的方法
    public void enterFullScreen() {
        // Hides the list and the comment bar and turns off pull-to-close before requesting
        // landscape.
        recylerView.setVisibility(View.GONE);
        voiceTubeWidget.setVisibility(View.GONE);
        fullview_container.setVisibility(View.VISIBLE);
        exitFullIv.setVisibility(View.VISIBLE);
        rootView.setCanTouchMove(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //移除def容器里的播放器，并添加到全屏容器中
        ViewGroup videoParent = (ViewGroup) videoParentView.getParent();
        // A view can have only one parent, so it is removed from its current container before
        // addView, which would otherwise throw.
        if (videoParent != null) {
            videoParent.removeView(videoParentView);
        }
        fullview_container.addView(videoParentView);

        //设置全屏容器的布局参数（宽高）
        ViewGroup.LayoutParams defLayoutParams = fullview_container.getLayoutParams();
        // The sizes are written for landscape while the device may still be portrait: the width
        // takes the real screen height and the height takes the screen width.
        defLayoutParams.width = DeviceUtil.getRealScreenHeight(getApplicationContext());
        defLayoutParams.height = DeviceUtil.getScreenWidth();
        fullview_container.setLayoutParams(defLayoutParams);
        ViewGroup.LayoutParams complayoutLayoutParams = videoParentView.getLayoutParams();
        complayoutLayoutParams.width = DeviceUtil.getRealScreenHeight(getApplicationContext());
        complayoutLayoutParams.height = DeviceUtil.getScreenWidth();
        videoParentView.setLayoutParams(complayoutLayoutParams);

        //设置播放器布局参数（宽高）videoWidth, videoHeight
        FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // The video height scales with the new width, e.g. a 1280x720 video across 2340 px gets
        // 720 * 2340 / 1280 = 1316.
        int newHeight = videoHeight * DeviceUtil.getRealScreenHeight(getApplicationContext()) / videoWidth;
        surfaceLayoutParams.width = DeviceUtil.getRealScreenHeight(getApplicationContext());
        surfaceLayoutParams.height = newHeight;
        videoView.setLayoutParams(surfaceLayoutParams);
        // The video's touch listener and the click handlers of the three buttons are set here; the
        // full-screen button toggles the same way as in onViewClicked2.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleVideoTouch(event);
                return true;
            }

        });

        exitFullIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                exitFullScreen();
                fullScreen = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                togglePlayback();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!fullScreen) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
                fullScreen = !fullScreen;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Resumes playback if the guards allow it.
        setupSortCheckBox();
    }

    // 退出全屏后需要回到顶部
    boolean scrollToTopPending = false;

    // 退出全屏的方法
    public void exitFullScreen() {
        // The next onWindowScrollChanged performs the scroll and clears this flag.
        scrollToTopPending = true;
        recylerView.setVisibility(View.VISIBLE);
        voiceTubeWidget.setVisibility(View.VISIBLE);
        fullview_container.setVisibility(View.GONE);
        exitFullIv.setVisibility(View.GONE);
        rootView.setCanTouchMove(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // postInfo must already be loaded here, since it is dereferenced without a check.
        selectPlayInfo(postInfo.getInfo().getPlayInfoList());

        //设置播放器布局参数（宽高）
        FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Uses the same height formula as enterFullScreen, with the width back to MATCH_PARENT.
        int newHeight = videoHeight * DeviceUtil.getRealScreenHeight(getApplicationContext()) / videoWidth;
        surfaceLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        surfaceLayoutParams.height = newHeight;
        videoView.setLayoutParams(surfaceLayoutParams);
        //设置容器竖屏下的布局参数（宽高）
        ViewGroup.LayoutParams defLayoutParams = fullview_container.getLayoutParams();
        defLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        defLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        fullview_container.setLayoutParams(defLayoutParams);
        ViewGroup.LayoutParams complayoutLayoutParams = videoParentView.getLayoutParams();
        complayoutLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        complayoutLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        videoParentView.setLayoutParams(complayoutLayoutParams);
        //移除全屏容器中的播放器，并添加到def容器中
        ViewGroup videoParent = (ViewGroup) videoParentView.getParent();
        if (videoParent != null) {
            videoParent.removeView(videoParentView);
        }
        // The player moves back under the default container and playback resumes.
        defview_container.addView(videoParentView);
        fullview_container.setVisibility(View.GONE);
        setupSortCheckBox();
    }

    /**
     * Scrolls both the comment list and the outer scroll view back to their start.
     */
    public void scrollToTop() {
        recylerView.smoothScrollToPosition(0);
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.setTop(0);
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * The heart plays only when liking, before the base class records the change.
     */
    @Override
    protected void toggleLike(boolean checked, boolean shouldCheckNonLogin, String trackPage) {
        if (checked) { // 播放点赞动画
            playLoveAnimation();
        }
        super.toggleLike(checked, shouldCheckNonLogin, trackPage);
    }

    @Override
    protected HotCommentListAdapter createCommentAdapter() {
        // Also stores the adapter in commentAdapter, which is the object this activity's
        // clearReplay calls reach.
        return commentAdapter = new VideoDetailAdapter(this);
    }

    // 加载视频封面
    private void updateCommentCount(String coverUrl) {
        // Empty URLs are skipped; the image fades in over the default background, which also shows
        // on a load error.
        if (StringUtil.isEmpty(coverUrl))
            return;
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions
                .Builder(videoShowIMG, coverUrl)
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build());
    }

    /**
     * 已缓存的视频直接隐藏加载进度
     *
     * @param postshareGuideUrl
     */
    private void markShareGuideShown(String postshareGuideUrl) {
        // Asks the proxy whether the file is fully cached on disk; if so, the loading bar is
        // filled and hidden before any cache callback arrives.
        boolean cached = MediaCacheManager.getInstance()
                .getProxyCacheServer()
                .isCached(postshareGuideUrl);

        if (cached) {
            if (videoLoadingProgBar != null) {
                videoLoadingProgBar.setProgress(100);
                videoLoadingProgBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 通过缓存代理播放视频
     *
     * @param postshareGuideUrl
     */
    private void isShareGuideShown(String postshareGuideUrl) {
        // Needs the player that bindSurface creates; without it this returns and
        // onSurfaceTextureSizeChanged retries later. It registers this activity for cache progress
        // on the URL, then plays the URL the proxy hands back in place of the remote one.
        if (mediaPlayer == null) {
            return;
        }

        HttpProxyCacheServer proxy = MediaCacheManager.getInstance().getProxyCacheServer();
        proxy.registerCacheListener(this, postshareGuideUrl);
        String proxyUrl = proxy.getProxyUrl(postshareGuideUrl);
        LogUtil.info(logTag, "Use proxy url -> " + proxyUrl + ", original url " + postshareGuideUrl);
        trackPostView(proxyUrl);

        UMengAnalyticsUtil.onEvent(TapaiApplication.getInstance(), "VideoPlay");

        proxyUrlUsed = true;
    }

    /**
     * Picks a play info, shows the full-screen button only for wider-than-tall sources, sizes the
     * video, loads the post cover if the caller gave none, schedules the guide and starts
     * playback; an empty or missing list only shows a toast.
     */
    private void bindPlayInfo() {
        List<MainPostsInfo.Info.PlayInfo> playList = postInfo.getInfo().getPlayInfoList();

        if (playList != null && playList.size() > 0) {
            MainPostsInfo.Info.PlayInfo playInfo = selectPlayInfo(playList);

            // E.g. 1280x720 shows the button, while 720x1280 or a square video hides it.
            if (playInfo.getWidth() > playInfo.getHeight()) {
                videoFullScreenBtn.setVisibility(View.VISIBLE);
            } else {
                videoFullScreenBtn.setVisibility(View.GONE);
            }

            videoWidth = playInfo.getWidth();
            videoHeight = playInfo.getHeight();
            updateVideoSize(playInfo.getWidth(), playInfo.getHeight());
            if (StringUtil.isEmpty(shareViewUrl)) {
                updateCommentCount(postInfo.getCoverURL());

            }
            AppHandler.postDelayed(showGuideRunnable, 2000);
            markShareGuideShown(playInfo.getPlayURL());
            isShareGuideShown(playInfo.getPlayURL());

        } else {
            ToastUtil.show("视频不存在或已损坏");
        }


        if (!StringUtil.isEmpty(postInfo.getInfo().getMood_text())) {
            lrcView.setVisibility(View.VISIBLE);
            if (lrcColor != null) {
                lrcView.setCurrentColor(Color.parseColor(lrcColor));
            }
            // E.g. "[06:47.36][06:47.93]hi" becomes "[06:47.36]hi" before loading, so only the
            // first of two stacked timestamps is kept.
            String s = postInfo.getInfo().getMood_text();
            //合并连续的两个时间标签（如："[06:47.36][06:47.93]"）
            s = s.replaceAll("\\]\\[\\d{2}:\\d{2}\\.\\d{2}\\]", "]");
            //去除歌词内容中的标点符号
            s = s.replaceAll("[。，、？！,?!]", " ");

            LogUtil.debug(logTag, "处理过后的心情文字, MoodText："+s);
            lrcView.loadLrc(s);
            // With lyrics shown, the lyric view takes the touches for the video; otherwise the
            // texture view does.
            lrcView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleVideoTouch(event);
                    return true;
                }
            });
        } else {
            lrcView.setVisibility(View.GONE);
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleVideoTouch(event);
                    return true;
                }
            });
        }

        // Every touch in the parent layout goes to scrollGestureDetector for swipe detection;
        // returning true consumes it.
        parentLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    // 按网络选择清晰度，wifi下取SD，否则取LD
    public static MainPostsInfo.Info.PlayInfo selectPlayInfo(List<MainPostsInfo.Info.PlayInfo> playList) {
        // Only lists with two or more entries are searched, and the first match wins, e.g. [HD,
        // SD, LD] on Wi-Fi gives SD. A single entry or no match gives the first item, and a null
        // or empty list gives null.
        if (playList == null) {
            return null;
        }

        MainPostsInfo.Info.PlayInfo playInfo = null;
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                MainPostsInfo.Info.PlayInfo playInfoTemp = playList.get(i);
                // 有多种清晰度时才进行选择
                if (playList.size() > 1 && (NetworkUtil.isWifi(TapaiApplication.getInstance())
                        ? "SD".equals(playInfoTemp.getDefinition())
                        : "LD".equals(playInfoTemp.getDefinition()))) {
                    playInfo = playInfoTemp;
                    break;
                }
            }

            // 如果没有选到，则取第一个
            if (playInfo == null) {
                playInfo = playList.get(0);
            }
            return playInfo;
        } else {
            return playInfo;
        }

    }

    /**
     * 去除连续的两个时间标签
     */
    public static String updateFollowButton(String followMood) {

        // Unlike bindPlayInfo, this removes the pair entirely, e.g. "[06:47.36][06:47.93]hi"
        // becomes "hi"; null or empty input returns an empty string.
        if (TextUtils.isEmpty(followMood)) {
            return "";
        }
        followMood = followMood.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]\\[\\d{2}:\\d{2}\\.\\d{2}\\]", "");
        return followMood;

    }

    /**
     * Fits the video to screen width keeping its ratio, e.g. 720x1280 on a 1080 px screen gives
     * 1920; a non-positive width leaves the layout unchanged. A video taller than the space below
     * the toolbar gets a transparent toolbar with white icons drawn over it.
     */
    private void updateVideoSize(int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (width <= 0)
            return;
        int newHeight = height * DeviceUtil.getScreenWidth() / width;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = newHeight;
        videoView.setLayoutParams(lp);

        if (lp.height > screenHeight - toolbarLayout.getBottom()) {
            titleBarTransparent = true;
            toolbarLayout.setBackgroundResource(R.color.transparent);
            updateTitleBarStyle(true);
            lp.topMargin = 0;
        } else {
            titleBarTransparent = false;
            toolbarLayout.setBackgroundResource(R.color.colorPrimary);
            updateTitleBarStyle(false);
        }
        // Lets updateVoiceTubeMargin start working.
        layoutDone = true;
    }

    /**
     * 更新评论框位置
     */
    private void updateVoiceTubePosition() {
        // Shows the bar if the recycler's top sits above the bar's height from the screen bottom;
        // otherwise hides it and moves it below the screen by its own height.
        if (isFinishing()) {
            return;
        }

        if (recylerView == null) {
            return;
        }

        int[] loc = new int[2];
        recylerView.getLocationOnScreen(loc);
        int screenH = DeviceUtil.getScreenHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                voiceTubeWidget.getLayoutParams();
        if (loc[1] < screenH - voiceTubeWidget.getHeight()) {
            voiceTubeWidget.showWidget(true);
        } else {
            voiceTubeWidget.hideWidget();
            lp.bottomMargin = -voiceTubeWidget.getHeight();
        }
        voiceTubeWidget.setLayoutParams(lp);
    }

    /**
     * 更新标题栏样式
     *
     * @param overPlayer true则浮在视频上，否则为普通显示
     */
    private void updateTitleBarStyle(boolean overPlayer) {
        if (overPlayer) {
            setBackIcon(R.drawable.selector_back_white);
            loveBarCB.setButtonDrawable(R.drawable.selector_titlebar_love_white);
            moreBarIMG.setImageResource(R.drawable.selector_titlebar_more_white);
            shareBarIMG.setImageResource(R.drawable.selector_titlebar_share_white);
            followBarTV.setTextColor(getResources().getColor(R.color.white));
            followBarTV.getDelegate().setBackgroundColor(Color.parseColor("#26000000"));
        } else {
            setBackIcon(R.drawable.selector_back);
            loveBarCB.setButtonDrawable(R.drawable.selector_titlebar_love);
            moreBarIMG.setImageResource(R.drawable.selector_titlebar_more);
            shareBarIMG.setImageResource(R.drawable.selector_titlebar_share);
            followBarTV.setTextColor(getResources().getColor(R.color.col666666));
            followBarTV.getDelegate().setBackgroundColor(Color.parseColor("#F2F2F2"));

        }

    }

    /**
     * 播放爱心动画
     */
    private void playLoveAnimation() {
        // Ignored while a previous run is still active.
        if (!loveAnimReady) {
            return;
        }

        if (loveAnimIMG == null) {
            return;
        }

        loveAnimReady = false;
        loveAnimIMG.setAlpha(255);
        // A Rebound spring with tension 50 and friction 5 moves the heart's scale from 1.2 toward
        // 1.4; 1.5 s later it puffs out, is restored, and the next run is allowed.
        Spring spring = SpringSystem.create().createSpring();
        spring.setCurrentValue(1.2f);
        spring.setSpringConfig(new SpringConfig(50, 5));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                if (loveAnimIMG == null) {
                    return;
                }

                loveAnimIMG.setVisibility(View.VISIBLE);
                float mScale = (float) spring.getCurrentValue();
                loveAnimIMG.setScaleX(mScale);
                loveAnimIMG.setScaleY(mScale);
            }
        });
        spring.setEndValue(1.4f);

        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loveAnimIMG != null) {
                    new PuffOutAlphaAnim(loveAnimIMG, 0).setRestoreOnEnd(true)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    loveAnimReady = true;
                                }
                            })
                            .start();
                }
            }
        }, 1500);
    }

    /**
     * 按引导显示次数展示双击或拖拽引导
     */
    private void showGuide() {
        // The count is raised before it is read, so the first three calls show the double-tap
        // guide, the fifth shows the drag guide, and the fourth and sixth onward show nothing;
        // each guide hides itself 6 s later.
        ShowCaseManager.getInstance(this).increaseShowCount("SC_ID_VIDEODETAIL_VIDEO_GUIDE");
        voiceTubeWidget.setCmtETFocusable(false);
        int cacheCount = ShowCaseManager.getInstance(this).getShowCount("SC_ID_VIDEODETAIL_VIDEO_GUIDE");

        if (cacheCount <= 3) {//手势双击点赞引导
            LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "lottie/recordmood/doublepress.json");
            if (composition != null) {
                doubleGuideLay.setVisibility(View.VISIBLE);
                declineGuideLay.setVisibility(View.GONE);
                mdoubleLottieAnimationView.setComposition(composition);
                mdoubleLottieAnimationView.playAnimation();
            }
            AppHandler.postDelayed(hideDoubleGuideRunnable, 6000);
        } else if (cacheCount == 5) {//手势拖拽引导
            LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "lottie/recordmood/doublepress.json");
            if (composition != null) {
                declineGuideLay.setVisibility(View.VISIBLE);
                doubleGuideLay.setVisibility(View.GONE);
                mdeclineLottieAnimationView.setComposition(composition);
                mdeclineLottieAnimationView.playAnimation();
            }
            AppHandler.postDelayed(hideDeclineGuideRunnable, 6000);
        }
    }


    /**
     * Scroll offset from the previous updateTitleAlpha call.
     */
    private int lastScrollY = 0;
    /**
     * The offset used for the alpha, capped at scrollThreshold.
     */
    private int scrollAlphaY = 0;
    /**
     * 透明度计算的Y轴值
     */
    private int scrollThreshold = -1;

    @Override
    protected void onWindowScrollChanged() {
        // Runs in order: a pending scroll-to-top, then pull-to-close allowed only at the top of
        // the scroll view, then the comment bar, the title alpha and playback by visibility.
        super.onWindowScrollChanged();
        LogUtil.debug(logTag, "scrollView scroll Y:" + scrollView.getScrollY());
        if (scrollToTopPending) {
            scrollToTop();
            scrollToTopPending = false;
        }

        if (rootView != null && scrollView != null) {
            rootView.setCanPullDown(ViewUtils.isScrolledToTop(scrollView));
        }

        updateVoiceTubeMargin();

        updateTitleAlpha();

        updatePlaybackByVisibility();
    }

    /**
     * A visible video resumes unless a voice is being recorded or played, and the back-to-top
     * button hides; an off-screen video pauses and the button shows unless a recording is in
     * progress.
     */
    private void updatePlaybackByVisibility() {
        if (isVideoVisible()) {
            if (!voiceTubeWidget.isRecording() && !VoicePlayerManager.getInstance().isPlaying()) {
                setupSortCheckBox();
            }
            fabToTop.setVisibility(View.GONE);
            fabToTop.hide();
        } else {
            pausePlayback();
            if (!voiceTubeWidget.isRecording()) {
                fabToTop.setVisibility(View.VISIBLE);
                fabToTop.show();
            }
        }
    }

    /**
     * The video counts as visible while its on-screen bottom is below the toolbar's bottom, e.g.
     * top -500 and height 900 give 400, which is visible under a 200 px toolbar.
     */
    private boolean isVideoVisible() {
        int[] loc = new int[2];
        if (null != videoView) {
            videoView.getLocationOnScreen(loc);
        }
        return (loc[1] + videoView.getHeight()) > toolbarLayout.getBottom();
    }

    /***
     * 逐渐显示标题背景
     */
    private void updateTitleAlpha() {
        // The threshold (-1 until set) is computed once as half the video height, or 66 dp if that
        // is zero.
        if (!titleBarTransparent) {
            return;
        }
        if (scrollThreshold < 0) {
            scrollThreshold = videoView.getHeight() / 2;
        }
        if (scrollThreshold <= 0) {
            scrollThreshold = PixUtils.dp2px(66f);
        }

        int curY = scrollView.getScrollY();
        // While the last offset was under the threshold, the alpha follows the scroll capped at
        // the threshold; once a call reaches it, later calls keep the last alpha until the scroll
        // drops back below.
        if (lastScrollY < scrollThreshold) {
            curY = Math.min(scrollThreshold, curY);
            scrollAlphaY = curY > scrollThreshold ? scrollThreshold : curY;
        }
        if (scrollThreshold <= 0)
            return;
        float alphaF = (float) scrollAlphaY / scrollThreshold;

        // The gap between 0.45 and 0.55 keeps the icon style from flickering; e.g. threshold 400
        // and offset 200 give 0.5, which leaves the style as it is.
        if (alphaF > 0.55) {
            updateTitleBarStyle(false);
        } else if (alphaF < 0.45) {
            updateTitleBarStyle(true);
        }

        // The alpha byte is offset * 255 / threshold, e.g. 200 * 255 / 400 = 127, placed above the
        // stripped primary color.
        toolbarLayout.setBackgroundColor((scrollAlphaY * 255 / scrollThreshold) << 24 | titleBarColor);
        lastScrollY = curY;
    }

    /**
     * Slides the comment bar along with the comment list, skipped in emoticon mode: bottom margin
     * = screenHeight - bar height - list top. E.g. 1920, 150 and 1700 give 70, clamped to 0 with
     * the voice guide shown; a top of 1900 gives -130, partly hidden; 2000 gives -230, pinned at
     * -150 and hidden.
     */
    private void updateVoiceTubeMargin() {
        if (!layoutDone) {
            return;
        }

        int[] loc = new int[2];
        if (null != recylerView) {
            recylerView.getLocationOnScreen(loc);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout
                .LayoutParams) voiceTubeWidget.getLayoutParams();
        int height = voiceTubeWidget.getHeight();
        if (loc[1] > screenHeight - height || loc[1] <= screenHeight) {
            if (!voiceTubeWidget.isEmoticonMode()) {
                if (loc[1] <= screenHeight && lastRecyclerTop < loc[1]) {
                    commentBarHidden = false;
                }

                if (!commentBarHidden) {
                    lp.bottomMargin = screenHeight - height - loc[1];
                }

                if (lp.bottomMargin > -height) {
                    if (lp.bottomMargin > 0) {
                        lp.bottomMargin = 0;
                        voiceTubeWidget.showVoiceGuide();
                    }

                    if (voiceTubeWidget.getVisibility() != View.VISIBLE) {
                        voiceTubeWidget.showWidget(false);
                    }
                } else if (lp.bottomMargin <= -height && !commentBarHidden) {
                    lp.bottomMargin = -height;

                    if (voiceTubeWidget.getVisibility() == View.VISIBLE) {
                        voiceTubeWidget.hideWidget();
                    }
                }
                voiceTubeWidget.setLayoutParams(lp);
            }

            // loadMoreIfIdle runs on each scroll once layout is done.
            loadMoreIfIdle();
        }

        // At the very bottom of the scroll view the bar is shown.
        if (ViewUtils.isScrolledToBottom(scrollView)) {
            voiceTubeWidget.showWidget(true);
        }

        lastRecyclerTop = loc[1];
    }

    /**
     * 启动播放计时
     */
    private void startPlayTimer() {
        // Replaces any running task. The new one fires at once and then every second, so each
        // start adds one second right away, and the total carries across restarts.
        if (playTimer == null) {
            playTimer = new Timer();
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
        playTimerTask = new TimerTask() {
            @Override
            public void run() {
                videoPlaySeconds++;
            }
        };
        if (playTimer != null && playTimerTask != null)
            playTimer.schedule(playTimerTask, 0, 1000);
    }

    /**
     * 停止播放计时
     */
    private void stopPlayTimer() {
        // Cancels and drops the Timer itself, since a cancelled Timer cannot schedule again;
        // startPlayTimer creates a new one.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
    }

    /**
     * The position is compared after subtracting the status bar height, so the header counts as
     * passed while it sits above the toolbar's bottom.
     */
    @Override
    protected boolean isPastCommentHeader(int lastCompleteVisiblePosition) {
        return lastCompleteVisiblePosition - DeviceUtil.getStatusBarHeight(getBaseContext()) < toolbarLayout.getBottom();
    }

    /**
     * True once the scroll view has reached the end of its content, e.g. offset 1100 plus a 1920
     * screen reaches content 3000.
     */
    @Override
    protected boolean isRecyclerVisible() {
        int scrollViewY = scrollView.getScrollY();
        LinearLayout ll = (LinearLayout) scrollView.getChildAt(0);
        return scrollViewY + screenHeight >= ll.getMeasuredHeight();
    }

    /**
     * vod_format "0" is reported as an ordinary video and any other value as a mood video; an
     * empty string is returned before the post loads.
     */
    @Override
    protected String getTrackSource() {
        if (postInfo != null && postInfo.getInfo() != null) {
            return "0".equals(postInfo.getInfo().getVod_format()) ?
                    "普通视频" : "心情视频";
        }

        return "";
    }

    @Override
    protected int getCommentType() {
        return 1;
    }

    @Override
    protected String getPostContent() {
        if (postInfo != null) {
            return postInfo.getInfo().getVideo_desc();
        }
        return null;
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.selector_back_white;
    }

    @Override
    protected void setupTouchListener() {
    }

    @Override
    protected int getDefaultToolbarBg() {
        return R.color.transparent;
    }

    /**
     * Sharing is refused when there are no play URLs. The general path opens the picker with no
     * preset platforms; the WeChat path fills the content directly and clears shareToWechat so the
     * next share uses the picker.
     */
    @Override
    protected void showShareDialog(final ShareDialogInfo shareDialogInfo) {

        if (postInfo == null) {
            return;
        }

        List<MainPostsInfo.Info.PlayInfo> playList = postInfo.getInfo().getPlayInfoList();

        if (playList == null || playList.size() <= 0) {
            ToastUtil.show("视频地址不存在，无法分享");
            return;
        }
        final ShareContent shareContent = new ShareContent();
        if (!shareToWechat) {
            shareContent.platformNames = new String[0];
            showShare(shareContent, shareDialogInfo);
        } else {
            shareContent.platformName = Wechat.NAME;
            fillWechatMiniContent(shareContent);
            shareToWechat = false;
        }
    }

    private boolean shareToWechat = false;

    /**
     * Doubled timestamps are stripped; text over 120 chars is cut to its first 110, 120 or fewer
     * go whole, and empty or "..." falls back to a fixed line. With a cover URL, PostShareUtil
     * builds the image and is handed shareListener; otherwise the content is shared without an
     * image.
     */
    @Override
    protected void fillShareContent(final ShareContent shareContent) {
        if (!TextUtils.isEmpty(postInfo.getInfo().getVideo_desc())
                && !postInfo.getInfo().getVideo_desc().equals("...")) {
            String followText = postInfo.getInfo().getVideo_desc();
            followText = followText.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]\\[\\d{2}:\\d{2}\\.\\d{2}\\]", "");
            if (followText.length() > 120) {
                shareContent.text = "【视频】" + followText.substring(0, 110);
            } else {
                shareContent.text = "【视频】" + followText;

            }
        } else {
            shareContent.text = "这条视频我过1个小时后就删掉了，你爱看不看！";
        }
        shareContent.title = "她拍-纯女性短视频社区";
        shareContent.url = getShareUrl();
        LogUtil.debug("targetUrl", "---targetUrl---" + shareContent.url);

        shareContent.shareType = 4;

        if (!StringUtil.isEmpty(postInfo.getCoverURL())) {
            PostShareUtil.applyBackground(true, shareContent,
                    postInfo.getCoverURL(), shareListener);
        } else {
            shareListener.shareOnPlatform(shareContent, null);
        }
    }

    /**
     * The web page URL carries the shared query parameters plus this post's vod_id.
     */
    @Override
    protected String getShareUrl() {
        return StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + "tapai/index.php",
                JSNativeInterface.queryParams + "&id=" + postInfo.getVod_id(), "");
    }

    /**
     * Uses the same content as the general share.
     */
    @Override
    protected void fillWechatMiniContent(ShareContent shareContent) {
        fillShareContent(shareContent);
    }

    /**
     * With a cover, the cover and text make up the share image; without one, up to 100 chars of
     * text are drawn as an image unless the text is empty once "..." is removed, and then it is
     * shared.
     */
    @Override
    protected void fillPlatformContent(ShareContent shareContent) {

        String followText = updateFollowButton(postInfo.getInfo().getVideo_desc());

        if (!TextUtils.isEmpty(postInfo.getCoverURL())) {
            PostShareUtil.applyBackgroundWithText(shareContent, postInfo.getCoverURL(),
                    followText, shareListener);
        } else {
            if (!TextUtils.isEmpty(followText.replace("...", ""))) {
                if (followText.length() > 100)
                    followText = followText.substring(0, 100);
                shareContent.imageData = PostShareUtil.createTextImage(followText);
            }
           shareListener.shareOnPlatform(shareContent, null);
        }
    }

    /**
     * Only the vertical offset matters here; x is stored as 0.
     */
    @Override
    protected void saveScrollPosition(CommentStatesHolder commentStatesHolder) {
        commentStatesHolder.setScrollPosition(new int[]{0, scrollView.getScrollY()});
    }

    /**
     * Restores the offset 250 ms later, after the content has been laid out again.
     */
    @Override
    protected void restoreScrollPosition(final CommentStatesHolder holder) {
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                scrollView.scrollTo(0, holder.getScrollPosition()[1]);
            }
        }, 250L);
    }

    /**
     * Reloads the like state when an event asks for a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent event) {
        if (event.needRefresh) {
            loadLikeStatus();
        }

    }

    /**
     * Type 3 pauses and clears the comment replay, type 2 only pauses, and type 4 resumes if the
     * video is on screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceChangedEvent event) {
        if (event.type == 3) {
            pausePlayback();
            if (commentAdapter != null) {
                commentAdapter.clearReplay();
            }

        } else if (event.type == 4) {
            if (isVideoVisible()) {
                setupSortCheckBox();
            }
        } else if (event.type == 2) {
            pausePlayback();
        }
    }

    /**
     * 1004 matches the request made in initViews; a toast confirms only when the first result is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 1004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ToastUtil.show("获取麦克风权限成功，现在可以发表语音评论了！", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Releases the player and timers as soon as finish is called. It reports the watched seconds
     * with the top page of the analytics page stack, pops that page, then unregisters from
     * EventBus and the cache proxy and removes the pending guide runnables.
     */
    @Override
    public void finish() {
        super.finish();
        releasePlayer();
        stopScrollTimer();
        stopPlayTimer();
        if (SensorsUtil.pageStack.size() >= 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("videoPlayTime", videoPlaySeconds);
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), map);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }
        EventBus.getDefault().unregister(this);
        MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(this);

        AppHandler.removeCallbacks(showGuideRunnable);
        AppHandler.removeCallbacks(hideDoubleGuideRunnable);
        AppHandler.removeCallbacks(hideDeclineGuideRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TextLineRecycler.clear();
        activityInstance = null;
    }

    @Override
    public void showShieldStatus(ShieldStatusResp data, ImageView moreBarIMG, int color, int drawable) {

    }

    protected void scrollToTop4Header() {
        return;
    }

    @Override
    public void onShieldSuccess() {

    }

    @Override
    public void onShieldFailed() {

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimaryStatusBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videodetail;
    }

    @Override
    public void onUnshieldSuccess() {

    }

    @Override
    public void onUnshieldFailed() {

    }

    @Override
    public void onShieldStatusFailed() {

    }
}

/*
 * Plays a freshly recorded video in a loop while its mood text scrolls in a lyric view, and offers
 * saving, publishing, or logging in first. initViews reads the launch extras, sets up the lyric
 * view and guide banner, builds the Aliyun editor (creating a project config from the raw clip
 * when none was passed), starts playback, and requests one thumbnail to use as the cover. A 300 ms
 * handler loop, lrcUpdater, moves the lyric position along with the editor's play position; it is
 * posted on start, replay and restart, and removed on pause and destroy. Publishing needs
 * non-empty mood text and a stored cover. A successful LoginEvent refreshes the banner and retries
 * publishing.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;

import me.wcy.lrcview.LrcView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGuidePublishActivity extends BaseActivity {

    @BindView(R.id.push_play_view)
    SurfaceView mSurfaceView;

    @BindView(R.id.push_record_back)
    TextView pushRecordBack;

    @BindView(R.id.video_save)
    TextView videoSaveTv;

    @BindView(R.id.lrcView)
    LrcView lrcView;

    @BindView(R.id.bottom_lay)
    ViewGroup bottomLay;

    @BindView(R.id.GuidePublishTv)
    TextView GuidePublishTv;

    @BindView(R.id.guideToLogin)
    RoundRelativeLayout guideToLogin;

    @BindView(R.id.publishBtn)
    ImageView publishBtn;

    @BindView(R.id.toHomeTv)
    TextView toHomeTv;

    @BindView(R.id.GuidePublishLay)
    LinearLayout GuidePublishLay;

    /**
     * Speech text shown as lyrics and sent as the post text; canPublish refuses when it is empty.
     */
    private String moodText;
    /**
     * Set to white only when moodText is non-empty; otherwise it stays null and the lyric view
     * keeps its own current-line color.
     */
    private String textColor;
    private String circleId;
    private String squareId;
    private String circleName;

    /**
     * coverPath stays null until the thumbnail callback writes a cover file; projectJsonPath comes
     * from the intent or is filled in by initEditor.
     */
    private String videoPath, projectJsonPath, coverPath;
    private AliyunVideoParam videoParam;
    private AliyunIEditor editor;
    /**
     * Created lazily in requestThumbnail and released in onDestroy.
     */
    private AliyunIThumbnailFetcher thumbnailFetcher;

    /**
     * The extra keys here must match those read in readIntentExtras. A null projectJsonPath makes
     * initEditor import videoCacheFilePath itself. initEditor and requestThumbnail read videoParam
     * without a check, so callers must pass one.
     */
    public static void start(Context app, AliyunVideoParam videoParam,
                             String mood, String projectJsonPath, String videoCacheFilePath,
                             String cirId, String cirNanme, String squareId) {
        Intent intent = new Intent(app, NewGuidePublishActivity.class);
        intent.putExtra("video_param", videoParam);
        intent.putExtra("project_json_path", projectJsonPath);
        intent.putExtra("video_path", videoCacheFilePath);
        intent.putExtra("BUNDLE_KEY_VEDIO_MOODTEXT", mood);
        intent.putExtra("BUNDLE_KEY_VEDIO_CIRID", cirId);
        intent.putExtra("BUNDLE_KEY_VEDIO_SQUARE_ID", squareId);
        intent.putExtra("BUNDLE_KEY_VEDIO_CIRNAME", cirNanme);
        app.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the preview loops, since the user may watch without
        // touching the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
    protected int getLayoutId() {
        return R.layout.activity_new_guide_publish;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause removed the lyric loop, so it is posted again here. The editor is resumed after
        // onStop stopped it.
        handler.post(lrcUpdater);
        if (editor != null) {
            editor.resume();
        }
    }

    @Override
    protected void initViews() {
        pageName = "新手发布";

        // EventBus throws if the same subscriber registers twice, so the check avoids an exception
        // if initViews runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run first, because every later step reads the fields it fills.
        readIntentExtras();
        initLrcView();
        updateGuideView();
        initEditor();
        requestThumbnail();
    }


    /**
     * Picks one of two banner states. Logged out: login button shown, publish button hidden, save
     * label for the album, dark text on the guide background. Logged in: publish shown, login
     * hidden, white text on black. It runs again from onMessageEvent after a login.
     */
    private void updateGuideView() {
        if (!UserDataManager.isLogin(null)) {
            GuidePublishTv.setText("你完成了一个很棒的视频！小她 为你准备了丰厚奖励，登录后发 布视频领取！");
            guideToLogin.setVisibility(View.VISIBLE);
            publishBtn.setVisibility(View.GONE);
            videoSaveTv.setText("保存到相册");
            GuidePublishTv.setTextColor(getResources().getColor(R.color.col333333));
            GuidePublishLay.setBackgroundResource(R.drawable.icon_guide_pub);
        } else {
            GuidePublishTv.setText("你完成了一个很棒的视频，赶快 炫耀一下吧！");
            guideToLogin.setVisibility(View.GONE);
            publishBtn.setVisibility(View.VISIBLE);
            videoSaveTv.setText("保存到作品集");
            GuidePublishLay.setBackgroundResource(R.drawable.icon_black_bg);
            GuidePublishTv.setTextColor(getResources().getColor(R.color.white));
        }
        // Restarts the bounce on each call, so the refresh after login replaces the running
        // animation.
        startBlinkAnimation(GuidePublishLay);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path");
        projectJsonPath = intent.getStringExtra("project_json_path");
        circleId = intent.getStringExtra("BUNDLE_KEY_VEDIO_CIRID");
        squareId = intent.getStringExtra("BUNDLE_KEY_VEDIO_SQUARE_ID");
        circleName = intent.getStringExtra("BUNDLE_KEY_VEDIO_CIRNAME");
        // If the extra is missing, videoParam stays null.
        if (null != intent.getSerializableExtra("video_param")) {
            videoParam = (AliyunVideoParam) intent.getSerializableExtra("video_param");
        }
        moodText = intent.getStringExtra("BUNDLE_KEY_VEDIO_MOODTEXT");

    }

    private void initLrcView() {
        lrcView.setVisibility(View.VISIBLE);
        if(!StringUtil.isEmpty(moodText)){
            textColor = "#ffffff";
        }

        // Lyrics load after a 500 ms delay, and the color is applied before loadLrc. The regex
        // folds stacked time tags into one: "[00:01.00][00:02.00]hi" matches "][00:02.00]" and
        // becomes "[00:01.00]hi", so each line keeps only its first tag.
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                if(textColor != null){
                    lrcView.setCurrentColor(Color.parseColor(textColor));
                }
                lrcView.loadLrc(LocalPortliosVideoManager.formatLyric(moodText).replaceAll("\\]\\[.*?\\]","]"));
            }
        },500);
    }

    /**
     * Reuses the passed project config, or imports videoPath as a single clip from 0 to 3,600,000
     * ms (one hour) and writes a config. If no config results, or the editor cannot be built, it
     * shows a toast, deletes the recorded file and finishes. The early return then leaves editor
     * null.
     */
    private void initEditor() {
        // 创建视频编辑器
        if (null == projectJsonPath) {
            // 创建一个AliyunIImport对象，导入配置以及媒体文件
            AliyunIImport asset = AliyunImportCreator.getImportInstance(this);
            // 设置导入视频的信息
            asset.setVideoParam(videoParam);
            // 添加要导入的视频，图片等媒体资源
            asset.addMediaClip(new AliyunVideoClip.Builder()
                    .source(videoPath)
                    .startTime(0)
                    .endTime(1 * 60 * 60 * 1000)
                    .build());
            // 生成项目配置文件，失败时返回null
            projectJsonPath = asset.generateProjectConfigure();
        }

        // With no config path, editor stays null and the check below ends the activity.
        if (projectJsonPath != null) {
            // 创建播放器
            editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(
                    new File(projectJsonPath)),
                    new EditorCallBack() {
                        @Override
                        public void onError(int errorCode) {
                            //播放器遇到错误时会回调.
                            LogUtil.debug("mAliyunIPlayer", "-----onError，errorCode="
                                    + errorCode);
                            // The callback may arrive off the UI thread, so showing the toast is
                            // posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (errorCode) {
                                        case -100002:
                                            // 不支持的视频格式
                                            ToastUtil.show(R.string.not_supported_video);
                                            break;

                                        case -100016:
                                            // 不支持的像素格式
                                            ToastUtil.show(R.string.not_supported_pixel_format);
                                            break;

                                        case -100003:
                                            // 不支持的音频格式
                                            ToastUtil.show(R.string.not_supported_audio);
                                            break;

                                        default:
                                            //无法识别错误
                                            ToastUtil.show(R.string.play_video_error);
                                            break;
                                    }
                                }
                            });
                        }

                        // Loops playback by replaying on each end, unless the activity is already
                        // finishing.
                        @Override
                        public void onEnd(int startPts) {
                            //当播放到结尾时会回调，循环播放
                            if (isFinishing()) {
                                return;
                            }
                            LogUtil.debug("mAliyunIPlayer", "-->onPlayCompleted");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // onDestroy can null the editor between the callback and this
                                    // UI-thread run.
                                    if (editor != null) {
                                        editor.replay();
                                        handler.post(lrcUpdater);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPlayProgress(long playTime, long streamPlayTime) {
                            //播放进度回调
                        }

                        @Override
                        public void onDataReady() {
                            //本地视频编辑器异步操作的实现,回调函数
                        }

                        @Override
                        public int onTextureRender(int textId, int surfaceWidth, int surfaceHeight) {
                            //渲染视频纹理的回调函数
                            return 0;
                        }

                        // Returns the incoming texture id unchanged, so no custom rendering is
                        // added.
                        @Override
                        public int onCustomRender(int textId, int surfaceWidth, int surfaceHeight) {
                            //自定义渲染视频纹理的回调函数
                            return textId;
                        }
                    });
        }

        // On failure the recorded file is deleted, so the video cannot be retried from this
        // screen.
        if (null == editor) {
            ToastUtil.show("视频编辑器初始化失败");
            FileUtils.deleteFile(videoPath);
            finish();
            return;
        }

        // adjustSurfaceHeight reads editor.getRotation(), so it runs only after the editor exists
        // and is initialised.
        editor.init(mSurfaceView, getApplicationContext());
        // 设置音量
        editor.setVolume(100);
        // 设置显示模式
        editor.setDisplayMode(videoParam.getScaleMode());
        // 重新计算显示区域的高度
        adjustSurfaceHeight();

        // 开始播放
        editor.play();
        handler.post(lrcUpdater);
    }

    /**
     * Sizes the surface from the output size and rotation. For 720x1280 at rotation 0: ratio
     * 1280/720≈1.78, not below 1.5, so height is MATCH_PARENT. For 720x720: ratio 1, so height =
     * 720·screenWidth/720 = screenWidth. At rotation 90 with 720x1280, width and height swap to
     * 1280x720, and on a 1080 screen the height is round(720·1080/1280) = round(607.5) = 608.
     */
    private void adjustSurfaceHeight() {
        if (null == videoParam) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        //请注意，要获取editor.getRotation()方法的返回值；
        int rotation = editor.getRotation();
        int outputWidth = videoParam.getOutputWidth();
        int outputHeight = videoParam.getOutputHeight();
        // The expression below swaps without a temp variable. Java evaluates left to right, so it
        // takes oldH^oldW, then assigns outputWidth = oldH, giving oldH^oldW^oldH = oldW in
        // outputHeight.
        if (rotation == 90 || rotation == 270) {
            //交换width与height
            outputHeight = outputHeight ^ outputWidth ^ (outputWidth = outputHeight);
        }
        // Long side over short side, so the ratio is at least 1 in either orientation.
        float quotient = outputWidth >= outputHeight ? ((float) outputWidth) / outputHeight : ((float) outputHeight) / outputWidth;
        // Near-square videos, and all rotated ones, get a height scaled to screen width. Tall
        // unrotated ones fill the parent.
        if (quotient < 1.5
                || rotation == 90 || rotation == 270) {
            //按屏幕宽度等比计算高度
            layoutParams.height = Math.round((float) outputHeight * TapaiApplication.getInstance().getScreenWidth() / outputWidth);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Asks for one frame at time 800, cropped from the middle and filled to the output size. The
     * first non-null frame is saved as a JPEG under VideoPublishActivity.pubVideoCoverDir, named
     * by getCoverFileName. coverPath then points to it.
     */
    private void requestThumbnail() {
        if (null == thumbnailFetcher) {
            thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        }
        thumbnailFetcher.addVideoSource(videoPath);
        thumbnailFetcher.setParameters(videoParam.getOutputWidth(), videoParam.getOutputHeight(),
                AliyunIThumbnailFetcher.CropMode.Mediate,
                VideoDisplayMode.FILL, 1);
        thumbnailFetcher.requestThumbnailImage(new long[]{800}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, long time) {
                //首次拿到非空帧时保存为封面
                if (null != bitmap) {
                    // Writes only while no usable cover exists, so later callbacks do not
                    // overwrite the first saved frame.
                    if(BitmapUtils.isInvalidImage(coverPath)){
                        BitmapUtils.saveBitmap(bitmap, VideoPublishActivity.pubVideoCoverDir, getCoverFileName());
                        coverPath = VideoPublishActivity.pubVideoCoverDir + getCoverFileName();
                    }
                }
            }

            @Override
            public void onError(int errorMsg) {
                //当获取缩略图出错时，会回调此方法
            }
        });
    }

    /**
     * Named from the MD5 of videoPath, so the same path always maps to the same cover file.
     */
    private String getCoverFileName(){
        return EncryptUtil.md5(videoPath) + ".jpg";
    }

    /**
     * Created during construction on the main thread, so it uses the main looper and lrcUpdater
     * may touch views.
     */
    private Handler handler = new Handler();

    /**
     * While playing, it divides the editor position by 1000 before handing it to the lyric view
     * (5,000,000 becomes 5000). It reschedules itself every 300 ms whether or not playback runs,
     * so it stops only when removeCallbacks is called.
     */
    private Runnable lrcUpdater = new Runnable() {
        @Override
        public void run() {
            if (editor.isPlaying()) {
                long pts = editor.getCurrentPlayPosition() / 1000;
                lrcView.updateTime(pts);
            }
            handler.postDelayed(this, 300);

        }
    };

    @OnClick({R.id.push_record_back,
            R.id.video_save,
            R.id.guideToLogin,
            R.id.toHomeTv,
            R.id.publishBtn,
    })
    public void onViewClicked(View view) {
        // Back deletes the recorded file before finishing. toHomeTv saves first, then asks
        // ActivityManager to finish down to MainActivity.
        switch (view.getId()) {
            case R.id.push_record_back:
                FileUtils.deleteFile(videoPath);
                finish();
                break;
            case R.id.video_save:
                saveVideoToAlbum();
                break;

            case R.id.guideToLogin:
                // The login result comes back through onMessageEvent, not through an activity
                // result.
                BaseActivity.start2(this, LoginActivity.class);
                break;
            case R.id.toHomeTv:
                saveVideoToAlbum();
                ActivityManager.getInstance().finishToActivity(MainActivity.class);
                break;
            case R.id.publishBtn:
                publishVideo(videoPath);
                break;
        }
    }


    /**
     * Both branches differ only in the final flag, which carries the current login state.
     */
    private void saveVideoToAlbum() {
        if (UserDataManager.isLogin(null)) {
            LocalPortliosVideoManager.saveVideoPortlios2(videoPath, circleId, moodText,"",true);
        } else {
            LocalPortliosVideoManager.saveVideoPortlios2(videoPath, circleId, moodText,"",false);
        }
    }

    private void publishVideo(String currentVideoPath) {
        if (!canPublish()) return;
        publish(currentVideoPath);
    }

    private void publish(String currentVideoPath) {
        // circleId null becomes an empty string. The duration is taken from the editor at publish
        // time and passed as text.
        VideoPublishParam param = new VideoPublishParam(
                currentVideoPath,
                coverPath,
                null,
                -1,
                circleId == null? "" : circleId, circleName, "0",
                null,
                "1",
                moodText,
                null,
                editor.getDuration() + "",
                null,
                false,
                null,
                "1",
                "",
                "",
                "0");
        // squareId is not a constructor argument, so it is set on the param afterwards.
        param.uploadId = squareId;
        LogUtil.error("发视频","-------NewGuidePublishActivity---------");
        PublishManager.getInstance().publishVideo(param);
        // Publishing is handed to PublishManager, and the screen unwinds to MainActivity without
        // waiting for it.
        ActivityManager.getInstance().finishToActivity(MainActivity.class);
    }

    /**
     * Checks run in order, and the first failure shows its toast. coverPath is assigned only by
     * the thumbnail callback, so the cover check depends on that callback having run.
     */
    private boolean canPublish() {
        if (StringUtil.isEmpty(moodText)) {
            ToastUtil.show("语音未识别或您未说话");
            return false;
        }
        if(BitmapUtils.isInvalidImage(coverPath)){
            ToastUtil.show("无效的视频封面");
            return false;
        }

        return true;
    }

    /**
     * Delivered on the main thread, so views can be updated directly. After a successful login it
     * refreshes the banner and tries publishing, which still passes through canPublish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.success) {
            updateGuideView();
            if (videoPath != null) {
                publishVideo(videoPath);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the lyric loop while the screen is not in front.
        handler.removeCallbacks(lrcUpdater);
        if (editor.isPlaying()) {
            editor.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (editor.isPlaying()) {
            try {
                editor.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing lrcUpdater stops the handler from re-posting. Nulling editor makes a pending
        // onEnd UI run skip its replay.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(lrcUpdater);
        if (null != editor) {
            editor.onDestroy();
            editor = null;
        }
        if (null != thumbnailFetcher) {
            thumbnailFetcher.release();
        }
        super.onDestroy();
    }

    /**
     * Moves the view down by 5% of its own height over 500 ms, then back, linearly and endlessly.
     */
    private void startBlinkAnimation(View view) {

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.05f);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        // Apply the animation to the view
        if (view != null)
            view.startAnimation(translateAnimation);
    }

}

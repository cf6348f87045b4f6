/*
 * Previews a recorded or imported video in the video editor SDK and lets the user add background
 * music, an MV effect, a cover frame with overlaid text, a description and an anonymous flag
 * before posting it. start() packs the inputs into intent extras, and initViews reads them back,
 * builds the editor from a project JSON (generating one when none is given), sizes the preview,
 * starts looped playback and starts a 300 ms lyric ticker. The music panel callbacks and the MV
 * dialog feed applyMusicConfig and applyMvEffect, which reset and re-apply editor effects and
 * record what was applied in musicApplied, selectedMusicConfig and mvEffectInfo. On publish,
 * startPublish first makes sure a cover exists, and composeAndPublish then either copies the
 * source file untouched when no music or MV was applied, or composes a new file. publish() hands
 * the result to PublishManager and closes back to the screen that matches the target.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.editor.EffectType;
import com.aliyun.editor.NativeEditor;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.modules.alivideo.utils.DLCommUtils;
import com.ixrotro.android.tapai.modules.download.music.MusicDownloadManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.EffectInfo;
import com.ixrotro.android.tapai.ui.custom.video.utils.VideoUtils;
import com.ixrotro.android.tapai.ui.custom.views.EditCoverBar;
import com.ixrotro.android.tapai.ui.custom.views.VideoPublishMusicSelectView;
import com.ixrotro.android.tapai.ui.custom.widget.DragLinearLayout;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.SelectMVDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.KeyboardStatusDetector;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ReflectUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ValueAnitmaterUtils;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.RectangleShape;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import me.wcy.lrcview.LrcView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the whole publish flow; the flags composing, musicApplied, coverEdited and
 * textDragged, set by the handlers below, decide which path publishing and leaving the screen
 * take.
 */
public class VideoPublishActivity extends BaseActivity {

    /**
     * Cover images are written here under the name from buildCoverFileName, so covers made again
     * from the same path overwrite the earlier file.
     */
    public static final String pubVideoCoverDir = AppConstant.cacheDir + "/pubVideoCover/";
    @BindView(R.id.addTextLayer)
    DragLinearLayout addTextLayer;

    /**
     * Created in setupEditor and set back to null in onDestroy; most methods call it without a
     * null check, so they depend on initViews having got past setupEditor.
     */
    private AliyunIEditor editor;
    @BindView(R.id.editCoverBar)
    EditCoverBar editCoverBar;
    @BindView(R.id.dragLayout)
    FrameLayout dragLayout;
    @BindView(R.id.bottomLay)
    ViewGroup bottomLay;
    @BindView(R.id.topbarLay)
    ViewGroup topbarLay;
    @BindView(R.id.btm_music_lay)
    VideoPublishMusicSelectView btmMusicLay;
    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.video_view)
    TextureView mDisplayView;
    @BindView(R.id.addText)
    EditText addText;
    @BindView(R.id.clearBtn)
    View clearBtn;
    @BindView(R.id.hidden)
    TextView hidden;
    @BindView(R.id.lrcView)
    LrcView lrcView;
    @BindView(R.id.video_save)
    TextView videoSaveTv;
    private int videoWidth;
    private int videoHeight;
    /**
     * Editor duration read in initListeners; the cover bar's 0..1 progress is multiplied by it to
     * get seek positions.
     */
    private long duration;
    private MaterialDialog materialDialog;
    private AliyunIThumbnailFetcher thumbnailFetcher;
    /**
     * Null until a cover is chosen, fetched or composed; startPublish uses null to decide that a
     * frame must be fetched first.
     */
    private String coverPath;
    private AliyunVideoParam videoParam;
    private String projectJsonPath; // 工程文件
    private String videoPath;
    private ProgressDialog progressDialog;
    /**
     * Set to true only after editor.compose() has returned; the completion callback publishes only
     * while it is still true, and finish() deletes the output while it is true.
     */
    private boolean composing;
    private String composePath;
    /**
     * "1" makes hasMood() true no matter what moodText holds; loadSquareParams overwrites it from
     * the saved mood info or from the intent.
     */
    private String isRecord = "0";
    private String filterType; // 滤镜类型
    private String moodText; // 心情文字
    private String videoDesc; // 视频描述
    private String circleId; // 圈子id
    private String circleName; // 圈子name
    private boolean anonymous; // 是否匿名
    private String anonymousName; // 匿名名称
    private String editedMoodText; // 封面编辑的文字
    @BindView(R.id.asnonymous_tv)
    TextView asnonymousTv;
    @BindView(R.id.publishBtn)
    ImageView publishBtn;
    @BindView(R.id.push_record_back)
    TextView pushRecordBack;
    private String imageType; // 封面图片类型
    private String sourceType; // 数据来源
    private String imageInfo; // 图片信息
    private String squareId, squareName; // 广场id，名称

    private String fromWhere;
    /**
     * Stays "0" unless imageInfo carries an "mv_id" field or applyMvEffect runs; it is sent with
     * the publish request.
     */
    private String mvId = "0";

    private boolean isLandscape; // 横屏模式

    /**
     * Puts every argument into its own extra key, and loadIntentParams and loadSquareParams read
     * them back under the same keys; a fromWhere of "3" later makes publish return to
     * FaceMVMakerActivity when there is no circle.
     */
    public static void start(Context context, AliyunVideoParam videoParam, String videoPath, String projectJsonPath,
                             String isRecord, String moodText, String circleId, String circleName, String filterType, boolean isLan,
                             String sourceType, String imageInfo, String squareId, String squareName, String fromWhere) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra("video_param", videoParam);
        intent.putExtra("project_json_path", projectJsonPath);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("KEY_TEMP_IS_RECODR", isRecord);
        intent.putExtra("BUNDLE_KEY_VEDIO_CIRID", circleId);
        intent.putExtra("BUNDLE_KEY_VEDIO_CIRNAME", circleName);
        intent.putExtra("BUNDLE_KEY_VEDIO_MOODTEXT", moodText);
        intent.putExtra("BUNDLE_KEY_VEDIO_FILTERTYPE", filterType);
        intent.putExtra("BUNDLE_KEY_VEDIO_ISLAN", isLan);
        intent.putExtra("BUNDLE_KEY_VEDIO_SOURCETYPE", sourceType);
        intent.putExtra("BUNDLE_KEY_VEDIO_IMAGEINFO", imageInfo);
        intent.putExtra("BUNDLE_KEY_VEDIO_SQUARE_ID", squareId);
        intent.putExtra("BUNDLE_KEY_VEDIO_SQUARE_NAME", squareName);
        intent.putExtra("BUNDLE_FROM_WHERE", fromWhere);
        context.startActivity(intent);
    }

    /**
     * Same extras as the other start() but without BUNDLE_FROM_WHERE, so fromWhere reads as null
     * and publish never chooses FaceMVMakerActivity.
     */
    public static void start(Context context, AliyunVideoParam videoParam, String videoPath, String projectJsonPath,
                             String isRecord, String moodText, String circleId, String circName, String filterType, boolean isLan,
                             String sourceType, String imageInfo, String squareId, String squareName) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra("video_param", videoParam);
        intent.putExtra("project_json_path", projectJsonPath);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("KEY_TEMP_IS_RECODR", isRecord);
        intent.putExtra("BUNDLE_KEY_VEDIO_CIRID", circleId);
        intent.putExtra("BUNDLE_KEY_VEDIO_CIRNAME", circName);
        intent.putExtra("BUNDLE_KEY_VEDIO_MOODTEXT", moodText);
        intent.putExtra("BUNDLE_KEY_VEDIO_FILTERTYPE", filterType);
        intent.putExtra("BUNDLE_KEY_VEDIO_ISLAN", isLan);
        intent.putExtra("BUNDLE_KEY_VEDIO_SOURCETYPE", sourceType);
        intent.putExtra("BUNDLE_KEY_VEDIO_IMAGEINFO", imageInfo);
        intent.putExtra("BUNDLE_KEY_VEDIO_SQUARE_ID", squareId);
        intent.putExtra("BUNDLE_KEY_VEDIO_SQUARE_NAME", squareName);
        context.startActivity(intent);
    }

    /**
     * Reads the video source, face and MV data and then builds or adjusts videoParam so the output
     * keeps the source aspect ratio; any exception reaches the catch in initViews, which shows a
     * toast and finishes.
     */
    private void loadIntentParams() throws IOException {
        Intent intent = getIntent();
        isLandscape = intent.getBooleanExtra("BUNDLE_KEY_VEDIO_ISLAN", false);
        projectJsonPath = intent.getStringExtra("project_json_path");
        videoPath = intent.getStringExtra("video_path");
        sourceType = intent.getStringExtra("BUNDLE_KEY_VEDIO_SOURCETYPE");
        imageInfo = intent.getStringExtra("BUNDLE_KEY_VEDIO_IMAGEINFO");

        //兼容没有设置来源是本地视频的视频
        if(!"1".equals(sourceType)) {
            // A video in the app directory that has stored face parameters is treated as source
            // "1" even when the caller passed no source type, and those parameters are serialized
            // with Gson into imageInfo.
            if(LocalPortliosVideoManager.isInAppDir(videoPath) && LocalPortliosVideoManager.hasFaceParams(videoPath)) {
                sourceType = "1";
                Gson gson = new Gson();
                imageInfo = gson.toJson(LocalPortliosVideoManager.loadFaceParams(videoPath));
            }
        }

        if(!TextUtils.isEmpty(imageInfo)){
            // A missing or non-string "mv_id" throws JSONException, which is only printed, so mvId
            // keeps its earlier value.
            try {
                JSONObject imageJsonObject = new JSONObject(imageInfo);
                mvId = imageJsonObject.getString("mv_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //视频显示的高
        int[] videoSizeArray = VideoUtils.getVideoSize(getApplication(), videoPath);
        // Height the video takes when scaled to screen width, in integer math: a 720x1280 source
        // on a 1080 wide screen gives 1280*1080/720 = 1920.
        int viewH = (videoSizeArray[1] * TapaiApplication.getInstance().getScreenWidth()) / videoSizeArray[0];
        //屏幕高度
        int matchH = DeviceUtil.getScreenHeight() - DeviceUtil.getStatusBarHeight(getApplication());
        LogUtil.debug(logTag, "====>Match page heigth=" + matchH + ", Video showH=" + viewH);

        //设定从本地选择的视频输出宽度按照原比例缩放
        if (intent.getSerializableExtra("video_param") != null) {
            videoParam = (AliyunVideoParam) intent.getSerializableExtra("video_param");
        } else {
            isLandscape = videoSizeArray[0] >= videoSizeArray[1];
            videoParam = VideoRecordManager.getInstance().getVideoParam(isLandscape);
        }

        // The output height is forced to the source aspect ratio, changing the param object
        // itself: an output width of 540 with a 720x1280 source gives 540*1280/720 = 960.
        int outH = videoParam.getOutputWidth() * videoSizeArray[1] / videoSizeArray[0];
        videoParam.setOutputHeight(outH);

        // When the scaled video is at least as tall as the screen below the status bar (for
        // example 1920 against 1800) the display mode becomes SCALE; otherwise the mode already in
        // the param is kept.
        if (viewH >= matchH) {
            videoParam.setScaleMode(VideoDisplayMode.SCALE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole activity, so preview and composing aren't cut off
        // by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews() {
        pageName = "发布视频";
        // Order matters: setupEditor needs videoParam and videoPath from the two loaders, and the
        // size reads and listeners below need the editor; any exception shows a toast and closes
        // the page.
        try {
            loadIntentParams(); // 加载输入参数
            loadSquareParams(); // 加载广场参数

            // editor 初始化
            setupEditor();

            // 歌词滚动隐藏/显示
            boolean moodEmpty = hasMood();
            // 是否显示
            updateMusicViews(moodEmpty);
            updateLrcVisibility(moodEmpty);
            videoMusicIm.setSelected(false);
            videoMusicIm.setActivated(true);

            // 初始化音乐选择控件
            btmMusicLay.slideToMode(2, false);
            btmMusicLay.setVideoEditConfigCallback(musicCallback);

            //视频显示的宽高
            videoWidth = editor.getVideoWidth();
            videoHeight = editor.getVideoHeight();
            // If the editor reports zero, the surface view's current size is used instead;
            // adjustLayout later divides by videoWidth.
            videoWidth = videoWidth > 0 ? videoWidth : mSurfaceView.getWidth();
            videoHeight = videoHeight > 0 ? videoHeight : mSurfaceView.getHeight();

            // 获取缩略图生成器
            initThumbnailFetcher();

            // 事件初始化
            initListeners();

            //显示音乐模块
            if (isMusicLayHidden()) videoMusicLay.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("页面初始化失败");
            finish();
        }
    }

    /**
     * Reads the square, circle and origin extras; for a video saved in the app directory with a
     * mood file, the saved record flag, filter and mood text replace the intent values and the
     * save button shows as saved.
     */
    private void loadSquareParams() {
        squareId = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_SQUARE_ID");
        squareName = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_SQUARE_NAME");
        fromWhere = getIntent().getStringExtra("BUNDLE_FROM_WHERE");

        circleId = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_CIRID");
        circleName = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_CIRNAME");

        if (LocalPortliosVideoManager.isInAppDir(videoPath) && LocalPortliosVideoManager.hasMoodFile(videoPath)) {
            videoSaveTv.setSelected(true); //是否已保存
            LocalPortliosVideoManager.MoodInfo moodInfo = LocalPortliosVideoManager.loadMoodInfo(videoPath);
            isRecord = "1";
            filterType = moodInfo.getFilterType();
            moodText = moodInfo.getMood();
            //若广场没有传入CircleId就从视频缓存的信息中获取
            if (circleId == null) circleId = moodInfo.getCirId();
        } else {
            videoSaveTv.setSelected(false);
            isRecord = getIntent().getStringExtra("KEY_TEMP_IS_RECODR");
            filterType = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_FILTERTYPE");
            moodText = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_MOODTEXT");
        }
        LogUtil.debug(logTag, "=====>心情文字：\n" + moodText);
    }

    /**
     * 歌词滚动隐藏/显示
     */
    private void updateLrcVisibility(boolean moodEmpty) {
        if (moodEmpty) {
            asnonymousTv.setVisibility(View.VISIBLE);
            lrcView.setVisibility(View.VISIBLE);
            fetchAnonymousName();
            if (!StringUtil.isEmpty(moodText)) {
                moodTextColor = "#ffffff";
            }
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    if (null != moodTextColor)
                        lrcView.setCurrentColor(Color.parseColor(moodTextColor));
                    // The regex collapses runs of timestamps so each line keeps only its first
                    // one: "[00:01][00:05]text" becomes "[00:01]text".
                    lrcView.loadLrc(LocalPortliosVideoManager.formatLyric(moodText).replaceAll("\\]\\[.*?\\]", "]"));
                }
            }, 500);
        } else {
            asnonymousTv.setVisibility(View.GONE);
            lrcView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否有心情文字标识
     */
    private boolean hasMood() {
        // Mood counts as present when the record flag is "1" or moodText is non-empty; the cover
        // button and checkPublishable both branch on this.
        return isRecord.equals("1") || !StringUtil.isEmpty(moodText);
    }

    /**
     * 显示或者隐藏
     */
    private void updateMusicViews(boolean hasMood) {
        // Both branches show the music entry; with a mood the description entry is hidden, the
        // cover entry is hidden too when there is no mood text, and the music guide may appear.
        if (hasMood) {
            videoMusicLay.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(moodText)) videoCoverTv.setVisibility(View.GONE);
            videoDeseTv.setVisibility(View.GONE);
            //显示自定义音乐指引
            showGuide();
        } else {
            videoMusicLay.setVisibility(View.VISIBLE);
            videoDeseTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * editor 初始化
     */
    private void setupEditor() {
        String path = null;
        if (projectJsonPath == null) {
            try {
                AliyunIImport importor = AliyunImportCreator.getImportInstance(getApplication());
                //设置分辨率
                importor.setVideoParam(videoParam);
                //添加视频
                importor.addMediaClip(new AliyunVideoClip.Builder().source(videoPath).startTime(0).endTime(3600 * 1000).build());
                // 生成json配置文件
                path = importor.generateProjectConfigure();
            } catch (Exception e) {
                // A failed import only logs, leaving path null, which leads to the "editor failed"
                // toast below.
                LogUtil.debug(logTag, e);
            }
        } else {
            path = projectJsonPath;
        }

        if (path != null)
            editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(path)), editorCallback);

        if (editor == null) {
            ToastUtil.show("视频编辑器初始化失败");
            finish();
            return;
        }
        editor.init(mSurfaceView, getApplicationContext());
        editor.setDisplayMode(videoParam.getScaleMode());

        // 声音
        editor.setVolume(66);
        editor.setFillBackgroundColor(Color.BLACK);
        adjustSurfaceLayout();
        playPreview();
        handler.post(progressUpdater);
    }

    /**
     * 调整预览视频宽高
     */
    private void adjustSurfaceLayout() {
        if (videoParam == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        //恒定设定宽度显示,调整高度为最大
        int rotation = editor.getRotation();
        int contentWidth = videoParam.getOutputWidth();
        int contentHeight = videoParam.getOutputHeight();
        if (rotation == 90 || rotation == 270) {
            int tempWidth = contentWidth;
            contentWidth = contentHeight;
            contentHeight = tempWidth;
        }
        float ratio = contentWidth >= contentHeight ? contentWidth * 1.0f / contentHeight : contentHeight * 1.0f / contentWidth;
        if (ratio < 1.5 || rotation == 90 || rotation == 270) {
            lp.height = Math.round((float) contentHeight * TapaiApplication.getInstance().getScreenWidth() / contentWidth);
        } else {
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mSurfaceView.setLayoutParams(lp);
    }

    private boolean isLandscape() {
        return isLandscape;
    }

    /**
     * A non-null path is stored at once; null starts an asynchronous fetch of the frame at 1000,
     * and coverPath changes only when that thumbnail is saved.
     */
    private void setCoverPath(String path) {
        if (path != null) {
            coverPath = path;
        } else {
            fetchThumbnail(1000, null);
        }
    }

    /**
     * Renders one frame at the given time at the source's own size, swapped for 90 or 270 degree
     * rotation so the thumbnail matches what is displayed; if the file can't be opened it returns
     * without calling either callback method.
     */
    private void fetchThumbnail(long time, AliyunIThumbnailFetcher.OnThumbnailCompletion callback) {
        if (videoPath == null) return;
        //edit cover
        initThumbnailFetcher();

        //revise output size to equals of input video.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
        } catch (IllegalArgumentException e) {
            try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }
            return;
        }
        // 原视频大小
        int[] videoSourceSize = VideoUtils.getSourceSize(getBaseContext(), mediaMetadataRetriever);
        int rotation = VideoUtils.getRotation(mediaMetadataRetriever);
        try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }

        int outWidth = videoSourceSize[0];
        int outHeight = videoSourceSize[1];

        if (rotation == 90 || rotation == 270) {
            outWidth = videoSourceSize[1];
            outHeight = videoSourceSize[0];
        }

        thumbnailFetcher.setParameters(outWidth, outHeight, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.FILL, 1);
        // With a callback, the bitmap or error is passed on; without one, a non-null bitmap is
        // saved to the cover directory and becomes coverPath, and errors are dropped.
        thumbnailFetcher.requestThumbnailImage(new long[]{time}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, long time) {
                if (callback != null) {
                    callback.onThumbnailReady(bitmap, time);
                } else {
                    if (bitmap != null) {
                        String coverPathName = buildCoverFileName(videoPath);
                        BitmapUtils.saveBitmap(bitmap, pubVideoCoverDir, coverPathName);
                        coverPath = pubVideoCoverDir + coverPathName;
                    }
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }

    // 封面

    /**
     * 获取缩图生成器
     */
    private void initThumbnailFetcher() {
        if (thumbnailFetcher != null) return;

        // 缩略图生成器
        thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();

        // 初始化
        if (projectJsonPath == null) {
            thumbnailFetcher.addVideoSource(videoPath);
        } else {
            thumbnailFetcher.fromConfigJson(projectJsonPath);
        }
    }

    @Override
    protected void goBack() {
        //如果是视频剪辑则直接返回
        if (LocalPortliosVideoManager.isInAppDir(videoPath)) {
            if ("1".equals(sourceType)) {
                LocalPortliosVideoManager.saveFaceParams(imageInfo, videoPath);
            }
            finish();
        } else if (shouldSkipExitDialog()) {
            if ("1".equals(sourceType)) {
                LocalPortliosVideoManager.saveFaceParams(imageInfo, videoPath);
                LocalPortliosVideoManager.saveVideoPortlios2(videoPath, circleId, moodText, filterType, true);
            }
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * True only when no text was confirmed on the cover and the post is either anonymous or
     * unedited (no cover chosen, no description, no music); for example a non-anonymous post with
     * a description returns false.
     */
    private boolean shouldSkipExitDialog() {
        return !textDragged && (anonymous || (!videoCoverTv.isSelected() && TextUtils.isEmpty(videoDesc)
                && !musicApplied));
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // The first button only dismisses; the second finishes the activity, which also runs the
        // cleanup in finish().
        materialDialog = DialogUtil.createMaterialDialog(this, null, "退出视频编辑？")
                .showAnim(new ZoomInEnter().duration(300L))
                .dismissAnim(null).contentTextSize(18.0F).contentTextColor(getResources().getColor(R.color.col333333));
        materialDialog.btnText(new String[]{"取消", "退出"});
        materialDialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                materialDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                VideoPublishActivity.this.finish();
            }
        }});
        try {
            materialDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 获取匿名名称
     */
    private void fetchAnonymousName() {
        // Requests a server-generated name and shows it on the toggle; if the field is missing the
        // JSONException is swallowed and anonymousName stays null, which is what publish then
        // sends.
        BaseRequestParams anonymousParams = new BaseRequestParams("/V1/Video/anonymous_name", ResultType.JsonObj, logTag);
        HttpDataProviderImpl.SINGLETON.request(anonymousParams, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, Map<String, Object> extraData) {
                super.onSuccess(statusCode, response, extraData);
                try {
                    anonymousName = response.getString("anonymous_name");
                    asnonymousTv.setText("匿名：(" + anonymousName + ")");
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Click hub for the page; the cover entry opens VideoCoverActivity when there is a mood and
     * otherwise enters in-place cover editing through restoreCoverEdit.
     */
    @OnClick({R.id.push_record_back, R.id.video_deseTv, R.id.videoPublish_llSelectSticker, R.id.video_musicLay, R.id.video_coverTv, R.id.anonymous_tv, R.id.publishBtn, R.id.video_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.push_record_back: //返回
                goBack();
                break;
            case R.id.video_musicLay:
                toggleMusic();
                break;
            case R.id.video_deseTv:
                openDescEditor();
                break;
            case R.id.videoPublish_llSelectSticker: //选择特效
                if (guideView != null && guideView.isShowing()) guideView.hide();
                openMvDialog();
                break;
            case R.id.video_coverTv:
                if (hasMood()) {
                    openCoverEditor();
                } else {
                    restoreCoverEdit();
                }
                break;
            case R.id.anonymous_tv: //匿名发布
                // Toggles the anonymous flag, whose current value goes into the publish request
                // and shouldSkipExitDialog, and swaps the publish button image to match.
                if (anonymous) {
                    asnonymousTv.setSelected(false);
                    anonymous = false;
                    publishBtn.setBackgroundResource(R.drawable.video_push);
                } else {
                    asnonymousTv.setSelected(true);
                    anonymous = true;
                    publishBtn.setBackgroundResource(R.drawable.video_niming_push);
                }
                break;
            case R.id.publishBtn: //发布视频
                startPublish();
                break;
            case R.id.video_save:
                // Marks the video as saved and stores it with the current circle, mood and filter
                // so it can be reopened later.
                videoSaveTv.setSelected(true);
                //缓存到封面数据
                LocalPortliosVideoManager.saveVideoPortlios2(videoPath, circleId, moodText, filterType, true);
                break;
        }
    }

    /**
     * Checks again, builds the request from the screen state and queues it with PublishManager,
     * then closes back to a target screen: no circle goes to FaceMVMakerActivity when fromWhere is
     * "3" or MainActivity otherwise, and a circle id goes to CircleDetailActivity.
     */
    private void publish(String path) {

        if (!checkPublishable()) {
            return;
        }

        VideoPublishParam param = new VideoPublishParam(
                path,
                coverPath,
                videoDesc == null ? "" : videoDesc, -1, //默认标签id为空
                circleId == null ? "" : circleId,
                circleName,
                anonymous ? "1" : "0",
                anonymousName,
                isRecord,
                moodText,
                filterType,
                "" + editor.getDuration(),
                editedMoodText,
                coverEdited, // 编辑器中是否编辑了封面
                imageType, //图片类型
                "0",
                sourceType,
                imageInfo,
                mvId
        );
        // The square id and name are carried in the param's uploadId and userId fields.
        param.uploadId = squareId;
        param.userId = squareName;
        LogUtil.error("发视频", "-------VideoPublishActivity---------" + StringUtil.isEmpty(circleId) + "13".equals(squareId) + "==fromWhere" + fromWhere);
        PublishManager.getInstance().publishVideo(param);

        Class jumpClass;
        if (StringUtil.isEmpty(circleId)) { //发布到广场
            //如果是来自于人脸拍摄
            if ("3".equals(fromWhere)) {
                jumpClass = FaceMVMakerActivity.class;
            } else {
                jumpClass = MainActivity.class;
            }
        } else {
            //发布到圈子
            jumpClass = CircleDetailActivity.class;
        }
        ActivityManager.getInstance().finishToActivity(jumpClass);
    }

    /**
     * 封面名称
     */
    private String buildCoverFileName(String videoPath) {
        return EncryptUtil.md5(videoPath) + ".jpg";
    }

    /**
     * 是否能发布
     */
    private boolean checkPublishable() {
        if (hasMood() && StringUtil.isEmpty(moodText)) {
            ToastUtil.show("语音未识别或您未说话");
            return false;
        }

        if (BitmapUtils.isInvalidImage(coverPath)) {
            ToastUtil.show("无效的视频封面");
            return false;
        }

        return true;
    }

    /**
     * Null until updateLrcVisibility sets white for non-empty mood text; the lyric color is only
     * changed when it is non-null.
     */
    private String moodTextColor; // 歌词颜色
    // 音乐控件

    /**
     * 获取封面
     */
    @BindView(R.id.video_coverTv)
    TextView videoCoverTv;
    @BindView(R.id.video_deseTv)
    TextView videoDeseTv;


    /**
     * 自定义音乐
     */
    @BindView(R.id.video_musicTv)
    TextView videoMusicTv;
    @BindView(R.id.video_musicIm)
    ShapeImageView videoMusicIm;
    @BindView(R.id.video_musicLay)
    LinearLayout videoMusicLay;

    /**
     * 打开音乐选择
     */
    private void toggleMusic() {
        if (guideView != null && guideView.isShowing()) guideView.hide();
        if (!btmMusicLay.isShowing()) {
            btmMusicLay.slideToMode(0, true); //打开配乐菜单
            toggleBottomBar();
        }
    }

    /**
     * Attached only to the bottom bar's animation; animating blocks toggleBottomBar while it runs,
     * and at the end both bars are set GONE again when the last toggle was a hide.
     */
    Animation.AnimationListener barAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            if (!bottomBarVisible) {
                bottomLay.setVisibility(View.GONE);
                topbarLay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    boolean animating;

    /**
     * 切换底部菜单栏
     */
    boolean bottomBarVisible;

    /**
     * Decides by the bottom bar's current visibility: a visible bar is hidden with the slide-out
     * animations, otherwise both bars and the top operation layout are shown with the slide-in
     * ones.
     */
    private void toggleBottomBar() {

        if (animating) return;
        if (bottomLay.getVisibility() == View.VISIBLE) {
            bottomBarVisible = false;
            bottomLay.setVisibility(View.GONE);
            topbarLay.setVisibility(View.GONE);
            Animation hideTopAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.page_anima_up_out);
            Animation hideBottomAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.page_anima_down_out);
            topbarLay.setAnimation(hideTopAnimation);
            bottomLay.setAnimation(hideBottomAnimation);
            hideBottomAnimation.setAnimationListener(barAnimationListener);
            hideTopAnimation.start();
            hideBottomAnimation.start();
        } else {
            bottomBarVisible = true;
            bottomLay.setVisibility(View.VISIBLE);
            topbarLay.setVisibility(View.VISIBLE);
            bottomLay.setVisibility(View.VISIBLE);
            topOperatelay.setVisibility(View.VISIBLE);
            Animation showTopAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.page_anima_up_in);
            Animation showBottomAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.page_anima_down_in);
            topbarLay.setAnimation(showTopAnimation);
            bottomLay.setAnimation(showBottomAnimation);
            showBottomAnimation.setAnimationListener(barAnimationListener);

            showTopAnimation.start();
            showBottomAnimation.start();
        }
    }

    /**
     * Marks music as applied, sends the config to the editor and turns the music button into a
     * spinning round icon loaded from the track's icon URL, with the default drawable as
     * placeholder and error image.
     */
    private void applyMusic(VideoPublishMusicSelectView.VideoEditConfig musicConfig, boolean force) {
        musicApplied = true;
        applyMusicConfig(musicConfig, false, force);

        // 音乐miLay显示歌曲缩略图,
        videoMusicIm.setSelected(true);
        videoMusicIm.setActivated(true);
        ValueAnitmaterUtils.rotate(videoMusicIm, 2000, android.view.animation.Animation.INFINITE, null);
        videoMusicIm.setBorderWidth(2);
        videoMusicIm.setCircle(true);
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(videoMusicIm, musicConfig.getIconUrl())
                .crossFade(true)
                .placeholder(R.drawable.selector_video_music)
                .error(R.drawable.selector_video_music)
                .build()
        );
    }

    /**
     * 清除音乐设置
     */
    private void clearMusic(boolean force) {
        musicApplied = false;
        applyMusicConfig(null, false, force);
        videoMusicIm.setSelected(false);
        videoMusicIm.setActivated(true);
        videoMusicIm.clearAnimation();
        videoMusicIm.setBorderWidth(0);
        videoMusicIm.setCircle(false);
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(videoMusicIm, R.drawable.selector_video_music)
                .crossFade(true)
                .placeholder(R.drawable.selector_video_music)
                .error(R.drawable.selector_video_music)
                .build()
        );
    }

    /**
     * 应用音配置
     */
    private void applyMusicConfig(VideoPublishMusicSelectView.VideoEditConfig musicConfig, boolean reset, boolean force) {
        // 音量
        float progress = musicConfig != null && musicConfig.path != null ? musicConfig.getBgmProgress() * 100.0f / (musicConfig.getVoiceProgress() + musicConfig.getBgmProgress()) : 100 - btmMusicLay.getVideVolum();
        int weight = Math.round(progress);
        int id = 0;
        // The reset path only changes the weight on the music effect already applied, for voice
        // changes, without rebuilding any effect.
        if (reset) {
            id = editor.getMusicLastApplyId(); // 重设暂停后id
            if (musicConfig != null) musicConfig.position = id;
        } else {
            boolean isMusic = hasMusicConfig(musicConfig);
            // Clearing the mix first means each call leaves at most one music track; the MV effect
            // is re-applied only when no music is chosen, and its audio is cleared when music
            // replaces it.
            editor.resetEffect(EffectType.EFFECT_TYPE_MIX);

            if (mvEffectInfo != null && !isMusic) {
                applyMvEffect(mvEffectInfo);
            } else {
                editor.resetEffect(EffectType.EFFECT_TYPE_MV_AUDIO);
            }
            EffectBean musicEffect = null;
            // 音乐
            if (isMusic) {
                musicEffect = new EffectBean();
                // The effect id is the path's hashCode, and the editor's returned id is kept on
                // the config so later weight changes reach the same track.
                musicEffect.setId(musicConfig.getPath().hashCode());
                musicEffect.setPath(musicConfig.getPath());
                id = editor.applyMusic(musicEffect);
                musicConfig.position = id;
            }
            editor.resume();
            this.musicEffectBean = musicEffect;
        }

        // 更改权重 播放渠道控制 原视频/音乐
        // 0~100
        editor.applyMusicMixWeight(id, weight);

        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareNativeEditor();
            }
        }, 200);
    }

    boolean musicApplied;
    EffectBean musicEffectBean;
    private NativeEditor nativeEditor;

    /**
     * Reads the editor's private "mEditor" field by reflection once and caches it, then prepares
     * and starts it if it isn't prepared yet; any failure is only printed.
     */
    private void prepareNativeEditor() {
        try {
            if (nativeEditor == null) {
                nativeEditor = (NativeEditor) ReflectUtil
                        .getFieldValue(editor.getClass(), editor, "mEditor");

            }

            if (nativeEditor != null && !nativeEditor.isNativePrepared()) {
                nativeEditor.prepare();
                nativeEditor.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开封面选择
     */
    private void openCoverEditor() {
        Intent intent = new Intent(this, VideoCoverActivity.class);
        intent.putExtra("project_json_path", projectJsonPath == null ? videoPath : projectJsonPath);
        intent.putExtra("BUNDLE_KEY_VEDIO_FILTERTYPE", filterType);
        intent.putExtra("KEY_PROJECT_IS_LAND", isLandscape() ? "1" : "0");
        if (!StringUtil.isEmpty(moodText)) {
            String text = LocalPortliosVideoManager.formatLyric(moodText).replaceAll("\r\n", "\n").replaceAll("\\]\\[.*?\\]", "]");
            intent.putExtra("BUNDLE_KEY_VEDIO_MOODTEXT", text);
        }

        startActivityForResult(intent, 1003);
    }

    /**
     * 打开简介
     */
    private void openDescEditor() {
        // The description screen returns its text as request 1004.
        Intent intent = new Intent(this, VideoDescActivity.class);
        startActivityForResult(intent, 1004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // An OK with a path keeps that cover and marks it edited; an OK without one, or a
            // cancel, starts fetching the default frame again, and a cancel also clears
            // coverEdited so composing will make a new cover.
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    coverPath = "";
                    coverPath = data.getStringExtra("KEY_PROJECT_IMAGE_PATH");
                    imageType = data.getStringExtra("KEY_PROJECT_IMAGE_TYPE");
                    editedMoodText = data.getStringExtra("KEY_PROJECT_MOOD_TEXT");
                    if (coverPath != null) {
                        coverEdited = true;
                        videoCoverTv.setSelected(true);
                        setCoverPath(coverPath);
                    } else {
                        videoCoverTv.setSelected(false);
                        setCoverPath(null);
                    }
                } else {
                    coverEdited = false;
                    setCoverPath(null);
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    // The description changes only on OK, so cancelling keeps the earlier text.
                    videoDesc = data.getStringExtra("KEY_PROJECT_DESC");
                }
                break;
        }
    }

    // 合成

    private void startPublish() {
        showProgress("视频处理中...");
        if (coverPath == null) {
            fetchThumbnail(1000, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                @Override
                public void onThumbnailReady(Bitmap bitmap, long time) {
                    String coverPathName = buildCoverFileName(videoPath);
                    BitmapUtils.saveBitmap(bitmap, pubVideoCoverDir, coverPathName);
                    coverPath = pubVideoCoverDir + coverPathName;
                    composeAndPublish();
                }

                @Override
                public void onError(int i) {
                    progressDialog.dismiss();
                }
            });
        } else {
            composeAndPublish();
        }
    }

    /**
     * 合成视频
     */
    private void composeAndPublish() {
        // With no music and no MV chosen, the source is copied to a fresh path with its own
        // extension instead of being re-encoded, and publish() does the checks; copy errors are
        // logged and the dialog is dismissed.
        if (canUseOriginal()) {
            String originalOutputPath = buildComposePath();
            if (null == originalOutputPath || TextUtils.isEmpty(originalOutputPath)) {
                return;
            }
            try {
                FileUtils.copyFile(videoPath, originalOutputPath);
                progressDialog.dismiss();
                publish(originalOutputPath);
            } catch (Exception e) {
                LogUtil.debug(logTag, e);
                progressDialog.dismiss();
            }
            return;
        }

        if (!checkPublishable()) {
            progressDialog.dismiss();
            return;
        }
        // Playback and the lyric ticker stop before composing; a track that was previewed but
        // never confirmed is cleared so it doesn't end up in the output.
        stopPlayback();
        if (hasMusicConfig(pendingMusicConfig) && selectedMusicConfig == null) {
            applyMusicConfig(null, false, false); // clear music
        }
        // Each compose writes a new file named with the current time, so earlier outputs are never
        // overwritten.
        composePath = AppConstant.composeVideoDir + "/ComposVideo-" + System.currentTimeMillis() + ".mp4";
        FileUtils.createFile(composePath);
        try {
            editor.compose(videoParam, composePath, new AliyunIComposeCallBack() {
                @Override
                public void onComposeError(int errorCode) {
                    LogUtil.debug("COMPOSE", "compose error, errCode=" + errorCode);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            composing = false;
                            progressDialog.dismiss();
                            ToastUtil.show("合成失败");
                        }
                    });
                }

                @Override
                public void onComposeProgress(final int progress) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }

                @Override
                public void onComposeCompleted() {
                    LogUtil.debug("COMPOSE", "compose finished");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Only a compose still flagged as running is published; if the flag
                            // was cleared (for example by a cancel) the output is deleted. Without
                            // a chosen cover, the current preview frame is saved as the cover
                            // first.
                            if (composing) {
                                composing = false;
                                // 合成封面
                                if (!coverEdited) saveCoverImage(composePath);

                                publish(composePath);
                            } else {

                                FileUtils.deleteFile(composePath);
                            }
                            composing = false;

                        }
                    });
                }
            });
            // Set after compose() returns; when the callbacks come from another thread,
            // runOnUiThread queues their work behind this method, so they find the flag already
            // true.
            composing = true;
        } catch (Exception e) {
            composing = false;
            LogUtil.debug(logTag, e);
            progressDialog.dismiss();
            ToastUtil.show("合成失败");
        }
    }

    /**
     * The original file can be published only when no music was confirmed or applied and no MV
     * effect info has been stored.
     */
    private boolean canUseOriginal() {
        return selectedMusicConfig == null && !musicApplied && mvEffectInfo == null;
    }

    // 播放
    private void playPreview() {
        // Does nothing without an editor or while it is already playing, so it can be called from
        // several lifecycle points; playback errors are only logged.
        if (editor == null || editor.isPlaying()) return;
        try {
            editor.play();
        } catch (Exception e) {
            LogUtil.debug(logTag, e);
        }
    }

    /**
     * Also stops the lyric ticker; onCancel of the progress dialog and onRestart are what post it
     * again.
     */
    private void stopPlayback() {
        if (editor == null) return;
        try {
            editor.stop();
        } catch (Exception e) {
            LogUtil.debug(logTag, e);
        }
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * 判断音乐数据
     */
    private boolean hasMusicConfig(VideoPublishMusicSelectView.VideoEditConfig configBean) {
        // A config counts as music only when it carries a path.
        return configBean != null && configBean.getPath() != null;
    }


    /**
     * Builds a compose-dir path from the source's hash and the current time, keeping the source
     * extension: "/x/a.mp4" gives ".../ComposVideo-<hash>-<millis>.mp4", and a file with no
     * extension gets none; any exception returns "", which the caller treats as a reason to stop.
     */
    private String buildComposePath() {
        try {
            String extStr = FileUtils.getFileExtension(videoPath);
            String extNameStr = TextUtils.isEmpty(extStr) ? "" : ("." + extStr);
            return AppConstant.composeVideoDir + "/ComposVideo-" + (videoPath.hashCode() + "-" + System.currentTimeMillis() + extNameStr);
        } catch (Exception ex) {
            return "";
        }
    }

    public static boolean isJsonPath(String path) {
        // Only checks the "json" suffix, so "a.json" and also "ajson" match.
        if (path != null&& path.endsWith("json"))
            return true;
        else return false;
    }

    /**
     * Makes a new horizontal 0..100 dialog on each call, which the compose progress callback
     * drives; it can't be cancelled by touch or back, and it is shown only while the activity
     * isn't finishing.
     */
    private void showProgress(String title) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (composing == true) {
                    editor.cancelCompose();
                }
                if (!editor.isPlaying()) {
                    playPreview();
                    handler.post(progressUpdater);
                }
                FileUtils.deleteFile(composePath);
                composing = false;
            }
        });
        if (!isFinishing())
            progressDialog.show();
    }

    // 音乐指引
    ShowCaseView guideView;

    /**
     * Shows the music-button guide at most once per activity and only if ShowCaseManager still
     * allows the key; the arrow image is set 80 dp from the right and the backdrop is fully
     * transparent.
     */
    private void showGuide() {
        if (!isGuideNeeded() || guideView != null) return;
        View guideLayoutView = LayoutInflater.from(this).inflate(R.layout.showcase_videodetail_zan, null, false);
        ImageView view = (ImageView) guideLayoutView.findViewById(R.id.scDClickIMG);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = PixUtils.dp2px(80.0f);
        view.setLayoutParams(lp);
        view.setImageResource(R.drawable.guide_push_music);
        guideView = new ShowCaseView.Builder(this)
                .setLayoutController(new LayoutController(guideLayoutView, Gravity.BOTTOM))
                .setShape(new RectangleShape())
                .setBackgroundColor("#00000000")
                .build(videoMusicLay);
        guideView.setOnTouchHide(false);
        guideView.show(this, "SC_ID_MUSIC_GUIDE", 1, 6000L);
    }

    /**
     * The guide is only needed while the music entry is visible and the showcase key hasn't been
     * used up.
     */
    private boolean isGuideNeeded() {
        return ShowCaseManager.getInstance(this).shouldShow("SC_ID_MUSIC_GUIDE")
                && videoMusicLay.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            playPreview();
            handler.post(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Pauses the editor and stops the ticker so no lyric updates run while the page is hidden.
        super.onPause();
        if (editor != null && editor.isPlaying()) editor.pause();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker before the editor is destroyed and set to null, because the ticker
        // calls the editor on every run.
        handler.removeCallbacks(progressUpdater);
        if (editor != null) {
            VoicePlayerManager.getInstance().stop();

            editor.seek(0);
            editor.onDestroy();
            editor = null;
        }
        if (thumbnailFetcher != null) {
            thumbnailFetcher.release();
        }

        //释放内存缓存
        coverPath = "";
        VideoCoverActivity.moodText = null;
        VideoDescActivity.savedDescription = null;

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        MusicDownloadManager.getInstance().cancelAll(); //停止下载
        keyboardDetector.unregister();

        //清除合成文件
        if (!LocalPortliosVideoManager.isInAppDir(videoPath) && composing) {
            FileUtils.deleteFile(composePath);
        }
    }

    /**
     * *********************播放器回调事件*******************
     */
    EditorCallBack editorCallback = new EditorCallBack() {
        @Override
        public void onDataReady() {

        }

        @Override
        public void onError(final int errorCode) {
            LogUtil.debug("mAliyunIPlayer", "-->onError，errorCode=" + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each listed error code has its own string resource; every other code gets
                    // the generic playback error.
                    switch (errorCode) {
                        case -100002:
                            ToastUtil.show(R.string.not_supported_video);
                            break;
                        case -100003:
                            ToastUtil.show(R.string.not_supported_audio);
                            break;
                        case -100016:
                            ToastUtil.show(R.string.not_supported_pixel_format);
                            break;
                        default:
                            ToastUtil.show(R.string.play_video_error);
                    }
                }
            });
        }

        @Override
        public void onPlayProgress(long progress, long duaration) {

        }

        @Override
        public void onEnd(int errorCode) {
            // Replays only while the activity isn't finishing, and rechecks the editor on the UI
            // thread because onDestroy may already have set it to null.
            if (!isFinishing()) {
                LogUtil.debug("mAliyunIPlayer", "-->onPlayCompleted");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (editor != null) editor.replay();
                    }
                });
            }

        }

        @Override
        public int onTextureRender(int textureId, int width, int height) {
            return 0;
        }

        // Returns the input texture unchanged, so no custom drawing is added to the frames.
        @Override
        public int onCustomRender(int textureId, int width, int height) {
            return textureId;
        }
    };

    /**
     * Bound to the looper of the thread that builds the activity; it runs the lyric ticker.
     */
    private Handler handler = new Handler();

    /**
     * Every 300 ms, while the editor plays, passes the play position divided by 1000 to the lyric
     * view; it always posts itself again, so only removeCallbacks stops it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (editor.isPlaying()) {
                long progress = editor.getCurrentPlayPosition() / 1000;

                //歌词显示
                lrcView.updateTime(progress);
            }

            handler.postDelayed(this, 300);
        }
    };


    /**
     * Connects the preview texture, cover bar, text box and keyboard events to the editor and
     * cover state, then reads the duration and sizes the preview.
     */
    private void initListeners() {

        // 监听加载
        mDisplayView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                LogUtil.error("onSurfaceTextureAvailable", "onSurfaceTextureAvailable");
                // The editor output moves to the TextureView once its surface exists, which is
                // what lets mDisplayView.getBitmap() capture frames for covers.
                editor.setDisplayView(mDisplayView);
                playPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.error("onSurfaceTextureDestroyed", "onSurfaceTextureDestroyed");
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // 点击隐藏键盘
        mDisplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // 初始化缩图生成器
        initThumbnailFetcher();

        // 剪辑轨
        editCoverBar.init(thumbnailFetcher, videoPath);
        editCoverBar.setCoverBarListener(new EditCoverBar.CoverBarListener() {
            private long lastDragTime;

            // Seeks at most once per 100 ms of dragging; the first seek always happens, and after
            // that the position must move at least 100000, so with a duration of 10000000 and
            // progress 0.5 the seek is 5000000, and from 4950000 that step of 50000 is skipped.
            @Override
            public void onDragProgress(float progress) {
                long time = System.currentTimeMillis();
                if (time - lastDragTime > 100) {
                    lastDragTime = time;
                    // 进度 -> seek
                    long seek = (long) (progress * duration);
                    if (lastSeekPosition == 0) {
                        lastSeekPosition = seek;
                        editor.seek(lastSeekPosition);

                    } else {
                        long abs = seek - lastSeekPosition;
                        LogUtil.debug(logTag, "--=>onDragProgress, progress:" + progress + ", position:" + seek);
                        if (Math.abs(abs) >= 100000) {
                            lastSeekPosition = seek;
                            editor.seek(lastSeekPosition);
                            ImageView coverView = editCoverBar.getDragBar();
                            // After a real seek the drag bar thumbnail is refreshed once from the
                            // preview frame, which also cancels any pending refresh loop.
                            if (coverView != null) captureFrame(coverView);
                        }
                    }
                }
            }

            @Override
            public void onDragEnd(float progress) {
                // Drag end always seeks to the exact spot, ignoring the throttle and distance
                // rules.
                editor.seek((long) (duration * progress));
            }

            @Override
            public void onTextStyleSelected(EditCoverBar.TextStyle textStyle) {
                applyTextStyle(textStyle);
                currentStyle = textStyle;
                showTextLayer();
            }

            @Override
            public Bitmap getCoverBitmap(float progress, ImageView coverView) {
                // Starts the repeating capture into coverView and returns null; the image reaches
                // the view through setImageBitmap.
                captureFrameTo(coverView, true);
                return null;
            }

            @Override
            public void onCancelEditText() {
                setTextEditing(false);
            }

            @Override
            public void onEditText() {
                // Confirms the text: the view state is saved so that later cover editing or a
                // cancel can restore it, and the cover is composed from the current frame; the
                // text layer is only hidden 800 ms later, so it is still drawn in that cover.
                setTextEditing(true);
                textDragged = true;
                savedPlayPosition = editor.getCurrentPlayPosition();
                savedText = addText.getText().toString();
                savedStyle = currentStyle;

                // 文本摆放位置
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) addTextLayer.getLayoutParams();
                savedTopMargin = lp.topMargin;

                // 保存截帧
                saveCoverImage(videoPath);
            }

            @Override
            public void onVideoDrag() {
            }

            @Override
            public void onTouchDown() {
            }
        });

        // Undoes the last insertion if it made the text wrap past 6 lines, then cuts the text to
        // 50 characters with a toast: pasting 60 characters into an empty box deletes characters
        // 50 to 60.
        addText.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start1, int before, int count1) {
                // Records the range of the latest change; the deletes below fire this watcher
                // again with a count of 0, so the nested line check removes nothing more.
                start = start1;
                count = count1;
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable textEditable = addText.getText();
                int len = textEditable.length();
                if (addText.getLayout() != null &&
                        addText.getLayout().getLineCount() > 6)
                    textEditable.delete(start, start + count);
                len = textEditable.length();

                //键盘限制输入50字
                if (len > 50) {
                    textEditable.delete(50, len);
                    ToastUtil.show(R.string.input_max_number);
                    return;
                }
            }
        });

        keyboardDetector.register(this);
        keyboardDetector.setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Closing the keyboard by any route resets the text box to its non-editing look,
                // and a pending clear request is carried out at that point.
                if (!visible) {
                    hideKeyboard();
                }

                if (clearRequested) {
                    clearRequested = false;
                    addText.setText("");
                    addTextLayer.setVisibility(View.INVISIBLE);
                }
            }
        });

        hidden.setOnTouchListener(touchListener);

        duration = editor.getDuration();
        adjustLayout();
        editCoverBar.exitEditMode();
    }

    /**
     * A touch on the overlay switches the box back to editing (cursor and clear button shown,
     * overlay hidden); returning false lets the touch go on to the views underneath.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            addText.setCursorVisible(true);
            clearBtn.setVisibility(View.VISIBLE);
            hidden.setVisibility(View.GONE);
            return false;
        }
    };

    /**
     * Applies text and background colors with the background at alpha 190 of 255; a shadowColor of
     * -1 means no shadow.
     */
    private void applyTextStyle(EditCoverBar.TextStyle textStyle) {
        addText.setTextColor(textStyle.textColor);
        addText.setBackgroundColor(textStyle.bgColor);
        addText.getBackground().setAlpha(190);

        // 阴影
        if (textStyle.shadowColor != -1) {
            addText.setShadowLayer(textStyle.shadowRadius, textStyle.shadowDx, textStyle.shadowDy, textStyle.shadowColor);
        } else {
            addText.setShadowLayer(0, 0, 0, 0);
        }
    }


    /**
     * 调整预览播放大小
     */
    private void adjustLayout() {

        int deviceWidth = DeviceUtil.getScreenWidth();
        //获取自适应高度
        int deviceHeight = videoHeight * deviceWidth / videoWidth;
        FrameLayout.LayoutParams displayLayoutParams = (FrameLayout.LayoutParams) mDisplayView.getLayoutParams();
        RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();

        displayLayoutParams.width = deviceWidth;
        displayLayoutParams.height = deviceHeight;
        dragLayoutParams.width = deviceWidth;
        dragLayoutParams.height = deviceHeight;

        mDisplayView.setLayoutParams(displayLayoutParams);
        dragLayout.setLayoutParams(dragLayoutParams);

        addText.setMaxHeight(deviceHeight);
    }

    /**
     * Height of the text layer minus the text box; it lines the box up with the layer both on
     * screen and when saveCoverImage draws it.
     */
    private int textLayerOffset;

    /**
     * 设置添加文字布局
     */
    private void showAddTextLayer() {
        if (layoutPending) {
            layoutPending = true;
            addTextLayer.setVisibility(View.INVISIBLE);
            if (textDragged) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) addTextLayer.getLayoutParams();
                lp.topMargin = savedTopMargin;
                addTextLayer.setLayoutParams(lp);
                addTextLayer.setVisibility(View.VISIBLE);
            } else {
                addTextLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        int mDisplayHeight = DeviceUtil.getScreenWidth() * videoHeight / videoWidth;
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) addTextLayer.getLayoutParams();
                        int addTextLayerHeight = addTextLayer.getHeight();

                        textLayerOffset = addTextLayerHeight - addText.getHeight();
                        lp.topMargin = mDisplayHeight / 2 - addTextLayerHeight / 2 - textLayerOffset;
                        addTextLayer.setLayoutParams(lp);
                        addTextLayer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private long lastSeekPosition;
    private boolean textDragged;
    private KeyboardStatusDetector keyboardDetector = new KeyboardStatusDetector();
    private String savedText = "";
    /**
     * savedStyle is what a cancel restores and currentStyle is the latest style picked; both start
     * with the same values.
     */
    private EditCoverBar.TextStyle savedStyle = new EditCoverBar.TextStyle(-1, -13421773, -1);
    private EditCoverBar.TextStyle currentStyle = new EditCoverBar.TextStyle(-1, -13421773, -1);
    private int savedTopMargin = 0;
    private long savedPlayPosition = 0L;
    @BindView(R.id.ctrlLayout)
    View ctrlLayout;

    private boolean layoutPending = true;

    /**
     * 捕获最新视频帧重设封面图
     */
    private void captureFrame(ImageView iv) {
        // A single capture that also stops any pending refresh loop.
        captureFrameTo(iv, false);
    }

    /**
     * 捕获当前视频帧
     */
    private void captureFrameTo(final ImageView imageView, final boolean update) {
        if (isFinishing() || mDisplayView == null)
            return;
        Bitmap bitmap = mDisplayView.getBitmap();
        if (bitmap == null)
            return;
        imageView.setImageBitmap(bitmap);
        //更新封面
        if (update) {
            if (retryCount > 5) {
                retryCount = 0;
                return;
            }
            retryCount++;
            if (updateCoverRunnable == null) {
                updateCoverRunnable = new Runnable() {
                    @Override
                    public void run() {
                        captureFrameTo(imageView, true);
                    }
                };
            }
            mainHandler.postDelayed(updateCoverRunnable, 500);
        } else {
            retryCount = 0;
            mainHandler.removeCallbacks(updateCoverRunnable);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable updateCoverRunnable;
    private int retryCount = 0;

    private boolean coverEdited = false;

    /**
     * Builds the cover from the current preview frame scaled to display size, draws the visible
     * text box over it at the same height as on screen, saves it as JPEG quality 90 under the name
     * from the given path and stores that path as coverPath.
     */
    private void saveCoverImage(String videoPath) {

        Bitmap displayBitmap = mDisplayView.getBitmap();
        if (displayBitmap == null) {
            return;
        }
        int bitmapWidth = displayBitmap.getWidth();
        int bitmapHeight = displayBitmap.getHeight();

        int[] videoSizeArray = VideoUtils.getDisplaySize(getBaseContext(), bitmapWidth, bitmapHeight);
        int oWidth = videoSizeArray[0];
        int oHeight = videoSizeArray[1];
        LogUtil.debug(logTag, "当前选择封面宽高: Width=" + displayBitmap.getWidth() +
                ", Height=" + displayBitmap.getHeight() + ",视频显示宽高：Width=" + oWidth + ", Height=" + oHeight);

        Bitmap canvasBitmap = Bitmap.createBitmap(oWidth, oHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(canvasBitmap);

        // 绘制视频图层
        canvas.drawBitmap(displayBitmap, new Rect(0, 0, displayBitmap.getWidth(),
                        displayBitmap.getHeight()),
                new Rect(0, 0, oWidth, oHeight),
                null);
        displayBitmap.recycle();

        // 文字的高度与预览时一致
        float matrixTransform = 1;

        // The scale is 1, so the text lands at the layer's top margin plus textLayerOffset, the
        // same spot as in the preview.
        float topY = (((ViewGroup.MarginLayoutParams) addTextLayer.getLayoutParams()).topMargin + textLayerOffset) * matrixTransform;

        if (addText.getText() != null && addText.getText().length() > 0) {
            // The box is disabled and its cursor hidden while it is drawn into the bitmap, so the
            // cover shows only the text; the box is enabled again right after.
            addText.setEnabled(false);
            // 图像
            addText.setCursorVisible(false); // 隐藏光标
            Bitmap topBitmap = Bitmap.createBitmap(addText.getWidth(), addText.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas topCanvas = new Canvas(topBitmap);
            addText.draw(topCanvas);
            addText.setEnabled(true);
            //绘制文字覆盖图层
            int bottomWidth = (int) (topBitmap.getWidth() * 1.0f);
            int bottomHeight = (int) (topBitmap.getHeight() * 1.0f);

            canvas.drawBitmap(topBitmap, new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight()),
                    new Rect(0, (int) topY, bottomWidth, bottomHeight + (int) topY),
                    null);
            topBitmap.recycle();
        }


        //重新设置保存图片路径
        String coverFile = new File(pubVideoCoverDir, buildCoverFileName(videoPath)).getAbsolutePath();
        //存储封面
        BitmapUtils.saveBitmap(canvasBitmap, coverFile, 90, Bitmap.CompressFormat.JPEG);
        setCoverPath(coverFile);
    }

    /**
     * Opens in-place cover picking, ignored while seekAllowed is false; it returns to the saved
     * frame and text when text was confirmed, otherwise to the first frame.
     */
    private void restoreCoverEdit() {

        try {
            if (!seekAllowed) {
                return;
            }
            //显示底部布局
            toggleBottomBar();
            //进入选择封面
            editCoverBar.enterEditMode();

            editor.pause();
            editor.seek(0);
            if (textDragged) {
                showTextLayer();
                editor.seek(savedPlayPosition);
                // The bar position is the saved fraction, for example 3000 of 12000 gives 0.25; a
                // zero duration skips this so there is no division by zero.
                if (duration > 0) {
                    float v = (float) savedPlayPosition / duration;
                    editCoverBar.setProgress(v);
                }
            } else {
                // 没选则默认第一帧
                editor.seek(0);
                editCoverBar.setProgress(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the layer is hidden; confirmed text comes back read-only with the tap
     * overlay, while new text gets focus and the keyboard on a post, after the view is attached.
     */
    private void showTextLayer() {
        if (addTextLayer.getVisibility() != View.VISIBLE) {
            addTextLayer.setVisibility(View.VISIBLE);
            showAddTextLayer();
            if (textDragged) {
                clearBtn.setVisibility(View.INVISIBLE);
                hidden.setVisibility(View.VISIBLE);
                addText.setCursorVisible(false); //文本

            } else {
                clearBtn.setVisibility(View.VISIBLE);
                hidden.setVisibility(View.GONE);
                addText.post(new Runnable() {
                    @Override
                    public void run() {
                        addText.setCursorVisible(true);
                        addText.setFocusable(true);
                        addText.setFocusableInTouchMode(true);
                        addText.requestFocus();
                        showKeyboard();
                    }
                });
            }
        }
    }

    /**
     * Either way it toggles the bars and leaves cover editing; true locks seeking, hides the layer
     * after 800 ms and then allows seeking again, while false puts back the saved text and style
     * (or empties the box) and hides the layer at once.
     */
    private void setTextEditing(boolean editing) {

        // 编辑菜单
        toggleBottomBar();
        // 进度条
        editCoverBar.exitEditMode();
        if (editing) {
            seekAllowed = false;
            clearBtn.setVisibility(View.INVISIBLE);
            addText.clearFocus();
            addText.setEnabled(false);
            addText.setCursorVisible(false);
            // addText
            addText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    addTextLayer.setVisibility(View.GONE);
                    clearBtn.setVisibility(View.VISIBLE);
                    addText.setEnabled(true);
                    addText.setCursorVisible(false);
                    editor.resume();
                    seekAllowed = true;
                }
            }, 800);
        } else {
            if (textDragged) {
                addText.setText(savedText);
                applyTextStyle(savedStyle);
            } else {
                // cancel
                addText.setText("");
            }
            addTextLayer.setVisibility(View.GONE);
            editor.resume();
        }
    }

    private boolean seekAllowed = true;

    @OnClick(R.id.clearBtn)
    public void clickClear(View view) {
        clearRequested = true;
        hideKeyboard();
    }

    private boolean clearRequested;

    private void hideKeyboard() {
        addText.setCursorVisible(false);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(addText.getWindowToken(), 0);
        clearBtn.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(addText, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 配音回调
     */
    private VideoPublishMusicSelectView.VideoEditConfig pendingMusicConfig;
    private VideoPublishMusicSelectView.VideoEditConfig selectedMusicConfig;

    /**
     * Music panel callbacks: selecting previews, reset goes back to the confirmed state, confirm
     * keeps the choice, and voice changes only change the mix weight.
     */
    VideoPublishMusicSelectView.VideoEditConfigCallback musicCallback = new VideoPublishMusicSelectView.VideoEditConfigCallback() {
        @Override
        public void onMusicSelected(VideoPublishMusicSelectView.VideoEditConfig musicConfigBean) {
            if (musicConfigBean == null) {
                pendingMusicConfig = null;
                clearMusic(false); // 清除
            } else if (musicConfigBean.getPath() != null && !musicConfigBean.getPath().startsWith("http")) {
                pendingMusicConfig = musicConfigBean;
                applyMusic(musicConfigBean, false);
            }
        }

        @Override
        public void onReset() {
            // Reset puts back the confirmed track, or no music when nothing was confirmed, and
            // closes the panel through the bar toggle.
            if (selectedMusicConfig == null) {
                clearMusic(true);
            } else {
                applyMusic(selectedMusicConfig, true);
            }

            toggleBottomBar(); // 隐藏

        }

        @Override
        public void onConfirm(VideoPublishMusicSelectView.VideoEditConfig musicConfigBean, int val) {
            selectedMusicConfig = musicConfigBean;
            toggleBottomBar();
        }

        @Override
        public void onVoiceChanged(boolean enable, VideoPublishMusicSelectView.VideoEditConfig musicConfig) {
            pendingMusicConfig = musicConfig;
            applyMusicConfig(musicConfig, true, false); // 人声
        }
    };

    @BindView(R.id.videoPublish_tvSelectSticker)
    TextView videoPublishTvSelectSticker;
    @BindView(R.id.videoPublish_ivSelectSticker)
    ShapeImageView videoPublishIvSelectSticker;

    @BindView(R.id.videoPublish_llSelectSticker)
    LinearLayout videoPublishLlSelectSticker;
    @BindView(R.id.topOperatelay)
    ViewGroup topOperatelay;

    private SelectMVDialog.TpEffectInfo mvEffectInfo;
    private SelectMVDialog mvDialog;
    private boolean mvApplied = false;

    /**
     * Creates the MV dialog once and reuses it; an effect with at least one aspect is applied from
     * the first frame, and anything else clears the MV effect and restarts playback.
     */
    private void openMvDialog() {
        if (null == mvDialog) {
            mvDialog = new SelectMVDialog(this,"视频编辑");
            mvDialog.setCanceledOnTouchOutside(false);
            SensorsUtil.trackMvOperation(false, "", "视频编辑");
            mvDialog.setCallback(new SelectMVDialog.MvDialogCallback() {

                @Override
                public void onEffectSelected(SelectMVDialog.TpEffectInfo effectInfo) {
                    // The effect info is stored even when it has no aspects, and canUseOriginal
                    // only tests it for null.
                    mvEffectInfo = effectInfo;
                    if (effectInfo != null && effectInfo.aspectList != null && effectInfo.aspectList.size() > 0) {
                        SensorsUtil.trackMvOperation(true, String.valueOf(effectInfo.id), "视频编辑");
                        mvApplied = true;
                        applyEffect(mvEffectInfo);
                    } else {
                        mvApplied = false;
                        editor.resetEffect(EffectType.EFFECT_TYPE_MV);
                        editor.seek(0);
                        editor.resume();
                    }
                }

                @Override
                public void onClose() {
                    updateStickerHighlight(mvApplied);
                }
            });
            mvDialog.show();
        } else {
            mvDialog.show();
        }

        mvDialog.setFullScreen(true);
    }

    private void updateStickerHighlight(boolean hide) {
        // true gives the highlighted text color and the mv2 icon; false gives white text and the
        // plain icon.
        if (hide) {
            videoPublishTvSelectSticker.setTextColor(getResources().getColor(R.color.colff5d7c));
            videoPublishIvSelectSticker.setImageResource(R.drawable.selector_video_mv2);
        } else {
            videoPublishTvSelectSticker.setTextColor(getResources().getColor(R.color.white));
            videoPublishIvSelectSticker.setImageResource(R.drawable.selector_video_mv);
        }
    }

    /**
     * Applies the MV and restarts playback from the first frame so the effect is seen from its
     * start.
     */
    private void applyEffect(EffectInfo effectInfo) {
        applyMvEffect(effectInfo);
        editor.seek(0);
        editor.resume();
    }

    /**
     * 应用MV特效
     */
    private void applyMvEffect(EffectInfo effectInfo) {
        EffectBean effect = new EffectBean();
        effect.setId(effectInfo.id);
        mvId = String.valueOf(effectInfo.id);
        String resPath = DLCommUtils.findExistingPath(effectInfo.id, videoParam.getOutputWidth(), videoParam.getOutputHeight());
        //mv特效
        if (resPath != null) {
            effect.setPath(resPath);
            // A resource path whose file doesn't exist applies nothing, but mvId has already been
            // changed.
            if (resPath != null && new File(resPath).exists()) {
                editor.resetEffect(EffectType.EFFECT_TYPE_MIX);
                editor.applyMV(effect);

                //神策统计MV使用
                SensorsUtil.trackMvButtonDefault(String.valueOf(effectInfo.id), "1", "", "视频编辑");
            }
        } else {
            editor.resetEffect(EffectType.EFFECT_TYPE_MV);
            ToastUtil.show("MV资源不存在或者已损坏");
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    /**
     * Always false, so initViews never hides the music entry.
     */
    private boolean isMusicLayHidden() {
        return false;
    }

    /**
     * Empty subclass with the same fields as the face-parameter type it extends.
     */
    public static class MVFaceParams extends ImgtxtPostVoiceRecordActivity.FaceParams {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_video_publish;
    }
}

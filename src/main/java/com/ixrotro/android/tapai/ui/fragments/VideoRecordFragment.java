/*
 * Records short video clips with a camera preview on a view pager page, then hands the finished
 * clip to the publish screen. Recording runs through the shared VideoRecordManager singleton and
 * its recorder. configureRecorder points that recorder at a fresh output path and at this
 * fragment's callbacks, so it runs before each recording and whenever the page becomes current.
 * Progress callbacks drive the donut view and allow stopping after 2 s. Either the stop button or
 * the 18 s limit leads to finishRecording, whose timer and the onFinish callback both lead to
 * publishVideo. Music and the MV effect share state: applying an MV clears music, and music is
 * previewed through VoicePlayerManager while no MV is active.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.OnFaceDetectInfoListener;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FaceDetectInfo;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.modules.alivideo.utils.DLCommUtils;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;
import com.ixrotro.android.tapai.ui.base.ViewPagerItemFragment;
import com.ixrotro.android.tapai.ui.custom.anim.PuffInAnim;
import com.ixrotro.android.tapai.ui.custom.anim.TranslateAnim;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.EffectInfo;
import com.ixrotro.android.tapai.ui.custom.views.VideoPublishMusicSelectView;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.custom.widget.ViewPagerDisableScroll;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.SelectMVDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ValueAnitmaterUtils;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordFragment extends ViewPagerItemFragment {
    @BindView(R.id.switchFilterGestureLay)
    ImageView switchFilterGestureLay;
    @BindView(R.id.videoViewParent)
    ViewGroup videoViewParent;
    @BindView(R.id.cemareFoucsCircle)
    View cemareFoucsCircle;
    @BindView(R.id.stopRecordLay)
    View stopRecordLay;
    @BindView(R.id.progressView)
    DonutProgress progressView;
    @BindView(R.id.btmMusicLay)
    VideoPublishMusicSelectView btmMusicLay;
    @BindView(R.id.deleteMusicIMG)
    ImageView deleteMusicIMG;
    @BindView(R.id.musicShowLay)
    View musicShowLay;
    @BindView(R.id.musicNameTV)
    TextView musicNameTV;

    /**
     * Camera facing to restore when this page is shown again; saved from the shared manager in
     * onPageUnselected and compared in resetPreviewAfterDelay.
     */
    private CameraType cameraType = CameraType.BACK;
    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;
    private TranslateAnim focusTranslateAnim;
    private PuffInAnim focusPuffAnim;
    /**
     * Polls once a second after finishRecording until the finished file is known; null whenever no
     * poll is running, so startProgressTimer builds a new Timer after stopProgressTimer.
     */
    Timer progressTimer;
    private LoadingDialog loadingDialog;
    /**
     * musicEditConfig and musicEffect are written together by setMusicConfig, so code that reads
     * the name from musicEditConfig can rely on it being set whenever musicEffect is non-null.
     */
    private VideoPublishMusicSelectView.VideoEditConfig musicEditConfig;
    private SelectMVDialog.TpEffectInfo mvEffectInfo;
    /**
     * Last MV that was applied successfully; reapplyMvEffect sends it to the recorder again when
     * the page returns.
     */
    private EffectBean mvEffectBean;
    private EffectBean musicEffect;
    private String circleId;
    private String squareId;
    private String squareName;
    private String circleName;
    private boolean initReady = false;
    /**
     * Set by onMaxDuration and consumed by the next onComplete, which then finishes the recording
     * without a button press.
     */
    private boolean maxDurationReached;
    private String mvDialogTitle;
    /**
     * Gets a new path in configureRecorder, is cleared by the first tick of the finish timer and
     * is filled again by onFinish; the timer waits for a non-empty value before publishing.
     */
    private String outputPath;
    private ImageView mvToggleView;
    private LinearLayout mvPanel;
    private SelectMVDialog mvDialog;

    /**
     * Returns each preview texture id unchanged.
     */
    OnTextureIdCallBack textureCallback = new OnTextureIdCallBack() {
        @Override
        public void onTextureDestroyed() {

        }

        @Override
        public int onTextureIdBack(int textureId, int width, int height, float[] floats) {
            return textureId;
        }

        @Override
        public int onScaledIdBack(int textureId, int width, int height, float[] floats) {
            return textureId;
        }
    };
    OnFaceDetectInfoListener faceDetectListener = new OnFaceDetectInfoListener() {
        @Override
        public void onFaceInfoChange(FaceDetectInfo faceDetectInfo) {

        }
    };
    private boolean firstFrameFocus = true;
    /**
     * Frames double as a camera health signal for the shared manager: the first frame clears its
     * failed flag, and openFailed sets it.
     */
    OnFrameCallBack frameCallback = new OnFrameCallBack() {
        @Override
        public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
            LogUtil.debug(LOG_TAG, "--->OnFrameCallBack, onFrameBack()->width:" + width + ", height" + height);
            try {
                // Runs only for the first frame this fragment instance sees; the flag is never set
                // back to true, so later preview restarts do not refocus.
                if (firstFrameFocus) {
                    firstFrameFocus = false;
                    VideoRecordManager.getInstance().setCameraOpenFailed(false);
                    // Focuses on the screen centre, e.g. (540, 960) on a 1080 x 1920 screen.
                    recorder.setFocus(TapaiApplication.getInstance().getScreenWidth() / 2, TapaiApplication.getInstance().getScreenHeight() / 2);
                }
            } catch (Exception e) {
                LogUtil.debug(LOG_TAG, e);
            }
        }

        @Override
        public void openFailed() {
            VideoRecordManager.getInstance().setCameraOpenFailed(true);
        }

        @Override
        public Camera.Size onChoosePreviewSize(List<Camera.Size> list, Camera.Size def) {
            return null;
        }
    };
    /**
     * Tap-to-focus uses raw screen coordinates both for the recorder focus point and for placing
     * the focus ring.
     */
    GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                recorder.setFocus(e.getRawX(), e.getRawY());
                cemareFoucsCircle.setVisibility(View.VISIBLE);
                showFocusAnimation(e.getRawX(), e.getRawY());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return super.onSingleTapConfirmed(e);
        }
    };
    /**
     * Becomes true once reported progress passes 2000 ms; it gates the stop button and is cleared
     * on error and in resetRecordState.
     */
    private boolean recordedEnough = false;
    RecordCallback recordCallback = new RecordCallback() {
        @Override
        public void onComplete(boolean validClip, final long clipDuration) {
            LogUtil.debug("RecordCallback", "onComplete()->validClip:" + validClip
                    + ", clipDuration:" + clipDuration);
            if (isDetached()) {
                return;
            }
            if (maxDurationReached) {
                maxDurationReached = false;
                finishRecording();
            }
        }

        @Override
        public void onFinish(final String outputPath) {
            LogUtil.debug("RecordCallback", "onFinish()->outputPath:" + outputPath);
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDetached()) {
                        return;
                    }
                    VideoRecordFragment.this.outputPath = outputPath;
                    publishVideo();
                }
            });
        }

        // A single reused runnable reads progressDuration when it runs, so several queued progress
        // posts all show the newest value instead of their own.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (isDetached()) {
                    return;
                }
                // 2000 ms matches the minimum duration given to the manager: progress of 2100 ms
                // allows stopping, 1900 ms does not.
                if (progressDuration > 2000) {
                    recordedEnough = true;
                }
                updateProgress(progressDuration);
            }
        };
        Runnable applyMusicRunnable = new Runnable() {
            @Override
            public void run() {
                VideoRecordFragment.this.applyMusicIfNoMv();
            }
        };
        long progressDuration;

        @Override
        public void onProgress(final long duration) {
            LogUtil.debug("RecordCallback", "onProgress()->duration:" + duration);
            progressDuration = duration;
            AppHandler.post(progressRunnable);
        }

        @Override
        public void onMaxDuration() {
            LogUtil.debug("RecordCallback", "onMaxDuration()");
            maxDurationReached = true;
        }

        @Override
        public void onError(int errorCode) {
            if (isDetached()) {
                return;
            }
            LogUtil.debug("RecordCallback", "onError()->errorCode:" + errorCode);
            // Cleared at once, before the posted UI reset, so a stop click that comes in between
            // is refused.
            recordedEnough = false;
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressTimer();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    VideoRecordFragment.this.resetRecordState();
                }
            });
        }

        @Override
        public void onInitReady() {
            if (isDetached()) {
                return;
            }
            LogUtil.debug("RecordCallback", "onInitReady()");
            // Once the recorder is ready, the committed music is handed to it (only when no MV is
            // active), so music picked before readiness still reaches the recorder.
            initReady = true;
            AppHandler.post(applyMusicRunnable);
        }

        @Override
        public void onDrawReady() {
            LogUtil.debug("RecordCallback", "onDrawReady()");
        }

        @Override
        public void onPictureBack(Bitmap bitmap) {
            LogUtil.debug("RecordCallback", "onPictureBack()->bitmap:" + bitmap);
        }

        @Override
        public void onPictureDataBack(byte[] data) {
            LogUtil.debug("RecordCallback", "onPictureDataBack()");
        }
    };
    /**
     * Holds the time the first timer tick asked the manager to finish, which starts the 3000 ms
     * wait; it is not the time recording began.
     */
    long recordStartTime;
    /**
     * False until the first tick of a newly scheduled finish task has done its one-time setup.
     */
    boolean timerStarted = false;
    /**
     * Set once a clip has gone to the publish screen; blocks further publishing until onPageReset
     * clears it.
     */
    boolean published;
    /**
     * Handles the music picker: onMusicSelected previews a choice, onConfirm commits it into
     * musicEffect, and onReset returns to the last committed choice.
     */
    VideoPublishMusicSelectView.VideoEditConfigCallback musicEditCallback = new VideoPublishMusicSelectView.VideoEditConfigCallback() {
        @Override
        public void onConfirm(VideoPublishMusicSelectView.VideoEditConfig config, int cutDuration) {
            if (isDetached()) {
                return;
            }
            // Commits the choice, or drops it on null, before the display and playback steps below
            // read the music state.
            setMusicConfig(config);
            showMusicCover(config);
            if (config == null) {//取消音乐
                musicShowLay.setVisibility(View.GONE);
                stopVoicePlayer();
            } else {
                musicShowLay.setVisibility(View.VISIBLE);

                if (deleteMusicIMG != null) {
                    deleteMusicIMG.setVisibility(View.VISIBLE);
                }

                // With an MV active, only the icon animation starts here and no preview playback
                // begins; without an MV the track is previewed through the voice player.
                if (hasMvEffect()) {
                    startMusicIconAnimation();
                } else {
                    playMusic(config.getPath(), config.getName());
                }
            }
            // Restores the paging and camera switch that openMusicPanel disabled or hid.
            setPagingEnabled(true);
            showBottomBar();
            setSwitchCameraVisibility(View.VISIBLE);
        }

        @Override
        public void onMusicSelected(VideoPublishMusicSelectView.VideoEditConfig config) {
            if (isDetached()) {
                return;
            }
            // Previewing no music stops playback and, with an MV active, applies the current MV
            // again without reporting.
            if (config == null) {
                musicShowLay.setVisibility(View.GONE);
                stopVoicePlayer();
                if (hasMvEffect()) {
                    applyMvEffect(mvEffectInfo, false);
                }
            } else {
                if (hasMvEffect()) {
                    showMusicName(config.getName());
                    startMusicIconAnimation();
                    // With an MV active, the choice goes straight to the recorder from 0 ms for
                    // 18000 ms, the same as the maximum recording length.
                    recorder.setMusic(config.getPath(), 0, 18000);
                } else {
                    playMusic(config.getPath(), config.getName());
                }
            }
        }

        @Override
        public void onVoiceChanged(boolean check, VideoPublishMusicSelectView.VideoEditConfig config) {
        }

        @Override
        public void onReset() {
            if (isDetached()) {
                return;
            }
            setPagingEnabled(true);
            showBottomBar();
            setSwitchCameraVisibility(View.VISIBLE);

            if (musicEffect == null) {
                musicShowLay.setVisibility(View.GONE);
                recorder.setMusic(null, 0, 0);
                stopVoicePlayer();
                if (hasMvEffect()) {
                    applyMvEffect(mvEffectInfo, false);
                }
            } else {
                if (hasMvEffect()) {
                    startMusicIconAnimation();
                    showMusicName(musicEditConfig.getName());
                    recorder.setMusic(musicEffect.getPath(), 0, musicEffect.getDuration());
                } else {
                    playMusic(musicEffect.getPath(), musicEditConfig.getName());
                }
            }
        }
    };

    @Override
    public ViewPager getViewPager() {
        // Requires the hosting activity's layout to hold R.id.viewPager; setPagingEnabled also
        // casts the same view to ViewPagerDisableScroll.
        return (ViewPager) getActivity().findViewById(R.id.viewPager);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_video_record, null);
    }

    @Override
    protected void initView() {
        super.initView();
        circleId = (String) getArgument("circleId");
        squareId = (String) getArgument("square_id");
        squareName = (String) getArgument("square_name");
        circleName = (String) getArgument("circleName");
        showBtmDivider(false);
        setBackBtnRes(R.drawable.selector_close_white);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.setMargins(0, DeviceUtil.getStatusBarHeight(getContext()), 0, 0);
        titleBar.setLayoutParams(layoutParams);
        setupRecorder();
        setupGestureDetector();
        // Plays the ring animation once at the origin; its end handler hides the ring until the
        // first tap.
        showFocusAnimation(0, 0);
        btmMusicLay.slideToMode(2, false);
        btmMusicLay.setShowVoiceLay(false);
        btmMusicLay.setVideoEditConfigCallback(musicEditCallback);
    }

    private void setupRecorder() {
        if (!VideoRecordManager.getInstance().isInitialized()) {
            // The manager is a singleton set up once with a 2000 ms minimum and an 18000 ms
            // maximum; later fragment instances reuse it and only rebind to it.
            VideoRecordManager.getInstance().init(getContext(), videoViewParent, 2000, 18000);
        }
        recorder = VideoRecordManager.getInstance().getRecorder();
        clipManager = recorder.getClipManager();
        // Preview starts here only on the current page; otherwise onPageSelected configures the
        // recorder and resetPreviewAfterDelay starts the preview.
        if (isCurrentPage()) {
            configureRecorder();
            VideoRecordManager.getInstance().setCameraType(cameraType);
            VideoRecordManager.getInstance().attachPreview(videoViewParent);
            VideoRecordManager.getInstance().startPreview();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (hasMvEffect()) {
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reapplyMvEffect();
                }
            }, 600);
        } else if (musicEffect != null) {
            playMusic(musicEffect.getPath(), musicEditConfig.getName());
        }
        configureRecorder();
        resetPreviewAfterDelay();
    }

    @Override
    public void onPageUnselected(int position) {
        super.onPageUnselected(position);
        cameraType = VideoRecordManager.getInstance().getCameraType();
        stopVoicePlayer();
        closeMusicPanel();
        VideoRecordManager.getInstance().stopPreview();
    }

    /**
     * Reattaches the shared preview to this page's container; if the manager's camera differs from
     * cameraType it switches once, e.g. BACK saved while FRONT is active switches back to BACK.
     * The light is forced off before preview starts.
     */
    public void resetPreviewAfterDelay() {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoRecordManager.getInstance().attachPreview(videoViewParent);
                if (cameraType != VideoRecordManager.getInstance().getCameraType()) {
                    VideoRecordManager.getInstance().switchCamera();
                }
                VideoRecordManager.getInstance().setLightOn(false);
                VideoRecordManager.getInstance().startPreview();
            }
        }, 300);
    }

    @OnClick(R.id.stopRecordLay)
    protected void onStopBtnClick(View view) {
        onStopRecord();
    }

    private void onStopRecord() {
        // Stopping is allowed only after 2 s of progress; the control stays disabled until
        // resetRecordState so repeated taps can't stop twice, and finishing follows 1000 ms after
        // stopRecording.
        if (recordedEnough) {
            stopRecordLay.setEnabled(false);
            VideoRecordManager.getInstance().stopRecording();
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRecording();
                }
            }, 1000);
        } else {
            ToastUtil.show("录制最少2秒");
        }
    }

    public void startRecording() {
        // Refuses to start while the camera is still opening.
        if (VideoRecordManager.getInstance().isCameraOpening()) {
            ToastUtil.show("正在初始化摄像头，请稍后...");
            return;
        }

        // Hides back, camera switch and delete-music controls and shows the stop control for the
        // duration of recording.
        showBackBtn(false, R.drawable.selector_close_white);
        stopRecordLay.setVisibility(View.VISIBLE);

        if (deleteMusicIMG != null) {
            deleteMusicIMG.setVisibility(View.GONE);
        }

        setSwitchCameraVisibility(View.GONE);
        // Binds a new output file before each recording, stops the voice-player preview and hands
        // committed music to the recorder when no MV is active.
        configureRecorder();
        stopVoicePlayer();
        applyMusicIfNoMv();
        VideoRecordManager.getInstance().setMinDuration(2000);
        VideoRecordManager.getInstance().setMaxDuration(18000);
        VideoRecordManager.getInstance().startRecording();
    }

    /**
     * Reached from onComplete and from onStopRecord's delayed task, so the dialog is shown
     * directly only when AppHandler reports the main thread, and is posted otherwise; the timer
     * starts in both cases.
     */
    private void finishRecording() {
        if (AppHandler.isMainThread(Thread.currentThread().getId())) {
            showLoadingDialog();
        } else {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }
        startProgressTimer();

    }

    /**
     * The first tick runs at once and only once does setup: it clears outputPath, stamps
     * recordStartTime and asks the manager to finish. Every later tick, 1000 ms apart, posts
     * publishVideo once more than 3000 ms have passed and onFinish has filled outputPath.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        // Reset so the newly scheduled task does its setup on its first tick.
        timerStarted = false;
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (VideoRecordFragment.this.isDetached()) {
                    return;
                }
                if (!timerStarted) {
                    // Cleared so the path set by configureRecorder isn't taken for the finished
                    // file; only onFinish fills it again.
                    outputPath = null;
                    recordStartTime = System.currentTimeMillis();
                    VideoRecordManager.getInstance().finishRecording();
                    timerStarted = true;
                }
                if (System.currentTimeMillis() - recordStartTime > 3000L //如果从启动录制到现在为止，已经过了3s，则结束
                        && !StringUtil.isEmpty(outputPath)) {
                    AppHandler.post(new AppHandler.RemoveCallbackRunable() {
                        @Override
                        public void run() {
                            super.run();
                            publishVideo();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            // The Timer is dropped after cancel because a cancelled java.util.Timer can't schedule
            // new tasks; startProgressTimer then makes a new one.
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void showLoadingDialog() {
        // Created once per fragment and made non-cancellable, so the user can't dismiss it while
        // the clip is being finished; later calls show the same dialog again.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity(), "");
            if (loadingDialog != null) {
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog.show();
                loadingDialog.setMessage("");
            }
        }

        if (deleteMusicIMG != null) {
            deleteMusicIMG.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call assigns a new output file and points every recorder callback at this fragment,
     * taking the shared recorder over from any earlier binding.
     */
    private void configureRecorder() {
        outputPath = VideoRecordManager.createOutputPath();
        recorder.setOutputPath(outputPath);
        recorder.setOnAudioCallback(null);
        recorder.setOnFrameCallback(frameCallback);
        recorder.setOnTextureIdCallback(textureCallback);
        recorder.setOnFaceDetectInfoListener(faceDetectListener);
        recorder.setRecordCallback(recordCallback);
    }

    /**
     * Converts milliseconds to a percent of 18000 ms: 9000 ms gives 9000/100/18 = 5.00, times 10 =
     * 50. Anything past 18000 ms gives more than 100 and is skipped.
     */
    private void updateProgress(long duration) {
        BigDecimal bigDecimal = new BigDecimal(duration / 100F / 18F);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        int progress = (int) (bigDecimal.floatValue() * 10);
        if (progress > 100) {
            return;
        }
        progressView.setProgress(progress);
    }

    /**
     * Dismissing the dialog and stopping the timer come before the published check, so a late
     * second call still cleans up.
     */
    private void publishVideo() {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        stopProgressTimer();

        if (published) {
            return;
        }
        // Builds a project with one clip from the output file, running from 0 to the manager's
        // recorded duration.
        final AliyunIImport importInstance = AliyunImportCreator.getImportInstance(getActivity());
        AliyunVideoParam param = VideoRecordManager.getInstance().getVideoParam(false);
        param.setScaleMode(VideoDisplayMode.SCALE);
        importInstance.setVideoParam(param);

        long clipDuration = VideoRecordManager.getInstance().getRecordDuration();
        importInstance.addMediaClip(new AliyunVideoClip.Builder()
                .source(outputPath)
                .startTime(0)
                .endTime(clipDuration)
                .build());

        String projectConfig = importInstance.generateProjectConfigure();
        // A null project config shows a failure toast; the state reset below still runs.
        if (projectConfig != null) {
            published = true;

            VideoPublishActivity.start(getActivity(), param, outputPath, projectConfig,
                    "0",
                    "",
                    circleId,
                    circleName,
                    "",
                    false,
                    "",
                    "",
                    squareId,
                    squareName);
            SensorsUtil.trackRecordVideo("普通视频",
                    VideoRecordManager.getInstance().getRecordDuration() + "",
                    true,
                    null,
                    null,
                    null,
                    null,
                    false,
                    (VideoRecordManager.getInstance().getCameraType() == CameraType.BACK ? "后置" : "前置"), false);
        } else {
            ToastUtil.show("视频处理失败");
        }
        // Runs on success and failure alike, returning the screen to idle and deleting the
        // recorded part from the clip manager.
        resetRecordState();
        clipManager.deletePart();
    }

    /**
     * Returns the screen to idle: re-enables paging, back, camera switch and bottom bar, hides and
     * re-enables the stop control, zeroes progress and drops both the music and MV choices.
     */
    private void resetRecordState() {
        if (isDetached()) {
            return;
        }
        recordedEnough = false;
        initReady = false;

        setPagingEnabled(true);
        showBackBtn(true, R.drawable.selector_close_white);
        progressView.setProgress(0);
        stopRecordLay.setEnabled(true);
        stopRecordLay.setVisibility(View.GONE);
        setSwitchCameraVisibility(View.VISIBLE);
        showBottomBar();
        clearMusic();
        setStickerIcon(false);
        if (mvDialog != null) {
            mvDialog.resetSelection();
        }
        mvEffectInfo = null;
        mvEffectBean = null;
    }

    private void setStickerIcon(boolean check) {
        ImageView ivSticker = getActivity().findViewById(R.id.ivSelectSticker);
        if ((ivSticker != null)) {
            // The mv2 icon marks an active MV, the plain one marks none.
            ivSticker.setImageResource(check ? R.drawable.selector_video_mv2 : R.drawable.selector_video_mv);
        }
    }

    private void setupGestureDetector() {
        // onSingleTapConfirmed fires only after the detector has ruled out a double tap; returning
        // true consumes every touch on this overlay.
        final GestureDetector detector = new GestureDetector(tapListener);
        switchFilterGestureLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Cancels any running ring animation, then slides the ring for 300 ms so its centre lands on
     * (x, y), e.g. a 100 px ring tapped at (500, 800) moves to (450, 750), then bounces it for
     * 1000 ms and hides it.
     */
    private void showFocusAnimation(float x, float y) {
        try {
            if (focusTranslateAnim != null) {
                focusTranslateAnim.cancel();
            }
            if (focusPuffAnim != null) {
                focusPuffAnim.cancel();
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            focusTranslateAnim = (TranslateAnim) new TranslateAnim(cemareFoucsCircle,
                    x - cemareFoucsCircle.getWidth() / 2,
                    y - cemareFoucsCircle.getHeight() / 2)
                    .setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getActivity() == null || getActivity().isFinishing() || cemareFoucsCircle == null) {
                                return;
                            }
                            focusPuffAnim = (PuffInAnim) new PuffInAnim(cemareFoucsCircle)
                                    .setDuration(1000)
                                    .setInterpolator(new BounceInterpolator()).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (cemareFoucsCircle != null) {
                                                cemareFoucsCircle.setVisibility(View.GONE);
                                            }
                                        }
                                    }).start();
                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPagingEnabled(boolean check) {
        ViewPagerDisableScroll viewPager = getActivity().findViewById(R.id.viewPager);
        viewPager.setPagingScrollEnabled(check);
    }

    private void setSwitchCameraVisibility(int visible) {
        View view = getActivity().findViewById(R.id.switchCameraBtn);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    protected void showBottomBar() {
        View view = getActivity().findViewById(R.id.btmLay);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An MV counts as active only when the selected info has a non-empty aspectList; a null or
     * empty list counts as no MV.
     */
    private boolean hasMvEffect() {
        return mvEffectInfo != null && mvEffectInfo.aspectList != null && mvEffectInfo.aspectList.size() > 0;
    }

    /**
     * With an MV active the music is skipped here; it either reached the recorder when it was
     * chosen or was cleared by applyMvEffect.
     */
    protected void applyMusicIfNoMv() {
        if (!hasMvEffect() && musicEffect != null) {
            recorder.setMusic(musicEffect.getPath(), musicEffect.getStartTime(), musicEffect.getDuration());
        }
    }

    private void startMusicIconAnimation() {
        ImageView imageView = getActivity().findViewById(R.id.selectMusicIMG);
        // Rotates the icon once every 2000 ms without end, until stopMusicIconAnimation clears it.
        ValueAnitmaterUtils.rotate(imageView, 2000, Animation.INFINITE, null);
    }

    private void stopMusicIconAnimation() {
        ImageView imageView = getActivity().findViewById(R.id.selectMusicIMG);
        imageView.clearAnimation();
    }

    @OnClick(R.id.deleteMusicIMG)
    protected void onDeleteMusicClick(View view) {
        this.musicEffect = null;
        this.musicEditConfig = null;
        musicShowLay.setVisibility(View.GONE);
        showMusicCover(null);
        stopVoicePlayer();
        recorder.setMusic(null, 0, 0);
        if (hasMvEffect()) {
            applyMvEffect(mvEffectInfo, false);
        }
        // 清空选择列表
        btmMusicLay.resetSelection();
    }

    protected void showMusicName(String musicName) {
        musicShowLay.setVisibility(View.VISIBLE);
        if (deleteMusicIMG != null) {
            deleteMusicIMG.setVisibility(View.VISIBLE);
        }
        musicNameTV.setText(musicName);
        musicNameTV.invalidate();
    }

    /**
     * Null restores the default square icon with no border; otherwise loads the track's cover into
     * a circular icon with a 1-wide border.
     */
    protected void showMusicCover(VideoPublishMusicSelectView.VideoEditConfig config) {
        ShapeImageView imageView = getActivity().findViewById(R.id.selectMusicIMG);
        if (config == null) {
            musicShowLay.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.icon_music);
            imageView.setCircle(false);
            imageView.setBorderWidth(0);
            return;
        } else {
            //显示图片
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imageView, config.getIconUrl())
                    .crossFade(true).placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg).build());
            imageView.setCircle(true);
            imageView.setBorderWidth(1);
        }
    }

    /**
     * Preview path used when no MV is active: the file plays through the voice player, not the
     * recorder.
     */
    private void playMusic(String filePath, String musicName) {
        startMusicIconAnimation();
        showMusicName(musicName);
        VoicePlayerManager.getInstance().play(filePath);
    }

    protected void stopVoicePlayer() {
        VoicePlayerManager.getInstance().stop();
        stopMusicIconAnimation();
    }

    private void setMusicConfig(VideoPublishMusicSelectView.VideoEditConfig config) {
        if (config == null) {
            musicEffect = null;
            musicEditConfig = null;
            return;
        }
        // The 18000 ms duration equals the maximum recording length, so the music covers the
        // longest clip.
        musicEditConfig = config;
        musicEffect = new EffectBean();
        musicEffect.setPath(config.getPath());
        musicEffect.setStartTime(0);
        musicEffect.setDuration(18000);
    }

    public void openMusicPanel() {
        // Mode 0 opens the panel with animation and locks paging; closeMusicPanel uses mode 2, the
        // same mode initView starts in.
        if (!btmMusicLay.isShowing()) {
            btmMusicLay.slideToMode(0, true);
            setPagingEnabled(false);
        }
        setSwitchCameraVisibility(View.GONE);
    }

    private void closeMusicPanel() {
        if (btmMusicLay.isShowing()) {
            btmMusicLay.slideToMode(2, false);
            setPagingEnabled(true);
        }
        showBottomBar();
        setSwitchCameraVisibility(View.VISIBLE);
    }

    /**
     * The caller's MV panel and toggle stay hidden while the dialog is open; the dialog's onClose
     * shows them again.
     */
    public void bindMvViews(LinearLayout mainLayout, ImageView toggleView, String dialogTitle) {
        this.mvPanel = mainLayout;
        this.mvToggleView = toggleView;
        this.mvDialogTitle = dialogTitle;
        mvPanel.setVisibility(View.GONE);
        if (mvToggleView != null) {
            mvToggleView.setVisibility(View.GONE);
        }
        showMvDialog();
    }

    private void showMvDialog() {
        // One dialog per fragment, with its callback attached only when it is created; full screen
        // is set on every show.
        if (mvDialog == null) {
            mvDialog = new SelectMVDialog(getActivity(), mvDialogTitle);
            mvDialog.dimEnabled(false);
            mvDialog.setCallback(new SelectMVDialog.MvDialogCallback() {
                @Override
                public void onEffectSelected(SelectMVDialog.TpEffectInfo info) {
                    if (isDetached()) {
                        return;
                    }
                    mvEffectInfo = info;
                    // An info without aspects clears the MV: the recorder MV is removed and
                    // committed music, if any, returns to preview playback.
                    if (hasMvEffect()) {
                        applyMvEffect(mvEffectInfo, true);
                        setStickerIcon(true);
                        SensorsUtil.trackMvOperation(true, String.valueOf(info.id), "视频录制");
                    } else {
                        setStickerIcon(false);
                        mvEffectBean = null;
                        recorder.applyMv(null);
                        if (musicEffect != null) {
                            playMusic(musicEditConfig.getPath(), musicEditConfig.getName());
                        }
                    }
                }

                @Override
                public void onClose() {
                    if (isDetached()) {
                        return;
                    }
                    showBottomBar();
                    setSwitchCameraVisibility(View.VISIBLE);
                    mvPanel.setVisibility(View.VISIBLE);
                    if (mvToggleView != null) {
                        mvToggleView.setVisibility(View.VISIBLE);
                    }
                }
            });
            mvDialog.show();
        } else {
            mvDialog.show();
        }
        mvDialog.setFullScreen(true);
    }

    private void applyMvEffect(EffectInfo effectInfo, boolean report) {
        // Cleared first so mvEffectBean stays null unless a resource is found; if the surface is
        // null, nothing else happens.
        mvEffectBean = null;
        EffectBean effect = new EffectBean();
        effect.setId(effectInfo.id);

        SurfaceView surfaceView = VideoRecordManager.getInstance().getSurfaceView();
        if (surfaceView != null) {
            // Looks for a local MV resource for this id sized to the current preview surface.
            String path = DLCommUtils.findExistingPath(effectInfo.id, surfaceView.getWidth(), surfaceView.getHeight());
            if (path != null) {
                effect.setPath(path);
                //如果添加了MV,则把之前选择的音乐清除
                clearMusic();
                mvEffectBean = effect;
                recorder.applyMv(effect);
                if (report) {
                    SensorsUtil.trackMvButtonDefault(String.valueOf(effectInfo.id), "1", "", mvDialogTitle);
                }
            } else {
                recorder.applyMv(null);
                ToastUtil.show("MV资源不存在或者已损坏");
            }
        }
    }

    /**
     * 清空音乐
     */
    private void clearMusic() {
        // Also stops recorder music and preview, resets the picker selection and hides the music
        // row.
        musicEffect = null;
        setMusicConfig(null);
        stopVoicePlayer();
        recorder.setMusic(null, 0, 0);
        //清空选择列表
        btmMusicLay.resetSelection();
        musicShowLay.setVisibility(View.GONE);
    }

    /**
     * Used 600 ms after page selection: checks the resource still exists for the current surface
     * size, sends the stored bean again and re-sends committed music from 0 ms.
     */
    private void reapplyMvEffect() {
        SurfaceView surfaceView = VideoRecordManager.getInstance().getSurfaceView();
        if (surfaceView != null) {
            String path = DLCommUtils.findExistingPath(mvEffectInfo.id, surfaceView.getWidth(), surfaceView.getHeight());
            if (path != null) {
                recorder.applyMv(mvEffectBean);
                if (musicEffect != null) {
                    recorder.setMusic(musicEffect.getPath(), 0, musicEffect.getDuration());
                    showMusicName(musicEditConfig.getName());
                    startMusicIconAnimation();
                }
            } else {
                recorder.applyMv(null);
                ToastUtil.show("MV资源不存在或者已损坏");
            }
        }
    }

    @Override
    public void onPageReset() {
        published = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preview resumes only on the current page and only when camera permission is held.
        if (isCurrentPage() && PermissUtils.hasPermissions(getActivity(), new String[]{"android.permission.CAMERA"})) {
            VideoRecordManager.getInstance().startPreview();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so no tick runs after destruction; stopping playback is wrapped
        // so a failure there doesn't skip super.onDestroy.
        stopProgressTimer();
        try {
            stopVoicePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.transparent;
    }
}

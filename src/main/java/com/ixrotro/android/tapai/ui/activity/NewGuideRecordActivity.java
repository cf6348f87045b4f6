/*
 * Records a front-camera video while feeding the same microphone audio to a speech recognizer,
 * shows the recognized text live, and hands the clip plus a timed sentence log to the publish
 * screen. initViews wires the recognizer to a custom audio source, resets the UI, initializes the
 * shared recording manager and preview, and fetches the task text and circle. Tapping record
 * starts speech and recording; recorder progress drives the progress ring and a closing countdown.
 * Stopping, or reaching the maximum length, opens startFinishRecord, whose one-second timer
 * finishes the recording and calls goVideoPage once speech has ended and an output path exists.
 * recordedFilePath, speechEnded, autoFinish and videoPageOpened are shared between recorder
 * threads, the timer thread and the UI thread.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.resample.AliResample;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.PuffInAnimation;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.modules.voice.TencentSpeechRecognition;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.AudioEncode;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.txAudioRecord.CustomAudioRecordDataSource;
import com.qu.preview.callback.OnAudioCallBack;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives recognizer callbacks as TencentSpeechListener; most of them post their UI work to a
 * view or handler because they may arrive off the main thread.
 */
public class NewGuideRecordActivity extends BaseActivity implements TencentSpeechRecognition.TencentSpeechListener {

    @BindView(R.id.videoViewParent)
    ViewGroup videoViewParent;
    /**
     * Passed to the recording manager in initRecorder, so the preview and clip use the front
     * camera.
     */
    CameraType cameraType = CameraType.FRONT;
    @BindView(R.id.stopRecordLay)
    View stopRecordLay;
    @BindView(R.id.progressView)
    DonutProgress progressView;
    /**
     * Taken from the VideoRecordManager singleton; it stays null when initViews returns early on
     * API levels below 18, which is why deleteAllParts checks it.
     */
    private AliyunIRecorder recorder;
    /**
     * Set in onFinish on the UI thread; a non-empty path is required before the finish timer or
     * appendTextRunnable will navigate. resetRecordState clears it.
     */
    private String recordedFilePath;
    /**
     * Written by onProgress on the recorder's thread and read by progressRunnable on the UI
     * thread.
     */
    private long recordDuration;
    /**
     * Becomes true once progress passes 2000 ms; stopRecord refuses to stop before then. onError
     * and resetRecordState clear it.
     */
    private boolean recordLongEnough = false;
    /**
     * Makes each finish timer call finishRecording only on its first tick.
     */
    private boolean hasFinishRecord = false;
    @BindView(R.id.GuideChangeTv)
    TextView GuideChangeTv;
    @BindView(R.id.recordProgLay)
    LinearLayout recordProgLay;
    @BindView(R.id.GuideForSerTv)
    TextView GuideForSerTv;
    @BindView(R.id.recordBtnlay)
    RelativeLayout recordBtnlay;
    @BindView(R.id.recordIMBtn)
    ImageView recordIMBtn;

    /**
     * Created lazily and nulled by cancelFinishTimer, because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    private Timer recordTimer;
    private NormalDialog versionDialog;
    private LoadingDialog loadingDialog;
    private MaterialDialog exitDialog;

    private String circleId;
    private String circleName;
    private AliResample resampler;


    /**
     * Baseline set in onRecordStart; the sentence start and end seconds are measured from it.
     */
    private long voiceStartTime;
    private String finalSentence;
    private long sentenceStartSec;
    private long sentenceEndSec;
    private String sentenceTag;
    /**
     * Holds one formatted line per finished sentence, separated by newlines, and goes to the
     * publish screen as a string.
     */
    private StringBuffer sentenceLog;  // 时间标签文件
    /**
     * Holds only finished sentences; partial text is added to the TextView's copy, never to this
     * builder.
     */
    private SpannableStringBuilder displayText;
    private String partialText;
    @BindView(R.id.emotionalTV)
    TextView emotionalTV;
    @BindView(R.id.emotionalTxtLay)
    ScrollView emotionalTxtLay;

    /**
     * Counts ticks of the finish timer; reset to 0 each time the timer starts.
     */
    int elapsedSeconds;
    /**
     * Set by onSpeechEnd, or forced by the finish timer after five ticks; cleared by partial,
     * sentence and raw-audio callbacks, so incoming speech holds off navigation.
     */
    boolean speechEnded;
    /**
     * Set when the finish timer triggers navigation, so a sentence that arrives later also calls
     * goVideoPage from appendTextRunnable.
     */
    boolean autoFinish;
    long lastSpeechTime;
    /**
     * Stops goVideoPage from building and opening the publish screen twice; resetRecordState
     * clears it for the next recording.
     */
    boolean videoPageOpened;

    @BindView(R.id.countdownNumIMG)
    ImageView countdownNumIMG;

    //声音波面
    @BindView(R.id.leftVoiceBopuView)
    AudioWaveView leftVoiceBopuView;

    int volumeLevel;
    private TencentSpeechRecognition speechRecognition;
    private CustomAudioRecordDataSource audioDataSource;

    /**
     * True while the countdown animation chain runs; the new chains that progress ticks request
     * are ignored while it is set.
     */
    boolean countdownRunning;
    /**
     * Set by stopCountdown and cleared by startRecord, so a manual stop suppresses the countdown
     * until the next recording.
     */
    boolean countdownDisabled;
    @BindView(R.id.rVoiceBopuView)
    AudioWaveView rVoiceBopuView;

    /**
     * Set by onMaxDuration and consumed by the next onComplete, which then finishes the recording
     * on the user's behalf.
     */
    private boolean maxDurationReached ;

    /**
     * Shown from the last entry down to index 0, one per second, by showCountdown.
     */
    static final int[] countdownResIds = {R.drawable.countdown_1, R.drawable.countdown_2, R.drawable.countdown_3, R.drawable.countdown_4, R.drawable.countdown_5};

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * An active recording and its speech session are stopped before the dialog appears, so nothing
     * keeps recording behind it; the dialog is shown in every case.
     */
    @Override
    protected void goBack() {
        if (VideoRecordManager.getInstance().isRecording()) {
            VideoRecordManager.getInstance().stopRecording();
            if (speechRecognition != null) {
                speechRecognition.stop();
            }
        }
        showExitDialog();
    }

    /**
     * The first button deletes all recorded parts and closes the activity. The second releases the
     * recognizer, returns the UI to idle and deletes the parts so the user can start over.
     */
    private void showExitDialog() {
        exitDialog = DialogUtil.createMaterialDialog(NewGuideRecordActivity.this, null, "完成体验即可获得丰厚奖励，还有机会抽中iPhone X，再坚持一下吧！");
        exitDialog.btnText(new String[]{"以后再试", "重新录制"});
        exitDialog.setOnBtnClickL(new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        deleteAllParts();
                        finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Dismiss only while the activity is not finishing, so a closing window is
                        // left alone.
                        if (!isFinishing()) {
                            exitDialog.dismiss();
                        }
                        releaseSpeechRecognition();
                        resetRecordState();
                        deleteAllParts();
                    }
                }
        });
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole screen so it does not sleep during a recording of up
        // to a minute.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void deleteAllParts() {
        if (null != recorder) {
            recorder.getClipManager().deleteAllPart();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_guide_record;
    }

    @Override
    protected void initViews() {
        pageName = "新手拍摄";
        // Below API 18 only the tip dialog is shown; the recognizer, recorder and UI reset are
        // skipped, so those fields stay null.
        if (Build.VERSION.SDK_INT < 18) {
            DialogUtil.showTipDialog(NewGuideRecordActivity.this, "",
                    "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~", "关闭");
            return;
        }

        // Runtime permissions only exist from API 23; onRequestPermissionsResult handles results
        // for request code 1005.
        if (Build.VERSION.SDK_INT >= 23) {
            VideoRecordManager.checkRecordPermission(this);
        }
        setToolbarVisible(false);
        setBackIcon(R.drawable.selector_close_white);

        // The recognizer reads from audioDataSource, which audioCallBack fills with the recorder's
        // audio, so speech and video come from one microphone stream.
        speechRecognition = new TencentSpeechRecognition(this);
        audioDataSource = new CustomAudioRecordDataSource();
        speechRecognition.setListener(this);
        speechRecognition.setAudioDataSource(audioDataSource);
        // Must run after views are bound and before recording, because it writes to the progress
        // ring, buttons and labels.
        resetRecordState();
        initRecorder();
        requestNewbieTask();
    }

    private void initRecorder() {
        // The manager is a singleton, so it is initialized only once; later entries reuse it and
        // only reattach the preview.
        if (!VideoRecordManager.getInstance().isInitialized()) {
            // 2000 and 60000 are the same millisecond limits that progressRunnable uses as the
            // minimum and maximum length.
            VideoRecordManager.getInstance().init(this, videoViewParent, 2000, 60000);
        }
        recorder = VideoRecordManager.getInstance().getRecorder();
        VideoRecordManager.getInstance().setCameraType(cameraType);
        // Callbacks are registered before the preview starts so the first frame and audio buffers
        // reach them.
        initRecorderCallbacks();
        VideoRecordManager.getInstance().attachPreview(videoViewParent);
        VideoRecordManager.getInstance().startPreview();
    }

    /**
     * Fetches the task text for the guide label and the circle id and name that are passed to the
     * publish screen; each field is kept only when non-empty.
     */
    private void requestNewbieTask() {
        BaseRequestParams params = new BaseRequestParams("/V1/NewbieTask", ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject content, Map<String, Object> headers) {
                super.onSuccess(code, content, headers);
                // JSONObject.getString throws on a missing key, so a missing "content" also skips
                // reading circle_id and circle_name, which then stay null.
                try {
                    if (null != content.getString("content") && !TextUtils.isEmpty(content.getString("content"))) {
                        if (null != GuideForSerTv) {
                            GuideForSerTv.setText(content.getString("content"));
                        }
                    }

                    if (null != content.getString("circle_id") && !TextUtils.isEmpty(content.getString("circle_id"))) {
                        circleId = content.getString("circle_id");
                    }

                    if (null != content.getString("circle_name") && !TextUtils.isEmpty(content.getString("circle_name"))) {
                        circleName = content.getString("circle_name");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initRecorderCallbacks() {
        initResample();
        recorder.setOnAudioCallback(audioCallBack);
        recorder.setOnFrameCallback(frameCallBack);
        recorder.setOnTextureIdCallback(textureCallBack);
        recorder.setRecordCallback(recordCallBack);
    }

    /**
     * Each recorder audio buffer is converted by AudioEncode.encode and passed with the original
     * len to the recognizer's source; exceptions are caught so one bad buffer does not escape the
     * recorder callback.
     */
    OnAudioCallBack audioCallBack = new OnAudioCallBack() {
        @Override
        public void onAudioDataBack(byte[] bytes, int len) {
            try {
                if (audioDataSource != null && bytes != null && len > 0)
                    audioDataSource.read(AudioEncode.encode(bytes), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Any delivered frame clears the camera-failed flag and openFailed sets it; onViewClicked
     * reads the flag before allowing a recording.
     */
    OnFrameCallBack frameCallBack = new OnFrameCallBack() {
        @Override
        public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
            //为开启相机或者得到相机数据.
            VideoRecordManager.getInstance().setCameraOpenFailed(false);
        }

        @Override
        public void openFailed() {
            VideoRecordManager.getInstance().setCameraOpenFailed(true);
        }

        @Override
        public Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size preferredPreviewSizeForVideo) {
            return null;
        }
    };

    /**
     * Returns each texture id unchanged, so frames are drawn without extra processing.
     */
    OnTextureIdCallBack textureCallBack = new OnTextureIdCallBack() {

        @Override
        public int onTextureIdBack(int textureId, int textureWidth, int textureHeight, float[] matrix) {
            return textureId;
        }

        @Override
        public int onScaledIdBack(int textureId, int textureWidth, int textureHeight, float[] matrix) {
            return textureId;
        }

        @Override
        public void onTextureDestroyed() {

        }

    };

    /**
     * Runs on the recorder's threads; every step that touches views or dialogs goes through
     * runOnUiThread.
     */
    RecordCallback recordCallBack = new RecordCallback() {
        @Override
        public void onComplete(boolean validClip, long clipDuration) {
            // onComplete acts only after onMaxDuration, so hitting the limit starts the finish
            // flow without a tap; resetting the flag makes this happen once per limit.
            if (maxDurationReached) {
                maxDurationReached = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startFinishRecord();
                    }
                });
            }
        }

        @Override
        public void onInitReady() {
        }

        @Override
        public void onError(int errorCode) {
            // Clearing the flag makes a later stop tap show the minimum-length toast instead of
            // finishing.
            recordLongEnough = false;
        }

        @Override
        public void onFinish(final String outputPath) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordedFilePath = outputPath;
                    if (null != speechRecognition) {
                        speechRecognition.stop();
                    }
                }
            });
        }

        @Override
        public void onProgress(long duration) {
            recordDuration = duration;
            runOnUiThread(progressRunnable);
        }

        // One shared instance is posted for every progress tick instead of a new Runnable each
        // time.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (recordDuration > 2000L) { //最小视频录制时长
                    recordLongEnough = true;
                }
                // With a 60000 ms limit, the countdown starts once duration reaches 55000 ms;
                // later ticks call it again, but showCountdown ignores them while a chain runs.
                if (60000L - recordDuration <= 5000L) {  //剩下5s时开始倒计时
                    showCountdown(false);
                }
                updateProgress(recordDuration);
            }
        };

        @Override
        public void onMaxDuration() {
            maxDurationReached = true;
        }

        @Override
        public void onDrawReady() {
        }

        @Override
        public void onPictureBack(Bitmap bitmap) {

        }

        @Override
        public void onPictureDataBack(byte[] data) {

        }
    };

    /**
     * Converts milliseconds into a 0 to 100 share of 60 s: ms/6000 rounded to two decimals, times
     * 10, truncated. For example, 30000 gives 5.00 and then 50, and 12345 gives 2.06 and then 20.
     * Values above 100, such as 66000 giving 110, are ignored.
     */
    private void updateProgress(long progress) {
        float current = progress / 100.0F / 60.0F;
        BigDecimal bigDecimal = new BigDecimal(current).setScale(2, BigDecimal.ROUND_HALF_UP);
        float ftCurrent = bigDecimal.floatValue() * 10;
        int ftInt = (int) ftCurrent;
        if (ftInt > 100) {
            return;
        }
        progressView.setProgress(ftInt);
    }

    /**
     * Creates a non-cancelable loading dialog once and reuses it later, then starts the finish
     * timer. It is reached from stopRecord after a delay and from onComplete at the maximum
     * length.
     */
    private void startFinishRecord() {
        if (null == loadingDialog) {
            if (!isFinishing()) {
                loadingDialog = DialogUtil.showLoadingDialog(NewGuideRecordActivity.this, "");
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
        } else {
            if (!isFinishing()) {
                loadingDialog.show();
                loadingDialog.setMessage("");
            }
        }
        startFinishTimer();
    }

    /**
     * Ticks immediately and then every 1000 ms on the Timer thread. The first tick finishes the
     * recording; navigation is posted to the main thread once speech has ended and onFinish has
     * supplied a path.
     */
    private void startFinishTimer() {
        elapsedSeconds = 0;
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        hasFinishRecord = false;
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.debug(logTag, "--->hasFinishRecord:" + hasFinishRecord);
                if (!hasFinishRecord) {
                    VideoRecordManager.getInstance().finishRecording();
                    hasFinishRecord = true;
                }

                // 超过5秒后视为说话结束
                if (elapsedSeconds > 5) {
                    speechEnded = true;
                }

                // Later ticks can post again before goVideoPage runs; the videoPageOpened guard
                // and the timer cancel inside goVideoPage stop a second navigation.
                if (speechEnded && !StringUtil.isEmpty(recordedFilePath) && !videoPageOpened) {
                    AppHandler.post(new AppHandler.RemoveCallbackRunable() {
                        @Override
                        public void run() {
                            super.run();
                            lastSpeechTime = 0;
                            autoFinish = true;
                            goVideoPage();
                        }
                    });
                }
                ++elapsedSeconds;
            }
        }, 0, 1000);
    }

    /**
     * purge drops cancelled tasks and cancel stops future ticks; nulling the field makes the next
     * startFinishTimer create a fresh Timer.
     */
    private void cancelFinishTimer() {
        if (recordTimer != null) {
            recordTimer.purge();
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Returns the screen to its idle state; clearing recordedFilePath and videoPageOpened lets the
     * next recording navigate again.
     */
    private void resetRecordState() {
        recordLongEnough = false;
        videoPageOpened = false;
        recordedFilePath = null;
        progressView.setProgress(0);
        stopRecordLay.setEnabled(true);
        clearSpeechText();
        emotionalTV.setText(null);
        recordProgLay.setVisibility(View.GONE);
        recordBtnlay.setVisibility(View.VISIBLE);
        GuideChangeTv.setText("点击按钮  开始说话");
    }

    @OnClick({R.id.recordIMBtn, R.id.stopRecordLay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recordIMBtn:
                // Repeats the API 18 check here because initViews only warns, and the record
                // button stays reachable on older systems.
                if (Build.VERSION.SDK_INT < 18) {
                    versionDialog = DialogUtil.showTipDialog(NewGuideRecordActivity.this, "",
                            "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~", "关闭");
                    return;
                }
                // The flag comes from frameCallBack, which clears it on the first frame and sets
                // it when the camera fails to open.
                if (VideoRecordManager.getInstance().isCameraOpenFailed()) {
                    ToastUtil.show("请开启摄像头权限", Toast.LENGTH_SHORT);
                    return;
                }
                startRecord();
                break;
            case R.id.stopRecordLay:
                stopRecord();
                break;
        }
    }

    /**
     * Clears old text and starts the recognizer before recording begins, so the first spoken words
     * are captured; clearing countdownDisabled re-enables a countdown that an earlier stop turned
     * off.
     */
    public void startRecord() {
        recordProgLay.setVisibility(View.VISIBLE);
        recordBtnlay.setVisibility(View.GONE);
        GuideChangeTv.setText("点击按钮  结束拍摄");
        countdownDisabled = false;
        clearSpeechText();
        startVoiceRecordListening();
        VideoRecordManager.getInstance().startRecording();
    }

    /**
     * Reuses the existing builders instead of allocating new ones; the view is also cleared so
     * stale partial text disappears.
     */
    private void clearSpeechText() {
        if (displayText == null) {
            displayText = new SpannableStringBuilder();
        } else {
            displayText.clear();
        }
        if (sentenceLog == null) {
            sentenceLog = new StringBuffer();
        } else {
            sentenceLog.delete(0, sentenceLog.length());
        }
        partialText = "";
        emotionalTV.setText(null);
    }

    /**
     * Below the 2 s minimum it only shows a toast. Otherwise it hides and disables the countdown,
     * stops recording and speech, and after 1000 ms disables the stop button and starts the finish
     * flow.
     */
    private void stopRecord() {
        if (recordLongEnough) {
            countdownNumIMG.setVisibility(View.GONE);
            stopCountdown();
            VideoRecordManager.getInstance().stopRecording();
            speechRecognition.stop();
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecordLay.setEnabled(false);
                    startFinishRecord();
                }
            }, 1000);
        } else {
            LogUtil.debug(logTag, "--->VideoRecordManager.getInstance().getVideoDuration()->duration:" + VideoRecordManager.getInstance().getRecordDuration());
            ToastUtil.show("录制最少2秒", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Creates and initializes the resampler once, however many times callbacks are re-registered.
     */
    private void initResample() {
        if (resampler == null) {
            resampler = new AliResample();
            resampler.init();
        }
    }


    /**
     * 开始录音
     */
    public void startVoiceRecordListening() {
        LogUtil.debug("IDictationProcessListener", "--startVoiceRecordListening---" + hasFinishRecord);
        if (null != speechRecognition) {
            speechRecognition.start();
        }
    }

    /**
     * 释放录音
     */
    private void releaseSpeechRecognition() {
        if (null != speechRecognition) {
            speechRecognition.release();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPartialResult(String partialText, int type) {
        speechEnded = false;
        if (isDestroyed()) {
            return;
        }
        this.partialText = partialText;
        emotionalTV.post(partialTextRunnable);
    }

    /**
     * Shows the finished sentences followed by the latest partial text and "..." as a live
     * preview.
     */
    Runnable partialTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(partialText)) {
                emotionalTV.setText(displayText.toString() + partialText + "...");
                lastSpeechTime = System.currentTimeMillis();
            }
        }
    };

    @Override
    public void onFinalResult(String text) {
    }

    @Override
    public void onSentenceResult(String text) {
        speechEnded = false;
        finalSentence = text;

        emotionalTV.post(appendTextRunnable);
    }

    /**
     * After appending, greys everything before the new sentence. With "xyz\n" already present and
     * "ab" arriving, the length is 7 and the span ends at 7-1-2 = 4, covering "xyz\n". For the
     * first sentence the end is 0, so nothing is grey.
     */
    Runnable appendTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(finalSentence)) {
                displayText.append(finalSentence);
                displayText.append("\n");
                displayText.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")),
                        0, displayText.toString().length() - 1 - finalSentence.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                emotionalTV.setText(displayText);
                // Beyond 150 characters the text is assumed to overflow, so the scroll view is
                // moved to the bottom.
                if (emotionalTV.length() > 150) {
                    scrollToBottom(emotionalTxtLay, emotionalTV);
                }

                // The start and end values are whole seconds from onSentenceBegin and
                // onSentenceEnd, formatted into one log line for this sentence.
                sentenceTag = LocalPortliosVideoManager.formatLyricLine(Math.round(sentenceStartSec), Math.round(sentenceEndSec), finalSentence);
                sentenceLog.append(sentenceTag);
                sentenceLog.append("\n");
                lastSpeechTime = System.currentTimeMillis();
            }

            // Covers a sentence that arrives after the timer already set autoFinish; with a
            // recorded path it navigates again, and videoPageOpened blocks any repeat.
            if (autoFinish && !StringUtil.isEmpty(recordedFilePath)) {
                goVideoPage();
            }
        }
    };

    /**
     * Posted so heights are read after the new text is laid out. The offset is inner height minus
     * scroll height, clamped at 0; for example 900 and 600 scroll to 300.
     */
    public void scrollToBottom(final ScrollView scroll,
                  final View inner) {
        handler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getMeasuredHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    @Override
    public void onError(final String s) {
        // Recognizer errors can arrive off the main thread, so the toast is posted through
        // AppHandler.
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("识别出错！" + s, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onRecordStart() {
        voiceStartTime = System.currentTimeMillis();
    }

    @Override
    public void onSpeechEnd() {
        speechEnded = true;
    }

    @Override
    public void onSentenceBegin() {
        // Whole seconds since onRecordStart; a sentence that begins 12500 ms in gives 12.
        sentenceStartSec = (System.currentTimeMillis() - voiceStartTime) / 1000;
    }

    @Override
    public void onSentenceEnd() {
        sentenceEndSec = (System.currentTimeMillis() - voiceStartTime) / 1000;
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Stores the level and asks for a redraw; the runnable reads and lowers this shared field.
        this.volumeLevel = volume;
        refreshVoiceWave();
    }

    @Override
    public void onNoVoice() {
        ToastUtil.show("说点什么吧", Toast.LENGTH_SHORT);
    }

    @Override
    public void onRawAudio(short[] signed_data, long timestamp) {
        // Any raw audio clears speechEnded, which holds off navigation until the finish timer
        // passes five ticks and starts forcing it back to true.
        LogUtil.debug("IDictationProcessListener", "onRawAudio-> short[] len: " + timestamp);
        speechEnded = false;
    }

    /**
     * Dismisses the loading dialog, stops the timer and releases the recognizer before the
     * videoPageOpened guard, so even repeated calls clean up. Empty displayed text resets the
     * screen without leaving. Otherwise it builds a project from the recorded file and opens the
     * publish screen. In both the success and failure cases it then deletes the parts and resets
     * the screen.
     */
    private void goVideoPage() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        cancelFinishTimer();
        releaseSpeechRecognition();
        LogUtil.debug("hasGoVideoPage", "====hasGoVideoPage==" + videoPageOpened);
        if (videoPageOpened) {
            return;
        }
        videoPageOpened = true;
        if (emotionalTV != null && emotionalTV.getText() != null) {
            // The displayed text includes partial results, so a single partial phrase is enough to
            // pass this check.
            if (TextUtils.isEmpty(emotionalTV.getText().toString())) {
                ToastUtil.show("请至少说一句话吧", Toast.LENGTH_SHORT);
                resetRecordState();
                if (recorder != null) {
                    recorder.getClipManager().deleteAllPart();
                }
                return;
            }
        }

        AliyunIImport importor = AliyunImportCreator.getImportInstance(
                this);
        importor.setVideoParam(VideoRecordManager.getInstance().getVideoParam(false));
        long startTime = 0;
        // The clip runs from 0 to the manager's recorded duration, so the whole recording is
        // imported as one clip.
        long endTime = VideoRecordManager.getInstance().getRecordDuration();
        importor.addMediaClip(new AliyunVideoClip.Builder().source(recordedFilePath)
                .startTime(startTime).endTime(endTime).build());
        String path = importor.generateProjectConfigure();
        // A null configuration path means the project could not be generated; a toast is shown
        // instead of opening the publish screen.
        if (null != path) {
            NewGuidePublishActivity.start(NewGuideRecordActivity.this, VideoRecordManager.getInstance().getVideoParam(false),
                    sentenceLog.toString(), path, recordedFilePath, circleId, circleName, null);
            SensorsUtil.trackRecordVideo("心情视频", VideoRecordManager.getInstance().getRecordDuration() + "", false, null, null, null, null, false, "前置", false);
        } else {
            ToastUtil.show("视频处理失败", 0);
        }
        //清空part
        deleteAllParts();
        resetRecordState();
    }

    /**
     * Posts the shared wave runnable to the left view; the runnable updates both views.
     */
    private void refreshVoiceWave() {
        if (null != rVoiceBopuView) {
            leftVoiceBopuView.post(voiceWaveRunnable);
        }
    }

    Runnable voiceWaveRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == leftVoiceBopuView) {
                return;
            }

            if (volumeLevel <= 0) {
                return;
            }

            // Lowers the level by 20 and uses 10 as a floor: 50 becomes 30, and 15 becomes 10. The
            // result stays positive, so Random.nextInt does not throw; repeated runs without a new
            // level settle at 10.
            volumeLevel = volumeLevel - 20 <= 0 ? 10 : volumeLevel - 20;
            List<Integer> list = new ArrayList<>();

            try {
                for (int i = 0; i < leftVoiceBopuView.getMaxLineCount() - 1; i++) {
                    if (volumeLevel < 0) {
                        return;
                    }

                    // For each of maxLineCount-1 slots, a nonzero first draw adds a second,
                    // independent draw below volumeLevel, which may itself be 0, so the list is
                    // often shorter than the slot count.
                    int temp = new Random().nextInt(volumeLevel);
                    if (temp > 0) {
                        list.add(new Random().nextInt(volumeLevel));
                    }
                }

                leftVoiceBopuView.setWaveData(volumeLevel, list);
                if (null == rVoiceBopuView) {
                    return;
                }
                // Both views receive the same list, so the left and right waves match.
                rVoiceBopuView.setWaveData(volumeLevel, list);
            } catch (Exception e) {
                LogUtil.error(logTag, e);
            }
        }
    };

    /**
     * Created during field initialization on the main thread, so scrollToBottom's posts run on the
     * UI thread.
     */
    Handler handler = new Handler();

    /**
     * isCont is true only for the next step of a running chain. Each step shows
     * countdownResIds[countdownIndex] with a 1000 ms puff and then moves to the previous index.
     * After index 0 it resets to the last index, hides the image and clears countdownRunning 1500
     * ms later.
     */
    private void showCountdown(boolean isCont) {
        if (countdownDisabled) {
            return;
        }
        if (!isCont && countdownRunning) {
            return;
        }
        // Set before the view check, so without the image view the countdown counts as running and
        // progress ticks cannot start another.
        countdownRunning = true;
        if (null == countdownNumIMG) {
            return;
        }

        countdownNumIMG.setVisibility(View.VISIBLE);
        countdownNumIMG.setImageResource(countdownResIds[countdownIndex]);
        new PuffInAnimation(countdownNumIMG)
                .setDuration(1000L)
                .setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (countdownIndex > 0) {
                            --countdownIndex;
                            showCountdown(true);
                        } else {
                            countdownIndex = countdownResIds.length - 1;
                            if (null != countdownNumIMG) {
                                countdownNumIMG.setVisibility(View.GONE);
                            }
                            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                                @Override
                                public void run() {
                                    super.run();
                                    countdownRunning = false;
                                }
                            }, 1500L);
                        }
                    }
                })
                .animate();
    }

    /**
     * Starts at the last entry because the countdown moves toward index 0.
     */
    int countdownIndex = countdownResIds.length - 1;

    private void onRecordAudioPermissionResult(int statusCode) {
        if (statusCode != PackageManager.PERMISSION_GRANTED) {
            // Any result other than PERMISSION_GRANTED, including -1 for a missing entry, shows
            // the explanation dialog.
            PermissUtils.showPermissionDialog(NewGuideRecordActivity.this, "您禁用了录音权限，将不能进行心情视频录制！");
        }
    }

    private void onCameraPermissionResult(int statusCode) {
        if (statusCode == PackageManager.PERMISSION_GRANTED) {
            // Starting the preview again after the grant shows the camera without a restart.
            VideoRecordManager.getInstance().startPreview();
        } else {
            PermissUtils.showPermissionDialog(NewGuideRecordActivity.this, "您禁用了视频录制权限，将不能进行视频录制！");
        }
    }

    /**
     * Resets the index for the next countdown and blocks further countdowns until startRecord
     * clears countdownDisabled.
     */
    private void stopCountdown() {
        countdownIndex = countdownResIds.length - 1;
        countdownRunning = false;
        countdownDisabled = true;
        countdownNumIMG.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reads the camera result from index 0 and the audio result from index 1, whatever position
     * the loop finds them in, so it relies on that request order; a missing index becomes -1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1005) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    onCameraPermissionResult(grantResults.length > 0 ? grantResults[0] : -1);
                } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                    onRecordAudioPermissionResult(grantResults.length > 1 ? grantResults[1] : -1);
                }
            }
        }
    }

    /**
     * Stops the timer, tears down the shared recording manager and dismisses any dialog still
     * shown, so none outlives the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelFinishTimer();
        VideoRecordManager.getInstance().destroy();
        if (null != versionDialog && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }

        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (null != exitDialog && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }


    /**
     * Stops an active recording when the screen loses focus; the partly recorded parts remain
     * until they are deleted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (VideoRecordManager.getInstance().isRecording()) {
            VideoRecordManager.getInstance().stopRecording();
        }
    }

    /**
     * Stops the camera preview and the recognizer while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VideoRecordManager.getInstance().stopPreview();
        if (null != speechRecognition) {
            speechRecognition.stop();
        }
    }

    /**
     * On return from the background, including the way back from the publish screen, releases the
     * recognizer, resets the UI and deletes recorded parts so a new recording starts clean.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releaseSpeechRecognition();
        resetRecordState();
        deleteAllParts();
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRecognizeStop() {

    }

    /**
     * Messages from the recognizer are ignored.
     */
    public void onMessage(String s) {

    }
}

package com.ixrotro.android.tapai.ui.fragments;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.modules.voice.TencentSpeechRecognition;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;
import com.ixrotro.android.tapai.ui.activity.VideoRecordActivity;
import com.ixrotro.android.tapai.ui.base.ViewPagerItemFragment;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ixrotro.android.tapai.ui.custom.widget.DynamicTextView;
import com.ixrotro.android.tapai.ui.custom.widget.ViewPagerDisableScroll;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.txAudioRecord.CustomAudioRecordDataSource;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 心情录制：前置摄像头录像，同时把说的话识别成带时间标签的心情文字，录完进入发布页
 */
public class VideoRecordMoodFragment extends ViewPagerItemFragment implements TencentSpeechRecognition.TencentSpeechListener {
    static final int MIN_DURATION = 2000;
    static final int MAX_DURATION = 60000;
    static final int[] countdownResIds = {R.drawable.countdown_1, R.drawable.countdown_2, R.drawable.countdown_3,
            R.drawable.countdown_4, R.drawable.countdown_5};

    @BindView(R.id.videoViewParent)
    ViewGroup videoViewParent;
    @BindView(R.id.switchFilterGestureLay)
    View switchFilterGestureLay;
    @BindView(R.id.emotionalLay)
    ScrollView emotionalTxtLay;
    @BindView(R.id.asr_result_edittext)
    TextView emotionalTV;
    @BindView(R.id.preTipTV)
    DynamicTextView preTipTV;
    @BindView(R.id.countdownNumIMG)
    ImageView countdownNumIMG;
    @BindView(R.id.recordProgLay)
    LinearLayout recordProgLay;
    @BindView(R.id.progressView)
    DonutProgress progressView;
    @BindView(R.id.leftVoiceBopuView)
    AudioWaveView leftVoiceBopuView;
    @BindView(R.id.rVoiceBopuView)
    AudioWaveView rVoiceBopuView;
    @BindView(R.id.layout_guideing)
    RelativeLayout guideLay;
    @BindView(R.id.record_mood_animation_view)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.im_record_mood_guide)
    ImageView recordMoodGuideIm;
    @BindView(R.id.mh_layout)
    LinearLayout mh_layout;
    @BindView(R.id.mh_image)
    ImageView mh_image;
    @BindView(R.id.mh_text)
    TextView mh_text;
    @BindView(R.id.stopRecordLay)
    View stopRecordLay;

    private AliyunIRecorder recorder;
    private TencentSpeechRecognition speechRecognition;
    private String circleId;
    private String circleName;
    private String squareId;
    private String squareName;
    private final StringBuilder displayText = new StringBuilder();
    private final StringBuilder sentenceLog = new StringBuilder();
    private long voiceStartTime;
    private long sentenceStartSec;
    private boolean recordLongEnough;
    private boolean maxDurationReached;
    private boolean beautyOn;
    private final Random random = new Random();

    OnFrameCallBack frameCallback = new OnFrameCallBack() {
        @Override
        public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
            VideoRecordManager.getInstance().setCameraOpenFailed(false);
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

    RecordCallback recordCallback = new RecordCallback() {
        @Override
        public void onComplete(boolean validClip, long clipDuration) {
            if (maxDurationReached) {
                maxDurationReached = false;
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishMoodRecord();
                    }
                });
            }
        }

        @Override
        public void onFinish(final String outputPath) {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    publishMood(outputPath);
                }
            });
        }

        @Override
        public void onProgress(final long duration) {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(duration);
                }
            });
        }

        @Override
        public void onMaxDuration() {
            maxDurationReached = true;
        }

        @Override
        public void onError(int errorCode) {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    speechRecognition.cancel();
                    resetRecordState();
                }
            });
        }

        @Override
        public void onInitReady() {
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

    @Override
    public ViewPager getViewPager() {
        return (ViewPager) getActivity().findViewById(R.id.viewPager);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_video_record_mood, null);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        super.initView();
        circleId = (String) getArgument("circleId");
        circleName = (String) getArgument("circleName");
        squareId = (String) getArgument("square_id");
        squareName = (String) getArgument("square_name");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.setMargins(0, DeviceUtil.getStatusBarHeight(getContext()), 0, 0);
        titleBar.setLayoutParams(layoutParams);
        setBackBtnRes(R.drawable.selector_close_white);

        speechRecognition = new TencentSpeechRecognition(getContext());
        speechRecognition.setListener(this);
        speechRecognition.setAudioDataSource(new CustomAudioRecordDataSource());

        if (!VideoRecordManager.getInstance().isInitialized()) {
            VideoRecordManager.getInstance().init(getContext(), videoViewParent, MIN_DURATION, MAX_DURATION);
        }
        recorder = VideoRecordManager.getInstance().getRecorder();
        resetRecordState();
    }

    private void startPreview() {
        recorder.setOnFrameCallback(frameCallback);
        recorder.setRecordCallback(recordCallback);
        VideoRecordManager.getInstance().setCameraType(CameraType.FRONT);
        VideoRecordManager.getInstance().attachPreview(videoViewParent);
        VideoRecordManager.getInstance().startPreview();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        startPreview();
    }

    @Override
    public void onPageUnselected(int position) {
        super.onPageUnselected(position);
        speechRecognition.cancel();
        VideoRecordManager.getInstance().stopPreview();
    }

    /**
     * 开始心情录制（录制按钮）
     */
    public void startMoodRecord() {
        resetRecordState();
        preTipTV.setVisibility(View.GONE);
        recordProgLay.setVisibility(View.VISIBLE);
        recorder.setOnFrameCallback(frameCallback);
        recorder.setRecordCallback(recordCallback);
        recorder.setOutputPath(VideoRecordManager.createOutputPath());
        speechRecognition.start();
        VideoRecordManager.getInstance().setMinDuration(MIN_DURATION);
        VideoRecordManager.getInstance().setMaxDuration(MAX_DURATION);
        VideoRecordManager.getInstance().startRecording();
    }

    @OnClick({R.id.stopRecordLay, R.id.im_record_mood_guide, R.id.mh_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stopRecordLay:
                if (recordLongEnough) {
                    stopRecordLay.setEnabled(false);
                    finishMoodRecord();
                } else {
                    ToastUtil.show("录制最少2秒");
                }
                break;
            case R.id.im_record_mood_guide:
                UserDataManager.setShowMoodVideoRecordGuide(true);
                ((VideoRecordActivity) getActivity()).initGuideVideo();
                break;
            case R.id.mh_layout:
                beautyOn = !beautyOn;
                mh_image.setSelected(beautyOn);
                recorder.setBeautyStatus(beautyOn);
                break;
        }
    }

    /**
     * 停止录像和识别，合成视频（结果在 onFinish）
     */
    private void finishMoodRecord() {
        countdownNumIMG.setVisibility(View.GONE);
        VideoRecordManager.getInstance().stopRecording();
        speechRecognition.stop();
        VideoRecordManager.getInstance().finishRecording();
    }

    private void publishMood(String videoPath) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (displayText.length() == 0) {
            ToastUtil.show("请至少说一句话吧");
        } else {
            AliyunVideoParam param = VideoRecordManager.getInstance().getVideoParam(false);
            AliyunIImport importor = AliyunImportCreator.getImportInstance(getActivity());
            importor.setVideoParam(param);
            importor.addMediaClip(new AliyunVideoClip.Builder().source(videoPath)
                    .startTime(0).endTime(VideoRecordManager.getInstance().getRecordDuration()).build());
            String projectJson = importor.generateProjectConfigure();
            if (projectJson != null) {
                VideoPublishActivity.start(getActivity(), param, videoPath, projectJson, "1", sentenceLog.toString(),
                        circleId, circleName, "", false, "", "", squareId, squareName);
            } else {
                ToastUtil.show("视频处理失败");
            }
        }
        recorder.getClipManager().deleteAllPart();
        resetRecordState();
    }

    private void updateProgress(long duration) {
        if (duration > MIN_DURATION) {
            recordLongEnough = true;
        }
        progressView.setProgress((int) (duration * 100 / MAX_DURATION));
        long left = MAX_DURATION - duration;
        if (left > 0 && left <= countdownResIds.length * 1000L) {
            countdownNumIMG.setVisibility(View.VISIBLE);
            countdownNumIMG.setImageResource(countdownResIds[(int) ((left - 1) / 1000)]);
        }
    }

    private void resetRecordState() {
        recordLongEnough = false;
        maxDurationReached = false;
        displayText.setLength(0);
        sentenceLog.setLength(0);
        emotionalTV.setText(null);
        progressView.setProgress(0);
        stopRecordLay.setEnabled(true);
        recordProgLay.setVisibility(View.GONE);
        countdownNumIMG.setVisibility(View.GONE);
        preTipTV.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ((ViewPagerDisableScroll) getActivity().findViewById(R.id.viewPager)).setPagingScrollEnabled(true);
            getActivity().findViewById(R.id.btmLay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecordStart() {
        voiceStartTime = System.currentTimeMillis();
    }

    @Override
    public void onSentenceBegin() {
        sentenceStartSec = (System.currentTimeMillis() - voiceStartTime) / 1000;
    }

    @Override
    public void onPartialResult(String text, int seq) {
        emotionalTV.setText(displayText + text + "...");
    }

    @Override
    public void onSentenceResult(String text) {
        displayText.append(text).append("\n");
        emotionalTV.setText(displayText);
        long sentenceEndSec = (System.currentTimeMillis() - voiceStartTime) / 1000;
        sentenceLog.append(LocalPortliosVideoManager.formatLyricLine(sentenceStartSec, sentenceEndSec, text));
        sentenceLog.append("\n");
        emotionalTxtLay.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onVolumeChanged(int volume) {
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < leftVoiceBopuView.getMaxLineCount(); i++) {
            levels.add(random.nextInt(volume + 1));
        }
        leftVoiceBopuView.setWaveData(volume, levels);
        rVoiceBopuView.setWaveData(volume, levels);
    }

    @Override
    public void onError(String message) {
        ToastUtil.show("识别出错！" + message);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentPage()) {
            startPreview();
        }
    }

    @Override
    public void onDestroy() {
        if (speechRecognition != null) {
            speechRecognition.release();
        }
        super.onDestroy();
    }
}

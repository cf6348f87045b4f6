package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.flyco.roundview.RoundTextView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imgtextpost.ImgTextPostDraftManager;
import com.ixrotro.android.tapai.modules.imgtextpost.ImgTxtPostDraft;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.modules.voice.TencentSpeechRecognition;
import com.ixrotro.android.tapai.ui.adapter.ImgTxtPostPicListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.SoftKeyboardUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 图文帖第一步：录一段语音(识别成文字)或直接输入文字，下一步到发布页选图发布
 */
public class ImgtxtPostVoiceRecordActivity extends BaseActivity implements TencentSpeechRecognition.TencentSpeechListener {
    /** 最长录音时间 */
    private static final long MAX_RECORD_MS = 60 * 1000;

    EditText voiceTxtET;
    TextView timeTV;
    TextView pauseTV;
    AudioWaveView leftVoiceBopuView;
    DonutProgress recordDontProgress;
    RoundTextView recordBtn;
    FrameLayout recordStop;
    AudioWaveView rVoiceBopuView;
    LinearLayout recordProgLay;
    ImageView keybordIMG;
    ImageView voiceTubeDownIMG;
    RecyclerView picsRecyclerView;

    private TencentSpeechRecognition speechRecognition;
    private DataEncodeThread encodeThread;
    private String voicePath;
    private long voiceDuration;
    private long segmentStart;
    private boolean recording;
    private boolean paused;
    /** 本次识别之前已有的文字 */
    private String spokenText = "";

    private String squareId;
    private String squareName;
    private String circleId;
    private String circleName;
    private boolean isFaceFlow;
    private List<FaceParams> faceParams;
    private ArrayList<PhotoInfo> photoInfos;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long elapsed = recordedMillis();
            timeTV.setText(DateTimeUtil.format(elapsed, "mm:ss"));
            recordDontProgress.setProgress(elapsed * 100f / MAX_RECORD_MS);
            if (elapsed >= MAX_RECORD_MS) {
                ToastUtil.show("已达到最长录音时间");
                finishRecording();
            } else {
                AppHandler.postDelayed(this, 200);
            }
        }
    };

    /**
     * 变脸图片的参数，随图片一起发布
     */
    public static class FaceParams implements Serializable {
        public String activeId;
        public String materialId;
        public String styleId;
        public String styleName;
        public String imageUrl;
        public String imagePath;
    }

    public static void startWithSquare(Context context, String squareId, String squareName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("squareId", squareId);
        params.put("squareName", squareName);
        startWithParams(params, context, ImgtxtPostVoiceRecordActivity.class);
    }

    public static void startWithCircle(Context context, String cirId, String cirName, String squareId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cirId", cirId);
        params.put("cirName", cirName);
        params.put("squareId", squareId);
        startWithParams(params, context, ImgtxtPostVoiceRecordActivity.class);
    }

    public static void startWithFaceParams(Context context, List<FaceParams> faceParams, String squareId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("INTENT_KEY_FACE_PARAMS", new ArrayList<>(faceParams));
        params.put("squareId", squareId);
        startWithParams(params, context, ImgtxtPostVoiceRecordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imgtxtpost_voice_record;
    }

    @Override
    protected boolean isCustomBackShown() {
        return true;
    }

    @Override
    protected void initViews() {
        pageName = "图文录音";
        squareId = (String) getParam("squareId");
        squareName = (String) getParam("squareName");
        circleId = (String) getParam("cirId");
        circleName = (String) getParam("cirName");
        faceParams = (List<FaceParams>) getParam("INTENT_KEY_FACE_PARAMS");
        photoInfos = new ArrayList<>();
        isFaceFlow = faceParams != null;
        if (isFaceFlow) {
            for (FaceParams face : faceParams) {
                face.imagePath = face.imageUrl;
                photoInfos.add(new PhotoInfo(face.imageUrl.hashCode(), face.imageUrl, 0, 0));
            }
        } else {
            restoreDraft();
        }

        speechRecognition = new TencentSpeechRecognition(this);
        speechRecognition.setListener(this);

        nextText.setVisibility(View.VISIBLE);
        nextText.setText("下一步");
        nextText.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                goNext();
            }
        });
        recordStop.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                finishRecording();
            }
        });

        picsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        ImgTxtPostPicListAdapter picAdapter = new ImgTxtPostPicListAdapter(this);
        picsRecyclerView.setAdapter(picAdapter);
        picAdapter.replaceAll2(photoInfos);
        timeTV.setText(DateTimeUtil.format(voiceDuration, "mm:ss"));
        updateRecordViews();
    }

    /**
     * 上次没发出去的草稿：文字、录音和图片
     */
    private void restoreDraft() {
        ImgTxtPostDraft draft = ImgTextPostDraftManager.getDraft();
        if (draft == null) {
            return;
        }
        voiceTxtET.setText(draft.getTxt());
        if (draft.getVoicePath() != null && new File(draft.getVoicePath()).exists()) {
            voicePath = draft.getVoicePath();
            voiceDuration = draft.getVoiceDutation();
        }
        if (draft.getPhotoInfoList() != null) {
            photoInfos.addAll(draft.getPhotoInfoList());
        }
        faceParams = draft.getFaceParams();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recordBtn:
                if (recording) {
                    finishRecording();
                } else if (PermissUtils.hasPermissions(this, PermissUtils.AUDIO_PERMISSIONS)) {
                    startRecording();
                } else {
                    PermissUtils.requestPermissions(this, PermissUtils.AUDIO_PERMISSIONS, 1005);
                }
                break;
            case R.id.pauseTV:
                togglePause();
                break;
            case R.id.keybordIMG:
                finishRecording();
                recordProgLay.setVisibility(View.GONE);
                SoftKeyboardUtils.showSoftInput(voiceTxtET);
                break;
            case R.id.voiceTubeDownIMG:
                finishRecording();
                recordProgLay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 开始一段新录音：语音写入文件，同时识别成文字接在已有文字后面
     */
    private void startRecording() {
        String path = AppConstant.imgTxtPostDir + File.separator + "ImgTxtPost" + System.currentTimeMillis() + ".mp3";
        FileUtils.makeParentDirs(path);
        try {
            encodeThread = new DataEncodeThread(new File(path));
        } catch (FileNotFoundException e) {
            LogUtil.error(logTag, e);
            ToastUtil.show("录音失败");
            return;
        }
        LameUtil.init(16000, 1, 16000, 16, 6);
        encodeThread.start();
        voicePath = path;
        voiceDuration = 0;
        recording = true;
        paused = false;
        spokenText = voiceTxtET.getText().toString();
        segmentStart = SystemClock.elapsedRealtime();
        speechRecognition.start();
        AppHandler.postDelayed(ticker, 200);
        SoftKeyboardUtils.hideSoftInput(voiceTxtET);
        updateRecordViews();
    }

    private void togglePause() {
        if (!recording) {
            return;
        }
        if (paused) {
            paused = false;
            spokenText = voiceTxtET.getText().toString();
            segmentStart = SystemClock.elapsedRealtime();
            speechRecognition.start();
        } else {
            voiceDuration = recordedMillis();
            paused = true;
            speechRecognition.stop();
        }
        updateRecordViews();
    }

    /**
     * 结束录音：收尾识别，写完语音文件
     */
    private void finishRecording() {
        if (!recording) {
            return;
        }
        AppHandler.removeCallbacks(ticker);
        voiceDuration = recordedMillis();
        recording = false;
        if (!paused) {
            speechRecognition.stop();
        }
        paused = false;
        encodeThread.sendStopMessage(true);
        try {
            encodeThread.join(2000);
        } catch (InterruptedException e) {
            LogUtil.error(logTag, e);
        }
        timeTV.setText(DateTimeUtil.format(voiceDuration, "mm:ss"));
        updateRecordViews();
    }

    private long recordedMillis() {
        return paused ? voiceDuration : voiceDuration + SystemClock.elapsedRealtime() - segmentStart;
    }

    private void updateRecordViews() {
        if (recording) {
            recordProgLay.setVisibility(View.VISIBLE);
        }
        recordBtn.setText(recording ? "完成" : "录音");
        pauseTV.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
        pauseTV.setText(paused ? "继续" : "暂停");
    }

    private void goNext() {
        finishRecording();
        ImgTxtPostPublishActivity.start(this, voicePath, voiceTxtET.getText().toString(), circleId, circleName,
                voiceDuration, photoInfos, isFaceFlow, faceParams, squareId, squareName);
    }

    @Override
    public void onPartialResult(String text, int seq) {
        voiceTxtET.setText(Html.fromHtml(spokenText + "<font color='#A6A6A6'>" + text + "</font>"));
        voiceTxtET.setSelection(voiceTxtET.length());
    }

    @Override
    public void onFinalResult(String text) {
        spokenText = spokenText + text;
        voiceTxtET.setText(spokenText);
        voiceTxtET.setSelection(voiceTxtET.length());
    }

    @Override
    public void onNoVoice() {
        voiceTxtET.setText(spokenText);
    }

    @Override
    public void onRawAudio(short[] buffer, long length) {
        if (encodeThread != null && length > 0) {
            encodeThread.addTask(buffer, (int) length);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        int amp = volume - 20 <= 0 ? 10 : volume - 20;
        List<Integer> items = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < leftVoiceBopuView.getMaxLineCount() - 1; i++) {
            items.add(random.nextInt(amp));
        }
        leftVoiceBopuView.setWaveData(amp, items);
        rVoiceBopuView.setWaveData(amp, items);
    }

    @Override
    public void onError(String message) {
        ToastUtil.show("录音失败");
        finishRecording();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    protected void onDestroy() {
        finishRecording();
        speechRecognition.release();
        super.onDestroy();
    }
}

/*
 * Provides the bottom comment bar for a video, where the user records a voice comment, types text,
 * or picks an emoticon, and it publishes voice comments once recording, MP3 encoding and speech
 * recognition have all finished. Button clicks enter through onViewClicked and call the mode
 * methods (showVoiceMode and enterRecordMode, showKeyboardMode, showEmoticonMode, resetState),
 * which rearrange the child views and report to UIStateCallback. A recording runs speech
 * recognition, an MP3 encode thread fed with the recognizer's raw audio, and a 60-second timer.
 * finishRecord stops all three and starts a 20-second recognition timeout. Several callbacks then
 * post publishRunnable, and shared flags decide when it may upload. Comment ids of successful
 * uploads are mapped to local file paths in a static map shared by every instance.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.Bean;
import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.VoiceChangedEvent;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.modules.voice.TencentSpeechRecognition;
import com.ixrotro.android.tapai.modules.voice.VoiceCommentPublishManager;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.SoftKeyboardUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.RectangleShape;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * desc  :  视频评论输入控件，支持文字、表情和语音评论
 */

public class VoiceTubeWidget extends RelativeLayout implements TencentSpeechRecognition.TencentSpeechListener
{
    /**
     * True only while the emoticon panel mode is active; showEmoticonMode sets it, while
     * showKeyboardMode, enterRecordMode and resetState clear it. In emoticon mode textMode is also
     * true.
     */
    boolean                                                           emoticonMode                   = false;

    //-------------------  已显示过语音引导的视频 ----
    static List<String>                                               guidedVideoIds;
    /**
     * Starts from the stored preference. When true, the change-face guide image is shown in place
     * of the change-photo layout whenever an emoticon is selected.
     */
    boolean                                                           showGuide                      = UserDataManager.isChangeFaceGuide();
    /**
     * True in keyboard and emoticon modes, false in the voice bar. getComment, resetInput,
     * showInput and the mode button all branch on it.
     */
    boolean                                                           textMode                       = false;
    private static final String                                       TAG                            = VoiceTubeWidget.class.getSimpleName();
    /**
     * When true, the record button and the voice buttons hand the tap to
     * UIStateCallback.onVotePostRequested instead of recording.
     */
    private boolean                                                   votePost;
    /**
     * Only onPartialResult reads and writes this, and it moves forward at most once every 5000 ms.
     */
    private long                                                      lastRecognizingTime;
    /**
     * Holds the recognized speech text that is sent with a voice comment. IRunnable replaces it
     * with recognizedText, clearVoiceText empties it in place, and checkVoiceText refuses to
     * publish while it is empty.
     */
    private StringBuilder                                             voiceText                      = new StringBuilder();
    /**
     * Created in init with this widget as its listener, and released in onDetachedFromWindow.
     */
    TencentSpeechRecognition                                          speechRecognition;

    @BindView (R.id.voicetubeLay)
    RelativeLayout                                                    voicetubeLay;


    @BindView (R.id.change_photo_roundlayout)
    RoundLinearLayout                                                 changePhotoLayout;
    @BindView (R.id.commentET)
    EditText                                                          commentET;
    @BindView (R.id.voicetube_recyclerview)
    RecyclerView                                                      voicetubeRecyclerview;

    @BindView (R.id.triangle)
    ImageView                                                         triangle;

    @BindView (R.id.change_face_guide)
    ImageView                                                         guideImg;

    @BindView (R.id.close_change_face_guide)
    ImageView                                                         closeGuideImg;

    @BindView (R.id.placeholder)
    View                                                              placeholderView;

    @BindView (R.id.selectedDemoticonIMG)
    ImageView                                                         selectedDemoticonImg;
    //选择照片
    @BindView (R.id.selectPhotoCircleIMG)
    CircleImageView                                                   selectPhotoImg;
    @BindView (R.id.selectPhotoTV)
    TextView                                                          selectPhotoTv;


    @BindView (R.id.voiceTubeIMG)
    ImageView                                                         voiceTubeIMG;
    @BindView (R.id.deleteIMG)
    ImageView                                                         deleteEmoticonIMG;
    //---------------------------------
    TextView.OnEditorActionListener sendActionListener;
    /**
     * Set to a fixed 98dp height by resetState and switched to wrap content by the input modes.
     * setClickable mirrors the widget's clickable state onto it.
     */
    @BindView (R.id.widgetLay)
    RelativeLayout                                                    widgetLay;


    /**
     * Set each time publishRunnable finds the widget ready. canPublish then returns false for any
     * further run within the next 1000 ms.
     */
    long                                                              lastPublishCheckTime;
    /**
     * Set by publishRunnable from canPublish and cleared by startRecord and on detach. The
     * encoder's finish listener reads it, so a recording whose text was ready before encoding
     * ended still gets published.
     */
    boolean                                                           readyToPublish;

    @BindView (R.id.modeIMG)
    ImageView keyboardIMG;

    @BindView (R.id.voiceTubeDownIMG)
    ImageView                                                         voiceTubeDownIMG;

    /**
     * The first tap starts a recording. A later tap during that recording finishes it, but only
     * after more than one second has been recorded.
     */
    @BindView (R.id.recordBtn)
    RoundTextView                                                     recordBtn;                 //录音按钮

    @BindView (R.id.emoticonIMG)
    ImageView                                                         emoticonIMG;

    @BindView (R.id.recordProgLay)
    LinearLayout                                                      recordProgLay;

    @BindView (R.id.recordDontProgress)
    DonutProgress                                                     recordDontProgress;
    @BindView (R.id.recordBopuView)
    AudioWaveView                                                     leftVoiceBopuView;
    @BindView (R.id.recordBopuView_r)
    AudioWaveView    rVoiceBopuView;
    //--------------------------------------------
    long                                recordDuration;                                //时长
    /**
     * Created in startRecordTimer and cancelled and nulled in cancelRecordTimer.
     */
    CountDownTimer                      recordTimer;
    /**
     * Set by cancelRecord and on detach, and cleared by startRecord. While true, canPublish
     * returns false and stopRecognition cancels the recognizer.
     */
    boolean                             recordCanceled;
    /**
     * Created by finishRecord through startRecognitionTimeout. cancelRecognitionTimeout stops it
     * once a publish is ready or the widget detaches.
     */
    CountDownTimer                      recognitionTimeoutTimer;

    @BindView (R.id.emoticon_list_layout)
    ViewGroup emoticonListLayout;

    @BindView (R.id.emoticon_tab)
    SmartTabLayout emoticonTab;

    @BindView (R.id.emoticon_view_pager)
    ViewPager      emoticonViewPager;

    /**
     * Created by finishRecord as a dialog that cannot be cancelled, and dismissed by
     * publishRunnable once the comment is ready to publish.
     */
    LoadingDialog    loadingDialog;
    /**
     * Built once on first use. shouldShowVoiceGuide requires it to be null, so the voice guide can
     * appear at most once for each widget instance.
     */
    ShowCaseView                        voiceGuideView;
    /**
     * Reply target sent with a voice comment. showInput sets it, while resetInput and a successful
     * publish clear it.
     */
    String replyCmtId;
    /**
     * Read only by shouldShowVoiceGuide, where a non-null value allows the guide to be shown.
     */
    private RelativeLayout                                            rootLay;
    //----------------------------------------- 录音
    private DataEncodeThread                                          encodeThread;
    /**
     * True between a successful startRecord and stopRecord. It keeps a second recording from
     * starting and makes cancelRecord and stopRecord do nothing when no recording is running.
     */
    private       boolean                  recording                      = false;
    /**
     * Set once in onDetachedFromWindow and never reset. From then on, partial results and publish
     * callbacks are ignored.
     */
    boolean                                                           detached;
    /**
     * when DataEncodeThread对象is start , this flag is set true
     * 标志：当 DataEncodeThread对象start  的时候，就设置true
     */
    private boolean                        encoding     = false;

    /**
     * Passes the final recognition result from onFinalResult to publishRunnable, which moves it
     * into voiceText and nulls it.
     */
    String                                                            recognizedText;

    /**
     * Starts true. Partial results set it false, and it is set true again by a final result, no
     * voice, the recognition timeout, or a cancelled stop. startRecord refuses to start while it
     * is false.
     */
    boolean                                                           recognitionDone                 = true;
    /**
     * Path of the last file sent to publishVoiceComment. Each recording gets a new timestamped
     * path, so this blocks a second upload of the same recording.
     */
    String                                                            lastPublishedPath;
    /**
     * Static map from published comment id to the local MP3 path, shared by all instances. release
     * empties it whenever any instance detaches.
     */
    private static final Map<String, String> PATH_ID_MAP = new HashMap<>();//评论id与本地音频路径

    /**
     * Sent with each voice comment, and used as the key for the per-video voice guide check.
     */
    private String                                                    videoId;
    // 录音结束后，发布评论功能
    OnPublishCommentFinish                                            publishCommentFinish;

    private UIStateCallback                                           uiStateCallback;
    private EmoticonStateCallback emoticonStateCallback;

    /**
     * Sets the editor hint shown while speaking. In the shown code this runnable is never posted,
     * and onReadyForSpeech sets the same hint directly.
     */
    private final Runnable speakHintRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            commentET.setHint("请靠近话筒说话...");
        }
    };


    public VoiceTubeWidget(Context context)
    {
        super(context);
        init();
    }

    public VoiceTubeWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();

    }

    /**
     * ButterKnife must bind the views before initCommentET and the progress setup use them. The
     * progress maximum of 60000 matches the 60-second timer in milliseconds, so recordDuration can
     * be passed to it directly. switchMode(false, true) clears the input and leaves the collapsed
     * voice-bar state. The recognizer is created afterwards, and its listener is this widget.
     */
    private void init()
    {
        View view = View.inflate(getContext(), R.layout.widget_voicetube, this);
        ButterKnife.bind(this, view);

        initCommentET();
        recordDontProgress.setMax(60000);
        switchMode(false, true);

        speechRecognition = new TencentSpeechRecognition(getContext());
        speechRecognition.setListener(this);
    }

    /**
     * 设置发送按钮事件
     *
     * @param d
     */
    public void setOnSendActionListener(TextView.OnEditorActionListener d)
    {
        // Invoked only for the IME send action, forwarded by the editor listener in initCommentET.
        this.sendActionListener = d;
    }

    /**
     * 设置TextChange监听器
     *
     */
    public void addTextChangedListener(TextWatcher watcher) {
        commentET.addTextChangedListener(watcher);
    }

    /**
     * The editor starts disabled, and setInputState enables it only in text modes. The
     * editor-action handler returns true for every action, so the IME never runs its default
     * handling, and only IME_ACTION_SEND reaches sendActionListener. On touch-down the widget
     * switches to keyboard mode. Returning false from the touch listener still lets the EditText
     * handle the touch itself, for focus and cursor.
     */
    private void initCommentET()
    {
        commentET.setEnabled(false);
        commentET.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {

                if (actionId == EditorInfo.IME_ACTION_SEND && sendActionListener != null)
                {
                    sendActionListener.onEditorAction(textView, actionId, event);
                }
                return true;
            }
        });

        commentET.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    showKeyboardMode();
                }
                return false;
            }

        });
    }

    /**
     * The clickable state is mirrored onto widgetLay so that the inner bar accepts or ignores
     * clicks together with the widget.
     */
    @Override
    public void setClickable(boolean clickable)
    {
        super.setClickable(clickable);
        widgetLay.setClickable(clickable);
    }

    /**
     * Empty listener callbacks; recording start and stop are driven by startRecord and stopRecord
     * instead.
     */
    @Override
    public void onRecordStart() {

    }

    /**
     * Checked by the record button and showVoiceMode before any recording starts.
     */
    public void setVotePost(boolean votePost)
    {
        this.votePost = votePost;
    }

    @Override
    public void onRecordStop() {

    }

    /**
     * Single click handler for all bound buttons, dispatched by view id.
     */
    @OnClick ({R.id.modeIMG, R.id.recordBtn, R.id.voiceTubeIMG,
            R.id.voiceTubeDownIMG, R
            .id.deleteIMG, R.id.emoticonIMG,
            R.id.change_photo_roundlayout, R.id.change_face_guide,
            R.id.close_change_face_guide, R.id.selectedDemoticonIMG,R.id.voicetube_view_placeholder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_photo_roundlayout:
                // emoticonStateCallback must be set before the change-photo, guide or
                // selected-emoticon views can be clicked.
                emoticonStateCallback.onChangePhotoClicked();
                break;
            case R.id.change_face_guide:
                emoticonStateCallback.onChangeFaceGuideClicked();
                break;
            case R.id.close_change_face_guide:
                // Closing the guide saves false to preferences. showChangeFaceGuide(false) then
                // swaps the guide for the change-photo layout.
                showGuide = false;
                UserDataManager.setChangeFaceGuide(showGuide);
                showChangeFaceGuide(showGuide);
                break;
            case R.id.selectedDemoticonIMG:
                emoticonStateCallback.onEmoticonClicked();
                break;
            case R.id.modeIMG:
                // A poll status of "2" shows the status message in a tip dialog and blocks any
                // mode change.
                if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
                    DialogUtil.showTipDialog(getContext(), "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
                    return;
                }
                UserInfo userInfo = UserDataManager.getUserInfo2();
                if (userInfo != null) {
                    String gender = userInfo.getSex();
                    // A sex value of "m" or "1" opens MenGenderWarningActivity instead of
                    // switching modes. showVoiceMode applies the same check.
                    if ("m".equals(gender) || "1".equals(gender)) {
                        MenGenderWarningActivity.start(getContext(), userInfo.getLoginType());
                        return;
                    }

                }

                // Toggles between text mode and the voice-recording flow.
                switchMode(!textMode, false);
                break;

            case R.id.voiceTubeIMG:
                showVoiceMode();
                break;
            case R.id.voiceTubeDownIMG:
                showVoiceMode();
                break;
            case R.id.emoticonIMG:
                // In emoticon mode textMode is true, so switchMode(textMode, false) goes back to
                // keyboard mode and closes the panel.
                if (emoticonMode)
                {
                    switchMode(textMode, false);
                } else
                {
                    showEmoticonMode();
                }
                break;
            case R.id.deleteIMG:
                clearSelectedEmoticon();
                emoticonStateCallback.onEmoticonDeleted();
                break;
            case R.id.recordBtn:
                if (recording)
                {
                    // Taps are ignored until the timer has recorded more than 1000 ms. For
                    // example, a duration of 1000 is still ignored, while 2000 finishes the
                    // recording.
                    if (recordDuration <= 1000)
                    {
                        return;
                    }
                    finishRecord();
                } else if (votePost && uiStateCallback != null) {
                    uiStateCallback.onVotePostRequested();
                } else {
                    startRecord();
                }
                break;
            // Tapping the placeholder next to a selected emoticon closes the panel and returns to
            // keyboard mode.
            case R.id.voicetube_view_placeholder:
                if (emoticonMode) {
                    switchMode(textMode, false);
                }
                break;
        }
    }

    /**
     * 重置视频评论控件状态
     */
    public void resetState() {
        // Returns the bar to its collapsed voice state: both mode flags false, a fixed 98dp
        // height, the voice button shown, and the editor, panel, selected emoticon and guide
        // hidden. Listeners then receive onInputClosed. It does not stop a recording, so
        // cancelRecord and finishRecord call stopRecord after it.
        emoticonMode = false;
        textMode = false;
        voicetubeLay.setBackgroundColor(getResources().getColor(R.color.white));
        keyboardIMG.setImageResource(R.drawable.selector_videodetail_keyboard);
        emoticonIMG.setImageResource(R.drawable.selector_videodetail_emoticon);
        commentET.setEnabled(false);
        keyboardIMG.setVisibility(VISIBLE);
        emoticonIMG.setVisibility(VISIBLE);
        voiceTubeIMG.setVisibility(VISIBLE);
        voiceTubeDownIMG.setVisibility(GONE);

        emoticonListLayout.setVisibility(GONE);

        recordProgLay.setVisibility(GONE);
        widgetLay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PixUtils.dp2px(98)));
        commentET.setVisibility(INVISIBLE);
        selectedDemoticonImg.setVisibility(GONE);
        placeholderView.setVisibility(GONE);
        deleteEmoticonIMG.setVisibility(GONE);
        if (guideImg.getVisibility()!=GONE) {
            guideImg.setVisibility(GONE);
            closeGuideImg.setVisibility(GONE);
        }
        if (changePhotoLayout.getVisibility()!=GONE) {
            hideChangePhotoLayout();
        }
        showEmoticonSearch(false);
        clearSelectedEmoticon();
        notifyHidden();
    }

    /**
     * 进入语音录制模式（需登录，男性用户会被提示）
     */
    private void showVoiceMode()
    {
        // Checks run in this order: vote post, login, then the gender warning. Only when all of
        // them pass are search results hidden and recording started through enterRecordMode.
        voicetubeLay.setBackgroundColor(getResources().getColor(R.color.white));

        if (votePost && uiStateCallback != null) {
            uiStateCallback.onVotePostRequested();
            return;
        }

        if (!UserDataManager.isLogin(null))
        {
            ToastUtil.show("登录以后才能发表语音评论");
            BaseActivity.start2(getContext(), LoginActivity.class);
            return;
        }
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (userInfo != null) {
            String gender = userInfo.getSex();
            if ("m".equals(gender) || "1".equals(gender)) {
                MenGenderWarningActivity.start(getContext(), userInfo.getLoginType());
                return;
            }
        }

        showEmoticonSearch(false);
        enterRecordMode();
    }

    public void enterRecordMode() {
        // Public entry that skips showVoiceMode's login and gender checks, although startRecord
        // checks login itself. The poll status of "2" blocks here too. The layout shows the record
        // progress and a centered, disabled editor whose hint becomes the reply target. A
        // recording starts only when none is running, and onInputOpened is sent even when
        // startRecord refuses.
        if (widgetLay.getHeight() != LayoutParams.WRAP_CONTENT) {
            widgetLay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus()))
        {
            DialogUtil.showTipDialog(getContext(), "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
            return;
        }

        if (voiceGuideView!=null&&voiceGuideView.isShowing()) {
            voiceGuideView.hide();
        }
        emoticonMode = false;
        textMode = false;
        keyboardIMG.setImageResource(R.drawable.selector_videodetail_keyboard);
        emoticonIMG.setImageResource(R.drawable.selector_videodetail_emoticon);
        keyboardIMG.setVisibility(VISIBLE);
        emoticonIMG.setVisibility(GONE);
        voiceTubeIMG.setVisibility(GONE);
        voiceTubeDownIMG.setVisibility(GONE);
        recordProgLay.setVisibility(VISIBLE);
        commentET.setVisibility(VISIBLE);
        selectedDemoticonImg.setVisibility(GONE);
        placeholderView.setVisibility(GONE);
        deleteEmoticonIMG.setVisibility(GONE);
        if (changePhotoLayout.getVisibility()!=GONE) {
            hideChangePhotoLayout();
        }
        if (emoticonListLayout.getVisibility() == VISIBLE) {
            hideEmoticonList();
        }

        setInputState(false, true, true);
        if (recording == false) {
            startRecord();
        }
        notifyShown();
    }

    /**
     * 点击键盘方法
     */
    private void showKeyboardMode()
    {
        // Turns the mode button into a voice icon, shows the editor and opens the soft keyboard.
        emoticonMode = false;
        textMode = true;
        voicetubeLay.setBackgroundColor(getResources().getColor(R.color.colFAFAFA));

        if (widgetLay.getHeight() != LayoutParams.WRAP_CONTENT) {
            widgetLay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        keyboardIMG.setImageResource(R.drawable.selector_videodetail_voicetube);
        emoticonIMG.setImageResource(R.drawable.selector_videodetail_emoticon);
        commentET.setVisibility(VISIBLE);
        keyboardIMG.setVisibility(VISIBLE);
        voiceTubeIMG.setVisibility(GONE);
        voiceTubeDownIMG.setVisibility(GONE);
        recordProgLay.setVisibility(GONE);
        // A selected emoticon keeps its drawable after the bar collapses, so it is shown again
        // together with the guide or change-photo layout.
        if (selectedDemoticonImg.getDrawable() != null) {
            showChangeFaceGuide(showGuide);
            if (selectedDemoticonImg.getVisibility() != VISIBLE) {
                selectedDemoticonImg.setVisibility(VISIBLE);
                placeholderView.setVisibility(VISIBLE);
                deleteEmoticonIMG.setVisibility(VISIBLE);
            }
        }

        if (emoticonListLayout.getVisibility() == VISIBLE) {
            hideEmoticonList();
        }
        // The hint is replaced, and the text cleared for a reply, only when the editor is empty,
        // so text the user has typed is kept.
        setInputState(true, StringUtil.isEmpty(commentET.getText().toString()), false);
        SoftKeyboardUtils.showSoftInput(commentET);
    }

    /**
     * 点击表情方法
     */
    private void showEmoticonMode()
    {
        // Both flags become true. The emoticon button then shows a keyboard icon, and the soft
        // keyboard is hidden so the emoticon panel can take its place.
        emoticonMode = true;
        textMode = true;
        if (widgetLay.getHeight() != LayoutParams.WRAP_CONTENT) {
            widgetLay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        voicetubeLay.setBackgroundColor(getResources().getColor(R.color.colFAFAFA));

        keyboardIMG.setImageResource(R.drawable.selector_videodetail_voicetube);
        emoticonIMG.setImageResource(R.drawable.selector_videodetail_keyboard);
        commentET.setVisibility(VISIBLE);
        keyboardIMG.setVisibility(VISIBLE);
        voiceTubeIMG.setVisibility(GONE);
        voiceTubeDownIMG.setVisibility(GONE);
        recordProgLay.setVisibility(GONE);
        if (selectedDemoticonImg.getDrawable() != null) {
            showChangeFaceGuide(showGuide);
            if (selectedDemoticonImg.getVisibility() != VISIBLE) {
                selectedDemoticonImg.setVisibility(VISIBLE);
                placeholderView.setVisibility(VISIBLE);
                deleteEmoticonIMG.setVisibility(VISIBLE);
            }
        }
        setInputState(true, StringUtil.isEmpty(commentET.getText().toString()), false);
        SoftKeyboardUtils.hideSoftInput(commentET);
        if (emoticonListLayout.getVisibility() != VISIBLE) {
            showEmoticonList();
        }
        notifyShown();
    }

    public void showEmoticonList() {
        emoticonListLayout.setVisibility(VISIBLE);
        // Each view slides up from an offset equal to the heights of the views below it. For
        // example, with the bar at 50px and the list at 250px, the bar starts 300px down. All
        // three animations take 200 ms, so the views move together.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(changePhotoLayout, "translationY", (float) (changePhotoLayout.getHeight() + voicetubeLay.getHeight() + emoticonListLayout.getHeight()), 0f).setDuration(200);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(voicetubeLay, "translationY", (float) (voicetubeLay.getHeight() + emoticonListLayout.getHeight()), 0f).setDuration(200);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(emoticonListLayout, "translationY", (float) (emoticonListLayout.getHeight()), 0f).setDuration(200);

        animation1.start();
        animation2.start();
        animation3.start();
    }

    public void hideEmoticonList() {
        // Hidden at once, with no animation.
        emoticonListLayout.setVisibility(GONE);
    }


    public void hideChangePhotoLayout() {
        // Slides the layout right by its own width plus the screen width, and sets GONE in the
        // same call.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(changePhotoLayout, "translationX", 0, changePhotoLayout.getWidth() + (float) (DeviceUtil.getScreenWidth())).setDuration(300);
        animation1.start();
        changePhotoLayout.setVisibility(GONE);
    }

    public void showChangePhotoLayout() {
        changePhotoLayout.setVisibility(VISIBLE);
        // The reverse of hideChangePhotoLayout: the layout becomes visible and slides in from the
        // same offset to 0 over 300 ms.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(changePhotoLayout, "translationX", changePhotoLayout.getWidth() + (float) (DeviceUtil.getScreenWidth()), 0).setDuration(300);
        animation1.start();
    }

    /**
     * Hides the chosen photo and restores the change-face label.
     */
    public void resetSelectPhoto() {
        selectPhotoImg.setVisibility(GONE);
        selectPhotoTv.setText("换脸生成表情包");
    }

    /**
     * The label changes only when the photo becomes visible, so repeated calls have no further
     * effect.
     */
    public void showSelectPhoto() {
        if (selectPhotoImg.getVisibility() != VISIBLE) {
            selectPhotoImg.setVisibility(VISIBLE);
            selectPhotoTv.setText("更换照片");
        }
    }

    public boolean isSelectPhotoShown() {
        return selectPhotoImg.getVisibility() == VISIBLE;
    }

    /**
     * Loads the thumbnail into the select-photo circle and makes the editor's cursor visible. The
     * circle's visibility is left unchanged; showSelectPhoto changes it.
     */
    public void setEmoticonIMG(String thumb){
        commentET.setCursorVisible(true);
        Glide.with(getContext()).load(thumb).into(selectPhotoImg);
    }

    /**
     * The null drawable is what showKeyboardMode and showEmoticonMode test, so after this call
     * they no longer bring back a selected emoticon.
     */
    public void clearSelectedEmoticon() {
        selectedDemoticonImg.setImageDrawable(null);
        selectedDemoticonImg.setVisibility(GONE);
        placeholderView.setVisibility(GONE);
        deleteEmoticonIMG.setVisibility(GONE);
        guideImg.setVisibility(GONE);
        closeGuideImg.setVisibility(GONE);
        if (changePhotoLayout.getVisibility() != GONE) {
            hideChangePhotoLayout();
        }
    }

    /**
     * The guide image and the change-photo layout are never shown together. True shows the guide
     * and hides the layout, false does the reverse. Each view changes only when its visibility
     * actually differs.
     */
    public void showChangeFaceGuide( boolean isShow) {
        if (isShow) {
            if (guideImg.getVisibility() != VISIBLE) {
                guideImg.setVisibility(VISIBLE);
                closeGuideImg.setVisibility(VISIBLE);
            }
            if (changePhotoLayout.getVisibility() != GONE) {
                hideChangePhotoLayout();
            }
        } else {
            if (changePhotoLayout.getVisibility() != VISIBLE) {
                showChangePhotoLayout();
            }
            if (guideImg.getVisibility() != GONE) {
                guideImg.setVisibility(GONE);
                closeGuideImg.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the selected-emoticon row and the guide or change-photo view, then loads the thumbnail
     * with a default placeholder drawable.
     */
    public void setSelectedEmoticon(String thumb) {
        if (selectedDemoticonImg.getVisibility() != VISIBLE) {
            selectedDemoticonImg.setVisibility(VISIBLE);
            placeholderView.setVisibility(VISIBLE);
            deleteEmoticonIMG.setVisibility(VISIBLE);
        }
        showChangeFaceGuide(showGuide);
        Glide.with(getContext()).load(thumb).apply(new RequestOptions().placeholder(R.drawable.bg_emoticon_def)).into(selectedDemoticonImg);
    }


    /**
     * The analytics event is sent only when the results go from hidden to visible, so repeated
     * calls with true count once.
     */
    public void showEmoticonSearch(boolean isShow) {
        if (isShow) {
            if (voicetubeRecyclerview.getVisibility() != VISIBLE) {
                voicetubeRecyclerview.setVisibility(VISIBLE);
                triangle.setVisibility(VISIBLE);
                SensorsUtil.trackEvent("搜索表情", null);
            }
        } else {
            if (voicetubeRecyclerview.getVisibility() != GONE) {
                voicetubeRecyclerview.setVisibility(GONE);
                triangle.setVisibility(GONE);
            }
        }
    }


    /**
     * Saves the choice to preferences. It takes effect the next time
     * showChangeFaceGuide(showGuide) is called.
     */
    public void setIsShowGuide(boolean show)
    {
        showGuide = show;
        UserDataManager.setChangeFaceGuide(show);
    }

    public boolean isTextMode() {
        return textMode;
    }

    public boolean isEmoticonMode() {
        return emoticonMode;
    }

    /**
     * 切换文字/语音输入模式
     *
     * @param isComment
     * @param reset
     */
    public void switchMode(boolean isComment, boolean reset)
    {
        // A running recording is cancelled first, so a mode switch never leaves a recording
        // running. For text mode, the editor's tag and replyCmtId are passed back into showInput
        // so the current reply target is kept. Otherwise the input is cleared and either collapsed
        // or sent into the recording flow.
        if (recording) {
            cancelRecord();
        }
        textMode = isComment;
        if (isComment)
        {
            String id = (String) commentET.getTag();
            showInput(id, replyCmtId, true, false);
        } else {
            resetInput(true, false, false);
            if (reset) {
                resetState();
            } else {
                showVoiceMode();
            }

        }
        notifyShown();

    }

    /**
     * The keyboard is always hidden and replyCmtId always cleared; the text and the tag are
     * cleared only when asked. Every branch ends in resetState, in the recording branch through
     * cancelRecord. hide uses INVISIBLE, so the widget keeps its layout space.
     */
    public void resetInput(boolean resetText, boolean hide, boolean resetId)
    {
        SoftKeyboardUtils.hideSoftInput(commentET);
        commentET.setGravity(Gravity.CENTER);
        commentET.setHint("说点儿什么...");
        if (resetId) {
            commentET.setTag(null);
        }
        if (resetText) {
            commentET.setText("");
        }
        replyCmtId = null;
        if (textMode)
        {
            commentET.setCursorVisible(false);
            resetState();
        } else if (recording)
        {
            cancelRecord();
        } else
        {
            resetState();
        }

        if (hide)
        {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param id
     * @param replyUserName
     * @param refreshVisibility
     * @param isFromVideoDetail 是否来自视频详情
     */
    public void showInput(String id, String replyUserName, boolean refreshVisibility, boolean isFromVideoDetail)
    {
        // The second argument is stored as replyCmtId, the reply id sent with voice comments. id
        // goes into the editor tag, which setInputState shows as a "回复：" hint. showWidget runs
        // before any mode work, and in voice mode a running recording is cancelled rather than
        // restarted.
        this.replyCmtId = replyUserName;
        commentET.setTag(id);
        showWidget(refreshVisibility);
        if (textMode)
        {
            if (voiceGuideView!=null&&voiceGuideView.isShowing()) {
                voiceGuideView.hide();
            }
            showKeyboardMode();
        } else
        {
            commentET.setEnabled(false);
            commentET.setGravity(Gravity.CENTER);
            if (recording)
            {
                cancelRecord();
            } else
            {
                // Callers from the video detail screen get the collapsed bar; all others go
                // straight into the recording flow.
                if (isFromVideoDetail) {
                    resetState();
                } else {
                    showVoiceMode();
                }
            }
        }
    }

    /**
     * With replaceHintText set, a non-empty tag clears the text and shows "回复：" followed by the
     * tag, while no tag clears the hint. The cursor is only ever turned on here, never off. Voice
     * mode centers the text; text modes align it left and vertically centered.
     */
    private void setInputState(boolean show, boolean replaceHintText, boolean notNeedAni)
    {
        String id;
        if (commentET.getTag() != null)
        {
            id = (String) commentET.getTag();
        } else
        {
            id = null;
        }
        if (replaceHintText)
        {
            if (!StringUtil.isEmpty(id))
            {
                commentET.setText(null);
                commentET.setHint("回复：" + id);
            } else
            {
                commentET.setHint("");
            }
        }

        commentET.setEnabled(show);
        if (show) {
            commentET.setCursorVisible(true);
        }
        commentET.setGravity(notNeedAni ? Gravity.CENTER : (Gravity.CENTER_VERTICAL | Gravity.LEFT));
    }

    /**
     * Clears only the text; the tag and reply id stay.
     */
    public void clearText()
    {
        commentET.setText("");
    }

    /**
     * Shows a toast and returns false for empty content or content shorter than two characters.
     * For example, "a" fails with the minimum-length toast, and a two-character comment passes.
     */
    public static boolean checkComment(String content)
    {
        if (StringUtil.isEmpty(content))
        {
            ToastUtil.show("请输入评论内容");
            return false;
        } else if (content.length() < 2)
        {
            ToastUtil.show("评论字数最少2个");
            return false;
        }

        return true;
    }

    /**
     * 显示控件，需要时将底部边距置为0
     */
    public void showWidget(boolean refreshVisibility)
    {
        // Only bottom margins of RelativeLayout, LinearLayout or FrameLayout params are reset; any
        // other params type is left as it is. The voice guide is tried only when refreshVisibility
        // is true, and onInputOpened is reported on every call.
        if (refreshVisibility)
        {
            ViewGroup.LayoutParams lp = getLayoutParams();

            if (lp instanceof RelativeLayout.LayoutParams)
            {
                ((RelativeLayout.LayoutParams) lp).bottomMargin = 0;
            } else if (lp instanceof LinearLayout.LayoutParams)
            {
                ((LinearLayout.LayoutParams) lp).bottomMargin = 0;
            } else if (lp instanceof FrameLayout.LayoutParams)
            {
                ((FrameLayout.LayoutParams) lp).bottomMargin = 0;
            }
            showVoiceGuide();
        }

        if (getVisibility() != View.VISIBLE)
        {
            setVisibility(VISIBLE);
        }
        notifyShown();
    }

    /**
     * The widget is made INVISIBLE and not GONE, so its space stays reserved. Focus is cleared and
     * the keyboard hidden before listeners receive onInputClosed.
     */
    public void hideWidget()
    {
        if (voiceGuideView != null) {
            voiceGuideView.hide();
        }
        setVisibility(View.INVISIBLE);
        if (commentET != null)
        {
            commentET.clearFocus();
            SoftKeyboardUtils.hideSoftInput(commentET);
        }
        notifyHidden();
    }

    /**
     * Also clears focus and hides the keyboard, whatever value is passed.
     */
    public void setCmtETFocusable(boolean focusable)
    {
        if (commentET != null)
        {
            commentET.setFocusable(focusable);
        }
        commentET.clearFocus();
        SoftKeyboardUtils.hideSoftInput(commentET);
    }

    /**
     * 脱离窗口时释放语音识别并停止录音
     */
    @Override
    protected void onDetachedFromWindow()
    {
        // The flags are set before release so that callbacks arriving later cannot publish:
        // recordCanceled makes canPublish false, and it also makes stopRecognition cancel
        // recognition. The toast appears when encoding or recognition was still running, meaning
        // that comment will not be sent.
        super.onDetachedFromWindow();
        detached = true;
        recordCanceled = true;
        readyToPublish = false;
        cancelRecognitionTimeout();
        if (encoding || !recognitionDone)
        {
            ToastUtil.show("评论取消发布");
        }
        release();
    }

    /**
     * Order: the recognizer is released first, then any running recording is stopped, then the
     * shared path map is emptied for all instances.
     */
    private void release()
    {
        destroyRecognition();
        stopRecord();
        PATH_ID_MAP.clear();
    }

    /**
     * Each partial result marks recognition as in progress, which blocks new recordings. The
     * timestamp moves forward only when more than 5000 ms have passed since it last changed.
     */
    @Override
    public void onPartialResult(String voiceId, int errorCode)
    {
        if (detached)
        {
            return;
        }
        recognitionDone = false;

        if (System.currentTimeMillis() - lastRecognizingTime <= 5000) {
            return;
        }
        lastRecognizingTime = System.currentTimeMillis();
    }

    @Override
    public void onSpeechStart() { }


    /**
     * The text is passed through recognizedText, and the publish check is posted to AppHandler
     * rather than run in this callback.
     */
    @Override
    public void onFinalResult(String text)
    {
        recognitionDone = true;

        recognizedText = text;

        AppHandler.post(publishRunnable);
    }

    /**
     * Only shows a toast. recognitionDone is not changed, so after finishRecord the 20-second
     * timeout still ends the wait.
     */
    @Override
    public void onError(String message)
    {
        AppHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtil.show("识别出错！" + message);
            }
        });
    }

    /**
     * Posts the publish check without changing recognitionDone, so it publishes only if a final
     * result or no-voice event has already set it.
     */
    @Override
    public void onRecognitionComplete()
    {
        AppHandler.post(publishRunnable);
    }

    /**
     * Acts only while recognition is pending. It ends the wait and tries to publish; publishing
     * then fails in checkVoiceText when no text was recognized.
     */
    @Override
    public void onNoVoice()
    {
        if (!recognitionDone)
        {
            recognitionDone = true;
            AppHandler.post(publishRunnable);
        }
    }

    /**
     * The volume is stored and the wave updated from a runnable posted to AppHandler, not in this
     * callback.
     */
    @Override
    public void onVolumeChanged(int volume)
    {
        AppHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                VoiceTubeWidget.this.volume = volume;
                updateWave();
            }
        });
    }

    @Override
    public void onReadyForSpeech()
    {
        commentET.setHint("请靠近话筒说话...");
    }

    /**
     * Raw PCM from the recognizer is the only input to the MP3 encoder. Empty buffers and buffers
     * that arrive while there is no encoder are dropped, and the long length is narrowed to int
     * for addTask.
     */
    @Override
    public void onRawAudio(short[] buffer, long length)
    {
        LogUtil.debug(TAG, "-->onRawAudio, short[] lengh: " + length);

        if (length > 0 && encodeThread != null)
        {
            encodeThread.addTask(buffer, (int) length);
        }


    }

    @Override
    public void onRelease()
    {

    }

    @Override
    public void onInit()
    {

    }

    @Override
    public void onRecognizeStop()
    {

    }

    @Override
    public void onCancel()
    {

    }

    /**
     * Called by startRecord before the encoder is set up.
     */
    public void startRecognition()
    {
        speechRecognition.start();
    }

    private void destroyRecognition()
    {
        if (speechRecognition != null)
        {
            speechRecognition.release();
        }
    }

    /**
     * A stop after a cancel also marks recognition done, so the next startRecord is not blocked by
     * the "录音翻译中" toast, and the recognizer is cancelled.
     */
    private void stopRecognition()
    {
        if (speechRecognition != null)
        {
            speechRecognition.stop();
            if (recordCanceled)
            {
                recognitionDone = true;
                speechRecognition.cancel();
            }
        }
    }

    /**
     * 识别完成后检查并发布语音评论
     */
    class IRunnable implements Runnable
    {

        /**
         * One shared instance serves every recording; initEncoder sets the path of the current
         * file here before each recording starts.
         */
        public void setFilePath(String filePath)
        {
            this.filePath = filePath;
        }

        String filePath;

        @Override
        public void run()
        {

            // A new result replaces voiceText and is then nulled, so the same result is not
            // applied twice. After canPublish passes, the timeout and dialog are ended. The upload
            // starts here only if encoding has also finished; if not, the encoder's finish
            // listener publishes later because readyToPublish is true. For example: recognition
            // finishes first, so this run only sets readyToPublish and onEncodeFinished uploads;
            // encoding finishes first, so onEncodeFinished finds readyToPublish false and this run
            // uploads.
            if (recognizedText != null && !TextUtils.isEmpty(recognizedText))
            {
                voiceText = new StringBuilder(recognizedText);
                recognizedText = null;
            }

            readyToPublish = canPublish();

            if (readyToPublish)
            {
                cancelRecognitionTimeout();
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                }

                lastPublishCheckTime = System.currentTimeMillis();

                if (encodeThread != null && encodeThread.isFinished() && checkVoiceText())
                {
                    publishVoiceComment(filePath);
                }
            }
        }
    }

    /**
     * Posted by onFinalResult, onRecognitionComplete, onNoVoice and the recognition timeout.
     */
    IRunnable publishRunnable = new IRunnable();
    /*------------------------------*/


    public boolean canPublish()
    {
        // All four conditions must hold: recognition done, no recording running, not cancelled,
        // and more than 1000 ms since the last ready check. For example, two posts 400 ms apart
        // give true for the first and false for the second.
        return recognitionDone && !recording && !recordCanceled && System.currentTimeMillis() - lastPublishCheckTime > 1000;
    }

    /**
     * The update is posted only when the right wave view is bound, and it runs on the left view's
     * queue.
     */
    private void updateWave()
    {
        if (rVoiceBopuView != null)
        {
            leftVoiceBopuView.post(waveRunnable);
        }

    }

    int volume;


    /**
     * Nothing is drawn for a volume of zero or below. Otherwise the volume drops by 20, and a
     * result of zero or below becomes STEP_RIGHT; for example, 30 becomes 10 and 15 becomes 10. Up
     * to getMaxLineCount() - 1 random heights below the volume are collected, with zero draws
     * skipped so the list can be shorter. The same data is then given to both wave views.
     */
    Runnable waveRunnable  = new Runnable()
                           {
                               @Override
                               public void run()
                               {
                                   if (leftVoiceBopuView == null) return;
                                   if (volume <= 0) return;
                                   volume -= 20;
                                   if (volume <= 0) volume = STEP_RIGHT;
                                   List<Integer> pros = new ArrayList<>();
                                   for (int index = 0; index < leftVoiceBopuView.getMaxLineCount() - 1; index++)
                                   {
                                       if (new Random().nextInt(volume) > 0)
                                       {
                                           pros.add(new Random().nextInt(volume));
                                       }
                                   }
                                   leftVoiceBopuView.setWaveData(volume, pros);
                                   if (rVoiceBopuView == null) return;
                                   rVoiceBopuView.setWaveData(volume, pros);
                               }
                           };

    /**
     * Lowest volume used for the wave after the 20-step decrease.
     */
    private static final int STEP_RIGHT = 10;

    /**
     * 开始录音计时，最长60秒
     */
    private void startRecordTimer()
    {
        // Restarts recordDuration at 0 and runs a 60000 ms countdown that ticks once a second.
        // Each tick stores the elapsed time and shows it on the progress ring, posted to the
        // ring's queue. For example, 45000 ms remaining gives 15000, a quarter of the 60000
        // maximum. When the countdown ends, the ring is filled and finishRecord runs, so no
        // recording lasts past 60 seconds.
        AppHandler.post(new AppHandler.RemoveCallbackRunable()
        {
            @Override
            public void run()
            {
                super.run();
                recordDuration = 0;
                recordTimer = new CountDownTimer(60000L, 1000)
                {
                    @Override
                    public void onTick(final long millisUntilFinished)
                    {
                        recordDontProgress.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                recordDuration = 60000L - millisUntilFinished;
                                recordDontProgress.setProgress(60000L - millisUntilFinished);// 录音进度
                            }
                        });
                    }

                    @Override
                    public void onFinish()
                    {
                        recordDontProgress.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                recordDontProgress.setProgress(60000f);
                                finishRecord();
                            }
                        });
                    }
                }.start();
            }
        });

    }

    /**
     * Only its non-null state is used, as one way to allow the voice guide.
     */
    public void setRootLay(RelativeLayout rootLay)
    {
        this.rootLay = rootLay;
    }


    /**
     * Reflects the recording flag, which is true from a successful startRecord until stopRecord.
     */
    public boolean isRecording()
    {
        return recording;
    }

    /**
     * 开始录制
     */
    public void startRecord()
    {

        // Guards run in order: an encoding or recognition still in progress from a previous
        // recording blocks a new one, and so do a missing permission (checked below API 23), an
        // API below 18, or a missing login. The context must be an Activity for the permission
        // casts. When the permission is missing, it is requested with code 1003 and nothing is
        // recorded; the user has to tap again.
        if (encoding)
        {
            ToastUtil.show("录音处理中，请不要频繁发表语音");
            return;
        }

        if (!recognitionDone)
        {
            ToastUtil.show("录音翻译中，请不要频繁发表语音");
            return;
        }

        if (Build.VERSION.SDK_INT < 23 && !checkRecordPermission((Activity) getContext()))
        {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            ToastUtil.show("系统版本太低，暂时无法提供录音功能");
            return;
        }

        if (!UserDataManager.isLogin(null))
        {
            ToastUtil.show("登录以后才能发表语音评论");
            BaseActivity.start2(getContext(), LoginActivity.class);
            return;
        }
        // 停止正在播放的语音
        if (VoicePlayerManager.getInstance().isPlaying())
        {
            VoicePlayerManager.getInstance().stop();
        }

        if (PermissUtils.hasPermissions(getContext(), PermissUtils.AUDIO_PERMISSIONS))
        {
            // Flags are set before anything starts. The voice button is disabled until the comment
            // succeeds, fails or is cancelled. VoiceChangedEvent carries 3 here and 4 in
            // stopRecord. Recognition starts before the encoder.
            recording = true;
            recordCanceled = false;
            readyToPublish = false;
            voiceTubeIMG.setEnabled(false);
            clearVoiceText();
            EventBus.getDefault().post(new VoiceChangedEvent(3));

            startRecognition();
            initEncoder();
            startRecordTimer();// start timer
        } else
        {
            // 请求录音权限
            PermissUtils.requestPermissions((Activity) getContext(), PermissUtils.AUDIO_PERMISSIONS, 1003);
        }

    }

    /**
     * 初始化MP3编码
     */
    private void initEncoder()
    {
        // Each recording gets a new timestamped file, whose path is also given to publishRunnable
        // so both publishing routes use the same path. encoding stays true until the encode thread
        // reports that it has finished. If the file cannot be opened, a "评论失败" toast is shown and
        // the voice button is re-enabled.
        try
        {
            final String path = getEncodeFilePath();
            publishRunnable.setFilePath(path);
            File voiceFile = new File(path);
            if (!voiceFile.exists()) {
                FileUtils.createFile(path);
            }
            encodeThread = new DataEncodeThread(new File(path));
            encodeThread.start();
            encoding = true;
            encodeThread.setOnEncodeStatusListener(new DataEncodeThread.OnEncodeStatusListener()
            {
                @Override
                public void onEncodeFinished()
                {
                    // Publishes only when publishRunnable has already marked the widget ready and
                    // the recognized text is not empty.
                    encoding = false;
                    if (readyToPublish && checkVoiceText())
                    {
                        publishVoiceComment(path);
                    }

                }
            });

        } catch (FileNotFoundException e)
        {
            LogUtil.debug(TAG, e);
            handleFailure("评论失败");
        }
        LameUtil.init(16000, 1, 16000, 16, 6);
    }

    /**
     * Shows the message, re-enables the voice button and clears the recognized text. No recording
     * or recognition flags are changed.
     */
    private void handleFailure(String info)
    {
        ToastUtil.show(info);
        voiceTubeIMG.setEnabled(true);
        clearVoiceText();
    }

    /**
     * Builds the recording directory plus "EncodeResult", the current milliseconds and ".mp3", for
     * example ".../EncodeResult123456.mp3". The timestamp gives each recording its own path, which
     * lastPublishedPath depends on.
     */
    private String getEncodeFilePath()
    {
        String path = AppConstant.voiceRecordDir + File
                .separator + "EncodeResult" + System.currentTimeMillis() + ".mp3";
        return path;
    }

    /**
     * 取消录音，恢复初始状态
     */
    public void cancelRecord()
    {
        // Does nothing when no recording is running. recordCanceled is set before stopRecord so
        // that stopRecognition cancels the recognizer and canPublish stays false. No timeout is
        // started here, so a cancelled recording is never published.
        if (!recording)
        {
            return;
        }
        recordCanceled = true;
        voiceTubeIMG.setEnabled(true);
        clearVoiceText();

        resetState();
        // cancel timer
        stopRecord();
    }

    /**
     * 停止录音
     */
    private void stopRecord()
    {
        // The recording flag makes this run once per recording. The encoder is told to stop, the
        // stop event is posted, recognition is stopped, and the timer is cancelled. Clearing
        // recording lets canPublish pass later.
        if (!recording)
        {
            return;
        }
        keyboardIMG.setVisibility(View.VISIBLE);
        recording = false;
        if (encodeThread != null)
        {
            encodeThread.sendStopMessage(true);
        }

        EventBus.getDefault().post(new VoiceChangedEvent(4));

        stopRecognition();
        cancelRecordTimer();
    }

    /**
     * 识别超时计时，结束后尝试发布
     */
    private void startRecognitionTimeout()
    {
        // After 20000 ms, recognition is forced to done and a publish check is posted, so an
        // upload is still attempted when the recognizer never sends a final result. The one-second
        // ticks do nothing.
        recognitionTimeoutTimer = new CountDownTimer(20000L, 1000)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                if (!recognitionDone)
                {
                    recognitionDone = true;
                }
                AppHandler.post(publishRunnable);
            }
        }.start();


    }

    /**
     * 取消识别超时计时
     */
    private void cancelRecognitionTimeout()
    {
        // Nulling the field makes repeated calls harmless.
        if (recognitionTimeoutTimer != null)
        {
            recognitionTimeoutTimer.cancel();
            recognitionTimeoutTimer = null;
        }
    }

    /**
     * Nulling the field makes repeated calls harmless.
     */
    private void cancelRecordTimer()
    {
        if (recordTimer != null)
        {
            recordTimer.cancel();
            recordTimer = null;
        }
    }


    /**
     * Runs from the record button or when the 60-second timer ends. It collapses the bar, shows a
     * blocking loading dialog, stops the recording, and then waits up to 20 seconds for
     * recognition. stopRecord must run before a publish check so that recording is false.
     */
    private void finishRecord()
    {
        resetState();

        loadingDialog = DialogUtil.showLoadingDialog(getContext(), null);
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        stopRecord();

        startRecognitionTimeout();
    }

    /**
     * 判断是否识别出语音文字
     *
     * @return
     */
    private boolean checkVoiceText()
    {
        // When no text was recognized, the editor hint and a toast both say so, the voice button
        // is re-enabled, and the caller does not publish.
        if (StringUtil.isEmpty(voiceText.toString()))
        {
            commentET.setHint("未能识别语音");
            handleFailure("未能识别语音");
            return false;
        }

        return true;
    }

    /**
     * Returns the shared static map itself, so changes made by callers affect all instances.
     */
    public static Map<String, String> getPathIDMap()
    {
        return PATH_ID_MAP;
    }

    /**
     * 发布语音评论
     * @param filePath  文件路径
     */
    private void publishVoiceComment(final String filePath)
    {
        // The encoder listener and publishRunnable can both reach this call for one recording, and
        // the path check lets only the first one upload. Whether a reply id exists is captured
        // now, because replyCmtId is cleared before onPublishSuccess reports it. The duration is
        // sent in whole seconds. Results are ignored after detach, and are otherwise handled on
        // the main thread.
        if (lastPublishedPath != null && lastPublishedPath.equals(filePath))
        {
            return;
        }
        lastPublishedPath = filePath;
        boolean finalReplyId1 = replyCmtId != null;
        VoiceCommentPublishManager.PublishInfos infos = new VoiceCommentPublishManager.PublishInfos(voiceText.toString(), filePath, videoId, replyCmtId, recordDuration / 1000);
        VoiceCommentPublishManager.publish(getContext(), infos, new VoiceCommentPublishManager.PublishVoiceCmtCallback()
        {
            @Override
            public void onSuccess(final CommentPublishResult result)
            {
                if (detached)
                {
                    // 控件已脱离窗口，不再处理
                    return;
                }
                if (AppHandler.isMainThread(Thread.currentThread().getId())) {
                    onPublishSuccess(result, filePath, finalReplyId1);
                } else
                {
                    AppHandler.post(new AppHandler.RemoveCallbackRunable()
                    {
                        @Override
                        public void run()
                        {
                            super.run();
                            onPublishSuccess(result, filePath, finalReplyId1);
                        }
                    });
                }

            }

            @Override
            public void onFailure(final String errorMsg) {
                if (detached) {
                    return;
                }
                if (AppHandler.isMainThread(Thread.currentThread().getId()))
                {
                    handleFailure(errorMsg);
                } else {
                    AppHandler.post(new AppHandler.RemoveCallbackRunable()
                    {
                        @Override
                        public void run() {
                            super.run();
                            handleFailure(errorMsg);
                        }
                    });

                }
            }
        });
    }


    /**
     * 评论发布成功后的处理
     *
     * @param result
     * @param finalReplyId1
     */
    private void onPublishSuccess(CommentPublishResult result, String filePath, boolean finalReplyId1)
    {
        // The comment id is mapped to the local file first, so the path is known before the
        // listener runs. The second and third arguments are always true here. The duration is
        // passed as a whole-second string, for example 15700 ms becomes "15". Afterwards the text,
        // the voice button and the reply target are reset for the next comment.
        PATH_ID_MAP.put(result.getComment_id(), filePath);

        if (publishCommentFinish != null)
        {
            LogUtil.debug(TAG, "====uploadFileInfo====>！"+filePath);
            publishCommentFinish.onPublishFinish(finalReplyId1, true, true, result, new VoiceCommentInfos
                    (result.getComment_id(), filePath, "" + recordDuration / 1000, voiceText.toString()));
        }
        clearVoiceText();
        voiceTubeIMG.setEnabled(true);

        replyCmtId = null;
        commentET.setTag(null);

    }

    /**
     * 清空识别出的文字
     */
    private void clearVoiceText()
    {
        // Empties the existing builder in place rather than replacing it.
        if (voiceText != null)
        {
            voiceText.delete(0, voiceText.length());
        }
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setOnPublishCommentFinish(OnPublishCommentFinish uploadProxy)
    {
        this.publishCommentFinish = uploadProxy;
    }

    /**
     * @描述 true 评论输入框拥有tag
     */
    public boolean hasReplyTag()
    {
        // True only when the editor's tag is set, which showInput does with the reply target.
        try
        {
            if (commentET != null)
            {
                if (commentET.getTag() != null)
                {
                    return true;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Text modes return the typed text; voice mode returns the recognized speech.
     */
    public String getComment()
    {
        if (textMode)
        {
            return commentET.getText().toString();
        }
        return voiceText.toString();
    }

    /**
     * The tag is cast to String, and is null when there is no reply target.
     */
    public String getReplyTargetId()
    {
        return (String) commentET.getTag();
    }

    public String getReplyCmtId()
    {
        return replyCmtId;
    }

    /**
     * Unlike the published value, this is milliseconds, for example "15700".
     */
    public String getVoiceTime()
    {
        return recordDuration + "";
    }


    /**
     * 需要时显示语音引导
     */
    public void showVoiceGuide()
    {
        tryShowVoiceGuide();
    }

    /**
     * 在语音按钮上显示引导
     */
    private void tryShowVoiceGuide() {

        // The guide appears only while the voice button is visible. The editor is made
        // unfocusable, and the keyboard hidden, before the guide view is built once, anchored to
        // the voice button with its layout placed above it. It is shown for 6000 ms with the same
        // id and count that shouldShowVoiceGuide checks, and the current video is then marked as
        // guided.
        if (shouldShowVoiceGuide()) {
            if (voiceTubeIMG.getVisibility() == VISIBLE) {
                setCmtETFocusable(false);
                if (voiceGuideView == null) {
                    View anchor = LayoutInflater.from(getContext()).inflate(R.layout.showcase_videodetail_zan, null, false);
                    ImageView imageView = anchor.findViewById(R.id.scDClickIMG);
                    imageView.setImageResource(R.drawable.videodetail_showcase_voice);
                    voiceGuideView = new ShowCaseView.Builder((Activity) getContext())
                            .setLayoutController(new LayoutController(anchor, Gravity.TOP)).setShape(new RectangleShape()).setBackgroundColor("#00000000").build(voiceTubeIMG);
                }
                voiceGuideView.setOnTouchHide(false);
                voiceGuideView.show((Activity) getContext(), "SC_ID_VOICE_GUIDE", 3, 6 * 1000);
                addGuidedVideo(videoId);
            }
        }
    }

    /**
     * 是否需要显示语音引导
     *
     * @return true 需要显示引导操作
     */
    private boolean shouldShowVoiceGuide() {
        // All conditions must hold: the video has not been guided in this process, ShowCaseManager
        // still allows the id, no guide view exists yet, and either rootLay is set or the down
        // voice button is visible.
        return (!isGuidedVideo(videoId) && ShowCaseManager.getInstance(getContext()).shouldShow("SC_ID_VOICE_GUIDE", 3) && voiceGuideView == null && (rootLay != null || voiceTubeDownIMG.getVisibility() == VISIBLE));
    }

    /**
     * Duplicates are not checked; they do not affect the contains test in isGuidedVideo.
     */
    private void addGuidedVideo(String videoId) {
        if (guidedVideoIds == null) {
            guidedVideoIds = new ArrayList<>();
        }
        guidedVideoIds.add(videoId);
    }

    private boolean isGuidedVideo(String videoId) {
        return (guidedVideoIds != null && guidedVideoIds.contains(videoId));
    }

    /**
     * From Marshmallow on, it requests the audio permission with code 1004 and then returns
     * whether it is currently granted. Older versions ask PermissUtils whether audio recording is
     * available. Either branch shows the permission-denied dialog when it returns false.
     * startRecord calls this only below API 23, so there the older branch runs.
     */
    public static boolean checkRecordPermission(Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            PermissUtils.requestPermissions(activity, PermissUtils.AUDIO_PERMISSIONS, 1004);

            boolean result = PermissUtils.hasPermissions(activity, PermissUtils.AUDIO_PERMISSIONS);
            if (!result) {
                showPermissionDenied(activity);
            }
            return result;

        } else {
            if (!PermissUtils.isAudioRecordAvailable()) {
                showPermissionDenied(activity);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Shows the dialog explaining that recording is disabled.
     */
    private static void showPermissionDenied(Activity activity) {
        PermissUtils.showPermissionDialog(activity, "您禁用了录音权限，将不能进行音视频录制！");
    }

    /**
     * onInputOpened is sent on every call without checking whether the bar was already shown.
     * notifyHidden below does the same for onInputClosed.
     */
    private void notifyShown() {
        if (uiStateCallback != null) {
            uiStateCallback.onInputOpened();
        }
    }

    private void notifyHidden() {
        if (uiStateCallback != null) {
            uiStateCallback.onInputClosed();
        }
    }

    public void setUiStateCallback(UIStateCallback uiStateCallback) {
        this.uiStateCallback = uiStateCallback;
    }

    public UIStateCallback getUiStateCallback() {
        return uiStateCallback;
    }

    public void setEmoticonStateCallback(EmoticonStateCallback emoticonStateCallback) {
        this.emoticonStateCallback = emoticonStateCallback;
    }

    /**
     * Lets the host react when the bar opens or closes, and handle taps when voting replaces
     * recording.
     */
    public interface UIStateCallback {
        void onInputOpened();// 发表语音评论组件显示
        void onInputClosed();// 发表语音评论组件隐藏
        void onVotePostRequested();// 发表语音评论组件禁用点击

    }

    /**
     * Receives emoticon-related taps; it must be set before those views can be clicked.
     */
    public interface EmoticonStateCallback {
        void onEmoticonDeleted();//删除表情符号
        void onEmoticonClicked();//点击已选表情
        void onChangeFaceGuideClicked();//表情使用帮助
        void onChangePhotoClicked();//更换照片
    }

    /**
     * Called after a voice comment is published; this class passes true for both middle flags.
     */
    public interface OnPublishCommentFinish
    {
        void onPublishFinish(boolean hasReply, boolean isFreeAndVoice, boolean requestSuccess, CommentPublishResult strinResultSupperBean, VoiceCommentInfos str);
    }

    /**
     * Data about a published voice comment, handed to OnPublishCommentFinish. duration holds whole
     * seconds as a string, and cachePath is the local MP3 file.
     */
    public static class VoiceCommentInfos extends Bean
    {
        String commentId;
        String cachePath;
        String duration;

        String voice2Txt;

        public VoiceCommentInfos(String commentId, String cachePath, String duration, String voice2String)
        {
            super();
            this.commentId = commentId;
            this.cachePath = cachePath;
            this.duration = duration;

            this.voice2Txt = voice2String;

        }

        public String getCommentId()
        {
            return commentId;
        }

        public void setCommentId(String commentId)
        {
            this.commentId = commentId;
        }

        public String getCachePath()
        {
            return cachePath;
        }

        public void setCachePath(String cachePath)
        {
            this.cachePath = cachePath;
        }

        public String getDuration()
        {
            return duration;
        }

        public void setDuration(String duration)
        {
            this.duration = duration;
        }

        public String getVoice2Txt()
        {
            return voice2Txt;
        }

        public void setVoice2Txt(String voice2Txt)
        {
            this.voice2Txt = voice2Txt;
        }

    }
}

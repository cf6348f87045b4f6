/*
 * Lets the user edit a text post with attached pictures and an optional recorded voice clip, then
 * hands the post to the publish manager or saves it as a draft when the user backs out. Launch
 * data is passed through start() as a parameter map and read back in initViews(). initViews() then
 * wires four areas: the text box, the picture grid, the voice player and the publish button.
 * photoInfos is the shared ordered picture list that the grid, the drag helper, the picker result,
 * the preview-delete event, the draft and the publish path all edit. While there is room, its last
 * element is an "add" item with photo id -999. Dragging a picture onto the bottom tip bar deletes
 * it, and the keyboard's visibility drives an animation that switches the publish button between a
 * large square and a wide, short bar.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.modules.eventbus.OnPreviewImgDelEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.modules.imgtextpost.ImgTextPostDraftManager;
import com.ixrotro.android.tapai.modules.imgtextpost.ImgTxtPostDraft;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.param.TextPublishParam;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.ImgTxtPostPicListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.KeyboardStatusDetector;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.SoftKeyboardUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.RectangleShape;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布图文帖子页面，显示预览文件和文章内容，点击创建按钮，调用创建帖子的接口
 */
public class ImgTxtPostPublishActivity extends BaseActivity {

    /**
     * Pixel sizes are converted from mm units once, at class load, using the application context;
     * the publish-button animation moves between these values.
     */
    private static final int smallMarginPx = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 10);
    private static final int largeMarginPx = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 40);
    private static final int publishBtnSmallSize = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 64);
    private static final int publishBtnLargeHeight = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 124);
    private static final int publishBtnExpandedWidth = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 210);
    private static final int publishBtnLargeWidth = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 124);
    /**
     * Views annotated with BindView are filled by ButterKnife from
     * R.layout.activity_imgtxtpost_publish before initViews() reads them.
     */
    @BindView(R.id.allVoiceTimeTV)
    TextView allVoiceTimeTV;
    @BindView(R.id.btmDeleteTipTV)
    RoundTextView btmDeleteTipTV;
    @BindView(R.id.btmPubLayDivider)
    View btmPubLayDivider;
    @BindView(R.id.contentLay)
    ViewGroup contentLay;
    /**
     * Reports keyboard show and hide events so the picture margin and the publish button can
     * react; it is unregistered in finish().
     */
    KeyboardStatusDetector keyboardDetector;
    /**
     * Holds the publish-button size animation that is currently running, so a new keyboard change
     * can cancel it before starting another.
     */
    ValueAnimator sizeAnimator;
    @BindView(R.id.floatDragView)
    View floatDragView;
    /**
     * Holder of the item being dragged; it is set when a drag starts and read by every later drag
     * callback, so those callbacks assume a drag has begun.
     */
    RecyclerView.ViewHolder dragHolder;
    /**
     * Time of the most recent drag end; item clicks within 350 ms after it are ignored so that
     * releasing a drag is not taken as a tap.
     */
    long lastPickClickTime;
    @BindView(R.id.isSelectVoiceCB)
    CheckBox isSelectVoiceCB;
    /**
     * Label computed in doPublish() from the face flow flag, the circle name or the square name.
     */
    String publishTitle;
    /**
     * Ordered pictures of the post; when it holds fewer than 20 entries, addPlaceholder() keeps an
     * "add" item with id -999 at the end.
     */
    List<PhotoInfo> photoInfos;
    ShowCaseView guideView;
    @BindView(R.id.picsRecyclerView)
    RecyclerView picsRecyclerView;
    @BindView(R.id.playProgressSB)
    SeekBar playProgressSB;
    @BindView(R.id.progressTimeTV)
    TextView progressTimeTV;
    @BindView(R.id.publishBtn)
    RoundTextView publishBtn;
    @BindView(R.id.publishLay)
    ViewGroup publishLay;
    @BindView(R.id.voiceHornRootLay)
    View voiceHornRootLay;
    @BindView(R.id.voiceTxtET)
    EditText voiceTxtET;
    /**
     * Cleared after the first window focus, because the tip bar's height is known only once layout
     * has run.
     */
    boolean isFirstFocus = true;
    //图片列表点击：添加图片或预览大图
    BaseRecycleAdapter.OnItemClickListener picClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Drops taps that arrive within 350 ms after onSelectedChanged stamped the end of a
            // drag.
            if (System.currentTimeMillis() - lastPickClickTime < 350) {
                return;
            }
            // The -999 item is the "add" slot, so a tap on it opens the picker, asking for camera
            // permission first when needed.
            if (((PhotoInfo) picAdapter.getItem(position)).getPhotoId() == -999) {
                if (PermissUtils.hasPermissions(ImgTxtPostPublishActivity.this, PermissUtils.CAMERA_PERMISSIONS)) {
                    openPicPicker();
                } else {
                    // Request code 1008 is matched in onRequestPermissionsResult, which opens the
                    // picker once the permission is granted.
                    PermissUtils.requestPermissions(ImgTxtPostPublishActivity.this, PermissUtils.CAMERA_PERMISSIONS, 1008);
                }
            } else {
                // Preview receives the pictures with empty paths skipped, so the trailing add item
                // never appears; deletions made there come back through onMessageEvent.
                PictureBrowserActivity.open(view,
                        toPostImgs(photoInfos), position, "1", false, ImgTxtPostPublishActivity.this);
            }
        }
    };
    //上下滑动切换软键盘的手势检测类
    GestureDetector gestureDetector = new GestureDetector(getApplication(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (velocityY > 0) {
                if (KeyboardStatusDetector.isKeyboardVisible()) {
                    SoftKeyboardUtils.hideSoftInput(voiceTxtET);
                }
            } else {
                if (!KeyboardStatusDetector.isKeyboardVisible()) {
                    SoftKeyboardUtils.showSoftInput(voiceTxtET);
                }
            }
            // Returning true consumes the fling whether or not the keyboard changed.
            return true;
        }
    });
    //播放相关的变量
    VoicePlayerManager.OnPlayStatusListenerSimpleImpl playStatusListener = new VoicePlayerManager.OnPlayStatusListenerSimpleImpl() {
        @Override
        public void onPrepared(MediaPlayer mp, String voicePath) {
            int duration = mp.getDuration();
            // Seek bar units are milliseconds of the clip, so the progress values from onPlaying
            // map one to one onto it.
            playProgressSB.setMax(duration);
            // The total time is written only when it is empty, so a voiceDuration already shown by
            // initVoiceLayout() is kept.
            if (TextUtils.isEmpty(allVoiceTimeTV.getText())) {
                allVoiceTimeTV.setText(DateTimeUtil.format(duration, "mm:ss"));
            }

            TPAnimationUtils.startAnimation(voiceHornIMG, R.drawable.anim_voice_gray);
        }

        @Override
        public void onPlaying(MediaPlayer mp, String voicePath, int progress) {
            LogUtil.debug(logTag, "onPlaying->progress=" + progress);
            playProgressSB.setProgress(progress);
            progressTimeTV.setText(DateTimeUtil.format(progress, "mm:ss"));
        }

        @Override
        public void onStop(MediaPlayer mp, String voicePath) {
            super.onStop(mp, voicePath);
            TPAnimationUtils.stopAnimation(voiceHornIMG);
            // Stopping rewinds the displayed progress to 00:00.
            resetPlayProgress();
        }

        @Override
        public void onPause(MediaPlayer mp, String voicePath) {
            super.onPause(mp, voicePath);
            TPAnimationUtils.stopAnimation(voiceHornIMG);
            // Pausing and completion leave the horn on its last frame instead of a mid-animation
            // frame.
            resetHornAnimation();
        }

        @Override
        public void onResume(MediaPlayer mp, String voicePath) {
            TPAnimationUtils.startAnimation(voiceHornIMG, R.drawable.anim_voice_gray);
        }

        @Override
        public void onCompletion(MediaPlayer mp, String voicePath) {
            TPAnimationUtils.stopAnimation(voiceHornIMG);
            resetHornAnimation();
        }

        @Override
        public void onError(MediaPlayer mp, int errorCode, String voicePath, String errorDesc) {
            TPAnimationUtils.stopAnimation(voiceHornIMG);
        }
    };
    @BindView(R.id.voiceHornIMG)
    ImageView voiceHornIMG;
    @BindView(R.id.voiceHornLay)
    RoundLinearLayout voiceHornLay;
    private String squareId;
    private String squareName;
    private String voiceText;
    private String voicePath;
    private String circleId;
    private String circleName;
    private long voiceDuration;
    private boolean isFaceFlow;
    private ImgTxtPostPicListAdapter picAdapter;
    private List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams;

    /**
     * Packs the launch arguments into a map for startWithParams(); initViews() reads them back
     * under the same keys. The isFaceFlow flag travels under "fromType".
     */
    public static void start(Context context, String voicePath, String voiceTxt, String cirId,
                             String cirName, long voiceDutaion, List<PhotoInfo> draftImgPaths,
                             boolean isFaceFlow, List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams,
                             String squareId, String squareName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("voicePath", voicePath);
        params.put("voiceTxt", voiceTxt);
        params.put("cirId", cirId);
        params.put("squareId", squareId);
        params.put("squareName", squareName);
        params.put("cirName", cirName);
        // Boxed here and cast back to a primitive long in initViews(), so a map entry must be
        // present for it; the same holds for "fromType".
        params.put("voiceDuration", voiceDutaion);
        params.put("draftImgPaths", draftImgPaths);
        params.put("fromType", isFaceFlow);
        params.put("INTENT_KEY_FACE_PARAMS", faceParams);

        startWithParams(params, context, ImgTxtPostPublishActivity.class);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the tip bar's measured height to the grid once, at first focus, when the height
        // is no longer zero.
        if (isFirstFocus) {
            setPicsBottomMargin(btmDeleteTipTV.getHeight());
            isFirstFocus = false;
        }
    }

    @Override
    protected void initViews() {
        pageName = "图文发布";

        // Registration is checked first, so a repeated call cannot register the activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        squareId = (String) getParam("squareId");
        squareName = (String) getParam("squareName");
        voiceText = (String) getParam("voiceTxt");
        voicePath = (String) getParam("voicePath");
        circleId = (String) getParam("cirId");
        circleName = (String) getParam("cirName");
        photoInfos = (List<PhotoInfo>) getParam("draftImgPaths");
        voiceDuration = (long) getParam("voiceDuration");
        isFaceFlow = (boolean) getParam("fromType");
        faceParams = (List<ImgtxtPostVoiceRecordActivity.FaceParams>) getParam("INTENT_KEY_FACE_PARAMS");
        // nextText is the title-bar text that updateTextCountView() uses as the over-limit
        // counter; checkTextValid() reads it back.
        nextText.setTextColor(Color.parseColor("#FF4444"));
        ((TextView) customBackBtn).setText("取消");
        ((TextView) customBackBtn).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(
                TapaiApplication.getAppContext(), 36));

        // Parameters are read before these helpers run, because each of them uses the fields set
        // above.
        initVoiceText();
        initPicsRecycler();
        initVoiceLayout();
        initPublishButton();
    }

    private void initPicsRecycler() {
        picsRecyclerView.setHasFixedSize(true);
        picsRecyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(this, false, true));
        // Four columns; the adapter list always ends with the add item while there are fewer than
        // 20 pictures.
        picsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));

        // When no draft pictures were passed, a fresh local list is used for the adapter and the
        // photoInfos field is left unchanged.
        List<PhotoInfo> photoInfos = this.photoInfos == null ? new ArrayList<PhotoInfo>() : this.photoInfos;
        addPlaceholder(photoInfos);
        picAdapter = new ImgTxtPostPicListAdapter(this);
        picAdapter.setOnItemClickListener(picClickListener);
        picsRecyclerView.setAdapter(picAdapter);
        picAdapter.replaceAll2(photoInfos);

        setupDragHelper();
    }

    /**
     * Starts the button in its collapsed state: a square of publishBtnLargeHeight with large top
     * and bottom margins, matching the state applyPublishButtonState(false) sets.
     */
    private void initPublishButton() {
        if (publishBtn != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) publishBtn.getLayoutParams();
            params.height = publishBtnLargeHeight;
            params.width = params.height;

            params.bottomMargin = largeMarginPx;
            params.topMargin = params.bottomMargin;
            publishBtn.getDelegate().setCornerRadius(publishBtnSmallSize);

            // Touches that start in the area above the bottom strip (raw y above publishLay's
            // bottom minus the tip bar height) return false and pass through. All other touches go
            // to the fling detector and are consumed.
            publishLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (event.getRawY() < publishLay.getBottom() - btmDeleteTipTV.getHeight()) {
                            return false;
                        }
                    }
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    private void initVoiceLayout() {
        // A missing path or a deleted file clears voicePath. doPublish() then sends no voice and
        // hasUnsavedContent() ignores the voice, and the whole voice block is hidden.
        if (StringUtil.isEmpty(voicePath) || !new File(voicePath).exists()) {
            voicePath = null;
            voiceHornRootLay.setVisibility(View.GONE);
            return;
        }

        showVoiceGuide();
        if (voiceDuration > 0) {
            playProgressSB.setMax((int) voiceDuration);
            allVoiceTimeTV.setText(DateTimeUtil.format(voiceDuration, "mm:ss"));
        }
        // Dragging the seek bar pauses playback when the drag starts and seeks to the chosen
        // millisecond when it ends.
        playProgressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.debug(logTag, "onStopTrackingTouch->progress=" + seekBar.getProgress());
                VoicePlayerManager.getInstance().seekTo(seekBar.getProgress(), voicePath);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.debug(logTag, "onStartTrackingTouch->progress=" + seekBar.getProgress());
                VoicePlayerManager.getInstance().pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(logTag, "onProgressChanged->progress=" + progress);
            }
        });
        VoicePlayerManager.getInstance().addOnPlayStatusListener(playStatusListener);
        // A single tap toggles play, pause and resume; a double tap stops playback and resets the
        // progress display.
        voiceHornLay.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onDoubleClick(View v) {
                VoicePlayerManager.getInstance().stop();
                if (playProgressSB != null) {
                    playProgressSB.setProgress(0);
                }
                if (progressTimeTV != null) {
                    progressTimeTV.setText("00:00");
                }
            }

            @Override
            protected void onSingleClick(View v) {
                toggleVoicePlay();
            }
        });
        voiceHornLay.getDelegate().setStrokeColor(Color.parseColor("#a3d9ed"));
        // The checkbox decides whether doPublish() attaches the voice file; toggling it also
        // recolours the border, records the choice and hides the voice guide if it is showing.
        isSelectVoiceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                voiceHornLay.getDelegate().setStrokeColor(Color.parseColor(isChecked ? "#a3d9ed" : "#e5e5e5"));
                SensorsUtil.trackButtonClick(pageName, isChecked ? "勾选语音" : "取消勾选语音");
                if (guideView != null && guideView.isShowing()) {
                    guideView.hide();
                }
            }
        });

        voiceHornIMG.setImageResource(R.drawable.blue_voice_right_3);
    }

    /**
     * Shows the last frame of the horn's AnimationDrawable so it rests on the full icon; a
     * drawable of any other type is left unchanged.
     */
    private void resetHornAnimation() {
        Drawable hornAnim = voiceHornIMG.getDrawable();
        if (hornAnim == null) {
            return;
        }

        if (hornAnim instanceof AnimationDrawable) {
            ((AnimationDrawable) hornAnim).selectDrawable(((AnimationDrawable) hornAnim).getNumberOfFrames() - 1);
        }
    }

    private void resetPlayProgress() {
        playProgressSB.setProgress(0);
        progressTimeTV.setText("00:00");
    }

    /**
     * Pre-fills any passed text with the cursor at the end. Later edits refresh the button colour
     * and the over-limit counter.
     */
    private void initVoiceText() {
        if (!TextUtils.isEmpty(voiceText)) {
            voiceTxtET.setText(voiceText);
            voiceTxtET.setSelection(voiceText.length());
        }
        updateTextCount();

        voiceTxtET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePublishButtonColor();
                updateTextCount();
            }
        });
        // When the keyboard opens, the grid margin drops to 0 and the button expands; when it
        // closes, the margin returns to the tip bar height and the button collapses.
        keyboardDetector = new KeyboardStatusDetector().register(this)
                .setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        setPicsBottomMargin(visible ? 0 : btmDeleteTipTV.getHeight());
                        animatePublishButton(visible);
                    }
                });
        updatePublishButtonColor();
    }

    /**
     * The bottom margin keeps the last grid row out from under the bottom tip bar.
     */
    private void setPicsBottomMargin(int heightPx) { // 图片列表自适应到底部遮挡的高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picsRecyclerView.getLayoutParams();
        lp.bottomMargin = heightPx;
        picsRecyclerView.setLayoutParams(lp);
    }

    // 对按钮的动画处理
    private void animatePublishButton(final boolean expand) {
        final float largeWidth = publishBtnLargeWidth;
        final float expandedWidth = publishBtnExpandedWidth;
        final float largeHeight = publishBtnLargeHeight;
        final float smallSize = publishBtnSmallSize;
        // ValueAnimator.cancel() also fires onAnimationEnd, so the interrupted run snaps to its
        // own final state before the new one starts.
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }

        if (!expand) {
            // Collapsing restores the large margins at once; expanding instead shrinks the margins
            // frame by frame below.
            setPublishButtonMargin(expand ? smallMarginPx : largeMarginPx);
        }
        sizeAnimator = ValueAnimator.ofInt(expand ? publishBtnLargeWidth : publishBtnExpandedWidth,
                expand ? publishBtnExpandedWidth : publishBtnLargeWidth);
        sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                applyPublishButtonState(expand);
            }
        });
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int width = (int) animation.getAnimatedValue();
                    if (publishBtn != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) publishBtn.getLayoutParams();
                        lp.width = width;
                        // Height falls linearly as width grows. Treating the mm values as pixels,
                        // a width of 167 gives a fraction of (167-124)/(210-124)=0.5, so the
                        // height is 124-(124-64)*0.5=94.
                        lp.height = (int) (largeHeight - (largeHeight - smallSize) * ((width - largeWidth) / (expandedWidth - largeWidth)));
                        ViewGroup parentLayout = (ViewGroup) publishBtn.getParent();
                        if (expand) {
                            // Each expand frame reduces the margins by 2 px and never goes below
                            // smallMarginPx; setPublishButtonMargin() also applies the width and
                            // height just written to the shared params.
                            int topbottomMarginPx = lp.bottomMargin - 2;
                            setPublishButtonMargin(topbottomMarginPx < smallMarginPx ? smallMarginPx : topbottomMarginPx);
                        } else {
                            // Collapse frames apply the size directly, then hide the divider and
                            // clear the strip background.
                            publishBtn.setLayoutParams(lp);
                            if (btmPubLayDivider.getVisibility() == View.VISIBLE) {
                                btmPubLayDivider.setVisibility(View.GONE);
                            }
                            parentLayout.setBackgroundResource(R.color.translucent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sizeAnimator.setDuration(expand ? 200 : 400);
        sizeAnimator.start();
    }

    /**
     * Applies the exact end size, margins, divider and background for either state, so the
     * animation's rounding and per-frame margin steps do not remain.
     */
    private void applyPublishButtonState(boolean expand) {
        try {
            final ViewGroup parentLayout = (ViewGroup) publishBtn.getParent();
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) publishBtn.getLayoutParams();
            if (expand) {
                lp.width = publishBtnExpandedWidth;
                lp.height = publishBtnSmallSize;
                lp.topMargin = smallMarginPx;
                lp.bottomMargin = smallMarginPx;
                btmPubLayDivider.setVisibility(View.VISIBLE);
                parentLayout.setBackgroundResource(R.color.colFDFDFD);
            } else {
                lp.width = publishBtnLargeWidth;
                lp.height = publishBtnLargeHeight;
                lp.topMargin = largeMarginPx;
                lp.bottomMargin = largeMarginPx;
                btmPubLayDivider.setVisibility(View.GONE);
                parentLayout.setBackgroundResource(R.color.translucent);
            }
            publishBtn.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPublishButtonMargin(int topBottomMarginPx) {
        if (publishBtn != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) publishBtn.getLayoutParams();
            lp.topMargin = topBottomMarginPx;
            lp.bottomMargin = topBottomMarginPx;
            publishBtn.setLayoutParams(lp);
        }
    }

    /**
     * The character limit is 5000, or the recognised voice text length plus 100 when a voice path
     * exists and that text is longer than 5000. For example, 5200 recognised characters give a
     * limit of 5300.
     */
    private void updateTextCount() {
        try {
            if (voiceTxtET == null || voiceTxtET.getText() == null) {
                return;
            }

            String mvoiceTxt = this.voiceTxtET.getText().toString();
            int maxContLen = 5000;
            int needVoiceLen = voiceText == null ? 0 : voiceText.length();
            if (voicePath != null && needVoiceLen > maxContLen) {
                updateTextCountView(mvoiceTxt, voiceText.length() + 100);
            } else {
                updateTextCountView(mvoiceTxt, maxContLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a limit of 5300 and 5310 typed characters, the counter reads "-10". A leading minus is
     * what checkTextValid() rejects.
     */
    private void updateTextCountView(String mvoiceTxt, int maxContLen) {
        if (mvoiceTxt.length() > maxContLen) {
            nextText.setVisibility(View.VISIBLE);
            nextText.setText("-" + (mvoiceTxt.length() - maxContLen));
        } else {
            nextText.setText(null);
            nextText.setVisibility(View.GONE);
        }
    }

    /**
     * Below 5 characters the button is shown pale, matching the minimum length enforced in
     * checkTextValid().
     */
    private void updatePublishButtonColor() {
        if (voiceTxtET != null && voiceTxtET.getText() != null
                && voiceTxtET.getText().toString().length() < 5) {
            publishBtn.getDelegate().setBackgroundColor(Color.parseColor("#FFCED7"));
        } else {
            publishBtn.getDelegate().setBackgroundColor(Color.parseColor("#FF5D7C"));
        }
    }

    /**
     * 打开相册，选择图片
     */
    private void openPicPicker() {
        // Result code 66 is handled in onActivityResult. maxSelectable is 21 minus the adapter
        // count, and that count includes the add item, so 5 pictures plus the add item allow 15
        // more, for a total of 20.
        final int mvedioWidthPx = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186);

        Matisse.from(this)
                .choose(MimeType.ofAll())
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(21 - picAdapter.getItemCount())
                .gridExpectedSize(mvedioWidthPx)
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66, TPMatisseActivity.class, null);
    }

    /**
     * Builds preview image entries and skips entries with an empty path, such as the add item.
     * Each position is the index in the source list, so the picture at index 2 gets position "2".
     */
    public static List<MainPostsInfo.Info.Imgs> toPostImgs(@NonNull List<PhotoInfo> infos) {
        List<MainPostsInfo.Info.Imgs> imgs = new ArrayList<>();

        MainPostsInfo.Info.Imgs img;
        for (int i = 0; i < infos.size(); i++) {
            PhotoInfo info = infos.get(i);
            img = new MainPostsInfo.Info.Imgs();
            if (!StringUtil.isEmpty(info.getPhotoPath())) {
                img.setImg_url(info.getPhotoPath());
                img.setPosition("" + i);
                imgs.add(img);
            }
        }
        return imgs;
    }

    private void setupDragHelper() {
        // The drag callbacks keep the adapter list and photoInfos in step. While the item is
        // outside the grid, the callbacks swap its visibility with floatDragView, and they show or
        // hide the delete tip bar.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Out-of-bounds amount reported on the previous auto-scroll call, compared with the
            // new one to detect movement.
            int lastOutOfBoundsSize;

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                LogUtil.debug(logTag, "onSelectedChanged(), movingItem postion:" + (viewHolder == null ? "-1" : viewHolder.getAdapterPosition()) + ", actionState:" + actionState);
                // When a drag starts, the keyboard closes, the dragged picture is copied into
                // floatDragView and the tip bar slides in.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    SoftKeyboardUtils.hideSoftInput(voiceTxtET);
                    if (viewHolder != null) {
                        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(
                                floatDragView.findViewById(R.id.vedioIMG),
                                photoInfos.get(viewHolder.getAdapterPosition()).getPhotoPath())
                                .crossFade(true)
                                .placeholder(R.drawable.comm_img_def_bg)
                                .error(R.drawable.comm_img_def_bg).build());
                    }
                    dragHolder = viewHolder;
                    showDeleteTip(true);

                    final int[] location = new int[2];
                    dragHolder.itemView.getLocationInWindow(location);
                    // If the item's bottom already reaches the tip bar, the grid scrolls to its
                    // end and the floating copy replaces the item.
                    if (location[1] + dragHolder.itemView.getHeight() > btmDeleteTipTV.getTop()) { //1. 拖动的Item的bottom置于底部删除提示区
                        picsRecyclerView.scrollToPosition(picAdapter.getItemCount() - 1);
                        dragHolder.itemView.setVisibility(View.GONE);
                        floatDragView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any non-drag state marks the drag end time that the click listener uses to
                    // ignore a release tap.
                    lastPickClickTime = System.currentTimeMillis();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                LogUtil.debug(logTag, "clearView(), remove item postion:" + viewHolder.getAdapterPosition());
                if (btmDeleteTipTV == null) {
                    return;
                }

                // The tip text equals the release-to-delete text only when onChildDraw last saw
                // the item over the tip bar, so the text decides whether the release deletes.
                if (btmDeleteTipTV.getText() != null
                        && "松开即可删除".equals(btmDeleteTipTV.getText().toString())) {
                    deletePic(viewHolder.getAdapterPosition());
                } else {
                    //2. 拖动中，两个View正在切换显示，
                    final int[] location = new int[2];
                    dragHolder.itemView.getLocationInWindow(location);
                    // The floating copy is hidden only when the item has come back below the
                    // grid's top.
                    if (location[1] > recyclerView.getTop()) { //3. 拖动的Item的top置于顶部，RecyclerView View切换到自己
                        floatDragView.setVisibility(View.GONE);
                    }
                    showDeleteTip(false);
                }
                // The tip is always reset to its idle text and colour, so the next drag starts
                // from the non-deleting state.
                setDeleteTip("拖动到此处删除",
                        Color.parseColor("#ff4444"),
                        R.drawable.imgtxtpost_publish_delete);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                LogUtil.debug(logTag, "getMovementFlags(), movingItem postion:" + viewHolder.getAdapterPosition());
                // 设置拖拽方向，"添加"按钮不可拖动
                final int dragFlags = ((PhotoInfo) picAdapter.getItem(viewHolder.getLayoutPosition())).getPhotoId()
                        == -999 ? 0
                        : ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;

                // 构造动作的标志
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                LogUtil.debug(logTag, "onMove(), fromPos:" + viewHolder.getAdapterPosition() + ", target position:" + target.getAdapterPosition());
                //2. 处理最后一个位置不可见的问题，即不能拖动到最后一个位置
                int targetPos = target.getAdapterPosition() >= picAdapter.getItemCount() - 1 ?
                        picAdapter.getItemCount() - 1 : target.getAdapterPosition();
                if (hasPlaceholder(photoInfos)) {
                    targetPos = target.getAdapterPosition() >= picAdapter.getItemCount() - 1 ?
                            picAdapter.getItemCount() - 2 : target.getAdapterPosition();
                }

                //2. 界面和数据的同步移动
                LogUtil.debug(logTag, "Before swap mImgList:" + photoInfos + ", \n mAdapter.getDataList():" + picAdapter.getItems());
                final int fromPos = viewHolder.getAdapterPosition();
                // The same remove-and-insert is applied to both lists, so they keep the same
                // order.
                picAdapter.getItems().add(targetPos, (PhotoInfo) picAdapter.getItems().remove(fromPos));
                photoInfos.add(targetPos, photoInfos.remove(fromPos));

                picAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), targetPos);
                LogUtil.debug(logTag, "After swap mImgList:" + photoInfos + ", \n mAdapter.getDataList():" + picAdapter.getItems());
                // Returning false means the helper does not report a completed move through
                // onMoved; the move has already been applied above.
                return false;
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, int fromPos, RecyclerView.ViewHolder toViewHolder, int toPos, int itemX, int itemY) {
                super.onMoved(recyclerView, fromViewHolder, fromPos, toViewHolder, toPos, itemX, itemY);
                LogUtil.debug(logTag, "onMoved(), fromPos:" + fromPos + ", target position:" + toPos + ", x: " + itemX + ", y: " + itemY);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                LogUtil.debug(logTag, "onChildDraw(), dY:" + dY + ", actionState:" + actionState + ", isCurrentlyActive: " + isCurrentlyActive);
                //显示删除提示条
                final int[] location = new int[2];
                dragHolder.itemView.getLocationInWindow(location);
                // The delete-zone check uses the dragged item's window position, which the helper
                // updates while the item moves.
                boolean inBtmLayScope = isInDeleteScope(dragHolder.itemView);

                // While the finger is down, the floating copy follows the item and the tip
                // switches between its idle and release-to-delete looks.
                if (isCurrentlyActive) {
                    moveFloatDragView(location);
                    //4. 改变删除文字提示条
                    if (inBtmLayScope) {
                        setDeleteTip("松开即可删除",
                                Color.parseColor("#E6C83333"),
                                R.drawable.imgtxtpost_publish_delete_open);
                    } else {
                        setDeleteTip("拖动到此处删除",
                                Color.parseColor("#ff4444"),
                                R.drawable.imgtxtpost_publish_delete);
                    }
                } else {
                    // On release over the tip bar, the item is hidden and then restored after 350
                    // ms, after clearView has removed it.
                    if (inBtmLayScope) { // 5. 在删除区松开
                        dragHolder.itemView.setVisibility(View.GONE);
                        restoreDragItem();
                    } else {
                        // On release above the grid, the floating copy is placed at the item and
                        // then both are restored after the delay.
                        if (location[1] < recyclerView.getTop()) { //6. 在顶部浮动View中松开
                            moveFloatDragView(location);
                            restoreDragItem();
                        } else { //7. 在列表中松开
                            floatDragView.setVisibility(View.GONE);
                        }
                        // Every release outside the delete zone leaves the item visible.
                        if (dragHolder.itemView.getVisibility() != View.VISIBLE) {
                            dragHolder.itemView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Waits 350 ms before showing the item and hiding the floating copy, which gives the
            // helper's settle animation time to finish.
            private void restoreDragItem() {
                AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                    @Override
                    public void run() {
                        super.run();
                        dragHolder.itemView.setVisibility(View.VISIBLE);
                        floatDragView.setVisibility(View.GONE);
                    }
                }, 350);
            }

            @Override
            public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                LogUtil.debug(logTag, "interpolateOutOfBoundsScroll(), viewSize:" + viewSize + ", viewSizeOutOfBounds:" + viewSizeOutOfBounds +
                        ", totalSize:" + totalSize + ", msSinceStartScroll:" + msSinceStartScroll);
                //移动拖动Item
                final int[] location = new int[2];
                dragHolder.itemView.getLocationInWindow(location);
                // Any change in the out-of-bounds amount, in either direction, re-checks whether
                // the item or its floating copy should be visible; the super call still computes
                // the auto-scroll speed.
                if (viewSizeOutOfBounds - lastOutOfBoundsSize < 0) {
                    updateDeleteTipByPosition(location);
                } else if (viewSizeOutOfBounds - lastOutOfBoundsSize > 0) {
                    updateDeleteTipByPosition(location);
                }
                lastOutOfBoundsSize = viewSizeOutOfBounds;
                return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        }).attachToRecyclerView(picsRecyclerView);
    }

    private void updateDeleteTipByPosition(int[] location) {
        if (isItemInPicsArea(location)) { // 在列表区
            dragHolder.itemView.setVisibility(View.VISIBLE);
            floatDragView.setVisibility(View.GONE);
        } else {// 在顶部区域
            dragHolder.itemView.setVisibility(View.GONE);
            floatDragView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks whether the item lies fully inside the grid. Below the grid's top, the tip bar height
     * is subtracted from the lower edge; above the top, nothing is subtracted, so an item above
     * the grid counts as outside.
     */
    private boolean isItemInPicsArea(int[] location) {
        boolean toBottom = location[1] < picsRecyclerView.getTop();
        int bottomMargin = toBottom ? 0 : btmDeleteTipTV.getHeight();
        return location[1] > picsRecyclerView.getTop() - bottomMargin
                && location[1] + dragHolder.itemView.getHeight() < picsRecyclerView.getBottom() - bottomMargin;
    }

    /**
     * A null location is filled from the dragged item. The top margin subtracts the status bar
     * height because getLocationInWindow measures from the window top.
     */
    private void moveFloatDragView(int[] location) {
        if (location == null) {
            location = new int[2];
            dragHolder.itemView.getLocationInWindow(location);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatDragView.getLayoutParams();
        lp.leftMargin = location[0];
        lp.topMargin = location[1] - DeviceUtil.getStatusBarHeight(getBaseContext());
        floatDragView.setLayoutParams(lp);
        LogUtil.debug(logTag, "moveItemFloatView() -> fromItemView y:" + location[1] + ",  floatDragView y:" + lp.topMargin);
    }

    private void setDeleteTip(String text, int color, int imgRes) {
        btmDeleteTipTV.setText(text);
        btmDeleteTipTV.getDelegate().setBackgroundColor(color);
        btmDeleteTipTV.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
    }

    /**
     * Counts an item as inside when its vertical span overlaps the tip bar. When the item has zero
     * height, because it is gone while the floating copy stands in, floatDragView's height is used
     * instead.
     */
    private boolean isInDeleteScope(View fromItemView) {
        int[] location = new int[2];
        fromItemView.getLocationInWindow(location);
        LogUtil.debug(logTag, "isInBtmDelLayScope() -> fromItemView bottom:" + location[1] + ", " +
                " btmDeleteTipTV.getTop()=" + btmDeleteTipTV.getTop() + ", btmDeleteTipTV.getBottom()="
                + btmDeleteTipTV.getBottom());
        final View indexView = fromItemView.getHeight() > 0 ? fromItemView : floatDragView;
        return location[1] + indexView.getHeight() > btmDeleteTipTV.getTop()
                && location[1] <= btmDeleteTipTV.getBottom();
    }

    /**
     * The same index is removed from the adapter and from photoInfos. The add item is then
     * re-added when the list has room; for example, 20 pictures minus 1 gives 19 pictures plus the
     * add item.
     */
    private void deletePic(int adapterPosition) {
        picAdapter.removeItemAt(adapterPosition);
        PhotoInfo photoInfo = photoInfos.remove(adapterPosition);
        addPlaceholder(photoInfos); // 添加一个"添加按钮"
        picAdapter.replaceAll2(photoInfos);
        showDeleteTip(false);

        resetFloatDragView();
    }

    private void resetFloatDragView() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatDragView.getLayoutParams();
        lp.leftMargin = 0;
        lp.topMargin = 0;
        floatDragView.setLayoutParams(lp);
        floatDragView.setVisibility(View.GONE);
    }

    /**
     * The tip bar slides in over 260 ms. When hiding, it ends INVISIBLE rather than GONE, so it
     * keeps its layout size and getHeight() stays usable for the grid margin.
     */
    private void showDeleteTip(final boolean toShow) {
        if (toShow) {
            btmDeleteTipTV.setVisibility(View.VISIBLE);
            int bottomHeight = btmDeleteTipTV.getHeight();
            Animation aniShowBtmLay = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.page_anima_down_in);
            aniShowBtmLay.setDuration(260);
            btmDeleteTipTV.setAnimation(aniShowBtmLay);
            aniShowBtmLay.start();
        } else {
            Animation aniShowBtmLay = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.page_anima_down_out);
            aniShowBtmLay.setDuration(260);
            aniShowBtmLay.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btmDeleteTipTV.setVisibility(View.INVISIBLE);
                }
            });
            btmDeleteTipTV.setAnimation(aniShowBtmLay);
            aniShowBtmLay.start();
        }
    }

    /**
     * Releases the shared voice player and the keyboard listener as the activity closes.
     */
    @Override
    public void finish() {
        super.finish();
        VoicePlayerManager.getInstance().release();
        if (keyboardDetector != null) {
            keyboardDetector.unregister();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish() may already have unregistered the activity, so registration is checked before
        // unregistering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isCustomBackShown() {
        return true;
    }

    @OnClick(value = {R.id.publishBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publishBtn:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts, pauses or resumes the shared player according to its current state, and shows a
     * toast when the recording file no longer exists.
     */
    private void toggleVoicePlay() {
        if (TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
            ToastUtil.show("录音不存在");
            return;
        }

        if (VoicePlayerManager.getInstance().isPlaying()) {
            VoicePlayerManager.getInstance().pause();
        } else if (VoicePlayerManager.getInstance().isPaused()) {
            VoicePlayerManager.getInstance().resume();
        } else {
            VoicePlayerManager.getInstance().play(voicePath);
        }
    }

    /**
     * 校验正文后，提交发布任务
     */
    private void publish() {
        // The network check comes first, so without a connection nothing is validated or sent.
        if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
            ToastUtil.show("没有网络");
            return;
        }

        final String voiceTxt = getTrimmedText();
        if (!checkTextValid(voiceTxt)) {
            return;
        }

        // Only non-empty paths are collected, so the add item is left out; an empty or null list
        // publishes text only.
        if (photoInfos != null && photoInfos.size() > 0) {
            List<String> oldPhotoPaths = new ArrayList<>();
            for (PhotoInfo photo : photoInfos) {
                if (!TextUtils.isEmpty(photo.getPhotoPath())) {
                    oldPhotoPaths.add(photo.getPhotoPath());
                }
                LogUtil.error("测试图片上传", photo.getPhotoPath() + "");
            }
            doPublish(oldPhotoPaths, voiceTxt);
        } else {
            doPublish(null, voiceTxt);
        }
    }

    private void doPublish(List<String> oldPhotoPaths, String voiceTxt) {
        // The title is chosen in priority order: the face flow label, then the circle name, then
        // the square name, then a default.
        if (isFaceFlow) {
            publishTitle = "她face+变脸";
        } else if (circleName != null && !TextUtils.isEmpty(circleName)) {
            publishTitle = circleName;
        } else if (!TextUtils.isEmpty(squareName)) {
            publishTitle = squareName;
        } else {
            publishTitle = "首页";
        }

        // Both the edited text and the originally recognised voice text are passed. The voice path
        // is included only when the checkbox is ticked.
        TextPublishParam textPublishParam = new TextPublishParam(oldPhotoPaths,
                voiceTxt,
                voiceText,
                isSelectVoiceCB.isChecked() ? voicePath : null,
                circleId, publishTitle, voiceDuration, isFaceFlow, faceParams, squareId);
        PublishManager.getInstance().publishText(textPublishParam);

        //回到主页面
        ActivityManager.getInstance().finishToActivity(MainActivity.class);
    }

    @Nullable
    private boolean checkTextValid(String voiceTxt) {
        // Text is rejected when it is empty or shorter than 5 characters, or when the counter
        // shows a leading minus because it is over the limit.
        if (StringUtil.isEmpty(voiceTxt) || voiceTxt.length() < 5) {
            ToastUtil.show("最少输入5个字");
            return false;
        }

        if (nextText.getText() != null && !StringUtil.isEmpty(nextText.getText().toString())
                && nextText.getText().toString().startsWith("-")) {
            ToastUtil.show("超过字数限制");
            return false;
        }
        return true;
    }

    /**
     * Returns "" for a missing view or on any exception. For example, "\n\nHi\n\n\n\nthere\n"
     * becomes "Hi\n\nthere": leading and trailing newlines are removed and runs of three or more
     * are cut to two.
     */
    private String getTrimmedText() {
        try {
            if (voiceTxtET == null || voiceTxtET.getText() == null) {
                return "";
            }

            String voiceTxt = this.voiceTxtET.getText().toString();
            //去除头部/尾部的多余空白行和一行以上的空白行
            if (!TextUtils.isEmpty(voiceTxt)) {
                voiceTxt = voiceTxt.replaceAll("^(\n){1,}", "");
                voiceTxt = voiceTxt.replaceAll("(\n){1,}$", "");
                voiceTxt = voiceTxt.replaceAll("(\n){3,}", "\n\n");
            }
            return voiceTxt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected int getBackIconRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imgtxtpost_publish;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code 66 with RESULT_OK is handled.
        if (requestCode == 66 && resultCode == RESULT_OK) {

            //回调的数据中获取face参数列表
            if (data.getSerializableExtra("EXTRA_RESULT_SELECT_FACEIMAGES") != null) {
                List<FaceCloudPhotoResp.CloudPhoto> list = (List<FaceCloudPhotoResp.CloudPhoto>) data.getSerializableExtra("EXTRA_RESULT_SELECT_FACEIMAGES");
                //回调集合的数据去组装
                for (int i = 0; i < list.size(); i++) {
                    if (faceParams == null) {
                        faceParams = new ArrayList<>();
                    }
                    FaceCloudPhotoResp.CloudPhoto cloudPhoto = list.get(i);
                    ImgtxtPostVoiceRecordActivity.FaceParams faceParam = new ImgtxtPostVoiceRecordActivity.FaceParams();
                    faceParam.materialId = cloudPhoto.getModel_id();
                    faceParam.imageUrl = cloudPhoto.getImg_url();
                    faceParam.styleId = cloudPhoto.getStyle_id();
                    faceParams.add(faceParam);
                }
            }

            List<String> picList = Matisse.obtainPathResult(data);
            LogUtil.debug(logTag, "onPicSelectedResult -> pic list:" + picList);
            if (picList != null && picList.size() > 0) {
                List<PhotoInfo> newPicInfos = toPhotoInfos(picList);
                if (photoInfos == null) {
                    photoInfos = newPicInfos;
                } else {
                    // An existing list has its trailing add item removed before the new pictures
                    // are appended, and addPlaceholder() puts it back afterwards if there is room.
                    photoInfos.remove(photoInfos.size() - 1);
                    photoInfos.addAll(newPicInfos);
                }

                // The drag guide is offered once two or more pictures exist; it anchors to
                // whichever item is laid out first at this point.
                if (photoInfos.size() >= 2) {
                    showDragGuide();
                }
                addPlaceholder(photoInfos);
                picAdapter.replaceAll2(photoInfos);
            }
        }
    }

    @NonNull
    public static List<PhotoInfo> toPhotoInfos(List<String> picList) {
        PhotoInfo photoInfo;
        List<PhotoInfo> infos = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            String path = picList.get(i);
            if (!StringUtil.isEmpty(path)) {
                photoInfo = new PhotoInfo();
                photoInfo.setPhotoId(path.hashCode());
                photoInfo.setPhotoPath(path);
                infos.add(photoInfo);
            }
        }
        return infos;
    }

    private void addPlaceholder(List<PhotoInfo> newPicInfos) {
        if (newPicInfos == null) {
            return;
        }

        // The add item is appended only when the list has fewer than 20 entries and does not
        // already end with it; for example, 19 pictures become 20 entries and 20 pictures get
        // none.
        if (newPicInfos.size() < 20 && !hasPlaceholder(newPicInfos)) {
            PhotoInfo addBtn = new PhotoInfo();
            addBtn.setPhotoId(-999);
            newPicInfos.add(addBtn);
        }
    }

    private boolean hasPlaceholder(List<PhotoInfo> newPicInfos) {
        // Only the last element is checked, because addPlaceholder() always appends the add item
        // at the end.
        return newPicInfos != null && newPicInfos.size() > 0 && newPicInfos.get(newPicInfos.size() - 1).getPhotoId() == -999;
    }

    @Override
    protected void goBack() {
        // A draft is saved only when there is content, then the app returns to MainActivity.
        if (hasUnsavedContent()) {
            saveDraft();
        }
        ActivityManager.getInstance().finishToActivity(MainActivity.class);
    }

    /**
     * 是否有需要保存为草稿的内容
     */
    private boolean hasUnsavedContent() {
        // The size check uses "more than 1" because a list holding only the add item has one
        // entry; one real picture plus the add item makes two.
        return (voiceTxtET != null && !StringUtil.isEmpty(voiceTxtET.getText().toString()))
                || (photoInfos != null && photoInfos.size() > 1)
                || (voicePath != null && new File(voicePath).exists());
    }

    private void saveDraft() {
        SensorsUtil.trackButtonClick(pageName, "取消发布");
        //保存为草稿
        final ImgTxtPostDraft draft = new ImgTxtPostDraft();
        // The draft id is the current time in milliseconds as text.
        draft.setDraftId(System.currentTimeMillis() + "");
        draft.setTxt(getTrimmedText());
        draft.setVoicePath(voicePath);
        draft.setVoiceDutation(voiceDuration);
        // The add item is removed from photoInfos in place, so the stored list holds real pictures
        // only.
        if (hasPlaceholder(photoInfos)) {
            photoInfos.remove(photoInfos.size() - 1);
        }
        draft.setPhotoInfoList(photoInfos);
        draft.setFaceParams(faceParams);
        ImgTextPostDraftManager.saveDraft(draft);

        SensorsUtil.trackButtonClick(pageName, "退出发布");
        ToastUtil.show("帖子保存成功,下次可继续使用");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPreviewImgDelEvent event) {
        // The bounds check ignores stale positions; after a removal, the add item is restored and
        // the grid is refreshed.
        if (photoInfos != null && event.position < photoInfos.size()) {
            photoInfos.remove(event.position);
            addPlaceholder(photoInfos);
            picAdapter.replaceAll2(photoInfos);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requires the first result to be granted, then opens the picker for each camera entry in
        // the request.
        if (requestCode == 1008 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    openPicPicker();
                }
            }
        }
    }

    private void showVoiceGuide() {
        // The voice guide appears only when the showcase manager allows this key, and only while
        // the checkbox is visible. Touching elsewhere does not hide it; the tip image or toggling
        // the checkbox does.
        if (ShowCaseManager.getInstance(ImgTxtPostPublishActivity.this).shouldShow("SC_ID_PUBIMGTXTPOST_SELECT_VOICE_GUIDE")) {
            final View tipView = LayoutInflater.from(this).inflate(
                    R.layout.showcase_imgtxtpost_isselectvoice, null, false);
            tipView.findViewById(R.id.scDClickIMG).setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    guideView.hide();
                }
            });
            if (isSelectVoiceCB == null || isSelectVoiceCB.getVisibility() != View.VISIBLE) {
                return;
            }

            guideView = new ShowCaseView.Builder(this).setLayoutController(new LayoutController(tipView, Gravity.TOP))
                    .setBackgroundColor("#00000000")
                    .setShape(new RectangleShape()).build(isSelectVoiceCB);
            guideView.setOnTouchHide(false);
            guideView.show(this, "SC_ID_PUBIMGTXTPOST_SELECT_VOICE_GUIDE");
        }
    }

    private void showDragGuide() {
        if (ShowCaseManager.getInstance(ImgTxtPostPublishActivity.this).shouldShow("SC_ID_PUBIMGTXTPOST_DRAGPICITEM_GUIDE")) {
            // The guide is skipped when no item is laid out yet at position 0.
            RecyclerView.ViewHolder firstHolder = picsRecyclerView.findViewHolderForLayoutPosition(0);
            View targetView = firstHolder == null ? null : firstHolder.itemView;
            if (targetView == null) {
                return;
            }

            final View tipView = LayoutInflater.from(this).inflate(R.layout.showcase_imgtxtpost_dragpicitem,
                    null, false);

            ShowCaseView dragGuideView = new ShowCaseView.Builder(this).setLayoutController(new LayoutController(tipView, Gravity.TOP))
                    .setBackgroundColor("#00000000")
                    .setShape(new RectangleShape()).build(targetView);
            dragGuideView.setOnTouchHide(false);
            dragGuideView.show(this, "SC_ID_PUBIMGTXTPOST_DRAGPICITEM_GUIDE");
        }
    }
}

/*
 * Composes a two-option vote post: a title that is typed or dictated through speech recognition,
 * plus an image (picked with Matisse and cropped to 9:16 with UCrop) and/or a short text for each
 * side. Every edit goes through a text watcher or the crop result handler, and each of these ends
 * in refreshPublishButton, which rebuilds a VotePublishParam from the views and checks it with
 * canPublish(false). Publishing clears the per-user draft and hands the param to PublishManager.
 * Any other exit saves the form as JSON in the user's IAppCache from onDestroy. initViews reads
 * that draft back on a pool thread and posts a dialog that either restores or discards it.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.cache.IAppCache;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.modules.voice.TencentSpeechRecognition;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.KeyboardStatusDetector;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.SoftKeyboardUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ThreadPoolUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Implements the recognizer's listener so the TencentSpeechRecognition created in initViews
 * reports partial, sentence and final text, volume and errors back to this screen.
 */
public class VotePostPublishActivity extends GestureBackActivity implements TencentSpeechRecognition.TencentSpeechListener {
    private TencentSpeechRecognition speechRecognition;

    private LoadingDialog loadingDialog;

    /**
     * Set just before the picker opens and read when the crop result arrives, so the cropped image
     * goes to the side that was tapped last.
     */
    private boolean pickingLeft;
    /**
     * Points at the copy made under postTextImagesDir, not at the UCrop output, which is deleted
     * after copying; a restored draft sets it from coverUrl.
     */
    private String leftImagePath;
    private String rightImagePath;

    /**
     * 是否正在录音
     */
    private boolean recording;
    /**
     * Set by publishVote so that onDestroy does not save a draft of a post that was already handed
     * off.
     */
    private boolean published;
    /**
     * 隐藏键盘布局变换的监听器
     */
    private KeyboardStatusDetector keyboardDetector = new KeyboardStatusDetector();

    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.left_desc)
    EditText leftDesc;
    @BindView(R.id.right_desc)
    EditText rightDesc;
    @BindView(R.id.layout_record)
    LinearLayout layoutRecord;
    /**
     * Shown while recording and hidden again in stopRecording.
     */
    @BindView(R.id.toupiao_lay_shadow_view)
    View toupiaoLayShadowView;
    @BindView(R.id.record_layout_progress)
    LinearLayout recordLayoutProgress;
    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_voice_bopu_view)
    AudioWaveView leftVoiceBopuView;
    @BindView(R.id.r_voice_bopu_view)
    AudioWaveView rVoiceBopuView;
    @BindView(R.id.record_tip)
    TextView recordTip;
    /**
     * Prompt layer over an empty title; the keyboard listener, the record panel and the title
     * watcher toggle it together with voiceBar.
     */
    @BindView(R.id.overlayer)
    TextView overLayer;
    @BindView(R.id.keyboard)
    ImageView keyboard;
    @BindView(R.id.voice_bar)
    TextView voiceBar;
    @BindView(R.id.record_btn)
    RoundTextView recordBtn;
    @BindView(R.id.rl_right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.rl_left_layout)
    RelativeLayout leftLayout;
    @BindView(R.id.iv_new_tips)
    ImageView newTips;
    @BindView(R.id.publish_btn)
    TextView publishBtn;

    private String circleId;
    private String circleName;
    private String squareId;
    private String squareName;

    /**
     * The three keys are read back in initViews; INTENT_KEY_SQUARE_NAME is not passed here, so
     * squareName stays null for circle posts.
     */
    public static void startWithCircle(Context context, String circleId, String circleName, String squareId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("INTENT_KEY_CIRID", circleId);
        params.put("INTENT_KEY_CIRNAME", circleName);
        params.put("INTENT_KEY_SQUARE_ID", squareId);
        BaseActivity.startWithParams(params, context, VotePostPublishActivity.class);
    }

    /**
     * Only the square keys are set, so circleId and circleName are null in the published param.
     */
    public static void startWithSquare(Context context, String id, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("INTENT_KEY_SQUARE_ID", id);
        params.put("INTENT_KEY_SQUARE_NAME", name);
        BaseActivity.startWithParams(params, context, VotePostPublishActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored user info the screen opens normally; the gender redirect runs only for a
        // known user.
        UserInfo info = UserDataManager.getUserInfo2();
        if (info != null) {
            String sex = info.getSex();
            //未知或者男
            if ("".equals(sex) || "1".equals(sex)) {
                MenGenderWarningActivity.start(this, info.getLoginType());
                finish();
                return;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_publish;
    }

    /**
     * Text confirmed by the last onFinalResult, placed in front of each partial result; because it
     * goes into Html.fromHtml, it is parsed as HTML.
     */
    String speechPrefix = "";

    @Override
    protected void initViews() {
        // Each value may be null, depending on which static starter opened the screen.
        circleId = (String) getParam("INTENT_KEY_CIRID");
        circleName = (String) getParam("INTENT_KEY_CIRNAME");
        squareId = (String) getParam("INTENT_KEY_SQUARE_ID");
        squareName = (String) getParam("INTENT_KEY_SQUARE_NAME");

        speechRecognition = new TencentSpeechRecognition(this);
        speechRecognition.setListener(this);

        // nextText shows the title length, starting empty in grey at 14sp; titleWatcher and
        // showOverLimit update it.
        nextText.setVisibility(View.VISIBLE);
        nextText.setTextColor(0xff666666);
        nextText.setText("");
        nextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);

        // The tip banner shows on the first three openings only, and the count is persisted each
        // time, e.g. a stored 2 shows the banner and saves 3, then a stored 3 hides it.
        int current = loadTipCount();
        if (current < 3) {
            newTips.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = newTips.getLayoutParams();
            params.width = DeviceUtil.getScreenWidth();
            // Keeps the banner at a fixed width-to-height ratio of the screen width, e.g. 1080 px
            // wide gives (int)(1080 / 4.044944) = 267 px high.
            params.height = (int) (params.width / 4.044944F);
            newTips.setLayoutParams(params);
            current++;
            saveTipCount(current);
        } else {
            newTips.setVisibility(View.GONE);
        }

        // The cursor stays hidden until stopRecording turns it back on.
        etText.setCursorVisible(false);

        etText.addTextChangedListener(titleWatcher);
        leftDesc.addTextChangedListener(leftDescWatcher);
        rightDesc.addTextChangedListener(rightDescWatcher);

        adjustMediaHeight();
        // The draft is read asynchronously; the dialog it posts fills views whose watchers are
        // already registered above, so restored text runs through the same limits and button
        // refresh.
        scheduleDraftLoad();

        // When the keyboard closes on an empty title, the voice prompt layer returns; a non-empty
        // title leaves the layout as it is.
        keyboardDetector.register(this);
        keyboardDetector.setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                if (!keyboardVisible) {
                    //没文字,显示提示
                    if (TextUtils.isEmpty(getTitleText2())) {
                        overLayer.setVisibility(View.VISIBLE);
                        voiceBar.setVisibility(View.VISIBLE);
                        etText.setHint("");
                    }
                }
            }
        });
    }

    private int loadTipCount() {
        SharedPreWrapper pre = SharedPreWrapper.getInstance();
        return pre.getInt("KEY_SHOW_VOTE_TIP", 0);
    }

    private void saveTipCount(int value) {
        SharedPreWrapper pre = SharedPreWrapper.getInstance();
        pre.putInt("KEY_SHOW_VOTE_TIP", value);
        // putInt alone is followed by commit on the shared instance so the incremented count
        // survives restarts.
        SharedPreWrapper.getInstance().commit();
    }

    private void adjustMediaHeight() {
        ViewGroup parent = (ViewGroup) leftLayout.getParent();
        // Posted so it runs after layout, when leftLayout has a measured width; both option panels
        // get the same 9:16 portrait height, e.g. width 450 gives 450 * 16 / 9 = 800.
        parent.post(new Runnable() {
            @Override
            public void run() {
                int width = leftLayout.getMeasuredWidth();
                int height = width * 16 / 9;

                ViewGroup.LayoutParams leftParams = leftLayout.getLayoutParams();
                leftParams.height = height;
                leftLayout.setLayoutParams(leftParams);
                ViewGroup.LayoutParams rightParams = rightLayout.getLayoutParams();
                rightParams.height = height;
                rightLayout.setLayoutParams(rightParams);
            }
        });
    }

    @OnClick({R.id.rl_left_layout, R.id.rl_right_layout, R.id.iv_new_tips, R.id.layout_record})
    public void selectPic(View view) {
        if (view.getId() == R.id.rl_left_layout) {
            pickingLeft = true;
            openMatisse(true);
        } else if (view.getId() == R.id.rl_right_layout) {
            pickingLeft = false;
            openMatisse(true);
        } else if (view.getId() == R.id.iv_new_tips) {
            newTips.setVisibility(View.GONE);
        } else if (view.getId() == R.id.layout_record) {
            layoutRecord.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getTitleText2())) {
                overLayer.setVisibility(View.VISIBLE);
                voiceBar.setVisibility(View.VISIBLE);
                etText.setHint("");
            }
            // Passing true makes stopRecording show the loading dialog while the recognizer
            // finishes.
            stopRecording(true);
        }
    }

    /**
     * 开启录音
     */
    @OnClick(R.id.record_btn)
    public void startRecognition() {
        // Before API 23 the availability probe in checkAudioPermission runs first, and only its
        // below-23 branch can run from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!checkAudioPermission(this)) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ToastUtil.show("\u7cfb\u7edf\u7248\u672c\u592a\u4f4e\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\u5f55\u97f3\u529f\u80fd");
            return;
        }
        // Ignores taps while a session is running, so start is not called twice.
        if (recording) {
            return;
        }

        // Without the runtime permission this requests it with code 1003 and returns without
        // starting; the user has to tap again.
        if (PermissUtils.hasPermissions(this, PermissUtils.AUDIO_PERMISSIONS)) {
            etText.setCursorVisible(false);
            etText.setHint("");
            toupiaoLayShadowView.setVisibility(View.VISIBLE);
            newTips.setVisibility(View.GONE);

            recordLayoutProgress.setVisibility(View.VISIBLE);
            layoutRecord.setVisibility(View.VISIBLE);
            overLayer.setVisibility(View.GONE);
            voiceBar.setVisibility(View.GONE);

            SoftKeyboardUtils.hideSoftInput(etText);
            // Set before start so any tap during start is already rejected by the guard above.
            recording = true;
            speechRecognition.start();
            setTitle("");
        } else {
            PermissUtils.requestPermissions(this, PermissUtils.AUDIO_PERMISSIONS, 1003);
        }
    }

    /**
     * 拟制关闭录音
     */
    private void stopRecording(boolean secondTime) {
        toupiaoLayShadowView.setVisibility(View.GONE);
        etText.setCursorVisible(true);

        speechRecognition.stop();
        recording = false;

        recordLayoutProgress.setVisibility(View.GONE);
        layoutRecord.setVisibility(View.GONE);
        setTitle("");
        if (secondTime) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.showLoadingDialog(this, "");
            }
            loadingDialog.show();
        }
    }

    @OnClick(R.id.publish_btn)
    public void publishVote() {
        // With true, canPublish shows a toast for the first rule that fails and nothing is
        // published.
        if (canPublish(true)) {
            published = true;
            // The draft is cleared and published set before leaving, so onDestroy does not save
            // the finished post again.
            clearDraft();
            VotePublishParam param = buildPublishParam();
            PublishManager.getInstance().publishVote(param);

            // Unwinds the stack back to MainActivity; the upload itself continues in
            // PublishManager.
            ActivityManager.getInstance().finishToActivity(MainActivity.class);
        }
    }

    /**
     * 切换到文字输入
     */
    @OnClick(R.id.keyboard)
    public void switchInput() {
        // Ends dictation without the loading dialog, then brings up the keyboard for typing.
        stopRecording(false);
        SoftKeyboardUtils.showSoftInput(etText);
        overLayer.setVisibility(View.GONE);
    }


    /**
     * Returns the raw field text, which during dictation can include the grey partial-result text
     * with its trailing dots.
     */
    private String getTitleText2() {
        return etText.getText().toString();
    }

    private void openMatisse(boolean anim) {
        // A false anim passes 0 as the enter animation, used when the picker is reopened after a
        // failed or cancelled crop.
        int animRes = anim ? R.anim.page_anima_down_in : 0;
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .originalEnable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,
                        "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186.0F))
                .restrictOrientation(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66, animRes);
    }

    @Override
    protected void onDestroy() {
        // The recognizer is stopped and released before the draft is built from the current views.
        speechRecognition.stop();
        speechRecognition.release();
        super.onDestroy();
        if (!published) {
            saveDraft(buildPublishParam());
        }
    }

    private void saveDraft(VotePublishParam draft) {
        // Skips saving when title, both images and both texts are all empty; otherwise it
        // overwrites any earlier draft under the same per-user key.
        if (isDraftEmpty()) {
            return;
        }
        IAppCache cache = IAppCache.getInstance(UserDataManager.getUserInfo2().getUid());
        String json = GsonUtil.createGson().toJson(draft);
        cache.put("KEY_CACHE_VOTE_DRAFT", json);
        ToastUtil.show("\u5185\u5bb9\u5df2\u4fdd\u7559\uff0c\u4e0b\u6b21\u53ef\u7ee7\u7eed\u7f16\u8f91");
    }

    private void clearDraft() {
        // Same per-user key as saveDraft and readDraft, so drafts are kept apart per uid.
        IAppCache cache = IAppCache.getInstance(UserDataManager.getUserInfo2().getUid());
        cache.remove("KEY_CACHE_VOTE_DRAFT");
    }

    private void scheduleDraftLoad() {
        // The cache read and JSON parse run on a pool thread; only the dialog goes back to the
        // main thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                readDraft();
            }
        });
    }

    private void readDraft() {
        IAppCache cache = IAppCache.getInstance(UserDataManager.getUserInfo2().getUid());
        String json = cache.get("KEY_CACHE_VOTE_DRAFT");
        // A missing or empty entry, or a parse that yields null, shows no dialog.
        if (!TextUtils.isEmpty(json)) {
            final VotePublishParam draft = GsonUtil.createGson().fromJson(json, VotePublishParam.class);
            if (draft == null) {
                return;
            }
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDraftDialog(draft);
                }
            });
        }
    }

    private void fillDraft(VotePublishParam draft) {
        // Setting these texts fires the watchers, which apply the length limits and refresh the
        // button.
        etText.setText(draft.content);
        leftDesc.setText(draft.option1Text);
        rightDesc.setText(draft.option2Text);

        leftImagePath = draft.coverUrl;
        if (!TextUtils.isEmpty(draft.content)) {
            // Moves the cursor to the end of the restored title.
            etText.setSelection(draft.content.length());
        }

        // Restored image paths are only decoded when the file still passes
        // BitmapUtils.isInvalidImage, decoded to the same 332 mm width used for cropping.
        if (!TextUtils.isEmpty(leftImagePath) && !BitmapUtils.isInvalidImage(leftImagePath)) {
            leftImage.setImageBitmap(BitmapUtils.decodeFile(leftImagePath, AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 332.0F), 0));
            leftIcon.setVisibility(View.INVISIBLE);
        }
        rightImagePath = draft.secondCoverUrl;
        if (!TextUtils.isEmpty(rightImagePath) && !BitmapUtils.isInvalidImage(rightImagePath)) {
            rightImage.setImageBitmap(BitmapUtils.decodeFile(rightImagePath, AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 332.0F), 0));
            rightIcon.setVisibility(View.INVISIBLE);
        }

        // A restored title hides the voice prompts just as typing does.
        if (!TextUtils.isEmpty(draft.content)) {
            overLayer.setVisibility(View.GONE);
            voiceBar.setVisibility(View.GONE);
            newTips.setVisibility(View.GONE);
            layoutRecord.setVisibility(View.GONE);
        }
        // Image paths change without a watcher, so the button state is refreshed explicitly.
        refreshPublishButton();
    }

    /**
     * 检测音频权限，适配6.0以上系统权限
     */
    public boolean checkAudioPermission(Activity t) {
        // From API 23 it requests permission with code 1004 and returns the state at the moment of
        // the call, which does not yet include the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissUtils.requestPermissions(t, PermissUtils.AUDIO_PERMISSIONS, 1004);
            return PermissUtils.hasPermissions(t, PermissUtils.AUDIO_PERMISSIONS);
        } else {
            String permissionDeniedMsg = "";
            if (!PermissUtils.isAudioRecordAvailable()) {
                if (!TextUtils.isEmpty(permissionDeniedMsg)) {
                    permissionDeniedMsg = permissionDeniedMsg + "";
                }
                if (!TextUtils.isEmpty(permissionDeniedMsg)) {
                    permissionDeniedMsg = permissionDeniedMsg + "";
                }
                permissionDeniedMsg = permissionDeniedMsg + "";
                if (!TextUtils.isEmpty(permissionDeniedMsg)) {
                    permissionDeniedMsg = permissionDeniedMsg + "";
                }
            }
            // Returns false after showing the dialog only when permissionDeniedMsg is non-empty;
            // otherwise it falls through to true.
            if (!TextUtils.isEmpty(permissionDeniedMsg)) {
                PermissUtils.showPermissionDialog(t, "" + permissionDeniedMsg + "\u6743\u9650\uff0c\u5c06\u4e0d\u80fd\u8fdb\u884c\u97f3\u89c6\u9891\u5f55\u5236\uff01");
                return false;
            }
        }
        return true;
    }

    private void showDraftDialog(final VotePublishParam draft) {
        MaterialDialog dialog = DialogUtil.createMaterialDialog(this, null, "\u4f60\u6709\u672a\u53d1\u5e03\u7684\u5e16\u5b50\uff0c\u662f\u5426\u524d\u5f80\u7f16\u8f91\uff1f");
        dialog.showAnim(new ZoomInEnter().duration(300));
        dialog.dismissAnim(new ZoomOutExit().duration(300));
        dialog.contentTextColor(getResources().getColor(R.color.col333333));
        dialog.btnText(new String[]{});
        // The first button discards the saved draft and the second restores it into the form; both
        // dismiss the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                clearDraft();
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                fillDraft(draft);
                dialog.dismiss();
            }
        }});
        // Every dismissal, by either button or otherwise, is sent to SensorsUtil as a button click
        // for this page.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SensorsUtil.trackButtonClick(pageName, "");
            }
        });
        // The dialog arrives by a posted runnable, so the screen may already be finishing when it
        // runs.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick goes straight to cropping with the first returned URI; a cancelled
        // pick does nothing.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && uris.size() > 0) {
                Uri uri = uris.get(0);
                startCrop(uri);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                // The copy is named by the current time in milliseconds, so each crop gets a new
                // file and repeated crops of one source do not clash.
                String path = AppConstant.postTextImagesDir + "/" + System.currentTimeMillis();
                FileUtils.copyFile(resultUri.getPath(), path);
                if (pickingLeft) {
                    this.leftImagePath = path;
                    // The preview is set from the crop output before that file is deleted; the
                    // stored path points at the copy.
                    leftImage.setImageURI(resultUri);
                    leftIcon.setVisibility(View.INVISIBLE);
                } else {
                    this.rightImagePath = path;
                    rightImage.setImageURI(resultUri);
                    rightIcon.setVisibility(View.INVISIBLE);
                }
                FileUtils.deleteFile(resultUri.getPath());
                // Image paths change outside the watchers, so the button state is refreshed here.
                refreshPublishButton();
            } else {
                // A cancelled or failed crop reopens the picker without animation, then shows the
                // crop error message if UCrop returned one.
                openMatisse(false);
                if (data == null)
                    return;
                final Throwable cropError = UCrop.getError(data);
                if (cropError == null) {
                    ToastUtil.show("", 1);
                } else {
                    LogUtil.error(logTag, "HandleCropError: ", cropError);
                    ToastUtil.show(cropError.getMessage(), 1);
                }
            }
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // The cache file name is the MD5 of the source path, so cropping the same source again
        // reuses the same destination file.
        String destinationFileName = EncryptUtil.md5(uri.getPath()) + ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        try {
            int width = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 332.0F);
            int height = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 590.0F);
            // The maximum output is 332 by 590 mm converted to pixels, and it is only applied when
            // both converted sizes exceed 10 px.
            if (width > 10 && height > 10) {
                uCrop = uCrop.withMaxResultSize(width, height);
            }
        } catch (NumberFormatException e) {
            LogUtil.error(logTag, "Number please", e);
        }
        uCrop = configureCrop(uCrop);

        uCrop.start(this);
    }

    /**
     * Output is JPEG at quality 88, bitmaps are capped at the 590 mm pixel size, zoom is limited
     * to 6x, and the only aspect ratio offered is 9:16, matching the panel height set in
     * adjustMediaHeight.
     */
    private UCrop configureCrop(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.a(false);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(88);

        options.c(true);
        options.d(false);
        options.setMaxBitmapSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 590.0F));

        options.setMaxScaleMultiplier(6.0F);
        options.b(false);
        options.setAspectRatioOptions(0, new AspectRatio("MUCH", 9, 16));

        uCrop = uCrop.withOptions(options);
        return uCrop;
    }

    @Override
    public void onPartialResult(String text, int seq) {
        String temp = text + "...";
        Spanned render = Html.fromHtml(speechPrefix + "<font color='#A6A6A6'>" + temp + "</font>");
        etText.setText(render);
        etText.setSelection(render.length());
    }

    @Override
    public void onFinalResult(final String text) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                etText.setText(text);
                etText.setSelection(text.length());
                speechPrefix = text;
            }
        });
    }

    @Override
    public void onSpeechStart() {
    }

    @Override
    public void onSpeechEnd() {
    }

    @Override
    public void onError(final String message) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("" + message);
            }
        });
    }

    @Override
    public void onRecordStart() {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                etText.setHint("");
            }
        });
    }

    @Override
    public void onRecognitionComplete() {
        etText.setHint("");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSentenceResult(final String text) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                etText.setText(text);
                etText.setSelection(text.length());
            }
        });
    }

    public void onRecordTimeout() {
    }

    @Override
    public void onVolumeChanged(final int level) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                updateVoiceWave(level);
            }
        });
    }

    @Override
    public void onRawAudio(short[] data, long length) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRecordFailed() {
        ToastUtil.show("");
    }

    @Override
    public void onRelease() {
    }

    public void onRawResult(String error) {
    }

    /**
     * Levels of 0 or less draw nothing; otherwise amp = level - 20 with a floor of 10, e.g. level
     * 35 gives amp 15, and each of maxLineCount - 1 slots adds a fresh random value in [0, 15)
     * only when a first draw was non-zero, so the list can be shorter than the slot count.
     */
    private void updateVoiceWave(int level) {
        if (leftVoiceBopuView == null) {
            return;
        }
        if (level <= 0)
            return;
        int amp = level - 20;
        if (amp <= 0) {
            // The floor keeps the bound positive, which Random.nextInt requires.
            amp = 10;
        }
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < leftVoiceBopuView.getMaxLineCount() - 1; i++) {
            int num = new Random().nextInt(amp);
            if (num > 0) {
                items.add(new Random().nextInt(amp));
            }
        }
        // Both wave views receive the same amplitude and list.
        leftVoiceBopuView.setWaveData(amp, items);
        if (rVoiceBopuView == null) {
            return;
        }
        rVoiceBopuView.setWaveData(amp, items);
    }

    /**
     * When the field wraps past two lines, this cuts out count characters starting at start, e.g.
     * inserting "de" at 3 into "abc" gives start 3 and count 2 and restores "abc"; an out-of-range
     * substring is logged rather than thrown.
     */
    private void deleteCharRange(CharSequence s, int start, int count, TextView view) {
        String text = s.toString();
        if (view.getLineCount() > 2) {
            try {
                view.setText(text.substring(0, start) + text.substring(start + count));
            } catch (Exception e) {
                LogUtil.error(logTag, e);
            }
        }
    }

    /**
     * Shared by both option watchers: onTextChanged records the edit and afterTextChanged of the
     * same edit reads it in enforceInputLimit.
     */
    int editStart;
    int beforeCount;
    int afterCount;

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String title = getTitleText2();
            if (TextUtils.isEmpty(title)) {
                nextText.setTextColor(0xff666666);
                nextText.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String title = getTitleText2();
            if (!TextUtils.isEmpty(title)) {
                int next = title.length();
                int last = 100 - next;
                if (last < 0) {
                    showOverLimit(last);
                } else {
                    showInputCount(next);
                }
                overLayer.setVisibility(View.GONE);
                voiceBar.setVisibility(View.GONE);
            }
            // Runs on every change, including one that empties the title, so the button turns
            // inactive again.
            refreshPublishButton();
        }
    };

    private TextWatcher leftDescWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editStart = start;
            beforeCount = before;
            afterCount = count;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enforceInputLimit(leftDesc);
        }
    };

    private TextWatcher rightDescWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editStart = start;
            beforeCount = before;
            afterCount = count;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enforceInputLimit(rightDesc);
        }
    };

    /**
     * Checks the text after StringUtil.formatText; over 15 characters it shows a toast and
     * truncates to the first 15 formatted characters, otherwise it applies the two-line limit
     * through deleteCharRange.
     */
    private void enforceInputLimit(TextView textView) {
        String content = textView.getText().toString();
        String text = StringUtil.formatText(content);
        if (!TextUtils.isEmpty(text) && text.length() > 15) {
            ToastUtil.show("\u5df2\u7ecf\u8d85\u8fc7\u53ef\u4ee5\u8f93\u5165\u7684\u5b57\u6570\u9650\u5236\u4e86");
            try {
                // setText fires the watcher again, which then checks the shortened text.
                textView.setText(text.substring(0, 15));
            } catch (Exception e) {
                LogUtil.error(logTag, e);
            }
        } else {
            deleteCharRange(content, editStart, afterCount, textView);
        }
        refreshPublishButton();
    }

    /**
     * The activated state only styles the button; publishVote checks the rules again with
     * canPublish(true).
     */
    private void refreshPublishButton() {
        if (canPublish(false)) {
            publishBtn.setActivated(true);
        } else {
            publishBtn.setActivated(false);
        }
    }

    /**
     * Rules are checked in order and the first failure wins: the title is non-empty and 5 to 100
     * characters long, then each side needs an image or a text, e.g. the title "abcd" fails on
     * length before the options are checked.
     */
    private boolean canPublish(boolean showToast) {
        VotePublishParam param = buildPublishParam();
        if (TextUtils.isEmpty(param.content)) {
            if (showToast) {
                ToastUtil.show("\u4f60\u8fd8\u6ca1\u6709\u586b\u5199\u6807\u9898\u54e6");
            }
            return false;
        } else if (param.content.length() < 5 || param.content.length() > 100) {
            if (showToast) {
                ToastUtil.show("");
            }
            return false;
        } else if (TextUtils.isEmpty(param.coverUrl) && TextUtils.isEmpty(param.option1Text)) {
            if (showToast) {
                ToastUtil.show("\u56fe\u7247\u6216\u8005\u6587\u5b57\u5185\u5bb9\u9700\u8981\u586b\u5199\u5176\u4e2d\u4e00\u9879");
            }
            return false;
        } else if (TextUtils.isEmpty(param.secondCoverUrl) && TextUtils.isEmpty(param.option2Text)) {
            if (showToast) {
                ToastUtil.show("\u56fe\u7247\u6216\u8005\u6587\u5b57\u5185\u5bb9\u9700\u8981\u586b\u5199\u5176\u4e2d\u4e00\u9879");
            }
            return false;
        }
        return true;
    }

    /**
     * Any title text makes the draft non-empty; without a title it counts as empty only when both
     * images and both texts are empty.
     */
    private boolean isDraftEmpty() {
        VotePublishParam param = buildPublishParam();
        if (TextUtils.isEmpty(param.content)) {
            return TextUtils.isEmpty(param.coverUrl)
                    && TextUtils.isEmpty(param.option1Text)
                    && TextUtils.isEmpty(param.secondCoverUrl)
                    && TextUtils.isEmpty(param.option2Text);
        }
        return false;
    }

    /**
     * Builds a snapshot of the views and fields with no validation; unset image paths and ids stay
     * null.
     */
    private VotePublishParam buildPublishParam() {
        VotePublishParam param = new VotePublishParam();
        String title = getTitleText2();
        String leftDesc2 = leftDesc.getText().toString();
        String rightDesc2 = rightDesc.getText().toString();

        param.content = title;
        param.coverUrl = leftImagePath;
        param.secondCoverUrl = rightImagePath;
        param.option1Text = leftDesc2;
        param.option2Text = rightDesc2;
        param.cirId = circleId;
        param.topicName = circleName;
        param.squareId = squareId;
        param.sourcePage = squareName;

        return param;
    }

    private void showOverLimit(int count) {
        nextText.setTextColor(0xffff4444);
        nextText.setText("" + count);
        // The swing animation starts only when the tip first changes to this text, not on every
        // further keystroke over the limit.
        if (!"\u5b57\u6570\u5df2\u8d85\u51fa\u9650\u5236".equals(recordTip.getText().toString())) {
            recordTip.setText("\u5b57\u6570\u5df2\u8d85\u51fa\u9650\u5236");
            recordTip.setTextColor(getResources().getColor(R.color.colff4444));
            YoYo.with(Techniques.Swing).duration(1500).repeat(8).playOn(recordTip);
        }
    }

    /**
     * Resets both the counter and the tip text and colour on each call, undoing showOverLimit once
     * the title is back within 100.
     */
    private void showInputCount(int count) {
        nextText.setText("" + count);
        nextText.setTextColor(0xff666666);
        recordTip.setText("\u6b63\u5728\u586b\u5199\u8868\u6001\u5185\u5bb9");
        recordTip.setTextColor(getResources().getColor(R.color.colB5B5B5));
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard listener registered in initViews is removed when the screen finishes.
        if (keyboardDetector != null) {
            keyboardDetector.unregister();
        }
    }
}

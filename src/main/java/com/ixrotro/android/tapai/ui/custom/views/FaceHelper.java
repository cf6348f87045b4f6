/*
 * Runs the face-swap screen inside a tab fragment. It binds the layout's views, passes user
 * actions to a FacePresenter, and shows the presenter's callbacks as the FaceContract.View. Two
 * states are held in editMode: 0 is the home screen with a theme background and album/camera
 * buttons, and any other value shows a generated face with share, save, style, history and
 * multi-face controls; setEditMode switches the controls between them. A photo comes from a
 * Matisse picker, returns as a SelectPicEvent on EventBus, is compressed and sent to the
 * presenter, and the result comes back through onFaceImageLoaded or onMultFaceMerged. Most actions
 * first check the gold or VIP state through isGoldInsufficient and, when it fails, open a share
 * task instead. The constructor registers with EventBus, so the owner must call onDestroy, and
 * also onResume and onPause, which track whether the tab is in front.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.solmemex.glidegif.module.GlideApp;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.FANOkHtppWrapper;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceShareConfig;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.ScoreRule;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.UtmBean;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.SaveFaceUtm;
import com.ixrotro.android.tapai.modules.eventbus.EventFaceStyleBuySuccess;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.modules.eventbus.OnFaceGoldChangedEvent;
import com.ixrotro.android.tapai.modules.eventbus.SelectPicEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.face.FaceContract;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.FaceAlbumTempletActivity;
import com.ixrotro.android.tapai.ui.activity.FaceCloudPhotosActivity;
import com.ixrotro.android.tapai.ui.activity.FaceMVMakerActivity;
import com.ixrotro.android.tapai.ui.activity.FaceStylePicsActivity;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.SettingActivity;
import com.ixrotro.android.tapai.ui.activity.TaskCenterActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.face.FaceFrameLayer;
import com.ixrotro.android.tapai.ui.custom.face.FrameBean;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.TPAlertDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceCollectDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceNoVipFuliTaskDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStylesDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceVipFuliTaskDialog;
import com.ixrotro.android.tapai.ui.fragments.MainCircleTabFragment;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.rd.veuisdk.SdkEntry;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.CircleShape;
import corer.me.showcase.shape.RectangleShape;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变脸页面的帮助类
 */
public class FaceHelper implements FaceContract.View, FaceStylesDialog.StyleSelectListener {
    /**
     * Log tag passed to LogUtil in this class.
     */
    public static final String TAG = "FaceHelper";
    /**
     * Static, so it is shared by every FaceHelper; onFaceImageLoaded sets it to false when the
     * used style is "0" and to true otherwise.
     */
    public static boolean hasStyleSelected = false;
    /**
     * Static state that outlives a single helper. currentThemeId "APP00" is the built-in theme
     * that resetTheme restores and loadBackground treats as having no back button. An empty
     * savedBgPath means the bundled face_bg drawable is used. An empty selectedStyleId or "0"
     * means no style is chosen. shareReward is copied from the score rule in onGetRuleSuccess.
     */
    public static String currentThemeId = "APP00", savedBgPath = "", selectedStyleId = "", shareReward = "";
    //--ui component
    @BindView(R.id.ivTipHistoryFace) ImageView ivTipHistoryFace;
    @BindView(R.id.ivTipChangeStyle) ImageView ivTipChangeStyle;
    @BindView(R.id.iv_back_btn) ImageView ivBack;
    @BindView(R.id.bannerIMGLay) ViewGroup bannerIMGLay;
    @BindView(R.id.layout_bean_tip) LinearLayout layoutBeanTip;
    @BindView(R.id.tv_login_tip) TextView tvLoginTip;
    @BindView(R.id.iv_help) View ivHelp;
    @BindView(R.id.bannerIMG) ImageView bannerIMG;
    @BindView(R.id.myCloudPhotoLay) ViewGroup myCloudPhotoLay;
    @BindView(R.id.myEAlbumITV) TextView myEAlbumITV;
    @BindView(R.id.makeMovieTV) TextView makeMovieTV;
    @BindView(R.id.newTemplateTv) TextView newTemplateTv;
    @BindView(R.id.fuliTV) TextView fuliTV;
    @BindView(R.id.vipFuliTaskIMG) ImageView vipFuliTaskIMG;
    @BindView(R.id.layout_bean) LinearLayout layoutBean;
    /**
     * Floating "+n" / "-1" label; initData sets its alpha to 0 so it only shows while one of the
     * bean animations is running.
     */
    @BindView(R.id.tv_bean_anima) TextView tvBeanAnima;
    @BindView(R.id.iv_bean) TextView ivBean;
    @BindView(R.id.vipLay) ViewGroup vipLay;
    /**
     * Shows the whole number of days left on the VIP period; showVipView writes it.
     */
    @BindView(R.id.vipInvolidTV) TextView vipInvolidTV;
    @BindView(R.id.vipTipTV) TextView vipTipTV;
    //--change style and history click btn--
    @BindView(R.id.iv_last_face) ImageView ivLastFace;
    @BindView(R.id.tv_fengge) RadioButton tvFengge;
    @BindView(R.id.goShopIMG) ImageView goShopIMG;
    @BindView(R.id.goMakeMovieIMG) ImageView goMakeMovieIMG;
    @BindView(R.id.paizhaoTipIMG) ImageView paizhaoTipIMG;
    @BindView(R.id.multFaceChangeBtn) ImageView multFaceChangeBtn;
    /**
     * Overlay of tappable rectangles, one per detected face, shown by showMultFaceFrames.
     */
    @BindView(R.id.multFaceFrameLayer) FaceFrameLayer multFaceFrameLayer;
    @BindView(R.id.layoutFace_ivLongClick) ImageView ivLongClick;
    @BindView(R.id.iv_bg) ImageView ivBg;
    @BindView(R.id.iv_change) ImageView ivChange;
    @BindView(R.id.iv_pic) ImageView ivPic;
    @BindView(R.id.iv_camera) ImageView ivCamera;

    /**
     * Only one of these two backgrounds is visible at a time; setEditMode shows A on the home
     * screen and B in edit mode.
     */
    @BindView(R.id.iv_bg_a) ImageView ivBgA;
    @BindView(R.id.iv_bg_b) ImageView ivBgB;
    @BindView(R.id.layout_select_pic) ViewGroup layoutSelectPic;
    @BindView(R.id.layout_change) RelativeLayout layoutChange;
    @BindView(R.id.layout_loading) RelativeLayout layoutLoading;
    @BindView(R.id.lottie_animation_view) LottieAnimationView lottieAnimationView;
    @BindView(R.id.tv_loading_tip) TextView tvLoadingTip;
    @BindView(R.id.iv_down) ImageView ivDown;
    @BindView(R.id.iv_share) ImageView ivShare;
    /**
     * Plain loading overlay used by showLoading; showLottieLoading uses layoutLoading instead.
     */
    @BindView(R.id.viewLoading) StateView viewLoading;

    private View rootView;
    private View animTargetView;
    private Activity activity;
    private FacePresenter presenter;

    /**
     * currentFacePath is the key the presenter uses to find the current Face. selectedPicPath is
     * the photo the user picked. compressedPicPath is the JPEG built from it and is passed to the
     * style dialog as its source id.
     */
    String currentFacePath, selectedPicPath, compressedPicPath;
    /**
     * Set when the user taps a face frame; onPicSelected uses a merge only when this is true and
     * multFaceId is non-empty.
     */
    boolean multFaceSelected;
    String multFaceId;
    /**
     * True while the shown image came from a tab launch; onFaceImageLoaded skips charging gold in
     * that case.
     */
    private boolean fromTabLaunch;
    /**
     * True after the collect dialog's re-pick; the next picked photo then reuses the current
     * face's model_id and the presenter's used style.
     */
    private boolean pickStyleMode = false;
    /**
     * Makes onPackStylesLoaded apply the banner images only on its first call.
     */
    private boolean firstLoad = true;

    private MainCircleTabFragment tabFragment;
    /**
     * Blocks changeFace and repeated showLoadingState calls while a generation is running;
     * loadingStartTime lets the overlays be tapped away after 5 seconds.
     */
    private boolean loading;
    private long loadingStartTime;
    private String sourcePage;
    private FaceStylesDialog styleDialog;
    /**
     * "1" album, "2" camera, "3" the most recent history photo; passed to FaceMVMakerActivity by
     * goMakeMovie.
     */
    private String pickType;
    // 收藏
    private FaceCollectDialog collectDialog;

    /**
     * Guides are kept so that a click on their target, or hideShowCases, can hide them.
     */
    ShowCaseView multFaceGuide;
    /**
     * Set by onSignInSuccess when a new daily reward has not been shown yet;
     * showSignInRewardDialog clears it after showing the dialog.
     */
    boolean pendingSignInReward;
    /**
     * Set true in onResume and false in onPause and onDestroy; used to show the sign-in dialog
     * only while this tab is in front.
     */
    boolean inTaskTab;

    ShowCaseView cloudPhotoGuide;
    ShowCaseView historyGuide;

    /**
     * Share tracking state. onChannelSelected fills shareTargetId and shareChannelId, the share
     * listeners and onChannelSelected fill shareChannel, and openGoldTask and changeFace fill
     * shareSource; reportShare reads them.
     */
    private String cachedUserId;
    private String shareSource;
    private String shareChannel;
    private String shareTargetId;
    private String shareChannelId;

    /**
     * The fragment must already be attached, because its activity is read here and used for every
     * dialog and picker. The views are bound before hideLastFaceButton and viewLoading touch them,
     * and the presenter is attached before initData starts its loads.
     */
    public FaceHelper(View rootView, MainCircleTabFragment fragment, String mainCircleTabFragment) {
        EventBus.getDefault().register(this);
        this.rootView = rootView;
        this.activity = fragment.getActivity();
        this.tabFragment = fragment;
        this.sourcePage = mainCircleTabFragment;
        ButterKnife.bind(this, rootView);
        presenter = new FacePresenter();
        presenter.attachView(this);
        hideLastFaceButton();
        viewLoading.setVisibility(View.GONE);
        setupStyleDialog();
        initData();
    }

    /**
     * The dialog is built once and reused. When it is dismissed, a tap is sent to the background
     * view, which runs the iv_bg case of onViewClicked and so closeStylePicker re-enables the
     * fragment's pull-to-refresh.
     */
    private void setupStyleDialog() {
        styleDialog = new FaceStylesDialog(activity);
        styleDialog.setStyleSelectListener(this);
        styleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                simulateTap(ivBg, ivBg.getWidth() / 2, ivBg.getHeight() / 2);
            }
        });
    }

    /**
     * 向控件发送一次按下、抬起的触摸事件
     */
    private void simulateTap(View self, float x, float y) {
        // The up event's time is set 600 ms after the down event, but both are sent synchronously
        // right away. Both events are recycled after dispatch so they go back to the MotionEvent
        // pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        now += 600;
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        self.onTouchEvent(down);
        self.onTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * The text is hidden until an animation sets its alpha. The home background is drawn from the
     * static savedBgPath, then gold, score rule, styles and album templates are requested; their
     * results come back through this class's view callbacks.
     */
    private void initData() {
        tvBeanAnima.setAlpha(0f);
        loadBackground(savedBgPath);
        presenter.loadGold();
        presenter.loadScoreRule();
        presenter.loadFaceStyles();
        presenter.loadAlbumTemplate();
    }

    /**
     * Runs after the score rule has loaded. With no face uid, only the uid is reloaded. When the
     * screen was opened from a tab launch with a non-zero face mode, onLoginSuccess runs directly
     * so the pending images are restored; otherwise the first-use request is sent.
     */
    private void loadUserInfo() {
        UserInfo user = UserDataManager.getUserInfo2();
        updateBeanTip(user);
        boolean hasFaceUid = UserDataManager.hasFaceUid(user);
        if (!hasFaceUid) {
            presenter.reloadFaceUid();
        } else {
            if (MainTabManager.isFromTabLaunch() && MainTabManager.getFaceMode() != 0) {
                fromTabLaunch = true;
                onLoginSuccess();
            } else {
                presenter.requestFirstUsing();
            }
        }
    }

    /**
     * The login tip shows only when the user has no face uid and the screen is in home mode
     * (editMode 0); in every other case it is hidden. The bean or VIP area is then refreshed.
     */
    private void updateBeanTip(UserInfo user) {
        boolean hasFaceUid = UserDataManager.hasFaceUid(user);
        if (hasFaceUid) {
            layoutBeanTip.setVisibility(View.GONE);
        } else {
            int currentAlbumMode = editMode;
            if (currentAlbumMode != 0) {
                layoutBeanTip.setVisibility(View.GONE);
            } else {
                layoutBeanTip.setVisibility(View.VISIBLE);
            }
        }
        refreshBeanView();
    }

    /**
     * A valid gold state (as the presenter reports it) shows the VIP badge instead of the bean
     * count. Otherwise the count is shown with colours that depend on the edit mode. The
     * reward-task icon is updated in both cases.
     */
    private void refreshBeanView() {
        if (presenter.isGoldValid()) {
            GoldBean goldBean = presenter.getGoldBean();
            showVipView(goldBean);
        } else {
            layoutBean.setVisibility(View.VISIBLE);
            ivBean.setText(presenter.getGold2() + "");
            vipLay.setVisibility(View.GONE);
            updateGoldBg(isEditMode());
        }
        updateVipTask();
    }

    /**
     * expireTime is compared with the current time in seconds, and integer division rounds down to
     * whole days; for example, 172,799 seconds left shows 1 day. Long.valueOf throws
     * NumberFormatException if expireTime is not numeric.
     */
    private void showVipView(GoldBean goldBean) {
        layoutBean.setVisibility(View.GONE);
        vipLay.setVisibility(View.VISIBLE);
        long remain = (Long.valueOf(goldBean.expireTime) - System.currentTimeMillis() / 1000);
        int day = (int) (remain / 86400);
        vipInvolidTV.setText(day + "天后失效");
    }

    /**
     * Edit mode draws white text on face_gold_bg; home mode uses the bank_bg look with dark text.
     */
    private void updateGoldBg(boolean isEditMode) {
        if (isEditMode) {
            layoutBean.setBackground(activity.getResources().getDrawable(R.drawable.face_gold_bg));
            ivBean.setTextColor(activity.getResources().getColor(R.color.white));
            vipTipTV.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            layoutBean.setBackground(activity.getResources().getDrawable(R.drawable.bank_bg));
            ivBean.setTextColor(activity.getResources().getColor(R.color.col333333));
            vipTipTV.setTextColor(activity.getResources().getColor(R.color.colff5d7c));
        }
    }

    public void hideStyleDialog() {
        if (styleDialog != null) {
            if (styleDialog.isShowing()) styleDialog.dismiss();
        }
    }

    /**
     * bgBitmap is kept so onDestroy can recycle it. bgScale is screen width divided by image
     * width, and showMultFaceFrames uses it to map face coordinates into view pixels.
     */
    Bitmap bgBitmap;
    float bgScale = 1;

    /**
     * The parameter hides the static field of the same name; the static one is reached as
     * FaceHelper.savedBgPath further down. When the file is missing, edit mode only shows a toast
     * and keeps the old image, while home mode falls back to the bundled face_bg.
     */
    private void loadBackground(String savedBgPath) {
        if (this.ivBg == null) return;

        if (TextUtils.isEmpty(savedBgPath) || !new File(savedBgPath).exists()) {
            if (isEditMode()) {
                ToastUtil.show("变身失败，无效图片");
            } else {
                ivBg.setImageBitmap(BitmapUtils.
                        decodeResource(TapaiApplication.getInstance(), R.drawable.face_bg));
                this.ivBack.setVisibility(View.GONE);
            }
        } else {
            // The width is one pixel wider than the screen, and the test is true for any positive
            // image width other than screenW. Example: a 1080 px screen gives screenW 1081; a 1080
            // px wide image gives 1081/1080 = 1.0009 after rounding, and its height is scaled by
            // that. An unreadable size (width 0 or less) or an exact match goes to Glide unscaled.
            int screenW = DeviceUtil.getScreenWidth() + 1;
            int[] wh = BitmapUtils.getImageSize(savedBgPath);
            int w = wh[0];
            int h = wh[1];
            if ((w > 0 && w < screenW) || w > screenW) {
                // Locale.US makes the decimal separator '.', so Float.valueOf can parse the
                // formatted text in any device locale.
                bgScale = Float.valueOf(new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US)).format(screenW / (float) w));
                if (bgScale > 0) h = (int) (h * bgScale);
                bgBitmap = BitmapUtils.decodeFile(savedBgPath, screenW, h);
                this.ivBg.setImageBitmap(bgBitmap);
            } else {
                Glide.with(this.activity).asBitmap().load(savedBgPath).into(this.ivBg);
            }
            // Edit mode always shows the back button with the non-home icon.
            if (isEditMode()) {
                this.ivBack.setVisibility(View.VISIBLE);
                setBackIcon(false);
            } else {
                // The built-in theme hides the back button. Other themes show it, with the home
                // icon only when the path drawn is the saved theme background itself.
                final boolean isBuildInTheme = "APP00".equals(currentThemeId);
                this.ivBack.setVisibility(isBuildInTheme ? View.GONE : View.VISIBLE);
                setBackIcon(!isBuildInTheme && savedBgPath.equals(FaceHelper.savedBgPath));
            }
        }
    }

    /**
     * Every button of the screen comes through here.
     */
    @OnClick({R.id.tv_fengge, R.id.iv_help, R.id.iv_last_face, R.id.vipLay, R.id.layout_bean, R.id.iv_bg, R.id.iv_change,
            R.id.iv_pic, R.id.iv_camera, R.id.iv_back_btn, R.id.layout_bean_tip, R.id.layoutFace_ivLongClick, R.id.iv_down, R.id.iv_share,
            R.id.myEAlbumITV, R.id.goMakeMovieIMG, R.id.goShopIMG, R.id.multFaceChangeBtn, R.id.myCloudPhotoLay, R.id.vipFuliTaskIMG, R.id.fuliTV,
            R.id.makeMovieTV})
    public void onViewClicked(View view) {
        // The background is left out because simulateTap clicks it on every style-dialog dismiss,
        // and that should not scroll the page.
        if ((tabFragment != null) && view.getId() != R.id.iv_bg) {
            tabFragment.scrollToTop();
        }
        switch (view.getId()) {
            case R.id.fuliTV:
                // 福利任务中心
                if (!UserDataManager.isLogin(null)) {
                    BaseActivity.start2(activity, LoginActivity.class);
                } else {
                    BaseActivity.start2(activity, TaskCenterActivity.class);
                    SensorsUtil.trackButtonClick(sourcePage, "免费福利");
                }
                break;
            case R.id.vipFuliTaskIMG:
                // Members with monthly gold get the VIP reward dialog; everyone else gets the gold
                // version. Each choice is tracked separately.
                if (presenter.isMonthlyGold()) {
                    new FaceVipFuliTaskDialog(activity).show();
                    SensorsUtil.trackButtonClick("她face+", "她face+会员激励");
                } else {
                    new FaceNoVipFuliTaskDialog(activity).show();
                    SensorsUtil.trackButtonClick("她face+", "她face+金豆激励");
                }
                break;
            case R.id.goMakeMovieIMG:
                goMakeMovie();
                break;
            case R.id.makeMovieTV:
                // 特效相册
                BaseActivity.start2(activity, FaceAlbumTempletActivity.class);
                SensorsUtil.trackButtonClick(sourcePage, "特效相册");
                break;
            case R.id.myEAlbumITV:
                //电子相册
                BaseActivity.start2(activity, FaceCloudPhotosActivity.class);
                SensorsUtil.trackButtonClick(sourcePage, "电子相册");
                break;
            case R.id.myCloudPhotoLay:
                // Using the target dismisses its guide; the field is nulled so it is not hidden
                // twice.
                if (cloudPhotoGuide != null) {
                    cloudPhotoGuide.hide();
                    cloudPhotoGuide = null;
                }
                BaseActivity.start2(activity, FaceCloudPhotosActivity.class);
                break;
            case R.id.multFaceChangeBtn:
                if (multFaceGuide != null) {
                    multFaceGuide.hide();
                    multFaceGuide = null;
                }
                // showMultFaceFrames returns at once when no Face matches the current path.
                Face multFace = presenter.getFace(currentFacePath);
                showMultFaceFrames(ivBg, multFace);
                break;
            case R.id.goShopIMG:
                Face cFace = presenter.getFace(currentFacePath);
                MainPageController.openPageFromJson(activity, cFace.link_tapai);
                break;
            case R.id.iv_help:
                // 帮助页
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.faceHelpUrl, JSNativeInterface.queryParams, ""), activity, sourcePage);
                break;
            case R.id.layout_bean_tip://登录提示
                BaseActivity.start2(activity, LoginActivity.class);
                break;
            case R.id.vipLay:
            case R.id.layout_bean:
                // 金豆商城
                openGoldTask();
                break;
            case R.id.iv_back_btn:// 返回按钮
                onBackClick();
                // Clearing the chosen face id stops a later photo pick from being merged into the
                // face that was left.
                multFaceId = null;
                break;
            case R.id.iv_bg://背景图
                closeStylePicker();
                break;
            case R.id.iv_change:
                // A plain change must not reuse the collect-dialog re-pick mode.
                pickStyleMode = false;
                changeFace();
                multFaceId = null;
                break;
            case R.id.iv_last_face:
                goLastFace();
                multFaceId = null;
                break;
            case R.id.iv_pic:
                pickType = "1";
                // Login is required only when a real style is selected (non-empty and not "0"),
                // the presenter's suit is 1, and the user is not logged in; otherwise pickPhoto
                // still checks gold.
                if (!TextUtils.isEmpty(selectedStyleId) && !selectedStyleId.equals("0") && (presenter.getSuit() == 1) && !UserDataManager.isLogin(null)) {
                    //风格生效，并且未登录
                    LoginActivity.start(activity, true, false);
                } else {
                    pickPhoto();
                }
                break;
            case R.id.iv_camera:
                pickType = "2";
                if (!TextUtils.isEmpty(selectedStyleId) && !selectedStyleId.equals("0") && (presenter.getSuit() == 1) && !UserDataManager.isLogin(null)) {
                    //风格生效，并且未登录
                    LoginActivity.start(activity, true, false);
                } else {
                    takePhoto();
                }
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_down:
                saveFace();
                break;
            case R.id.tv_fengge:// 风格
                showStylePicker();
                break;
            case R.id.layoutFace_ivLongClick:
                ivLongClick.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Takes up to five faces from the end of the presenter's list, newest first; with 7 faces at
     * indices 0–6 it picks 6, 5, 4, 3, 2. The map is keyed by local path, so two faces with the
     * same path give one map entry but two list entries. The video SDK is initialized only if it
     * has not been initialized yet.
     */
    private void goMakeMovie() {
        List<String> imgList = new ArrayList<>();
        List<Face> faceList = presenter.getFaces();
        Map<String, Face> faceMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(faceList)) {
            for (int i = 0; i < faceList.size(); i++) {
                if (i < 5) {
                    imgList.add(faceList.get(faceList.size() - 1 - i).img_local_path);
                    faceMap.put(faceList.get(faceList.size() - 1 - i).img_local_path, faceList.get(faceList.size() - 1 - i));
                    continue;
                }
                break;
            }
        }
        if (!SdkEntry.isInitialized()) {
            SdkEntry.initialize(TapaiApplication.getAppContext(), AppConstant.rdveDir,
                    "YOUR_APP_KEY", "YOUR_APP_SECRET",
                    null);
        }
        FaceMVMakerActivity.launchWithFaces(this.activity, imgList, null, 0, "3", pickType, faceMap);
    }

    /**
     * Returns false in home mode so the long press is not consumed there. The collect dialog is
     * created on the first long press and reused afterwards; its listener is attached only at
     * creation.
     */
    @OnLongClick({R.id.iv_bg})
    public boolean onFaceBGLongClicked(View view) {
        if (layoutChange.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (collectDialog != null) {
            collectDialog.show();
        } else {
            collectDialog = new FaceCollectDialog(activity, presenter);
            collectDialog.show();
            collectDialog.setListener(new FaceCollectDialog.OnCliclListener() {

                @Override
                public void onCollectStyleClicked(View view) {//收藏
                    // Kept for onCollectResult, which starts the fly-in animation from this view
                    // when the presenter reports code 1.
                    animTargetView = view;//收藏成功或者已经收藏过该创意图的情况下，飞行动画动作
                    Face curFace1 = presenter.getFace(currentFacePath);
                    if (curFace1 != null && !TextUtils.isEmpty(curFace1.model_id)) {
                        presenter.checkCollection(curFace1.model_id);
                        reportMenuClick(2, curFace1.model_id);
                    }
                }

                @Override
                public void onCollectPicClicked(View view) {
                    Face curFace1 = presenter.getFace(currentFacePath);
                    presenter.reportFaceHistory(curFace1, "collect");
                    reportMenuClick(3, null);
                }

                @Override
                public void onRecollectPicClicked() {//选择创意图
                    pickStyleMode = true;
                    // Uses request code 65, the same as the camera picker, so the result comes
                    // back through onActivityResult; pickStyleMode is what sets this pick apart.
                    Matisse.from(activity)
                            .choose(MimeType.ofAll())
                            .countable(true)
                            .capture(true)
                            .originalEnable(true)
                            .openCameraFirst(true)
                            .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                            .restrictOrientation(1)
                            .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                            .maxSelectable(1)
                            .thumbnailScale(0.8f)
                            .imageEngine(new GlideEngine())
                            .forResult(65);
                    reportMenuClick(1, null);
                }
            });
        }
        hideLongClickTip();
        return true;
    }

    /**
     * Writing false to the preference makes showLongClickTip skip the tip from now on.
     */
    private void hideLongClickTip() {
        ivLongClick.setVisibility(View.GONE);
        SharedPreWrapper.getInstance().putBoolean("SP_KEY_FACE_LONGCLICK", false);
    }

    /**
     * On the home screen the back button only resets to the built-in theme. In edit mode it
     * returns to the home screen.
     */
    private void onBackClick() {
        LogUtil.debug(TAG, "###iv_back_btn click!");
        if (editMode == 0) {//主页
            ivBack.setVisibility(View.GONE);
            resetTheme();
            SensorsUtil.trackEventWithProject("face_homeApp", null);
        } else {
            resetToHome();
        }
    }

    /**
     * The presenter and style dialog are reset before setEditMode(0) so the home state is built
     * from cleared data; setEditMode(0) also redraws savedBgPath.
     */
    private void resetToHome() {
        if (styleDialog != null) {
            styleDialog.reload();
        }
        presenter.reset();
        setEditMode(0);
        updateBeanTip(null);
    }

    /**
     * Clears the static theme state. loadFacesByTheme then asks for the built-in theme, unless it
     * is already the saved one.
     */
    private void resetTheme() {
        currentThemeId = "APP00";
        savedBgPath = "";
        selectedStyleId = "";
        loadFacesByTheme(currentThemeId);
    }

    /**
     * animTargetView was stored by the collect dialog's style callback just before the check
     * request.
     */
    @Override
    public void onCollectResult(int result) {
        handleCollectResult(animTargetView, result);
    }

    /**
     * 从点击的控件位置开始飞入动画
     */
    private void flyFromView(View view) {
        // Coordinates are window-relative, the same space flyToTab uses for the target button.
        int[] startLocation = new int[2];// 一个整型数组，用来存储控件的坐标
        view.getLocationInWindow(startLocation);
        flyToTab(startLocation);
    }

    /**
     * 点击，数据埋点
     */
    private void reportMenuClick(int type, String model_id) {
        // Call sites use type 1 for re-picking a photo, 2 for collecting the style and 3 for
        // collecting the picture; model_id is added only for type 2.
        HashMap<String, Object> map = new HashMap<>();
        map.put("_user_id", getUserId());
        map.put("type", type);
        if (type == 2 && !TextUtils.isEmpty(model_id)) {
            map.put("model_id", model_id);
        }
        SensorsUtil.trackEventWithProject("menu", map);
    }

    /**
     * 分享
     */
    protected void share() {
        // Shares the current face on channel "1". The cast assumes showFaceShareDialog returns a
        // FaceShareDialog; any other type throws ClassCastException.
        FaceShareHelper.ShareParams params = buildShareParams();
        params.channel = "1";
        FaceShareDialog shareDialog = (FaceShareDialog) FaceShareHelper.showFaceShareDialog(activity, params, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only users without valid gold report share task "17", which leads to onTaskDone
                // and the reward animation.
                if (!presenter.isGoldValid())
                    presenter.reportTaskDone("17");
                // Runs after onChannelSelected, so a shareSource of "2" or "3" replaces the "1"
                // that the channel callback may have set.
                if ("2".equals(shareSource)) {
                    shareChannel = "2";
                } else if ("3".equals(shareSource)) {
                    shareChannel = "3";
                }
                // The history guide is only useful when there is more than one face to go back to.
                if (presenter.getFaces() != null && presenter.getFaces().size() >= 2) {
                    showHistoryGuide(true);
                }
                Face curFace = presenter.getFace(currentFacePath);
                presenter.reportFaceHistory(curFace, "share");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        }, false);
        // Channel ids "1" and "2" both count as share channel "1" for tracking; the id itself is
        // kept as the share target.
        shareDialog.setShareChannelListener(new FaceShareDialog.ShareChannelListener() {
            @Override
            public boolean onChannelSelected(String channelId) {
                shareChannelId = channelId;
                shareTargetId = shareChannelId;
                if ("1".equals(channelId) || "2".equals(channelId)) {
                    shareChannel = "1";
                }
                return false;
            }
        });
    }

    /**
     * 打开金豆列表
     */
    protected void openGoldTask() {
        // Face share params are built only in edit mode; on the home screen the presenter gets
        // null params. The "3" source marks later share completions as coming from the gold entry.
        FaceShareHelper.ShareParams params = null;
        if (editMode != 0) {
            params = buildShareParams();
            params.channel = "3";
        }
        shareSource = "3";
        presenter.shareFace(activity, sourcePage, "1", params, shareListener);

        HashMap<String, Object> map = new HashMap<>();
        // getUserId reads the user info again on each call; the event is tracked only when a face
        // uid exists.
        if (!StringUtil.isEmpty(getUserId())) {
            map.put("_user_id", getUserId());
            SensorsUtil.trackEventWithProject("gold_icon", map);
        }
    }

    /**
     * 换脸
     */
    protected void changeFace() {
        if (!loading) {
            fromTabLaunch = false;
            if (isGoldInsufficient()) {
                if (presenter.isGoldUnset()) {
                    ToastUtil.show("数据加载中，请稍后再试...");
                } else {
                    presenter.consumeGold(currentFacePath);
                    shareSource = "2";
                    openShareTask();
                }
            } else {
                myCloudPhotoLay.setVisibility(View.GONE);
                presenter.loadImageCache();
                // Counts changes for this helper instance only; showLongClickTip acts only when it
                // reaches exactly 10.
                changeShareCount++;
                showLongClickTip(changeShareCount);//长按提示
            }
        }
    }

    /**
     * 显示风格列表
     */
    protected void showStylePicker() {
        ivTipChangeStyle.clearAnimation();
        ivTipChangeStyle.setVisibility(View.GONE);
        SharedPreWrapper.getInstance().putInt("KEY_TIP_CHANG_STYLE_INT", 2);
        SharedPreWrapper.getInstance().commit();
        if (presenter.getStyleList().size() == 0) {
            presenter.loadFaceStyles();
        }
        tabFragment.setRefreshEnabled(false);
        styleDialog.show();
        Face curFace = presenter.getFace(currentFacePath);
        // The dialog's source page is the face's image name, or the raw path when no named face is
        // known.
        if (curFace == null || StringUtil.isEmpty(curFace.img_name))
            styleDialog.setSourcePage(currentFacePath);
        else
            styleDialog.setSourcePage(curFace.img_name);
        styleDialog.setSourceId(compressedPicPath);
        styleDialog.setEntryType(-1);
    }

    private int changeShareCount;

    /**
     * Writing 2 to the history-tip preference stops showHistoryTip for good. Stepping back works
     * only from a tab launch or when ivLastFace was marked selected by onFaceImageLoaded.
     */
    protected void goLastFace() {
        if (historyGuide != null) {
            historyGuide.hide();
            historyGuide = null;
        }

        ivTipHistoryFace.clearAnimation();
        ivTipHistoryFace.setVisibility(View.GONE);
        SharedPreWrapper.getInstance().putInt("KEY_TIP_BACK_HISTORY_INT", 2);
        SharedPreWrapper.getInstance().commit();

        if (MainTabManager.isFromTabLaunch() || ivLastFace.isSelected()) {
            presenter.showPreviousImage();
            // The cloud-photo entry is shown with more than one face. Its guide appears only if
            // the entry was already visible, so it starts from the second step back.
            if (presenter.getFaces() != null && presenter.getFaces().size() > 1) {
                if (myCloudPhotoLay.getVisibility() == View.VISIBLE) {
                    showCloudPhotoGuide();
                }
                myCloudPhotoLay.setVisibility(View.VISIBLE);
            }

            updateGoShop(currentFacePath);
            updateMultFace(currentFacePath);
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("_user_id", getUserId());
                SensorsUtil.trackEventWithProject("prevImage", map);//上一张
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * ShowCaseManager decides by id whether this guide still needs showing. The inflated hint is
     * moved to the left edge with a 44 dp margin and placed below the entry's first child. The
     * background colour is fully transparent.
     */
    private void showCloudPhotoGuide() {
        if (ShowCaseManager.getInstance(activity).shouldShow("SC_ID_CLOUDPHOTOS_GUIDE")) {
            View sv = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.showcase_videodetail_zan, null, false);
            ImageView iv = sv.findViewById(R.id.scDClickIMG);
            iv.setImageResource(R.drawable.guide_go_mycloudphoto);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = PixUtils.dp2px(44);
            iv.setLayoutParams(lp);

            cloudPhotoGuide = new ShowCaseView.Builder(activity)
                    .setLayoutController(new LayoutController(sv, Gravity.BOTTOM))
                    .setShape(new RectangleShape())
                    .setBackgroundColor("#00000000")
                    .build(myCloudPhotoLay.getChildAt(0));
            cloudPhotoGuide.setOnTouchHide(false);
            cloudPhotoGuide.show(activity, "SC_ID_CLOUDPHOTOS_GUIDE", 1, 6000);
        }
    }

    /**
     * The progress dialog is shown first and dismissed on every path: no face, a face without
     * style_id, an exception, a generation error, or success. The generated bitmap is recycled
     * after it is written to the media store.
     */
    protected void saveFace() {
        final Dialog progress = DialogUtil.showLoadingDialog(activity, "正在生成图片");
        final Face curFace = presenter.getFace(currentFacePath);
        if (curFace != null) {
            try {
                if (curFace.style_id != null) {
                    FaceStyle faceStyle = presenter.getStyleById(curFace.style_id);
                    String title = faceStyle != null ? faceStyle.share_title : null;
                    FaceShareHelper.generateFacePic(activity, title, currentFacePath, new FaceShareHelper.OnGenFacePicCallback() {
                        @Override
                        public void onPicGenerated(Bitmap bitmap, FaceShareConfig config) {
                            MediaStoreUtil.saveBitmap(activity.getApplicationContext(), bitmap);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            ToastUtil.show("保存成功");
                            progress.dismiss();
                            if (presenter.getFaces() != null && presenter.getFaces().size() >= 2) {
                                showHistoryGuide(false);
                            }
                            presenter.reportFaceHistory(curFace, "save");
                        }

                        @Override
                        public void onPicError(String error) {
                            ToastUtil.show("保存失败");
                            progress.dismiss();
                        }
                    });

                    // The save event is tracked as soon as generation starts, before the callback
                    // reports success or failure.
                    reportSave(curFace, faceStyle);
                } else {
                    progress.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                progress.dismiss();
            }
        } else {
            progress.dismiss();
        }
    }

    /**
     * style_id and isPay are added only when a style was found, and cate_id and model_id only when
     * the face has them.
     */
    private void reportSave(Face curFace, FaceStyle curStyle) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("_user_id", getUserId());
        if (curFace != null && curFace.project_id != null) {
            map.put("cate_id", curFace.project_id);
        }
        if (curStyle != null && curStyle.style_id != null) {
            map.put("style_id", curStyle.style_id);
        }
        if (curFace != null && curFace.model_id != null) {
            map.put("model_id", curFace.model_id);
        }
        if (curStyle != null && curStyle.style_id != null) {
            map.put("isPay", curStyle.payed == 1);
        }
        SensorsUtil.trackEventWithProject("save", map);//保存
    }

    /**
     * Separate ids for share and save let each guide be shown on its own. The circle around
     * ivLastFace has a radius of half its height.
     */
    private void showHistoryGuide(boolean isShare) {
        String key = isShare ? "SC_ID_HIS_CLOUDPHOTOS_GUIDE_SHARE" : "SC_ID_HIS_CLOUDPHOTOS_GUIDE_SAVE";
        if (ShowCaseManager.getInstance(activity).shouldShow(key, 1)) {
            View sv = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.showcase_videodetail_zan, null, false);
            ImageView iv = sv.findViewById(R.id.scDClickIMG);
            iv.setImageResource(isShare ? R.drawable.guide_cloudphotohis_share : R.drawable.guide_cloudphotohis_download);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.bottomMargin = PixUtils.dp2px(8);
            iv.setLayoutParams(lp);

            historyGuide = new ShowCaseView.Builder(activity)
                    .setLayoutController(new LayoutController(sv, Gravity.TOP))
                    .setShape(new CircleShape(activity, ivLastFace.getHeight() / 2))
                    .setBackgroundColor("#00000000")
                    .build(ivLastFace);
            historyGuide.setOnTouchHide(false);
            historyGuide.show(activity, key, 1, 6000);
        }
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        try {
            if (isGoldInsufficient()) {
                if (presenter.isGoldUnset()) {
                    ToastUtil.show("数据加载中，请稍后再试...");
                } else {
                    openShareTask();
                }
            } else {
                openCameraPicker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册
     */
    protected void pickPhoto() {
        try {
            if (isGoldInsufficient()) {
                if (presenter.isGoldUnset()) {
                    ToastUtil.show("数据加载中，请稍后再试...");
                } else {
                    openShareTask();
                }
            } else {
                openAlbumPicker();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * imageUrl is always set; when no Face matches, the params hold only that. Otherwise it also
     * writes currentFacePath into the face's img_local_path, and uses styleId "0" when the face's
     * style is not in the presenter.
     */
    private FaceShareHelper.ShareParams buildShareParams() {
        FaceShareHelper.ShareParams params = new FaceShareHelper.ShareParams();
        params.imageUrl = currentFacePath;
        Face curFace = presenter.getFace(currentFacePath);
        if (curFace == null) return params;
        curFace.img_local_path = currentFacePath;
        FaceStyle curStyle = presenter.getStyleById(curFace.style_id);
        if (curStyle != null) {
            params.styleId = curStyle.style_id;
            params.title = curStyle.share_title;//分享文字
        } else {
            params.styleId = "0";
        }
        params.shareImageUrl = curFace.img_url;
        params.modelId = curFace.model_id;
        params.cateId = curFace.project_id;

        List<Face> faces = new ArrayList<>();
        faces.add(curFace);
        params.faces = faces;
        return params;
    }

    /**
     * Pairs with showStylePicker, which turned refresh off.
     */
    private void closeStylePicker() {
        hideStyleDialog();
        tabFragment.setRefreshEnabled(true);
    }

    /**
     * 打开相册
     */
    private void openAlbumPicker() {
        Matisse.from(activity)
                .choose(MimeType.ofAll())
                .showSingleMediaType(true)
                .originalEnable(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .restrictOrientation(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))// 自定义缩略图 尺寸
                .maxSelectable(1)// 图片选择的张数
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66);
    }

    /**
     * Request code 65, opening the camera first. The multi-face frame click also uses it, and a
     * cancelled 65 result clears the loading flag that click set.
     */
    public void openCameraPicker() {
        Matisse.from(activity)
                .choose(MimeType.ofAll())
                .countable(false)
                .capture(true)
                .originalEnable(true)
                .openCameraFirst(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .restrictOrientation(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .maxSelectable(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(65);
    }

    /**
     * Reads the user info on every call and stores the uid in cachedUserId; getUserInfo2 must not
     * return null here.
     */
    private String getUserId() {
        cachedUserId = UserDataManager.getUserInfo2().getFaceUid();
        return cachedUserId;
    }

    /**
     * An empty theme, or one equal to the saved theme id, sends no request.
     */
    public void loadFacesByTheme(String theme) {
        if (!TextUtils.isEmpty(theme) && !theme.equals(SaveFaceUtm.getFaceUtm())) {
            presenter.applyUtm(theme);
        }
    }

    /**
     * When the presenter's suit is 1, edit mode is dropped back to home before the theme is drawn.
     * On the home screen seven images are downloaded in a fixed order: background, title, banner,
     * album button and its pressed state, camera button and its pressed state. applyBannerPics
     * reads them by these positions.
     */
    @Override
    public void onUtmLoaded(UtmBean utmBean) {
        if (presenter.getSuit() == 1) {
            if (isEditMode()) {
                resetToHome();
            }
        }

        if (!isEditMode()) {
            bannerIMG.setVisibility(View.VISIBLE);
            String[] picUrls = new String[]{utmBean.background, utmBean.title_img, utmBean.banner_img, utmBean.album_btn, utmBean.album_btn_hover,
                    utmBean.camera_btn, utmBean.camera_btn_hover};
            downloadBannerPics(picUrls);
        } else {
            bannerIMGLay.setVisibility(View.GONE);
        }
    }

    /**
     * Cursor into the URL array, shared by the download chain; onPicDownloaded resets it to 0
     * after the last file.
     */
    int downloadIndex;

    /**
     * Downloads one file at a time: each callback starts the next download, so only one request is
     * open. The name is the MD5 of the URL plus ".png", so a URL always maps to the same file.
     */
    private void downloadBannerPics(final String[] picUrls) {
        String saveDir = AppConstant.faceDir;
        String fileName = EncryptUtil.md5(picUrls[downloadIndex]) + ".png";
        DownloadRequestParams params = new DownloadRequestParams(picUrls[downloadIndex], saveDir + File.separator, fileName, "image/*");
        FANOkHtppWrapper.download(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, File file, Map<String, Object> extraParams) {
                super.onSuccess(code, file, extraParams);
                LogUtil.debug("downloadUtmPics", "cur indexDLUtmPic=" + downloadIndex + "Cur picUrl: " + picUrls[downloadIndex]);
                onPicDownloaded(file, picUrls);
            }

            @Override
            public void onFailure(String errorMsg, int errorNo) {
                onPicDownloaded(null, picUrls);
            }
        });
    }

    /**
     * Replaces each URL with its local path, or "" when the download failed, then moves on.
     * Example: of 7 URLs, if the third fails, picUrls[2] becomes "" and the banner falls back to
     * its error drawable.
     */
    private void onPicDownloaded(File file, String[] picUrls) {
        picUrls[downloadIndex] = file == null ? "" : file.getPath();
        downloadIndex++;
        if (downloadIndex < picUrls.length) {
            downloadBannerPics(picUrls);
        } else {
            downloadIndex = 0;
            applyBannerPics(picUrls);
        }
    }

    /**
     * Saves the current theme id as the applied one, and shows the home icon for any theme other
     * than "APP00". Called with downloaded paths, or with the comma-split preference value, whose
     * trailing empty parts String.split drops; the length checks cover that shorter array.
     */
    private void applyBannerPics(String[] picUrls) {
        SaveFaceUtm.setFaceUtm(currentThemeId);
        setBackIcon(!"APP00".equals(SaveFaceUtm.getFaceUtm()));

        if (isEditMode() == false) {
            loadBackground(savedBgPath);
        }
        String paizhaoBtn = picUrls.length > 1 ? picUrls[1] : "";
        GlideApp.with(activity).asBitmap().load(paizhaoBtn).placeholder(R.drawable.face_paizhao_tip).error(R.drawable.face_paizhao_tip).into(paizhaoTipIMG);
        String bannerBtn = picUrls.length > 2 ? picUrls[2] : "";
        GlideApp.with(activity).asBitmap().load(bannerBtn).error(R.drawable.face_banner_def).into(bannerIMG);

        String icon1 = "", icon2 = "";
        // Each button's custom icons are used only when both the normal and the pressed image
        // exist; otherwise both fall back to the bundled pair.
        if (picUrls.length >= 5 && !TextUtils.isEmpty(picUrls[3]) && !TextUtils.isEmpty(picUrls[4])) {
            //上传图标, 上传图标点击
            icon1 = picUrls[3];
            icon2 = picUrls[4];
            ivPic.setImageDrawable(createIconStateListFromPath(icon1, icon2));
        } else {
            ivPic.setImageDrawable(createIconStateList(R.drawable.face_album, R.drawable.face_album_pressed));
        }

        if (picUrls.length >= 7 && !TextUtils.isEmpty(picUrls[5]) && !TextUtils.isEmpty(picUrls[6])) {
            icon1 = picUrls[5];
            icon2 = picUrls[6];
            ivCamera.setImageDrawable(createIconStateListFromPath(icon1, icon2));
        } else {
            ivCamera.setImageDrawable(createIconStateList(R.drawable.face_shootphoto, R.drawable.face_shootphoto_pressed));
        }
    }

    /**
     * The pressed state is added first because StateListDrawable uses the first matching entry,
     * and the empty state set matches every state.
     */
    private StateListDrawable createIconStateList(int id1, int id2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, BitmapUtils.toDrawable(activity.getBaseContext(), BitmapUtils.decodeResource(activity, id2, 0, 0)));
        stateListDrawable.addState(new int[]{}, BitmapUtils.toDrawable(activity.getBaseContext(), BitmapUtils.decodeResource(activity, id1, 0, 0)));
        return stateListDrawable;
    }

    private StateListDrawable createIconStateListFromPath(String icon1, String icon2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, BitmapUtils.toDrawable(activity.getBaseContext(), BitmapUtils.decodeFile(icon2, 0, 0)));
        stateListDrawable.addState(new int[]{}, BitmapUtils.toDrawable(activity.getBaseContext(), BitmapUtils.decodeFile(icon1, 0, 0)));
        return stateListDrawable;
    }

    /**
     * Only the "collect" action gets a toast; other report results are ignored.
     */
    @Override
    public void onReportResult(boolean success, String action) {
        if ("collect".equals(action)) {
            if (success) {
                ToastUtil.show("收藏成功，照片已保存到她拍在线相册");
            } else {
                ToastUtil.show("收藏失败");
            }
        }
    }

    private boolean isEditMode() {
        return editMode != 0;
    }

    /**
     * EventBus delivers picker results on the main thread. A camera result (65) that is not OK
     * clears the loading flag set by a face-frame tap. Only OK results for 65 or 66 are processed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(SelectPicEvent event) {
        int requestCode = event.requestCode;
        int resultCode = event.resultCode;
        Intent data = event.data;
        if (requestCode == 65 && resultCode != Activity.RESULT_OK) {
            loading = false;
        }
        if ((requestCode == 66 || requestCode == 65)
                && resultCode == Activity.RESULT_OK) {
            onPicSelected(requestCode, data);
            tabFragment.scrollToTop();
        }
    }

    /**
     * Only the first picked path is used. Invalid images stop here with a toast. A photo equal to
     * the last used one switches pickType to "3". The photo is compressed to a JPEG (size argument
     * 720, quality 90) under a name derived from its path and size before any branch runs.
     */
    protected void onPicSelected(int requestCode, Intent data) {
        fromTabLaunch = false;
        List<String> selectResult = Matisse.obtainPathResult(data);
        LogUtil.debug(TAG, "------onSelectPicOk ->:" + selectResult);
        if (selectResult != null && selectResult.size() > 0) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(selectResult.get(0));
            if (BitmapUtils.isInvalidImage(info.getPhotoPath())) {
                ToastUtil.show("无效图片，请重新选择");
                return;
            }

            HashMap<String,Object> map = new HashMap<>();
            map.put("_user_id", getUserId());
            map.put("type", requestCode == 66 ? "2" : "1");
            SensorsUtil.trackEventWithProject("select_photo", map);
            selectedPicPath = info.getPhotoPath();
            if (selectedPicPath.equals(UserDataManager.getRecentChangeFacePhoto())) {
                pickType = "3";
                //历史照片3
                SensorsUtil.trackButtonClick("选择照片", "使用历史照片");
            }
            String compressedPathRoot = buildCompressedPath(selectedPicPath);
            String compressedPath = compressedPathRoot + ".jpg";
            BitmapUtils.compressToFile(selectedPicPath, 720, Bitmap.CompressFormat.JPEG, 90, compressedPath);
            compressedPicPath = compressedPath;

            // A multi-face merge skips the gold check. Otherwise, with no gold, the user gets the
            // wait toast or the share task instead of a generation.
            if (isGoldInsufficient() && !multFaceSelected) {
                if (presenter.isGoldUnset()) {
                    ToastUtil.show("数据加载中，请稍后再试...");
                } else {
                    openShareTask();
                }
            } else if (!StringUtil.isEmpty(selectedStyleId) && !selectedStyleId.equals("0")
                    && (presenter.getSuit() == 1)
                    && presenter.hasStyle(selectedStyleId)
                    && (presenter.getStyleById(selectedStyleId).purchased == 1)) {
                FaceStylePicsActivity.start(activity, presenter.getStyleById(selectedStyleId), selectedPicPath, compressedPath, true);
            } else {
                //以下是选照片之后
                showLoadingState("正在生成...", false);
                // The picker's extra forces the normal path even after a re-pick from the collect
                // dialog.
                boolean ispaisang = data.getBooleanExtra("ISPAISANMESTYLE", false);
                if (ispaisang == true) {
                    pickStyleMode = false;
                }
                String faceStyleId = null;
                String modelId = null;
                // In re-pick mode the new photo takes the current face's model and the used style.
                // A face whose multi is not "1" also sets multFaceSelected, but the merge branch
                // below still needs a multFaceId.
                if (pickStyleMode) {
                    Face curFace = presenter.getFace(currentFacePath);
                    modelId = curFace.model_id;
                    faceStyleId = presenter.getUsedStyle().style_id;

                    if (!"1".equals(curFace.multi)) {
                        multFaceSelected = true;
                    }
                } else {
                    modelId = data.getStringExtra("KEY_PAISANMESTYLE_ID");
                }
                // Builds a new face unless a specific face was chosen. A selected style, outside
                // re-pick mode, is sent with the suit as text; otherwise faceStyleId stays null
                // outside re-pick mode and the suit is empty.
                if (!multFaceSelected || TextUtils.isEmpty(multFaceId)) {//无脸部选择
                    if (!StringUtil.isEmpty(selectedStyleId) && !selectedStyleId.equals("0") && !pickStyleMode) {
                        presenter.addFaceImage(compressedPath, selectedStyleId, modelId,
                                pickStyleMode, String.valueOf(presenter.getSuit()));
                    } else {
                        presenter.setForceDefaultStyle(ispaisang);
                        presenter.addFaceImage(compressedPath, faceStyleId, modelId, pickStyleMode, "");
                    }
                } else {
                    // Merge path: the chosen face is taken out of the existing merge_infos JSON,
                    // or, when there is none, a map is built from the face coordinates. A JSON
                    // error leaves mergeInfo null and the merge still runs. multFaceSelected is
                    // reset afterwards.
                    hideMultFaceFrame();
                    Face curFace = presenter.getFace(currentFacePath);
                    String mergeInfo = null;
                    if (curFace != null && curFace.merge_infos != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(curFace.merge_infos);
                            jsonObject.remove(multFaceId);
                            mergeInfo = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        List<Face.FaceCoordinates> coordinates = FacePresenter.getCoordinates(curFace);
                        if (coordinates != null && coordinates.size() > 0) {
                            mergeInfo = buildMergeInfo(curFace, coordinates);
                        }
                    }
                    LogUtil.info(TAG, "mergeInfo=" + mergeInfo);
                    presenter.mergeFace(currentFacePath, compressedPath, curFace.style_id, curFace.model_id, "", multFaceId, mergeInfo);
                    multFaceSelected = false;
                }
            }
        }
    }

    /**
     * Maps every face id except multFaceId to the current image name. Example: faces A, B and C
     * with multFaceId B and img_name n gives {"A":"n","C":"n"}; no other faces give "{}". The
     * passed list is changed, because the chosen entry is removed before the loop.
     */
    private String buildMergeInfo(Face curFace, List<Face.FaceCoordinates> coordinates) {
        String mergeInfo = "{";
        int the_one = -1;
        for (int i = 0; i < coordinates.size(); i++) {
            String faceId = coordinates.get(i).getFaceId();
            if (TextUtils.equals(multFaceId, faceId)) {
                the_one = i;
                break;
            }
        }
        if (the_one != -1) {
            coordinates.remove(the_one);
        }
        for (int i = 0; i < coordinates.size(); i++) {
            String faceId = coordinates.get(i).getFaceId();
            if (!TextUtils.equals(multFaceId, faceId)) {
                mergeInfo += "\"" + faceId + "\":\"" + curFace.img_name + "\"";
                if (i != coordinates.size() - 1) {
                    mergeInfo += ",";
                }
            }
        }
        mergeInfo += "}";
        return mergeInfo;
    }

    /**
     * 用路径和文件大小的摘要作为图片名称
     */
    private String buildCompressedPath(String imgPath) {
        long size = new File(imgPath).length();
        String input = imgPath + size;
        String md5 = EncryptUtil.md5(input);
        String path = AppConstant.postTextImagesComposDir + File.separator + md5;
        FileUtils.createFile(path);
        return path;
    }

    /**
     * The login tip stays hidden for a logged-in user and shows for a logged-out one only on the
     * home screen. From a tab launch, the tab's image paths are handed to the presenter.
     */
    @Override
    public void onLoginSuccess() {
        LogUtil.debug(TAG, "-------onLoginSuccess--------");
        boolean logined = UserDataManager.isLogin(null);
        if (logined) {
            layoutBeanTip.setVisibility(View.GONE);
        } else {
            layoutBeanTip.setVisibility(editMode == 0 ? View.VISIBLE : View.GONE);//未登录状态
        }
        refreshBeanView();
        updateBeanNum(presenter.getGold2() + "");
        presenter.requestFirstUsing();
        presenter.loadFaceStyles();
        if (MainTabManager.isFromTabLaunch()) {
            fromTabLaunch = true;
            presenter.setImagePaths(MainTabManager.getImagePaths());
        }
    }

    /**
     * With the full style list in place, the go-shop button is checked again, since it depends on
     * the style's ctg.
     */
    @Override
    public void onAllStylesLoaded(List<FaceStyle> faceStyles) {
        if (styleDialog != null) {
            styleDialog.setAllStyles(faceStyles);
            updateGoShop(currentFacePath);
        }
    }

    /**
     * On the first call only, cached theme images saved as a comma-joined preference are applied
     * directly; when there are none, the saved theme id is requested again.
     */
    @Override
    public void onPackStylesLoaded(List<FaceStyle> payFaceStyles) {
        if (firstLoad) {
            String theme = SharedPreWrapper.getInstance().getString("SP_KEY_FACE_THEME_IMG", "");
            if (!TextUtils.isEmpty(theme)) {
                applyBannerPics(theme.split(","));
            } else {
                presenter.applyUtm(SaveFaceUtm.getFaceUtm());
            }
            firstLoad = false;
        }

        if (styleDialog != null) {
            styleDialog.setPackStyles(payFaceStyles);
        }
    }

    /**
     * Shows "n new effects" only for a positive count.
     */
    @Override
    public void onNewTemplateCount(int num) {
        if (num > 0) {
            newTemplateTv.setText(num + "个新特效");
            newTemplateTv.setVisibility(View.VISIBLE);
        } else {
            newTemplateTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no Face matches the current path.
     */
    OnClickListenerWrapper goShopListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            Face cFace = presenter.getFace(currentFacePath);
            if (cFace != null)
                MainPageController.openPageFromJson(activity, cFace.link_tapai);
        }
    };

    /**
     * Starts from the presenter's used style. When that is "0", the current face's own style is
     * tried, and the used style is the fallback if that is missing. The shop button shows only in
     * edit mode for a style whose ctg is "3".
     */
    private void updateGoShop(String currentFacePath) {
        FaceStyle curStyle = presenter.getUsedStyle();
        if ("0".equals(curStyle.style_id)) {
            Face curFace = presenter.getFace(currentFacePath);
            if (curFace != null) {
                curStyle = presenter.getStyleById(curFace.style_id);
            }
        }

        if (curStyle == null) {
            curStyle = presenter.getUsedStyle();
        }

        if (isEditMode() && "3".equals(curStyle.ctg)) {
            showGoShop();
            goShopIMG.setOnClickListener(goShopListener);
        } else {
            goShopIMG.setVisibility(View.GONE);
        }
    }

    /**
     * The multi-face button shows in edit mode for a face whose multi is not "1". Any open frames
     * are always cleared so they never belong to an older image.
     */
    private void updateMultFace(String currentFacePath) {
        Face curFace = presenter.getFace(currentFacePath);
        if (isEditMode() && curFace != null && !"1".equals(curFace.multi)) {
            multFaceChangeBtn.setVisibility(View.VISIBLE);
            // 多人脸显示
            showMultFaceGuide();
        } else {
            multFaceChangeBtn.setVisibility(View.GONE);
        }
        hideMultFaceFrame();
    }

    /**
     * Shows the guide only while the stored count under this key is below 3; the same key is
     * passed to show.
     */
    private void showMultFaceGuide() {
        int count = SharedPreWrapper.getInstance().getInt("SP_KEY_MULT_FACE_CHANGE_COUNT", 0);
        if (count < 3) {
            View sv = LayoutInflater.from(activity).inflate(R.layout.showcase_videodetail_zan, null, false);
            ImageView iv = sv.findViewById(R.id.scDClickIMG);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = AutoSizeUtils.mm2px(activity, 166);
            iv.setLayoutParams(lp);
            iv.setImageResource(R.drawable.face_multface_guide);

            multFaceGuide = new ShowCaseView.Builder(activity)
                    .setLayoutController(new LayoutController(sv, Gravity.LEFT))
                    .setShape(new RectangleShape())
                    .setBackgroundColor("#00000000")
                    .build(multFaceChangeBtn);
            multFaceGuide.setOnTouchHide(false);
            multFaceGuide.show(activity, "SP_KEY_MULT_FACE_CHANGE_COUNT", 3, 6000);
        }
    }

    /**
     * The icon is the used style's cooperate_icon, with the preview drawable as placeholder and
     * error image.
     */
    private void showGoShop() {
        goShopIMG.setVisibility(View.VISIBLE);
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(this.goShopIMG, presenter.getUsedStyle().cooperate_icon).crossFade(true).placeholder(R.drawable.shop_facestyle_preview).error(R.drawable.shop_facestyle_preview).build());
    }

    /**
     * Shows the balance minus one, floored at 0, right away; a balance of 0 shows 0, not -1. The
     * "-1" label then fades while sliding 30 dp down over one second.
     */
    private void animateBeanDecrease() {
        int beans = presenter.getGold2() - 1;
        beans = beans < 0 ? 0 : beans;
        String sf = StringUtil.formatCount((long) beans);
        ivBean.setText(sf);
        tvBeanAnima.setText("-1");
        tvBeanAnima.setAlpha(1.0f);
        tvBeanAnima.setY(0);
        tvBeanAnima.animate()
                .alpha(0)
                .translationY(PixUtils.dp2px(30))
                .setDuration(1000)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    /**
     * Bobs the view up 10 dp and back with no end. It stops only through clearAnimation, which
     * goLastFace, showStylePicker and setEditMode(0) call.
     */
    private void shakeView(View v) {
        int distance = -PixUtils.dp2px(10);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, distance);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);
    }

    /**
     * The "+count" label starts 30 dp lower and fades as it rises to 0 over one second. done runs
     * from both the end and the cancel callbacks, so the final balance is written either way.
     */
    private void animateBeanGain(String count, final Runnable done) {
        tvBeanAnima.setText("+" + count);
        tvBeanAnima.setAlpha(1.0f);
        tvBeanAnima.setY(PixUtils.dp2px(30));
        tvBeanAnima.animate()
                .alpha(0)
                .translationY(0)
                .setDuration(1000)
                .setInterpolator(new LinearInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        done.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        done.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * The first image switches the screen into edit mode. An empty path means the result is still
     * being generated, so the loading overlay is shown. Gold is charged only for a fresh pick: not
     * in re-pick mode, not from a tab launch, and not for users with valid gold. Exceptions are
     * only printed.
     */
    @Override
    public void onFaceImageLoaded(String imagePath) {
        try {
            if (editMode == 0) {
                setEditMode(1);
            }
            updateBeanTip(null);

            if (TextUtils.isEmpty(imagePath)) {
                showLoadingState("正在生成...", false);
            } else {
                currentFacePath = imagePath;
                hideLoading();//隐藏加载中
                loadBackground(imagePath);//加载背景
                closeStylePicker();
                updateGoShop(currentFacePath);
                updateMultFace(currentFacePath);

                UserDataManager.saveRecentChangeFacePhoto(selectedPicPath);
                if (!pickStyleMode && !fromTabLaunch && !presenter.isGoldValid()) {
                    presenter.consumeGold(imagePath);
                    animateBeanDecrease();
                }

                // Step-back is enabled only when hasHistoryFaces says there is an earlier face.
                if (hasHistoryFaces()) {
                    ivLastFace.setSelected(true);
                    ivLastFace.setVisibility(View.VISIBLE);
                }
                showHistoryTip();
                showChangeStyleTip();

                // Style "0", or a paid style that is not purchased, keeps the generic label;
                // otherwise the style's project name is shown.
                if (presenter.getUsedStyle() != null && "0".equals(presenter.getUsedStyle().style_id)) {
                    tvFengge.setText("选拍照风格");
                    hasStyleSelected = false;
                } else {
                    if (presenter.getUsedStyle() != null && presenter.getUsedStyle().payed == 1 && presenter.getUsedStyle().purchased == 0) {
                        //付费风格并且未购买
                        tvFengge.setText("选拍照风格");
                    } else if (presenter.getUsedStyle() != null) {
                        tvFengge.setText(presenter.getUsedStyle().project_name);
                    }
                    hasStyleSelected = true;
                }
                reportChangeFace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when there is more than one face and the current index is -1 or above 0. Example: 3
     * faces with index 0 gives false, and index 2 gives true.
     */
    private boolean hasHistoryFaces() {
        return (presenter.getFaces().size() > 1) && (presenter.getCurrentIndex() == -1 || presenter.getCurrentIndex() > 0);
    }

    /**
     * Tracked only when the current face has a style_id. The uploaded file name comes from the
     * presenter's current face, not from the face looked up by path.
     */
    private void reportChangeFace() {
        HashMap<String,Object> map = new HashMap<>();
        Face curFace = presenter.getFace(currentFacePath);
        if (curFace != null && curFace.style_id != null) {
            FaceStyle curStyle = presenter.getStyleById(curFace.style_id);
            if (curStyle != null) {
                map.put("style_id", curStyle.style_id);
            }
            map.put("_user_id", getUserId());
            map.put("cate_id", curFace.project_id);
            map.put("model_id", curFace.model_id);
            map.put("upload_file_name", presenter.getCurrentFace().img_name);
            map.put("changed_img", curFace.img_url);
            if (curStyle != null) {
                map.put("isPay", curStyle.payed == 1);
            }
            SensorsUtil.trackEventWithProject("change_face", map);//"发起换脸"
        }
    }

    /**
     * Shows an image without charging gold or touching the loading state. Edit mode is turned on
     * only for a tab launch.
     */
    @Override
    public void showFaceImage(String imagePath) {
        try {
            if (MainTabManager.isFromTabLaunch()) {
                setEditMode(1);
            }
            currentFacePath = imagePath;
            loadBackground(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 is the home screen; any other value is edit mode. This class only ever sets 0 or 1.
     */
    private int editMode = 0;

    public int getEditMode() {
        return editMode;
    }

    /**
     * The new mode is also stored in MainTabManager so a tab launch can restore it. updateVipTask
     * and updateMultFace run before currentFacePath is cleared. Mode 0 hides every edit control
     * and redraws savedBgPath; other modes show the edit controls and the shop button for a ctg
     * "3" style.
     */
    public void setEditMode(int mode) {
        editMode = mode;
        updateVipTask();
        updateMultFace(currentFacePath);
        MainTabManager.setFaceMode(editMode);
        if (mode == 0) {
            currentFacePath = "";//当前拍照
            hideMultFaceFrame();
            tvFengge.setText("选拍照风格");
            hideLastFaceButton();
            ivHelp.setVisibility(View.VISIBLE);
            ivBack.setVisibility(TextUtils.isEmpty(savedBgPath) ? View.GONE : View.VISIBLE);//自定义背景
            layoutSelectPic.setVisibility(View.VISIBLE);
            bannerIMGLay.setVisibility(View.VISIBLE);
            layoutChange.setVisibility(View.GONE);
            ivBgA.setVisibility(View.VISIBLE);
            ivBgB.setVisibility(View.GONE);
            ivTipHistoryFace.clearAnimation();
            ivTipHistoryFace.setVisibility(View.GONE);
            ivTipChangeStyle.clearAnimation();
            ivTipChangeStyle.setVisibility(View.GONE);
            myCloudPhotoLay.setVisibility(View.GONE);
            goShopIMG.setVisibility(View.GONE);
            goMakeMovieIMG.setVisibility(View.GONE);
            loadBackground(savedBgPath);//还原背景
        } else {
            ivHelp.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            layoutSelectPic.setVisibility(View.GONE);
            bannerIMGLay.setVisibility(View.GONE);
            layoutChange.setVisibility(View.VISIBLE);
            ivBgA.setVisibility(View.GONE);
            ivBgB.setVisibility(View.VISIBLE);
            layoutBeanTip.setVisibility(View.GONE);
            goMakeMovieIMG.setVisibility(View.VISIBLE);
            if ("3".equals(presenter.getUsedStyle().ctg)) {
                showGoShop();
            } else {
                goShopIMG.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true shows the home icon, false the default back icon.
     */
    private void setBackIcon(boolean showHome) {
        if (showHome) {
            ivBack.setImageResource(R.drawable.face_home);
        } else {
            ivBack.setImageResource(R.drawable.bank_hone);
        }
    }

    /**
     * Does nothing while already loading. alertCommError picks the Lottie overlay (true) over the
     * plain state view (false).
     */
    public void showLoadingState(String tip, boolean alertCommError) {
        if (loading) return;
        hideStateView();
        if (alertCommError) {
            showLottieLoading(tip);
        } else {
            showLoading();
        }
    }

    /**
     * After 5 seconds a tap can close the overlay. Example: a tap at 3 s does nothing; a tap at 6
     * s hides it and clears loading.
     */
    public void showLoading() {
        loading = true;
        loadingStartTime = System.currentTimeMillis();
        showStateView();
        viewLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 超过5秒后允许点击关闭
                if (System.currentTimeMillis() - loadingStartTime > 5 * 1000) {
                    viewLoading.setVisibility(View.GONE);
                    loading = false;
                }
            }
        });
    }

    /**
     * The tip replaces the text only when non-empty. A tap closes the overlay after 5 seconds, the
     * same way as showLoading.
     */
    @Override
    public void showLottieLoading(String tip) {
        loading = true;
        hideStateView();
        layoutLoading.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        if (!TextUtils.isEmpty(tip)) tvLoadingTip.setText(tip);
        loadingStartTime = System.currentTimeMillis();
        layoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 超过5秒后允许点击关闭
                if (System.currentTimeMillis() - loadingStartTime > 5 * 1000) {
                    layoutLoading.setVisibility(View.INVISIBLE);
                    loading = false;
                }
            }
        });
    }

    /**
     * Clears both overlays and the loading flag.
     */
    @Override
    public void hideLoading() {
        loading = false;
        lottieAnimationView.cancelAnimation();
        layoutLoading.setVisibility(View.INVISIBLE);

        hideStateView();
    }

    /**
     * Users with valid gold see the VIP badge. Code 201 (already signed in) only updates the
     * count. A new sign-in is marked pending and shows the reward dialog when this tab is in front
     * on tab "13"; otherwise the count is updated at once.
     */
    @Override
    public void onSignInSuccess(GoldBean bean, final int code) {
        LogUtil.debug(TAG, "-------signInSuccess--------");
        updateVipTask();
        if (presenter.isGoldValid()) {
            showVipView(bean);
        } else {
            layoutBean.setVisibility(View.VISIBLE);
            vipLay.setVisibility(View.GONE);
            if (code == 201) {// 已签到
                updateBeanNum(presenter.getGold2() + "");
            } else {
                pendingSignInReward = true;
                if (inTaskTab && MainTabManager.getCurrentTab().equals("13")) {
                    showSignInRewardDialog();
                } else {
                    updateBeanNum(presenter.getGold2() + "");
                }
            }
        }
    }

    /**
     * Shows the balance minus the daily reward so the "+n" animation appears to add it. Example:
     * balance 25 and first_using "5" show 20, and tapping the button animates "+5" and then shows
     * 25. parseInt throws if first_using is not numeric. The flag is cleared only after the dialog
     * is shown.
     */
    private void showSignInRewardDialog() {
        if (pendingSignInReward) {
            if (presenter != null && FacePresenter.getScoreRule() != null) {
                int beans = presenter.getGold2();
                beans -= Integer.parseInt(FacePresenter.getScoreRule().first_using);
                beans = beans < 0 ? 0 : beans;
                updateBeanNum(beans + "");
                final TPAlertDialog dialog = new TPAlertDialog(activity, R.style.TextDlgStyle);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("每日登录成功，奖励" + FacePresenter.getScoreRule().first_using + "金豆");
                dialog.setContent("登录后每天首次进入她face+广场，即可领取" +
                        "<font color='#FF5D7C'> " + FacePresenter.getScoreRule().first_using + " </font>金豆哦～");
                dialog.setButtonText("立即领取");
                dialog.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        animateBeanGain(FacePresenter.getScoreRule().first_using, new Runnable() {
                            @Override
                            public void run() {
                                updateBeanNum(presenter.getGold2() + "");
                            }
                        });
                    }
                });
                dialog.show();
                pendingSignInReward = false;
            }
        }
    }

    /**
     * The share task ("17") is tracked, and it animates the reward only when the response has
     * reward text and the user has no valid gold. Any other task type always animates the score
     * rule's share amount.
     */
    @Override
    public void onTaskDone(TaskDoneResp taskDoneResp) {
        if ("17".equals(taskDoneResp.getTaskType())) {//分享任务
            reportShare();
            if (!StringUtil.isEmpty(taskDoneResp.getData().getReward_desc()) &&
                    !presenter.isGoldValid()) {
                animateBeanGain(FacePresenter.getScoreRule().share, new Runnable() {
                    @Override
                    public void run() {
                        updateBeanNum(presenter.getGold2() + "");
                    }
                });
            }
        } else {
            animateBeanGain(FacePresenter.getScoreRule().share, new Runnable() {
                @Override
                public void run() {
                    updateBeanNum(presenter.getGold2() + "");
                }
            });
        }
    }

    /**
     * Loading is always hidden. Errors are shown only when alertCommError is true: code "400" gets
     * a dialog, other codes a toast, and no network a fixed network toast.
     */
    @Override
    public void onFaceError(String errorCode, String errorMsg, boolean alertCommError) {
        hideLoading();
        if (alertCommError) {
            if (NetworkUtil.isNetworkAvailable(activity.getBaseContext())) {
                if ("400".equals(errorCode)) {
                    DialogUtil.showErrorDialog(activity, errorCode, TextUtils.isEmpty(errorMsg) ? "未知错误，变脸失败" : errorMsg);
                } else {
                    ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "未知错误，变脸失败" : errorMsg);
                }
            } else {
                ToastUtil.show("网络异常，变脸失败");
            }
        }
    }

    /**
     * User info is loaded only after the score rule, so the bean and task views can read the rule.
     */
    @Override
    public void onGetRuleSuccess() {
        LogUtil.debug(TAG, "-------onGetRuleSuccess--------");
        loadUserInfo();
        shareReward = FacePresenter.getScoreRule().share;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Showing the overlay is posted to the main thread, while clearing the flag happens at once on
     * the caller's thread. A false value leaves the overlays visible.
     */
    @Override
    public void onLoadingChanged(final boolean loading) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    showLoadingState("正在生成...", false);
                }
            }
        });
        if (!loading) this.loading = false;
    }

    @Override
    public void hideLastFaceButton() {
        ivLastFace.setSelected(false);
        ivLastFace.setVisibility(View.GONE);
    }

    /**
     * Posted to the main thread so presenter callbacks can call it from any thread. The count is
     * formatted with StringUtil.formatCount.
     */
    @Override
    public void updateBeanNum(final String gold) {
        LogUtil.debug(TAG, "-------updateBeanNum--------");
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                String sf = StringUtil.formatCount((long) StringUtil.toInt(gold));
                updateBeanTip(null);
                ivBean.setText(sf);
            }
        });
    }

    /**
     * Needs the score rule with an incentive_video rule; otherwise the icon is hidden. The icon
     * shows only on the home screen and when the matching VIP or non-VIP flag is 1, and each
     * showing is tracked as an exposure.
     */
    private void updateVipTask() {
        if ((FacePresenter.getScoreRule() != null)
                && (FacePresenter.getScoreRule().getIncentive_video() != null)) {

            ScoreRule.AdTaskRule incentiveRL = FacePresenter.getScoreRule().getIncentive_video();
            if (presenter.isMonthlyGold()) {
                vipFuliTaskIMG.setImageResource(R.drawable.face_vip_fuli_task);
                if (editMode == 0 && incentiveRL.getVip_index_show() == 1) {
                    vipFuliTaskIMG.setVisibility(View.VISIBLE);
                    reportRewardExposure(true);
                } else {
                    vipFuliTaskIMG.setVisibility(View.GONE);
                }
            } else {
                vipFuliTaskIMG.setImageResource(R.drawable.face_novip_fuli_task);
                if (editMode == 0 && incentiveRL.getIndex_show() == 1) {
                    vipFuliTaskIMG.setVisibility(View.VISIBLE);
                    reportRewardExposure(false);
                } else {
                    vipFuliTaskIMG.setVisibility(View.GONE);
                }
            }
        } else {
            vipFuliTaskIMG.setVisibility(View.GONE);
        }
    }

    /**
     * The event carries whether the VIP or the gold variant was shown.
     */
    private void reportRewardExposure(boolean vip) {
        Map<String, Object> params = new HashMap<>();
        params.put("show_page", "她face+");
        params.put("activityName", vip ? "她face+会员激励" : "她face+金豆激励");
        SensorsUtil.trackEvent("rewardActivityEposure", params);
    }

    /**
     * A balance below 1 calls consumeGold for the current face and tracks a zero-gold event; the
     * count is updated in every case.
     */
    @Override
    public void onGoldUpdated(String gold) {
        int result = StringUtil.toInt(gold);
        if (result < 1) {
            presenter.consumeGold(currentFacePath);
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("_user_id", getUserId());
                SensorsUtil.trackEventWithProject("goldEqZero", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateBeanNum(gold);
    }

    /**
     * Only users without a face uid are forced to show 0.
     */
    @Override
    public void showZeroGold() {
        boolean logined = UserDataManager.hasFaceUid(null);
        if (!logined) {
            refreshBeanView();
            ivBean.setText("0");
        }
    }

    @Override
    public void showStateView() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStateView() {
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * Tip preference states: 0 never shown, 1 shown, 2 dismissed by goLastFace. At 0 the tip
     * appears once the history passes 15 faces and the state becomes 1. At 1 it is shown again
     * whenever it is hidden.
     */
    private void showHistoryTip() {
        int showTip = SharedPreWrapper.getInstance().getInt("KEY_TIP_BACK_HISTORY_INT", 0);
        if (showTip == 0) {
            if (presenter.getFaces().size() > 15) {
                ivTipHistoryFace.setVisibility(View.VISIBLE);
                shakeView(ivTipHistoryFace);
                SharedPreWrapper.getInstance().putInt("KEY_TIP_BACK_HISTORY_INT", 1);
                SharedPreWrapper.getInstance().commit();
            }
        } else if (showTip == 1 && ivTipHistoryFace.getVisibility() != View.VISIBLE) {
            ivTipHistoryFace.setVisibility(View.VISIBLE);
            shakeView(ivTipHistoryFace);
        }
    }

    /**
     * Same three states as the history tip, with a threshold of more than 3 faces; showStylePicker
     * writes 2.
     */
    private void showChangeStyleTip() {
        int showTip = SharedPreWrapper.getInstance().getInt("KEY_TIP_CHANG_STYLE_INT", 0);
        if (showTip == 0) {
            if (presenter.getFaces().size() > 3) {
                ivTipChangeStyle.setVisibility(View.VISIBLE);
                shakeView(ivTipChangeStyle);
                SharedPreWrapper.getInstance().putInt("KEY_TIP_CHANG_STYLE_INT", 1);
                SharedPreWrapper.getInstance().commit();
            }
        } else if (showTip == 1 && ivTipChangeStyle.getVisibility() != View.VISIBLE) {
            ivTipChangeStyle.setVisibility(View.VISIBLE);
            shakeView(ivTipChangeStyle);
        }
    }

    /**
     * The gold check comes first. On success the static selectedStyleId is updated, so later photo
     * picks use this style, and the Lottie overlay covers the style change.
     */
    @Override
    public void onStyleSelected(FaceStyle style) {
        if (isGoldInsufficient()) {
            if (presenter.isGoldUnset()) {
                ToastUtil.show("数据加载中，请稍后再试...");
            } else {
                openShareTask();
            }
        } else {
            fromTabLaunch = false;
            selectedStyleId = style.style_id;
            showLoadingState("风格生成中…", true);
            presenter.changeStyle(style);
            reportStyleChange(style);
        }
    }

    /**
     * Share task triggered by a lack of gold, on channel "2".
     */
    private void openShareTask() {
        FaceShareHelper.ShareParams params = buildShareParams();
        params.channel = "2";
        presenter.shareFace(activity, sourcePage, "0", params, shareListener);
    }

    /**
     * Valid gold never counts as short. Otherwise a balance of 0 or less is short; for example, 1
     * is enough and 0 is not.
     */
    private boolean isGoldInsufficient() {
        return !presenter.isGoldValid() && presenter.getGold2() <= 0;
    }

    /**
     * Shared by openGoldTask and openShareTask. Only users without valid gold report share task
     * "17"; shareSource then sets the tracked channel.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            //正常完成分享后，同步后台
            if (!presenter.isGoldValid()) {
                presenter.reportTaskDone("17");
            }
            if ("2".equals(shareSource)) {
                shareChannel = "2";
            } else if ("3".equals(shareSource)) {
                shareChannel = "3";
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            //分享失败
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };

    /**
     * Style "0" resets the button label and is tracked as "-1". The suit field records whether the
     * style came from the paid tab. Exceptions are only printed.
     */
    private void reportStyleChange(FaceStyle style) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            if (style.style_id != null) {
                if ("0".equals(style.style_id)) {
                    tvFengge.setText("选拍照风格");
                    map.put("style_id", "-1");
                } else {
                    tvFengge.setText(style.project_name);
                    map.put("style_id", style.style_id);
                }
            }
            map.put("isPay", style.payed == 1);
            map.put("suit", style.isPayStyleTab ? "1" : "0");
            map.put("_user_id", getUserId());
            SensorsUtil.trackEventWithProject("style", map);//风格切换
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing caches elsewhere sends an edit-mode screen back home through the back-button logic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingActivity.OnClearAppCachesEvent event) {
        //设置页面清除缓存 变脸页，回到主页
        if (isEditMode()) {
            onBackClick();
        }
    }

    public void onPause() {
        inTaskTab = false;
    }

    /**
     * 释放资源，注销事件
     */
    public void onDestroy() {
        inTaskTab = false;
        hideMultFaceFrame();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        System.gc();
    }

    /**
     * The score rule is reloaded only when the current tab is "13".
     */
    public void onResume() {
        inTaskTab = true;
        if ("13".equals(MainTabManager.getCurrentTab()))
            presenter.loadScoreRule();
    }

    /**
     * 隐藏所有的 ShowCaseView
     */
    public void hideShowCases() {
        if (multFaceGuide != null) {
            multFaceGuide.hide();
        }
        if (cloudPhotoGuide != null) {
            cloudPhotoGuide.hide();
        }
        if (historyGuide != null) {
            historyGuide.hide();
        }
    }

    //***********************飞入动画*****************************
    public void flyToTab(int[] startLocation) {
        // 创建执行动画的View
        final ImageView ivEffect = new ImageView(activity);
        ivEffect.setImageResource(R.drawable.face_collect_style);
        ivEffect.setScaleType(ImageView.ScaleType.MATRIX);
        ViewGroup rootView = ((ViewGroup) this.activity.getWindow().getDecorView()); //获取根视图
        rootView.addView(ivEffect); //把创建的view添加到根视图,以便显示

        final int center_points[] = new int[2];//获取中心点坐标
        tvFengge.getLocationInWindow(center_points);

        Point startPoint = new Point(startLocation[0], startLocation[1]);
        Point endPoint = new Point(center_points[0] + tvFengge.getWidth() / 2, center_points[1] + tvFengge.getHeight() / 2);
        // The control point sits 100 px right of the horizontal midpoint at the start height,
        // which bends the path. Example: start (100, 800) and end (500, 1800) give control (400,
        // 800).
        Point controlPoint = new Point((startPoint.x + endPoint.x) / 2 + 100, startPoint.y);
        BizierEvaluator2 evaluator = new BizierEvaluator2(controlPoint);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                ivEffect.setX(point.x - 100);
                ivEffect.setY(point.y - 120);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView());
                rootView.removeView(ivEffect);//把动画添加进去的view移除
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView());
                rootView.removeView(ivEffect);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator, boolean b) {

            }
        });
    }

    /**
     * Quadratic Bezier between the animator's start and end points around a fixed control point.
     */
    public class BizierEvaluator2 implements TypeEvaluator {
        private Point controlPoint;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluatePoint(fraction, (Point) startValue, (Point) endValue);
        }

        public BizierEvaluator2(Point controlPoint) {
            this.controlPoint = controlPoint;
        }

        /**
         * Computes (1-f)²·start + 2f(1-f)·control + f²·end for each axis and truncates to int.
         * Example: with start (100, 800), control (400, 800), end (500, 1800) and f = 0.5, x = 25
         * + 200 + 125 = 350 and y = 200 + 400 + 450 = 1050.
         */
        public Point evaluatePoint(float f, Point point, Point point2) {
            float ff = 1.0f - f;
            float x = (ff * ff * point.x) + (f * 2.0f * ff * controlPoint.x) + (f * f * point2.x);
            float x2 = (ff * ff * point.y) + (f * 2.0f * ff * controlPoint.y) + (f * f * point2.y);
            return new Point((int) x, (int) x2);
        }
    }

    /**
     * Code 0 reloads styles and shows a toast. Code 1 also flies an icon from the tapped view,
     * opens the style picker and passes 1 as the entry type. Code 403 means already collected; any
     * other code is a failure.
     */
    private void handleCollectResult(View animView, int code) {
        if (code == 0) {//收藏成功
            presenter.loadFaceStyles();
            ToastUtil.show("收藏成功");
        } else if (code == 1) {
            ToastUtil.show("收藏成功");
            presenter.loadFaceStyles();
            flyFromView(animView);
            showStylePicker();
            styleDialog.setEntryType(code);
        } else if (code == 403) {//已经收藏该素材
            ToastUtil.show("已收藏该素材");
        } else {
            ToastUtil.show("收藏失败");
        }
    }

    /**
     * Shown only while the preference is still true (default true) and the change count is exactly
     * 10; the tip hides itself after 5 seconds.
     */
    private void showLongClickTip(int CheckCount) {
        boolean longclick = SharedPreWrapper.getInstance().getBoolean("SP_KEY_FACE_LONGCLICK", true);
        if (longclick) {
            if (CheckCount == 10) {
                if (longclick) {
                    ivLongClick.setVisibility(View.VISIBLE);
                    AppHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivLongClick.setVisibility(View.GONE);
                        }
                    }, 5000);
                } else {
                    ivLongClick.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Face fields are added only when a Face matches the current path. target and channel are
     * added only for the values "1"/"2" and "1"/"2"/"3"; other values leave them out.
     */
    private void reportShare() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("_user_id", getUserId());
        Face curFace = presenter.getFace(currentFacePath);
        if (curFace != null) {
            if (curFace.style_id != null) {
                if (curFace != null && curFace.project_id != null)
                    map.put("cate_id", curFace.project_id);
                map.put("model_id", curFace.model_id);
            }
            FaceStyle curStyle = presenter.getStyleById(curFace.style_id);
            if (curStyle != null) {
                map.put("style_id", curStyle.style_id);
            }
        }
        if ("1".equals(shareTargetId)) {
            map.put("target", "1");
        } else if ("2".equals(shareTargetId)) {
            map.put("target", "2");
        }

        if ("1".equals(shareChannel)) {
            map.put("channel", "1");
        } else if ("2".equals(shareChannel)) {
            map.put("channel", "2");
        } else if ("3".equals(shareChannel)) {
            map.put("channel", "3");
        }
        map.put("share_type", 1);
        SensorsUtil.trackEventWithProject("share", map);
    }

    /**
     * When the tab holds image paths, they are marked pending so they can be applied after the
     * login change. Gold and the score rule are then reloaded.
     */
    public void onLoginStatusChanged(boolean flag) {
        if (MainTabManager.getImagePaths() != null && MainTabManager.getImagePaths().size() > 0) {
            MainTabManager.setImagesPending(true);
        }
        LogUtil.error(TAG, "-------onLoginStatusChanged--------flug:" + flag);
        presenter.loadGold();
        presenter.loadScoreRule();
    }

    /**
     * An event carrying a GoldBean is applied directly; otherwise gold is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnFaceGoldChangedEvent event) {
        if (event.hasGoldBean) {
            presenter.setGoldBean(event.goldBean);
            refreshBeanView();
        } else {
            presenter.loadGold();
        }
    }

    /**
     * With the dialog present it marks the style as purchased. Without it, the matching list entry
     * (found with equals) is set to purchased and the presenter's by-id entry is replaced with the
     * event's style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFaceStyleBuySuccess event) {
        if (styleDialog != null) {
            styleDialog.markPurchased(presenter.getStyleById(event.faceStyle.style_id));
        } else {
            if (presenter.getStyleList() != null) {
                int index = presenter.getStyleList().indexOf(event.faceStyle);
                if (index != -1) {
                    ((FaceStyle) presenter.getStyleList().get(index)).purchased = 1;
                }
                if (presenter.hasStyle(event.faceStyle.style_id)) {
                    presenter.putStyle(event.faceStyle.style_id, event.faceStyle);
                }
            }
        }
    }

    /*多人脸数据*/
    @Override
    public void onMultFaceMerged(Face oldFace, String newImgPath, String newImgName, String imgUrl, String oldImgName) {
        loadBackground(newImgPath);
        currentFacePath = newImgPath;
        hideLoading();
    }

    /**
     * Each face rectangle is scaled by bgScale into view pixels and truncated. Example: x = 500
     * with scale 1.0009 gives 500. Tapping a frame records its face id, marks loading, and opens
     * the camera picker, whose result is merged by onPicSelected.
     */
    private void showMultFaceFrames(View self, Face oldFace) {
        if (oldFace == null) return;
        hideMultFaceFrame();
        multFaceFrameLayer.setVisibility(View.VISIBLE);
        multFaceFrameLayer.setOutsideColor("#bc000000");
        List<Face.FaceCoordinates> coordinates = FacePresenter.getCoordinates(oldFace);
        for (int i = 0; i < coordinates.size(); i++) {
            Face.FaceCoordinates coordinate = coordinates.get(i);
            int l = (int) (coordinate.getX() * bgScale);
            int t = (int) (coordinate.getY() * bgScale);
            int w = (int) (coordinate.getWidth() * bgScale);
            int h = (int) (coordinate.getHeight() * bgScale);
            FrameBean frameBean = new FrameBean(l, t, w, h);
            frameBean.setFaceId(coordinate.getFaceId());
            multFaceFrameLayer.addFrame(frameBean);
        }
        multFaceFrameLayer.setOnFaceFrameClickListener(new FaceFrameLayer.OnFaceFrameClickListener() {
            @Override
            public void onFrameClick(FrameBean frameBean) {
                loading = true;
                multFaceSelected = true;
                multFaceId = frameBean.getFaceId();
                LogUtil.info(TAG, "CurMultFaceId:" + multFaceId);
                openCameraPicker();
            }
        });
    }

    /**
     * Frames are cleared only when the layer is visible.
     */
    private void hideMultFaceFrame() {
        if (multFaceFrameLayer.getVisibility() == View.VISIBLE) {
            multFaceFrameLayer.clearFrames();
            multFaceFrameLayer.setVisibility(View.GONE);
        }
    }
}

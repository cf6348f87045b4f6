/*
 * Plays a template's preview video, shows which card rights the signed-in user holds for that
 * template, and only opens the photo picker once those rights allow it. Card state (needsUnlock,
 * isCardUnlimited, cardCount) is filled by onCardInfoLoaded after start, after a login event and
 * after a recharge, and updatePayInfo redraws the pay bar from it. In upload mode the picked
 * photos go straight to navigateToResult. In face mode one photo is compressed and submitted to
 * the presenter, which calls onFaceMade once per generated face until maxCount results exist.
 * navigateToResult then hands the paths to the picture editor, back to a waiting
 * FaceMVMakerActivity, or to a newly launched one, while the activity lifecycle pauses and
 * rebuilds the presenter's player.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.UtmBean;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.presenter.facetemplatepreview.TemplatePreviewContract;
import com.ixrotro.android.tapai.presenter.facetemplatepreview.TemplatePreviewPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.TemplateSuccessOpenDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.UnlimiteCardRechargeDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.UnlockTemplateDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view; many contract callbacks are left empty because this screen reacts
 * to none of them.
 */
public class TemplatePreviewActivity extends BasePresenterActivity implements TemplatePreviewContract.View {

    @BindView(R.id.preview_iv_off)
    ImageView offImg;
    @BindView(R.id.dialog_tl_make)
    TextView makeBtn;
    @BindView(R.id.preview_iv_buy)
    ImageView buyBtn;

    @BindView(R.id.dialog_rl_upload)
    RelativeLayout uploadLayout;
    @BindView(R.id.dialog_rl_make)
    RelativeLayout makePhotoLayout;
    @BindView(R.id.dialog_tv_add_des)
    TextView addDescriptionTv;
    @BindView(R.id.preview_tv_payinfo)
    TextView payInfoTv;
    @BindView(R.id.preview_ll_card_num)
    LinearLayout cardNumLayout;
    @BindView(R.id.preview_tv_card_num)
    TextView cardNumTv;

    @BindView(R.id.video_view)
    TextureView videoView;

    @BindView(R.id.preview_rl_video)
    RelativeLayout videoLayout;

    @BindView(R.id.preview_iv_video_bg)
    ImageView previewBg;

    @BindView(R.id.preview_iv_cover)
    ImageView coverImg;

    @BindView(R.id.preview_seek_progress)
    SeekBar seekBar;

    @BindView(R.id.preview_tv_runtime)
    TextView timeTv;

    /**
     * Upload-mode selection, replaced as a whole on each picker result.
     */
    private List<String> selectedPaths;
    private Context context;
    private AlbumTemplateBean template;
    private AlbumCardBean templateCard;
    /**
     * Picks the picker setup in openPicker and decides whether navigateToResult sends madeFaceUrls
     * or selectedPaths.
     */
    boolean makeFaceMode;
    private LoadingDialog loadingDialog;
    UnlimiteCardRechargeDialog rechargeDialog;
    /**
     * Local paths of generated faces; cleared before each submission so a run only counts its own
     * results toward maxCount.
     */
    private List<String> madeFaceUrls;
    /**
     * Face results keyed by the same local paths held in madeFaceUrls; passed to the picture
     * editor.
     */
    private Map<String, Face> faceMap;
    /**
     * Reused scratch map of face id to image name; onFaceMade refills it for each face before
     * turning it into JSON.
     */
    private Map<String, String> mergeInfoMap;
    /**
     * Copied from the template's mix image count; it caps the upload picker and is the number of
     * faces that ends face making.
     */
    private int maxCount;
    private String coverUrl;
    private String selectedPhotoPath;
    /**
     * Card picked in the last successful recharge; onCardInfoLoaded reads its type only while
     * cardRecharged is set.
     */
    TemplateCardListResp selectedCard;
    boolean cardRecharged;
    /**
     * True when the user's card carries a limitless value, meaning every template can be used
     * without unlocking.
     */
    private boolean isCardUnlimited;
    /**
     * Number of template cards the user can spend on unlocking; decremented locally after each
     * unlock.
     */
    private int cardCount;
    /**
     * True while the template has no limitless value, meaning it still has to be unlocked or
     * bought.
     */
    private boolean needsUnlock;
    /**
     * Passed to FaceMVMakerActivity: "1" for upload, "2" for face making, "3" when the face photo
     * matches the last one used.
     */
    private String makeType;
    String outputPath;

    /**
     * Keys must match those read back with getParam in initViews.
     */
    public static void start(Context context, AlbumTemplateBean template, AlbumCardBean templateCard) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("template", template);
        params.put("template_card", templateCard);
        BaseActivity.startWithParams(params, context, TemplatePreviewActivity.class);
    }

    @Override
    protected Map<String, String> getSensorsParams() {
        // Returns null when no template is loaded, so no template id is attached to the tracking
        // event.
        Map<String, String> stringMap = null;
        if (template != null) {
            stringMap = new HashMap<>();
            stringMap.put("tempalte_id", template.getId());
        }
        return stringMap;
    }

    @Override
    public TemplatePreviewPresenter createPresenter() {
        return new TemplatePreviewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_album_preview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 65 comes from the face picker and 66 from the upload picker. 66 is also the request code
        // passed to MovieMakerPictureEditActivity.startForResult, so an OK result from that editor
        // lands in handleMatisseResult as well.
        if ((requestCode == 66 || requestCode == 65) && resultCode == Activity.RESULT_OK) {
            handleMatisseResult(requestCode, data);
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.translucent;
    }

    @Override
    protected void initViews() {
        pageName = "特效相册预览";
        context = this;
        EventBus.getDefault().register(this);
        template = (AlbumTemplateBean) getParam("template");
        templateCard = (AlbumCardBean) getParam("template_card");
        // Without a template the screen stays bare: no video, cover, seek listener or card info is
        // set up.
        if (template == null) {
            ToastUtil.show("特效相册模板不存在或已损坏");
            return;
        }
        RelativeLayout.LayoutParams rl_rl_off = (RelativeLayout.LayoutParams) offImg.getLayoutParams();
        // The close button sits under a translucent status bar, so it is pushed down by the bar
        // height plus 21 mm converted to pixels.
        rl_rl_off.topMargin = DeviceUtil.getStatusBarHeight(getApplicationContext()) + AutoSizeUtils.mm2px(getApplicationContext(), 21);
        offImg.setLayoutParams(rl_rl_off);
        maxCount = template.getMix_img_count();
        addDescriptionTv.setText("手机里的照片制作特效相册（最多10张）");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initVideoView();
        loadCover(template.getIcon());
        initSeekBarListener();
        // Creating the dialog also shows it, so it is dismissed right away; showLoading later only
        // re-shows this instance.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "正在生成特效相册图片...");
        }
        dismissLoading();
        // Signed-out users keep the defaults (no unlimited card, no unlock needed, zero cards);
        // the LoginEvent subscriber loads the real values after sign-in.
        if (UserDataManager.isLogin(null)) {
            ((TemplatePreviewPresenter) presenter).loadCardInfo(UserDataManager.getUserInfo2().getUid(), template.getId());
        }
    }

    /**
     * The seek bar runs from 0 to 100 as a percentage of the presenter's duration. For example,
     * with a total of 30000 and progress 25 the position is 30000*25/100 = 7500.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int total = ((TemplatePreviewPresenter) presenter).getDuration();
            int newPosition = (total * seekBar.getProgress()) / 100;
            updateTimeLabel(newPosition);
            // Only a user drag seeks the player; progress set by setSeekProgress just moves the
            // time label.
            if (fromUser) {
                ((TemplatePreviewPresenter) presenter).seekTo(newPosition);
            }
        }

        // Playback is paused for the whole drag and resumed in onStopTrackingTouch, so the player
        // does not fight the thumb.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            ((TemplatePreviewPresenter) presenter).pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int total = ((TemplatePreviewPresenter) presenter).getDuration();
            int newPosition = (total * seekBar.getProgress()) / 100;
            updateTimeLabel(newPosition);
            ((TemplatePreviewPresenter) presenter).resume();
        }
    };

    /**
     * Every action except close first sends signed-out users to login.
     */
    @OnClick({R.id.dialog_tl_make, R.id.dialog_tl_upload, R.id.preview_iv_off, R.id.preview_tv_buy, R.id.preview_ll_card_num})
    public void make(View view) {
        switch (view.getId()) {
            case R.id.preview_iv_off:
                finish();
                break;
            case R.id.preview_tv_buy:
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start(getApplicationContext(), false, false);
                } else {
                    showRechargeDialog();
                }
                break;
            case R.id.preview_ll_card_num:
                // 使用卡解锁
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start(getApplicationContext(), false, false);
                } else {
                    // A tap with no cards left does nothing; buying goes through the buy button
                    // instead.
                    if (cardCount > 0) {
                        ((TemplatePreviewPresenter) presenter).unlockTemplate(template.getId());
                    }
                }
                break;
            case R.id.dialog_tl_make:
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start(getApplicationContext(), false, false);
                } else if (isCardUnlimited || !needsUnlock) {
                    makeFaceMode = true;
                    // The upload branch below follows the same gate but opens the multi-photo
                    // picker with makeType "1".
                    makeType = "2";
                    openPicker();
                } else {
                    if (cardCount > 0) {
                        showUnlockDialog(cardCount);
                    } else {
                        showRechargeDialog();
                    }
                }
                break;
            case R.id.dialog_tl_upload:
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start(getApplicationContext(), false, false);
                } else if (isCardUnlimited || !needsUnlock) {
                    makeFaceMode = false;
                    makeType = "1";
                    openPicker();
                } else {
                    if (cardCount > 0) {
                        showUnlockDialog(cardCount);
                    } else {
                        showRechargeDialog();
                    }
                }
                break;
        }
    }

    /**
     * 更新当前模版的使用权益信息：是否有卡，卡的类型，使用该特效相册是否需要消耗张数，解锁需要消耗多少张
     *
     * @param remainSeconds 剩余秒数
     */
    private void updatePayInfo(long remainSeconds) {
        if (isCardUnlimited) {
            cardNumLayout.setVisibility(View.INVISIBLE);
            // The card's limitless value is parsed as seconds and converted to milliseconds for
            // formatDuration; a non-numeric value would throw NumberFormatException.
            payInfoTv.setText("付费模版生效中，还剩" + DateTimeUtil.formatDuration(Long.parseLong(templateCard.getLimitless()) * 1000) + "过期");
            RelativeLayout.LayoutParams rl_iv = (RelativeLayout.LayoutParams) buyBtn.getLayoutParams();
            rl_iv.width = AutoSizeUtils.mm2px(getApplicationContext(), 152f);
            buyBtn.setLayoutParams(rl_iv);
            buyBtn.setBackgroundResource(R.drawable.bg_album_btn_renew);
        } else {
            if (!needsUnlock) {
                cardNumLayout.setVisibility(View.INVISIBLE);
                payInfoTv.setText("模版卡生效中，还剩" + DateTimeUtil.formatDuration(remainSeconds * 1000) + "失效");
                RelativeLayout.LayoutParams rl_iv = (RelativeLayout.LayoutParams) buyBtn.getLayoutParams();
                rl_iv.width = AutoSizeUtils.mm2px(getApplicationContext(), 172f);
                buyBtn.setLayoutParams(rl_iv);
                buyBtn.setBackgroundResource(R.drawable.bg_album_btn_unlock_card);
            } else {
                if (cardCount > 0) {
                    cardNumLayout.setVisibility(View.VISIBLE);
                    cardNumTv.setText("剩余" + cardCount + "张");
                    payInfoTv.setText("需购买后使用");
                    RelativeLayout.LayoutParams rl_iv = (RelativeLayout.LayoutParams) buyBtn.getLayoutParams();
                    rl_iv.width = AutoSizeUtils.mm2px(getApplicationContext(), 152f);
                    buyBtn.setLayoutParams(rl_iv);
                    buyBtn.setBackgroundResource(R.drawable.ic_album_preview_btn_buy);
                } else {
                    cardNumLayout.setVisibility(View.INVISIBLE);
                    payInfoTv.setText("需购买后使用");
                    RelativeLayout.LayoutParams rl_iv = (RelativeLayout.LayoutParams) buyBtn.getLayoutParams();
                    rl_iv.width = AutoSizeUtils.mm2px(getApplicationContext(), 152f);
                    buyBtn.setLayoutParams(rl_iv);
                    buyBtn.setBackgroundResource(R.drawable.ic_album_preview_btn_buy);
                }
            }
        }
    }

    /**
     * 显示充值弹窗，在购买或续费时使用
     */
    private void showRechargeDialog() {
        // A new dialog is built on each call and its reference replaces the previous one in
        // rechargeDialog.
        rechargeDialog = new UnlimiteCardRechargeDialog(this);
        rechargeDialog.setRechargeListener(new UnlimiteCardRechargeDialog.UnlimiteCardRechargeDialogListener() {
            @Override
            public void onRechargeResult(int type, TemplateCardListResp card, int rechargeAction) {
                // Type 0 is a successful purchase. Card info is reloaded so onCardInfoLoaded shows
                // the success dialog, and a still-locked template is unlocked right away with the
                // new card.
                if (type == 0) {
                    cardRecharged = true;
                    selectedCard = card;
                    ((TemplatePreviewPresenter) presenter).loadCardInfo(UserDataManager.getUserInfo2().getUid(), template.getId());
                    if (needsUnlock) {
                        ((TemplatePreviewPresenter) presenter).unlockTemplate(template.getId());
                    }
                }
                // Tracking runs for every outcome, with the success flag and whether
                // rechargeAction was 1.
                SensorsUtil.trackPurchaseTemplate(
                        type == 0, card.getType(), pageName,
                        String.valueOf(card.getCard_id()),
                        template.getId(), rechargeAction == 1,
                        template.getMulti());
            }
        });
        rechargeDialog.show();
        SensorsUtil.trackShowPayAlert(2, template.getId(), template.getMulti());
    }

    /**
     * The count is captured when the dialog opens, so the unlock check uses the card count from
     * that moment.
     */
    private void showUnlockDialog(int count) {
        final UnlockTemplateDialog dialog = new UnlockTemplateDialog(this, count);
        dialog.setOnClickBtnListener(new UnlockTemplateDialog.OnClickBtnListener() {
            @Override
            public void onUserCardClick() {
                if (count > 0) {
                    ((TemplatePreviewPresenter) presenter).unlockTemplate(template.getId());
                }
                dialog.dismiss();
            }

            @Override
            public void onOpenCardClick() {
                showRechargeDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSuccessDialog(int type, long payed, int cardCount) {
        new TemplateSuccessOpenDialog(this, type, payed, cardCount).show();
    }

    @Override
    public void onUnlockSuccess(long payed, int cardType) {
        // State is updated locally instead of reloading card info. For example, cardCount 3
        // becomes 2, and that value is shown in the success dialog.
        needsUnlock = false;
        cardCount--;
        template.setPayed(String.valueOf(payed));
        // payed is treated as seconds left on the unlock, the same unit onCardInfoLoaded parses
        // from the template's limitless value.
        updatePayInfo(payed);
        showSuccessDialog(2, payed, cardCount);
        ToastUtil.show("解锁成功");
        SensorsUtil.trackTemplateEmploy(cardType == 1, template.getId(), template.getMulti());
    }

    @Override
    public void onCardInfoLoaded(AlbumCardInfoResp data) {
        // The template's limitless value decides whether unlocking is needed, while the card's own
        // value decides unlimited status; cardCount is the size of the card's template list.
        templateCard = data.getCard();
        needsUnlock = TextUtils.isEmpty(data.getTemplate().getLimitless());
        isCardUnlimited = !TextUtils.isEmpty(templateCard.getLimitless());
        cardCount = templateCard.getTemplateCards().size();

        // A locked template passes 0, which updatePayInfo ignores in the locked branches.
        long payed = needsUnlock ? 0 : Long.parseLong(data.getTemplate().getLimitless());
        updatePayInfo(payed);

        // 只有在从充值回来才关心充值成功了
        if (cardRecharged) {
            int cardType = selectedCard.getType() == 1 ? 1 : 3;
            long payedTime = isCardUnlimited ? Long.parseLong(templateCard.getLimitless()) : 0;
            showSuccessDialog(cardType, payedTime, cardCount);
        }
    }

    // This method will be called when a LoginEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // Clears the recharge flag so the reload after login does not show a purchase success
        // dialog.
        cardRecharged = false;
        ((TemplatePreviewPresenter) presenter).loadCardInfo(UserDataManager.getUserInfo2().getUid(), template.getId());
    }

    private void openPicker() {
        try {
            // Without the camera permissions only the request (code 1008) is made and the picker
            // is not opened on this call.
            if (PermissUtils.hasPermissions(context, PermissUtils.CAMERA_PERMISSIONS)) {
                // Face mode allows one image with in-app capture and returns under 65. Upload mode
                // allows up to maxCount numbered images through TPMatisseActivity and returns
                // under 66.
                if (makeFaceMode) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .originalEnable(false)//显示原图
                            .showGif(true)//显示Gif
                            .showWebp(true)//显示webp
                            .capture(true)//显示拍照按钮
                            .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                            .maxSelectable(1)//可选择的图片数量为1
                            .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))//指定界面宽度
                            .restrictOrientation(1)
                            .thumbnailScale(0.8f)//缩放比例
                            .imageEngine(new GlideEngine())//图片加载引擎
                            .forResult(65);//请求码
                } else {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())    //设置可查看图片类型
                            .countable(true)
                            .originalEnable(true)//显示原图
                            .showGif(true)//显示Gif
                            .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                            .maxSelectable(maxCount)//可选择的图片数量
                            .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))//指定界面宽度
                            .restrictOrientation(1)
                            .thumbnailScale(0.8f)//缩放比例
                            .imageEngine(new GlideEngine())//图片加载引擎
                            .forResult(66, TPMatisseActivity.class, null);
                }
            } else {
                PermissUtils.requestPermissions(this, PermissUtils.CAMERA_PERMISSIONS, 1008);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not used by this screen.
     */
    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onProgressUpdate(int minute) {

    }

    @Override
    public void onUploadFailed(String message) {

    }

    public void loadCover(String imgUrl) {
        // Same placeholder is used while loading and on error.
        coverUrl = imgUrl;
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(coverImg, coverUrl)
                .crossFade(true)
                .placeholder(R.drawable.def_img_holder)
                .error(R.drawable.def_img_holder)
                .build());
    }

    @Override
    public void initSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Preview playback waits for the texture surface, because startPreview needs a surface to draw
     * into.
     */
    public void initVideoView() {
        if (videoView == null) {
            return;
        }
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureAvailable(), Video width=" + width + ", height" + height);
                if (template != null) {
                    ((TemplatePreviewPresenter) presenter).startPreview(context, videoView, template.getPreviewMp4());
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureSizeChanged(), Video width=" + width + ", height" + height);
            }

            // Playback is paused when the surface goes away. Returning false tells TextureView not
            // to release the SurfaceTexture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.debug(logTag, "-->onSurfaceTextureDestroyed()");
                ((TemplatePreviewPresenter) presenter).pause();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setSeekProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Scales the view height to keep the video's aspect ratio at the view's current width, e.g. a
     * 720x1280 video in a 1080-wide view gets 1280*1080/720 = 1920.
     */
    @Override
    public void adjustVideoHeight(int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();
        // A zero width is skipped, which also avoids dividing by zero.
        if (videoWidth > 0) {
            videoLayoutParams.height = videoHeight * videoView.getWidth() / videoWidth;
            videoView.setLayoutParams(videoLayoutParams);
            LogUtil.debug(logTag, "-->videoView Height=" + videoView.getHeight() + "------videoLayout Height=" + videoLayout.getHeight());
            // When the fitted height is shorter than the container, both axes are scaled by
            // container height / fitted height, e.g. 2200/1920 ≈ 1.146, so the video fills the
            // container.
            if (videoLayoutParams.height < videoLayout.getHeight()) {
                videoView.setScaleX((float) videoLayout.getHeight() / (float) videoLayoutParams.height);
                videoView.setScaleY((float) videoLayout.getHeight() / (float) videoLayoutParams.height);
            }
        }
    }

    @Override
    public void setSeekSecondaryProgress(final int secondaryProgress) {
    }

    /**
     * Always false here, whatever gold state exists.
     */
    @Override
    public boolean isGoldEnabled() {
        return false;
    }

    /**
     * Only a cover that is currently visible is changed. It fades out over 300 ms, keeps the final
     * alpha, and gets its visibility set from the flag when the fade ends; a hidden cover is left
     * as it is.
     */
    @Override
    public void setCoverVisible(final boolean visible) {
        AlphaAnimation alphaAnimation;
        if (coverImg.getVisibility() == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (coverImg != null) {
                        coverImg.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            coverImg.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void setVideoVisible(final boolean visible) {
        if (videoView != null) {
            videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks that onPause ran, so onResume rebuilds the player only after a real pause and not on
     * the first resume.
     */
    boolean wasPaused;

    @Override
    protected void onResume() {
        super.onResume();
        // While the loading dialog shows face making is in progress, so the player is not
        // restarted; wasPaused stays true and the next resume tries again.
        if (wasPaused && (loadingDialog == null || !loadingDialog.isShowing())) {
            wasPaused = false;
            ((TemplatePreviewPresenter) presenter).initPlayer();
            ((TemplatePreviewPresenter) presenter).startPlayback();
        }
    }

    @Override
    public void onPause() {
        // The player is stopped and not just paused, which is why onResume has to call initPlayer
        // before startPlayback.
        super.onPause();
        wasPaused = true;
        ((TemplatePreviewPresenter) presenter).pause();
        ((TemplatePreviewPresenter) presenter).stopPlayback();
    }

    @Override
    public void onResumePlayback() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TemplatePreviewPresenter) presenter).release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reports false whether or not the preview is playing.
     */
    @Override
    public boolean isPlayerActive() {
        return false;
    }

    private void updateTimeLabel(int position) {
        // Positions are in the same unit as the presenter's duration and seek calls.
        timeTv.setText(Utils.stringForTime(position, false, true));
    }

    /**
     * Called once per generated face. mergeInfoMap is rebuilt to map each detected face id to this
     * face's image name and stored as JSON on the bean. For example, with maxCount 3 the third
     * call hides loading and moves on.
     */
    @Override
    public void onFaceMade(String localPath, Face faceBean) {
        madeFaceUrls.add(localPath);
        if (mergeInfoMap != null) mergeInfoMap.clear();
        List<Face.FaceCoordinates> coordinates = FacePresenter.getCoordinates(faceBean);
        if (coordinates != null) {
            for (int i = 0; i < coordinates.size(); ++i) {
                mergeInfoMap.put(coordinates.get(i).getFaceId(), faceBean.img_name);
            }
            faceBean.merge_infos = JSON.toJSONString(mergeInfoMap);
        }

        faceMap.put(localPath, faceBean);
        LogUtil.error(logTag, "------makeFaceSuccess()--->url：" + localPath);
        if (madeFaceUrls.size() >= maxCount) {
            dismissLoading();
            navigateToResult();
        }
    }

    @Override
    public void onMergeFaceSuccess(Face faceBean, String makeJsonPath, String localImPath, String remoteJsonUrl, String remoteImgUrl) {
    }

    @Override
    public void onImageUploaded(String imageKey) {
        updateBeanNum(imageKey);
    }

    @Override
    public void updateBeanNum(String url) {
        LogUtil.error(logTag, "------updateBeanNum()--->url：" + url);
    }

    @Override
    public void onTimeUpdated(int currentTime) {
    }

    @Override
    public void onPlayStateChanged(boolean autoPlay) {
    }

    @Override
    public void onGoldLoaded(GoldBean goldBean, int faceCount) {
    }

    @Override
    public void onGoldFetchFailed() {
        ToastUtil.show("获取金豆失败");
    }

    /**
     * Errors after finish are ignored. Otherwise loading is hidden and stopped playback resumes,
     * but only errors flagged toDialog reach the user: a toast when offline, an error dialog for
     * code "400", and a toast with fallback text for anything else.
     */
    @Override
    public void onFaceError(String errCode, String err, boolean toDialog) {
        if (finished) {
            return;
        }
        dismissLoading();
        if (!((TemplatePreviewPresenter) presenter).isPlaying()) {
            ((TemplatePreviewPresenter) presenter).resume();
        }
        if (toDialog) {
            if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
                ToastUtil.show("网络异常，变脸失败");
                return;
            }
            if ("400".equals(errCode)) {
                if (!finished) {
                    DialogUtil.showErrorDialog(this, errCode, err);
                }
            } else {
                if (TextUtils.isEmpty(err)) {
                    err = "未知错误，变脸失败";
                }
                ToastUtil.show(err);
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The request code is not used; makeFaceMode, set when the picker opened, decides how the
     * paths are handled.
     */
    protected void handleMatisseResult(int requestCode, Intent data) {
        List<String> paths = Matisse.obtainPathResult(data);
        LogUtil.debug(logTag, "------onSelectPicOk ->:" + paths);
        if (paths == null || paths.size() <= 0) {
            ToastUtil.show("无效图片");
            return;
        }
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        // Upload mode replaces the previous selection and finishes right after navigateToResult
        // has started the next step.
        if (!makeFaceMode) {
            selectedPaths.clear();
            selectedPaths.addAll(paths);
            navigateToResult();
            finish();
        } else {
            // Face mode uses only the first path and compresses it as JPEG with 720 and quality 90
            // into a file named by buildOutputPath plus ".jpg".
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(paths.get(0));
            selectedPhotoPath = photoInfo.getPhotoPath();
            String outputPhotoPath = buildOutputPath(selectedPhotoPath) + ".jpg";
            BitmapUtils.compressToFile(selectedPhotoPath, 720, Bitmap.CompressFormat.JPEG, 90, outputPhotoPath);

            // Picking the same photo that was saved as the last face photo switches makeType to
            // "3" for the launch that follows.
            if (selectedPhotoPath.equals(UserDataManager.getRecentChangeFacePhoto())) {
                makeType = "3";
                SensorsUtil.trackButtonClick("选择照片", "使用历史照片");
            }

            // Results of any earlier run are cleared so onFaceMade counts toward maxCount from
            // zero.
            if (madeFaceUrls == null) madeFaceUrls = new ArrayList<>();
            madeFaceUrls.clear();
            if (faceMap == null) faceMap = new HashMap<>();
            faceMap.clear();
            if (mergeInfoMap == null) mergeInfoMap = new HashMap<>();
            mergeInfoMap.clear();
            // Loading is shown before submitting; onFaceMade or onFaceError hides it again.
            showLoading();
            List<String> materialIds = template.getMaterial_ids();
            this.outputPath = outputPhotoPath;
            ((TemplatePreviewPresenter) presenter).submitFaceMaking(outputPhotoPath, materialIds, maxCount);
        }
    }

    public void navigateToResult() {
        // The cast depends on both lists being created as ArrayList, which handleMatisseResult
        // does.
        ArrayList<String> resultPaths = (ArrayList<String>) (makeFaceMode ? madeFaceUrls : selectedPaths);
        if (resultPaths == null || resultPaths.size() <= 0) {
            ToastUtil.show("请至少选择1张照片");
        } else {
            // Takes the activity at index count minus two from ActivityManager's list to decide
            // where the result goes; a null there means that list no longer holds the previous
            // screen.
            Activity preActivity = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 2);
            if (preActivity == null) {
                ToastUtil.show("App状态异常，是否崩溃过？请重启App");
            } else {
                // Templates whose multi value is not 1 go to the picture editor with request code
                // 66, together with the face map.
                if (1 != template.getMulti()) {
                    MovieMakerPictureEditActivity.startForResult(this, resultPaths, template, faceMap, 66);
                } else {
                    if (makeFaceMode) {
                        // Remembers the face photo so a later pick of the same file is tagged
                        // makeType "3".
                        UserDataManager.saveRecentChangeFacePhoto(selectedPhotoPath);
                    }
                    // When the screen below is already a FaceMVMakerActivity, the de-duplicated
                    // paths are returned as its result under "extra_result_selection_path" instead
                    // of launching a new one.
                    if (preActivity.getClass() == FaceMVMakerActivity.class) {
                        Intent intent = new Intent();
                        CollectionUtils.removeDuplicates(resultPaths);
                        intent.putStringArrayListExtra("extra_result_selection_path", resultPaths);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // The video SDK is set up once with its working directory before
                        // FaceMVMakerActivity is launched.
                        if (!SdkEntry.isInitialized()) {
                            SdkEntry.initialize(
                                    this,
                                    AppConstant.rdveDir,
                                    "YOUR_APP_KEY",
                                    "YOUR_APP_SECRET",
                                    null);
                        }
                        // The launch is delayed 300 ms and this screen finishes inside the
                        // runnable; 1 marks face mode and 2 marks upload for the new screen.
                        AppHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FaceMVMakerActivity.launch(TemplatePreviewActivity.this,
                                        resultPaths,
                                        template,
                                        (makeFaceMode ? 1 : 2),
                                        "2", makeType);

                                finish();
                            }
                        }, 300);
                    }
                }
            }
        }
    }

    /**
     * Name is the MD5 of the path joined with the file length, e.g. "/a/b.jpg" of 1024 bytes
     * hashes "/a/b.jpg1024". The same file path and size always give the same name under the face
     * directory, and that file is created before the path is returned.
     */
    private String buildOutputPath(String originPath) {
        String string = EncryptUtil.md5(originPath + new File(originPath).length());
        String path = AppConstant.faceDir + File.separator + string;
        FileUtils.createFile(path);
        return path;
    }

    /**
     * Safe to call before the dialog exists; initViews creates it in most cases, so it is normally
     * non-null.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses the dialog created in initViews when there is one, otherwise creates it, which also
     * shows it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "正在生成特效相册图片...");
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onLoadingChanged(boolean isBuffering) {

    }

    @Override
    public void onTaskDone(TaskDoneResp task) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onStylesLoaded(List<FaceStyle> data) {

    }

    @Override
    public void onShareResult(boolean success, String message) {

    }

    public void onStyleListLoaded(List<FaceStyle> data) {
    }

    @Override
    public void onUtmLoaded(UtmBean utmBean) {

    }

    @Override
    public void onShowToast(String message) {

    }

    @Override
    public void onRecoveryDone() {
    }

}

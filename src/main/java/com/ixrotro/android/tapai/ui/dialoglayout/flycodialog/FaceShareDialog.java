/*
 * Shows a bottom sheet that previews a face image with a QR code footer and lets the user share it
 * to channel "1" or "2" or post it in the app as channel "3". Callers set ShareParams, the flags
 * and the listeners before show(); setUiBeforShow then binds the QR code, logo and title from
 * those params. A share click either reuses a cached picture file or loads the image with Glide,
 * fetches the server share config, may load the config's QR code, snapshots the footer layout and
 * joins it to the scaled face image on an IO thread, then saves the result and hands it to
 * FaceShareHelper. Progress flows through OnGenFacePicCallback, and platform results are forwarded
 * to the caller's PlatformActionListener.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceShareConfig;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.widget.ResizableImageView;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.string2Bitmap.String2BitmapUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds on the Flyco BottomBaseDialog: onCreateView supplies the layout once, and setUiBeforShow
 * runs before the dialog is displayed.
 */
public class FaceShareDialog extends BottomBaseDialog<FaceShareDialog> {

    public FaceShareDialog(Context context) {
        super(context);
    }

    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and stay null until the
     * layout is inflated.
     */
    @BindView(R.id.rootLay)
    ViewGroup rootLay;
    @BindView(R.id.btmQRCodeLay)
    ViewGroup btmQRCodeLay;
    /**
     * Bound to the wxFriendTV view despite its field name; onViewClicked tells the channels apart
     * by view id, not by this field.
     */
    @BindView(R.id.wxFriendTV)
    TextView selectPicTV;
    @BindView(R.id.wxFriendCircleTV)
    TextView wxFriendCircleTV;
    @BindView(R.id.shareTitleTV)
    TextView shareTitleTV;
    @BindView(R.id.sharePicIMG)
    ResizableImageView sharePicIMG;

    @BindView(R.id.tapaiLogoIMG)
    ImageView tapaiLogoIMG;
    @BindView(R.id.qrCodeIMG)
    ImageView qrCodeIMG;
    @BindView(R.id.sharePicLay)
    LinearLayout sharePicLay;
    @BindView(R.id.shareChannelLay)
    LinearLayout shareChannelLay;
    @BindView(R.id.shadowView)
    View shadowView;
    @BindView(R.id.shareFaceImgLay)
    FrameLayout shareFaceImgLay;
    @BindView(R.id.sync2TapaiTV)
    TextView sync2TapaiTV;
    @BindView(R.id.sync2TapaiLay)
    View sync2TapaiLay;

    /**
     * Must be set through setShareParams before show, or bindShareParams skips all binding. Later
     * steps write back into it: the default title, and imageUrl replaced by the cached picture
     * path.
     */
    FaceShareHelper.ShareParams shareParams;
    boolean hideChannels;
    /**
     * When true, channel "1" and "2" clicks only notify shareChannelListener, and openFacePost
     * does nothing.
     */
    boolean disableShare;
    /**
     * Created lazily by showLoading and reused on later clicks.
     */
    Dialog loadingDialog;
    PlatformActionListener platformListener;

    ShareChannelListener shareChannelListener;

    @Override
    public View onCreateView() {
        // Inflated with no parent; the base dialog attaches the returned view itself.
        View inflate = View.inflate(mContext, R.layout.dialoglay_face_share, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Runs before each display, so params changed between shows are bound again.
        bindShareParams(shareParams);
    }

    public void setHideChannels(boolean hideChannels) {
        this.hideChannels = hideChannels;
    }

    public void setDisableShare(boolean disableShare) {
        this.disableShare = disableShare;
    }

    /**
     * Reads fields through both the argument and this.shareParams; setUiBeforShow passes the
     * field, so both refer to the same object.
     */
    private void bindShareParams(FaceShareHelper.ShareParams shareParams) {
        if (this.shareParams == null) {
            return;
        }
        // 分享渠道区域高度撑满屏幕
        RelativeLayout.LayoutParams schannelParams = (RelativeLayout.LayoutParams) shareChannelLay.getLayoutParams();
        schannelParams.height = DeviceUtil.getScreenHeight();
        shareChannelLay.setLayoutParams(schannelParams);

        // With channels hidden, a tap on the shadow no longer cancels the dialog and sharePicLay
        // stops taking clicks; otherwise both are restored, so the dialog can switch modes between
        // shows.
        if (hideChannels) {
            shareChannelLay.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            sharePicLay.setClickable(false);
            shadowView.setClickable(false);
            shadowView.setOnClickListener(null);
        } else {
            shareChannelLay.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            sharePicLay.setClickable(true);
            shadowView.setClickable(true);
            shadowView.setOnClickListener(shadowClickListener);
        }
        // qrcode
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(qrCodeIMG, shareParams.qrCodeUrl).crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build());

        // tapai logo
        if (!TextUtils.isEmpty(shareParams.shareUrl)) {
            // The logo loads only when shareUrl is non-empty; otherwise the view keeps whatever
            // the layout gives it.
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(tapaiLogoIMG, shareParams.shareUrl).crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg)
                    .build());
        }
        // common params
        if (TextUtils.isEmpty(this.shareParams.title)) {
            // The default title is written back into shareParams, so later binds see it too.
            this.shareParams.title = "我被自己美到了，你快来试一下！";
        }
        shareTitleTV.setText(this.shareParams.title);

    }

    /**
     * A tap on the shadow cancels the whole dialog; the Sensors Data call then records the click
     * for analytics.
     */
    View.OnClickListener shadowClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @OnClick({R.id.wxFriendTV, R.id.wxFriendCircleTV, R.id.sync2TapaiTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sync2TapaiTV:
                // With no face uid the user is sent to login and the dialog stays open, because
                // return skips the dismiss at the end.
                if (!UserDataManager.hasFaceUid(UserDataManager.getUserInfo2())) {
                    BaseActivity.start2(getContext(), LoginActivity.class);
                    return;
                }
                UserInfo mUserInfo = UserDataManager.getUserInfo2();
                if (mUserInfo != null) {
                    String sex = mUserInfo.getSex();
                    // A user whose sex is "m" or "1" gets the warning screen and no post is
                    // opened.
                    if ("m".equals(sex) || "1".equals(sex)) {
                        MenGenderWarningActivity.start(getContext(), mUserInfo.getLoginType());
                        return;
                    }
                }


                boolean result = false;
                // The listener may consume channel "3" by returning true; with no listener, or a
                // false result, openFacePost runs.
                if (shareChannelListener != null)
                    result = shareChannelListener.onChannelSelected("3");
                if (!result) {
                    openFacePost();
                }

                break;
            case R.id.wxFriendCircleTV:
            case R.id.wxFriendTV:
                // Example: a tap on wxFriendTV gives "1", a tap on wxFriendCircleTV gives "2"; the
                // same id is passed on to the share config request.
                final String channelId = view.getId() == R.id.wxFriendTV ? "1" : "2";//"1": 微信,"2":微信朋友圈
                if (shareChannelListener != null) {
                    // For channels "1" and "2" the listener's return value is ignored, and it is
                    // notified even when disableShare stops the share right after.
                    shareChannelListener.onChannelSelected(channelId);
                }
                if (disableShare) {
                    break;
                }
                showLoading();

                // The key depends only on imageUrl: the same URL always maps to the same file
                // under ShareHelper's cache path.
                final String cacheKey = "faceSharePic_" + EncryptUtil.md5(shareParams.imageUrl);
                String sharePicUrl = ShareHelper.getCachePath(cacheKey);
                // On a cache hit the saved picture replaces imageUrl and the config is fetched
                // through FaceShareHelper, skipping the load, compose and save steps.
                if (new File(sharePicUrl).exists()) {
                    shareParams.imageUrl = sharePicUrl;
                    FaceShareHelper.fetchShareConfig("2", channelId, shareParams, shareListener);
                    // The loading dialog stays visible for a fixed delay before it is cancelled.
                    hideLoadingDelayed();
                    break;
                }

                // Cache miss: load the image, fetch the config, compose, then save and share from
                // the callback.
                loadSharePic("2", channelId, new FaceShareHelper.OnGenFacePicCallback() {
                    @Override
                    public void onPicGenerated(Bitmap bitmap, FaceShareConfig config) {
                        // With a null config nothing is saved or shared, but the loading dialog is
                        // still hidden.
                        if (config != null) {
                            saveSharePic(bitmap, config, cacheKey);
                            FaceShareHelper.applyShareConfig(config, shareParams, shareListener, "2", channelId);
                        }
                        hideLoadingDelayed();
                    }

                    @Override
                    public void onPicError(String errMsg) {
                        // On error the loading dialog is cancelled at once rather than after the
                        // delay used on success.
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        ToastUtil.show("图片合成失败");
                    }
                });
                break;
        }
        dismiss();
    }

    public void openFacePost() {
        // Needs share enabled and a non-empty faces list; otherwise the click does nothing more.
        if (!disableShare && shareParams != null && shareParams.faces != null && shareParams.faces.size() > 0) {

            launchPostWithFaces(getContext(), shareParams.faces);
        }
    }

    /**
     * Copies each Face into a FaceParams one to one, keeping list order, and opens the post screen
     * with source "13" only when at least one face was copied.
     */
    private static void launchPostWithFaces(Context context, List<Face> faces) {

        List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams = null;
        if (faces != null && faces.size() > 0) {
            faceParams = new ArrayList<>();
            for (int i = 0; i < faces.size(); i++) {
                Face face = faces.get(i);
                ImgtxtPostVoiceRecordActivity.FaceParams param = new ImgtxtPostVoiceRecordActivity.FaceParams();
                param.activeId = face.project_id;
                param.materialId = face.model_id;
                param.styleId = face.style_id;
                param.styleName = face.img_name;
                param.imageUrl = face.img_local_path;
                faceParams.add(param);
            }
        }
        if (faceParams != null && faceParams.size() > 0) {
            ImgtxtPostVoiceRecordActivity.startWithFaceParams(context, faceParams, "13");
        }
    }

    /**
     * Prepares the generated picture for sharing and records where it was saved, so later clicks
     * hit the cache.
     */
    private void saveSharePic(Bitmap bitmap, FaceShareConfig config, String cacheKey) {

        if ("2".equals(config.getShare_type())) {
            // For share type "2" the picture is cropped to 540 by 520 and the uncropped bitmap is
            // recycled, so the caller's bitmap must not be used after this.
            Bitmap temp = BitmapUtils.cropBitmap(bitmap, 540, 520);
            bitmap.recycle();
            bitmap = temp;
        }

        String sharePicUrl = ShareHelper.getCachePath(cacheKey);
        // imageUrl now points to the local file that FaceShareHelper will share.
        shareParams.imageUrl = sharePicUrl;
        // Saved at quality 100.
        BitmapUtils.saveBitmap(bitmap, sharePicUrl, 100, null);
    }

    /**
     * The first call creates and shows the dialog; later calls show the same instance again.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(mContext, "正在生成分享图片");
            // Not cancelable, so the back key cannot close it while the picture is being
            // generated.
            loadingDialog.setCancelable(false);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing unless the loading dialog is showing; otherwise it is cancelled 1500 ms later
     * through AppHandler.
     */
    private void hideLoadingDelayed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {

            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {

                @Override
                public void run() {
                    super.run();
                    loadingDialog.cancel();
                }
            }, 1500);

        }
    }

    /**
     * Forwards ShareSDK platform results to platformListener when one is set; onShare is ignored.
     */
    ShareDialog.SimpleOnShareListener shareListener = new ShareDialog.SimpleOnShareListener() {

        @Override
        public void onShare(ShareContent shareContent, String s) {

        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (platformListener != null) {
                platformListener.onComplete(platform, i, hashMap);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (platformListener != null) {
                platformListener.onError(platform, i, throwable);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (platformListener != null) {
                platformListener.onCancel(platform, i);
            }
        }
    };

    /**
     * Glide loads the image through the application context at full size, so the load is not tied
     * to the dialog's lifecycle. A loaded bitmap is shown in sharePicIMG and then passed to
     * requestFaceConfig; a failed load reports onPicError.
     */
    public void loadSharePic(final String sharePicType, final String shareChannelId, final FaceShareHelper.OnGenFacePicCallback callback) {

        Glide.with(TapaiApplication.getInstance()).asBitmap()
                .load(shareParams.imageUrl)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // A null resource reports an error and stops only when a callback exists.
                        if (resource == null && callback != null) {
                            callback.onPicError(null);
                            return;
                        }
                        sharePicIMG.setImageBitmap(resource);
                        requestFaceConfig(resource, sharePicType, shareChannelId, callback);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onPicError(null);
                        }
                    }
                });
    }

    /**
     * Fetches the share config on an IO thread, waits 300 ms, and handles it on the main thread,
     * where the QR image view may be updated.
     */
    @SuppressLint("CheckResult")
    private void requestFaceConfig(final Bitmap bitmap, String sharePicType, String shareChannelId, final FaceShareHelper.OnGenFacePicCallback callback) {
        HttpApiHelper.getInstance().getApi().getFaceShareConfig(sharePicType, shareChannelId)
                .subscribeOn(Schedulers.io())
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<FaceShareConfig>() {
                    // Set by onSuccess so onComplete can tell a finished stream that carried no
                    // config.
                    boolean received;

                    @Override
                    public void onSuccess(FaceShareConfig config) {
                        received = true;
                        handleConfig(config);
                    }

                    private void handleConfig(FaceShareConfig faceShareConfig) {
                        // A null config returns without calling the callback at all.
                        if (faceShareConfig == null) return;
                        // When neither logo nor watermark is enabled, the raw face bitmap is
                        // passed on without any composition.
                        boolean isFace = shareParams.enableLogo||shareParams.enableWatermark;
                        if (!isFace) {
                            callback.onPicGenerated(bitmap, faceShareConfig);
                            return;
                        }
                        // Or else handle the qr code and logo
                        String qrCodeUrl = faceShareConfig.getQr_code();
                        // load qr code
                        if (TextUtils.isEmpty(qrCodeUrl)) {
                            // An empty QR code URL falls back to the bundled QR image before
                            // composing.
                            qrCodeIMG.setImageResource(R.drawable.faceshare_qrcode);
                            // go to compose pic
                            composeSharePic(bitmap, faceShareConfig, callback);
                        } else {
                            loadQrCode(bitmap, faceShareConfig, callback);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {

                        // Any request failure is reported as an error with no message.
                        callback.onPicError(null);
                    }

                    @Override
                    public void onComplete() {
                        // an empty body completes without a config
                        if (!received) {
                            callback.onPicError(null);
                        }
                    }
                });
    }

    /**
     * Both success and failure continue to composeSharePic, so a QR code that cannot be loaded
     * falls back to the bundled image instead of aborting the share.
     */
    private void loadQrCode(final Bitmap bitmap, final FaceShareConfig config, final FaceShareHelper.OnGenFacePicCallback callback) {
        Glide.with(TapaiApplication.getInstance()).asBitmap()
                .load(config.getQr_code())
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            qrCodeIMG.setImageResource(R.drawable.faceshare_qrcode);
                        } else {
                            qrCodeIMG.setImageBitmap(resource);
                        }
                        composeSharePic(bitmap, config, callback);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                        qrCodeIMG.setImageResource(R.drawable.faceshare_qrcode);
                        composeSharePic(bitmap, config, callback);
                    }
                });
    }

    /**
     * Runs composeQrCode on an IO thread and delivers the result on the main thread through the
     * callback.
     */
    private void composeSharePic(final Bitmap bitmap, final FaceShareConfig config, final FaceShareHelper.OnGenFacePicCallback callback) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) {
                Bitmap bmp = composeQrCode(bitmap);
                // RxJava 2 rejects a null item, so a null composition ends up in onError and so in
                // onPicError, not in onPicGenerated.
                if (bmp == null) {
                    e.onNext(null);
                } else {
                    e.onNext(bmp);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap result) {
                        handleBitmap(result);

                    }

                    private void handleBitmap(Bitmap bitmap) {
                        callback.onPicGenerated(bitmap, config);
                    }

                    @Override
                    public void onError(Throwable e) {

                        callback.onPicError(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Snapshots btmQRCodeLay as a bitmap, scales the face bitmap to the snapshot's width keeping
     * its aspect ratio, joins the two bitmaps, and adds the logo watermark when enableWatermark is
     * set.
     */
    private Bitmap composeQrCode(Bitmap faceBitmap) {
        Bitmap qrCode = BitmapUtils.fromView(btmQRCodeLay);
        Bitmap srcFaceBitmap = faceBitmap;
        int qrWidth = qrCode.getWidth();
        if (faceBitmap.getWidth() != qrWidth) {//压缩到统一宽度
            // Example: with a footer 720 wide and a face of 1080 by 1440, faceHeight = (int)(720 *
            // 1440 / 1080) = 960, giving a 720 by 960 face.
            int faceHeight = (int) (qrWidth * faceBitmap.getHeight() * 1.0f / faceBitmap.getWidth());
            faceBitmap = BitmapUtils.scaleBitmap(faceBitmap, qrWidth, faceHeight);
        }

        Bitmap composeBitmap = String2BitmapUtil.concatVerticalCenterSecond(faceBitmap, qrCode);
        // Only the scaled copy is recycled; the original is still shown in sharePicIMG.
        if (faceBitmap != srcFaceBitmap) {
            faceBitmap.recycle();
        }
        qrCode.recycle();
        if (!shareParams.enableWatermark) {
            return composeBitmap;
        }

        // 添加水印
        if (composeBitmap != null) {


            // The watermark step gets the joined bitmap, and its result is what gets returned.
            composeBitmap = FaceShareHelper.addLogoWatermark(getContext(), composeBitmap);
        }
        return composeBitmap;
    }

    @Override
    public void show() {
        // Skips showing when the host activity is finishing, and logs any exception from the base
        // show instead of throwing. mContext is cast to Activity here, so the dialog is built with
        // an Activity context.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void dismiss() {
        // Same guard as show: no dismiss while the activity is finishing, and exceptions are only
        // logged.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void superDismiss() {
        // Same finishing-activity guard and logging as show and dismiss.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    public void setPlatformListener(PlatformActionListener platformListener) {
        this.platformListener = platformListener;
    }

    /**
     * Must be called before show; bindShareParams and every share step read these params.
     */
    public void setShareParams(FaceShareHelper.ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public void setShareChannelListener(ShareChannelListener shareChannelListener) {
        this.shareChannelListener = shareChannelListener;
    }

    /**
     * {@link #shareChannelListener}：当{@code channel}为{@code "3"}时，如果返回true，则表明已经消费该channel
     * 事件，不再调用{@link #openFacePost()}
     */

    public interface ShareChannelListener {
        /**
         * Also called with "1" and "2", where the return value is ignored.
         */
        boolean onChannelSelected(String channel);
    }

}

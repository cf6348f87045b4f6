/*
 * Presents a bottom share panel whose platform buttons, copy-link button, close button and
 * optional advert all use one click listener. setUiBeforShow calls initViews, which finds the
 * views and shows either every platform or only those named in ShareContent.platformNames. It also
 * shows the advert and invite code from ShareDialogInfo when that object is present. A tap first
 * dismisses the dialog, records the platform name on the ShareContent, then hands off to a
 * SimpleOnShareListener if one is set, or to ShareHelper otherwise. show, dismiss and superDismiss
 * do nothing while the owning Activity is finishing, and they log exceptions instead of throwing.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.ClipboardUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义样式的Dialog
 */

public class ShareDialog extends BottomBaseDialog<ShareDialog> {
    /**
     * Content to share. Its platformName is overwritten on each tap, and its url is what the copy
     * button puts on the clipboard. It must not be null, because initViews reads platformNames
     * without a check.
     */
    private ShareContent shareContent;
    /**
     * Optional advert data; when it is null the advert layout is hidden.
     */
    private ShareDialogInfo shareDialogInfo;
    private TextView qqView;
    private TextView qZoneView;
    private TextView wxShareView;
    private TextView wxCircleView;
    private ImageView advertImage;
    private TextView sinaView;
    private TextView copyUrlView;
    private TextView closeView;
    private FrameLayout advertLayout;
    private TextView inviteCodeTv;

    /**
     * Passes a null context to the base dialog and leaves shareContent null.
     */
    public ShareDialog() {
        super(null);
    }

    public ShareDialog(Context context, ShareContent shareContent, ShareDialogInfo shareDialogInfo) {
        super(context);
        this.shareContent = shareContent;
        this.shareDialogInfo = shareDialogInfo;
    }

    @Override
    public void setUiBeforShow() {
        initViews();
    }

    @Override
    public View onCreateView() {
        // The layout is inflated with getContext() and not bound by Butter Knife; its views are
        // looked up later, in initViews.
        return View.inflate(getContext(), R.layout.dialoglay_sharepanel, null);
    }

    protected void initViews() {
        qqView = (TextView) findViewById(R.id.qqShareTV);
        qZoneView = (TextView) findViewById(R.id.qqZoneShareTV);
        sinaView = (TextView) findViewById(R.id.sinaShareTV);
        wxShareView = (TextView) findViewById(R.id.wxShareTV);
        wxCircleView = (TextView) findViewById(R.id.wxCircleShareTV);
        copyUrlView = (TextView) findViewById(R.id.copyWebUrlShareTV);
        closeView = (TextView) findViewById(R.id.shareDialogCloseTV);
        advertLayout = (FrameLayout) findViewById(R.id.shareAdvert);
        inviteCodeTv = findViewById(R.id.inviteCode);
        advertImage = findViewById(R.id.shareAdvertImg);

        qqView.setOnClickListener(itemClickListener);
        qZoneView.setOnClickListener(itemClickListener);
        sinaView.setOnClickListener(itemClickListener);
        wxShareView.setOnClickListener(itemClickListener);
        wxCircleView.setOnClickListener(itemClickListener);
        copyUrlView.setOnClickListener(itemClickListener);
        closeView.setOnClickListener(itemClickListener);
        advertLayout.setOnClickListener(itemClickListener);

        // A non-empty platformNames array switches to whitelist mode: all six share buttons are
        // hidden, then only the listed ones are shown. For example, {Wechat.NAME, "copy"} leaves
        // just the WeChat and copy-link buttons. Every entry must be one of the six keys put into
        // shareViews, or get() returns null.
        if (shareContent.platformNames != null && shareContent.platformNames.length > 0) {
            setSharePlatformsVisible(false);
            shareViews = new HashMap<>();
            shareViews.put(QQ.NAME, qqView);
            shareViews.put(QZone.NAME, qZoneView);
            shareViews.put(Wechat.NAME, wxShareView);
            shareViews.put(WechatMoments.NAME, wxCircleView);
            shareViews.put(SinaWeibo.NAME, sinaView);
            shareViews.put("copy", copyUrlView);
            String platformName;
            for (int i = 0; i < shareContent.platformNames.length; i++) {
                platformName = shareContent.platformNames[i];
                shareViews.get(platformName).setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty platformNames array shows all six buttons.
            setSharePlatformsVisible(true);
        }

        if (shareDialogInfo != null) {
            advertLayout.setVisibility(View.VISIBLE);
            // With an empty image URL, advertImage is left as it is while the advert block is
            // still shown.
            if(!TextUtils.isEmpty(shareDialogInfo.getImage())){
                ImageLoaderClient.getInstance()
                        .loadImage(new ImageLoaderOptions.Builder(advertImage, shareDialogInfo.getImage())
                                .crossFade(true)
                                .placeholder(R.drawable.comm_img_def_bg)
                                .error(R.drawable.comm_img_def_bg)
                                .build());
            }
            // Compared as the string "1", so a null or any other show code hides the invite code.
            if ("1".equals(shareDialogInfo.getShow_code())) {
                inviteCodeTv.setVisibility(View.VISIBLE);
                inviteCodeTv.setText(shareDialogInfo.getInv_code());
            } else {
                inviteCodeTv.setVisibility(View.GONE);
            }
        } else {
            advertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles exactly the six share buttons; closeView and the advert are not touched.
     */
    private void setSharePlatformsVisible(boolean isVisible) {
        if (isVisible) {
            qqView.setVisibility(View.VISIBLE);
            qZoneView.setVisibility(View.VISIBLE);
            sinaView.setVisibility(View.VISIBLE);
            wxShareView.setVisibility(View.VISIBLE);
            wxCircleView.setVisibility(View.VISIBLE);
            copyUrlView.setVisibility(View.VISIBLE);
            return;
        }
        qqView.setVisibility(View.GONE);
        qZoneView.setVisibility(View.GONE);
        sinaView.setVisibility(View.GONE);
        wxShareView.setVisibility(View.GONE);
        wxCircleView.setVisibility(View.GONE);
        copyUrlView.setVisibility(View.GONE);
    }

    /**
     * Maps a platform name to its button. It is built only in whitelist mode inside initViews.
     */
    Map<String, View> shareViews;
    OnClickListenerWrapper itemClickListener = new OnClickListenerWrapper() {

        @Override
        protected void onSingleClick(View view) {
            // Dismissing first means the panel is gone before any share screen or page jump
            // starts. dismiss itself is skipped when the Activity is finishing.
            dismiss();
            switch (view.getId()) {
                case R.id.qqShareTV:
                    // The chosen name is stored on the shared ShareContent before dispatch, so
                    // whichever handler runs can read which button was tapped.
                    shareContent.platformName = QQ.NAME;
                    // When a listener is set, it decides how to share. SimpleOnShareListener's
                    // default forwards to ShareHelper with itself as the callback.
                    if (shareListener != null)
                        shareListener.shareOnPlatform(shareContent, QQ.NAME);
                    else
                        ShareHelper.shareToPlatform(QQ.NAME, shareContent, shareListener);
                    break;
                case R.id.qqZoneShareTV:
                    shareContent.platformName = QZone.NAME;
                    if (shareListener != null)
                        shareListener.shareOnPlatform(shareContent, QZone.NAME);
                    else
                        ShareHelper.shareToPlatform(QZone.NAME, shareContent, shareListener);
                    break;
                case R.id.wxShareTV:
                    shareContent.platformName = Wechat.NAME;
                    if (shareListener != null)
                        shareListener.shareOnPlatform(shareContent, Wechat.NAME);
                    else {
                        ShareHelper.shareToPlatform(Wechat.NAME, shareContent, shareListener);
                    }
                    break;
                case R.id.wxCircleShareTV:
                    shareContent.platformName = WechatMoments.NAME;
                    if (shareListener != null)
                        shareListener.shareOnPlatform(shareContent, WechatMoments.NAME);
                    else
                        ShareHelper.shareToPlatform(WechatMoments.NAME, shareContent);
                    break;
                case R.id.sinaShareTV:
                    shareContent.platformName = SinaWeibo.NAME;
                    if (shareListener != null)
                        shareListener.shareOnPlatform(shareContent, SinaWeibo.NAME);
                    else
                        ShareHelper.shareToPlatform(SinaWeibo.NAME, shareContent, shareListener);
                    break;
                // Copy never goes through ShareHelper. The listener is only told about it, then
                // the toast shows and shareContent.url is copied whatever the listener did.
                case R.id.copyWebUrlShareTV:
                    shareContent.platformName = "copy";
                    if (shareListener != null)
                        shareListener.shareOnPlatform(shareContent, "copy");
                    ToastUtil.show("复制成功");
                    ClipboardUtil.copyToClipboard(getContext(), shareContent.url);
                    break;
                // Only reachable while shareDialogInfo is non-null, because the advert layout is
                // GONE otherwise and cannot receive clicks.
                case R.id.shareAdvert:
                    String url;
                    // The link is parsed as JSON into JumpParams, which supplies the page code and
                    // page parameters for startPage. The banner click is tracked even when the
                    // link is null or empty.
                    if((url = shareDialogInfo.getLink()) != null && !url.isEmpty()){
                        JumpParams jumpParams = GsonUtil.createGson().fromJson(url,JumpParams.class);
                        MainPageController.attachFromPage(jumpParams, BaseActivity.getPageNameOrDefault(mContext, "分享弹窗广告"));
                        MainPageController.startPage(TapaiApplication.getInstance(),jumpParams.getPcode(),jumpParams.getPageParams());
                    }
                    SensorsUtil.trackBannerClick(shareDialogInfo.getShowAc());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void show() {
        // Requires mContext to be an Activity, because the cast is outside the try. A finishing
        // Activity turns show into a no-op, and other failures are only logged.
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
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    /**
     * Same finishing check and logging as dismiss, applied to the base class's superDismiss.
     */
    @Override
    public void superDismiss() {
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    /**
     * Optional; while it is null, each platform tap goes straight to ShareHelper.
     */
    SimpleOnShareListener shareListener;

    public void setOnShareListener(SimpleOnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Base listener whose PlatformActionListener callbacks and onShare are empty. Subclasses
     * override onComplete, onError or onCancel to learn the outcome, or shareOnPlatform to change
     * how a chosen platform is shared.
     */
    public static class SimpleOnShareListener implements OnShareListener {
        /**
         * The last content and platform passed to shareOnPlatform or to the setters.
         */
        ShareContent shareContent;
        String platformName;

        public void setShareContent(ShareContent shareContent) {
            this.shareContent = shareContent;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public String getPlatformName() {
            return platformName;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }

        @Override
        public void onShare(ShareContent shareContent, String platformName) {

        }

        /**
         * 此回调只执行到外部指定的平台，具体成功与失败还是跟通过{@link  #onComplete(Platform, int, HashMap)} 和{@link #onError(Platform, int, Throwable)} 方法回调
         */
        public void shareOnPlatform(ShareContent shareContent, String platformName) {
            this.shareContent = shareContent;
            this.platformName = platformName;
            // For "copy" only the fields are recorded, because the dialog copies the URL itself.
            // platformName must be non-null here.
            if (!platformName.equals("copy"))
                ShareHelper.shareToPlatform(platformName, shareContent, this);
        }
    }

    /**
     * Adds onShare to the PlatformActionListener callbacks. The dialog calls shareOnPlatform on
     * SimpleOnShareListener and never calls onShare.
     */
    public interface OnShareListener extends PlatformActionListener {
        /**
         * 此回调只执行到外部指定的平台，具体成功与失败还是跟通过{@link  #onComplete(Platform, int, HashMap)} 和{@link #onError(Platform, int, Throwable)} 方法回调
         */
        void onShare(ShareContent shareContent, String platformName);
    }
}

/*
 * Turns a ShareContent into a share on QQ, QZone, WeChat, WeChat Moments or Sina Weibo, either
 * through ShareSDK's Platform.share or, for WeChat images and mini programs, by sending a request
 * straight through the app's WeChat API. Before most shares, prepareShareImage resolves the image
 * to a local file: it downloads, caches under cacheDir and compresses with Luban, falls back to a
 * cached default drawable, and hands the path to a callback. The static pendingListeners set and
 * shareBitmap field carry state from a share call to its later result. Helpers also build
 * ShareContent from web page parameters, watermark invite images, manage platform accounts and
 * launch the platform apps.
 */
package com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.FANOkHtppWrapper;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.JsShareParams;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shaohui.advancedluban.Luban;

public class ShareHelper {

    private final static String logTag = ShareHelper.class.getSimpleName();

    /**
     * Holds the listener of the latest share that passed one; shareToPlatform clears it before
     * adding, so it has at most one entry right after such a call. notifyListeners reads it for
     * results that don't arrive through a ShareSDK action listener.
     */
    private static final Set<ShareDialog.SimpleOnShareListener> pendingListeners = new HashSet<>();

    /**
     * Bitmap handed to ShareSDK for image-data (type 9) shares; it is kept here so the action
     * listener callbacks can recycle it once the platform reports an outcome, not while the share
     * is still in flight.
     */
    static Bitmap shareBitmap;

    /**
     * Maps a numeric result onto the pending listener: 200 calls onComplete, -400 calls onCancel,
     * and any other value calls onError with code 400. Within this class it is called with 400
     * whenever an image can't be prepared for a share that bypasses ShareSDK's listener. The
     * Platform is looked up from the name stored on the listener by shareToPlatform.
     */
    public static void notifyListeners(int state) {
        for (ShareDialog.SimpleOnShareListener listener : pendingListeners) {
            Platform platform = ShareSDK.getPlatform(listener.getPlatformName());
            switch (state) {
                case 200:
                    listener.onComplete(platform, 200, null);
                    break;
                case -400:
                    listener.onCancel(platform, -400);
                    break;
                default:
                    listener.onError(platform, 400, null);
            }
            pendingListeners.remove(listener);
        }
    }

    /**
     * Same as the three-argument form with no listener, so pendingListeners is left untouched and
     * only the toasts report the outcome.
     */
    public static void shareToPlatform(String platformName, ShareContent content) {
        shareToPlatform(platformName, content, null);
    }

    /**
     * Routes by share type: 11 goes to a WeChat mini program, 2 (image) to WeChat or Moments goes
     * through the WeChat API, and everything else is built into ShareSDK ShareParams, given an
     * image and shared through the platform. The listener is bound to the platform name and
     * content first, so notifyListeners can rebuild the Platform later.
     */
    public static void shareToPlatform(final String platformName, final ShareContent content, final ShareDialog.SimpleOnShareListener listener) {
        // Stored on the content because shareWechatImage reads content.platformName, not its own
        // argument, to choose the WeChat scene.
        content.platformName = platformName;
        if (listener != null) {
            // Clearing first means an older share's listener can no longer be notified once a new
            // share with a listener starts.
            pendingListeners.clear();
            listener.setPlatformName(platformName);
            listener.setShareContent(content);
            pendingListeners.add(listener);
        }
        if (content.shareType == 11) {
            shareWechatMiniProgram(platformName, content);
            return;
        }

        // Image shares to either WeChat target skip ShareSDK entirely and never reach the loading
        // dialog or the action listener below.
        if (content.shareType == 2 && (WechatMoments.NAME.equals(platformName) || Wechat.NAME.equals(platformName))) {
            shareWechatImage(platformName, content);
            return;
        }

        final Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(content.title);
        // Weibo receives a single text field, so the link is folded into it: with an empty text
        // the title is used, then ", ", a link label and the url are appended. For text "Hi" and
        // url "u" the result is "Hi, " plus the label plus "u".
        if (SinaWeibo.NAME.equals(platformName)) {
            if (StringUtil.isEmpty(content.text)) {
                // 当新浪微博分享没有描述内容时，给默认分享文字
                content.text = content.title;
            }
            content.text = content.text + ", " + "链接：" + content.url;
        }
        params.setText(content.text);
        // Set from the content here, but the file branch below may overwrite it, and the later
        // dispatch reads it back from params rather than from content.
        params.setShareType(content.shareType);

        // Web shares (type 4) need a link field, and each platform takes it in a different setter.
        if (content.shareType == 4) {
            if (QZone.NAME.equals(platformName) || QQ.NAME.equals(platformName)) {
                params.setTitleUrl(content.url);
                if (QZone.NAME.equals(platformName)) {
                    // QZone gets a site name and site URL; an empty siteName falls back to a fixed
                    // community name.
                    params.setSite(TextUtils.isEmpty(content.siteName) ? "她拍社区" : content.siteName);
                    // When url is empty the image value is used as the site URL; the cast expects
                    // imageData to hold a String in that case.
                    params.setSiteUrl(TextUtils.isEmpty(content.url) ? (String) content.imageData : content.url);
                }
            } else if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
                params.setUrl(TextUtils.isEmpty(content.url) ? (String) content.imageData : content.url);
            } else if (SinaWeibo.NAME.equals(platformName)) {
                // Weibo web shares always carry this fixed URL; the real page link was already
                // appended to the text above.
                params.setUrl("https://api.share.example");
            }
        }
        // File or video shares (type 8) set the local path; QZone switches to type 6, while WeChat
        // Moments and Weibo show a toast and return before any dialog or share happens.
        if (content.shareType == 8) {
            params.setFilePath(content.filePath);
            if (QZone.NAME.equals(platformName)) {
                params.setShareType(6);
            } else if (QZone.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName) || SinaWeibo.NAME.equals(platformName)) {
                ToastUtil.show("此平台不可分享本地视频/文件");
                return;
            }
        }
        // The anonymous listener below is attached before share is called, so every ShareSDK
        // outcome shows a toast, frees shareBitmap and is forwarded to the optional caller
        // listener.
        final Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.show("分享成功");
                recycleShareBitmap();
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show("分享失败");
                recycleShareBitmap();
                LogUtil.error(logTag, "onShareError:" + throwable);
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show("分享取消");
                recycleShareBitmap();
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });

        // Shown on the top activity and dismissed right after platform.share is called in each
        // branch, not when the platform reports back.
        final Dialog progressDialog = DialogUtil.showLoadingDialog(ActivityManager.getInstance().getTopActivity(), "分享中，请稍候...");
        // Reads the type from params, so a QZone file share already switched to 6 is not treated
        // as image data here.
        if (params.getShareType() == 9) {
            shareWithImageData(platform, content, params, progressDialog);
        } else if (QZone.NAME.equals(platformName) && content.imageData instanceof String) {
            String picUrl = (String) content.imageData;
            if (picUrl.startsWith("http")) {
                params.setImageUrl(picUrl);
            } else {
                params.setImagePath(picUrl);
            }

            platform.share(params);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            // Every other case waits for prepareShareImage; the callback always receives a path,
            // the original, compressed or default one, so the dialog is dismissed there.
            prepareShareImage(content, new OnShareImgReadyCallback() {
                @Override
                public void onImageReady(String imagePath) {
                    LogUtil.error("FaceShareDialog", "ShareFacePic, 5, Current thread:" + Thread.currentThread().getName());
                    params.setImagePath(imagePath);
                    platform.share(params);

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Used for type 9, where the image goes to ShareSDK as a decoded Bitmap instead of a path. A
     * missing or nonexistent file dismisses the dialog, shows a failure toast and reports 400 to
     * the pending listener without calling share.
     */
    private static void shareWithImageData(final Platform platform, ShareContent content, final Platform.ShareParams params, final Dialog progressDialog) {
        prepareShareImage(content, new OnShareImgReadyCallback() {
            @Override
            public void onImageReady(String imagePath) {
                if (imagePath == null || !new File(imagePath).exists()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show("分享失败");
                    notifyListeners(400);
                    return;
                }
                // Kept in the static field rather than a local so recycleShareBitmap can free it
                // from the action listener after the platform finishes.
                shareBitmap = BitmapFactory.decodeFile(imagePath);
                params.setImageData(shareBitmap);
                platform.share(params);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Safe to call more than once: it does nothing when the field is null or already recycled, and
     * it clears the field after recycling.
     */
    private static void recycleShareBitmap() {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }


    /**
     * Sends a full image plus a small thumbnail through the app's WeChat API. The outcome of a
     * successful send is not reported through a listener in this method; only a missing image
     * leads to notifyListeners(400).
     */
    private static void shareWechatImage(final String platformName, final ShareContent content) {
        prepareShareImage(content, new OnShareImgReadyCallback() {
            @Override
            public void onImageReady(String imagePath) {
                if (imagePath == null || !new File(imagePath).exists()) {
                    ToastUtil.show("分享失败");
                    notifyListeners(400);
                    return;
                }
                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                WXImageObject imgObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                msg.mediaObject = imgObj;

                // The thumbnail is a 60 by 90 scaled copy; it must be made before the full bitmap
                // is recycled on the next line, since scaling reads the source pixels.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 90, true);
                bmp.recycle();
                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A timestamp suffix gives each request its own transaction id, such as "image"
                // followed by the current milliseconds.
                req.transaction = "image" + System.currentTimeMillis();
                req.message = msg;
                // Only the Wechat name selects a chat session; any other name, in practice
                // Moments, posts to the timeline.
                req.scene = !Wechat.NAME.equals(content.platformName) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                TapaiApplication.getInstance().getWxApi().sendReq(req);
            }
        });
    }

    /**
     * 分享小程序到微信
     *
     * @param platformName 平台名
     * @param content      包含图片（网络、resId和本地图片）、链接、
     */
    public static void shareWechatMiniProgram(String platformName, final ShareContent content) {
        // Only the WeChat friends platform is accepted; any other name shows a toast and sends
        // nothing.
        if (Wechat.NAME.equals(platformName)) {
            WXMiniProgramObject miniObject = new WXMiniProgramObject();
            // content.miniProgramTest picks the test build of the mini program instead of the
            // release build.
            miniObject.miniprogramType = content.miniProgramTest ? WXMiniProgramObject.MINIPROGRAM_TYPE_TEST : WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniObject.webpageUrl = content.url;//兼容低版本的网页链接
            miniObject.userName = content.miniProgramUserName;//小程序的原始 id
            miniObject.path = content.miniProgramPath;//小程序页面路径
            final WXMediaMessage msg = new WXMediaMessage(miniObject);
            msg.title = content.title;
            msg.description = content.text;
            // The cover image is prepared as for other shares (compressImage caps type 11 at 128
            // KB), then compressed again below before the request is sent.
            prepareShareImage(content, new OnShareImgReadyCallback() {
                @Override
                public void onImageReady(String imagePath) {
                    if (imagePath == null || !new File(imagePath).exists()) {
                        ToastUtil.show("分享失败");
                        notifyListeners(400);
                        return;
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // 131072.0 is 128 times 1024, the byte limit passed for the cover thumbnail.
                    msg.thumbData = BitmapUtils.compressToByteArray(bitmap, 131072.0, true);//小程序消息 封面图片，小于128k
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.scene = SendMessageToWX.Req.WXSceneSession;//目前只支持会话
                    req.message = msg;
                    TapaiApplication.getInstance().getWxApi().sendReq(req);
                }
            });
        } else {
            ToastUtil.show("小程序只能分享到微信好友");
        }
    }

    /**
     * Resolves content.imageData to a local file path and always reports through the callback,
     * possibly asynchronously. A String starting with "http" is downloaded or taken from cache,
     * any other String is treated as a local path, an Integer as a drawable resource id, and any
     * other value, including null, yields the default share image.
     */
    private static void prepareShareImage(ShareContent content, OnShareImgReadyCallback callback) {

        if (content.imageData instanceof String) {
            final String picUrl = (String) content.imageData;
            // 网络图片
            if (picUrl.startsWith("http")) {
                // The MD5 of the URL names the cache entry, so the same URL always maps to the
                // same cached file.
                final String key = EncryptUtil.md5(picUrl);
                final String cachePath = getCachePath(key);// 网络获取后图片的缓存地址
                final File cacheFile = new File(cachePath);// 先从缓存中取图片
                if (cacheFile.exists()) {
                    LogUtil.error(logTag, "#sharePicture#, getCacheImage,cacheFile:" + cacheFile.getPath());
                    // A cached file is returned as is, without compressImage.
                    callback.onImageReady(cacheFile.getPath());// 使用缓存图片
                } else {
                    LogUtil.error(logTag, "#sharePicture#, getNetImage,picUrl:" + picUrl);
                    // The download lands in cacheDir under cachePrefix plus "resource_" plus the
                    // key, which is a different name from cachePath checked above.
                    final DownloadRequestParams params = new DownloadRequestParams(picUrl, cacheDir, cachePrefix + "resource_" + key, "image/*");
                    FANOkHtppWrapper.download(params, new CommResponseHandler() {
                        @Override
                        public void onSuccess(int code, File file, Map<String, Object> map) {
                            super.onSuccess(code, file, map);
                            compressImage(content.shareType, callback, file.getPath(), cachePath, true);
                        }

                        @Override
                        public void onFailure(String errorMsg, int errorCode) {
                            // A failed download still lets the share go ahead with the default
                            // image.
                            callback.onImageReady(getDefaultSharePath());
                        }
                    });
                }
            } else {
                // Local files are compressed; the "_small" path is built from the MD5 of the local
                // path.
                String path = getCachePath(EncryptUtil.md5(picUrl)) + "_small";
                compressImage(content.shareType, callback, picUrl, path, false);
            }
        } else if (content.imageData instanceof Integer) {// 资源图片
            int drawId = (int) content.imageData;
            // The resource is written to a cache file first because Luban compresses files, not
            // resources.
            cacheDefaultDrawable(drawId);
            String path = getCachePath(drawId + "");
            String smallPath = path + "_small";
            compressImage(content.shareType, callback, path, smallPath, false);
        } else {
            callback.onImageReady(getDefaultSharePath());
        }
    }

    /**
     * Compresses filePath to JPEG with Luban and reports the result path. The size cap depends on
     * the share type: 2 and 9 allow 1 MiB (1048576 bytes), 11 allows 131072 bytes, and any other
     * type falls to the 45 KB default of 46080 bytes. Invalid output or a compression error falls
     * back to the original file if it is a valid image, otherwise to the default share image.
     */
    private static void compressImage(int shareType, @NonNull final OnShareImgReadyCallback callback, String filePath, final String targetPath, final boolean needDecode) {
        final File smallFile = new File(filePath);
        int size = 45 * 1024;
        switch (shareType) {
            case 2:
            case 9:
                size = 1024 * 1024;
                break;
            case 11:
                size = 128 * 1024;
                break;
        }
        // putGear(4) chooses Luban's compression gear; the Observer below receives the compressed
        // file in onNext.
        Luban.compress(TapaiApplication.getInstance(), smallFile).setMaxSize(size).setCompressFormat(Bitmap.CompressFormat.JPEG).putGear(4).asObservable().subscribe(new Observer<File>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(File smallFile) {
                handleCompressed(smallFile);
            }

            @Override
            public void onError(Throwable e) {
                // On error the original is still used when it decodes as a valid image, so a
                // compression failure alone does not block the share.
                if (BitmapUtils.isInvalidImage(filePath)) {
                    callback.onImageReady(getDefaultSharePath());
                } else {
                    callback.onImageReady(filePath);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleCompressed(File targetFile) {
                if (BitmapUtils.isInvalidImage(targetFile.getPath())) {
                    callback.onImageReady(getDefaultSharePath());
                } else {
                    callback.onImageReady(targetFile.getPath());
                }
            }
        });
    }

    /**
     * Returns the path of the bundled default drawable, writing it to the cache on first use so
     * callers always get a file path.
     */
    private static String getDefaultSharePath() {
        final int resId = R.drawable.tapai100;
        cacheDefaultDrawable(resId);
        return getCachePath(resId + "");
    }

    @NonNull
    private static void cacheDefaultDrawable(int resId) {
        String path = getCachePath(resId + "");
        File defaultFile = new File(path);
        if (!defaultFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(TapaiApplication.getInstance().getResources(), resId);
            BitmapUtils.saveBitmap(bitmap, path, 100, null);
        }
    }


    /**
     * Both fields are computed when the class is first loaded, so TapaiApplication.getInstance()
     * must already return the application by then.
     */
    public static final String cacheDir = FileUtils.getCacheDir(TapaiApplication.getInstance()).getPath() + File.separator;
    /**
     * Evaluates to "TapaiApplication_shareImg_", the prefix of every cached share image name.
     */
    public static final String cachePrefix = TapaiApplication.class.getSimpleName() + "_shareImg_";

    @NonNull
    public static String getCachePath(String key) {
        return cacheDir + cachePrefix + key;
    }

    /**
     * Receives the path of the image to share; the helpers here pass the original, compressed or
     * default file path.
     */
    public interface OnShareImgReadyCallback {
        void onImageReady(String fileName);
    }

    /**
     * Shows the share dialog with no listener, so results are reported only by toasts.
     */
    public static Dialog showShareDialog(Context context, ShareContent shareContent, ShareDialogInfo shareInfo) {
        return showShareDialog(context, shareContent, shareInfo, null);
    }

    /**
     * Creates a new ShareDialog on every call and returns it so the caller can dismiss it; the
     * listener may be null.
     */
    public static Dialog showShareDialog(Context context, ShareContent shareContent, ShareDialogInfo shareInfo, ShareDialog.SimpleOnShareListener listener) {
        ShareDialog dialog = new ShareDialog(context, shareContent, shareInfo);
        dialog.setOnShareListener(listener);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * The platforms whose stored authorizations removeAllAccounts clears.
     */
    public static final String[] platformNames = new String[]{QQ.NAME, Wechat.NAME, SinaWeibo.NAME};

    /**
     * Removes the stored account only when ShareSDK reports a valid authorization, so unauthorized
     * platforms are left alone.
     */
    public static void removeAuthAccount(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
    }

    /**
     * Returns quietly for an unknown platform; otherwise the user info request reports its result
     * through the given listener.
     */
    public static void showPlatformUser(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }


    /**
     * Calls removeAuthAccount for each entry in platformNames, in array order.
     */
    public static void removeAllAccounts() {
        for (int i = 0; i < platformNames.length; i++) {
            removeAuthAccount(platformNames[i]);
        }
    }

    /**
     * Maps a web page content type to a share type: text 1, image and coverimage 2, voice 5, video
     * keeps the initial 6, web 4, file 8, emoji 9, and any unknown string 4. A null string would
     * make the switch throw, so callers must check first, as buildShareContent does.
     */
    public static int mapContentTypeToShareType(String contentType) {
        int shareType = 6;
        switch (contentType) {
            case "text":
                shareType = 1;
                break;
            case "image":
            case "coverimage":
                shareType = 2;
                break;
            case "voice":
                shareType = 5;
                break;
            case "video":
                break;
            case "web":
                shareType = 4;
                break;
            case "file":
                shareType = 8;
                break;
            case "emoji":
                shareType = 9;
                break;
            default:
                shareType = 4;
                break;

        }
        return shareType;
    }

    /**
     * The "smsto:" URI carries no number, so the messaging app asks for the recipient while
     * sms_body prefills the text. No new-task flag is added, so the context should be an Activity.
     */
    public static void sendSms(Context context, String smsBody) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        context.startActivity(sendIntent);
    }

    /**
     * Scans every installed package for the WeChat package name; a null list counts as not
     * installed.
     */
    public static boolean isWechatInstalled(Context context) {
        final String weixinPackageName = "com.tencent.mm";
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (weixinPackageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans every installed package for the QQ package name; a null list counts as not installed.
     */
    public static boolean isQqInstalled(Context context) {
        final String qqPackageName = "com.tencent.mobileqq";
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (qqPackageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans every installed package for the Weibo package name; a null list counts as not
     * installed.
     */
    public static boolean isWeiboInstalled(Context context) {
        final String sinaPackageName = "com.sina.weibo";
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (sinaPackageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the WeChat launcher activity through an explicit component. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context start it; if the app is missing, startActivity throws, which is
     * why openPlatformApp checks first.
     */
    public static void openWechat(Context context) {
        Intent intent = new Intent();
        final String weixinPackageName = "com.tencent.mm";
        final ComponentName cmp = new ComponentName(weixinPackageName, "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * Same pattern as openWechat, using QQ's splash activity as the explicit component.
     */
    public static void openQq(Context context) {
        Intent intent = new Intent();
        final String qqPackageName = "com.tencent.mobileqq";
        final ComponentName cmp = new ComponentName(qqPackageName, "com.tencent.mobileqq.activity.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * Same pattern as openWechat, using Weibo's splash activity as the explicit component.
     */
    public static void openWeibo(Context context) {
        Intent intent = new Intent();
        final String sinaPackageName = "com.sina.weibo";
        final ComponentName cmp = new ComponentName(sinaPackageName, "com.sina.weibo.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * Matches the literal names "QQ", "WeChat" and "Weibo", not the ShareSDK NAME constants. It
     * shows an install prompt toast when the app is missing and does nothing for any other name.
     */
    public static void openPlatformApp(String platformName, Context context) {
        if ("QQ".equals(platformName)) {
            if (!isQqInstalled(context)) {
                ToastUtil.show("请先安装QQ");
            } else {
                openQq(context);
            }
        } else if ("WeChat".equals(platformName)) {
            if (!isWechatInstalled(context)) {
                ToastUtil.show("请先安装微信");
            } else {
                openWechat(context);

            }
        } else if ("Weibo".equals(platformName)) {
            if (!isWeiboInstalled(context)) {
                ToastUtil.show("请先安装微博");
            } else {
                openWeibo(context);
            }
        }
    }

    /**
     * JsShareParams转化成ShareContent
     *
     * @param jsShareParams
     * @return
     */
    public static ShareContent buildShareContent(JsShareParams jsShareParams) {
        // Turns web page share parameters into a ShareContent, appending the invite code to the
        // target URL. Image types put that URL in imageData, other types put it in url. A
        // "coverimage" with an invite code instead points imageData at a locally watermarked copy.
        ShareContent shareContent = new ShareContent();
        // Skipped when the type is null, leaving ShareContent's own default share type and
        // avoiding a null switch in mapContentTypeToShareType.
        if (jsShareParams.getContentType() != null) {
            shareContent.shareType = mapContentTypeToShareType(jsShareParams.getContentType());
        }
        shareContent.title = jsShareParams.getTitle();
        shareContent.text = jsShareParams.getDesc();
        shareContent.extras = jsShareParams.getExtData();

        // A usable invite code must be present and non-empty in the extra data.
        if (jsShareParams.getExtData() != null && jsShareParams.getExtData().get("inviteCode") != null && !TextUtils.isEmpty(jsShareParams.getExtData().get("inviteCode"))) {
            if ("image".equals(jsShareParams.getContentType()) || "coverimage".equals(jsShareParams.getContentType())) {
                if ("coverimage".equals(jsShareParams.getContentType())) {
                    // The key comes from the bare target URL, not the URL with the invite code, so
                    // download and watermark file names match for every invite code.
                    String key = EncryptUtil.md5(jsShareParams.getTargetUrl());//原始图片文件名
                    downloadImage(StringUtil.appendUrlParams(jsShareParams.getTargetUrl(), JSNativeInterface.queryParams, jsShareParams.getExtData().get("inviteCode")), key, jsShareParams.getExtData().get("inviteCode"));
                    // Set to the watermark output path right away; when the original still has to
                    // be downloaded, that file is written later by the download callback.
                    shareContent.imageData = getShareImagePath(key);
                } else {
                    shareContent.imageData = StringUtil.appendUrlParams(jsShareParams.getTargetUrl(), JSNativeInterface.queryParams, jsShareParams.getExtData().get("inviteCode"));
                }
            } else {
                shareContent.url = StringUtil.appendUrlParams(jsShareParams.getTargetUrl(), JSNativeInterface.queryParams, jsShareParams.getExtData().get("inviteCode"));
            }
        } else {
            if ("image".equals(jsShareParams.getContentType()) || "coverimage".equals(jsShareParams.getContentType())) {
                // Without an invite code the same query parameter is appended with an empty value.
                shareContent.imageData = StringUtil.appendUrlParams(jsShareParams.getTargetUrl(), JSNativeInterface.queryParams, "");
            } else {
                shareContent.url = StringUtil.appendUrlParams(jsShareParams.getTargetUrl(), JSNativeInterface.queryParams, "");
            }

            // 如果分享方式为网页形式，并且存在缩略图，那么用缩略图作为配图
            if ("web".equals(jsShareParams.getContentType())) {
                if (!TextUtils.isEmpty(jsShareParams.getThumbImage())) {
                    shareContent.imageData = jsShareParams.getThumbImage();
                }
            }
        }
        return shareContent;
    }

    /**
     * 下载图片到AppConstant.appDir
     *
     * @param picUrl
     * @param key
     * @param inviteCode
     */
    public static void downloadImage(final String picUrl, final String key, final String inviteCode) {
        // Keeps the original image in AppConstant.appDir as cachePrefix plus "resource_" plus the
        // key. A file already there is watermarked at once on the calling thread; otherwise the
        // watermark is added from the download success callback. A failed download has no handler
        // here, so no watermarked file is produced.
        String pictureDir = AppConstant.appDir;
        final File cacheFile = new File(pictureDir + "/" + cachePrefix + "resource_" + key);//原始图片文件
        if (cacheFile.exists()) {
            addWatermark(cacheFile, key, inviteCode);
        } else {
            final DownloadRequestParams params = new DownloadRequestParams(picUrl, AppConstant.appDir, cachePrefix + "resource_" + key, "image/*");
            FANOkHtppWrapper.download(params, new CommResponseHandler() {
                @Override
                public void onSuccess(int code, File file, Map<String, Object> map) {
                    super.onSuccess(code, file, map);
                    addWatermark(cacheFile, key, inviteCode);
                }
            });
        }
    }

    /**
     * 给图片加上邀请码的水印,保存到getShareImagePath(key)路径下
     *
     * @param cacheFile
     * @param key
     * @param inviteCode
     */
    public static void addWatermark(final File cacheFile, final String key, final String inviteCode) {
        // Draws the invite code onto the image and saves it as a JPEG at quality 100 to
        // getShareImagePath(key), leaving the original file untouched. An empty code or an
        // undecodable file returns without writing anything.
        if (StringUtil.isEmpty(inviteCode)) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(cacheFile.getAbsolutePath(), 0, 0);
        if (bitmap == null) {
            return;
        }
        // Opaque dark grey text, drawn at size 48.
        int textColor = 0xff484848;
        // The text sits at 74 percent of the image height; for a 2000 pixel tall image that is
        // 1480.
        double bottomGap = bitmap.getHeight() * 0.74;
        Bitmap newBitmap = BitmapUtils.drawText(bitmap, inviteCode, 48, textColor, 1, 0, (int) bottomGap);
        BitmapUtils.saveBitmap(newBitmap, getShareImagePath(key), 100, Bitmap.CompressFormat.JPEG);
        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
        }
    }

    /**
     * Uses "shareImg_" instead of the "resource_" name of the original, so watermarking never
     * overwrites the downloaded source.
     */
    public static String getShareImagePath(String key) {
        return AppConstant.appDir + "/shareImg_" + key;
    }


}

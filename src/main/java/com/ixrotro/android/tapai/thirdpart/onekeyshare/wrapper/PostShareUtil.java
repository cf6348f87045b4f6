/*
 * Prepares cover images for sharing and hands the result to a ShareDialog listener. Both apply
 * methods key a processed JPEG under the app directory by EncryptUtil of the source path (the text
 * method also of the text), and reuse that file if it exists. Otherwise they download the image,
 * process it, save it, and point shareContent.imageData at the processed file, or at the original
 * path when something fails. The two methods write different paths for the same source.
 * createTextImage renders text alone into a JPEG in the cache directory.
 */
package com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.FANOkHtppWrapper;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.string2Bitmap.String2BitmapUtil;
import com.ixrotro.android.tapai.utils.string2Bitmap.StringBitmapParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class PostShareUtil {

    /**
     * With needTrim false and no cached file, the original path is passed on without any download.
     * Each branch calls the listener once.
     */
    public static void applyBackground(final boolean needTrim, final ShareContent shareContent, final String imagePath, final ShareDialog.OnShareListener onShareListener) {
        final String key = EncryptUtil.md5(imagePath);
        final String filePath = getBackgroundPath(key);
        if (new File(filePath).exists()) {
            shareContent.imageData = filePath;
            onShareListener.onShare(shareContent, null);
        } else {
            if (!needTrim) {
                shareContent.imageData = imagePath;
                onShareListener.onShare(shareContent, null);
                return;
            }
            // The raw download goes to ShareHelper.cacheDir under a "BgBmp_" name. The processed
            // result is saved separately at getBackgroundPath(key).
            FANOkHtppWrapper.download(new DownloadRequestParams(imagePath, ShareHelper.cacheDir, ShareHelper.cachePrefix + "BgBmp_" + key, "image/*"), new CommResponseHandler() {
                @Override
                public void onSuccess(int statusCode, File file, Map<String, Object> headers) {
                    super.onSuccess(statusCode, file, headers);
                    final String sharePath = file.getPath();
                    // Decoding is sampled toward a 38dp square, and the share badge from resources
                    // is drawn at the centre of that small bitmap.
                    int dim = PixUtils.dp2px(38.0F);
                    Bitmap resBitmap = BitmapUtils.decodeFile(sharePath, dim, dim);
                    Bitmap flagBitmap = BitmapUtils.decodeResource(TapaiApplication.getInstance(), R.drawable.vedio_flag_for_share);//获取视频角标
                    String resPath = getBackgroundPath(key);
                    Bitmap resolveBitmap = BitmapUtils.addWatermark(resBitmap, flagBitmap, Gravity.CENTER, 0, 0);

                    // If the watermark step returns null, nothing is saved and the original path
                    // is shared.
                    if (resolveBitmap == null) {
                        shareContent.imageData = imagePath;
                    } else {

                        BitmapUtils.saveBitmap(resolveBitmap, resPath, 100, null);
                        shareContent.imageData = resPath;
                    }
                    onShareListener.onShare(shareContent, null);
                }

                @Override
                public void onFailure(String errorMessage, int statusCode) {
                    // A failed download falls back to the original path, so the listener is still
                    // called.
                    shareContent.imageData = imagePath;
                    onShareListener.onShare(shareContent, null);
                }
            });
        }
    }

    /**
     * 直接添加文字到帖子封面上
     *
     *
     * @param shareContent
     * @param imagePath
     * @param text
     * @param onShareListener
     */
    public static void applyBackgroundWithText(final ShareContent shareContent, final String imagePath, final String text, final ShareDialog.OnShareListener onShareListener) {
        final String key = EncryptUtil.md5(imagePath + "_text_" + text);
        final String filePath = getBackgroundPath(key);
        if (new File(filePath).exists()) {
            shareContent.imageData = filePath;
            // Only this cache-hit path passes the file path as the listener's second argument;
            // every other branch passes null.
            onShareListener.onShare(shareContent, filePath);
        } else {
            FANOkHtppWrapper.download(new DownloadRequestParams(imagePath, ShareHelper.cacheDir, ShareHelper.cachePrefix + "BgBmp_" + key, "image/*"), new CommResponseHandler() {
                @Override
                public void onSuccess(int statusCode, File file, Map<String, Object> headers) {
                    super.onSuccess(statusCode, file, headers);
                    // A bounds-only decode is used to read the dimensions for a 540-pixel-wide
                    // target. For example, 1080x1920 gives ratio 0.5 and reh 960.
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), bounds);
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        shareContent.imageData = imagePath;
                        onShareListener.onShare(shareContent, null);
                        return;
                    }
                    double width = bounds.outWidth;
                    double ratio = 540 / width;
                    double height = bounds.outHeight;
                    double reh = ratio * height;
                    LogUtil.debug("resBitmap", "-----resBitmap-reh--" + reh);
                    Bitmap resWithBj = BitmapUtils.decodeFile(file.getPath(), 540, (int) reh);
                    if (resWithBj == null) {
                        shareContent.imageData = imagePath;
                        onShareListener.onShare(shareContent, null);
                        return;
                    }

                    // Scales to exactly 540 by reh. The sampled bitmap is recycled only if scaling
                    // produced a different object.
                    Bitmap zoomBitmap = BitmapUtils.scaleBitmap(resWithBj, 540, (int) reh);
                    if (zoomBitmap != resWithBj && !resWithBj.isRecycled()) {
                        resWithBj.recycle();
                    }
                    Bitmap bitmapGen = null;
                    // Text is drawn only when it is non-empty and not exactly "...", and it is cut
                    // to its first 25 characters. For example, a 30-character title keeps
                    // characters 0 through 24.
                    if (!TextUtils.isEmpty(text) && !"...".equals(text) && zoomBitmap != null) {
                        ArrayList<StringBitmapParameter> parameters = new ArrayList<StringBitmapParameter>();
                        String textStr = text;
                        if (text.length() > 25) {
                            textStr = text.substring(0, 25);
                        }
                        StringBitmapParameter parameter = new StringBitmapParameter(textStr, 101);
                        parameters.add(parameter);
                        Bitmap stringBitmap = String2BitmapUtil.createStringBitmap(TapaiApplication.getInstance(), parameters, zoomBitmap.getWidth() - 5, 32, 0xfffafafa, 0xff484848);
                        if (stringBitmap != null) {
                            // After merging, both the scaled cover and the text bitmap are
                            // recycled, so only the merged bitmap is used from here on.
                            Bitmap bitmapWithWater = String2BitmapUtil.concatVerticalCenterFirst(stringBitmap, zoomBitmap);
                            if (!zoomBitmap.isRecycled()) {
                                zoomBitmap.recycle();
                            }
                            if (!stringBitmap.isRecycled()) {
                                stringBitmap.recycle();
                            }
                            bitmapGen = bitmapWithWater;
                        }
                    }

                    // The output is the merged bitmap if there is one, otherwise the scaled cover,
                    // otherwise the sampled bitmap.
                    Bitmap outBimap = bitmapGen;
                    if (outBimap == null) {
                        outBimap = (zoomBitmap == null) ? resWithBj : zoomBitmap;
                    }

                    String resPath = getBackgroundPath(key);
                    BitmapUtils.saveBitmap(outBimap, resPath, 100, null);
                    // The output is recycled after saving. The later check on zoomBitmap skips it
                    // when it is the same bitmap or was already recycled.
                    if (outBimap != null && !outBimap.isRecycled()) {
                        outBimap.recycle();
                    }
                    if (zoomBitmap != null && !zoomBitmap.isRecycled()) {
                        zoomBitmap.recycle();
                    }
                    shareContent.imageData = resPath;
                    onShareListener.onShare(shareContent, null);
                }

                @Override
                public void onFailure(String errorMessage, int statusCode) {
                    shareContent.imageData = imagePath;
                    onShareListener.onShare(shareContent, null);
                }
            });
        }
    }

    /**
     * Turns the key into a JPEG path directly under AppConstant.appDir. Both apply methods check
     * and write the path of their own key.
     */
    @NonNull
    private static String getBackgroundPath(String key) {
        return AppConstant.appDir + "/" + key + ".jpg";
    }

    /**
     * The file name comes from text.hashCode(), so the same text always overwrites the same file
     * in AppConstant.cacheDir. The rendered width is fixed at 540, and the saved path is returned.
     */
    public static String createTextImage(String text){
        ArrayList<StringBitmapParameter> parameters = new ArrayList<StringBitmapParameter>();
        {
            StringBitmapParameter parameter = new StringBitmapParameter(text, 101);
            parameters.add(parameter);
        }
        Bitmap outBimap = String2BitmapUtil.createStringBitmap(TapaiApplication.getInstance(), parameters, 540, 32, 0xfffafafa, 0xff666666);
        String resPath = AppConstant.cacheDir + "/"+text.hashCode()+".jpg";
        BitmapUtils.saveBitmap(outBimap, resPath, 100, null);
        if (!outBimap.isRecycled()) {
            outBimap.recycle();
        }
        return resPath;

    }

}

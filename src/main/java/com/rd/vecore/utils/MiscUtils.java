package com.rd.vecore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.utils.convert.MediaUtils;
import com.rd.xpk.editor.modal.M;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 杂类
 */
public class MiscUtils {

    /**
     * 检查文件路径是否存在
     */
    public static boolean existsFile(Context context, String path) {
        // Null and empty paths count as missing.
        if (TextUtils.isEmpty(path))
            return false;
        if (path.startsWith("asset://") && context != null) {
            InputStream inputStream = null;
            if (path.startsWith("asset:///"))
                path = path.replace("asset:///", "");
            else
                path = path.replace("asset://", "");
            try {
                // Only whether open succeeds matters; no data is read, and the stream is closed in
                // finally.
                inputStream = context.getAssets().open(path);
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            return true;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 修正缩放
     *
     * @param videoOutputWidth  输出的视频宽
     * @param videoOutputHeight 输出的视频高
     * @param imageRect         裁剪区域
     * @param scale             缩放值
     */
    public static void fixZoomTarget(int videoOutputWidth, int videoOutputHeight,
                                     Rect imageRect, int scale) {
        MediaUtils.limitSize(videoOutputWidth, videoOutputHeight, imageRect, scale);
    }

    /**
     * A null or empty RectF leaves videoClipRect untouched; otherwise only its aspect ratio is
     * used, e.g. a 160 by 90 rect gives about 1.78.
     */
    public static void fixClipRect(RectF clipRectF, int videoOutputWidth, int videoOutputHeight, Rect videoClipRect) {
        if (clipRectF == null || clipRectF.isEmpty())
            return;
        fixClipRect(clipRectF.width() / clipRectF.height(), videoOutputWidth, videoOutputHeight, videoClipRect);
    }

    /**
     * 修正裁剪坐标
     */
    public static void fixClipRect(float videoRatio, int videoOutputWidth, int videoOutputHeight, Rect videoClipRect) {
        fixClipRect(videoRatio, videoOutputWidth, videoOutputHeight, videoClipRect, false);
    }

    /**
     * When record is true, the rect left by M.getClipSrcRect is widened to the next multiple of
     * 16, with its height untouched; if that needs more room than the output has, the rect spans
     * the full output width instead.
     */
    public static void fixClipRect(float videoRatio, int videoOutputWidth, int videoOutputHeight, Rect videoClipRect, boolean record) {
        M.getClipSrcRect(videoOutputWidth, videoOutputHeight, videoRatio, videoClipRect);
        if (record && videoClipRect.width() % 16 != 0) {
            if (videoOutputWidth - videoClipRect.width() < 16) {
                videoClipRect.left = 0;
                videoClipRect.right = videoOutputWidth;
                return;

            }
            // Example: width 100 gives w16 112 and offset 12; left moves out by 12, then the whole
            // rect shifts right by 6, so each side grows by 6. An odd offset such as 11 grows the
            // left side by 6 and the right by 5.
            int w16 = ((videoClipRect.width() / 16) + 1) * 16;
            int offset = w16 - videoClipRect.width();
            videoClipRect.left -= offset;
            videoClipRect.offset(offset / 2, 0);

        }

    }

    public static void fixZoomTarget(int videoOutputWidth, int videoOutputHeight,
                                     Rect imageRect, int scale, int slowType) {
        MediaUtils.fitWithin(videoOutputWidth, videoOutputHeight, imageRect, scale, slowType);
    }

    /**
     * maxWidth goes in the same argument slot as videoRatio in the overload above, and the
     * resulting integer rect replaces the media object's clip RectF.
     */
    public static void fixClipRect(MediaObject mediaObject, float maxWidth) {
        Rect videoClipRect = new Rect();
        RectF clipDstRectF = new RectF();
        M.getClipSrcRect(mediaObject.getWidth(), mediaObject.getHeight(),
                maxWidth, videoClipRect);
        clipDstRectF.set(videoClipRect.left, videoClipRect.top, videoClipRect.right, videoClipRect.bottom);
        mediaObject.setClipRectF(clipDstRectF);
    }

    /**
     * Keeps the clip inside the output frame and makes its width and height even; an empty rect is
     * returned unchanged, without the even rounding.
     */
    public static void fixClipAlignValue(Rect videoClipRect, float ratio, int videoOutputWidth, int videoOutputHeight) {
        if (videoClipRect.isEmpty())
            return;
        //裁剪区域超出输出区域时需要处理
        if (videoClipRect.right > videoOutputWidth ||
                videoClipRect.bottom > videoOutputHeight ||
                videoClipRect.width() > videoOutputWidth
                || videoClipRect.height() > videoOutputHeight) {
            //裁剪区域大于输出区域
            if (videoClipRect.width() > videoOutputWidth ||
                    videoClipRect.height() > videoOutputHeight) {
                // Too large in either dimension: the rect is rebuilt from ratio rather than moved,
                // so its old position is discarded.
                fixClipRect(ratio, videoOutputWidth, videoOutputHeight, videoClipRect);
            } else {
                //裁剪区域小于输出区域，需要处理坐标
                if (videoClipRect.left < 0 && videoClipRect.width() < videoOutputWidth) {
                    videoClipRect.offset(0 - videoClipRect.left, 0);
                }
                if (videoClipRect.top < 0 && videoClipRect.height() < videoOutputHeight) {
                    videoClipRect.offset(0, 0 - videoClipRect.top);
                }
                if (videoClipRect.right > videoOutputWidth && videoClipRect.width() < videoOutputWidth) {
                    videoClipRect.offset(videoOutputWidth - videoClipRect.right, 0);
                }
                if (videoClipRect.bottom > videoOutputHeight && videoClipRect.height() < videoOutputHeight) {
                    videoClipRect.offset(0, videoOutputHeight - videoClipRect.bottom);
                }
            }
        }
        //宽高处理成偶数
        if (videoClipRect.width() % 2 != 0) {
            videoClipRect.right--;
        }
        if (videoClipRect.height() % 2 != 0) {
            videoClipRect.bottom--;
        }
    }


    public static String getAEPath() {
        return MediaUtils.getFileLogPath2();
    }

    /**
     * 判断MV目录是否可用
     *
     * @param srcDir  目录
     * @param version 版本
     */
    public static boolean enableMVDir(String srcDir, long version) {
        return MediaUtils.isStampNewer(srcDir, version);
    }

    public static void setMVDirModifi(String srcDir) {
        MediaUtils.updateStamp(srcDir);
    }

    /**
     * 以中心点按宽高比例缩放RectF
     *
     * @param rectF  原RectF
     * @param widthF 宽缩放比
     * @param heightF 高缩放比
     * @return new RectF
     */
    public static RectF zoomRectF(RectF rectF, float widthF, float heightF) {
        // Scales about the centre unless both factors are negative; e.g. rect 0,0,100,50 with
        // factors 2 and 2 becomes -50,-25,150,75.
        if (widthF >= 0 || heightF >= 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(widthF, heightF, rectF.centerX(), rectF.centerY());
            RectF r1 = new RectF();
            matrix.mapRect(r1, rectF);
            return r1;
        }
        return new RectF(rectF);
    }


    /**
     * Wraps raw dimensions in an Options object so calculateInSampleSize can be used without
     * decoding anything.
     */
    public static int getInSampleSize(int srcWidth, int srcHeight,
                                      int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = srcWidth;
        options.outHeight = srcHeight;
        return calculateInSampleSize(options, reqWidth, reqHeight);
    }

    /**
     * 获取bitmap允许的最大压缩比率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Both ratios are taken against the larger requested side, and the larger rounded ratio
        // wins; e.g. 4000 by 3000 against 1000 by 800 gives round(4)=4 and round(3)=3, so 4.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width against the larger
            // requested side
            final float ref = (reqHeight > reqWidth) ? reqHeight : reqWidth;
            final int heightRatio = Math.round(height / ref);
            final int widthRatio = Math.round(width / ref);

            // Choose the largest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        // The result can be 0 when rounding goes down, e.g. height 1100 above a requested 200 with
        // a requested width of 3000 gives round(0.37)=0; decodeBitmap raises such values to 1.
        return inSampleSize;
    }

    private static Bitmap decodeBitmap(String imagePath, int inSampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(inSampleSize, 1);
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Returns the source itself for 0 degrees or when the rotated copy runs out of memory, so
     * callers compare identity before recycling.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        if (angle == 0)
            return source;
        try {
            Matrix m = new Matrix();
            m.postRotate(angle);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return source;
    }

    /**
     * 获取媒体对象指定最大边的图片
     *
     * @param mediaObject 媒体对象
     * @param shortSideLen 指定最大边长
     * @return {@link Bitmap}
     */
    public static Bitmap getBitmapByMedia(MediaObject mediaObject, int shortSideLen) {
        // Returns null unless the media is an image with at least one side above shortSideLen.
        if (mediaObject.getMediaType() != MediaType.MEDIA_IMAGE_TYPE ||
                (mediaObject.getWidth() <= shortSideLen && mediaObject.getHeight() <= shortSideLen)) return null;
        Bitmap originalBitmap, decodeBitmap;
        int widthInternal = mediaObject.getWidthInternal();
        int heightInternal = mediaObject.getHeightInternal();
        float ratio = mediaObject.getWidth() / (mediaObject.getHeight() + 0.0f);
        // For portrait images the length is scaled by width/height so the requested box keeps the
        // image's ratio: 1000 by 2000 with 800 asks for 400 by 800, while landscape 2000 by 1000
        // asks for 800 by 400.
        if (!(ratio >= 1.0f)) {
            shortSideLen = (int) (shortSideLen * ratio);
        }
        // The sample size uses the internal dimensions; e.g. internal 2000 by 1000 against 800 by
        // 400 gives round(2.5)=3 and round(1.25)=1, so 3.
        int inSampleSize = MiscUtils.getInSampleSize(widthInternal, heightInternal,
                shortSideLen, (int) (shortSideLen / ratio));
        originalBitmap = decodeBitmap(mediaObject.getMediaPath(), inSampleSize);
        if (originalBitmap == null)
            return null;
        decodeBitmap = rotateBitmap(originalBitmap, mediaObject.getAngleInternal());
        // The decoded bitmap is recycled only when rotation produced a new one.
        if (originalBitmap != decodeBitmap && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        return decodeBitmap;
    }

    /**
     * Rounds up to a multiple of align; the mask only works when align is a power of two, e.g. 100
     * and 16 give 115 & ~15 = 112.
     */
    public static int alignValue(int value, int align) {
        return ((value + (align - 1)) & ~(align - 1));
    }

    public static float ms2s(int value) {
        return (value / 1000.f);
    }

    /**
     * Truncates toward zero, so 0.0015 seconds becomes 1 millisecond.
     */
    public static int s2ms(float t) {
        return (int) (t * 1000);
    }
}

/*
 * Decodes images for an ImageAsset, sized to a cap computed from the asset's dimensions, its
 * maxSide and a 1920 limit. loadFile decodes a file in two passes, bounds first and then sampled
 * pixels. loadMedia samples from the media object's internal size, rotates, flips and crops
 * through transformBitmap, then scales down with scaleBitmap. Both fall back to decodeSampled when
 * BitmapExFactory returns null. Each step that makes a new bitmap recycles the one it replaced, so
 * the caller owns only the returned bitmap.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.lottie.ImageAsset;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.graphics.BitmapExFactory;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.models.FlipType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.utils.MiscUtils;

/**
 * 图片加载器
 */
class BitmapLoader {

    /**
     * Only sampling limits the size here; unlike loadMedia, nothing scales the result afterwards,
     * so it can exceed the computed maximum.
     */
    static BitmapEx loadFile(String filePath, ImageAsset imageAsset) {
        VirtualVideo.Size maxSize = new VirtualVideo.Size(0, 0);
        computeMaxSize(imageAsset, maxSize);
        //decode bitmap resource
        BitmapExFactory.Options options = new BitmapExFactory.Options();
        // 仅仅读取尺寸而不解码为位图
        options.inJustDecodeBounds = true;
        // 尝试解码图像
        BitmapExFactory.decodeFile(filePath, options);
        // The bounds-only decode above fills outWidth and outHeight, which feed the sample size.
        int inSampleSize = MiscUtils.getInSampleSize(options.outWidth, options.outHeight, maxSize.width, maxSize.height);
        options.inSampleSize = inSampleSize;
        // 需要解码为位图
        options.inJustDecodeBounds = false;
        BitmapEx bitmapEx = BitmapExFactory.decodeFile(filePath, options);
        if (bitmapEx == null) {
            bitmapEx = decodeSampled(filePath, inSampleSize);
            if (bitmapEx == null) {
                return null;
            }
        }
        return bitmapEx;
    }

    static BitmapEx loadMedia(MediaObject mediaObject, ImageAsset imageAsset) {
        VirtualVideo.Size maxSize = new VirtualVideo.Size(0, 0);
        computeMaxSize(imageAsset, maxSize);
        int heightInternal = mediaObject.getHeightInternal();
        int widthInternal = mediaObject.getWidthInternal();
        // The sample size comes from the internal dimensions, not from reading the file's bounds.
        int inSampleSize = MiscUtils.getInSampleSize(widthInternal, heightInternal, maxSize.width, maxSize.height);
        BitmapExFactory.Options opti = new BitmapExFactory.Options();
        opti.inSampleSize = inSampleSize;
        opti.inJustDecodeBounds = false;
        BitmapEx bitmapEx = BitmapExFactory.decodeFile(mediaObject.getMediaPath(), opti);
        if (bitmapEx == null) {
            bitmapEx = decodeSampled(mediaObject.getMediaPath(), inSampleSize);
            if (bitmapEx == null) {
                return null;
            }
        }
        Rect clipRect = null;
        RectF clipRectF = mediaObject.getClipRectF();
        if (clipRectF != null && !clipRectF.isEmpty()) {
            // Scales the clip RectF by decoded width over widthInternal; e.g. internal 4000 and
            // decoded 1000 give 0.25, so left 400 and right 2000 become 100 and 500.
            clipRect = toRect(clipRectF, 1 / (widthInternal / (bitmapEx.getWidth() + 0.0f)));
        }
        // Inside transformBitmap the clip rect is applied after the rotation.
        BitmapEx newBitmapEx = transformBitmap(imageAsset, bitmapEx, mediaObject.getAngleInternal(), clipRect, mediaObject.getFlipType());
        if (bitmapEx != newBitmapEx && !bitmapEx.isRecycled()) {
            bitmapEx.recycle();
        }
        // Scaled only when a side still exceeds the cap.
        if (newBitmapEx.getWidth() > maxSize.width || newBitmapEx.getHeight() > maxSize.height) {
            return scaleBitmap(newBitmapEx, maxSize.width, maxSize.height);
        }
        return newBitmapEx;
    }

    private static BitmapEx scaleBitmap(BitmapEx inputBmp, int toWidth, int toHeight) {
        BitmapEx outputBmp;
        //取宽高缩放比中较小者
        float scale = 0;
        int src_W = inputBmp.getWidth();
        int src_H = inputBmp.getHeight();
        // The same size returns the input unchanged, with nothing recycled.
        if (src_W == toWidth && src_H == toHeight) {
            return inputBmp;
        }
        scale = (float) (((toWidth + 0.0) / (double) (src_W)) * 1.0f);
        float tmpScale = (float) (((toHeight + 0.0) / (double) (src_H)) * 1.0f);
        // The smaller factor is used, so one side matches its target and the other fits within it:
        // 2000 by 1000 to 1000 by 800 gives min(0.5, 0.8) = 0.5, i.e. 1000 by 500.
        if (scale > tmpScale) {
            scale = tmpScale;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        outputBmp = BitmapEx.createBitmap(inputBmp, 0, 0, src_W, src_H, matrix, true);
        if (outputBmp != inputBmp) {
            inputBmp.recycle();
        }
        return outputBmp;
    }

    private static BitmapEx transformBitmap(ImageAsset imageAsset, BitmapEx bitmapEx, int angle, Rect clipRect, FlipType flipType) {
        BitmapEx newBitmapEx = bitmapEx;
        try {
            //旋转
            if (angle != 0 || flipType == FlipType.FLIP_TYPE_VERTICAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                //镜像
                if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                    // The flip scale follows the rotation in the same matrix, so it mirrors the
                    // already rotated image.
                    matrix.postScale(1, -1);
                } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                    matrix.postScale(-1, 1);
                }
                newBitmapEx = BitmapEx.createBitmap(newBitmapEx, 0, 0, newBitmapEx.getWidth(), newBitmapEx.getHeight(), matrix, true);
                if (newBitmapEx != bitmapEx && !bitmapEx.isRecycled()) {
                    bitmapEx.recycle();
                }
            }
            //裁剪
            if (clipRect != null && !clipRect.isEmpty()) {
                // Left and top are clamped to 0, and the size to the bitmap's size.
                BitmapEx clippedBitmap = BitmapEx.createBitmap(newBitmapEx, Math.max(0, clipRect.left), Math.max(0, clipRect.top),
                        Math.min(newBitmapEx.getWidth(), clipRect.width()),
                        Math.min(clipRect.height(), newBitmapEx.getHeight()));
                if (clippedBitmap != newBitmapEx) {
                    newBitmapEx.recycle();
                }
                newBitmapEx = clippedBitmap;
            } else {
                int width = newBitmapEx.getWidth();
                int height = newBitmapEx.getHeight();
                // Without a clip rect the image is cropped to the rect fixClipRect computes for
                // the asset's aspect ratio, unless the two ratios are exactly equal as floats;
                // with no asset the ratio is 1.
                boolean isZoom = true;
                float ratio = 1.0f;
                if (imageAsset != null) {
                    ratio = imageAsset.getWidth() / (imageAsset.getHeight() + 0.0f);
                    if (ratio == (width + 0.0f) / height) {
                        isZoom = false;
                    }
                }
                if (isZoom) {
                    Rect clipRectNew = new Rect();
                    MiscUtils.fixClipRect(ratio, width, height, clipRectNew);
                    BitmapEx clippedBitmap = BitmapEx.createBitmap(newBitmapEx, Math.max(0, clipRectNew.left),
                            Math.max(0, clipRectNew.top),
                            Math.min(width, clipRectNew.width()),
                            Math.min(clipRectNew.height(), height));
                    if (clippedBitmap != newBitmapEx) {
                        newBitmapEx.recycle();
                    }
                    newBitmapEx = clippedBitmap;
                }
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the last bitmap made before the error is returned.
        }
        return newBitmapEx;
    }

    /**
     * 根据比率获取Rect
     *
     * @param clipRectFSrc 裁剪目标源RectF
     * @param ratio        缩放比
     * @return 裁剪RectF
     */
    private static Rect toRect(RectF clipRectFSrc, float ratio) {
        //比例有效，做缩放处理
        if (ratio >= 0) {
            // Scales about the origin and truncates each edge to int; a negative ratio only
            // truncates the source.
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio, 0, 0);
            RectF clipRectFDst = new RectF();
            matrix.mapRect(clipRectFDst, clipRectFSrc);
            return new Rect((int) clipRectFDst.left, (int) clipRectFDst.top, (int) clipRectFDst.right,
                    (int) clipRectFDst.bottom);
        }
        return new Rect((int) clipRectFSrc.left, (int) clipRectFSrc.top, (int) clipRectFSrc.right,
                (int) clipRectFSrc.bottom);
    }

    private static void computeMaxSize(ImageAsset imageAsset, VirtualVideo.Size outSize) {
        int width, height;
        // imageAsset is dereferenced here, so both load methods need a non-null asset.
        width = imageAsset.getWidth();
        height = imageAsset.getHeight();
        // A positive maxSide sets the longer side and keeps the ratio, e.g. 1000 by 500 with
        // maxSide 3000 becomes 3000 by 1500.
        if (imageAsset.maxSide > 0) {
            float ratio = width / (float) height;
            if (ratio >= 1.0f) {
                width = imageAsset.maxSide;
                height = (int) (imageAsset.maxSide / ratio);
            } else {
                height = imageAsset.maxSide;
                width = (int) (imageAsset.maxSide * ratio);
            }
        }
        // The longer side is then capped at 1920: 3000 by 1500 gives scale1 about 1.56, not below
        // scale2, so 1920 by 960.
        if (width > 1920 || height > 1920) {
            float ratio = width / (float) height;
            float scale1 = (width + 0.0f) / 1920.0f;
            float scale2 = (height + 0.0f) / 1920.0f;
            if (scale1 >= scale2) {
                width = 1920;
                height = (int) (1920 / ratio);
            } else {
                width = (int) (1920 * ratio);
                height = 1920;
            }
        }
        outSize.width = width;
        outSize.height = height;
    }

    /**
     * 加载采样位图
     *
     * @param filePath     文件路径
     * @param inSampleSize 采样大小
     * @return {@link BitmapEx}
     */
    private static BitmapEx decodeSampled(String filePath, int inSampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Fallback through the platform decoder. The result is passed to BitmapEx.createBitmap,
        // and the platform bitmap is then recycled; a null or recycled BitmapEx gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        BitmapEx retBitmap = null;
        if (bitmap != null) {
            retBitmap = BitmapEx.createBitmap(bitmap);
            bitmap.recycle();
            if (retBitmap == null || retBitmap.isRecycled()) {
                retBitmap = null;
            }
        }
        return retBitmap;
    }

}

/*
 * Makes mirrored or rotated copies of camera bitmaps, and resizes, rotates and saves bitmaps as
 * files. transform chooses a flip or rotation from the camera facing, orientation, flip flag and
 * preview rotation, then draws the input into a new ARGB_8888 bitmap of the same size. save
 * resizes to the configured size, rotates through rotateIfNeeded when the rotation is 90 or 270,
 * and writes the result with BitmapUtils, recycling the intermediate bitmaps and the input.
 */
package com.rd.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.rd.lib.utils.BitmapUtils;

/**
 *
 * 这个类是做的帧数据旋转。
 */
class ImageTransforms {
    /**
     * 垂直翻转
     * @param matrix 矩阵
     * @param bitmap bitmap
     */
    private static void flipVertical(Matrix matrix, Bitmap bitmap) {
        // Scaling y by -1 mirrors the image about the top edge, and translating by the height
        // moves it back into bounds. For height 480, a row at y=10 lands at 470.
        matrix.postScale(1, -1);   //镜像垂直翻转
        matrix.postTranslate(0, bitmap.getHeight());
    }

    /**
     * 水平翻转
     * @param matrix 矩阵
     * @param bitmap bitmap
     */
    private static void flipHorizontal(Matrix matrix, Bitmap bitmap) {//x轴进行翻转
        matrix.postScale(-1, 1);//镜像水平翻转
        // Same as the vertical case, but along x: for width 640, a column at x=0 lands at 640.
        matrix.postTranslate(bitmap.getWidth(), 0);
    }

    /**
     * 旋转图片
     * @param bitmap bitmap
     * @param isFrontCamera isFrontCamera
     * @param orientation 方向
     * @param isFlip 是否反转
     * @param previewRotation 预览旋转
     * @return the transformed bitmap, or the input when nothing has to change
     */
    static Bitmap transform(Bitmap bitmap, boolean isFrontCamera, int orientation, boolean isFlip, int previewRotation) {
        // Starts as the identity. Combinations that match no branch below leave it unchanged, so
        // the result is a plain copy of the input.
        Matrix matrix = new Matrix();
        if (isFrontCamera) {
            // Reduces 450 to 90, for example. Negative values stay negative and match no branch.
            previewRotation = previewRotation % 360;
            if (orientation == 90) {//竖屏
                if (isFlip) {//反转
                    // Returns the input instance itself rather than a copy, so recycling the
                    // result also recycles the input.
                    return bitmap;
                } else {//正转
                    flipHorizontal(matrix, bitmap);
                }
            } else if (orientation == 0) {//横屏
                if (isFlip) {//反转
                    matrix.postRotate(180, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
                } else {//正转
                    if (previewRotation == 0) {
                        flipHorizontal(matrix, bitmap);
                    } else if (previewRotation == 90) {
                        flipVertical(matrix, bitmap);
                        // A vertical flip followed by a 180° turn about the centre nets to a
                        // horizontal mirror, (x, y) → (w − x, y).
                        matrix.postRotate(180, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
                    } else {
                        flipVertical(matrix, bitmap);
                    }
                }
            } else if (orientation == 180) {//翻转
                if (isFlip) {
                    matrix.postRotate(180, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
                } else {
                    if (previewRotation == 0) {
                        flipHorizontal(matrix, bitmap);
                    } else if (previewRotation == 270) {
                        flipHorizontal(matrix, bitmap);
                        // A horizontal flip followed by a 180° turn nets to a vertical mirror, (x,
                        // y) → (x, h − y).
                        matrix.postRotate(180, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
                    } else if (previewRotation == 180) {
                        flipVertical(matrix, bitmap);
                    } else if (previewRotation == 90) {
                        flipVertical(matrix, bitmap);
                        // Mirrors vertically, then turns a quarter counter-clockwise about the
                        // centre. The canvas keeps the input's size.
                        matrix.postRotate(-90, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
                    }
                }
            } else if (orientation == 270) {
                if (isFlip) {
                    return bitmap;
                } else {
                    flipHorizontal(matrix, bitmap);
                }
            }
        } else {
            if (orientation == 90) {
                flipHorizontal(matrix, bitmap);
            } else if (orientation == 0) {
                if (isFlip) {
                    flipVertical(matrix, bitmap);
                } else {
                    // A 180° turn, a negative x scale and a shift by the width together amount to
                    // a vertical flip, (x, y) → (x, h − y).
                    matrix.postRotate(180, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
                    matrix.postScale(-1, 1);
                    matrix.postTranslate(bitmap.getWidth(), 0);
                }
            } else if (orientation == 180) {
                flipVertical(matrix, bitmap);
            } else if (orientation == 270) {
                if (!isFlip) {
                    return bitmap;
                } else {
                    flipHorizontal(matrix, bitmap);
                }
            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output always has the input's width and height, and the input bitmap is not
        // modified.
        Bitmap transformed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transformed);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.save();
        return transformed;
    }


    /**
     * 对图像进行缩放、旋转
     * @param input input
     * @param quality 质量
     * @param outputFilePath outputFilePath
     * @param size size
     */
    static void save(Bitmap input, int quality, String outputFilePath, final BaseCameraView.RecordConfig size) {
        int w = input.getWidth();
        int h = input.getHeight();
        // Example: a 1280×720 input has ratio 1.777…, and a 720×1280 target has 0.5625. The ratios
        // differ, so getScaleBitmap is used. Exact equality of the two doubles is required for
        // getZoomBitmap.
        double inputRatio = 1D * w / h;
        double outputRatio = 1D * size.width / size.height;
        Bitmap bitmap;
        if (outputRatio != inputRatio) {// 输入和输出的比例不一致
            bitmap = BitmapUtils.getScaleBitmap(input, size.width, size.height);
        } else {
            bitmap = BitmapUtils.getZoomBitmap(input, size.width, size.height);
        }
        try {
            if (bitmap != null) {
                Bitmap rotateBitmap = rotateIfNeeded(bitmap, size.rotation);
                // A different instance means rotateIfNeeded produced a rotated copy. That copy is
                // the one written and then recycled.
                if (bitmap != rotateBitmap) {
                    bitmap.recycle();
                    BitmapUtils.saveBitmapToFile(rotateBitmap, quality, outputFilePath);
                    rotateBitmap.recycle();
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, quality, outputFilePath);
                    bitmap.recycle();
                }
            } else {
                // Resizing returned null, so the input itself is rotated and saved instead.
                Bitmap rotateBitmap = rotateIfNeeded(input, size.rotation);
                if (input != rotateBitmap) {
                    BitmapUtils.saveBitmapToFile(rotateBitmap, quality, outputFilePath);
                    rotateBitmap.recycle();
                } else {
                    BitmapUtils.saveBitmapToFile(input, quality, outputFilePath);
                }
            }
            // 对原图进行回收
            input.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();

    }


    private static Bitmap rotateIfNeeded(Bitmap bitmap, int rotation) {
        // Normalises, for example 450 to 90. Rotations of 0 and 180 return the bitmap unchanged.
        rotation %= 360;
        if (rotation == 90 || rotation == 270) {
            Bitmap rorateBmp = BitmapUtils.rorateBmp(bitmap, rotation);
            // When BitmapUtils returns a new bitmap, the source is recycled here and the caller
            // gets only the rotated one.
            if (rorateBmp != bitmap) {
                bitmap.recycle();
            }
            return rorateBmp;
        }
        return bitmap;
    }

}

/*
 * Turns camera face-detection results into an overlay bitmap drawn by a RepeatingCapturer, all
 * through static state. init must run first: it fixes the output size, takes the mirroring from
 * the camera facing, and builds the matrix that maps face coordinates into bitmap pixels. release
 * tears that state down, so processFaces returns null until the next init. Each processFaces call
 * caches the faces, maps the first one's rectangle, eyes and mouth, skips the frame when the eyes
 * tilt past 30 degrees, and returns the drawing halved in each dimension.
 */
package com.rd.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;

class FaceOverlay {

    private static Handler handler = new Handler();
    private static boolean mirrored;
    private static boolean enabled = true;
    private static boolean running;
    private static Camera.Face[] lastFaces;
    private static RectF faceRect;
    private static Matrix frameMatrix;
    private static int backgroundColor;
    private static int width, height;
    private static Paint linePaint, scalePaint;
    private static int facing;

    /**
     * Forgets the cached faces when run; processFaces cancels any pending run through handler
     * whenever fresh faces arrive.
     */
    private static Runnable clearFacesTask = new Runnable() {
        @Override
        public void run() {
            //Clean up the last faces
            lastFaces = null;
        }
    };
    /**
     * Created by the first init and kept across later init calls; release stops and drops it, so
     * the next init builds a new one.
     */
    private static RepeatingCapturer capturer;

    static void setMirrored(boolean mirror) {
        mirrored = mirror;
    }

    /**
     * Does nothing before init or after release; processFaces calls start again whenever isRunning
     * reports false.
     */
    static void setLabel(String faceName) {
        if (capturer != null) {
            capturer.stop();
            capturer.setSource(faceName);
        }
    }

    /**
     * @param rotation  Rotation of the face coordinates, in degrees
     * @param width     The width of the output bitmap
     * @param height    The height of the output bitmap
     */
    static void init(Context context, int currentFacing, int rotation, int width, int height) {
        setEnabled(true);
        if (capturer == null) {
            capturer = new RepeatingCapturer(context);
        }
        FaceOverlay.width = width;
        FaceOverlay.height = height;
        initPaint();
        backgroundColor = context.getResources().getColor(android.R.color.transparent);
        facing = currentFacing;
        // Camera facing overrides any earlier setMirrored value; other facing values keep the
        // previous flag.
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mirrored = false;
        } else if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mirrored = true;
        }
        frameMatrix = new Matrix();
        faceRect = new RectF();
        // processFaces maps rectangles and landmarks through this matrix, so width, height and
        // rotation must describe the output bitmap.
        setupMatrix(frameMatrix, mirrored, rotation, FaceOverlay.width, FaceOverlay.height);
    }

    /**
     * enabled is left as it is; with frameMatrix null, processFaces returns null until init runs
     * again.
     */
    static void release() {
        running = false;
        if (capturer != null) {
            capturer.stop();
            capturer = null;
        }
        if (linePaint != null) {
            linePaint.reset();
            linePaint = null;
        }
        if (frameMatrix != null) {
            frameMatrix = null;
        }
        if (faceRect != null) {
            faceRect = null;
        }
        if (lastFaces != null) {
            lastFaces = null;
        }
        if (scalePaint != null) {
            scalePaint = null;
        }
    }

    static void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
        }
    }

    /**
     * Returns null when disabled, before init, when no faces are given, or when the eye tilt
     * exceeds 30 degrees; otherwise it returns the half-size bitmap, or the full-size one if
     * downscaling yields null.
     */
    static Bitmap processFaces(Camera.Face[] faces) {
        if (!enabled) {
            return null;
        }
        if (frameMatrix != null) {
            boolean detected = faces != null && faces.length >= 1;
            if (detected) {
                if (detected) {
                    handler.removeCallbacks(clearFacesTask);
                    int faceCount = faces.length;
                    if (lastFaces != null) {
                        lastFaces = null;
                    }
                    lastFaces = new Camera.Face[faceCount];
                    for (int i = 0; i < faceCount; i++) {
                        lastFaces[i] = faces[i];
                    }
                }

                // Only the first face is drawn, even when several are detected.
                Camera.Face f = lastFaces[0];
                final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(result);
                canvas.drawColor(backgroundColor);
                // Maps x to width - x, so x 100 on a 720-wide bitmap lands at 620.
                if (mirrored) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1.0F, 1.0F);   // Horizontal flip
                    matrix.postTranslate(result.getWidth(), 0);
                    canvas.setMatrix(matrix);
                }

                frameMatrix.postRotate(0);
                canvas.rotate(0);
                if (f != null) {
                    // Example with a 720x1280 setup, unmirrored and unrotated: the face rect
                    // (-500,-250,500,250) maps to (180,480,540,800).
                    faceRect.set(f.rect);
                    frameMatrix.mapRect(faceRect);
                    if (capturer.isReady()) {
                        // Without both eyes and the mouth, the capturer draws at angle 0 with no
                        // landmark points.
                        boolean isFaceIn = f.leftEye  !=  null && f.rightEye  !=  null && f.mouth  !=  null;
                        if (isFaceIn) {
                            float[] eyeL = {f.leftEye.x, f.leftEye.y};
                            float[] eyeR = {f.rightEye.x, f.rightEye.y};
                            float[] mouth = {f.mouth.x, f.mouth.y};

                            frameMatrix.mapPoints(eyeL, eyeL);
                            frameMatrix.mapPoints(eyeR, eyeR);
                            int angle = eyeAngle(eyeL, eyeR);
                            if (Math.abs(angle) > 30) {
                                canvas.save();
                                result.recycle();
                                return null;
                            }
                            frameMatrix.mapPoints(mouth, mouth);
                            // The capturer gets the eyeAngle result when mirrored and its negation
                            // otherwise.
                            if (!mirrored) {
                                angle = -angle;
                            }

                            if (!capturer.isRunning()) {
                                capturer.start();
                            }
                            // The face center is the rectangle midpoint truncated to int, e.g.
                            // left 180 and width 360 give x 360.
                            capturer.draw(canvas, angle, width, height, (int) (faceRect.left + faceRect.width() / 2.0f), (int) (faceRect.top + faceRect.height() / 2.0f), new int[]{(int) eyeL[0], (int) eyeL[1]}, new int[]{(int) eyeR[0], (int) eyeR[1]}, new int[]{(int) mouth[0], (int) mouth[1]}, faceRect);
                        } else {
                            if (!capturer.isRunning()) {
                                capturer.start();
                            }
                            capturer.draw(canvas, 0, width, height, (int) (faceRect.left + faceRect.width() / 2.0f), (int) (faceRect.top + faceRect.height() / 2.0f), null, null, null, faceRect);
                        }
                    }
                }
                canvas.save();

                // downscaling by a factor 2:
                if (result != null && !result.isRecycled()) {
                    Bitmap d = downscale(result);
                    if (d != null) {
                        result.recycle();
                        return d;
                    }
                }
                return result;
            } else {
                // Any null or empty face array lands here and also clears running.
                running = false;
            }
        }
        return null;
    }

    /**
     * Draws through a 0.5 scale matrix with an antialiased paint that is created once and reused.
     */
    private static Bitmap downscale(Bitmap result) {
        if (scalePaint == null) {
            scalePaint = new Paint();
            scalePaint.setAntiAlias(true);
        }

        // Integer halving drops odd pixels: 721x1281 becomes 360x640.
        final Bitmap d = Bitmap.createBitmap(result.getWidth() / 2, result.getHeight() / 2, Bitmap.Config.ARGB_8888);
        Canvas dc = new Canvas(d);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        dc.drawBitmap(result, matrix, scalePaint);
        dc.save();
        return d;
    }

    /**
     * Returns the tilt of the eye line in whole degrees from 0 to 90, negative when the left eye
     * has the smaller y. Example: eyeL (100,200) and eyeR (200,100) give asin(0.707) = 45, which
     * stays positive.
     */
    private static int eyeAngle(float[] eyeL, float[] eyeR) {
        int deltaX = (int) Math.abs(eyeL[0] - eyeR[0]);
        int deltaY = (int) Math.abs(eyeL[1] - eyeR[1]);
        // Eyes on the same point give 0/0, which is NaN, and Math.round turns that into 0.
        double hyp = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        double sin = deltaY / hyp;
        float angle = Math.round((float) (Math.asin(sin) / Math.PI * 180));

        if (eyeL[1] < eyeR[1]) {
            return -(int) angle;
        } else {
            return (int) angle;
        }
    }

    private static void initPaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.rgb(98, 212, 68);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        linePaint.setAlpha(180);
        linePaint.setTextSize(40);
    }

    /**
     * Camera.Face coordinates run from -1000 to 1000, so the flip and rotation act around the
     * center. Scaling by size/2000 and then shifting by half the size maps -1000 to 0 and 1000 to
     * the full size, e.g. (0,0) to (360,640) on 720x1280.
     */
    public static void setupMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
}

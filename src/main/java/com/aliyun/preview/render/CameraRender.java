/*
 * Drives an offscreen camera preview. It creates an external OES texture and its SurfaceTexture on
 * a RenderThread, passes each camera frame through an optional texture callback, and has a native
 * preview object (nativeHandle) draw it to the registered output Surfaces. state goes from 1 to 2
 * in init and back to 1 in release. Most other methods only forward to NativePreview while
 * nativeHandle is nonzero, and otherwise log or return -500014. Surface changes and teardown are
 * queued at the front of the render thread's queue, while drawFrameAsync queues frames at the
 * back. setFrameCallback arms a one-shot pixel readback after the next draw.
 */
package com.aliyun.preview.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.aliyun.log.core.AliyunLogger;
import com.aliyun.preview.stats.PerformanceMonitor;
import com.aliyun.preview.stats.ReportMonitor;
import com.aliyun.preview.stats.TimingMonitor;
import com.aliyun.svideo.sdk.internal.common.device.DeviceUtils;
import com.qu.preview.NativePreview;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class CameraRender {

    /**
     * Updated only when setBeautyLevel reaches the native side.
     */
    private int beautyLevel = 0;
    private AliyunLogger engineCallback;
    private volatile SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * Maps each attached Surface to the nonzero id returned by NativePreview.addSurface; the id is
     * needed later to detach it.
     */
    private Map<Surface, Long> surfaceMap = new Hashtable<>();
    /**
     * Surfaces waiting to be attached on the render thread. Copy-on-write lets callers add while
     * the render thread iterates.
     */
    private List<Surface> surfaces = new CopyOnWriteArrayList<>();
    /**
     * Scratch list used only inside the addSurface runnable, to drop the processed entries from
     * surfaces afterwards.
     */
    private List<Surface> removedSurfaces = new ArrayList<>();
    /**
     * Stays 1x1 until init or changeSize receives a positive width and height.
     */
    private int fboWidth = 1;
    private int fboHeight = 1;
    private RenderThread renderThread; // 负责管理EGL环境
    private volatile long nativeHandle; //底层NativePreview对象的句柄
    /**
     * 1 means not initialized, 2 means init completed; post and cancel accept any value other than
     * 1.
     */
    private short state = 1;
    /**
     * Set by requestTimeReset and consumed under the same lock in drawFrame, which rebases the
     * frame clock there.
     */
    private boolean timeResetPending = false;
    /**
     * Base for frame timestamps. frameIntervalMicros is the time since this base, not since the
     * previous frame, and until the first reset the base is 0.
     */
    private volatile long lastFrameNanos;
    private volatile long frameIntervalMicros;
    /**
     * Column-major 4x4 transform, refreshed from the SurfaceTexture every frame and shared with
     * the native draw and both texture callbacks.
     */
    private float[] textureMatrix = new float[16]; // 4x4矩阵
    /**
     * Reused between captures and reallocated only when a larger frame is needed.
     */
    private ByteBuffer pixelBuffer; // 保存OpenGL当前屏幕视图
    private boolean captureRequested = false; //是否需要截图
    /**
     * Chosen per device model; when true, drawFrame blocks on glFinish after each draw.
     */
    private boolean needsGlFinish = false;
    private OnTextureIdCallBack textureCallback;
    private FrameCallback frameCallback;
    /**
     * 1 while the texture callback substitutes its own texture id, 0 while the camera texture is
     * drawn; native is told only when this flips.
     */
    private volatile int textureState = 0;

    private PerformanceMonitor renderTimer = new TimingMonitor();
    private PerformanceMonitor drawTimer = new TimingMonitor();
    private PerformanceMonitor textureTimer = new TimingMonitor();
    private PerformanceMonitor scaleTimer = new TimingMonitor();
    private PerformanceMonitor reporter = new ReportMonitor();

    /**
     * The render thread is created here but not started until init.
     */
    public CameraRender(AliyunLogger logger) {
        this.engineCallback = logger;
        needsGlFinish = DeviceUtils.needsGlFinish(Build.MODEL);
        renderThread = new RenderThread();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void requestTimeReset() {
        synchronized (this) {
            timeResetPending = true;
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * Needs width*height*4 bytes for RGBA, e.g. 720x1280 needs 3,686,400. It reads the framebuffer
     * that the preceding native draw just rendered. The duplicate shares content with pixelBuffer,
     * so a later capture overwrites data a callback still holds.
     */
    private void captureFrame(int width, int height) {
        try {
            if (pixelBuffer == null) {
                pixelBuffer = ByteBuffer.allocate(width * height * 4);
            } else {
                // Resets the position to 0 so glReadPixels writes from the start of the reused
                // buffer.
                pixelBuffer.rewind();
                if (width * height * 4 > pixelBuffer.capacity()) {
                    pixelBuffer = ByteBuffer.allocate(width * height * 4);
                }
            }
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);     //glPixelStorei()用来设置像素存储模式。
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            ByteBuffer capturedBuffer = pixelBuffer.duplicate();
            if (frameCallback != null) {
                frameCallback.onFrameCaptured(width, height, capturedBuffer);
                // Cleared after one delivery, which makes each setFrameCallback call one-shot.
                frameCallback = null;
            }
            return;
        } catch (OutOfMemoryError e) {
            Log.e("AliYunLog", "Take frame failed!", e);
        }
    }

    /**
     * 释放底层渲染相关对象
     */
    private int releaseNative() {
        // Holds the same lock as the native init block and the draw block, so the handle is never
        // zeroed in the middle of a draw.
        synchronized (this) {
            if (nativeHandle != 0) {
                //销毁操作，并且释放相关内存
                NativePreview.release(nativeHandle);
                // Zeroing the handle makes every nativeHandle != 0 guard fail from now on.
                nativeHandle = 0;
            }
            return 0;
        }
    }

    /**
     * External OES textures are what SurfaceTexture needs for camera frames. This must run with
     * the EGL context current, so it is only called from the render-thread runnable in init.
     */
    private int createTexture() {
        // Create a texture object and bind it.  This will be the color buffer.
        int textures[] = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // Can't do mipmapping with camera source
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp to edge is the only option
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        surfaceTexture = new SurfaceTexture(textureId);
        return 0;
    }

    /**
     * Only valid in state 2. Teardown runs on the render thread ahead of any queued frames, and
     * the caller blocks until it finishes.
     */
    public int release() {
        if (state != 2) {
            Log.e("AliYunLog", "CameraRender has not been working!");
            return -500014;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        renderThread.postAtFront(new Runnable() {
            @Override
            public void run() {
                // Native surfaces are detached before releaseNative zeroes the handle, because
                // removeSurface needs a valid handle.
                for (long surface : surfaceMap.values()) {
                    //从底层移除surface
                    NativePreview.removeSurface(nativeHandle, surface, true);
                }
                surfaceMap.clear();
                //释放底层渲染相关对象
                releaseNative();
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                // The GL texture is deleted after its SurfaceTexture has been released.
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                if (textureCallback != null) {
                    textureCallback.onTextureDestroyed();
                }
                latch.countDown();
            }
        });
        try {
            // If interrupted here, release returns -500014 with state still 2 and the render
            // thread still running.
            latch.await();
            renderThread.stop();
            state = 1;
        } catch (InterruptedException e) {
            Log.e("AliYunLog", "Camera render release failed!", e);
            return -500014;
        }
        surfaceTexture = null;
        return 0;
    }

    /**
     * The level is stored only if the native call can be made.
     */
    public int setBeautyLevel(int beautyLevel) {
        if (nativeHandle != 0) {
            this.beautyLevel = beautyLevel;
            NativePreview.toggleBeauty(nativeHandle, beautyLevel);
        } else {
            Log.e("AliYunLog", "Invalid status for setBeautyLevel!");
            return -500014;
        }
        return 0;
    }


    /**
     * Only valid in state 1. A non-positive size is logged, and the previous fbo size (1x1 by
     * default) is kept. start blocks until EGL is ready, and the resize message is queued before
     * the init runnable, so the FIFO handler resizes the pbuffer first.
     */
    public int init(final int width, final int height) {
        if (state != 1) {
            Log.e("AliYunLog", "CameraRender has been already initialized!");
            return -500014;
        }
        if (width > 0 && height > 0) {
            fboWidth = width;
            fboHeight = height;
        } else {
            Log.e("AliYunLog", "Invalid fbo width[" + width + "] or height[" + height + "]");
        }
        //Render线程启动初始化Egl环境
        renderThread.start();
        renderThread.resize(width, height);

        final CountDownLatch latch = new CountDownLatch(1);
        renderThread.post(new Runnable() {
            @Override
            public void run() {
                // Shares the lock with drawFrame, changeSize and releaseNative, so nativeHandle is
                // fully set up before any of them can see it.
                synchronized (CameraRender.this) {
                    //初始化底层预览
                    nativeHandle = NativePreview.init(fboWidth, fboHeight, Build.VERSION.SDK_INT, engineCallback == null ? -1 : engineCallback.getNativeHandle());
                    NativePreview.onCreate(nativeHandle);
                    //设置纹理回调
                    NativePreview.setTextureCallback(nativeHandle, new NativePreview.TextureCallback() {
                        @Override
                        public int processTexture(int textureId) {
                            int textureScaledId = 0;
                            if (textureCallback != null) {
                                scaleTimer.begin();
                                textureScaledId = textureCallback.onScaledIdBack(textureId, fboWidth, fboHeight, textureMatrix);
                                scaleTimer.end();
                            }
                            return textureScaledId != 0 ? textureScaledId : textureId;
                        }
                    });
                    //更新底层渲染的尺寸
                    NativePreview.onChange(nativeHandle, fboWidth, fboHeight);
                }
                //创建了CameraTexture，并且持有引用
                createTexture();
                latch.countDown();
            }
        });
        try {
            // Blocks the caller until the render-thread runnable has finished, so
            // getSurfaceTexture is non-null once init returns 0.
            latch.await();
            state = 2;
        } catch (InterruptedException e) {
            Log.e("AliYunLog", "Camera render init failed!", e);
            return -500014;
        }
        return 0;
    }

    /**
     * Like the other view and effect forwarders below, it returns -500014 without calling native
     * when no native preview exists.
     */
    public int addBitmapView(int viewID, Bitmap bmp, float rx, float ry, float rw, float rh, float scale) {
        if (nativeHandle != 0) {
            NativePreview.addImgViewWithBm(nativeHandle, viewID, bmp, rx, ry, rw, rh, scale);
        } else {
            Log.e("AliYunLog", "Invalid status for addImgViewWithBm!");
            return -500014;
        }
        return 0;
    }

    public int addImageView(int viewID, String path, float rx, float ry, float rw, float rh, float scale) {
        if (nativeHandle != 0) {
            NativePreview.addImgView(nativeHandle, viewID, path, rx, ry, rw, rh, scale);
        } else {
            Log.e("AliYunLog", "Invalid status for addImgView!");
            return -500014;
        }
        return 0;
    }

    public int addGifView(int viewID, String path, float rx, float ry, float rw, float rh, float scale, boolean looping, long duration) {
        if (nativeHandle != 0) {
            NativePreview.addGifView(nativeHandle, viewID, path, rx, ry, rw, rh, scale, looping, duration);
        } else {
            Log.e("AliYunLog", "Invalid status for addGifView!");
            return -500014;
        }
        return 0;
    }

    /**
     * Rejects a null surface or a missing native preview. The front-queued runnable attaches every
     * pending surface. One already attached is first detached and re-added under a new id.
     */
    public int addSurface(Surface surface) {
        if (nativeHandle == 0 || surface == null) {
            Log.e("AliYunLog", "Invalid status for addSurface!");
            return -500014;
        }
        // Removing before adding keeps at most one pending entry per surface and moves it to the
        // end.
        if (surfaces.contains(surface)) {
            surfaces.remove(surface);
        }
        surfaces.add(surface);
        renderThread.postAtFront(new Runnable() {
            @Override
            public void run() {
                Iterator<Surface> it = surfaces.iterator();
                removedSurfaces.clear();
                while (it.hasNext()) {
                    Surface surface = it.next();
                    if (surfaceMap.containsKey(surface)) {
                        NativePreview.removeSurface(nativeHandle, surfaceMap.remove(surface), true);
                    }
                    long sid = NativePreview.addSurface(nativeHandle, surface);
                    if (sid != 0) {
                        surfaceMap.put(surface, sid);
                    } else {
                        Log.e("AliYunLog", "Add surface[" + surface + "] failed for null native window!");
                    }
                    removedSurfaces.add(surface);
                }
                surfaces.removeAll(removedSurfaces);
            }
        });
        return 0;
    }


    /**
     * Accepted whenever state is not 1. The runnable runs after work already queued at the back.
     */
    public int post(Runnable runnable) {
        if (state != 1) {
            renderThread.post(runnable);
        } else {
            Log.e("AliYunLog", "Invalid status!");
            return -500014;
        }
        return 0;
    }

    public int switchEffect(String path) {
        if (nativeHandle != 0) {
            NativePreview.switchEff(nativeHandle, path);
        } else {
            Log.e("AliYunLog", "Invalid status for switchEffect!");
            return -500014;
        }
        return 0;
    }

    public int switchAnimEffect(String path, int twoPaster) {
        if (nativeHandle != 0) {
            NativePreview.switchAnimEff(nativeHandle, path, twoPaster);
        } else {
            Log.e("AliYunLog", "Invalid status for switchAnimEffect!");
            return -500014;
        }
        return 0;
    }

    public int switchMv(String path, boolean looping) {
        if (nativeHandle != 0) {
            NativePreview.switchMV(nativeHandle, path, looping);
        } else {
            Log.e("AliYunLog", "Invalid status for switchMv!");
            return -500014;
        }
        return 0;
    }

    /**
     * 绘制一帧预览
     */
    public void drawFrame(float strength, int expectHei, int expectWid) {
        if (!(nativeHandle != 0)) {
            return;
        }
        // 开始计时
        renderTimer.begin();
        try {
            // Latches the newest camera frame. On failure the error is logged and drawing
            // continues with the previous texture contents.
            surfaceTexture.updateTexImage();
        } catch (Throwable e) {
            Log.e("AliYunLog", "SurfaceTexture updateTexImage Error!", e);
        }
        // 返回纹理变换矩阵相应的纹理图像。
        surfaceTexture.getTransformMatrix(textureMatrix);
        //进行相关预览操作
        NativePreview.setPrvWindow(nativeHandle, strength, 0.5f, textureMatrix);

        int retTexture = textureId;
        //交给纹理回调处理
        if (textureCallback != null && expectHei > 0 && expectWid > 0) {
            textureTimer.begin();
            retTexture = textureCallback.onTextureIdBack(retTexture, expectHei, expectWid, textureMatrix);
            textureTimer.end();
        }
        retTexture = retTexture != 0 ? retTexture : textureId;

        // Worked example: when the callback first returns a new id, txtProceed(1) is sent once,
        // later frames send nothing, and returning to the camera texture sends txtProceed(0) once.
        if (retTexture != textureId) {
            if (textureState != 1) {
                NativePreview.txtProceed(nativeHandle, 1);
            }
            textureState = 1;
        } else {
            if (textureState != 0) {
                NativePreview.txtProceed(nativeHandle, 0);
            }
            textureState = 0;
        }

        // Timestamp computation and native draw run under the same lock as releaseNative and
        // changeSize, so the handle and fbo size cannot change mid-draw.
        synchronized (this) {
            if (timeResetPending) {
                lastFrameNanos = System.nanoTime();
                timeResetPending = false;
            }
            // Example: 33 ms after a reset this gives 33000 microseconds.
            frameIntervalMicros = (System.nanoTime() - lastFrameNanos) / 1000;
            drawTimer.begin();
            NativePreview.draw(nativeHandle, retTexture, frameIntervalMicros, captureRequested);
            drawTimer.end();
        }
        if (needsGlFinish) {
            GLES20.glFinish();
        }
        // The readback comes after the draw, so the captured pixels are this frame's output at the
        // fbo size.
        if (captureRequested) {
            captureRequested = false;
            captureFrame(fboWidth, fboHeight);
        }
        // Unbinds the external texture that was bound through this frame's work.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        //结束计时
        renderTimer.end();
    }

    /**
     * Frames are queued behind already-posted work, unlike surface changes, which jump the queue.
     * Nothing is queued while no native preview exists.
     */
    public void drawFrameAsync(final float strength, final int cameraWidth, final int cameraHeight) {
        if (nativeHandle != 0) {
            renderThread.post(new Runnable() {
                @Override
                public void run() {
                    drawFrame(strength, cameraWidth, cameraHeight);
                }
            });
        }
    }

    /**
     * 进行view的移动
     */
    public void setViewPosition(int viewID, float x, float y) {
        if (nativeHandle != 0) {
            NativePreview.setViewPosition(nativeHandle, viewID, x, y);
        } else {
            Log.e("AliYunLog", "Invalid status for setViewPosition!");
        }
    }


    /**
     * 设置人脸数据
     *
     * @param data 人脸数据
     */
    public void setFace(final int name, final float[] data) {
        if (nativeHandle != 0) {
            NativePreview.setFace(nativeHandle, name, data);
        } else {
            Log.e("AliYunLog", "Invalid status for setFace!");
        }
    }

    /**
     * While a capture is pending, further callbacks are ignored, so the first caller wins until
     * its frame is delivered.
     */
    public void setFrameCallback(FrameCallback callback) {
        synchronized (this) {
            if (!captureRequested) {
                captureRequested = true;
                this.frameCallback = callback;
            }
        }
        return;
    }

    /**
     * Read on the render thread in drawFrame and in the native processTexture callback.
     */
    public void setTextureCallback(OnTextureIdCallBack textureCallback) {
        this.textureCallback = textureCallback;
    }

    public void setMvCallback(Object i) {
        if (nativeHandle != 0) {
            NativePreview.setMVCallback(nativeHandle, i);
        } else {
            Log.e("AliYunLog", "Invalid status for setMvCallback!");
        }
    }

    public void mapScreenToPreview(final float[] area) {
        if (nativeHandle != 0) {
            NativePreview.mapScreenToOriginalPreview(nativeHandle, area);
        } else {
            Log.e("AliYunLog", "Invalid status for mapScreenToOriginalPreview!");
        }
    }

    public interface FrameCallback {
        void onFrameCaptured(int width, int height, ByteBuffer buffer);
    }

    /**
     * Returns 0 without doing anything when no native preview exists, and -700021 for a
     * non-positive size. The pbuffer resize is queued and not waited for.
     */
    public int changeSize(final int width, final int height) {
        if (nativeHandle != 0) {
            synchronized (this) {
                if (width > 0 && height > 0) {
                    fboWidth = width;
                    fboHeight = height;
                    NativePreview.onChange(nativeHandle, fboWidth, fboHeight);
                    renderThread.resize(fboWidth, fboHeight);
                } else {
                    Log.e("AliYunLog", "Invalid fbo width[" + width + "] or height[" + height + "]");
                    return -700021;
                }
            }
        }

        return 0;
    }

    /**
     * A surface that was still only pending is dropped here, and the call then returns -500014
     * because surfaceMap lacks it.
     */
    public int removeSurface(final Surface surface) {
        if (surfaces.contains(surface)) {
            surfaces.remove(surface);
        }
        if (nativeHandle != 0 && surfaceMap.containsKey(surface)) {
            renderThread.postAtFront(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the render thread, because an earlier queued task
                    // (addSurface or release) may already have detached it.
                    if (surfaceMap.containsKey(surface)) {
                        NativePreview.removeSurface(nativeHandle, surfaceMap.remove(surface), true);
                    }
                }
            });
        } else {
            Log.e("AliYunLog", "Invalid status for removeSurface!");
            return -500014;
        }
        return 0;
    }

    /**
     * Removes a posted runnable that has not run yet; it must be the same instance that was passed
     * to post.
     */
    public int cancel(final Runnable runnable) {
        if (state != 1) {
            renderThread.cancel(runnable);
        } else {
            Log.e("AliYunLog", "Invalid status!");
            return -500014;
        }
        return 0;
    }

    public void pauseMv() {
        if (nativeHandle != 0) {
            NativePreview.pauseMV(nativeHandle);
        } else {
            Log.e("AliYunLog", "Invalid status for pauseMv!");
        }
    }

    public void deleteView(int viewId) {
        if (nativeHandle != 0) {
            NativePreview.deleteView(nativeHandle, viewId);
        } else {
            Log.e("AliYunLog", "Invalid status for deleteView!");
        }
    }

    public void setViewSize(int viewID, final float x, final float y) {
        if (nativeHandle != 0) {
            NativePreview.setViewSize(nativeHandle, viewID, x, y);
        } else {
            Log.e("AliYunLog", "Invalid status for setViewSize!");
        }
    }

    public void resumeMv() {
        if (nativeHandle != 0) {
            NativePreview.resumeMV(nativeHandle);
        } else {
            Log.e("AliYunLog", "Invalid status for resumeMv!");
        }
    }

    public void restartMv() {
        if (nativeHandle != 0) {
            NativePreview.restartMV(nativeHandle);
        } else {
            Log.e("AliYunLog", "Invalid status for restartMv!");
        }
    }

    public OnTextureIdCallBack getTextureCallback() {
        return textureCallback;
    }

    /**
     * Covers only the four timing monitors; reporter is started and stopped elsewhere.
     */
    public void startTimers() {
        renderTimer.start();
        drawTimer.start();
        textureTimer.start();
        scaleTimer.start();
    }

    public void stopTimers() {
        renderTimer.stop();
        drawTimer.stop();
        textureTimer.stop();
        scaleTimer.stop();
    }

    public PerformanceMonitor getRenderTimer() {
        return renderTimer;
    }

    public PerformanceMonitor getDrawTimer() {
        return drawTimer;
    }

    public PerformanceMonitor getTextureTimer() {
        return textureTimer;
    }

    public PerformanceMonitor getScaleTimer() {
        return scaleTimer;
    }

    public PerformanceMonitor getReporter() {
        return reporter;
    }

    public void stopReporter() {
        if (nativeHandle != 0) {
            NativePreview.releaseReporter(nativeHandle);
        } else {
            Log.e("AliYunLog", "Invalid status for releaseReporter!");
        }
    }
}

/*
 * Shows a live camera preview through an OpenGL view and passes each rendered frame to a recorder,
 * acting as the host that GL2Renderer calls back into. The constructor builds a GLSurfaceView
 * around a GL2Renderer. When the renderer hands over its SurfaceTexture in attachSurface, a
 * delayed PreviewStarter opens the camera, binds it to that texture and starts the preview. Frames
 * then go camera → SurfaceTexture → onFrameAvailable → requestRender → onFrameRendered, where
 * recording and still capture take them; raw preview bytes reach a registered callback through one
 * reused buffer. The flags enabled, restarting, restartPending and viewPrepared are shared by
 * main-thread runnables and renderer callbacks to order restarts, pauses and camera switches.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.IRecorderPreivewCallBack;
import com.rd.recorder.params.VideoParams;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.widget.GLSurfaceView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * GL模式摄像机
 */

class CameraCoderTextureView extends BaseCameraView implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback, GL2Renderer.RendererHost {
    /**
     * Owned by this view; onPause destroys its surface and sets it to null, which is why several
     * methods check for null before using it.
     */
    private GL2Renderer renderer;
    final String TAG = "CameraCoderTextureView";
    private GLSurfaceView glSurfaceView;

    public CameraCoderTextureView(Context context, String imagePath) {
        super(context);
        FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The second argument is true only when imagePath is non-empty and starts with "/", that
        // is, an absolute file path.
        this.glSurfaceView = new GLSurfaceView(context, !TextUtils.isEmpty(imagePath) && imagePath.startsWith("/"));
        this.renderer = new GL2Renderer(this, imagePath);
        glSurfaceView.setRenderer(renderer);
        this.addView(glSurfaceView, margin);
    }


    /**
     * set background image path.
     *
     * @param path
     */
    public void setBackgroundImage(final String path) {
        // Stores the path and passes it to the renderer, then selects filter id 256 through
        // applyFilter; applyImageTransition gives the same id to an existing "before" image.
        this.imagePath = path;
        this.renderer.setImagePath(imagePath);
        applyFilter("256");
    }


    /**
     * Recycles backgroundBitmap only if it is not already recycled, then drops the reference, so
     * getOverlayBitmap returns null afterwards and a second call does nothing.
     */
    public void recycleBitmap() {

        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }

    }

    @Override
    public InputStream openFilterStream(String path) throws IOException {
        if (path.startsWith("filter")) {
            return getResources().getAssets().open(path);
        } else if (path.startsWith("asset://")) {
            if (path.startsWith("asset:///")) {
                path = path.replace("asset:///", "");
            } else {
                path = path.replace("asset://", "");
            }
            return getResources().getAssets().open(path);

        } else {
            return new FileInputStream(path);
        }
    }


    @Override
    public Map<String, String> getFilterMap() {
        return RecorderSettingsHolder.getInstance().getExtraParams();
    }

    @Override
    public String[] getFilterPaths() throws IOException {
        // Returns the names of the entries in the assets "filter" directory.
        return getResources().getAssets().list("filter");
    }


    @Override
    public void prepareRecord() {

        // The order is: free the overlay bitmap, open the camera, mark ready, then schedule
        // resetPreviewRunnable after 50 ms and readyRunnable after 300 ms.
        recycleBitmap();
        openCamera();
        ready = true;
        // Each removeCallbacks before its post keeps at most one pending copy of each task when
        // prepareRecord is called repeatedly.
        mainHandler.removeCallbacks(resetPreviewRunnable);
        mainHandler.postDelayed(resetPreviewRunnable, 50);
        mainHandler.removeCallbacks(readyRunnable);
        mainHandler.postDelayed(readyRunnable, 300);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change is handled 50 ms later through the view's own queue, not
        // inline.
        postDelayed(configChangedRunnable, 50);
    }


    private Runnable resetPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            // Resets the renderer size first, then applies the current display rotation to the
            // camera.
            resetPreview();
            updateDisplayOrientation();

        }
    };


    protected void configureCamera() {
        // The camera parameters are applied first, because allocPreviewBuffer sizes the buffer
        // from the camera width and height that result.
        super.setCameraParameters();
        VideoParams videoParams = getPreviewConfig();
        renderer.updateSize();
        refreshPreview();
        allocPreviewBuffer();
    }


    public void updateRenderer() {
        if (renderer != null) {
            renderer.updateSize();
        }
    }

    @Override
    public RecorderSettingsHolder.Size getRecordConfig() {
        VideoParams videoParams = getPreviewConfig();
        // Width and height are swapped when the display rotation is 90 or 270. For example, a
        // 1280x720 video at rotation 90 gives Size(720, 1280).
        if (getDisplayOrientation() % 180 != 0) {
            return new RecorderSettingsHolder.Size(videoParams.getVideoHeight(), videoParams.getVideoWidth());
        }
        return new RecorderSettingsHolder.Size(videoParams.getVideoWidth(), videoParams.getVideoHeight());
    }

    @Override
    public IRecorderTextureCallBack getTextureCallBack() {
        return RecorderSettingsHolder.getInstance().getTextureCallBack();
    }

    public IRecorderPreivewCallBack getPreviewCallBack() {
        return RecorderSettingsHolder.getInstance().getPreviewCallBack();
    }

    @Override
    public boolean isFilterEnabled() {
        // Filtering counts as enabled only when signalReady is set and both a texture callback and
        // a preview callback are registered.
        return RecorderSettingsHolder.getInstance().signalReady && getTextureCallBack() != null && getPreviewCallBack() != null;
    }


    @Override
    public Object getSurfaceLock() {
        // The recorder object itself serves as the lock object.
        return recorder;
    }

    /**
     * Set true by prepareRecord and readable through isReady; setReady overwrites it.
     */
    boolean ready = false;

    @Override
    public void setRendering(boolean rendering) {
        // onFrameAvailable consumes this flag.
        enabled = rendering;
    }

    @Override
    public boolean isStopped() {

        // Reports the restarting flag. restartPreview sets it; resumePreviewRunnable,
        // detachRenderer and restartPreview's error path clear it.
        return restarting;
    }


    /**
     * 获得预览角度
     */
    @Override
    public int getPreviewRotation() {
        return RecorderSettingsHolder.getInstance().getOrientation();
    }


    @Override
    public float getTextureScale() {
        // Returns the same zoomRatio value that getCameraOffset returns.
        return RecorderSettingsHolder.getInstance().zoomRatio;
    }

    @Override
    public float[] getMaskMatrix() {
        return RecorderSettingsHolder.getInstance().faceRects;
    }

    @Override
    public Bitmap getOverlayBitmap() {
        return backgroundBitmap;
    }

    private byte[] previewBuffer;

    /**
     * Holds one frame at 1.5 bytes per camera pixel; for example, 1280x720 gives 1,382,400 bytes.
     * onPreviewFrame forwards only data of exactly this length.
     */
    private void allocPreviewBuffer() {
        //根据配置的视频宽度和高度为预览数据设置缓存
        VideoParams videoParams = getPreviewConfig();
        previewBuffer = new byte[(int) (videoParams.getCameraWidth() * videoParams.getCameraHeight() * 1.5)];
    }


    public void refreshPreview() {

        // Rotation is applied first, then the preview is configured, then the renderer is resized,
        // and finally focus is set on the centre.
        updateDisplayOrientation();
        configurePreview();
        resetPreview();
        autoFocusCenter();
    }

    /**
     * 重置预览
     */
    public void resetPreview() {
        renderer.resetSize();


    }


    /**
     * 恢复滤镜
     */
    public void restoreFilter() {
        // Does nothing once onPause has cleared the renderer.
        if (renderer != null) {
            renderer.reinitialize();
        }
    }


    @Override
    protected void setBeautifyEnabled(boolean isVal) {
        // Ignores isVal and rebuilds the filter id list from the current settings.
        refreshFilter(false);
    }

    @Override
    protected void onRecordStart() {

    }

    @Override
    protected void onRecordStop() {

    }

    @Override
    protected boolean isLiveStream() {
        // Reports whether recording has started.
        return recordStarted;
    }


    /**
     * String indexes built by selectFilter and clearFilters. It is null until first use and again
     * after onPause.
     */
    private ArrayList<String> indexList;

    /**
     * Sorts a copy, so indexList keeps its insertion order, and returns null when no list exists.
     * Sorting is numeric: ["3","0","10"] becomes ["0","3","10"], whereas string order would put
     * "10" before "3".
     */
    public List<String> getSortedIndexes() {
        if (indexList != null) {
            List<String> files = new ArrayList<>();
            files.addAll(indexList);
            NumericOrderComparator comparator = new NumericOrderComparator(false);
            Collections.sort(files, comparator);
            return files;
        }
        return null;
    }


    /**
     * Orders strings by their integer values, so every element it compares must parse as an int.
     */
    static class NumericOrderComparator implements Comparator<String> {
        private boolean descending;

        NumericOrderComparator(boolean desc) {
            descending = desc;
        }

        public int compareNumbers(String o1, String o2) {
            if (descending) {
                // Descending order is obtained by swapping the operands of the subtraction.
                return Integer.parseInt(o2) - Integer.parseInt(o1);
            } else {
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        }


        @Override
        public int compare(String o1, String o2) {
            return compareNumbers(o1, o2);
        }
    }

    @Override
    public void refresh() {
        // The runnable is created once and reused. cancelRefresh removes it and clears the
        // reference, so the next refresh builds a new one.
        if (restartRunnable == null) {
            restartRunnable = new Runnable() {
                @Override
                public void run() {
                    restartPreview();
                }
            };
        }
        // restartPreview runs 300 ms after the request.
        mainHandler.postDelayed(restartRunnable, 300);
    }

    private Runnable restartRunnable = null;

    public void requestResume() {
        // Drops any pending preview reset and delayed ready task, then runs readyRunnable as soon
        // as the main looper reaches it.
        mainHandler.removeCallbacks(resetPreviewRunnable);
        mainHandler.removeCallbacks(readyRunnable);
        mainHandler.post(readyRunnable);
    }

    @Override
    public void notifyRendererReady() {
        // Acts only when restartPreview has set restartPending. Clearing the flag makes the resume
        // run once, and it replaces the 500 ms delayed resume with an immediate post.
        if (restartPending) {
            restartPending = false;
            mainHandler.removeCallbacks(resumePreviewRunnable);
            mainHandler.post(resumePreviewRunnable);
        }
    }

    @Override
    public RdMediaPlayer[] getPlayers() {
        return RecorderSettingsHolder.getInstance().getPlayers();
    }

    @Override
    public int getDisplayOrientation() {
        return super.getDisplayRotation();
    }

    @Override
    public void detachRenderer(final GL2Renderer renderer) {
        // Cancels any pending resume and clears restarting. It then sends MSG_RESTART_PREVIEW so
        // onPauseInternal runs on the main looper, and finally uninitializes the recorder's
        // transmit side.
        mainHandler.removeCallbacks(resumePreviewRunnable);
        restarting = false;
        mainHandler.obtainMessage(MSG_RESTART_PREVIEW).sendToTarget();
        recorder.uninitializeTransmit();

    }

    /**
     * The what code that mainHandler turns into an onPauseInternal call.
     */
    final int MSG_RESTART_PREVIEW = 566;
    /**
     * Created by releasePreview when a capture is requested, and started by the next rendered
     * frame once captureNext is set.
     */
    private ScreenShotThread photoSaver;

    /**
     * Bound to the main looper, so the posted camera tasks and the pause message run on the UI
     * thread whichever thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESTART_PREVIEW) {
                onPauseInternal();
            }
        }
    };

    @Override
    public RectF getFaceRect() {
        // Returns the shared cropRect from the settings holder.
        return RecorderSettingsHolder.getInstance().cropRect;
    }

    @Override
    public float getCameraOffset() {
        return RecorderSettingsHolder.getInstance().zoomRatio;
    }

    public void cancelRefresh() {
        // Removes the pending restart and clears the reference, so a later refresh creates a new
        // runnable.
        if (restartRunnable != null) {
            mainHandler.removeCallbacks(restartRunnable);
            restartRunnable = null;
        }
    }

    /**
     * Posted 100 ms after attachSurface. It does nothing if onPauseInternal has cleared
     * viewPrepared in the meantime.
     */
    private class PreviewStarter implements Runnable {
        SurfaceTexture surfaceTexture;

        public PreviewStarter(SurfaceTexture st) {
            this.surfaceTexture = st;

        }

        @Override
        public void run() {
            if (viewPrepared) {
                openCamera();
                if (camera != null) {
                    // Steps run in order: listen for frames, queue the buffer, register the
                    // buffered callback, bind the texture, set the rotation, and start the
                    // preview.
                    surfaceTexture.setOnFrameAvailableListener(CameraCoderTextureView.this);
                    try {
                        allocPreviewBuffer();
                        // Only this one buffer is queued, and onPreviewFrame hands it back after
                        // each frame so the camera can keep delivering.
                        camera.addCallbackBuffer(previewBuffer);
                        camera.setPreviewCallbackWithBuffer(CameraCoderTextureView.this);
                        camera.setPreviewTexture(surfaceTexture);
                        int orientation = getDisplayOrientation();
                        // The rotation is stored as well, because the capture callback in
                        // releasePreview uses it to transform saved photos.
                        CameraCoderTextureView.this.orientation = orientation;
                        camera.setDisplayOrientation(orientation);
                        camera.startPreview();
                        CameraCoderTextureView.this.previewing = true;
                        handler.post(zoomRunnable);
                        RecorderSettingsHolder.getInstance().notifyPrepared(1, "\u6253\u5f00\u9884\u89c8\u6210\u529f");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.e(RecorderSettingsHolder.getInstance().tag, "onSetCameraTexture->-2-msg:->" + ex.getMessage() + "------viewPrepared:" + viewPrepared);
                        if (viewPrepared) {
                            // Any failure while starting is reported as error code -2 with the
                            // exception message, and then the view pauses.
                            RecorderStateException videoRecorderException = new RecorderStateException(-2, ex.getMessage());
                            RecorderSettingsHolder.getInstance().sendErrorBroadcast(getContext(), 0, videoRecorderException);
                        }
                        onPause();
                    }
                }
            }
            // Cleared at the end so cancelPendingTasks does not try to remove a runnable that has
            // already run.
            previewStarter = null;
        }
    }

    private PreviewStarter previewStarter;

    @SuppressLint("NewApi")
    @Override
    public void attachSurface(GL2Renderer renderer, SurfaceTexture surface, EGLContext eglContext, int renderTextureId) {
        viewPrepared = true;
        // The view gets texture id -1 until setRendererState supplies the renderer's real id.
        glSurfaceView.setTextureId(-1);
        // The recorder gets its hardware setting and the renderer's EGL context before the preview
        // is scheduled.
        recorder.setHardwareEnabled(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableHW());
        recorder.attachEglContext(eglContext);

        // Kept in a field so cancelPendingTasks can remove it before it runs.
        previewStarter = new PreviewStarter(surface);
        postDelayed(previewStarter, 100);
    }


    private void cancelPendingTasks() {
        cancelRefresh();
        if (previewStarter != null) {
            removeCallbacks(previewStarter);
            previewStarter = null;
        }

        // The camera release is posted to mainHandler instead of run inline, so it happens on the
        // main looper after the messages already queued there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
            }
        });
    }

    @Override
    public void onPauseInternal() {
        // Cleared first so a PreviewStarter that is queued or about to run will skip opening the
        // camera.
        viewPrepared = false;

        cancelPendingTasks();
        stopCapture();
        releasePreview();
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each time enabled is set, the first frame that arrives afterwards triggers one
        // requestTargetUpdate and clears the flag. Every frame requests a render.
        if (enabled) {
            renderer.requestTargetUpdate();
            enabled = false;
        }
        glSurfaceView.requestRender();
    }

    private boolean captureNext = false;

    @Override
    public void onFrameRendered(GL2Renderer renderer, final EGLContext eglContext, final SurfaceTexture surfaceTexture, FaceParams facePointDetect) {
        // A frame is passed on only while the recorder is recording and frame delivery is enabled.
        if (recorder.isFrameEnabled() && recorder.isRecording()) {
            long time = surfaceTexture.getTimestamp();
            // A SurfaceTexture timestamp of 0 is replaced by System.nanoTime so the recorder
            // always gets a non-zero time.
            if (time == 0) {
                // 时间戳为0时使用系统时间
                time = System.nanoTime();
            }
            recorder.onFrame(time, facePointDetect);
        }
        // captureNext is consumed by exactly one rendered frame. The renderer's mirroring at that
        // moment is saved in captureFlipped for the later transform.
        if (captureNext) {
            captureNext = false;
            if (camera != null) {
                captureFlipped = this.renderer.mirrored;
                if (photoSaver != null) {
                    // Size, output path and quality come from settings; the face data of the
                    // current frame goes with them.
                    photoSaver.start(eglContext, settings.width, settings.height, settings.outputPath, settings.quality, facePointDetect);
                }
            }
        }

    }


    /**
     * Set by restartPreview and consumed by notifyRendererReady.
     */
    private boolean restartPending = false;
    /**
     * True from the moment restartPreview stops the camera until the preview is resumed or the
     * renderer is detached.
     */
    private boolean restarting = false;
    /**
     * Reallocates and re-queues the buffer, restarts the camera preview if a camera exists, then
     * clears restarting and marks the preview as running.
     */
    private Runnable resumePreviewRunnable = new Runnable() {
        @Override
        public void run() {
            allocPreviewBuffer();
            if (camera != null) {
                camera.addCallbackBuffer(previewBuffer);
                camera.setPreviewCallbackWithBuffer(CameraCoderTextureView.this);
                camera.startPreview();
            }
            restarting = false;
            previewing = true;
        }
    };


    /**
     * Ignores resume. When beautify is on and signalReady is false, the fixed id 65538 is appended
     * after the renderer's current filter id. For example, filter 3 gives [3, 65538], and
     * otherwise just [3].
     */
    protected void refreshFilter(boolean resume) {
        if (renderer != null) {
            int[] filterRendererId = null;
            if (RecorderSettingsHolder.getInstance().isBeautifyEnabled() && !RecorderSettingsHolder.getInstance().signalReady) {
                filterRendererId = new int[2];
                filterRendererId[0] = renderer.getFilterId();
                filterRendererId[1] = 65538;
            } else {
                filterRendererId = new int[1];
                filterRendererId[0] = renderer.getFilterId();
            }
            renderer.setFilterIds(filterRendererId);
        }
    }


    public void restartPreview() {
        // Runs only when enabled is false and the recorder is neither recording nor starting, so a
        // restart cannot interrupt a recording.
        if (!this.enabled && !recorder.isRecording() && !recorder.isStarting()) {

            // With no camera these flags stay set and nothing else happens.
            restartPending = true;
            enabled = true;
            try {
                if (camera != null) {
                    restarting = true;
                    this.camera.stopPreview();
                    // The camera is released and reopened, then bound to the renderer's existing
                    // texture. Reconfiguring also reallocates the preview buffer.
                    releaseCamera(); openCamera();
                    this.camera.setPreviewTexture(renderer.getSurfaceTexture());
                    previewing = false;
                    configureCamera();
                    refreshPreview();
                    mainHandler.removeCallbacks(resumePreviewRunnable);
                    // The preview resumes after 500 ms, unless notifyRendererReady runs it sooner.
                    mainHandler.postDelayed(resumePreviewRunnable, 500);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure the three flags are reset so a later restart can run, and error -2 is
                // broadcast.
                restarting = false;
                restartPending = false;
                enabled = false;
                RecorderSettingsHolder.getInstance().sendErrorBroadcast(getContext(), 0, new RecorderStateException(-2, ex.getMessage()));
            }

        }

    }


    @Override
    public boolean isRecordingSupported() {

        // Runs only when enabled is false. It tears down the current camera, opens the next camera
        // id, restarts the preview on the renderer's texture and returns true. It returns false if
        // enabled was already true, the open gave no camera, or an exception was thrown.
        if (!this.enabled) {
            this.enabled = true;
            if (camera != null) {
                camera.cancelAutoFocus();
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                previewing = false;
                try {
                    camera.setPreviewTexture(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.release();
                camera = null;

                LogUtil.i(TAG, "switchCamera released ..");
            }

            int numberOfCameras = getCameraCount();
            // The next id wraps around; with 2 cameras, id 1 becomes 0.
            cameraId = (cameraId + 1) % numberOfCameras;
            try {
                if (CoreUtils.hasFroyo()) {
                    camera = Camera.open(cameraId);
                } else {
                    // This branch opens the default camera and ignores the cameraId that was just
                    // computed.
                    camera = Camera.open();
                }
                if (camera != null) {
                    if (zoomHandler != null) {
                        zoomHandler.setMainCamera(camera);
                    }
                    configureCamera();
                    recorder.setHardwareEnabled(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableHW());
                    autoFocusCenter();
                    if (zoomHandler != null) {
                        zoomHandler.initializeZoom();
                    }

                    renderer.updateSize();
                    orientation = getDisplayOrientation();
                    camera.setDisplayOrientation(orientation);
                    try {
                        allocPreviewBuffer();
                        this.camera.addCallbackBuffer(previewBuffer);
                        this.camera.setPreviewCallbackWithBuffer(this);
                        this.camera.setPreviewTexture(renderer.getSurfaceTexture());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The renderer is asked to refresh its target before the new camera starts
                    // delivering frames.
                    renderer.requestTargetUpdate();

                    this.camera.startPreview();
                    LogUtil.i(TAG, "switchCamera startPreview ed ..");
                    previewing = true;
                    autoFocusCenter();
                    handler.postDelayed(zoomRunnable, 1000);
                    // If a recording had started, it is resumed on the new camera.
                    if (recordStarted) {
                        resume();
                    }
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return false;
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Whether the renderer was mirrored when the capture frame was taken; the photo transform uses
     * it.
     */
    private boolean captureFlipped = false;

    @Override
    public void releasePreview() {
        // Acts only when a capture is in progress and a camera is open. It prepares photoSaver,
        // and 300 ms later sets captureNext so the next rendered frame starts the save.
        if (isCapturing() && camera != null) {
            photoSaver = new ScreenShotThread(new ScreenShotThread.BitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    String file = null;
                    int step = -1;
                    if (bitmap != null) {
                        // The bitmap is transformed for the front camera, the stored display
                        // rotation, the mirroring and the requested rotation. The source bitmap is
                        // recycled only when a new bitmap was returned.
                        Bitmap newBitmap = ImageTransforms.transform(bitmap, isFrontCamera(), orientation, captureFlipped, settings.rotation);
                        if (bitmap != newBitmap) {
                            bitmap.recycle();
                        }
                        ImageTransforms.save(newBitmap, photoSaver.getQuality(), photoSaver.getFilePath(), settings);
                        file = photoSaver.getFilePath();
                        step = 1;
                    }
                    // The result is broadcast once, with step 1 and the file path on success or
                    // step -1 and null on failure. The quality then goes back to 80.
                    if (settings.notifyCapture) {
                        getContext().sendBroadcast(RecorderMessageReceiver.buildResultIntent(step, file));
                        settings.notifyCapture = false;
                    }
                    settings.quality = 80;
                }
            });

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureNext = true;
                }
            }, 300);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs the base handling first, then reports what == 1 as handled and everything else as
        // not handled.
        super.handleMessage(msg);
        if (msg.what == 1) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Bytes are forwarded only when signalReady is set and a preview callback exists. A frame
        // whose length differs from the buffer is reported as null with 0x0 size.
        if (this.camera != null && RecorderSettingsHolder.getInstance().signalReady) {
            if (RecorderSettingsHolder.getInstance().getPreviewCallBack() != null) {
                VideoParams videoParams = getPreviewConfig();
                if (data != null && data.length == previewBuffer.length) {
                    RecorderSettingsHolder.getInstance().getPreviewCallBack().onPreviewFrame(data, videoParams.getCameraWidth(), videoParams.getCameraHeight());
                } else {
                    RecorderSettingsHolder.getInstance().getPreviewCallBack().onPreviewFrame(null, 0, 0);
                }
            }
        }
        // The buffer is re-queued whenever a camera is open, even if the frame was not forwarded;
        // otherwise buffered preview delivery would stop.
        if (this.camera != null) {
            /**
             *  Note: this frame has been processed and the buffer is handed back to the camera.
             */
            this.camera.addCallbackBuffer(previewBuffer);
        }
    }


    public void setReady(boolean saveFilter) {
        ready = saveFilter;
    }

    public boolean isReady() {
        return ready;
    }


    /**
     * The first call creates the list with "0" to "4" and appends count. A later call with
     * add=true resets the list to "0" to "4" plus count, and add=false just appends. For example,
     * (7,false) gives [0,1,2,3,4,7], and then (5,true) gives [0,1,2,3,4,5]. The live list is
     * returned.
     */
    @Override
    public List<String> selectFilter(int count, boolean add) {
        if (indexList == null) {
            indexList = new ArrayList<>();
            clearFilters();

        } else if (add) {
            indexList.clear();
            clearFilters();
        }
        indexList.add(count + "");
        return indexList;
    }

    @Override
    public void clearFilters() {
        // Appends "0" to "4" without removing anything, so calling it on a list that already has
        // entries duplicates them.
        if (indexList == null) {
            indexList = new ArrayList<>();
        }
        indexList.add("0");
        indexList.add("1");
        indexList.add("2");
        indexList.add("3");
        indexList.add("4");
    }

    public void applyFilter(final String speed) {
        // A null or empty speed does nothing. Text that does not parse leaves the id at 0. For
        // example, "256" gives [256], or [256, 65538] when beautify is on and signalReady is
        // false.
        if (!TextUtils.isEmpty(speed)) {
            int s = 0;
            try {
                s = Integer.parseInt(speed);
            } catch (Exception ex) {
            }
            int[] filterRendererId = null;
            if (RecorderSettingsHolder.getInstance().isBeautifyEnabled() && !RecorderSettingsHolder.getInstance().signalReady) {
                filterRendererId = new int[2];
                filterRendererId[0] = s;
                filterRendererId[1] = 65538;
            } else {
                filterRendererId = new int[1];
                filterRendererId[0] = s;
            }
            if (this.renderer != null) {
                this.renderer.setFilterIds(filterRendererId);
            }

        }
    }


    public void applyFilterTransition(int stickerBefore, int stickerCurrent, double percent) {
        // Both ids must be non-negative. Each side gets the same 65538 suffix rule as
        // refreshFilter, and the renderer blends the two by percent.
        if (stickerBefore >= 0 && stickerCurrent >= 0) {

            int[] filterBefore = null;
            if (RecorderSettingsHolder.getInstance().isBeautifyEnabled() && !RecorderSettingsHolder.getInstance().signalReady) {
                filterBefore = new int[2];
                filterBefore[0] = stickerBefore;
                filterBefore[1] = 65538;
            } else {
                filterBefore = new int[1];
                filterBefore[0] = stickerBefore;
            }
            int[] filterCurrent = null;
            if (RecorderSettingsHolder.getInstance().isBeautifyEnabled() && !RecorderSettingsHolder.getInstance().signalReady) {
                filterCurrent = new int[2];
                filterCurrent[0] = stickerCurrent;
                filterCurrent[1] = 65538;
            } else {
                filterCurrent = new int[1];
                filterCurrent[0] = stickerCurrent;
            }
            if (renderer != null) {
                renderer.setFilters(filterBefore, filterCurrent, percent);
            }
        }
    }

    public void applyImageTransition(String scaleBefore, String scaleCurrent, double percent) {
        int scaleIndex0 = 0;
        // The "before" id is 256 only when the path is non-empty and the file exists; otherwise it
        // is 0. The "current" side uses 257 in the same way.
        if (!TextUtils.isEmpty(scaleBefore) && FileUtils.isExist(scaleBefore)) {
            scaleIndex0 = 256;
        }
        int[] filterBefore = null;
        if (RecorderSettingsHolder.getInstance().isBeautifyEnabled() && !RecorderSettingsHolder.getInstance().signalReady) {
            filterBefore = new int[2];
            filterBefore[0] = scaleIndex0;
            filterBefore[1] = 65538;
        } else {
            filterBefore = new int[1];
            filterBefore[0] = scaleIndex0;
        }
        int scaleIndex1 = 0;
        if (!TextUtils.isEmpty(scaleCurrent) && FileUtils.isExist(scaleCurrent)) {
            scaleIndex1 = 257;
        }
        int[] filterCurrent = null;
        if (RecorderSettingsHolder.getInstance().isBeautifyEnabled() && !RecorderSettingsHolder.getInstance().signalReady) {
            filterCurrent = new int[2];
            filterCurrent[0] = scaleIndex1;
            filterCurrent[1] = 65538;
        } else {
            filterCurrent = new int[1];
            filterCurrent[0] = scaleIndex1;
        }
        if (this.renderer != null) {
            // Both paths are passed along with their id arrays and the blend percent.
            this.renderer.setFilters(scaleBefore, filterBefore, scaleCurrent, filterCurrent, percent);
        }
    }


    /**
     * @return 摄像头支持的色彩效果
     */
    @Override
    public List<String> getSupportedSizes() {
        // Returns the camera's supported color effects. It returns null when there is no camera or
        // reading the parameters throws.
        try {
            return camera != null ? camera.getParameters().getSupportedColorEffects() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isBeautifyEnabled() {
        return RecorderSettingsHolder.getInstance().isBeautifyEnabled();
    }


    @Override
    public void onPause() {
        // After the base pause, the renderer surface is destroyed and the renderer, the index list
        // and the preview buffer are dropped.
        super.onPause();
        if (renderer != null) {
            renderer.onSurfaceDestroyed(null);
            renderer = null;

        }
        if (indexList != null) {
            indexList.clear();
            indexList = null;
        }
        previewBuffer = null;
    }


    public void updateDisplayOrientation() {
        if (camera != null) {
            // The rotation is also stored in orientation, which the photo transform reads later.
            orientation = getDisplayOrientation();
            camera.setDisplayOrientation(orientation);
        }
    }


    @Override
    public void setRendererState(GL2Renderer renderer, int textureId) {
        // Replaces the -1 set in attachSurface with the renderer's real texture id.
        glSurfaceView.setTextureId(textureId);
    }


    @Override
    public VideoParams getRecordInfo() {
        return getPreviewConfig();
    }
}

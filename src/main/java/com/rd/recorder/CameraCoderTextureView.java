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
    private GL2Renderer renderer;
    final String TAG = "CameraCoderTextureView";
    private GLSurfaceView glSurfaceView;

    public CameraCoderTextureView(Context context, String imagePath) {
        super(context);
        FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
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
        this.imagePath = path;
        this.renderer.setImagePath(imagePath);
        applyFilter("256");
    }


    @Override
    public void recycleBitmap() {

        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }

    }

    @Override
    public InputStream openInputStream(String path) throws IOException {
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
    public Map<String, String> getExtraParams() {
        return RecorderCore.getInstance().getExtraParams();
    }

    @Override
    public String[] listFilters() throws IOException {
        return getResources().getAssets().list("filter");
    }


    @Override
    protected void onReady() {

        recycleBitmap();
        prepare();
        ready = true;
        mainHandler.removeCallbacks(resetPreviewRunnable);
        mainHandler.postDelayed(resetPreviewRunnable, 50);
        mainHandler.removeCallbacks(readyRunnable);
        mainHandler.postDelayed(readyRunnable, 300);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        postDelayed(configChangedRunnable, 50);
    }


    private Runnable resetPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            resetPreview();
            updateDisplayOrientation();

        }
    };


    @Override
    protected void applyCameraParameters() {
        super.applyCameraParameters();
        RecordConfig.VideoParams videoParams = getVideoParams();
        renderer.setRenderConfig(videoParams.getRenderConfig());
        refreshPreview();
        allocPreviewBuffer();
    }


    @Override
    public void updateRenderer() {
        if (renderer != null) {
            renderer.update();
        }
    }

    @Override
    public RecorderCore.Size getVideoSize() {
        RecordConfig.VideoParams videoParams = getVideoParams();
        if (getDisplayOrientation() % 180 != 0) {
            return new RecorderCore.Size(videoParams.getVideoHeight(), videoParams.getVideoWidth());
        }
        return new RecorderCore.Size(videoParams.getVideoWidth(), videoParams.getVideoHeight());
    }

    @Override
    public IRecorderTextureCallBack getTextureCallBack() {
        return RecorderCore.getInstance().getTextureCallBack();
    }

    public IRecorderPreivewCallBack getPreviewCallBack() {
        return RecorderCore.getInstance().getPreviewCallBack();
    }

    @Override
    public boolean isFilterEnabled() {
        return RecorderCore.getInstance().previewCallbackEnabled && getTextureCallBack() != null && getPreviewCallBack() != null;
    }


    @Override
    public Object getSurfaceLock() {
        return encoder.surfaceLock;
    }

    boolean ready = false;

    @Override
    public boolean isRestarting() {

        return restarting;
    }


    /**
     * 获得预览角度
     */
    @Override
    public int getPreviewRotation() {
        return RecorderCore.getInstance().getPreviewRotation();
    }


    @Override
    public float getPreviewScale() {
        return RecorderCore.getInstance().getPreviewScale();
    }

    @Override
    public float[] getMaskMatrix() {
        return RecorderCore.getInstance().maskMatrix;
    }

    @Override
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    private byte[] previewBuffer;

    private void allocPreviewBuffer() {
        //根据配置的视频宽度和高度为预览数据设置缓存
        RecordConfig.VideoParams videoParams = getVideoParams();
        previewBuffer = new byte[(int) (videoParams.getPreviewWidth() * videoParams.getPreviewHeight() * 1.5)];
    }


    public void refreshPreview() {

        updateDisplayOrientation();
        updatePreviewSize();
        resetPreview();
        updateFocusArea();
    }

    /**
     * 重置预览
     */
    public void resetPreview() {
        renderer.reset();


    }


    /**
     * 恢复滤镜
     */
    public void restoreFilter() {
        if (renderer != null) {
            renderer.restoreFilter();
        }
    }


    @Override
    protected boolean isLiveStream() {
        return recordStarted;
    }


    private ArrayList<String> indexList;

    @Override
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


    static class NumericOrderComparator implements Comparator<String> {
        private boolean descending;

        NumericOrderComparator(boolean desc) {
            descending = desc;
        }

        public int compareNumbers(String o1, String o2) {
            if (descending) {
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
        if (restartRunnable == null) {
            restartRunnable = new Runnable() {
                @Override
                public void run() {
                    doRefresh();
                }
            };
        }
        mainHandler.postDelayed(restartRunnable, 300);
    }

    private Runnable restartRunnable = null;

    @Override
    public void requestResume() {
        mainHandler.removeCallbacks(resetPreviewRunnable);
        mainHandler.removeCallbacks(readyRunnable);
        mainHandler.post(readyRunnable);
    }

    @Override
    public void onRendererReady() {
        if (restartPending) {
            restartPending = false;
            mainHandler.removeCallbacks(resumePreviewRunnable);
            mainHandler.post(resumePreviewRunnable);
        }
    }

    @Override
    public RdMediaPlayer[] getMediaPlayers() {
        return RecorderCore.getInstance().getMediaPlayers();
    }

    @Override
    public int getDisplayOrientation() {
        return super.getDisplayOrientation();
    }

    @Override
    public void onSurfaceDestroyed(final GL2Renderer renderer) {
        mainHandler.removeCallbacks(resumePreviewRunnable);
        restarting = false;
        mainHandler.obtainMessage(MSG_RESTART_PREVIEW).sendToTarget();
        encoder.uninitializeTransmit();

    }

    final int MSG_RESTART_PREVIEW = 566;
    private ScreenShotThread photoSaver;

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESTART_PREVIEW) {
                onPauseInternal();
            }
        }
    };

    @Override
    public RectF getMaskRect() {
        return RecorderCore.getInstance().maskRect;
    }

    @Override
    public float getCameraOffset() {
        return RecorderCore.getInstance().cameraOffset;
    }

    @Override
    public void cancelRefresh() {
        if (restartRunnable != null) {
            mainHandler.removeCallbacks(restartRunnable);
            restartRunnable = null;
        }
    }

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
                    surfaceTexture.setOnFrameAvailableListener(CameraCoderTextureView.this);
                    try {
                        allocPreviewBuffer();
                        camera.addCallbackBuffer(previewBuffer);
                        camera.setPreviewCallbackWithBuffer(CameraCoderTextureView.this);
                        camera.setPreviewTexture(surfaceTexture);
                        int orientation = getDisplayOrientation();
                        CameraCoderTextureView.this.orientation = orientation;
                        camera.setDisplayOrientation(orientation);
                        camera.startPreview();
                        CameraCoderTextureView.this.previewing = true;
                        handler.post(zoomRunnable);
                        RecorderCore.getInstance().onStatus(1, "\u6253\u5f00\u9884\u89c8\u6210\u529f");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.e(RecorderCore.getInstance().TAG, "onSetCameraTexture->-2-msg:->" + ex.getMessage() + "------viewPrepared:" + viewPrepared);
                        if (viewPrepared) {
                            RecorderStateException videoRecorderException = new RecorderStateException(-2, ex.getMessage());
                            RecorderCore.getInstance().onError(getContext(), 0, videoRecorderException);
                        }
                        onPause();
                    }
                }
            }
            previewStarter = null;
        }
    }

    private PreviewStarter previewStarter;

    @SuppressLint("NewApi")
    @Override
    public void onSurfaceCreated(GL2Renderer renderer, SurfaceTexture surface, EGLContext eglContext, int renderTextureId) {
        viewPrepared = true;
        encoder.setTextureId(-1);
        encoder.setEnableHW(RecorderCore.getInstance().getConfig().isEnableHW());
        encoder.setSharedContext(eglContext);

        previewStarter = new PreviewStarter(surface);
        postDelayed(previewStarter, 100);
    }


    private void cancelPendingTasks() {
        cancelRefresh();
        if (previewStarter != null) {
            removeCallbacks(previewStarter);
            previewStarter = null;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stopCamera();
            }
        });
    }

    @Override
    public void onPauseInternal() {
        viewPrepared = false;

        cancelPendingTasks();
        stopRecording();
        releaseSurface();
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (enabled) {
            renderer.setRefreshTexture(true);
            enabled = false;
        }
        glSurfaceView.requestRender();
    }

    private boolean captureNext = false;

    @Override
    public void onDrawFrame(GL2Renderer renderer, final EGLContext eglContext, final SurfaceTexture surfaceTexture, FaceParams facePointDetect) {
        if (encoder.isInitialized() && encoder.isRecording()) {
            long time = surfaceTexture.getTimestamp();
            if (time == 0) {
                // 时间戳为0时使用系统时间
                time = System.nanoTime();
            }
            encoder.encodeFrame(time, facePointDetect);
        }
        if (captureNext) {
            captureNext = false;
            if (camera != null) {
                captureFlipped = this.renderer.mirrored;
                if (photoSaver != null) {
                    photoSaver.capture(eglContext, this.renderer.textureId, this.renderer.textureMatrix, settings.captureSize, settings.quality, facePointDetect);
                }
            }
        }

    }


    private boolean restartPending = false;
    private boolean restarting = false;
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


    @Override
    protected void refreshFilter(boolean resume) {
        if (renderer != null) {
            int[] filterRendererId = null;
            if (RecorderCore.getInstance().isBeautifyEnabled() && !RecorderCore.getInstance().previewCallbackEnabled) {
                filterRendererId = new int[2];
                filterRendererId[0] = renderer.getFilterId();
                filterRendererId[1] = 65538;
            } else {
                filterRendererId = new int[1];
                filterRendererId[0] = renderer.getFilterId();
            }
            renderer.setFilter(filterRendererId);
        }
    }


    @Override
    public void restartPreview() {
        if (!this.enabled && !encoder.isRecording() && !encoder.isReleasing()) {

            restartPending = true;
            enabled = true;
            try {
                if (camera != null) {
                    restarting = true;
                    this.camera.stopPreview();
                    resetCamera();
                    previewing = false;
                    applyCameraParameters();
                    refreshPreview();
                    mainHandler.removeCallbacks(resumePreviewRunnable);
                    mainHandler.postDelayed(resumePreviewRunnable, 500);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }


    @Override
    public boolean isRecordingSupported() {

        if (!this.enabled) {
            this.enabled = true;
            if (camera != null) {
                cancelFocus();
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
            cameraId = (cameraId + 1) % numberOfCameras;
            try {
                if (CoreUtils.hasFroyo()) {
                    camera = Camera.open(cameraId);
                } else {
                    camera = Camera.open();
                }
                if (camera != null) {
                    if (zoomHandler != null) {
                        zoomHandler.setMainCamera(camera);
                    }
                    configureCamera();
                    encoder.setEnableHW(isEnableHW());
                    initFocus();
                    if (zoomHandler != null) {
                        zoomHandler.initializeZoom();
                    }

                    renderer.setRenderConfig(getVideoParams().getRenderConfig());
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
                    renderer.setRefreshTexture(true);

                    this.camera.startPreview();
                    LogUtil.i(TAG, "switchCamera startPreview ed ..");
                    previewing = true;
                    startFocus();
                    handler.postDelayed(zoomRunnable, 1000);
                    if (recordStarted) {
                        resumeRecording();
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

    private boolean captureFlipped = false;

    @Override
    protected void releaseNative() {
        if (isPhotoMode() && isCameraReady()) {
            photoSaver = new ScreenShotThread(new ScreenShotThread.BitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    String file = null;
                    int step = -1;
                    if (bitmap != null) {
                        Bitmap newBitmap = ImageTransforms.transform(bitmap, isFrontCamera(), orientation, captureFlipped, settings.aspectRatio);
                        if (bitmap != newBitmap) {
                            bitmap.recycle();
                        }
                        ImageTransforms.save(newBitmap, photoSaver.getCompressFormat(), photoSaver.getFilePath(), settings);
                        file = photoSaver.getFilePath();
                        step = 1;
                    }
                    if (settings.notifyCapture) {
                        getContext().sendBroadcast(RecorderMessageReceiver.createCaptureIntent(step, file));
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
        super.handleMessage(msg);
        if (msg.what == 1) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.camera != null && RecorderCore.getInstance().previewCallbackEnabled) {
            if (RecorderCore.getInstance().getPreviewCallBack() != null) {
                RecordConfig.VideoParams videoParams = getVideoParams();
                if (data != null && data.length == previewBuffer.length) {
                    RecorderCore.getInstance().getPreviewCallBack().onPreviewFrame(data, videoParams.getPreviewWidth(), videoParams.getPreviewHeight());
                } else {
                    RecorderCore.getInstance().getPreviewCallBack().onPreviewFrame(null, 0, 0);
                }
                /**
                 *  Note: this frame has been processed and the buffer is handed back to the camera.
                 */
                this.camera.addCallbackBuffer(previewBuffer);
            }
        }
    }


    @Override
    public void setReady(boolean saveFilter) {
        ready = saveFilter;
    }

    @Override
    public boolean isReady() {
        return ready;
    }


    @Override
    public List<String> addIndex(int count, boolean add) {
        if (indexList == null) {
            indexList = new ArrayList<>();
            initIndexes();

        } else if (add) {
            indexList.clear();
            initIndexes();
        }
        indexList.add(count + "");
        return indexList;
    }

    @Override
    public void initIndexes() {
        if (indexList == null) {
            indexList = new ArrayList<>();
        }
        indexList.add("0");
        indexList.add("1");
        indexList.add("2");
        indexList.add("3");
        indexList.add("4");
    }

    @Override
    public void applyFilter(final String speed) {
        if (!TextUtils.isEmpty(speed)) {
            int s = 0;
            try {
                s = Integer.parseInt(speed);
            } catch (Exception ex) {
            }
            int[] filterRendererId = null;
            if (RecorderCore.getInstance().isBeautifyEnabled() && !RecorderCore.getInstance().previewCallbackEnabled) {
                filterRendererId = new int[2];
                filterRendererId[0] = s;
                filterRendererId[1] = 65538;
            } else {
                filterRendererId = new int[1];
                filterRendererId[0] = s;
            }
            if (this.renderer != null) {
                this.renderer.setFilter(filterRendererId);
            }

        }
    }


    public void applyFilterTransition(int stickerBefore, int stickerCurrent, double percent) {
        if (stickerBefore >= 0 && stickerCurrent >= 0) {

            int[] filterBefore = null;
            if (RecorderCore.getInstance().isBeautifyEnabled() && !RecorderCore.getInstance().previewCallbackEnabled) {
                filterBefore = new int[2];
                filterBefore[0] = stickerBefore;
                filterBefore[1] = 65538;
            } else {
                filterBefore = new int[1];
                filterBefore[0] = stickerBefore;
            }
            int[] filterCurrent = null;
            if (RecorderCore.getInstance().isBeautifyEnabled() && !RecorderCore.getInstance().previewCallbackEnabled) {
                filterCurrent = new int[2];
                filterCurrent[0] = stickerCurrent;
                filterCurrent[1] = 65538;
            } else {
                filterCurrent = new int[1];
                filterCurrent[0] = stickerCurrent;
            }
            if (renderer != null) {
                renderer.setFilterTransition(filterBefore, filterCurrent, percent);
            }
        }
    }

    public void applyImageTransition(String scaleBefore, String scaleCurrent, double percent) {
        int scaleIndex0 = 0;
        if (!TextUtils.isEmpty(scaleBefore) && FileUtils.isExist(scaleBefore)) {
            scaleIndex0 = 256;
        }
        int[] filterBefore = null;
        if (RecorderCore.getInstance().isBeautifyEnabled() && !RecorderCore.getInstance().previewCallbackEnabled) {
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
        if (RecorderCore.getInstance().isBeautifyEnabled() && !RecorderCore.getInstance().previewCallbackEnabled) {
            filterCurrent = new int[2];
            filterCurrent[0] = scaleIndex1;
            filterCurrent[1] = 65538;
        } else {
            filterCurrent = new int[1];
            filterCurrent[0] = scaleIndex1;
        }
        if (this.renderer != null) {
            this.renderer.setImageTransition(scaleBefore, filterBefore, scaleCurrent, filterCurrent, percent);
        }
    }


    @Override
    public boolean isBeautifyEnabled() {
        return RecorderCore.getInstance().isBeautifyEnabled();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (renderer != null) {
            renderer.release();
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
            orientation = getDisplayOrientation();
            camera.setDisplayOrientation(orientation);
        }
    }


    @Override
    public void onTextureCreated(GL2Renderer renderer, int textureId) {
        glSurfaceView.setTextureId(textureId);
    }


    @Override
    public RecordConfig.VideoParams getRecordInfo() {
        return getVideoParams();
    }
}

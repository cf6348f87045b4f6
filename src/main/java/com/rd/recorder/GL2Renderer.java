/*
 * Drives a native camera-preview pipeline from a GLSurfaceView renderer. On surface creation it
 * makes a camera texture wrapped in a SurfaceTexture, then loads filter packages and lookup images
 * into native code. Drawing moves through stages: 1 after texture creation, 2 while output size
 * must be configured, and 3 for previewing. The RendererHost supplies sizes, orientation, face
 * rect, filters and players, and gets attachSurface, state and onFrameRendered callbacks. A
 * main-looper Handler passes custom bitmaps from customData to native code under the renderer's
 * monitor.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.params.VideoParams;
import com.rd.recorder.widget.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GL2Renderer implements GLSurfaceView.Renderer {
    private static String TAG = "GL2Renderer";
    private long m_nNativeHandle;
    /**
     * A 4x4 matrix refilled from the SurfaceTexture every preview frame; faceParams.matrix holds
     * this same array, so each new frame overwrites what earlier holders saw.
     */
    private final float[] transformMatrix = new float[16];
    private int[] filterParams = null;
    private int[] filterIds;
    /**
     * Reset to 1.0 by setFilterIds and setLookupFile; only setFilters sets another value.
     */
    private double intensity = 1.0;
    private String imagePath = null;
    public boolean mirrored = false;
    private Bitmap maskBitmap;
    /**
     * The bitmap last sent with MSG_FRAME_SET, kept so it can be recycled once a different bitmap
     * replaces it.
     */
    private Bitmap lastBitmap = null;
    private boolean frameReady = true;
    /**
     * Posted to the main looper by drawFrame when no host filter is active; it sends MSG_FRAME_SET
     * with the current custom bitmap, or MSG_FRAME_CLEAR when there is no data source or the
     * bitmap is null or recycled.
     */
    private Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            if (null != customData) {
                Bitmap bmp = customData.getBmp();
                if (bmp != null && !bmp.isRecycled()) {
                    // The previous bitmap is recycled only if it differs from the new one and is
                    // still live, so the bitmap being sent is never recycled here.
                    if (lastBitmap != null && lastBitmap != bmp && !lastBitmap.isRecycled())
                        lastBitmap.recycle();
                    messageHandler.obtainMessage(MSG_FRAME_SET, bmp).sendToTarget();
                    lastBitmap = bmp;
                } else {
                    messageHandler.obtainMessage(MSG_FRAME_CLEAR).sendToTarget();
                }

            } else {
                messageHandler.obtainMessage(MSG_FRAME_CLEAR).sendToTarget();
            }
        }
    };
    /**
     * Written only by messageHandler while holding the renderer's monitor: true after a bitmap is
     * set, false after a clear.
     */
    public boolean customFrameReady = false;
    private final int MSG_FRAME_SET = 0x38;
    private final int MSG_FRAME_CLEAR = 0x39;
    /**
     * Runs on the main thread; both message kinds hold the renderer's monitor while calling native
     * code, so the set and clear steps do not interleave.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRAME_SET:
                    synchronized (GL2Renderer.this) {

                        initilizeCustomFrameBmp((Bitmap) msg.obj);
                        if (!customFrameReady)
                            customFrameReady = true;
                    }
                    break;
                case MSG_FRAME_CLEAR:
                    synchronized (GL2Renderer.this) {
                        if (customFrameReady)
                            customFrameReady = false;
                        initilizeCustomFrameBmp(null);
                    }
                    break;
                default:
                    break;
            }
            // Drops any frameUpdater runs still queued, so a backlog posted by many drawn frames
            // collapses into the one just handled.
            messageHandler.removeCallbacks(frameUpdater);

        }
    };
    private int textureId;
    private SurfaceTexture surfaceTexture;
    /**
     * 渲染阶段 1:纹理已创建 2:配置输出尺寸 3:渲染预览
     */
    private int stage;
    /**
     * Set to -1 by resetSize; stage 2 does not configure native output until both are positive
     * again.
     */
    private int outWidth;
    private int outHeight;
    private String lookupFile;
    private RendererHost host;
    private boolean active = true;
    private ICustomData customData;
    /**
     * Guards the output size computed in updateSize against the stage-2 configuration that reads
     * it in drawFrame.
     */
    private final Object lock = new Object();
    /**
     * Set by onSurfaceChanged; stage 2 waits while either is zero or negative.
     */
    int surfaceWidth;
    int surfaceHeight;

    private FaceParams faceParams = new FaceParams();
    /**
     * Set by onSurfaceChanged or requestTargetUpdate and consumed on the next drawFrame, which
     * sends the host's face rect to native code.
     */
    private boolean targetDirty = false;
    private boolean preloadPending = false;
    /**
     * Counts frames withheld from onFrameRendered; setMirrored resets it, so the one-frame skip
     * repeats after each reset.
     */
    private int skippedFrames = 0;
    /**
     * True when the device does not support all key frames, which makes the first shared frame
     * after each setMirrored be skipped.
     */
    private boolean skipFirstFrame = true;
    /**
     * Recomputed on each surface creation; true on API 17+, where EGL14 contexts can be handed to
     * the host.
     */
    private boolean sharedContextEnabled = true;
    private boolean filterEnabled = false;
    private boolean frontCamera;

    /**
     * With beautify enabled the filter list gets a second entry, 0x10002, after the base id 0.
     */
    public GL2Renderer(RendererHost host, String imagePath) {
        this.imagePath = imagePath;
        this.host = host;
        if (host.isBeautifyEnabled()) {
            filterIds = new int[]{0, 0x10002};
        } else {
            filterIds = new int[]{0};
        }
        skipFirstFrame = !DeviceSupportUtils.checkSupportAllKeyFrame();
    }

    /**
     * Keeps the array by reference, so later changes by the caller show on the next frame;
     * filterParams stays unchanged.
     */
    public void setFilterIds(int[] filterIds) {
        this.filterIds = filterIds;
        intensity = 1.0;
    }

    /**
     * 背景遮罩图，下次创建表面时加载
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Loads the lookup into the 0x100 filter slot right away and resets intensity; nothing changes
     * when the path is empty or missing.
     */
    public void setLookupFile(String lookupFile) {
        loadLookup(lookupFile);
        intensity = 1.0;
    }

    public void setFilters(int[] filterIds, int[] filterParams, double intensity) {
        this.filterIds = filterIds;
        this.filterParams = filterParams;
        this.intensity = intensity;
    }

    /**
     * filterIds[0] and filterParams[0] choose the slots for the two lookup files, so both arrays
     * must be non-null and non-empty, or an exception is thrown before any field is assigned.
     */
    public void setFilters(String lookupFile1, int[] filterIds, String lookupFile2, int[] filterParams, double intensity) {
        loadLookup(filterIds[0], lookupFile1);
        loadLookup(filterParams[0], lookupFile2);
        this.filterIds = filterIds;
        this.filterParams = filterParams;
        this.intensity = intensity;
    }

    /**
     * Expects a non-empty array when one is set; returns 0 when none is set.
     */
    public int getFilterId() {
        if (filterIds != null) {
            return filterIds[0];
        }
        return 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
 public int getTextureId() {
        return textureId;
    }
    /**
     * Native code gets the facing together with the host's current display orientation.
     */
    public void setFrontCamera(boolean isFront) {
        frontCamera = isFront;
        setFacingFrontCamera(frontCamera, host.getDisplayOrientation());
    }
    private void setRendererState(GL2Renderer renderer, int state) {
		host.setRendererState(renderer,state);
    }

    public void resetSize() {
        outHeight = -1;
        outWidth = -1;
    }

    @Override
    @SuppressLint("NewApi")
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // The mask image is decoded again on every surface creation; a decode failure leaves it
        // null, and no mask is sent to native code.
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                maskBitmap = BitmapFactory.decodeFile(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
                maskBitmap = null;
            }
        }
        sharedContextEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        if (null != host.getTextureCallBack()) {
            onPreload();
        }
        // The native side creates the camera texture and returns its id. The SurfaceTexture wraps
        // that id, and filters load after native initialization, before the host is told about the
        // surface.
        textureId = initilize();
        surfaceTexture = new SurfaceTexture(textureId);
        stage = 1;
        initFilters();
        // EGL14 exists only from API 17, so the host gets the surface and current context only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			host.attachSurface(this,surfaceTexture,EGL14.eglGetCurrentContext(),textureId);
        }
        setRendererState(this,1);
        if (maskBitmap != null) {
            initilizeAlienMaskBmp(maskBitmap);
        }
        host.refresh();
        // Clears to transparent here; onSurfaceChanged and later stages switch to opaque black.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    /**
     * Recreates the native texture and returns to stage 1 so the next frames reconfigure; the
     * SurfaceTexture is not recreated.
     */
    public void reinitialize() {
        textureId = initilize();
        stage = 1;
        setRendererState(this,1);
    }

    /**
     * Stops host rendering, sets mirrored so the first preview frame clears instead of drawing,
     * recomputes output size, and queues a player preload and a target update for the next
     * drawFrame.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        surfaceWidth = width;
        surfaceHeight = height;
        host.setRendering(false);
        host.prepareRecord();
        setMirrored(true);
        updateSize();
		host.notifyRendererReady();
        preloadPending = true;
		targetDirty = true;
    }
    private void preloadPlayers(){
        if(null != host.getPlayers())
        initPlayer(host.getPlayers());
    }

    /**
     * At rotation 90 a 720x1280 record info gives output 720x1280; at 0 the sides swap to
     * 1280x720. Stage 3 drops back to 2 so native output is configured again, while stage 1 is
     * kept.
     */
    public void updateSize() {
        synchronized (lock) {
        	final VideoParams info = host.getRecordInfo();
            int rotation = host.getDisplayOrientation();
            if (stage > 2) {
                stage = 2;
            }

            if (rotation % 180 != 0) {
                this.outWidth = info.getWidth();
                this.outHeight = info.getHeight();
            } else {
                this.outWidth = info.getHeight();
                this.outHeight = info.getWidth();
            }
            if (stage >= 2)
                stage = 2;
            setRendererState(this,1);
        }
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl) {
		// The host detaches first; the frame listener is cleared before the SurfaceTexture is
		// released, and native resources are freed before the mask bitmap is recycled.
		host.detachRenderer(this);
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        release();
        if (maskBitmap != null) {
            if (!maskBitmap.isRecycled())
                maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * Marks that the next stage-3 frame clears the screen instead of drawing, and restarts the
     * first-frame skip count.
     */
    public void setMirrored(boolean isMirror) {
        skippedFrames = 0;
        mirrored = isMirror;

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame();
    }

    // 请求更新相机目标区域
    public void requestTargetUpdate() {
        targetDirty = true;
    }

    // 请求重新初始化播放器
    public void requestPreload() {
        preloadPending = true;
    }

    @SuppressLint("NewApi")
    private void drawFrame() {
        // Sends the face rect once per request: a rect turns target magnify on with its edges, and
        // null turns it off with zero edges.
        if (this.targetDirty) {
            this.targetDirty = false;
            RectF faceRect = host.getFaceRect();
            if (faceRect != null)
                setCameraTarget(true, faceRect.left, faceRect.top,
                        faceRect.right, faceRect.bottom);
            else
                setCameraTarget(false, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        // The host's camera offset is pushed on every frame, whatever the stage.
        setCameraTargetOffset(host.getCameraOffset());

        // Players are handed to native code on the GL thread, once per request, and only if the
        // host has any.
        if (preloadPending) {
            preloadPending = false;
            preloadPlayers();
        }
        switch (stage) {
            // Stage 1 draws nothing and moves to 2, so configuration waits one frame.
            case 1:
                stage = 2;
                return;
            case 2:
                if ((outWidth <= 0) || (outHeight <= 0) || (surfaceWidth <= 0) || (surfaceHeight <= 0)) {
                    return;
                }
                // Native output is configured from the surface size as camera size, the output
                // size as video size, the camera facing, the display rotation and the host's
                // record size; then stage 3 starts.
                synchronized (lock) {
                    final int rotation = host.getDisplayOrientation();
                    VideoParams params = new VideoParams();
                    params.setCameraSize(surfaceWidth,surfaceHeight);
                    params.setVideoSize(outWidth,outHeight);
                    params.setFront(frontCamera);
                    RecorderSettingsHolder.Size size = host.getRecordConfig();
                    initilizeConfiguration(params.toArray(), rotation, size.width, size.height);
                    GLES20.glClearColor(0f, 0f, 0f, 1f);
                    stage = 3;
                    host.setRendering(false);
                    // With a texture callback, the first preview frame becomes a clearing frame.
                    if (null != host.getTextureCallBack()) {
                        setMirrored(true);
                    }
                }
                break;
            case 3:
                // State 0 is reported to the host on every stage-3 frame, even before the texture
                // is checked.
                setRendererState(this,0);
                if (surfaceTexture == null)
                    break;
                // Latching the newest camera image into textureId is serialized with the host
                // through its surface lock.
                synchronized (host.getSurfaceLock()) {
                    this.surfaceTexture.updateTexImage();
                }
                // While stopped, each frame only clears and re-arms mirrored; nothing is drawn or
                // handed to the host.
                if (host.isStopped()) {
                    setMirrored(true);
                    GLES20.glClearColor(0f, 0f, 0f, 1f);
                    GLES20.glFlush();
                    GLES20.glFinish();
                    break;
                }
                // A mirrored frame clears once, removes the face overlay and lets the host release
                // its preview, then turns mirrored off; while paused, every frame takes this path.
                if (mirrored || host.isPaused()) {
                    GLES20.glClearColor(0f, 0f, 0f, 1f);
                    GLES20.glFlush();
                    GLES20.glFinish();
                    renderFrameFace(null);
                    host.releasePreview();
                    setMirrored(false);
                } else {
                    // faceParams is one reused instance filled with the current frame's matrix and
                    // filter settings, and later handed to the host.
                    this.surfaceTexture.getTransformMatrix(transformMatrix);
                    faceParams.matrix = transformMatrix;
                    faceParams.filterIds = filterIds;
                    faceParams.filterParams = filterParams;
                    faceParams.intensity = intensity;
                    filterEnabled = host.isFilterEnabled();
                    // When filtering is on, the texture callback must be set. If it returns a
                    // different texture id, that id is rendered; if it returns textureId itself, 0
                    // goes to native code instead.
                    if (filterEnabled) {
                            int ret = host.getTextureCallBack().onDrawFrame(textureId,transformMatrix,1);
                            if(ret!= textureId){
                        faceParams.textureId = ret;
                                faceParams.renderMode = 0;
                            }else{
                                faceParams.textureId = 0;
                                faceParams.renderMode = 0;
                                ret = 0;

                            }
						renderPreivewData(filterIds,
								faceParams.filterParams, faceParams.intensity,
								faceParams.matrix, host.getPreviewRotation(), ret, 0,
								host.getMaskMatrix(), host.getTextureScale());
                    } else {
                        // Without a host filter, the custom-frame update is posted to the main
                        // thread, the host overlay is drawn, and render mode 1 with texture 0 is
                        // recorded for later replays.
                        messageHandler.post(frameUpdater);
                        renderFrameFace(host.getOverlayBitmap());
						renderPreivewData(filterIds,
								faceParams.filterParams, faceParams.intensity,
								faceParams.matrix, host.getPreviewRotation(), 0, 0,
								host.getMaskMatrix(), host.getTextureScale());
                        faceParams.textureId = 0;
                        faceParams.renderMode = 1;

					}
					faceParams.renderer = this;
                   // Frames reach the host only on API 17+. With filtering and skipFirstFrame, the
                   // first frame after each setMirrored is withheld: skippedFrames goes 0 to 1,
                   // and later frames pass.
                   if (sharedContextEnabled) {

                        if (filterEnabled) {
                            /* 设备不支持全关键帧时跳过第一帧 */
                            if (skipFirstFrame && skippedFrames < 1) {
                                skippedFrames++;
                            } else {

								host.onFrameRendered(this,EGL14.eglGetCurrentContext(),surfaceTexture,faceParams);
                            }
                        } else {
							host.onFrameRendered(this,EGL14.eglGetCurrentContext(),surfaceTexture,faceParams);
                        }

                    }
                }
        }
    }

    /**
     * Replays a frame from captured FaceParams with the host's current rotation, mask matrix and
     * scale; a null argument draws nothing.
     */
    void renderFrame(FaceParams fp) {
        if (fp != null) {
			renderPreivewData(fp.filterIds, fp.filterParams,
					fp.intensity, fp.matrix, host.getPreviewRotation(), fp.textureId,
					fp.renderMode, host.getMaskMatrix(),
					host.getTextureScale());
        }
    }

    /**
     * Each packaged name starts with its numeric type before "-", e.g. "3-abc.zip" selects type 3
     * and loads "filter/3-abc.zip". Only the first selection passes changed=true, and names that
     * fail to parse or load are skipped.
     */
    private void initFilters() {
        try {
            String[] list = host.getFilterPaths();
            if (list != null && list.length > 0) {
                int count = list.length;
                boolean changed = true;
                for (int i = 0; i < count; i++) {
                    String filter = list[i];
                    try {
                        String[] param = filter.split("-");
                        if (param.length > 0) {
                            int filterType = Integer.parseInt(param[0]);
							host.selectFilter(filterType,changed);
                            changed = false;
                            loadFilter(filterType, "filter/" + filter);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
				// No packaged filters makes the host clear its selection; the host's map is still
				// loaded afterwards.
				host.clearFilters();
            }
            // Each map key is parsed as a filter type and its value is the path passed to the
            // host's stream opener.
            Map<String, String> zipMap = host.getFilterMap();
            if (null != zipMap) {
                for (Map.Entry<String, String> inner : zipMap.entrySet()) {
                    loadFilter(Integer.parseInt(inner.getKey()), inner.getValue());
                }
            }

        } catch (IOException e) {
        }

        // The first filter parameter is reset to 0 after every filter load.
        if (filterParams != null) {
            filterParams[0] = 0;
        }
        // Ids of 0x100 or more use a lookup image, so the last lookup file is reloaded into the
        // new native context.
        if (filterIds != null && filterIds[0] >= 0x100) {
            LogUtil.i(TAG, "initializeAllFilters: " + Arrays.toString(filterIds) + "   " + lookupFile);
            loadLookup(lookupFile);
        }

    }

    /**
     * 加载滤镜资源
     *
     * @return 加载出错时返回 true
     */

    private boolean loadFilter(int type, String zipPath) {
        // The whole stream is read into a buffer sized by available(). A native failure is only
        // logged and still returns false; true means an exception occurred.
        try {
            InputStream inputStream = host.openFilterStream(zipPath);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            if (initilizeFilter(type, bytes) < 0) {
                LogUtil.e(TAG, "Initilize camera filter failed!");
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 加载颜色图片
     *
     * @return 加载出错时返回 true
     */

    private boolean loadLookup(int type, String filePath) {
        // Each pixel takes 4 bytes, e.g. a 512x512 lookup needs 1,048,576 bytes. The path is
        // recorded before the native call, so initFilters reloads it after a surface is recreated.
        try {
            if (!TextUtils.isEmpty(filePath) && FileUtils.isExist(filePath)) {
                Bitmap bmp = BitmapFactory.decodeFile(filePath);
                ByteBuffer buffer = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
                bmp.copyPixelsToBuffer(buffer);
                bmp.recycle();
                byte[] pixels = buffer.array();
                lookupFile = filePath;
                if (initilizeFilterLookup(type, pixels) < 0) {
                    LogUtil.e(TAG, "initializeFilterLookup camera filter failed!");
                }
                buffer.clear();
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private boolean loadLookup(String filePath) {
        // 0x100 is the slot used for single lookup filters.
        return loadLookup(0x100, filePath);
    }

    private void onPreload() {
    }

    /**
     * Native init functions
     */
    private native int initilize();

    private native int initPlayer(RdMediaPlayer[] players);

    /**
     * Create filter.
     *
     * @param filterType
     *            Filter type.
     * @param bytes
     *            Filter resource.
     * @return >=0: OK; <0: failed;
     */
    private native int initilizeFilter(int filterType, byte[] bytes);

    /**
     * Create Filter for <code>filterLookup</code>
     *
     * @param filterType
     *            Filter type of <code>filterLookup</code>
     * @param bytes
     *            Filter resource of <code>filterLookup</code>
     * @return >=0: OK; <0: failed;
     */
    private native int initilizeFilterLookup(int filterType, byte[] bytes);

    /**
     * Init mask bitmap.
     *
     * @param bmp
     *            Mask bitmap.
     */
    public native void initilizeAlienMaskBmp(Bitmap bmp);

    /**
     * Init configuration to request the renderer drawing.
     *
     * @param textureDimension
     *            Surface and output dimension config.
     * @param rotation
     *            Output rotation.
     * @param viewWidth
     *            Width of the record size.
     * @param viewHeight
     *            Height of the record size.
     */
    private native int initilizeConfiguration(int[] textureDimension, int rotation, int viewWidth, int viewHeight);

    /**
     * Set camera facing.
     *
     * @param isFrontCamera
     *            True if use front camera.
     * @param rotation
     *            Camera view rotation.
     */
    private native void setFacingFrontCamera(boolean isFrontCamera, int rotation);

    /**
     * Init custom bitmap for custom rendering.
     *
     * @param bmp
     *            Custom bitmap.
     */
    public native void initilizeCustomFrameBmp(Bitmap bmp);

    /**
     * Release the renderer and relative resources.
     */
    private native void release();

    /**
     * Render preview.
     *
     * @param filterTypes
     *            Filter types to render.
     * @param filterParams
     *            Filter params to render.
     * @param filterIntensity
     *            Filter intensity to render.
     * @param stmatrix
     *            Graphic matrix for rendering this frame.
     */
    private native int renderPreivewData(int[] filterTypes, int[] filterParams, double filterIntensity,
                                         float[] stmatrix, int face, int textureId, int compute,
                                         float[] frameTransformer, float overlayScale);

    public native void renderFrameFace(Bitmap bmp);

    public native void renderOSD(Bitmap bmp, int x, int y);

    /**
     * Set target for drawing.
     */
    private native int setCameraTarget(boolean magnifyFaceEnabled, float l, float t, float r, float b);

    /**
     * 设置目标偏移量
     */
    private native void setCameraTargetOffset(float offset);

	/**
	 * Callbacks the renderer calls on the GL thread to read recording state and to report
	 * textures, state changes and finished frames.
	 */
	interface RendererHost {

		void setRendererState(GL2Renderer renderer, int state);

		void detachRenderer(GL2Renderer renderer);

		String[] getFilterPaths() throws IOException;

		List<String> selectFilter(int filterType, boolean changed);

		InputStream openFilterStream(String zipPath) throws IOException;

		void clearFilters();

		Map<String, String> getFilterMap();

		IRecorderTextureCallBack getTextureCallBack();

		void prepareRecord();

        RecorderSettingsHolder.Size getRecordConfig();

		void setRendering(boolean rendering);

		void releasePreview();

		void attachSurface(GL2Renderer renderer,SurfaceTexture surfaceTexture, EGLContext context, int textureId);

		boolean isPaused();

		boolean isStopped();

		float getCameraOffset();

		float[] getMaskMatrix();

		float getTextureScale();

		int getPreviewRotation();

		RectF getFaceRect();

		RdMediaPlayer[] getPlayers();

		VideoParams getRecordInfo();

		int getDisplayOrientation();

		boolean isFilterEnabled();

		/**
		 * Receives the reused FaceParams instance, whose contents are overwritten on the next
		 * drawn frame.
		 */
		void onFrameRendered(GL2Renderer gl2Renderer, EGLContext currentContext, SurfaceTexture st, FaceParams params);

    boolean isBeautifyEnabled();

    void refresh();

		Object getSurfaceLock();

		void notifyRendererReady();

		Bitmap getOverlayBitmap();
	}
}

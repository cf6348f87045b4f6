/*
 * Hosts an android.hardware.Camera preview as a FrameLayout and drives a Recorder plus a PCM audio
 * capture thread, while also handling face detection, the OSD overlay, focus, flash, exposure and
 * orientation. Opening runs openCamera, then setupRecorder, which calls configurePreview and
 * setCameraParameters, and then the subclass's configureCamera. startRecord stores the output and
 * sets pendingStart. Once started is true, startAudioRecord launches AudioRecordThread and posts
 * START_RECORD_MSG so that recordHandler calls recorder.startRecording. The audio thread feeds PCM
 * to the recorder after a few warm-up reads and posts AUDIO_ERROR on failure. The cached
 * videoParams is shared state: it is filled lazily from RecorderSettingsHolder and dropped on
 * openCamera, onPause and clearVideoParams.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.AudioFilter;
import com.rd.recorder.api.AutoFocusCallback;
import com.rd.recorder.params.AudioParams;
import com.rd.recorder.params.VideoParams;
import com.rd.recorder.utils.CameraUtils;
import com.rd.recorder.utils.DebugLog;
import com.rd.recorder.utils.FileNamer;
import com.rd.recorder.utils.FocusHelper;

import java.io.IOException;
import java.util.List;

/**
 * 录制view(可能是textureView,surfaceView)
 */
abstract class BaseCameraView extends FrameLayout implements Handler.Callback {
    /**
     * Reads its flags from the RecorderSettingsHolder singleton once, at construction. The
     * orientation listener exists only when orientationEnabled is set. The front camera is chosen
     * only when more than one camera exists and the config enables it; otherwise the back camera
     * is used.
     */
    public BaseCameraView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
        // Decided by runtime type, so only CameraCoderTextureView instances take the texture
        // branches in the preview defaults and in OsdUpdater.updateLayout.
        isTextureView = this instanceof CameraCoderTextureView;
        if (RecorderSettingsHolder.getInstance().orientationEnabled) {
            orientationListener = new OrientationListener(context.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL);
        }
        autoFocusEnabled = RecorderSettingsHolder.getInstance().getRecordConfig().isEnableAutoFocus();
        autoFocusRecording = RecorderSettingsHolder.getInstance().getRecordConfig().isEnableAutoFocusRecording();
        // shakeEnabled gates ShakeDetector start and stop in onWindowVisibilityChanged and
        // onDetachedFromWindow; shakeListener then checks the two individual flags.
        shakeEnabled = autoFocusEnabled || autoFocusRecording;
        pendingStart = false;
        handler = new FaceHandler();
        //初始化相机尺寸
        if (isTextureView) {
            // Fallback preview size that configurePreview uses when low-preview sizing finds
            // nothing, and as the starting size when the first parameter attempt throws.
            previewSize = new int[]{1280, 720};
        } else {
            previewSize = new int[]{640, 480};
        }
        // Recorder reports back through this handler into handleMessage, so it must exist before
        // the Recorder is built on the next line.
        messageHandler = new Handler(this);
        recorder = new Recorder(context, 0, messageHandler);
        faceForwarder = new FaceDetectionForwarder(handler);
        if (getCameraCount() > 1) {
            if (RecorderSettingsHolder.getInstance().getRecordConfig().isEnableFront()) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * True when the total rotation is 90 or 270. For example, userRotation 0 plus display rotation
     * 90 gives 90, which counts as rotated.
     */
    public boolean isRotated() {
        return getTotalRotation() % 180 != 0;
    }

    public void onOrientationChanged() {
        if (osdBuilder != null)
            osdBuilder.onOriChange(osdView);
    }

    /**
     * Re-lays out the overlay for the current rotation and refreshes the sizes cached by the
     * running OsdUpdater.
     */
    public void refreshOsd() {
        if (osdBuilder != null)
            osdBuilder.refreshOverlay(osdView, isRotated());
        if (osdUpdater != null) {
            osdUpdater.updateLayout();
        }
    }

    public void releaseOrientation() {
        FaceOverlay.release();
    }

    /**
     * 相机一些参数
     */
    protected String videoPath = "";
    protected boolean useDefault = true;

    /**
     * 开始录制
     */
    protected boolean started = false;
    /**
     * Added to the display rotation in getTotalRotation; setRotation changes it only while not
     * recording.
     */
    protected int userRotation = 0;//旋转角度
    protected int orientation = 90;
    protected boolean enabled;
    private String colorEffect = Camera.Parameters.EFFECT_NONE;
    private boolean flashOn;
    private boolean isTextureView = true;//是否是textureView
    protected ICameraZoomHandler zoomHandler;

    public void setZoomHandler(ICameraZoomHandler handler) {
        this.zoomHandler = handler;
    }


    public boolean isRecording() {
        if (recorder == null)
            return false;
        return recorder.isRecording();
    }

    /**
     * While an audio thread exists, its running flag alone decides the answer and the recorder's
     * starting flag is not consulted.
     */
    public boolean isPreparing() {
        if (audioThread != null)
            return audioThread.isRunning();
        if (recorder == null)
            return false;
        return recorder.isStarting();
    }

    public boolean isPaused() {
        if (recorder == null)
            return false;
        return recorder.isPaused();
    }

    private VideoParams videoParams;

    /**
     * Cached until openCamera, onPause or clearVideoParams set the field to null; the next call
     * then fetches it again from the record config.
     */
    protected VideoParams getPreviewConfig() {
        if (videoParams == null)
            videoParams = RecorderSettingsHolder.getInstance().getRecordConfig().getVideoParams();
        return videoParams;
    }

    void clearVideoParams() {
        videoParams = null;
    }

    private int[] previewSize = null;

    /**
     * When CoreUtils.hasFroyo() is false, a single camera is reported, so the constructor keeps
     * the back camera.
     */
    @TargetApi(9)
    public int getCameraCount() {
        if (CoreUtils.hasFroyo())
            return Camera.getNumberOfCameras();
        else
            return 1;
    }

    /**
     * The order matters: setupRecorder must have a camera to read and write parameters, and zoom
     * is bound last to the configured camera. Any exception releases a partly opened camera,
     * clears the field and broadcasts an error with code -2 and the exception message.
     */
    protected void openCamera() {
        try {
            // Drops cached params so the new camera starts from the current record config and not
            // from a size chosen for a previous camera.
            videoParams = null;
            //打开相机
            if (CoreUtils.hasFroyo())
                camera = Camera.open(cameraId);
            else
                camera = Camera.open();
            setupRecorder();
            configureCamera();
            if (zoomHandler != null) {
                zoomHandler.setMainCamera(camera);
                zoomHandler.initializeZoom();
            }
        } catch (Exception ex) {
            // The camera can be non-null here when Camera.open succeeded but a later configuration
            // step threw.
            if (this.camera != null)
                this.camera.release();
            this.camera = null;
            RecorderSettingsHolder.getInstance().sendErrorBroadcast(getContext(), 0, new RecorderStateException(-2, ex.getMessage()));
        }
    }

    /**
     * 相机配置
     */
    abstract protected void configureCamera() throws IOException;

    /**
     * 开启recorder
     */
    protected void setupRecorder() {
        // configurePreview must run first because it writes the chosen camera size and auto-focus
        // flag into the cached VideoParams that is handed to the recorder below.
        configurePreview();
        setCameraParameters();//重设相机特效
        VideoParams pre = getPreviewConfig();
        /**
         * 帧率最高30 fps
         */
        VideoParams cfg = getPreviewConfig();
        cfg.setCameraSize(pre.getWidth(), pre.getHeight());
        cfg.setAutoFocus(pre.isAutoFocus());
        cfg.setFrameRate(Math.min(MAX_FRAME_RATE, cfg.getFrameRate()));
        cfg.setEncodeParams(pre.getColorFormat(), cfg.getBitrate());
        recorder.setVideoParams(cfg);
        recorder.setHardwareEnabled(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableHW());
        recorder.setAudioParams(RecorderSettingsHolder.getInstance().getRecordConfig().getAudioParams());
        // The recorder receives user plus display rotation, modulo 360.
        recorder.setRotation(getTotalRotation());
    }

    /**
     * 激活相机
     */
    protected void configurePreview() {
        // Makes sure videoParams is cached before the size branches read and write it.
        getPreviewConfig();
        int[] cams = previewSize;

        int dWidth = cams[0];
        int dHeight = cams[1];
        try {
            Camera.Parameters params = camera.getParameters();
            params.setRecordingHint(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableRecordingHint());
            if (RecorderSettingsHolder.getInstance().getRecordConfig().isEnableLowPreview() || RecorderSettingsHolder.getInstance().isLowBeautifyEnabled()) {
                Camera.Size findSize = findPreviewSize(camera, params.getSupportedPreviewSizes());
                if (findSize != null) {
                    params.setPreviewSize(findSize.width, findSize.height);
                    getPreviewConfig().setCameraSize(findSize.width, findSize.height);
                } else {
                    // 没有的话,使用默认尺寸
                    params.setPreviewSize(dWidth, dHeight);
                    getPreviewConfig().setCameraSize(dWidth, dHeight);
                }
            } else {
                // 取设置的尺寸
                Camera.Size previewSet = camera.new Size(getPreviewConfig().getWidth(), getPreviewConfig().getHeight());
                CameraUtils.matchSize(previewSet, params.getSupportedPreviewSizes());
                getPreviewConfig().setCameraSize(previewSet.width, previewSet.height);
                params.setPreviewSize(getPreviewConfig().getWidth(), getPreviewConfig().getHeight());
            }
            camera.setParameters(params);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.log(toString() + "preparePreview-Exception" + ex.getMessage() + "..");
            LogUtil.e("CameraCoderBaseView", "preparePreview->" + ex.getMessage() + "..");
            Camera.Size previewSet = camera.new Size(dWidth, dHeight);
            Camera.Parameters params = camera.getParameters();
            params.setRecordingHint(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableRecordingHint());
            if (RecorderSettingsHolder.getInstance().getRecordConfig().isEnableLowPreview() || RecorderSettingsHolder.getInstance().isLowBeautifyEnabled()) {
                Camera.Size findSize = findPreviewSize(camera, params.getSupportedPreviewSizes());
                if (findSize != null) {
                    params.setPreviewSize(findSize.width, findSize.height);
                    getPreviewConfig().setCameraSize(findSize.width, findSize.height);
                } else {
                    // 没有的话,使用默认尺寸
                    CameraUtils.matchSize(previewSet, params.getSupportedPreviewSizes());
                    params.setPreviewSize(previewSet.width, previewSet.height);
                    getPreviewConfig().setCameraSize(previewSet.width, previewSet.height);
                }
            } else {
                CameraUtils.matchSize(previewSet, params.getSupportedPreviewSizes());
                params.setPreviewSize(previewSet.width, previewSet.height);
                getPreviewConfig().setCameraSize(previewSet.width, previewSet.height);
            }
            camera.setParameters(params);
        }

        /**
         * 自动对焦
         */
        if (CoreUtils.hasFroyo()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            getPreviewConfig().setAutoFocus(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);//前置摄像头自动对焦
        } else {
            getPreviewConfig().setAutoFocus(false);
        }
        // Beautify is applied by the subclass after the size is fixed.
        setBeautifyEnabled(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableBeautify());
        //修改预览模式的话.布局重置
        RecorderSettingsHolder.getInstance().refreshLayout();
    }

    /**
     * 预览尺寸
     */
    static Camera.Size findPreviewSize(Camera curCam, List<Camera.Size> sizes) {
        int nums = sizes.size();
        Camera.Size defSize = curCam.new Size(640, 480);//默认640*480
        for (int i = 0; i < nums; i++) {
            Camera.Size size = sizes.get(i);
            if (size.width == 640 && size.height == 360) {
                defSize.height = size.height;
                break;
            }
        }
        return defSize;
    }

    protected abstract void setBeautifyEnabled(boolean isVal);


    //=======================faceDetection相关===================================//
    //=======================faceDetection相关===================================//
    //=======================faceDetection相关===================================//

    /**
     * camera face
     */
    protected Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refreshOsd();
            updateFaceOverlay();
        }
    };

    /**
     * Swaps width and height when the display rotation is 90 or 270. For example, a 1280x720
     * preview at display rotation 90 initialises FaceOverlay with 720x1280.
     */
    public void updateFaceOverlay() {
        VideoParams suppose = getPreviewConfig();
        if (getDisplayRotation() % 180 != 0)
            FaceOverlay.init(getContext(), cameraId, getTotalRotation(), suppose.getHeight(), suppose.getWidth());
        else
            FaceOverlay.init(getContext(), cameraId, getTotalRotation(), suppose.getWidth(), suppose.getHeight());
    }

    /**
     * Does nothing new while faceDetectionRunning is already true. On a successful start it
     * creates a fresh FaceDetectionTask for FaceHandler to post. The return value is
     * faceDetectionStarted, which can still be true from an earlier start when the camera is now
     * null.
     */
    public boolean startFaceDetection() {
        try {
            if (camera != null) {
                updateFaceOverlay();
                /**
                 * stopFaceDetection的话,faceDetectionrunning为false,此时,重新启动.
                 */
                if (!faceDetectionRunning) {
                    try {
                        // The listener is registered before detection starts, so faces reach
                        // faceForwarder, built around FaceHandler, from the first callback.
                        camera.setFaceDetectionListener(faceForwarder);
                        camera.startFaceDetection();
                        faceDetectionRunning = true;
                        faceDetectionStarted = true;
                        faceUpdater = new FaceDetectionTask();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        faceDetectionRunning = false;
                        faceDetectionStarted = false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            faceDetectionRunning = false;
            faceDetectionStarted = false;
        }
        return faceDetectionStarted;
    }

    /**
     * Calls the camera's stop only when both flags are set. It always clears faceDetectionRunning,
     * releases the subclass preview and FaceOverlay, and returns true. faceDetectionStarted is
     * left unchanged.
     */
    protected boolean stopFaceDetection() {
        if (camera != null && faceDetectionRunning && faceDetectionStarted) {
            try {
                camera.stopFaceDetection();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.setFaceDetectionListener(null);
        }
        faceDetectionRunning = false;
        //恢复默认值
        releasePreview();
        releaseOrientation();
        return true;
    }
    //=======================faceDetection相关===================================//
    //=======================faceDetection相关===================================//
    //=======================faceDetection相关===================================//

    /**
     * 相机状态 暂停
     */
    public int getRecordState() {
        if (recorder == null)
            return -1;
        if (!recorder.isRecording())
            return -2;
        if (recorder.isPaused())
            return -3;
        return recorder.pause();
    }

    /**
     * 智能断点，查看pause状态
     */
    public int getPauseState() {
        if (recorder == null)
            return -1;
        if (!recorder.isRecording())
            return -2;
        if (!recorder.isPaused())
            return -3;
        return recorder.getPauseTime();
    }

    private boolean pendingStart;

    /**
     * 开始录制
     */
    public void startRecord(int type, String output, String outputAudio, double recordTime) throws RecorderStateException {
        recorder.setRecordType(type);
        if (recorder.isStarting()) {
            throw new RecorderStateException(-4, "录制准备中..");
        }
        if (recorder.isRecording()) {
            throw new RecorderStateException(-4, "录制进行中..");
        }
        // An empty output, or one such as "http..." that lacks the rtmp prefix, throws -9 for type
        // 1; other types skip this check.
        if (type == 1 && (TextUtils.isEmpty(output) || !output.startsWith("rtmp")))
            throw new RecorderStateException(-9, "直播地址无效!");
        if (!recordStarted && !isLiveStream()) {
            recordStarted = false;
        }
        if (type == 1 && CoreUtils.checkNetworkInfo(getContext()) == 0) {
            throw new RecorderStateException(-6, "无网络连接!");
        }
        // Output and rotation are fixed here so the recording uses the orientation at the moment
        // of the request.
        recorder.setOutput(output, outputAudio, recordTime);//设置输出物
        recorder.setRotation(getTotalRotation());
        pendingStart = true;
        if (started) {
            onRecordStart();
            startAudioRecord();
        }
    }

    /**
     * Retries a pending start and only prints a failure. setupOsd always rebuilds the overlay,
     * even when nothing is pending.
     */
    public void resume() {
        if (pendingStart) {
            try {
                startAudioRecord();
            } catch (RecorderStateException e) {
                e.printStackTrace();
            }
        }
        setupOsd();
    }

    /**
     * Acts only while started is true. It clears stop-on-complete and marks the recorder as
     * starting. With audio params and no existing thread, it configures and begins
     * AudioRecordThread before posting START_RECORD_MSG, so recorder.startRecording runs on
     * recordHandler's looper after capture has begun. Without audio params, or with a thread
     * already present, it posts the message directly.
     */
    private void startAudioRecord() throws RecorderStateException {
        if (started) {
            if (recorder != null) {
                recorder.setStopOnComplete(false);
                recorder.setStarting(true);
            }
            if (RecorderSettingsHolder.getInstance().getRecordConfig().getAudioParams() != null && audioThread == null) {
                try {
                    if (recorder != null)
                        recorder.setStarting(true);
                    audioThread = new AudioRecordThread();
                    audioThread.configure(RecorderSettingsHolder.getInstance().getRecordConfig().getAudioParams());
                    audioThread.begin();
                    // 录音线程启动后,通知录制器开始录制
                    recordHandler.removeMessages(START_RECORD_MSG);
                    recordHandler.obtainMessage(START_RECORD_MSG).sendToTarget();
                } catch (Exception ioe) {
                    // On failure the recorder is stopped, the thread reference is dropped and the
                    // starting flag is cleared. The cause is then wrapped in a -3 exception for
                    // the caller.
                    recorder.requestStop(true);
                    audioThread = null;
                    if (recorder != null)
                        recorder.setStarting(false);
                    throw new RecorderStateException(-3, "Audio recorder start failed!！", ioe);
                }
            } else {
                recordHandler.removeMessages(START_RECORD_MSG);
                recordHandler.obtainMessage(START_RECORD_MSG).sendToTarget();
            }
        }
    }

    /**
     * Message codes understood only by recordHandler; AUDIO_ERROR is posted from the audio thread.
     */
    private static final int START_RECORD_MSG = 100;
    private static final int AUDIO_ERROR = 101;

    /**
     * Also refreshes the cached videoParams. After configurePreview, the result is true for the
     * front camera.
     */
    public boolean isAutoFocusEnabled() {
        videoParams = getPreviewConfig();
        return videoParams.isAutoFocus();
    }

    /**
     * Ignored while recording, so the output rotation stays fixed for the whole take, and ignored
     * when the value is unchanged.
     */
    public void setRotation(int rotation) {
        if (!recorder.isRecording() && userRotation != rotation) {
            userRotation = rotation;
            if (osdBuilder != null)
                osdBuilder.layoutOverlay(userRotation, osdView);
        }
    }

    /**
     * For example, userRotation 90 with display rotation 270 gives 360 % 360 = 0.
     */
    public int getTotalRotation() {
        return (userRotation + getDisplayRotation()) % 360;
    }

    /**
     * 停止录制
     */
    public boolean stopCapture() {
        if (audioThread != null) {
            audioThread.stopRecording();
            audioThread = null;
        }
        recorder.setStopOnComplete(true);
        if (!recorder.isRecording())
            return false;

        if (camera != null) {
            camera.addCallbackBuffer(null);
        }
        recordStarted = false;
        return recorder.requestStop(true);
    }

    /**
     * 重置变焦
     */
    protected boolean resetZoom() {
        try {
            if (zoomHandler != null) {
                zoomHandler.setZoomState(0);
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * 最小曝光补偿
     */
    int getMinExposureCompensation() {
        if (camera != null) {
            Camera.Parameters cp = camera.getParameters();
            if (cp != null) {
                return cp.getMinExposureCompensation();
            }
        }
        return 0;
    }

    int getExposureCompensation2() {
        if (camera != null) {
            Camera.Parameters cp = camera.getParameters();
            if (cp != null) {
                return cp.getExposureCompensation();
            }
        }
        return 0;
    }

    /**
     * The value is stored in the record config so setCameraParameters applies it again after the
     * camera reopens. The camera is changed only when one is open.
     */
    boolean setExposureCompensation(int v) {
        if (camera != null) {
            RecorderSettingsHolder.getInstance().getRecordConfig().setExposureCompensation(v);
            CameraUtils.applyExposure(camera, v);
        }
        return false;
    }

    int getMaxExposureCompensation() {
        if (camera != null) {
            Camera.Parameters cp = camera.getParameters();
            if (cp != null) {
                return cp.getMaxExposureCompensation();
            }
        }
        return 0;
    }

    /**
     * 设置相机参数设置
     */
    @SuppressLint("NewApi")
    protected boolean setCameraParameters() {
        if (camera == null) {
            LogUtil.i("CameraCoderBaseView", "The Camera is closed the time!");
            return false;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.set("max-num-detected-faces-hw", 2);
            // Camera fps ranges are expressed in thousandths of a frame, so 30000 corresponds to
            // 30 fps, matching MAX_FRAME_RATE.
            CameraUtils.setFpsRange(params, 30000);
            params.setRecordingHint(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableRecordingHint());
            List<String> focusModes = params.getSupportedFocusModes();
            if (CameraUtils.containsValue(Camera.Parameters.FOCUS_MODE_AUTO, focusModes)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (CameraUtils.containsValue(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, focusModes)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            if (isAutoFocusEnabled()) {
                // Spot metering is set only when the camera lists it under this key; cameras that
                // return null for the key are skipped.
                String spot = params.get("auto-exposure-values");
                if (spot != null && spot.indexOf("spot-metering") >= 0) {
                    params.set("auto-exposure", "spot-metering");
                }
            }
            if (params.isZoomSupported() && zoomHandler != null) {
                int zoom = zoomHandler.getZoomValue();
                params.setZoom(zoom);
            }
            /**
             * set color efficacy if supported
             */
            List<String> colorEffects  = params.getSupportedColorEffects();
            // An unsupported effect leaves the camera's current effect in place, while the field
            // keeps the requested value.
            if (CameraUtils.containsValue(colorEffect, colorEffects)) {
                params.setColorEffect(colorEffect);
            }

            if (CameraUtils.containsValue(Camera.Parameters.FLASH_MODE_TORCH, params.getSupportedFlashModes()))
                params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            params.set("max-num-detected-faces-hw", 2);
            // Stabilization is turned on only when the config toggles it and the camera supports
            // it; it is never turned off here.
            if (RecorderSettingsHolder.getInstance().getRecordConfig().isToggleVideoStabilization() && params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(true);
            }
            CameraUtils.applyExposure(camera, RecorderSettingsHolder.getInstance().getRecordConfig().getExposureCompensation());
            camera.setParameters(params);
            return true;
        } catch (Exception ex) {
            DebugLog.log("setCameraParameters->" + ex.getMessage() + "..");
            return false;
        }
    }

    /**
     * 打开闪光灯
     */
    public boolean setFlashOn(boolean isOn) {
        flashOn = isOn;
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                List<String> flashModes = p.getSupportedFlashModes();
                if (CameraUtils.containsValue(Camera.Parameters.FLASH_MODE_TORCH, flashModes)) {
                    p.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                }
            } catch (Exception ex) {
                LogUtil.e("CameraCoderBaseView", "setFlashMode->" + ex.getMessage() + "..");
                ex.printStackTrace();
            }
        }
        return true;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * 设置色彩特效
     */
    public void setColorEffect(String colorEffect) {
        this.colorEffect = colorEffect;
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                List<String> colorEffects = p.getSupportedColorEffects();
                if (CameraUtils.containsValue(this.colorEffect, colorEffects)) {
                    LogUtil.i("CameraCoderBaseView", "setColorEffect:" + this.colorEffect);
                    p.setColorEffect(this.colorEffect);
                }
                camera.setParameters(p);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 重置对焦
     */
    public void autoFocusCenter() {
        post(new Runnable() {
            @Override
            public void run() {
                doFocus(true, getWidth() / 2, getHeight() / 2, null);
            }
        });
    }

    /**
     * 测光对焦
     *
     * @param x
     * @param y
     */
    public void focusAt(int x, int y, AutoFocusCallback callback) {
        if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
            x = getWidth() / 2;
            y = getHeight() / 2;
        }
        final int focusX = x;
        final int focusY = y;
        post(new Runnable() {
            @Override
            public void run() {
                doFocus(false, focusX, focusY, callback);
            }
        });
    }

    /**
     * Works only with an open camera whose auto-focus flag is false, which configurePreview sets
     * for the back camera. A centre request in FOCUS_MODE_AUTO calls camera.autoFocus and returns
     * early. Otherwise FocusHelper maps the view point into preview coordinates using the view and
     * preview sizes. Except on that early return, an open camera clears settings.pendingStart.
     */
    private void doFocus(boolean isCenter, final float x, final float y, final AutoFocusCallback callback) {
        if (camera != null) {
            if (!videoParams.isAutoFocus()) {
                if (isCenter && camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (callback != null) {
                                callback.onAutoFocus(success);
                            }
                        }
                    });
                    return;
                } else {
                    int width = getPreviewConfig().getWidth();
                    int height = getPreviewConfig().getHeight();
                    FocusHelper.focus(camera, x, y, getWidth(), getHeight(), width, height, callback);
                }
            }
            settings.pendingStart = false;
        }
    }

    /**
     * 静音模式设置
     */
    private boolean muted;

    /**
     * The muted field backs isMuted; muteAudio changes only the recorder and leaves the field
     * unchanged.
     */
    public void setMuted(boolean isM) {
        muted = isM;
        recorder.setAudioMute(muted);
    }

    public void muteAudio(boolean isM) {
        recorder.setAudioMute(isM);
    }

    /**
     * 释放
     */
    public void onPause() {
        if (audioThread != null) {
            audioThread.stopRecording();
            audioThread = null;
        }
        if (recorder != null)
            recorder.release();

        onPauseInternal();

        if (faceUpdater != null && handler != null) {
            handler.removeCallbacks(faceUpdater);
            faceUpdater = null;
        }
        removeAllViews();
        videoParams = null;
        releaseOsd();
        ShakeDetector.getInstance(getContext()).release();
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        LogUtil.i("onPause", this.toString());
    }

    protected abstract void onPauseInternal();

    private boolean orientationLocked;

    /**
     * Locking builds the overlay and unlocking tears it down.
     */
    public void setOrientationLocked(boolean isLocked) {
        this.orientationLocked = isLocked;
        if (orientationLocked)
            setupOsd();
        else
            releaseOsd();
    }

    private OsdUpdater osdUpdater;

    /**
     * A periodic runnable that reposts itself every 100 ms through osdBuilder while started is
     * true. It refreshes the OSD view and, only while recording and not paused, captures it to a
     * bitmap that goes to the recorder with its bounds.
     */
    private class OsdUpdater implements Runnable {
        private Rect rect = new Rect();
        private int viewWidth = 0;
        private int viewHeight = 0;
        private int previewWidth = 1;
        private int previewHeight = 1;
        private boolean rotated = true;
        private VideoParams videoParams;
        private int[] location = new int[2];
        private RectF bounds = new RectF();

        public OsdUpdater() {
            updateLayout();
        }

        /**
         * For texture views, the size comes from the preview and is swapped when not rotated; for
         * example, 1280x720 unrotated gives a 720x1280 view size. For surface views, both branches
         * use the view's own size.
         */
        public void updateLayout() {
            videoParams = getPreviewConfig();
            rotated = isRotated();
            previewWidth = videoParams.getWidth();
            previewHeight = videoParams.getHeight();
            /**
             * 竖屏尺寸 横屏变成竖屏，width和height互换
             */
            if (isTextureView) {
                //设备竖屏的时候
                if (rotated) {
                    viewWidth = videoParams.getWidth();
                    viewHeight = videoParams.getHeight();
                } else {
                    viewWidth = videoParams.getHeight();
                    viewHeight = videoParams.getWidth();
                }
            } else {
                //设备竖屏的时候
                if (rotated) {
                    viewWidth = BaseCameraView.this.getWidth();
                    viewHeight = BaseCameraView.this.getHeight();
                } else {
                    viewWidth = BaseCameraView.this.getWidth();
                    viewHeight = BaseCameraView.this.getHeight();
                }
            }
        }

        @Override
        public void run() {
            // Returning here skips the repost, so clearing videoParams in onPause or dropping the
            // builder ends the loop.
            if (osdBuilder == null || BaseCameraView.this.videoParams == null)
                return;
            /**
             * 开始录制
             */
            synchronized (recorder) {

                // Returning before the repost also ends the loop once started goes false.
                if (!started)
                    return;
                osdBuilder.refreshOSDView(osdView);

                if (recorder.isRecording() && !recorder.isPaused()) {
                    updateLayout();
                    rect.set(0, 0, viewWidth, viewHeight);
                    // bounds is passed in, and its edges are read afterward as the overlay's
                    // placement.
                    Bitmap frame = osdBuilder.captureBitmap(osdView, viewWidth, viewHeight, videoParams.getWidth(),
                            videoParams.getHeight(), rotated, previewWidth, previewHeight, bounds);
                    if (frame != null) {
                        recorder.updateOSD(frame, bounds.left, bounds.top, bounds.right, bounds.bottom);
                    }
                }
                osdBuilder.postDelayedOn(osdView, this, 100);
            }
        }
    }

    /**
     * osd
     */
    protected OSDBuilder osdBuilder;

    /**
     * osd创建视图
     */
    View osdView;
    private boolean osdOwned = true;

    /**
     * Always releases any previous overlay first. A builder from createOsd is owned and destroyed
     * on release; otherwise the shared builder from getOsdBuilder is used and only its overlay is
     * detached later. Attaching the view and posting a new OsdUpdater starts the refresh loop.
     */
    void setupOsd() {
        releaseOsd();
        osdBuilder = RecorderSettingsHolder.getInstance().createOsd(getContext());
        if (osdBuilder != null) {
            osdOwned = true;
        } else {
            osdOwned = false;
            osdBuilder = RecorderSettingsHolder.getInstance().getOsdBuilder();
        }
        if (osdBuilder != null) {
            osdBuilder.setUseMethod(isTextureView);
            osdView = osdBuilder.attachOverlay(this, isRotated(), userRotation);
            osdUpdater = new OsdUpdater();
            osdBuilder.postRunnable(osdUpdater);
        }
    }

    /**
     * Detaches the overlay and updater. Only an owned builder is cleaned up and cleared, and
     * osdOwned is reset to true for the next setup. The recorder receives a null bitmap with -1
     * bounds, which clears the overlay from the output.
     */
    void releaseOsd() {
        if (osdBuilder != null) {
            osdBuilder.cleanUpOverlay(osdView, this, osdUpdater);
            if (osdOwned) {
                osdView = null;
                osdBuilder.cleanUp();
                osdBuilder = null;
            }
        }
        osdOwned = true;
        if (recorder != null) {
            recorder.updateOSD(null, -1, -1, -1, -1);
        }
    }

    /**
     * 释放相机
     */
    public void releaseCamera() {
        if (handler != null)
            handler.removeCallbacks(faceDetectTask);
        if (camera != null) {
            stopFaceDetection();
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            if (previewStarted) {
                camera.stopPreview();
                previewStarted = false;
            }
            camera.release();
            camera = null;
        }
        faceDetectionRunning = false;
    }

    /**
     * 获取屏幕方向
     */
    public int getDisplayRotation() {
        // Recomputed on every call for the current cameraId, so switching cameras changes the
        // result.
        return CameraUtils.getDisplayOrientation(getContext(), cameraId);
    }

    protected Camera camera;
    protected final Recorder recorder;
    protected abstract void releaseResources();

    protected boolean previewStarted;
    protected int cameraId;

    protected boolean recordStarted;

    /**
     * Callback for messageHandler, which the Recorder uses. Message 1 arriving while not recording
     * stops a leftover audio thread. It returns true only for that code.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            if (!recorder.isRecording() && audioThread != null) {
                audioThread.stopRecording();
                audioThread = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Capture and output settings for the view. Only busy is guarded by the object's monitor; the
     * public fields are read and written without locking.
     */
    protected static class RecordConfig {
        public int width = 0;
        public int height = 0;
        public String outputPath;
        public int quality = 80;
        public int rotation = 0;
        public boolean mirror = false;
        public boolean flipped;
        public boolean pendingStart;
        /**
         * 截图完成后是否广播截图结果
         */
        public boolean notifyCapture;
        /**
         * 录制截图完成后是否广播结果
         */
        public boolean notifyResult;
        private boolean busy = false;

        public void setBusy(boolean v) {
            synchronized (this) {
                busy = v;
            }
        }

        public boolean isBusy() {
            synchronized (this) {
                return busy;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view. START_RECORD_MSG starts the recorder and, on success, clears the
     * private pendingStart and sets recordStarted. AUDIO_ERROR stops the recorder, drops the
     * thread reference and reports -3 through the settings holder.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD_MSG:
                    try {
                        recorder.startRecording();
                        pendingStart = false;
                        recordStarted = true;
                    } catch (RecorderStateException e) {
                        e.printStackTrace();
                        Log.e("CameraCoderBaseView", "startRecord", e);
                        RecorderSettingsHolder.getInstance().handleRecordError(e);
                    }
                    break;
                case AUDIO_ERROR:
                    recorder.setStopOnComplete(true);
                    recorder.setStarting(false);
                    recorder.requestStop(true);
                    audioThread = null;
                    RecorderSettingsHolder.getInstance().handleRecordError(new RecorderStateException(-3, "Audio recorder start failed!"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads settings.pendingStart, which is separate from the private pendingStart field used by
     * startRecord and resume.
     */
    public boolean isPendingStart() {
        return settings.pendingStart;
    }

    public void setPendingStart(boolean value) {
        settings.pendingStart = value;
    }

    public boolean isFlipped() {
        return settings.flipped;
    }

    public void setFlipped(boolean v) {
        settings.flipped = v;
    }

    protected RecordConfig settings = new RecordConfig();

    /**
     * Reads under the view's monitor; setOutputPath writes without it.
     */
    public String getOutputPath() {
        synchronized (this) {
            return settings.outputPath;
        }
    }

    /**
     * 截屏存放地址
     */
    public void setOutputPath(String path) {
        if (TextUtils.isEmpty(path)) {
            settings.outputPath = FileNamer.createFileName("jpg");
        } else {
            settings.outputPath = path;
        }
    }

    /**
     * Rotation is captured from userRotation at the time of the call; later setRotation calls do
     * not update it.
     */
    public void setOutputInfo(int w, int h, int quality, boolean mirror) {
        this.settings.rotation = this.userRotation;
        this.settings.width = w;
        this.settings.height = h;
        this.settings.quality = quality;
        this.settings.mirror = mirror;
    }

    /**
     * Returns the busy flag of the settings object.
     */
    public boolean isReadyToRecord() {
        return this.settings.isBusy();
    }

    protected boolean isMuted() {
        return muted;
    }

    public void enableMixAudio(boolean enable) {
        if (recorder != null) {
            recorder.enableMixAudio(enable);
        }
    }

    public void setMixFactor(int factor) {
        if (recorder != null) {
            recorder.setMixAudioVolume(factor);
        }
    }

    public void setAudioFilter(AudioFilter filter) {
        if (recorder != null && filter != null) {
            recorder.setAudioFilter(filter.ordinal());
        }
    }

    /**
     * A negative result from the recorder maps to false, as does the absence of a recorder.
     */
    public boolean setAudioNsLevel(int level) {
        if (recorder != null) {
            return recorder.setAudioNsLevel(level) >= 0;
        }
        return false;
    }

    /**
     * Binds the players only when both the player array and the recorder exist.
     */
    public void bindPlayers() {
        RdMediaPlayer[] players = RecorderSettingsHolder.getInstance().getPlayers();
        if (players != null && recorder != null) {
            recorder.onBind(players);
        }
    }

    /**
     * 扩展
     * 获取类型
     */
    protected abstract RecorderSettingsHolder.Size getRecordConfig();

    protected abstract void releasePreview();

    /**
     * 是否支持录制视频
     */
    protected abstract boolean isRecordingSupported();

    protected abstract boolean isLiveStream();

    /**
     * 停止录制
     */
    protected abstract void onRecordStop();

    protected abstract void onRecordStart();


    public abstract List<String> getSupportedSizes();

    /**
     * Message 501 carries a Camera.Face array. Any pending update is cancelled before posting, so
     * only the newest faces are processed. Messages are ignored when no FaceDetectionTask exists,
     * for example before startFaceDetection succeeds or after onPause.
     */
    class FaceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 501) {
                Camera.Face[] faces = (Camera.Face[]) msg.obj;
                if (faceUpdater != null) {
                    faceUpdater.setFaces(faces);
                    removeCallbacks(faceUpdater);
                    //添加到图形的tree中
                    post(faceUpdater);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on FaceHandler's thread and stores the rendered faces in faceBitmap for subclasses to
     * draw.
     */
    private class FaceDetectionTask implements Runnable {
        Camera.Face[] faces;

        public FaceDetectionTask() {
        }

        public void setFaces(Camera.Face[] faces) {
            this.faces = faces;
        }

        @Override
        public void run() {
            faceBitmap = FaceOverlay.processFaces(faces);
        }
    }

    private FaceDetectionTask faceUpdater;

    private int displayRotation;

    protected FaceHandler handler = null;
    protected Bitmap faceBitmap = null;

    /**
     * Captures mono PCM (16-bit, or 8-bit when the bit depth is 8) from the CAMCORDER source. The
     * required call order is configure, then begin, then stopRecording from another thread. The
     * finished flag and the audioRecord monitor form the handshake that lets stopRecording wait
     * for the loop to exit.
     */
    protected class AudioRecordThread extends Thread {
        private AudioRecord audioRecord = null;
        private Boolean running = false;
        private boolean finished = false;
        private int bufferSize = 0;
        private final String threadName;

        protected AudioRecordThread() {
            threadName = "AudioRecordThread";
            // Default sample rate until configure replaces it with the configured one.
            sampleRate = 44100;
        }

        private void setRunning(Boolean isRunning) {
            synchronized (running) {
                running = isRunning;
            }
        }

        private boolean isRunning() {
            synchronized (running) {
                return running;
            }
        }


        /**
         * bufferSize is the platform minimum for this rate and format; the same value sizes the
         * AudioRecord and the short array allocated in run.
         */
        public void configure(final AudioParams params) {
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            if (params.getBitDepth() == 8)
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
            bufferSize = AudioRecord.getMinBufferSize(params.getSampleRate(), channelConfig,
                    audioFormat);

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, params.getSampleRate(),
                    channelConfig, audioFormat, bufferSize);
            sampleRate = params.getSampleRate();
        }

        long startTime = 0;

        /**
         * A failure to start capture is only printed; the thread still starts, and its first read
         * then fails and posts AUDIO_ERROR. startTime anchors the timeOffset computed on the first
         * read.
         */
        public void begin() {
            try {
                audioRecord.startRecording();
                startTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setRunning(true);
            start();
        }

        /**
         * Clears running and then waits on the audioRecord monitor until run sets finished. The
         * loop checks isRunning on each pass, so the wait ends after the current read returns.
         * When the thread was never running, the wait is skipped before the recorder's frames are
         * disabled and the AudioRecord is released.
         */
        public void stopRecording() {
            if (isRunning()) {
                setRunning(false);
                synchronized (audioRecord) {
                    try {
                        while (!finished)
                            audioRecord.wait();// 等待录音线程结束
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            recorder.setFrameEnabled(false);
            if (audioRecord != null) {
                audioRecord.stop();// audioRecord停止录音
                audioRecord.release();
                audioRecord = null;
            }
        }

        private int sampleRate = 44100;
        long frameCount, timeOffset, lastTime = 0;

        /**
         * Frames count only while the recorder is recording. Frame 0 announces the start, frame
         * warmupCount-1 enables recorder frames, and frames from warmupCount onward are encoded.
         * With the default of 3, reads 0 to 2 are discarded and encoding starts at read 3.
         */
        @Override
        public void run() {
            short[] buffer = new short[bufferSize];
            int result = 0;
            synchronized (audioRecord) {
                // Wakes any thread already waiting on the monitor; stopRecording re-checks
                // finished in a loop, so this wake does not end its wait early.
                audioRecord.notifyAll();// 用于唤醒一个被wait的线程
            }
            recorder.setFrameEnabled(false);
            frameCount = 0;
            boolean firstWrite = true;
            int warmupCount = 3;
            while (isRunning()) {
                try {
                    if (frameCount == 0) {
                        long t1 = System.currentTimeMillis();
                        result = audioRecord.read(buffer, 0, bufferSize);
                        long t2 = System.currentTimeMillis();
                        // Samples elapsed between begin and the end of the first read. For
                        // example, 200 ms at 44100 Hz gives 8820.
                        timeOffset = (int) (t2 - startTime) * sampleRate / 1000;
                        long dt = t2 - t1;
                        // Duration of the samples read. For example, 3584 samples at 44100 Hz
                        // gives 81 ms. A read returning in under half that time means data was
                        // already queued, so warm-up is extended to 5 reads.
                        int bufferDt = result * 1000 / sampleRate;
                        if (dt < bufferDt / 2) {
                            warmupCount = 5;
                        }
                    } else {
                        long t1 = System.currentTimeMillis();
                        result = audioRecord.read(buffer, 0, bufferSize);
                        long t2 = System.currentTimeMillis();
                        long dt = t2 - t1;
                        // The same half-duration test for later reads, computed in one expression.
                        int buff = (result * 1000) / sampleRate / 2;
                        if (dt < buff) {
                            warmupCount = 5;
                        }
                    }
                    // A failed read ends the loop. Only a failure on the very first counted frame
                    // reports AUDIO_ERROR; later failures just stop capture.
                    if (result <= 0) {
                        LogUtil.e("AudioRecordThread", frameCount + "Read PCM data failed! result = " + Integer.toString(result));
                        setRunning(false);
                        recorder.setFrameEnabled(false);
                        if (frameCount == 0) {
                            recordHandler.removeMessages(AUDIO_ERROR);
                            recordHandler.obtainMessage(AUDIO_ERROR).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recorder.setFrameEnabled(false);
                    DebugLog.log(this.toString() + ".exception.audio.Read PCM data failed! result = " + Integer.toString(result));
                    recordHandler.removeMessages(AUDIO_ERROR);
                    recordHandler.obtainMessage(AUDIO_ERROR).sendToTarget();
                }
                if (recorder.isRecording()) {
                    if (frameCount == 0) {
                        RecorderSettingsHolder.getInstance().notifyEvent(2, 1, "开始录制");// audio first
                    } else if (frameCount == warmupCount - 1) {
                        if (firstWrite) {
                            recorder.setFrameEnabled(true);
                            firstWrite = false;
                        }
                    } else if (frameCount >= warmupCount) {// 这里处理重启录制,这里没有重置frameCount.
                        if (firstWrite) {
                            recorder.setFrameEnabled(true);
                            firstWrite = false;

                        }
                        recorder.audioEncodeAndTransmit(buffer, result);
                    }
                    frameCount++;
                }
            }
            // finished is set under the same monitor stopRecording waits on, and notifyAll
            // releases it.
            synchronized (audioRecord) {
                finished = true;
                audioRecord.notifyAll();// 通知因调audioRecord.wait()而等待的线程
            }
        }
    }

    private AudioRecordThread audioThread;

    /**
     * Receives sensor degrees. computeRotation smooths the raw angle into lastRotation and reads
     * the current device rotation. A change in device rotation restarts the preview when idle;
     * otherwise the angle decides FaceOverlay mirroring.
     */
    private class OrientationListener extends OrientationEventListener {
        int lastRotation = -1;
        private int orientationValue;

        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        private int deviceRotation = 0;

        private int computeRotation() {
            lastRotation = CameraUtils.smooth(orientationValue, lastRotation);
            deviceRotation = CameraUtils.getDeviceRotation(getContext().getApplicationContext());
            return (lastRotation + deviceRotation) % 360;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            orientationValue = orientation;
            computeRotation();
            // displayRotation starts at 0, so the first event takes this branch only when the
            // device rotation is not 0. The preview restarts only when not recording, but the new
            // value is stored either way.
            if (displayRotation != deviceRotation) {//第一次或者手机竖方向改变
                if (!BaseCameraView.this.isRecording()) {
                    LogUtil.i("change", orientation + "---tdisplayRotation--" + displayRotation);
                    RecorderSettingsHolder.getInstance().restartPreviewIfIdle();
                }
                displayRotation = deviceRotation;
            } else {//手机竖方向不变化的时候.只能翻转一侧
                int fDisplayRotation = displayRotation + orientation;
                // At display rotation 0, mirroring turns off for angles from 30 to 325 inclusive.
                // For example, an angle of 10 mirrors and 90 does not.
                if (displayRotation == 0) {
                    if (orientation >= 30 && orientation <= 325) {
                        FaceOverlay.setMirrored(false);
                    } else {
                        FaceOverlay.setMirrored(true);
                    }
                } else {
                    // Otherwise the sum is shifted by 360 and mirroring is on within 35 degrees.
                    // With display rotation 90, an angle of 280 gives 10 and mirrors, while 90
                    // gives -180 and does not.
                    fDisplayRotation -= 360;
                    if (Math.abs(fDisplayRotation) > 35) {
                        FaceOverlay.setMirrored(false);
                    } else {
                        FaceOverlay.setMirrored(true);
                    }
                }
            }
        }
    }

    int displayRotation2;
    private OrientationListener orientationListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops the shake detector and disables the listener; the listener is kept, so becoming
     * visible re-enables it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeEnabled) {
            ShakeDetector.getInstance(getContext()).stop();
            ShakeDetector.getInstance(getContext()).setListener(null);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private Handler messageHandler;

    private boolean shakeEnabled = false;
    private boolean autoFocusEnabled = false;
    private boolean autoFocusRecording = false;

    /**
     * While recording, a shake focuses only if autoFocusRecording is set; otherwise only if
     * autoFocusEnabled is set.
     */
    private ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener() {
        @Override
        public void onShake() {
            if (RecorderSettingsHolder.getInstance().isStarted()) {
                if (autoFocusRecording) {
                    RecorderSettingsHolder.getInstance().autoFocus();
                }
            } else {
                if (autoFocusEnabled) {
                    RecorderSettingsHolder.getInstance().autoFocus();
                }
            }

        }
    };
    private FaceDetectionForwarder faceForwarder;

    /**
     * Sensors run only while the window is visible; both the orientation listener and the shake
     * detector follow visibility.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (orientationListener != null) {
                orientationListener.enable();
            }
            if (shakeEnabled) {
                ShakeDetector.getInstance(getContext()).setListener(shakeListener);
                ShakeDetector.getInstance(getContext()).start();
            }
        } else {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            if (shakeEnabled) {
                ShakeDetector.getInstance(getContext()).setListener(null);
                ShakeDetector.getInstance(getContext()).stop();
            }
        }
    }

    protected boolean faceDetectionStarted = false;
    private boolean faceDetectionRunning = false;

    private static final int MAX_FRAME_RATE = 30;
    /**
     * Meant to be posted to handler; releaseCamera removes it from there before closing the
     * camera.
     */
    Runnable faceDetectTask = new Runnable() {
        @Override
        public void run() {
            startFaceDetection();
        }
    };
    protected Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            RecorderSettingsHolder.getInstance().refreshLayout();
        }
    };

    /**
     * 背景图路径与解码后的背景图（纹理预览叠加）
     */
    protected String imagePath;
    protected Bitmap backgroundBitmap;
    /**
     * 摄像头正在预览 / 预览视图已就绪
     */
    protected boolean previewing;
    protected boolean viewPrepared;
    private boolean shotAutoFocus;
    private boolean shotPending;
    private int audioSource = MediaRecorder.AudioSource.MIC;

    /**
     * 预览就绪后开始录制准备
     */
    protected final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPrepared && camera != null) {
                RecorderSettingsHolder.getInstance().notifyPrepared(1, "ready");
            }
        }
    };

    /**
     * 预览开始后恢复缩放
     */
    protected final Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null && zoomHandler != null) {
                zoomHandler.setMainCamera(camera);
                zoomHandler.initializeZoom();
            }
        }
    };

    /**
     * 屏幕方向变化后重新布局预览
     */
    protected final Runnable configChangedRunnable = new Runnable() {
        @Override
        public void run() {
            onOrientationChanged();
            requestLayout();
        }
    };

    /**
     * Answers from the cached VideoParams, not from the open camera's info.
     */
    public boolean isFrontCamera() {
        return getPreviewConfig().isFront();
    }

    public boolean isStarted() {
        return isRecording();
    }

    public boolean isRemoteLive() {
        return isLiveStream();
    }

    /**
     * Enabling goes through openCamera, so failures are broadcast instead of thrown; disabling
     * releases the camera fully.
     */
    public void setPreviewEnabled(boolean enable) {
        if (enable) {
            openCamera();
        } else {
            releaseCamera();
        }
    }

    public boolean setAudioSource(int source) {
        audioSource = source;
        return true;
    }

    public void setShotPath(String path) {
        setOutputPath(path);
    }

    public void setShotAutoFocus(boolean autoFocus) {
        shotAutoFocus = autoFocus;
    }

    public void setShotPending(boolean pending) {
        shotPending = pending;
    }

    /**
     * @return 正在等待截图
     */
    public boolean isCapturing() {
        return shotPending;
    }

    /**
     * 截取下一帧，需要时先对焦
     */
    public void takeShot() {
        shotPending = true;
        if (shotAutoFocus) {
            autoFocusCenter();
        }
    }
}

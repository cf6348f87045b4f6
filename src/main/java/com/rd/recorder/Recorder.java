/*
 * Java side of a native recording and streaming engine. Settings go straight to native calls,
 * while start, stop, polling and video-encode work are posted as messages to a dedicated
 * HandlerThread, where handleMessage runs them one at a time. startRecording builds a |-separated
 * parameter string for record type 1 or 2, and startStream hands it to the native start. The flags
 * starting, recording and stopRequested are mostly guarded by this object's monitor, while the
 * public lock object guards native video encoding against onFrame. Native result codes are mapped
 * through getErrorInfo and reported as broadcast intents and, when a callback handler exists, as
 * handler messages.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.AudioFilter;
import com.rd.recorder.utils.DebugLog;
import com.rd.recorder.params.AudioParams;
import com.rd.recorder.params.VideoParams;

import java.security.InvalidParameterException;
import java.util.Locale;

@SuppressLint("NewApi")
class Recorder implements Handler.Callback {

    private Context context;
    /**
     * First field of the start parameter string and included in every broadcast intent.
     */
    private int sessionId = 0;
    /**
     * startRecording accepts only 1 and 2; the failure and progress paths also branch on it.
     */
    private int recordType = 0;
    private Handler callbackHandler;
    /**
     * Set to null by release, after which handleMessage drops any message still queued.
     */
    private Handler workerHandler;
    private boolean recording;
    private HandlerThread workerThread;
    /**
     * Set by requestStop and cleared by stopRecording, so only one stop message is pending at a
     * time.
     */
    private boolean stopRequested;
    private String outputPath = null;
    private String outputName = "";
    private double playbackRate = 1.0d;

    /**
     * Only NV21 or -1 are accepted, and -1 only on API 18 and above.
     */
    private int imageFormat = ImageFormat.NV21;
    // 同步锁
    public final Object lock = new Object();
    /**
     * When true, startStream skips the native start and at once requests a cancel stop.
     */
    private boolean stopOnComplete = false;
    private boolean starting;
    private boolean frameEnabled;

    private int timeoutMs = 10000;
    private final int initialTimeoutMs = 10000;
    /**
     * playbackRate is clamped to [minRate, maxRate] by setOutput.
     */
    private final double minRate = 0.1d;
    private final double maxRate = 10.0d;
    /**
     * Set by pause and cleared by resume; resume does nothing unless it is set.
     */
    private boolean paused = false;
    private long m_nNativeHandle;

    Recorder(Context context, int sessionId, Handler callbackHandler) {
        this.context = context;
        this.sessionId = sessionId;
        this.callbackHandler = callbackHandler;
        // Native option 7 receives 1 or 0 from the holder's low-beautify flag. The thread name
        // carries the session id, and the Handler uses this object as its callback, so every
        // message ends up in handleMessage on that thread.
        applyFeature(7, new int[]{RecorderSettingsHolder.getInstance().isLowBeautifyEnabled() ? 1 : 0});
        workerThread = new HandlerThread("RecorderThread-" + sessionId);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
    }

    /**
     * 设置直播或录制VOD
     *
     * @param recordType
     */
    void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @SuppressLint("NewApi")
    void release() {
        // Option 8 goes to native first. The handler is cleared before the thread quits so that
        // messages still queued are dropped by handleMessage's null check. quitSafely (API 18+)
        // still delivers messages already due; quit drops them.
        applyFeature(8, null);
        if (workerHandler != null) {
            workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO);
            workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1);
            workerHandler = null;
        }
        if (workerThread != null) {
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
            workerThread = null;
        }
        callbackHandler = null;
    }

    /**
     * 输入支持的格式
     *
     * @return
     */
    int imageReaderFormat() {
        return DeviceSupportUtils.getImageReaderFormat();
    }

    /**
     * 获取pix fmt，[RGB,YUV]
     *
     * @return
     */
    int getImageFormat() {
        return imageFormat;
    }

    /**
     * 设置pix fmt，[RGB,YUV]
     *
     * @param fmt
     */
    void setImageFormat(int fmt) {
        // -1 on API 17, or any format other than NV21, throws.
        boolean readerFmt = fmt == -1 && Build.VERSION.SDK_INT >= 18;
        if (fmt == ImageFormat.NV21 || readerFmt) {
            this.imageFormat = fmt;
        } else {
            throw new InvalidParameterException("\u989c\u8272\u7a7a\u95f4\u4e0d\u652f\u6301");
        }
    }

    /***
     * 绑定EGLContext
     * OpenGLES 回调时，启用
     * @param eglContextHandle
     */
    boolean attachEglContext(EGLContext eglContextHandle) {
        // EGLContext.getNativeHandle exists from Lollipop on, so older releases use getHandle. The
        // native init counts as success when it returns 0 or more. In every other case it returns
        // false without a native call.
        if (getImageFormat() == -1 && CoreUtils.hasJELLY_BEAN_MR2()) {
            long handle = CoreUtils.hasL() ? eglContextHandle.getNativeHandle() : eglContextHandle.getHandle();
            return initializeTransmit(handle) >= 0;
        }
        return false;
    }

    /**
     * 设置预览原始大小
     *
     * @param srcWidth
     * @param srcHeight
     */
    void setPreviewSize(int srcWidth, int srcHeight) {
        applyFeature(11, new int[]{srcWidth, srcHeight});
    }

    boolean beginVideoEncode() {
        return applyFeature(12, null) >= 0;
    }

    boolean endVideoEncode() {
        return applyFeature(13, null) >= 0;
    }

    /**
     * 复位定制和内置的功能
     */
    void resetFeatures() {
        applyFeature(14, null);
    }

    /**
     * 是否正在录制
     *
     * @param recording
     */
    private void setRecording(boolean recording) {
        synchronized (this) {
            this.recording = recording;
        }
    }

    boolean isRecording() {
        synchronized (this) {
            return recording;
        }
    }

    public void setFrameEnabled(boolean enabled) {
        synchronized (this) {
            this.frameEnabled = enabled;
        }
    }

    boolean isFrameEnabled() {
        synchronized (this) {
            return frameEnabled;
        }
    }

    boolean isStarting() {
        synchronized (this) {
            return starting;
        }
    }

    void setStarting(boolean starting) {
        this.starting = starting;
    }

    void setStopOnComplete(boolean stopOnComplete) {
        this.stopOnComplete = stopOnComplete;
    }

    /**
     * @return 暂停时已录制的时长（毫秒）
     */
    private int rotation;

    /**
     * Returns the same native uploaded time that handleEncodeResult reports as progress.
     */
    int getPauseTime() {
        return getRecordUploadedTime();
    }

    /**
     * 画面旋转角度，开始推流时交给内核
     */
    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMixAudioVolume(int volume) {
        // Divides in floating point, so a volume of 50 gives a factor of 0.5 rather than an
        // integer 0.
        double value = volume;
        setMixAudioFactor(value / 100);
    }

    private int applyFrameConfig() {
        // Option 9 receives the holder's video bitrate; startStream calls this after the native
        // start.
        return applyFeature(9, new int[]{RecorderSettingsHolder.getInstance().getVideoBitrate()});
    }

    void setHardwareEnabled(boolean hardwareEnabled) {
        applyFeature(6, new int[]{hardwareEnabled ? 1 : 0});
    }

    void setVideoParams(VideoParams videoParams) {
        // A nonzero native result is only logged. Option 10, the front-mirror flag, is applied
        // even when videoParams is null.
        if (videoParams != null && applyFeature(3, videoParams.toArray()) != 0) {
            LogUtil.e(TAG, "\u914d\u7f6e\u4e86\u65e0\u6548\u89c6\u9891\u53c2\u6570\uff01");
        }

        applyFeature(10, new int[]{RecorderSettingsHolder.getInstance().getRecordConfig().isEnableFrontMirror() ? 1 : 0});
    }

    void setAudioParams(AudioParams audioParams) {
        if (audioParams != null && applyFeature(2, audioParams.toArray()) != 0) {
            LogUtil.e(TAG, "\u914d\u7f6e\u4e86\u65e0\u6548\u97f3\u9891\u53c2\u6570\uff01");
        }
    }

    void setFeature(int nId) {
        applyFeature(5, new int[]{nId});
    }

    void setOutput(String filePath, String name, double rate) {
        this.outputPath = filePath;
        this.outputName = name;
        // Clamp example: a rate of 20 becomes 10, 0.05 becomes 0.1, and 1.5 stays 1.5.
        playbackRate = Math.max(minRate, Math.min(maxRate, rate));
    }

    /**
     * Runs on the caller's thread and only queues work. starting is set before posting, so
     * isStarting reports true until startStream clears it. removeMessages keeps at most one begin
     * message pending. The inner synchronized block takes the same monitor again, which Java
     * allows.
     */
    void startRecording() throws RecorderStateException {
        synchronized (this) {
            if (isRecording()) {
                throw new RecorderStateException(-4, "\u5f55\u5236\u8fdb\u884c\u4e2d...");
            }
            synchronized (this) {
                // With sessionId 2 and rate 1.0, %f gives "2|<source url>|<output
                // path>|0|<name>|1.000000".
                if (recordType == 2) {
                    //MSG_WHAT_BEGIN_RUN  格式    titleId|srcUrl|dstUrl|0|name|rate
                    final String methodParameters = String.format(Locale.getDefault(), "%d|%s|%s|0|%s|%f", sessionId,
                            RecorderSettingsHolder.getInstance().getRecordConfig().getSourceRTSPUrl(), outputPath, outputName, playbackRate);
                    starting = true;
                    workerHandler.removeMessages(MSG_WHAT_BEGIN_RUN);
                    workerHandler.obtainMessage(MSG_WHAT_BEGIN_RUN, methodParameters).sendToTarget();
                } else if (recordType == 1) {
                    //MSG_WHAT_BEGIN_RUN  格式    titleId|srcUrl|dstUrl|buffertime
                    final String methodParameters = String.format(Locale.getDefault(), "%d|%s|%s|%s", sessionId,
                            RecorderSettingsHolder.getInstance().getRecordConfig().getSourceRTSPUrl(), outputPath,
                            "" + RecorderSettingsHolder.getInstance().getRecordConfig().getBufferTime());
                    starting = true;
                    workerHandler.removeMessages(MSG_WHAT_BEGIN_RUN);
                    workerHandler.obtainMessage(MSG_WHAT_BEGIN_RUN, methodParameters).sendToTarget();

                } else {
                    // Any other type clears starting and throws code -1; no message is posted.
                    starting = false;
                    DebugLog.log(this.toString() + "Start record  failed,wrong recording type");
                    throw new RecorderStateException(-1, "Start record  failed,wrong recording type!");
                }
            }
        }
    }

    /**
     * Runs on the worker thread. With stopOnComplete set, the native start is skipped and
     * nAppResult stays 0, so recording becomes true and requestStop(false) then sends a cancel
     * stop, which skips the stop broadcast. Exceptions are logged and leave nAppResult with
     * whatever value it already held.
     */
    private void startStream(String methodParameters) {
        int nAppResult = 0;
        try {
            if (!stopOnComplete) {
                nAppResult = startStreamTransmission(methodParameters,
                        getImageFormat(), 0, RecorderSettingsHolder.getInstance().getPlayers(), imageReaderFormat());
                applyFrameConfig();
                AudioFilter audioFilter = RecorderSettingsHolder.getInstance().getAudioFilter();
                if (audioFilter != null) {
                    setAudioFilter(audioFilter.ordinal());
                }
                // Only values above zero are sent as the noise suppression level.
                int audioSource = RecorderSettingsHolder.getInstance().getAudioSource();
                if (audioSource > 0) {
                    setAudioNsLevel(audioSource);
                }
                boolean speech = RecorderSettingsHolder.getInstance().isBrightnessEnabled();
                // Mixing is enabled from isBrightnessEnabled, and getBrightness is used as the mix
                // volume percent.
                enableMixAudio(RecorderSettingsHolder.getInstance().isBrightnessEnabled());
                if (speech) {
                    setMixAudioVolume(RecorderSettingsHolder.getInstance().getBrightness());
                }
            }
        } catch (Exception ex) {

            LogUtil.i(this.toString(), "onStartRecordException" + ex.getMessage());
            DebugLog.log(this.toString() + "onStartRecord:Exception\uff1aex-" + ex.toString());
            ex.printStackTrace();
            ex.getMessage();
        }

        // 判断执行结果
        if (nAppResult != 0) {

            RecorderErrorInfo errorInfo = getErrorInfo(nAppResult);
            if (errorInfo != null) {
                LogUtil.e(this.toString(), "onStartRecordException" + errorInfo.message + "-" + errorInfo.appResult);
                methodParameters = errorInfo.message;
                nAppResult = errorInfo.appResult;
                DebugLog.log(this.toString() + "//11-onStartRecord:" + nAppResult + "-" + methodParameters);

            } else if (recordType == 1) {
                nAppResult = -8;
            }
            DebugLog.log(this.toString() + "onStartRecord:" + nAppResult);
            if (nAppResult == 0)
                nAppResult = -1;
            notifyResult(nAppResult);
            Intent intent = RecorderMessageReceiver.buildStartedIntent(sessionId, recordType);
            intent.putExtra("result", nAppResult);
            intent.putExtra("result_info", methodParameters);
            context.sendBroadcast(intent);
            synchronized (this) {
                starting = false;
            }
            DebugLog.log(this.toString() + "onStartRecord:" + starting);
        } else {

            setRecording(true);
        }
        // starting is cleared on both paths so isStarting goes false whether the start failed or
        // succeeded.
        synchronized (this) {
            starting = false;
        }
        if (stopOnComplete) {
            requestStop(false);
        }
    }

    /**
     * ok true sends arg1 STOP_RECORD_NORMAL (0), so stopRecording(false) broadcasts a result; ok
     * false sends STOP_RECORD_CANCEL (1), a forced stop with no broadcast. Pending uploaded-time
     * polls are removed. After release no message is posted and the flag stays set, so later calls
     * return false.
     */
    boolean requestStop(boolean ok) {
        synchronized (this) {
            if (stopRequested) {
                return false;
            } else
                stopRequested = true;

            if (workerHandler != null) {
                workerHandler.removeMessages(MSG_WHAT_READ_LIVE_UPLOADED_TIME);
                workerHandler.removeMessages(MSG_WHAT_STOP_RECORD);
                workerHandler.obtainMessage(MSG_WHAT_STOP_RECORD, !ok ? STOP_RECORD_CANCEL : STOP_RECORD_NORMAL,
                        !ok ? STOP_RECORD_CANCEL : STOP_RECORD_NORMAL).sendToTarget();
            }

            return true;
        }
    }

    /**
     * 停止点播录制或者直播
     */
    protected void stopRecording(boolean force) {
        // If not recording, only the stop flag is cleared. Pending video messages are removed
        // before the native stop so no encode runs after it.
        int result = 0;
        synchronized (this) {
            if (!recording) {
                stopRequested = false;
                return;
            }
        }
        workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1);

        workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO);
        result = stopStreamTransmission(RecorderSettingsHolder.getInstance().getPlayers());
        // 设置当前状态为false
        setRecording(false);
        int appResult = 4;
        String info = "";
        // Mapping when not forced: a negative native result goes through getErrorInfo, 1 keeps
        // appResult 4, and any other non-negative value, such as 0, gives 1.
        if (!force) {

            if (result < 0) {
                RecorderErrorInfo errorInfo = getErrorInfo(result);
                if (errorInfo != null) {
                    info = errorInfo.message;
                    appResult = errorInfo.appResult;
                } else
                    appResult = -1;

            } else if (result != 1)
                appResult = 1;


            context.sendBroadcast(RecorderMessageReceiver.buildErrorIntent(sessionId, recordType, appResult, info));
        }

        starting = false;
        synchronized (this) {

            stopRequested = false;
        }

    }

    /**
     * Hands the buffer to native first, then posts one encode message. removeMessages folds rapid
     * previews into a single pending encode.
     */
    void onCameraPreview(byte[] yuvBuffer) {
        synchronized (this) {
            if (frameEnabled && recording) {
                if (workerHandler != null) {
                    setCameraPreviewData(yuvBuffer);
                    workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO);
                    workerHandler.sendEmptyMessage(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO);
                }
            }
        }
    }

    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    /**
     * Only preview-driven video messages are removed. Returns -1 when not recording.
     */
    int pause() {
        if (isRecording()) {
            workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO);
            paused = true;
            return pauseStreamTransmission(RecorderSettingsHolder.getInstance().getPlayers());
        }
        return -1;
    }

    /**
     * Returns -1 without a native call unless paused.
     */
    int resume() {
        if (isPaused()) {
            paused = false;
            return continueStreamTransmission(RecorderSettingsHolder.getInstance().getPlayers());
        }
        return -1;
    }

    /**
     * Every native encode runs under lock. arg2 is masked so its sign cannot spread into the high
     * bits: arg1 1 and arg2 -1 give 4294967296 + 4294967295 = 8589934591 ns. With null params,
     * only the timestamp, camera flag, snapshot flag and zoom reach native.
     */
    private void handleVideoMessage(Message msg) {
        if (isRecording()) {
            int appResult;
            synchronized (lock) {
                if (msg.what == MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1) {
                    // 时间戳：arg1为高32位，arg2为低32位
                    long timestampNs = ((long) msg.arg1 << 32) | (msg.arg2 & 0xffffffffL);
                    FaceParams params = (FaceParams) msg.obj;
                    if (params == null) {
                        appResult = videoTextureEncodeAndTransmit(timestampNs,
                                RecorderSettingsHolder.getInstance().isFrontCamera(), null, null, 0, null, 0, 0, 0, null,
                                RecorderSettingsHolder.getInstance().pendingSnapshot, RecorderSettingsHolder.getInstance().zoomRatio);
                    } else {
                        appResult = videoTextureEncodeAndTransmit(timestampNs,
                                RecorderSettingsHolder.getInstance().isFrontCamera(), params.textureIds, params.textureSizes,
                                params.timestamp, params.matrix, RecorderSettingsHolder.getInstance().getOrientation(),
                                params.codeLeft, params.codeTop, params.renderer,
                                RecorderSettingsHolder.getInstance().pendingSnapshot, RecorderSettingsHolder.getInstance().zoomRatio);
                    }
                } else {
                    appResult = videoEncodeAndTransmit();
                }
            }
            handleEncodeResult(appResult);
        }
    }

    /**
     * A value of 0 or less means failure: it is mapped, a 0 result is forced to -1, and the
     * recording is stopped as forced, so the only broadcast is the started intent carrying the
     * error. Positive values, including the 1 sent by the poll, report uploaded time and fps for
     * types 1 and 2.
     */
    private void handleEncodeResult(int nEcodeResultOrNotifyStaus) {
        int nAppResult = nEcodeResultOrNotifyStaus;
        String methodParameters = "";
        if (nEcodeResultOrNotifyStaus <= 0) {
            DebugLog.log("handleVideoEncodeOrNotify--nEcodeResultOrNotifyStaus <= 0:" + nEcodeResultOrNotifyStaus);
            RecorderErrorInfo errorInfo = getErrorInfo(nEcodeResultOrNotifyStaus);
            if (errorInfo != null) {
                methodParameters = errorInfo.message;
                nAppResult = errorInfo.appResult;
                DebugLog.log("handleVideoEncodeOrNotify->" + nAppResult + "---kei" + errorInfo.message);
            } else {

                if (recordType == 1) {
                    methodParameters = "\u63a8\u9001\u76f4\u64ad\u6570\u636e\u5931\u8d25\uff01";
                    nAppResult = -10;

                } else if (recordType == 2) {
                    methodParameters = "\u672c\u5730\u5f55\u5236\u5931\u8d25\uff01";
                    nAppResult = -1;
                }
                DebugLog.log("handleVideoEncodeOrNotify-live>" + nAppResult + "---kei" + methodParameters);
            }
            if (nAppResult == 0)
                nAppResult = -1;
            stopRecording(true);
            notifyResult(nAppResult);
            Intent intent = RecorderMessageReceiver.buildStartedIntent(sessionId, recordType);
            intent.putExtra("result", nAppResult);
            intent.putExtra("result_info", methodParameters);
            context.sendBroadcast(intent);
        } else if (recordType == 1 || recordType == 2) {
            RecorderSettingsHolder.getInstance().notifyProgress(getRecordUploadedTime(), getRecordFps());
        }
    }

    /**
     * Splits the 64-bit timestamp into two ints, high half in arg1 and low half in arg2, which
     * handleVideoMessage joins again. Only the newest pending frame is kept. recording is read
     * under lock rather than this object's monitor.
     */
    void onFrame(long timestampNs, FaceParams params) {
        synchronized (lock) {
            if (recording) {
                if (workerHandler != null) {

                    workerHandler.removeMessages(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1);
                    workerHandler.obtainMessage(MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1,
                            (int) (timestampNs >> 32), (int) timestampNs, params).sendToTarget();

                }
            }
        }
    }

    /**
     * Plain audio goes in with offset 0, gain 1 and zero timing values.
     */
    int encodeAudio(byte[] pcm) {
        return nativeAudioBytesEncodeAndTransmit(0, pcm, 1, 0, 0);
    }


    int encodeAudioMix(int offset, byte[] datas, float gainL, int s32OneMsSize, int nMsTime) {
        // Returns -1 without a native call for offsets of 0 or below.
        if (offset > 0) {
            return nativeAudioBytesEncodeAndTransmit(offset, datas, gainL, s32OneMsSize, nMsTime);
        }
        return -1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns true, so the Handler treats every message as handled. Exceptions are
        // logged and swallowed so the worker thread keeps running.
        try {
            if (workerHandler == null) {
                return true;
            }
            switch (msg.what) {
                case MSG_WHAT_READ_LIVE_UPLOADED_TIME:
                    DebugLog.log("handleMessage->MSG_WHAT_READ_LIVE_UPLOADED_TIME9");
                    // Reports progress, then re-posts itself every 20 ms while recording;
                    // requestStop removes any pending poll.
                    handleEncodeResult(1);
                    workerHandler.removeMessages(MSG_WHAT_READ_LIVE_UPLOADED_TIME);
                    if (isRecording()) {
                        final Message message = workerHandler.obtainMessage(MSG_WHAT_READ_LIVE_UPLOADED_TIME);
                        workerHandler.sendMessageDelayed(message, 20);
                    }
                    break;
                case MSG_WHAT_BEGIN_RUN:
                    startStream(String.valueOf(msg.obj));
                    break;
                case MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO:
                case MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1:
                    handleVideoMessage(msg);
                    break;
                case MSG_WHAT_STOP_RECORD:
                    DebugLog.log("handleMessage->MSG_WHAT_STOP_RECORD6");
                    // arg1 1 (cancel) means a forced stop with no broadcast.
                    stopRecording(msg.arg1 == 1);
                    break;
                default:
                    DebugLog.log("" + this.toString() + "handleMessage-default" + msg.what);
                    break;
            }
        } catch (Exception ex) {
            DebugLog.log(this.toString() + "Check handler" + msg.what + "," + ex.getMessage());
            LogUtil.e(TAG, "Check handler" + msg.what + "," + ex.getMessage());


        }
        return true;
    }

    /**
     * 通知记录结果
     *
     * @param nAppResult 录制结果
     */
    private void notifyResult(int nAppResult) {
        // arg1 carries the record type and arg2 the result.
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(MSG_WHAT_RCVD_APP_RESULT, recordType, nAppResult).sendToTarget();
        }
    }

    /**
     * 获取错误信息，根据结果
     * 结果小于-65535时，取反后高16位为出错行号，低16位为错误码
     *
     * @param resultCode
     */
    public static RecorderErrorInfo getErrorInfo(int resultCode) {
        int nCode = 0, nErrorLineOffset = 0;
        if (resultCode < -65535) {
            resultCode = -resultCode;
            nErrorLineOffset = (resultCode >> 16);
            nCode = resultCode & 0xffff;
        }
        for (int i = 0; i < errorTable.length; i++) {
            if (errorTable[i].code == nCode) {
                LogUtil.e(TAG, String.format("errorLine:%d,errorNo:%d,appResult:%d",
                        nErrorLineOffset, errorTable[i].code, errorTable[i].appResult));
                return errorTable[i];
            }
        }
        return new RecorderErrorInfo(-nCode, -nCode, "", nErrorLineOffset);
    }

    /*
     * 本地加密函数
     */
    public native static int apiRDVideoEncypt(String mp4File);

    /*
     *
     *检测mp4文件是否为加密文件
     */
    public native static int apiIsRDEncyptVideo(String mp4File);

    /**
     * 配置参数
     *
     * @param nOption
     * @param value
     */
    private native int applyFeature(int nOption, int[] value);

    /**
     * 开始录制
     *
     * @param methodParameters 录制参数，以|分隔
     * @param nPixelFormat     像素格式
     * @param nBufferPacket    缓存时间
     * @param players          播放器
     * @param readerFormat     ImageReader格式
     */
    private native int startStreamTransmission(String methodParameters, int nPixelFormat, long nBufferPacket, RdMediaPlayer[] players, int readerFormat);

    /**
     * attachEglContext treats a return of 0 or more as success.
     */
    private native int initializeTransmit(long eglContext);

    /**
     * recycle calls this on the GL thread after resetFeatures.
     */
    native int uninitializeTransmit();

    private native int videoEncodeAndTransmit();

    /**
     * textureIds, textureSizes, matrix and renderer are null when handleVideoMessage has no
     * FaceParams.
     */
    private native int videoTextureEncodeAndTransmit(long timestampNs,
                                                     boolean bIsFrontCamera, int[] textureIds, int[] textureSizes, double timestamp,
                                                     float[] matrix, int orientation, int codeLeft, int codeTop, GL2Renderer renderer, boolean bNeedSnapshot, float zoomRatio);

    /**
     * encodeAudio and encodeAudioMix are the only callers shown.
     */
    private native int nativeAudioBytesEncodeAndTransmit(int offset, byte[] datas, float
            gainL, int s32OneMsSize, int nMsTime);

    private native void setCameraPreviewData(byte[] bytes);

    private native void setCustomData(Bitmap data, byte[] buffer);

    /**
     * 通知录制结果
     */
    private static final int MSG_WHAT_RCVD_APP_RESULT = 1;

    /**
     * 开启直播或点播录制 ，入参为以|分隔的录制参数
     */
    private static final int MSG_WHAT_BEGIN_RUN = 5;

    /**
     * 视频画面编码并且传输
     */
    private static final int MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO1 = 7;

    /**
     * 视频画面编码并且传输
     */
    private static final int MSG_WHAT_ENCODE_AND_TRANSMIT_VIDEO = 4;
    /**
     * 停止录制
     */
    private static final int MSG_WHAT_STOP_RECORD = 6;

    /**
     * 刷新已经上传的时间
     */
    private static final int MSG_WHAT_READ_LIVE_UPLOADED_TIME = 9;

    /**
     * 执行结果:CANCEL
     */
    private static final int STOP_RECORD_CANCEL = 1;

    /**
     * 执行结果:NORMAL
     */
    private static final int STOP_RECORD_NORMAL = 0;


    /**
     * 直播时时间长度
     */
    private native int getRecordUploadedTime();

    /**
     * 录制帧率
     */
    private native int getRecordFps();

    /**
     * 设置音频丢弃时间
     *
     * @param nMSeceondsTime
     */
    public native int setAudioDiscardTime(int nMSeceondsTime);

    /**
     * add video/audio mix stream
     *
     * @param playerObjects array of RdMediaPlayer
     */
    public native void onBind(RdMediaPlayer[] playerObjects);

    /**
     * audio 格式 pcm
     *
     * @param pcm
     */
    public native int audioEncodeAndTransmit(short[] pcm, int nChannels);

    /**
     * continue stream transmission
     *
     * @param playerObjects array of RdMediaPlayer
     */
    public native int continueStreamTransmission(RdMediaPlayer[] playerObjects);

    /**
     * pause stream transmission
     *
     * @param playerObjects array of RdMediaPlayer
     */
    public native int pauseStreamTransmission(RdMediaPlayer[] playerObjects);

    /**
     * stop stream transmission
     *
     * @param playerObjects
     * @return
     */
    private native int stopStreamTransmission(RdMediaPlayer[] playerObjects);

    public native int updateOSD(Bitmap bmp, float srcRatio, float x, float y, float fontSize);

    /**
     * 设置倒计时时间
     *
     * @param nCountdownTime
     * @return
     */
    private native int setCountdownTime(long nCountdownTime);

    /**
     * Set the audio filter to use
     *
     * @param filter Identifies the audio filter to use
     */
    public native int setAudioFilter(int filter);

    /**
     * Set the mix audio factor
     *
     * @param factor
     */
    private native void setMixAudioFactor(double factor);

    /**
     * Enable or disable mixing of pre-recorded audio
     *
     * @param enabled
     */
    public native void enableMixAudio(boolean enabled);

    /**
     * Mute or enable live audio in the output
     *
     * @param mute
     * @return
     */
    public native int setAudioMute(boolean mute);

    /**
     * Set the microphone noise suppression level
     *
     * @param nsLevel
     */
    public native int setAudioNsLevel(int nsLevel);

    private static final String TAG = "Recorder";

    /**
     * Each entry holds a native code, the app result reported to listeners, and a message.
     * getErrorInfo scans the entries in order by native code, and the codes are not contiguous.
     */
    private final static RecorderErrorInfo[] errorTable = {
            new RecorderErrorInfo(2, -8, "\u6253\u5f00\u6587\u4ef6\u6216\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff01"),
            new RecorderErrorInfo(3, -10, "\u63a8\u9001\u76f4\u64ad\u6570\u636e\u5931\u8d25\uff01"),
            new RecorderErrorInfo(4, -11, "\u6253\u5f00\u89c6\u9891\u7f16\u7801\u5668\u5931\u8d25\uff01"),
            new RecorderErrorInfo(5, -12, "\u6253\u5f00\u97f3\u9891\u7f16\u7801\u5668\u5931\u8d25\uff01"),
            new RecorderErrorInfo(6, -13, "\u6253\u5f00\u89c6\u9891\u89e3\u7801\u5668\u5931\u8d25\uff01"),
            new RecorderErrorInfo(7, -14, "\u6253\u5f00\u97f3\u9891\u7f16\u7801\u5668\u5931\u8d25\uff01"),
            new RecorderErrorInfo(8, -15, "\u89c6\u9891\u7f16\u7801\u5931\u8d25\uff01"),
            new RecorderErrorInfo(9, -16, "\u97f3\u9891\u7f16\u7801\u5931\u8d25\uff01"),
            new RecorderErrorInfo(10, -17, "\u89c6\u9891\u89e3\u7801\u5931\u8d25\uff01"),
            new RecorderErrorInfo(11, -18, "\u97f3\u9891\u7f16\u7801\u5931\u8d25\uff01"),
            new RecorderErrorInfo(14, -19, "\u65e0\u6548\u53c2\u6570\uff01"),
            new RecorderErrorInfo(10056, -201, "ImageReader\u989c\u8272\u683c\u5f0f\u4e0d\u5339\u914d!")
    };
}

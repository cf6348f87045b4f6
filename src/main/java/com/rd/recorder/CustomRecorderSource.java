/*
 * Adapts a Recorder for callers that draw video frames themselves in OpenGL and push raw PCM
 * audio. initialize stores the view and size, copies the shared record config into the recorder,
 * switches it to pixel format -1 and binds the EGL context that is current on the calling thread;
 * startRecord then starts a session. While recording, each frame is bracketed by
 * videoEncodeAndTransmitBegin and videoEncodeAndTransmitEnd, and End posts the frame to the
 * recorder's worker thread. recycle queues native teardown on the GL thread and release frees the
 * recorder; both lock on this instance, so the two never overlap.
 */
package com.rd.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;

import com.rd.recorder.api.IRecorderSourceCustom;

class CustomRecorderSource implements IRecorderSourceCustom {

    /**
     * Set to null by release; every method checks for null and then returns false or does nothing.
     */
    private Recorder recorder;
    /**
     * Set by initialize and cleared by recycle, so a second recycle queues no extra teardown.
     */
    private GLSurfaceView surfaceView;
    private int viewWidth;
    private int viewHeight;

    CustomRecorderSource(Context context) {
        // Session id 2 and a null callback handler, so Recorder.notifyResult posts nothing and
        // results reach listeners only through broadcasts.
        recorder = new Recorder(context, 2, null);
    }

    /**
     * Must run on the GL thread, because eglGetCurrentContext only sees the context current on the
     * calling thread. The width and height are stored before applyConfig so it can copy them into
     * the shared config. setImageFormat(-1) must come before attachEglContext, which only binds
     * when the format is -1; below API 18 it throws InvalidParameterException. Returns true
     * whatever the native attach returns.
     */
    @TargetApi(17)
    @Override
    public boolean initialize(GLSurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        viewWidth = width;
        viewHeight = height;
        applyConfig();
        if (recorder != null && surfaceView != null) {
            recorder.setImageFormat(-1);
            recorder.attachEglContext(EGL14.eglGetCurrentContext());
            recorder.setPreviewSize(width, height);
        }
        return true;
    }

    @Override
    public boolean videoEncodeAndTransmitBegin() {
        // Returns false without any native call when not recording.
        return recorder != null && recorder.isRecording() && recorder.beginVideoEncode();
    }

    @Override
    public boolean videoEncodeAndTransmitEnd() {
        // endVideoEncode's result is ignored. onFrame then queues an encode that carries only the
        // timestamp. elapsedRealtimeNanos needs API 17, so on older devices no frame is posted,
        // yet the method still returns true.
        if (recorder != null && recorder.isRecording()) {
            recorder.endVideoEncode();
            if (Build.VERSION.SDK_INT >= 17) {
                recorder.onFrame(SystemClock.elapsedRealtimeNanos(), null);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean audioEncodeAndTransmit(byte[] pcm) {
        // A native result of 0 or more counts as success.
        return recorder != null && recorder.isRecording()
                && recorder.encodeAudio(pcm) >= 0;
    }

    @Override
    public boolean audioMixEncodeAndTransmit(int offset, byte[] datas,
                                             float gainL, int s32OneMsSize, int nMsTime) {
        // Offsets of 0 or below are rejected here before reaching Recorder.encodeAudioMix, which
        // also rejects them.
        return recorder != null && recorder.isRecording()
                && offset > 0
                && recorder.encodeAudioMix(offset, datas, gainL, s32OneMsSize, nMsTime) >= 0;
    }

    /**
     * The video size is written to the shared config before audio, hardware and video params are
     * read back from it and pushed into the native engine.
     */
    private void applyConfig() {
        if (recorder != null) {
            RecorderSettingsHolder.getInstance().getRecordConfig().setVideoSize(viewWidth, viewHeight);
            recorder.setAudioParams(RecorderSettingsHolder.getInstance().getRecordConfig().getAudioParams());
            recorder.setHardwareEnabled(RecorderSettingsHolder.getInstance().getRecordConfig().isEnableHW());
            recorder.setVideoParams(RecorderSettingsHolder.getInstance().getRecordConfig().getVideoParams());

        }
    }

    /**
     * applyConfig runs again so that config changes made since initialize take effect. Both state
     * checks throw code -4; Recorder.startRecording adds a code -1 failure for record types other
     * than 1 or 2. If release already ran, the method returns without any error.
     */
    public void startRecord(int type, String pathName, String titleName, double playbackRate) throws RecorderStateException {
        if (recorder == null)
            return;
        applyConfig();
        recorder.setRecordType(type);
        if (recorder.isStarting()) {
            throw new RecorderStateException(-4, "\u5f55\u5236\u51c6\u5907\u4e2d..");
        } else if (recorder.isRecording()) {
            throw new RecorderStateException(-4, "\u5f55\u5236\u8fdb\u884c\u4e2d..");
        }
        recorder.setOutput(pathName, titleName, playbackRate);
        recorder.startRecording();
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    public boolean requestStop() {
        // Asks for a normal stop, which ends with a stop broadcast. Returns false when a stop is
        // already pending.
        return recorder != null && recorder.requestStop(true);
    }

    @Override
    public void recycle() {
        // Teardown runs through queueEvent so uninitializeTransmit executes on the GL thread that
        // bound the EGL context. If release has already run, the queued task finds recorder null
        // and skips.
        if (surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    synchronized (CustomRecorderSource.this) {
                        if (recorder != null) {
                            recorder.resetFeatures();
                            recorder.uninitializeTransmit();
                        }
                    }
                }
            });
            surfaceView = null;
        }
    }

    void release() {
        synchronized (this) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }
}

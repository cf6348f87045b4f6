/*
 * Stand-in for the Aliyun short-video SDK's recorder (not served by any registry). The camera is a
 * device: the preview reports one frame (or openFailed without the CAMERA permission) and draws
 * nothing. Recording keeps time on the main looper's clock, reports progress, stops at the maximum
 * duration, writes one file per recorded part and joins the parts into the output path on finish.
 */
package com.aliyun.recorder.supply;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.qu.preview.callback.OnAudioCallBack;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AliyunRecorderCreator {
    /** finishRecording with nothing recorded, or less than the minimum duration */
    public static final int ERROR_TOO_SHORT = -20003002;
    /** the output or a part file could not be written */
    public static final int ERROR_WRITE = -20003003;

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new Recorder(context.getApplicationContext());
    }

    static class Part {
        final File file;
        final long duration;

        Part(File file, long duration) {
            this.file = file;
            this.duration = duration;
        }
    }

    static class ClipManager implements AliyunIClipManager {
        final List<Part> parts = new ArrayList<>();
        int minDuration;
        int maxDuration = Integer.MAX_VALUE;

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        @Override
        public synchronized int getDuration() {
            long total = 0;
            for (Part part : parts) {
                total += part.duration;
            }
            return (int) total;
        }

        @Override
        public synchronized void deletePart() {
            if (!parts.isEmpty()) {
                parts.remove(parts.size() - 1).file.delete();
            }
        }

        @Override
        public synchronized void deleteAllPart() {
            while (!parts.isEmpty()) {
                deletePart();
            }
        }
    }

    static class Recorder implements AliyunIRecorder, Runnable {
        private static final long TICK_MS = 100;
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ClipManager clipManager = new ClipManager();
        private final File partDir;
        private SurfaceView displayView;
        private String outputPath;
        private RecordCallback recordCallback;
        private OnFrameCallBack frameCallback;
        private CameraType camera = CameraType.BACK;
        private boolean light;
        private boolean beauty;
        private String musicPath;
        private EffectBean mv;
        private boolean previewing;
        private boolean recording;
        private long partStart;

        Recorder(Context context) {
            this.context = context;
            partDir = new File(context.getCacheDir(), "record_parts");
        }

        @Override
        public void setDisplayView(SurfaceView surfaceView) {
            displayView = surfaceView;
        }

        @Override
        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            recordCallback = callback;
        }

        @Override
        public void setOnFrameCallback(OnFrameCallBack callback) {
            frameCallback = callback;
        }

        @Override
        public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        }

        @Override
        public void setOnAudioCallback(OnAudioCallBack callback) {
        }

        @Override
        public void setOnFaceDetectInfoListener(OnFaceDetectInfoListener listener) {
        }

        @Override
        public void setCamera(CameraType cameraType) {
            camera = cameraType;
        }

        @Override
        public CameraType switchCamera() {
            camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
            return camera;
        }

        @Override
        public void setLight(boolean on) {
            light = on;
        }

        @Override
        public void setBeautyStatus(boolean on) {
            beauty = on;
        }

        @Override
        public void setFocus(float x, float y) {
        }

        @Override
        public void setMusic(String path, long startTime, long duration) {
            musicPath = path;
        }

        @Override
        public void applyMv(EffectBean effect) {
            mv = effect;
        }

        @Override
        public void startPreview() {
            if (previewing) {
                return;
            }
            previewing = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!previewing) {
                        return;
                    }
                    if (context.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(),
                            android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                        previewing = false;
                        if (frameCallback != null) frameCallback.openFailed();
                        return;
                    }
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    info.facing = camera == CameraType.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                            : Camera.CameraInfo.CAMERA_FACING_BACK;
                    int width = displayView == null ? 0 : displayView.getWidth();
                    int height = displayView == null ? 0 : displayView.getHeight();
                    if (frameCallback != null) frameCallback.onFrameBack(new byte[0], width, height, info);
                    if (recordCallback != null) recordCallback.onInitReady();
                }
            });
        }

        @Override
        public void stopPreview() {
            stopRecording();
            previewing = false;
        }

        @Override
        public synchronized void startRecording() {
            if (recording) {
                return;
            }
            recording = true;
            partStart = SystemClock.uptimeMillis();
            handler.postDelayed(this, TICK_MS);
        }

        /** one tick of a running recording */
        @Override
        public void run() {
            long total;
            synchronized (this) {
                if (!recording) {
                    return;
                }
                total = clipManager.getDuration() + SystemClock.uptimeMillis() - partStart;
            }
            if (recordCallback != null) recordCallback.onProgress(total);
            if (total >= clipManager.maxDuration) {
                if (recordCallback != null) recordCallback.onMaxDuration();
                stopRecording();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }

        @Override
        public void stopRecording() {
            long duration;
            File file;
            synchronized (this) {
                if (!recording) {
                    return;
                }
                recording = false;
                handler.removeCallbacks(this);
                duration = Math.min(SystemClock.uptimeMillis() - partStart,
                        clipManager.maxDuration - (long) clipManager.getDuration());
                partDir.mkdirs();
                file = new File(partDir, "part-" + partStart + ".mp4");
                String frames = "camera=" + camera + " light=" + light + " beauty=" + beauty + " duration=" + duration
                        + " music=" + musicPath + " mv=" + (mv == null ? null : mv.getPath()) + "\n";
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(frames.getBytes("UTF-8"));
                } catch (IOException e) {
                    if (recordCallback != null) recordCallback.onError(ERROR_WRITE);
                    return;
                }
                synchronized (clipManager) {
                    clipManager.parts.add(new Part(file, duration));
                }
            }
            if (recordCallback != null) recordCallback.onComplete(true, duration);
        }

        @Override
        public void finishRecording() {
            stopRecording();
            List<Part> parts;
            synchronized (clipManager) {
                parts = new ArrayList<>(clipManager.parts);
            }
            if (parts.isEmpty() || clipManager.getDuration() < clipManager.minDuration) {
                if (recordCallback != null) recordCallback.onError(ERROR_TOO_SHORT);
                return;
            }
            File output = new File(outputPath);
            output.getParentFile().mkdirs();
            byte[] buffer = new byte[8192];
            try (OutputStream out = new FileOutputStream(output)) {
                for (Part part : parts) {
                    try (InputStream in = new FileInputStream(part.file)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } catch (IOException e) {
                if (recordCallback != null) recordCallback.onError(ERROR_WRITE);
                return;
            }
            if (recordCallback != null) recordCallback.onFinish(outputPath);
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clipManager;
        }

        @Override
        public void destroy() {
            stopPreview();
            clipManager.deleteAllPart();
        }
    }
}

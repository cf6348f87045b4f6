/*
 * Renders one capture offscreen on a dedicated Looper thread and hands the resulting bitmap to a
 * listener. start blocks until any earlier run has ended, starts the thread, waits for its
 * handler, then queues the size and path config (0) and the capture (2); one looper runs them in
 * order, so the capture surface exists before drawing. After drawing, handleCapture queues release
 * (1) and quit (5), and when the loop ends run resets the flags and wakes any caller waiting in
 * start. The lock guards running, prepared and handler across both threads.
 */
package com.rd.recorder;

import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.gles.egl.EglHelper;
import com.gles.egl.OffscreenCapture;

import java.io.IOException;
import java.lang.ref.WeakReference;

class ScreenShotThread implements Runnable {

    public ScreenShotThread(BitmapListener listener) {
        this.listener = listener;
    }

    private OffscreenCapture capturer;
    private BitmapListener listener;
    private EglHelper eglHelper;
    private boolean prepared;
    private boolean running;
    private int quality;
    private String filePath;
    private Object lock = new Object();

    /**
     * The EGL helper is built on the calling thread from the shared context only when none exists;
     * releaseResources clears it after a run, so the next run builds a new one.
     */
    public void start(EGLContext eglContext, int width, int height, String page, int quality, FaceParams params) {
        synchronized (lock) {
            // wait releases the lock, letting the shot thread finish and notify.
            while (running) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (eglHelper == null) {
            eglHelper = new EglHelper(eglContext, 0);
        }
        startThread(new TexturePreviewConfig(width, height, page, quality));
        capture(params);
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getQuality() {
        return this.quality;
    }

    private class TexturePreviewConfig {
        int height;
        int quality;
        String filePath;

        public TexturePreviewConfig(int width, int height, String filepath, int quality) {
            this.width = width;
            this.height = height;
            this.filePath = filepath;
            this.quality = quality;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("TexturePreviewConfig [mWidth=");
            builder.append(width);
            builder.append(", mHeight=");
            builder.append(height);
            builder.append(", mfilepath=");
            builder.append(filePath);
            builder.append("]");
            return builder.toString();
        }

        int width;
    }

    public interface BitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * volatile because the shot thread sets it and callers read it; it is null before the thread
     * is ready and after its loop ends.
     */
    private volatile PreviewHandler handler;

    private static class PreviewHandler extends Handler {
        /**
         * A weak reference lets the outer object be collected while messages are queued; messages
         * arriving after that are logged and dropped.
         */
        private WeakReference<ScreenShotThread> ref;

        public PreviewHandler(ScreenShotThread sthread) {
            ref = new WeakReference<>(sthread);
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj;
            int what = msg.what;
            obj = msg.obj;
            ScreenShotThread thread = ref.get();
            if (thread == null) {
                Log.w("EglShotView", "PreviewerHandler.handleMessage: Previewer is null");
                return;
            }
            switch (what) {
                case 0:
                    thread.applyConfig((TexturePreviewConfig) obj);
                    break;
                case 1:
                    thread.releaseOnMessage();
                    break;
                case 2:
                    thread.handleCapture((FaceParams) obj);
                    break;
                case 5:
                    Looper.myLooper().quit();
                    break;
                default:
                    // Any other code throws on the shot thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    public void startThread(TexturePreviewConfig config) {
        synchronized (lock) {
            // Returning here sends no config; start avoids this path by waiting for running to
            // clear first.
            if (running) {
                Log.w("EglShotView", "Previewer thread already running");
                return;
            }
            running = true;
            new Thread(this, "ScreenShot").start();
            // Blocks until run has created the handler, so the sendMessage below has a target.
            while (!prepared) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        handler.sendMessage(handler.obtainMessage(0, config));
    }

    public void quit2() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1));
            handler.sendMessage(handler.obtainMessage(5));
        }
    }

    public void capture(FaceParams params) {
        synchronized (lock) {
            // Drops the request without notice when the shot thread is not ready.
            if (!prepared) {
                return;
            }
        }
        handler.sendMessage(handler.obtainMessage(2, 0, 0, params));
    }

    @Override
    public void run() {
        // The looper has to exist before the handler is built on this thread.
        Looper.prepare();
        synchronized (lock) {
            handler = new PreviewHandler(this);
            prepared = true;
            lock.notifyAll();
        }
        // Processes messages here until message 5 quits the looper.
        Looper.loop();
        synchronized (lock) {
            running = false;
            prepared = false;
            handler = null;
            lock.notifyAll();
            return;
        }
    }


    private void applyConfig(TexturePreviewConfig config) {
        filePath = config.filePath;
        quality = config.quality;
        createCapturer(config.width, config.height);
    }

    private void handleCapture(FaceParams params) {
        // Without a callback nothing is drawn or delivered, but the thread still releases and
        // quits.
        if (params.callback != null) {
            params.callback.onCapture(params);
            notifyBitmap();
        }
        quit2();
    }

    private void releaseOnMessage() {
        releaseResources();
    }

    private void notifyBitmap() {
        try {
            Bitmap bitmap = capturer.captureBitmap();
            if (listener != null) {
                listener.onBitmap(bitmap);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onBitmap(null);
            }
        }
    }

    private void createCapturer(int width, int height) {
        capturer = new OffscreenCapture(eglHelper, width, height);
        // Called from the config message on the shot thread, before any capture uses it.
        capturer.prepare();
    }

    private void releaseResources() {
        if (capturer != null) {
            capturer.release();
            capturer = null;
        }
        if (eglHelper != null) {
            eglHelper.release();
            eglHelper = null;
        }
    }
}

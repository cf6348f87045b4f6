/*
 * Owns a HandlerThread whose EGL context is bound to an offscreen pbuffer surface, so that posted
 * work runs with GL current. start creates the thread and blocks until MsgInit has run initEgl.
 * resize swaps the pbuffer for one of the new size. stop has the thread itself release EGL, clear
 * its queue and quit. state is Reset until EGL init succeeds and Inited after it, and resize and
 * stop touch EGL only when Inited. post, postAtFront and cancel snapshot the handler and do
 * nothing while no thread runs.
 */
package com.aliyun.preview.render;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.aliyun.svideo.sdk.internal.common.egl.EglHelper;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLSurface;

public class RenderThread {
    /**
     * Size of the current pbuffer: 1x1 until a resize with a different size arrives.
     */
    private int width = 1;
    private int height = 1;

    private EglHelper eglHelper;
    private EGLSurface eglSurface;
    private volatile HandlerThread thread = null;
    private volatile Handler handler = null;
    /**
     * Released by the MsgInit handler so that start can return; resizeLatch is released after a
     * resize is applied.
     */
    private CountDownLatch initLatch = null;
    private CountDownLatch resizeLatch = null;
    private volatile short state = 0;
    /**
     * Written on the handler thread before initLatch is released and read by start afterwards; 0
     * means success.
     */
    private volatile int initResult = 0;

    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // On EGL failure everything is released and state stays Reset, but the latch is
                // still released, so start returns the error instead of hanging.
                case MsgInit:
                    if (state == Reset) {
                        // 初始化opengl的conntext环境 并且保存在成员变量上
                        initResult = initEgl();
                        if (initResult == 0) {
                            state = Inited;
                        } else {
                            releaseEgl();
                        }
                        initLatch.countDown();
                    }
                    break;
                // Clears pending callbacks so queued draws cannot run after EGL is gone. The
                // fields are nulled under the lock that start and resize hold.
                case MsgStop:
                    if (state == Inited) {
                        releaseEgl(); // 释放EGL环境
                        state = Reset;
                    }
                    //移除所有Callback和Messages
                    handler.removeCallbacksAndMessages(null);
                    synchronized (RenderThread.this) {
                        thread.quit(); // 停止线程
                        thread = null;
                        handler = null;
                    }
                    break;
                case MsgResize:
                    // Ignored before EGL is ready; resizeLatch is counted down only when the
                    // resize is applied.
                    if (state == Inited) {
                        resizeSurface(message.arg1, message.arg2);
                        resizeLatch.countDown();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public RenderThread() {

    }

    //尺寸变化时更换surface
    private int resizeSurface(int newWidth, int newHeight) {
        if (width != newWidth || height != newHeight) {
            EGLSurface newSurface = eglHelper.createPbufferSurface(newWidth, newHeight);
            eglHelper.makeCurrent(newSurface);
            eglHelper.releaseSurface(eglSurface);
            eglSurface = newSurface;
            width = newWidth;
            height = newHeight;
        }
        return 0;
    }

    /**
     * 初始化EGL环境并创建离屏surface
     */
    private int initEgl() {
        eglHelper = new EglHelper(null, 0);
        eglSurface = eglHelper.createPbufferSurface(width, height);
        // On failure initResult becomes -500014, and the MsgInit handler then calls releaseEgl.
        if (eglSurface == EGL11.EGL_NO_SURFACE) {
            Log.e("AliYunLog", "Create pixelBufferSurface failed!");
            return -500014;
        }
        // 将上下文绑定到该surface
        eglHelper.makeCurrent(eglSurface);
        return 0;
    }

    private int releaseEgl() {
        if (eglSurface != null) {
            eglHelper.releaseSurface(eglSurface);//surface对应的缓存清除
            eglSurface = null;
        }
        eglHelper.release();
        return 0;
    }

    /**
     * Holds the lock while waiting; the MsgInit handler does not take it, so the wait ends. An
     * interrupt does not abort the wait: it is remembered and re-raised afterwards.
     */
    public int start() {
        synchronized (this) {
            thread = new HandlerThread("CameraRenderThread");
            // 启动线程,必须要启动这个线程才会调用
            thread.start();
            handler = new MessageHandler(thread.getLooper());
            initLatch = new CountDownLatch(1);
            handler.obtainMessage(MsgInit).sendToTarget();
            boolean interrupted = false;
            while (true) {
                try {
                    initLatch.await();
                    break;
                } catch (InterruptedException exception) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return initResult;
    }

    /**
     * Does nothing before start or after stop, and returns without waiting for the resize.
     */
    public void resize(int width, int height) {
        synchronized (this) {
            if (handler != null) {
                resizeLatch = new CountDownLatch(1);
                handler.obtainMessage(MsgResize, width, height).sendToTarget();
            }
        }
    }

    public void post(Runnable runnable) {
        // Local copy, because MsgStop can null the field on the handler thread between the check
        // and the call.
        Handler localHandler = handler;
        if (localHandler != null) {
            localHandler.post(runnable);
        }
    }

    /**
     * Asynchronous: it returns before EGL is released and the thread has quit.
     */
    public int stop() {
        if (handler != null) {
            handler.obtainMessage(MsgStop).sendToTarget();
        }
        return 0;
    }

    /**
     * Runs ahead of everything already queued, including pending frames.
     */
    public void postAtFront(Runnable runnable) {
        Handler localHandler = handler;
        if (localHandler != null) {
            localHandler.postAtFrontOfQueue(runnable);
        }
    }

    public void cancel(Runnable runnable) {
        Handler localHandler = handler;
        if (localHandler != null) {
            localHandler.removeCallbacks(runnable);
        }
    }

    private static final short Reset = 0;
    private static final short Inited = 1;

    private static final int MsgInit = 1;
    private static final int MsgStop = 2;
    private static final int MsgResize = 3;
}

/*
 * Drives a GL view through a small state machine held in `state`, which only onDrawFrame advances
 * on the GL thread. Surface callbacks and the size, aspect-ratio and layout setters move it back
 * to the recreate state and switch the view to continuous rendering. The next frame then computes
 * the viewport, initializes the native renderer and enters the render state, where the view drops
 * to on-demand drawing. Native code calls back through the static postEventFromNative with a weak
 * reference to ask for textures or frames, to report termination or reset, or to send info, which
 * a Handler forwards to the InfoListener on its looper thread. The viewport object is also the
 * lock that guards state, size and layout between these threads.
 */
package com.rd.xpk.editor;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rd.vecore.graphics.Canvas;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.utils.Logger;
import com.rd.xpk.view.GL2ViewBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频、特效渲染器 <br>
 * 使用GLThread和事件驱动
 */
public final class SurfaceRenderer implements GL2ViewBase.RendererCallbacks {
    /**
     * Info codes passed as the info argument of InfoListener.onInfo; FIRST_FRAME is posted once
     * after the first native frame, and again only after resetFirstFrameSent.
     */
    public static final int RENDERER_INFO_FPS = 1;
    public static final int RENDERER_INFO_FIRST_FRAME = 2;

    /**
     * The states are compared by number (state > STATE_BACKGROUND, state > STATE_RECREATE), so
     * their order decides which transitions happen; 0 means no surface yet and onDrawFrame does
     * nothing for it.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_RECREATE = 2;
    private static final int STATE_BACKGROUND = 3;
    private static final int STATE_RESET = 4;
    private static final int STATE_RENDER = 5;

    /**
     * Textures created when native code asks for them; they are released and the list nulled on
     * surface destruction or prepareTextures.
     */
    private ArrayList<ExSurfaceTexture> textures;
    /**
     * Region of the surface that frames are drawn into; also the monitor that guards state, size,
     * aspect ratio and layout mode.
     */
    private final Rect viewport = new Rect();
    private int state = 0;
    /**
     * Set to -1 on surface creation and by resetSize, so the next onSurfaceChanged always counts
     * as a change.
     */
    private int width = 0;
    private int height = 0;
    private float aspectRatio = 0.0f; // 输出宽高比
    /**
     * 1 and 2 pick the two M clip calculations in onDrawFrame; any other value fills the whole
     * surface.
     */
    private int layoutMode = 1;
    /**
     * 背景色
     */
    private int backgroundColor = Color.BLACK;
    private StateListener stateListener;
    private RendererHandler handler;
    private InfoListener infoListener;
    private boolean firstFrameSent;
    /**
     * 背景改变，下个状态为绘制帧时，通知SDK改变背景
     */
    private boolean backgroundPending;
    /**
     * Never assigned in this Java code; zero is read as "no native peer", which makes native calls
     * and most native events be skipped.
     */
    private long m_lNativeContext;
    private GL2ViewBase view;
    /**
     * 渲染的最大宽高
     */
    private int maxSize;

    /**
     * 渲染器
     *
     * @param v GLSurfaceView
     */
    public SurfaceRenderer(GL2ViewBase v) {
        // The core must already be initialized; setupHandler registers the weak reference with
        // native code before setMaxWH(0) sets the default size limit.
        if (v == null)
            throw new NullPointerException("GL2View is null");
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("RDVECore not initialized!");
        }
        view = v;
        setupHandler();
        setMaxWH(0);
    }

    /**
     * Nulling the list lets createTexture start a fresh one for the next editor.
     */
    private void releaseTextures() {
        if (textures != null) {
            for (ExSurfaceTexture et : textures) {
                et.release();
            }
            textures.clear();
            textures = null;
        }
    }

    /**
     * Drops the textures of an earlier editor; the core asks for new ones as it needs them.
     */
    void prepareTextures() {
        releaseTextures();
    }

    /**
     * Scales each 0-255 ARGB channel to 0..1, e.g. Color.BLACK gives (0, 0, 0, 1); both colour and
     * depth buffers are cleared.
     */
    private static void clearBackground(int color) {
        GLES20.glColorMask(true, true, true, true);
        GLES20.glClearColor(Color.red(color) / 255f,
                Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Type 1 is the viewport setup that listeners see, 2 is the background pass, 0 and 3 come from
     * other paths; sizes are limited before the native call.
     */
    private void initRenderer(int type, int wh, int height0) {
        int w, h;
        // When the longer side exceeds maxSize it becomes maxSize and the other side keeps the
        // ratio, rounded to even by "+ 1 & -2"; e.g. 1920x1080 with maxSize 960 gives w 960, h
        // (540 + 1) & -2 = 540.
        if (wh > 0 && height0 > 0 && Math.max(wh, height0) > maxSize) {
            float ar = (float) wh / height0;
            if (ar == 1.0f) {// 限定最大宽高
                // A square keeps the area of the 16:9 case: with maxSize 960, w0 = 540 and
                // sqrt(960 * 540) = 720, so w = h = 720.
                int w0 = (int) (maxSize / 1.7777778f + 1) & -2;
                int maxSize0 = (int) Math.pow(maxSize * w0, 0.5) + 1 & -2;
                w = h = maxSize0;
            } else if (wh >= height0) { // wh>height,宽固定
                w = maxSize;
                h = (int) (w * (float) height0 / wh) + 1 & -2;
            } else {
                h = maxSize;
                w = (int) (h * (float) wh / height0) + 1 & -2;
            }
        } else {
            w = wh;
            h = height0;
        }

        // Listener callbacks bracket only the viewport setup (type 1), not background or other
        // passes.
        if (type == 1 && stateListener != null)
            stateListener.onInitializing(this, w, h);
        native_initRenderer(type, w, h);
        if (type == 1 && stateListener != null)
            stateListener.onInitialized(this);
    }

    /**
     * 在native层面初始化
     */
    private native void native_initRenderer(int type, int width, int height);

    private native void native_release();

    private void setupHandler() {
        // Uses the calling thread's looper if it has one, else the main looper; info messages are
        // delivered on that thread.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new RendererHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                handler = new RendererHandler(this, looper);
            } else {
                handler = null;
            }
        }
        // Native code gets only a weak reference, so it does not keep this renderer alive.
        native_setup(new WeakReference<>(this));
    }

    private native void native_setup(Object renderer_weak);

    private void requestRender() {
        view.requestRender();
    }

    /**
     * Class-level native setup, in the order Canvas, renderer, then texture.
     */
    protected static void initializeNative() {
        Canvas.nativeInit();
        native_init();
        ExSurfaceTexture.native_init();
    }

    private static native void native_init();

    private native void native_finalize();

    private native void native_viewDestroyed();

    private native void native_renderFrame();

    private native void native_reset();

    private void applyBackground() {
        clearBackground(backgroundColor);
    }

    /**
     * 由native层回调的事件
     */
    private static Object postEventFromNative(Object wr, int what, int arg1,
                                              int arg2, Object obj) {
        // Entry point for native events; texture requests are served before the native-context
        // check, all other events are dropped once that context is zero, and only texture requests
        // return a value.
        SurfaceRenderer renderer = (SurfaceRenderer) ((WeakReference) wr)
                .get();
        if (renderer == null) {
            return null;
        }

        if (what == MsgType.MSG_INIT_TEXTURE) {
            return renderer.createTexture(arg1);
        }

        if (renderer.m_lNativeContext == 0) {
            Logger.w("Renderer",
                    "Surface renderer went away with unhandled events");
            return null;
        }

        switch (what) {
            case MsgType.MSG_RENDER_FRAME:
                // Frames are requested only in the render state; in the other states continuous
                // mode already keeps frames coming.
                if (renderer.state == STATE_RENDER)
                    renderer.requestRender();
                break;
            case MsgType.MSG_TERMINATION:
                synchronized (renderer.viewport) {
                    // In reset or render state, drop to background so the next frame runs the
                    // background pass; in earlier states remember it, and the recreate step runs
                    // it after setup.
                    if (renderer.state > STATE_BACKGROUND) {
                        renderer.state = STATE_BACKGROUND;
                        renderer.view.setRenderMode(GL2ViewBase.RENDERMODE_CONTINUOUSLY);
                    } else {
                        renderer.backgroundPending = true;
                    }
                }
                break;
            case MsgType.MSG_RESET:
                synchronized (renderer.viewport) {
                    // 重置
                    if (renderer.state > STATE_RESET) {
                        renderer.state = STATE_RESET;
                    }
                    renderer.view.setRenderMode(GL2ViewBase.RENDERMODE_CONTINUOUSLY);
                }
                break;
            case MsgType.MSG_DY_KEYFRAME_POINT_DRAW:
                // Runs on the GL thread, with the native arguments as width and height, so the
                // maxSize limit applies to them.
                renderer.view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.initRenderer(3, arg1, arg2);
                    }
                });
                break;
            case MsgType.MSG_INFO:
                if (renderer.handler != null) {
                    // Re-posted so InfoListener runs on the handler's looper thread and not on the
                    // thread native code calls from.
                    Message m = renderer.handler.obtainMessage(MsgType.MSG_INFO,
                            arg1, arg2);
                    m.sendToTarget();
                }
                break;
            default:
                Logger.e("Renderer", "Unknown message type " + what);
                break;
        }

        return null;
    }

    /**
     * Keeps each texture so releaseTextures can free it later; the list is created lazily.
     */
    private TextureHandle createTexture(int type) {
        ExSurfaceTexture t = new ExSurfaceTexture(type);
        if (textures == null) {
            textures = new ArrayList<>();
        }
        textures.add(t);
        return t;
    }

    private void requestResize() {
        // States 3 to 5 fall back to recreate, and a pending background pass survives as
        // backgroundPending; states 0 to 2 stay, e.g. state 1 still does full setup first. Callers
        // hold the viewport lock.
        if (state > STATE_RECREATE) {
            if (state == STATE_BACKGROUND) {
                backgroundPending = true;
            }
            state = STATE_RECREATE;
        }
        if (view == null) {
            throw new IllegalStateException("GL2View is null.");
        } else {
            // Continuous mode makes the GL thread draw soon, so onDrawFrame sees the new state.
            view.setRenderMode(GL2ViewBase.RENDERMODE_CONTINUOUSLY);
        }
    }

    void resetFirstFrameSent() {
        this.firstFrameSent = false;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Native finalize runs only while a native peer exists; pending messages are removed
            // so none reach a dead renderer.
            if (m_lNativeContext != 0) {
                native_finalize();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            view = null;
            infoListener = null;
        } finally {
            super.finalize();
        }
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * 绘制背景、渲染帧
     */
    @Override
    public void onDrawFrame(GL10 Gl) {
        // Runs on the GL thread; the background is cleared on every frame before any state work,
        // even when nothing else is drawn.
        applyBackground();
        synchronized (viewport) {
            switch (state) {
                case STATE_INITIALIZED:
                    // Moves on to recreate first, then does the base setup with zero size and
                    // pushes the background colour in the same form that setBackgrondColor queues.
                    state = STATE_RECREATE;
                    initRenderer(0, 0, 0);
                    native_initRenderer(3, 3, backgroundColor);
                    break;
                case STATE_RECREATE:
                    // Waits until onSurfaceChanged has given a real size and the aspect ratio is
                    // positive (NaN fails too); the state stays recreate and continuous mode
                    // retries.
                    if (width == 0 || height == 0 || !(aspectRatio > 0.0f))
                        break;
                    switch (layoutMode) { // 计算区域
                        case 1:
                            M.getClipSrcRect(width, height,
                                    aspectRatio, viewport);
                            break;
                        case 2:
                            M.getClipDstRect(aspectRatio, width,
                                    height, viewport);
                            break;
                        default:
                            viewport.set(0, 0, width, height);
                    }
                    GLES20.glViewport(viewport.left, viewport.top,
                            viewport.width(), viewport.height());

                    initRenderer(1, viewport.width(), viewport.height());
                    // 让DrawFrame有一次调用置背景
                    if (backgroundPending) {
                        initRenderer(2, viewport.width(), viewport.height());
                        backgroundPending = false;
                    }
                    // 可渲染画面
                    state = STATE_RENDER;
                    // Continuous once more so the very next frame reaches the render state, which
                    // switches to drawing only when dirty.
                    view.setRenderMode(GL2ViewBase.RENDERMODE_CONTINUOUSLY);
                    break;
                case STATE_BACKGROUND:
                    initRenderer(2, viewport.width(), viewport.height());
                    backgroundPending = false;
                    state = STATE_RENDER;
                    view.setRenderMode(GL2ViewBase.RENDERMODE_WHEN_DIRTY);
                    break;
                case STATE_RESET:
                    native_reset();
                    state = STATE_RENDER;
                    break;
                case STATE_RENDER:
                    // The viewport is applied again before each native frame.
                    GLES20.glViewport(viewport.left, viewport.top,
                            viewport.width(), viewport.height());
                    view.setRenderMode(GL2ViewBase.RENDERMODE_WHEN_DIRTY);

                    // A listener returning true skips the native frame, onDrawFrameEnd and the
                    // first-frame notice.
                    if (stateListener == null
                            || !stateListener.onDrawFrameBegin(this)) {
                        native_renderFrame();
                        if (stateListener != null)
                            stateListener.onDrawFrameEnd(this);
                        // handler is read into a local, since release may null it on another
                        // thread; the notice goes out at most once until resetFirstFrameSent.
                        RendererHandler h = handler;
                        if (!firstFrameSent && h != null) {
                            firstFrameSent = true;
                            Message m = h.obtainMessage(
                                    MsgType.MSG_INFO, RENDERER_INFO_FIRST_FRAME, 0);
                            m.sendToTarget();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 视图宽高改变
     *
     * @param width  View宽度
     * @param height View高度
     */
    @Override
    public void onSurfaceChanged(GL10 Gl, int width, int height) {
        synchronized (viewport) {
            // Only a real change in size triggers a resize; the same size again does nothing.
            if (this.width != width || this.height != height) {
                this.width = width;
                this.height = height;
                requestResize();
            }
        }
    }

    /**
     * 创建View时，进入初始化状态
     */
    @Override
    public void onSurfaceCreated(GL10 Gl, EGLConfig config) {
        // A new GL context needs full setup; the -1 size makes the following onSurfaceChanged
        // always count as a change.
        state = STATE_INITIALIZED;
        view.setRenderMode(GL2ViewBase.RENDERMODE_CONTINUOUSLY);
        width = height = -1;
    }

    @Override
    public void onSurfaceDestroyed(GL10 Gl) {
        // Textures are freed before native code is told the view is gone, then the listener is
        // told.
        releaseTextures();
        native_viewDestroyed();
        if (stateListener != null)
            stateListener.onDestroyed(this);
    }

    public void release() {
        // Messages are removed so no info callbacks arrive after release.
        if (m_lNativeContext != 0) {
            native_release();
        }
        if (handler != null) {
            // 移除所有消息
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void resetSize() {
        // Makes the next onSurfaceChanged count as a change even if the size is the same.
        width = height = -1;
    }

    /**
     * 设置宽高比
     */
    public void setAspectRatio(float aspectRatio) {
        synchronized (viewport) {
            if (this.aspectRatio != aspectRatio) {
                this.aspectRatio = aspectRatio;
                requestResize();
            }
        }
    }

    public void setBackgrondColor(int color) {
        // The field is used at once by the next frame's clear; the native update is queued so it
        // runs on the GL thread.
        backgroundColor = color;
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                native_initRenderer(3, 3, backgroundColor);
            }
        });
    }

    public void setLayoutMode(int layoutMode) {
        synchronized (viewport) {
            if (this.layoutMode != layoutMode) {
                this.layoutMode = layoutMode;
                requestResize();
            }
        }
    }

    /**
     * 限定图片大小
     *
     * @param maxWH 最大宽高,建议为0
     */
    public SurfaceRenderer setMaxWH(int maxWH) {
        // The base limit is 960 when the screen is wider than 720 px on API 21 or later, else 640.
        // The result is the larger of maxWH and that base, capped at the screen's longer side: on
        // 1080x1920, 0 gives 960 and 4000 gives 1920.
        maxSize = Resources.getSystem().getDisplayMetrics().widthPixels > 720
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 960
                : 640;
        maxSize = Math.min(Math.max(
                Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels), Math
                .max(maxWH, maxSize));
        return this;
    }

    public SurfaceRenderer setOnInfoListener(InfoListener l) {
        infoListener = l;
        return this;
    }

    public void setStateListener(StateListener sl) {
        this.stateListener = sl;
    }

    /**
     * Event codes that postEventFromNative switches on.
     */
    private static class MsgType {
        static final int MSG_RENDER_FRAME = 1;
        static final int MSG_TERMINATION = 3;
        static final int MSG_RESET = 4;
        static final int MSG_DY_KEYFRAME_POINT_DRAW = 5;
        /**
         * 反馈信息,由应用层回调
         */
        static final int MSG_INFO = 6;
        static final int MSG_INIT_TEXTURE = 2;
    }

    private static class RendererHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the renderer alive.
         */
        private WeakReference<SurfaceRenderer> rendererRef;

        public RendererHandler(SurfaceRenderer renderer, Looper looper) {
            super(looper);
            rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage(Message m) {
            if (rendererRef == null || rendererRef.get() == null) {
                Logger.w("Renderer",
                        "Renderer went away with unhandled events");
                return;
            }
            SurfaceRenderer renderer = rendererRef.get();
            // Only MSG_INFO is handled here; other codes are ignored.
            switch (m.what) {
                case MsgType.MSG_INFO:
                    if (renderer.infoListener != null)
                        renderer.infoListener.onInfo(renderer, m.arg1, m.arg2,
                                null);
                    break;
            }
        }
    }

    /**
     * onInitializing and onInitialized wrap only the viewport setup in onDrawFrame; the frame
     * callbacks run on the GL thread for each frame drawn in render state.
     */
    public interface StateListener {
        /**
         * 渲染初始化
         */
        public void onInitializing(SurfaceRenderer renderer, int width,
                                   int height);

        public void onInitialized(SurfaceRenderer renderer);

        /**
         * 绘制帧开始，若返回true，中断默认渲染程序
         */
        public boolean onDrawFrameBegin(SurfaceRenderer renderer);

        public void onDrawFrameEnd(SurfaceRenderer renderer);

        public void onDestroyed(SurfaceRenderer renderer);
    }

    /**
     * Called on the handler's looper thread; obj is always null from this renderer.
     */
    public interface InfoListener {
        /**
         * 异步反馈信息
         */
        public void onInfo(SurfaceRenderer renderer, int info, int extra,
                           Object obj);
    }
}

/*
 * Stand-in for the video engine's OpenGL ES view (com.rd.xpk.view.GL2ViewBase). There is no GL
 * device under the host, so this plain SurfaceView keeps the GLSurfaceView-style contract without
 * a GL thread: the surface callbacks, render requests and queued events reach the renderer on
 * the view's own thread, with null GL handles. Nothing under the host creates a surface, so the
 * view holds one while it is attached to a window.
 */
package com.rd.xpk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2ViewBase extends SurfaceView implements SurfaceHolder.Callback {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public interface RendererCallbacks {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    private RendererCallbacks renderer;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean surfaceReady;
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            if (renderer != null && surfaceReady) {
                renderer.onDrawFrame(null);
            }
        }
    };

    /**
     * Playback mode handed to the core when it prepares: 0, rendering through this view.
     */
    public static int getPlaybackMode() {
        return 0;
    }

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        initRenderer(false, 0, 0);
    }

    protected void initRenderer(boolean translucent, int depth, int stencil) {
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(boolean translucent, int depth, int stencil) {
    }

    public void setRenderer(RendererCallbacks renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void requestRender() {
        removeCallbacks(drawFrame);
        post(drawFrame);
    }

    public void queueEvent(Runnable r) {
        post(r);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surfaceReady) {
            surfaceCreated(getHolder());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (surfaceReady) {
            surfaceChanged(getHolder(), 0, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (surfaceReady) {
            surfaceDestroyed(getHolder());
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (renderer != null) {
            renderer.onSurfaceCreated(null, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderer != null) {
            renderer.onSurfaceChanged(null, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (renderer != null) {
            renderer.onSurfaceDestroyed(null);
        }
    }
}

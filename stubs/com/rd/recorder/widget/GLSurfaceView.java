/*
 * Stand-in for the recorder's OpenGL ES camera view (com.rd.recorder.widget.GLSurfaceView). There
 * is no GL device under the host, so this plain SurfaceView keeps the renderer contract without a
 * GL thread: surface callbacks and render requests reach the renderer with null GL handles.
 */
package com.rd.recorder.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    private Renderer renderer;
    private int textureId;
    private boolean surfaceReady;

    public GLSurfaceView(Context context, boolean translucent) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * 摄像头画面所在的纹理
     */
    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void requestRender() {
        post(new Runnable() {
            @Override
            public void run() {
                if (renderer != null && surfaceReady) {
                    renderer.onDrawFrame(null);
                }
            }
        });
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

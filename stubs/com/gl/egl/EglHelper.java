/*
 * Stand-in for the EGL helper library (com.gl.egl) that the camera previewer renders through.
 * There is no EGL display under the host: surfaces are plain handles from EGL14's no-surface
 * constant, and making current or swapping does nothing.
 */
package com.gl.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

public class EglHelper {

    public EGLSurface createWindowSurface(Object surface) {
        return EGL14.EGL_NO_SURFACE;
    }

    public EGLSurface createPbufferSurface(int width, int height) {
        return EGL14.EGL_NO_SURFACE;
    }

    public void makeCurrent(EGLSurface surface) {
    }

    public void swapBuffers(EGLSurface surface) {
    }

    public void destroySurface(EGLSurface surface) {
    }

    public void release() {
    }
}

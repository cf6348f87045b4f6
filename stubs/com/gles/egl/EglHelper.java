/*
 * Stand-in for the shared-context EGL helper (com.gles.egl) used by the screenshot thread. There
 * is no EGL display under the host; the helper only keeps the context it was given.
 */
package com.gles.egl;

import android.opengl.EGLContext;

public class EglHelper {
    private final EGLContext sharedContext;

    public EglHelper(EGLContext sharedContext, int flags) {
        this.sharedContext = sharedContext;
    }

    public void release() {
    }
}

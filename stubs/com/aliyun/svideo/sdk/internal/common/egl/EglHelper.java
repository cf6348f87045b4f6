/*
 * Stand-in for the Aliyun short-video SDK's EglHelper (not served by any registry): a renderer, so
 * it hands out plain off-screen surfaces and binds nothing.
 */
package com.aliyun.svideo.sdk.internal.common.egl;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHelper {
    private EGLSurface current;

    public EglHelper(EGLContext sharedContext, int flags) {
    }

    public EGLSurface createPbufferSurface(int width, int height) {
        return new EGLSurface() {
        };
    }

    public void makeCurrent(EGLSurface surface) {
        current = surface;
    }

    public void releaseSurface(EGLSurface surface) {
        if (current == surface) {
            current = null;
        }
    }

    public void release() {
        current = null;
    }
}

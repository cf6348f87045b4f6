/*
 * Wraps a SurfaceTexture bound to a GL texture name for native code. Native code drives it through
 * postEventFromNative using numeric codes: wait for and latch a frame, get the output Surface,
 * release that Surface, release everything, resize the buffer, or get the SurfaceTexture.
 * onFrameAvailable sets a flag under frameLock, and waitForFrame consumes it, calls updateTexImage
 * and pushes the transform matrix to native code. The constructor posts one transparent frame
 * through a temporary Surface and latches it.
 */
package com.rd.xpk.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;

import com.rd.xpk.editor.utils.Logger;

import java.lang.ref.WeakReference;

final class ExSurfaceTexture implements
        SurfaceTexture.OnFrameAvailableListener, TextureHandle {

	private SurfaceTexture surfaceTexture;
    private Surface outputSurface;
	private final Object frameLock = new Object();
	private boolean frameAvailable;
	private float[] transformMatrix;
	private int bufferWidth;
	private int bufferHeight;
	private SurfaceTexture.OnFrameAvailableListener frameListener;
	
	public static final String TAG = "ExSurfaceTexture";

	/**
	 * Not assigned by any Java code here; release calls native_release only when it is nonzero.
	 */
	private long m_lNativeContext;

    static native void native_init();

	public ExSurfaceTexture(int textureName) {
		super();
		setupNative();

		transformMatrix = new float[16];
		for (int i = 0; i < transformMatrix.length; i++) {
			transformMatrix[i] = 1;
		}
		surfaceTexture = new SurfaceTexture(textureName);
		surfaceTexture.setOnFrameAvailableListener(this);

		// The buffer starts at 1x1; event 5 from native code can resize it later.
		setBufferSize(1, 1);
		Surface dummySurface = new Surface(surfaceTexture);
		
		Canvas canvas;
		// Uses a hardware canvas on API 23 and later and a software canvas before that.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			canvas = dummySurface.lockHardwareCanvas();
		} else {
			canvas = dummySurface.lockCanvas(null);
		}
		canvas.drawColor(Color.TRANSPARENT);
		dummySurface.unlockCanvasAndPost(canvas);
		dummySurface.release();
		surfaceTexture.updateTexImage();
	}

	private void setupNative() {
		// Native code holds only a weak reference, so postEventFromNative returns null once this
		// object is collected.
		native_setup(new WeakReference<ExSurfaceTexture>(this));
	}

	private native void native_setup(Object org);

	private native void native_finalize();

	private native void native_release();

	private native void native_setTransformMatrix(float[] matrix);

	private void setBufferSize(int width, int height) {
		if (bufferWidth != width || bufferHeight != height) {
			surfaceTexture.setDefaultBufferSize(width, height);
			bufferWidth = width;
			bufferHeight = height;
		}
	}

	@SuppressWarnings("rawtypes")
	private static Object postEventFromNative(Object textureRef, int what, int arg1, int arg2, Object obj) {
		ExSurfaceTexture texture = (ExSurfaceTexture) ((WeakReference) textureRef).get();
		if (texture == null)
			return null;
		if (what == 1)
			return texture.waitForFrame(arg1) ? Boolean.TRUE : null;
		if (what == 2)
			return texture.getSurface();
		if (what == 3) {
			if (texture.outputSurface != null) {
				texture.outputSurface.release();
                texture.outputSurface = null;
			}
		} else if (what == 4)
			texture.release();
		else if (what == 5 && arg1 > 0 && arg2 > 0)
			texture.setBufferSize(arg1, arg2);
		else if (what == 6)
			return texture.getSurfaceTexture();
		return null;
	}

	/**
	 * A timeout of 0 or less means no waiting: it returns false at once if no frame is pending. A
	 * single wait that ends without a frame also returns false instead of looping. The flag is
	 * cleared under the lock and the texture is updated outside it.
	 */
	private boolean waitForFrame(int timeoutMs) {
		synchronized (frameLock) {
			while (!frameAvailable)
				try {
					if (timeoutMs > 0)
						frameLock.wait(timeoutMs);
					if (!frameAvailable)
						return false;
				} catch (InterruptedException e) {
					Logger.d("HWCodec", "updateTexImage called," + e.toString());
					return false;
				}
			frameAvailable = false;
		}
		try {
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(transformMatrix);
			native_setTransformMatrix(transformMatrix);
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public SurfaceTexture getSurfaceTexture() {
		return surfaceTexture;
	}

	protected Surface getSurface() {
		if (outputSurface == null)
			outputSurface = new Surface(surfaceTexture);
		return outputSurface;
	}

	public void release(){
		if(this.outputSurface != null){
			this.outputSurface.release();
			this.outputSurface = null;
		}
		if (surfaceTexture != null) {
			// Detaches from the GL context before releasing, so this must run where that detach is
			// valid.
			surfaceTexture.detachFromGLContext();
			surfaceTexture.setOnFrameAvailableListener(null);
			surfaceTexture.release();
			surfaceTexture = null;
		}
		if (m_lNativeContext != 0) {
			native_release();
		}
		transformMatrix = null;
		frameListener = null;
	}
	
	@Override
	public void onFrameAvailable(SurfaceTexture texture) {
		if (frameListener != null) {
			frameListener.onFrameAvailable(texture);
		}
		synchronized (frameLock) {
			// A frame arriving before the previous one was consumed is only logged; the flag stays
			// a single boolean.
			if (frameAvailable) {
                Logger.w(TAG, " frame could be dropped");
			}
			frameAvailable = true;
			frameLock.notifyAll();
		}
	}
	
	@Override
	public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
		frameListener = listener;
	}

}

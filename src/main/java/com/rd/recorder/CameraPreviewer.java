/*
 * Runs an Android camera preview through OpenGL on a dedicated worker thread and can mirror each
 * frame onto an optional SurfaceView. initialize starts the worker, whose first message builds an
 * offscreen EGL surface: ImageReader-backed on KitKat and later, a pbuffer before that. The
 * renderer then hands back its SurfaceTexture through attachSurface, which marks the previewer
 * ready and replays any earlier startPreview. The camera opens on the main thread and streams into
 * that texture. Each available frame queues a render on the worker, and onFrameRendered forwards
 * the result to the view renderer. Both handlers share one handleMessage, and every EGL call goes
 * through one EglHelper on the worker thread.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gl.egl.EglHelper;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.ICameraPreviewer;
import com.rd.recorder.api.IRecorderPreivewCallBack;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.params.VideoParams;
import com.rd.recorder.utils.CameraUtils;
import com.rd.recorder.utils.DebugLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import junit.framework.Assert;

/**
 * the class for opengl preview.</br> A simple implementation but have more extended interface!
 */
class CameraPreviewer implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback, Handler.Callback, GL2Renderer.RendererHost, ICameraPreviewer
{

	// worker thread messages
	private static final int MSG_WORKER_INIT = 0;
	private static final int MSG_WORKER_RELEASE = 1;
	private static final int MSG_WORKER_REQUEST_RENDER = 2;
	/**
	 * Codes 3 to 6 carry the SurfaceView's lifecycle and frames to the worker, so the view's EGL
	 * surface is only touched on that thread.
	 */
	private static final int MSG_WORKER_BIND_VIEW_SURFACE_CREATED = 3;
	private static final int MSG_WORKER_BIND_VIEW_SURFACE_CHANGED = 4;
	private static final int MSG_WORKER_BIND_VIEW_FRMAE_AVAILABLE = 5;
	private static final int MSG_WORKER_BIND_VIEW_SURFACE_RELEASE = 6;
	// main thread messages
	private static final int MSG_CALL_BACK_SURFACE_READY = 257;
	/**
	 * Main-thread codes start at 257 so that one handleMessage can serve both handlers and tell
	 * them apart by what alone.
	 */
	private static final int MSG_OPERATION_OPEN_CAMERA = 258;
	private static final int MSG_CALL_BACK_CAMERA_ERROR = 259;

	private Context context;
	private Camera camera;
	/**
	 * previewing is true between a successful openCamera and closeCamera; switchPending blocks a
	 * second switch until the new camera delivers a frame; flashOn survives camera reopen;
	 * pendingStart records a startPreview made before the renderer was ready.
	 */
	private boolean previewing, switchPending, flashOn, pendingStart;
	/**
	 * Set by attachSurface and cleared by detachRenderer while public methods read it from other
	 * threads; volatile makes the change visible without a lock.
	 */
	private volatile boolean rendererReady;
	private SurfaceView surfaceView;
	private SurfaceTexture surfaceTexture;
	private HandlerThread workerThread;
	// for worker thread
	private Handler workerHandler;
	private ImageReader mImageReader;
	private GL2Renderer renderer;
	private GL2Renderer viewRenderer;
	private EglHelper eglHelper;
	private EGLSurface rendererSurface, viewSurface;
	private RecorderConfigWrapper configWrapper;
	private int cameraId;
	/**
	 * Single callback buffer that is handed back to the camera after each frame, sized at 1.5
	 * bytes per pixel: 1280x720 gives 1,382,400 bytes.
	 */
	private byte[] previewBuffer;
	private IRecorderPreivewCallBack previewCallBack;
	private IRecorderTextureCallBack textureCallBack;
	private ICameraZoomHandler zoomHandler;
	private ICameraPreviewerCallback callback;
	/**
	 * Forwards SurfaceHolder events to the worker as messages, keeping the view's EGL surface work
	 * on the same thread as the renderer.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			workerHandler.obtainMessage(MSG_WORKER_BIND_VIEW_SURFACE_RELEASE).sendToTarget();

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			workerHandler.obtainMessage(MSG_WORKER_BIND_VIEW_SURFACE_CREATED).sendToTarget();

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			workerHandler.obtainMessage(MSG_WORKER_BIND_VIEW_SURFACE_CHANGED, width, height).sendToTarget();
		}
	};
	// for main thread
	private Handler mainHandler = new Handler(Looper.getMainLooper(), this);
	/**
	 * Filter ids built by selectFilter; stays null until that or initColorEffects runs, and
	 * getSupportedColorEffects returns null until then.
	 */
	private ArrayList<String> colorEffects;


	@Override
	public void initialize(Context context, PreviewerConfig config, ICameraPreviewerCallback callback, SurfaceView view)
	{
		// A second initialize reports -301 to onPrepared and changes nothing.
		if (workerThread != null)
		{
			if (callback != null)
				callback.onPrepared(this, -301, null);
			return;
		}

		// initialize members
		this.callback = callback;
		// Keeps the application context so the previewer does not hold an Activity.
		this.context = context.getApplicationContext();
		renderer = new GL2Renderer(this, null);
		workerThread = new HandlerThread("PreviewerRendererThread");
		workerThread.start();
		// The worker handler uses this object as its callback too; handleMessage tells the threads
		// apart by message code.
		workerHandler = new Handler(workerThread.getLooper(), this);
		// Must run before MSG_WORKER_INIT is sent, because initEgl sizes its surface from
		// configWrapper through getRecordConfig.
		configure(config);
		// initialize the encoding
		workerHandler.obtainMessage(MSG_WORKER_INIT).sendToTarget();

		// Without a view, viewRenderer stays null and onFrameRendered forwards nothing.
		if (view != null)
		{
			surfaceView = view;
			surfaceView.getHolder().addCallback(surfaceCallback);
			viewRenderer = new GL2Renderer(this, null);
		}
	}

	private void configure(PreviewerConfig config)
	{
		configWrapper = new RecorderConfigWrapper();
		configWrapper.setVideoSize(config.outputWidth, config.outputHeight);
		configWrapper.setEnableFront(config.isEnableFront);
		VideoParams videoParams = new VideoParams();
		// The capture size picked here is only a request; preparePreview later replaces it with a
		// size the camera supports.
		videoParams.setFrameRate(30);
		// From Jelly Bean MR2 on, the output size is kept separate from the capture size. A
		// non-square output captures at 1280x720 on KitKat and later, otherwise at 640x480. For
		// example, output 720x1280 on KitKat gives capture 1280x720 and video size 720x1280.
		if (CoreUtils.hasJELLY_BEAN_MR2())// 判断当前版本 支持substream size
		{
			if (config.outputWidth != config.outputHeight)
			{
				if (CoreUtils.hasKitKat())
				{
					videoParams.setSize(1280, 720);
				}
				else
				{
					videoParams.setSize(640, 480);
				}
			}
			else
			{
				videoParams.setSize(640, 480);
			}
			videoParams.setVideoSize(config.outputWidth, config.outputHeight);

		}
		else
		{
			// Before Jelly Bean MR2, capture and video size are both 640x480, whatever the
			// configured output.
			videoParams.setSize(640, 480);
			videoParams.setVideoSize(videoParams.getWidth(), videoParams.getHeight());
		}
		configWrapper.setVideoParams(videoParams);
	}

	@Override
	public synchronized void startPreview()
	{
		// Synchronized with the block in attachSurface, so a start cannot fall between the ready
		// check there and the pendingStart flag here.
		if (rendererReady)
		{
			pendingStart = false;
			// The camera is opened through the main handler so that openCamera runs on the main
			// looper.
			mainHandler.obtainMessage(MSG_OPERATION_OPEN_CAMERA).sendToTarget();
		}
		else
		{
			pendingStart = true;
		}
	}

	@Override
	public void stopPreview()
	{
		// Does nothing before the renderer is ready, since no camera can be open then.
		if (rendererReady)
			closeCamera();
	}

	@Override
	public void onDestroy()
	{
		// The camera is closed before EGL teardown so it stops feeding the SurfaceTexture.
		if (previewing)
			stopPreview();
		if (workerHandler != null)
		{
			// RELEASE is queued behind work already in the queue; render requests that are still
			// pending are removed so they don't draw after teardown.
			workerHandler.obtainMessage(MSG_WORKER_RELEASE).sendToTarget();
			workerHandler.removeMessages(MSG_WORKER_REQUEST_RENDER);
			workerHandler = null;
		}

		if (workerThread != null)
		{
			// quitSafely (API 18+) lets messages already due, including the queued RELEASE, run
			// before the looper stops.
			if (Build.VERSION.SDK_INT >= 18)
			{
				workerThread.quitSafely();
			}
			else
			{
				workerThread.quit();
			}

			workerThread = null;
		}

		if (surfaceView != null)
		{
			surfaceView.getHolder().removeCallback(surfaceCallback);
		}

		workerHandler = null;
		callback = null;
		previewCallBack = null;
		textureCallBack = null;
		context = null;
	}

	@Override
	public boolean switchCamera()
	{
		// switchPending stays set until onFrameAvailable sees the first frame of the new camera,
		// or until the open fails below.
		if (!switchPending)
		{
			switchPending = true;

			if (camera != null)
			{
				// Callbacks and the preview texture are detached before release so that no frame
				// arrives for the old camera.
				camera.setPreviewCallback(null);
				camera.setPreviewCallbackWithBuffer(null);
				camera.stopPreview();

				try
				{
					camera.setPreviewTexture(null);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				camera.release();
				camera = null;
			}

			int numCameras = Camera.getNumberOfCameras();

			// Cycles through the camera ids: with 2 cameras, id 1 becomes 0 and id 0 becomes 1.
			cameraId = (cameraId + 1) % numCameras;

			// openCamera reruns preparePreview, which reads the facing of the new id into the
			// front flag.
			boolean opened = openCamera();
			if (!opened)
				switchPending = false;
			return opened;
		}

		return false;
	}

	@Override
	public void cameraAutoFocus()
	{
		autoFocusAt(0.0f, 0.0f);
	}

	protected void autoFocusAt(float x, float y)
	{
		// Skips the front camera (as recorded by preparePreview) and only focuses when
		// setCameraParameters chose FOCUS_MODE_AUTO; exceptions are swallowed.
		if (camera == null || getRecordInfo().isFront())
			return;
		try
		{
			if (camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO))
			{
				camera.autoFocus(new Camera.AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera arg1)
					{

					}
				});
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public ICameraPreviewer enableBeautify(boolean enabled)
	{
		if (rendererReady)
		{
			configWrapper.setEnableBeautify(enabled);
			// Reapplies the renderer's current filter id so that setColorEffect rebuilds the
			// filter list with or without the extra id 65538.
			setColorEffect(renderer.getFilterId() + "");
		}
		return this;
	}

	@Override
	public boolean isBeautifyEnabled()
	{
		return rendererReady ? configWrapper.isEnableBeautify() : false;
	}

	@Override
	public ICameraPreviewer setCameraZoomHandler(ICameraZoomHandler zoomHandler)
	{
		this.zoomHandler = zoomHandler;
		return this;
	}

	@Override
	public boolean isFacingFront()
	{
		return getRecordInfo().isFront();
	}

	@Override
	public boolean getFlashMode()
	{
		return flashOn;
	}

	@Override
	public boolean setFlashMode(boolean enabled)
	{
		// The flag is kept even without a camera, so setCameraParameters applies it on the next
		// open; the result is true in every case.
		flashOn = enabled;
		if (camera != null)
		{
			try
			{
				Camera.Parameters param = camera.getParameters();
				if (CameraUtils.containsValue(Camera.Parameters.FLASH_MODE_TORCH, param.getSupportedFlashModes()))
				{
					param.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(param);
				}
			}
			catch (Exception e)
			{
				LogUtil.e("CameraPreviewer", "setFlashMode->" + e.getMessage() + "..");
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public List<String> getSupportedColorEffects()
	{
		if (colorEffects != null)
		{
			// Returns a sorted copy, so the caller cannot reorder colorEffects itself.
			List<String> effects = new ArrayList<String>();
			effects.addAll(colorEffects);
			Collections.sort(effects, new FilterUtils.ColorEffectComparator(false));
			return effects;
		}
		return null;
	}

	@Override
	public ICameraPreviewer setColorEffect(String effect)
	{
		if (rendererReady && !TextUtils.isEmpty(effect))
		{
			// An effect that is not a number falls back to id 0.
			int intEffect = 0;
			try
			{
				intEffect = Integer.parseInt(effect);
			}
			catch (Exception e)
			{

			}
			// The extra id 65538 is appended only when beautify is on and no texture callback is
			// set. For example, "3" with beautify on gives {3, 65538}; with beautify off it gives
			// {3}.
			final int[] effects = isBeautifyEnabled() && getTextureCallBack() == null ? new int[]{ intEffect, 65538 } : new int[]{ intEffect };
			if (renderer != null)
				renderer.setFilterIds(effects);
		}
		return this;
	}

	@Override
	public ICameraPreviewer setColorEffect(String srcEffect, String dstEffect, double ratio)
	{
		if (rendererReady && !TextUtils.isEmpty(srcEffect) && !TextUtils.isEmpty(dstEffect))
		{
			int intEffect = 0;
			try
			{
				intEffect = Integer.parseInt(srcEffect);
			}
			catch (Exception e)
			{

			}

			// Each of the two filter lists is built the same way as in the single-effect overload;
			// the renderer receives both along with ratio.
			final int[] effects1 = isBeautifyEnabled() && getTextureCallBack() == null ? new int[]{ intEffect, 65538 } : new int[]{ intEffect };

			try
			{
				intEffect = Integer.parseInt(dstEffect);
			}
			catch (Exception e)
			{

			}
			final int[] effects2 = isBeautifyEnabled() && getTextureCallBack() == null ? new int[]{ intEffect, 65538 } : new int[]{ intEffect };

			if (renderer != null)
				renderer.setFilters(effects1, effects2, ratio);
		}
		return this;
	}

	@Override
	public int getMinExposureCompensation()
	{
		// All three exposure getters return 0 when no camera is open.
		if (camera != null)
		{
			Camera.Parameters param = camera.getParameters();
			if (param != null)
			{			
				return param.getMinExposureCompensation();
			}
		}
		return 0;
	}

	@Override
	public int getMaxExposureCompensation()
	{
		if (camera != null)
		{
			Camera.Parameters param = camera.getParameters();
			if (param != null)
			
				return param.getMaxExposureCompensation();
		}
		return 0;
	}

	@Override
	public boolean setExposureCompensation(int value)
	{
		if (camera != null)
		{
			// Stored in configWrapper so setCameraParameters reapplies it when the camera reopens;
			// with no camera the value is dropped, and the method returns false in every case.
			configWrapper.setExposureCompensation(value);
			CameraUtils.applyExposure(camera, value);
		}
		return false;
	}

	@Override
	public int getExposureCompensation()
	{
		// Gets the exposure compensation index.
		if (camera != null)
		{
			Camera.Parameters param = camera.getParameters();
			if (param != null)
				return param.getExposureCompensation();
		}
		return 0;
	}

	@Override
	public ICameraPreviewer setPreviewCallBack(IRecorderPreivewCallBack callback)
	{
		previewCallBack = callback;
		return this;
	}

	@Override
	public ICameraPreviewer setTextureCallBack(IRecorderTextureCallBack callback)
	{
		textureCallBack = callback;
		return this;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// The worker handler and the main handler both route here; codes below 257 come from the
		// worker looper and the others from the main looper.
		switch (msg.what)
		{
		case MSG_WORKER_INIT: // worker thread
			initEgl();
			break;
		case MSG_WORKER_RELEASE:
			releaseEgl();
			break;
		case MSG_WORKER_REQUEST_RENDER:
			// Draws only after initEgl has made the offscreen surface. On KitKat and later the
			// swap hands the frame to mImageReader.
			if (rendererSurface != null)
			{
				eglHelper.makeCurrent(rendererSurface);
				renderer.onDrawFrame(null);
				eglHelper.swapBuffers(rendererSurface);
			}
			break;
		case MSG_WORKER_BIND_VIEW_SURFACE_CREATED:
			attachViewSurface();
			break;
		case MSG_WORKER_BIND_VIEW_SURFACE_CHANGED:
			updateViewSize(msg.arg1, msg.arg2);
			break;

		case MSG_WORKER_BIND_VIEW_FRMAE_AVAILABLE:
			updateFrame((FaceParams) msg.obj);
			break;
		case MSG_WORKER_BIND_VIEW_SURFACE_RELEASE:
			releaseViewSurface();
			break;
		case MSG_OPERATION_OPEN_CAMERA: // main thread
			openCamera();
			break;
		case MSG_CALL_BACK_SURFACE_READY:
			if (callback != null)
				callback.onPrepared(this, msg.arg1, null);
			break;
		case MSG_CALL_BACK_CAMERA_ERROR:
			if (callback != null)
				callback.onCamera(this, msg.arg1, null);
			break;

		default:
			LogUtil.w("CameraPreviewer", "unknown msg what:" + msg.what);
		}

		return false;
	}

	private void initEgl()
	{
		try
		{
			// Re-initialising releases the previous helper first so that only one EGL context is
			// held.
			if (eglHelper != null)
				eglHelper.release();
			eglHelper = new EglHelper();
			RecorderSettingsHolder.Size size = getRecordConfig();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				// The reader holds at most 1 image at the record size; its listener runs on the
				// main handler.
				mImageReader = ImageReader.newInstance(size.width, size.height, DeviceSupportUtils.getImageReaderFormat(), 1);
				mImageReader.setOnImageAvailableListener(createImageListener(), mainHandler);
				rendererSurface = eglHelper.createWindowSurface(mImageReader.getSurface());
			}
			else
			{
				// Before KitKat there is no ImageReader, so frames go to an offscreen pbuffer that
				// nothing reads back here.
				rendererSurface = eglHelper.createPbufferSurface(size.width, size.height);
			}
			eglHelper.makeCurrent(rendererSurface);
			// The renderer lifecycle is driven by hand with a null GL because no GLSurfaceView
			// owns this context.
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, size.width, size.height);
		}
		catch (Exception e)
		{
			// Any failure is reported to onPrepared with code -1 on the main thread.
			mainHandler.obtainMessage(MSG_CALL_BACK_SURFACE_READY, -1, 0).sendToTarget();
		}
	}

	private void releaseEgl()
	{
		if (rendererSurface != null)
		{
			// The surface is made current first so the renderer can delete its GL objects in the
			// right context.
			eglHelper.makeCurrent(rendererSurface);
			renderer.onSurfaceDestroyed((GL10) null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				mImageReader.close();
		}

		if (eglHelper != null)
		{
			if (rendererSurface != null)
			{
				eglHelper.destroySurface(rendererSurface);
				rendererSurface = null;
			}
			eglHelper.release();
			eglHelper = null;
		}
	}

	private void attachViewSurface()
	{
		// Uses the same EglHelper as the offscreen surface; makeCurrent switches between the two
		// on the one worker thread.
		viewSurface = eglHelper.createWindowSurface(surfaceView.getHolder().getSurface());
		eglHelper.makeCurrent(viewSurface);
		viewRenderer.reinitialize();
	}

	private void updateViewSize(int width, int height)
	{
		// Relies on SURFACE_CREATED being handled first; SurfaceHolder reports creation before
		// change, and the worker runs messages in order.
		eglHelper.makeCurrent(viewSurface);
		viewRenderer.onSurfaceChanged(null, width, height);
	}

	private void updateFrame(FaceParams frameInfo)
	{
		if (viewSurface != null && viewRenderer != null)
		{
			eglHelper.makeCurrent(viewSurface);
			// A null frameInfo, which notifyFrame(false) sends, redraws without new frame data.
			if (frameInfo != null)
				viewRenderer.renderFrame(frameInfo);
			else
				viewRenderer.onDrawFrame(null);
			eglHelper.swapBuffers(viewSurface);
		}
	}

	private void releaseViewSurface()
	{
		if (viewSurface != null)
		{
			eglHelper.makeCurrent(viewSurface);
			viewRenderer.onSurfaceDestroyed((GL10) null);
			eglHelper.destroySurface(viewSurface);
			viewSurface = null;
		}
	}

	@Override
	public void attachSurface(GL2Renderer source, SurfaceTexture surfaceTexture, EGLContext context, int textureId)
	{
		// Only the main renderer's texture feeds the camera; the view renderer's attach is
		// ignored.
		if (source == renderer)
		{
			this.surfaceTexture = surfaceTexture;

			// From Lollipop the listener takes a handler. Before that it is registered from a
			// posted main-thread task, so frame callbacks arrive on the main looper either way.
			if (CoreUtils.hasL())
				this.surfaceTexture.setOnFrameAvailableListener(CameraPreviewer.this, mainHandler);
			else
				mainHandler.post(new Runnable() {

					@Override
					public void run()
					{
						CameraPreviewer.this.surfaceTexture.setOnFrameAvailableListener(CameraPreviewer.this);
					}
				});

			rendererReady = true;
			// Id 1 is used for the front camera only when front is enabled and more than one
			// camera exists; otherwise id 0.
			if (configWrapper.isEnableFront() && Camera.getNumberOfCameras() > 1)
			{
				cameraId = 1;// front
			}
			else
			{
				cameraId = 0;// back
			}
			mainHandler.obtainMessage(MSG_CALL_BACK_SURFACE_READY, 1, 0).sendToTarget();
			// Replays a startPreview that arrived before readiness; it now sees rendererReady and
			// posts the open message.
			synchronized (this)
			{
				if (pendingStart)
				{
					startPreview();
				}
			}
		}
	}

	@Override
	public void detachRenderer(GL2Renderer source)
	{
		if (source == renderer)
		{
			// Clearing the flag makes stopPreview, enableBeautify and setColorEffect ignore calls
			// until the renderer attaches again.
			rendererReady = false;
		}
	}

	@Override
	public String[] getFilterPaths() throws IOException
	{
		// Lists entries of the "filter" asset folder; openFilterStream reads those names from
		// assets.
		return context.getResources().getAssets().list("filter");
	}

	public void initColorEffects()
	{
		if (colorEffects == null)
		{
			colorEffects = new ArrayList<String>();
		}
		// Appends ids "0" to "4" without clearing; selectFilter clears first when clearPrevData is
		// set.
		colorEffects.add("0");
		colorEffects.add("1");
		colorEffects.add("2");
		colorEffects.add("3");
		colorEffects.add("4");

	}

	@Override
	public List<String> selectFilter(int effect, boolean clearPrevData)
	{
		// Returns the live list. For example, selectFilter(7, false) on a null list gives
		// [0,1,2,3,4,7]; a later selectFilter(8, true) gives [0,1,2,3,4,8].
		if (colorEffects == null)
		{
			colorEffects = new ArrayList<String>();
			initColorEffects();
		}
		else if (clearPrevData)
		{
			colorEffects.clear();
			initColorEffects();
		}
		colorEffects.add(effect + "");
		return colorEffects;
	}

	@Override
	public void onFrameRendered(GL2Renderer source, EGLContext context, SurfaceTexture surfaceTexture, FaceParams frameInfo)
	{
		if (source == renderer && viewRenderer != null)
		{
			// A textureId of 0 is filled with the main renderer's texture so that the view
			// renderer can draw it.
			if (frameInfo.textureId == 0)
			{
				frameInfo.textureId = source.getTextureId();
			}
			// Posted to the worker, so the view draw runs after the current draw returns.
			workerHandler.obtainMessage(MSG_WORKER_BIND_VIEW_FRMAE_AVAILABLE, frameInfo).sendToTarget();

		}

	}

	@Override
	public void setRendererState(GL2Renderer source, int status)
	{
		// Status 1 asks for another frame: from the main renderer it queues a render, from the
		// view renderer a view redraw with no frame data; other statuses are ignored.
		switch (status)
		{
		case 1:
			notifyFrame(source == renderer);
			break;
		default:
			break;
		}
	}

	@Override
	public VideoParams getRecordInfo()
	{
		return configWrapper.getVideoParams();
	}

	@Override
	public int getDisplayOrientation()
	{
		return CameraUtils.getDisplayOrientation(context, cameraId);
	}

	@Override
	public RecorderSettingsHolder.Size getRecordConfig()
	{
		VideoParams vp = getRecordInfo();
		// When the display orientation is 0 or 180, width and height are swapped. For example,
		// video 720x1280 at orientation 90 gives Size(720, 1280), and at orientation 0 gives
		// Size(1280, 720).
		return getDisplayOrientation() % 180 == 0 ? new RecorderSettingsHolder.Size(vp.getVideoHeight(), vp.getVideoWidth()) : new RecorderSettingsHolder.Size(vp.getVideoWidth(), vp.getVideoHeight());
	}

	private boolean openCamera()
	{
		try
		{
			// From Froyo the camera is opened by id; before that only the default camera can be
			// opened.
			if (CoreUtils.hasFroyo())
			{
				camera = Camera.open(cameraId);

			}
			else
			{
				camera = Camera.open();

			}
			if (camera != null)
			{
				if (zoomHandler != null)
				{
					// The zoom handler gets the camera before setCameraParameters reads its zoom
					// value.
					zoomHandler.setMainCamera(camera);
				}

				// preparePreview must run first: it fixes the preview size that previewBuffer and
				// the preview callbacks use, and sets the front flag read below.
				preparePreview();
				setCameraParameters();

				if (zoomHandler != null)
				{
					zoomHandler.initializeZoom();
				}
				renderer.setFrontCamera(getRecordInfo().isFront());
				if (viewRenderer != null)
				{
					viewRenderer.setFrontCamera(getRecordInfo().isFront());
				}

				camera.setDisplayOrientation(getDisplayOrientation());

				try
				{
					// 12 bits per pixel, e.g. 640x480 gives 460,800 bytes.
					previewBuffer = new byte[(int) (getRecordInfo().getWidth() * getRecordInfo().getHeight() * 1.5f)];
					camera.addCallbackBuffer(previewBuffer);
					camera.setPreviewCallbackWithBuffer(this);
					camera.setPreviewTexture(surfaceTexture);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				// Called before startPreview so the renderer is ready for the first frame from
				// this camera.
				renderer.requestTargetUpdate();
				camera.startPreview();
				previewing = true;

				cameraAutoFocus();

				return true;
			}
		}
		catch (Exception e)
		{
			// Any failure closes the camera and reports -2 through onCamera on the main thread; a
			// null camera returns false with no callback.
			closeCamera();
			mainHandler.obtainMessage(MSG_CALL_BACK_CAMERA_ERROR, -2, 0).sendToTarget();
		}

		return false;
	}

	private void closeCamera()
	{
		if (camera != null)
		{
			// Callbacks are cleared before stop and release so that onPreviewFrame is not called
			// for a released camera.
			camera.setPreviewCallback(null);
			camera.setPreviewCallbackWithBuffer(null);
			if (previewing)
			{
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	@SuppressLint("NewApi")
	private boolean setCameraParameters()
	{
		if (camera == null)
		{
			LogUtil.i("CameraPreviewer", "The Camera is closed the time!");
			return false;
		}
		try
		{
			Camera.Parameters parms = camera.getParameters();
			// Camera fps ranges are scaled by 1000, so 30 * 1000 asks for 30 fps.
			CameraUtils.setFpsRange(parms, 30 * 1000);
			List<String> modes = parms.getSupportedFocusModes();

			// AUTO is preferred because autoFocusAt only triggers in that mode; continuous video
			// is the fallback.
			if (CameraUtils.containsValue(Camera.Parameters.FOCUS_MODE_AUTO, modes))
				parms.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			else if (CameraUtils.containsValue(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, modes))
				parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

			parms.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

			if (isFacingFront())
			{
				// These keys are read as raw strings; spot metering is set for the front camera
				// only when the value list offers it.
				String content = parms.get("auto-exposure-values");

				if (content != null && content.contains("spot-metering"))
				{
					parms.set("auto-exposure", "spot-metering");
				}
			}

			if (parms.isZoomSupported() && zoomHandler != null)
				parms.setZoom(zoomHandler.getZoomValue());

			if (CameraUtils.containsValue(Camera.Parameters.FLASH_MODE_TORCH, parms.getSupportedFlashModes()))
				parms.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);

			// Stabilization is turned on only when the camera reports the string "true".
			if ("true".equals(parms.get("video-stabilization-supported")))
			{
				parms.set("video-stabilization", "true");
			}
			CameraUtils.applyExposure(camera, configWrapper.getExposureCompensation());
			camera.setParameters(parms);
		}
		catch (Exception e)
		{
			DebugLog.error("setCameraParameters->" + e.getMessage() + "..");
			return false;
		}
		return true;
	}

	private void preparePreview()
	{
		try
		{
			Camera.Parameters config = camera.getParameters();
			// The low-preview or low-beautify modes take the size from findPreviewSize, falling
			// back to 1280x720; otherwise matchSize adjusts the requested size to a supported one.
			// Either way the record info is updated so buffers and callbacks use the real size.
			if (configWrapper.isEnableLowPreview() || configWrapper.isEnableLowBeautify())
			{
				Camera.Size size = BaseCameraView.findPreviewSize(camera, config.getSupportedPreviewSizes());
				if (size != null)
				{
					config.setPreviewSize(size.width, size.height);
					getRecordInfo().setSize(size.width, size.height);
				}
				else
				{
					config.setPreviewSize(1280, 720);
					getRecordInfo().setSize(1280, 720);
				}
			}
			else
			{
				Camera.Size size = camera.new Size(getRecordInfo().getWidth(), getRecordInfo().getHeight());
				CameraUtils.matchSize(size, config.getSupportedPreviewSizes());
				getRecordInfo().setSize(size.width, size.height);
				config.setPreviewSize(getRecordInfo().getWidth(), getRecordInfo().getHeight());

			}
			camera.setParameters(config);
		}
		catch (Exception e)
		{
			// On failure the size is chosen again, starting from 1280x720 instead of the
			// configured capture size.
			e.printStackTrace();
			LogUtil.e("CameraPreviewer", "preparePreview->" + e.getMessage() + "..");
			Camera.Size size = camera.new Size(1280, 720);
			Camera.Parameters config = camera.getParameters();
			if (configWrapper.isEnableLowPreview() || configWrapper.isEnableLowBeautify())
			{
				Camera.Size tmpsize = BaseCameraView.findPreviewSize(camera, config.getSupportedPreviewSizes());
				if (tmpsize != null)
				{
					config.setPreviewSize(tmpsize.width, tmpsize.height);
					getRecordInfo().setSize(tmpsize.width, tmpsize.height);
				}
				else
				{
					CameraUtils.matchSize(size, config.getSupportedPreviewSizes());
					config.setPreviewSize(size.width, size.height);
					getRecordInfo().setSize(size.width, size.height);
				}
			}
			else
			{
				CameraUtils.matchSize(size, config.getSupportedPreviewSizes());
				config.setPreviewSize(size.width, size.height);
				getRecordInfo().setSize(size.width, size.height);
			}

			camera.setParameters(config);
		}
		// The front flag comes from CameraInfo for cameraId; before Froyo the camera is taken to
		// face back.
		if (CoreUtils.hasFroyo())
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);

			getRecordInfo().setFront(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

		}
		else
			getRecordInfo().setFront(false);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (this.camera != null)
		{
			if (previewCallBack != null)
			{
				VideoParams config = getRecordInfo();
				// A frame is forwarded only when its length matches previewBuffer; otherwise the
				// callback gets null with size 0x0.
				if (data != null && data.length == previewBuffer.length)
					previewCallBack.onPreviewFrame(data, config.getWidth(), config.getHeight());
				else
					previewCallBack.onPreviewFrame(null, 0, 0);
			}
			// The buffer is queued again after every frame; with setPreviewCallbackWithBuffer,
			// frames stop arriving once no buffer is queued.
			this.camera.addCallbackBuffer(previewBuffer);
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		// The first frame after switchCamera refreshes the render target and unblocks further
		// switches.
		if (switchPending)
		{
			renderer.requestTargetUpdate();
			switchPending = false;
		}

		notifyFrame(true);
	}

	private void notifyFrame(boolean needEffect)
	{
		// The null check covers frames that arrive after onDestroy has cleared workerHandler.
		if (workerHandler != null)
		{
			// true queues an offscreen render; false redraws the view with a null frameInfo.
			int what = needEffect ? MSG_WORKER_REQUEST_RENDER : MSG_WORKER_BIND_VIEW_FRMAE_AVAILABLE;
			workerHandler.obtainMessage(what).sendToTarget();
		}
	}

	@Override
	public IRecorderTextureCallBack getTextureCallBack()
	{
		return textureCallBack;
	}

	@Override
	public Bitmap getOverlayBitmap()
	{
		// not support.
		return null;
	}

	@Override
	public Map<String, String> getFilterMap()
	{
		// not support.
		return null;
	}

	@Override
	public boolean isFilterEnabled()
	{
		// True only when both a texture callback and a preview callback are set.
		return textureCallBack != null && previewCallBack != null;
	}

	@Override
	public Object getSurfaceLock()
	{
		// The main handler object serves as the shared lock for callers that synchronize on the
		// surface.
		return mainHandler;
	}

	private ImageReader.OnImageAvailableListener createImageListener()
	{
		// Below KitKat this returns null; initEgl only asks for it on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			return new ImageReader.OnImageAvailableListener() {
				// mCrop and mAImageData are reused across images; the data array is sized from the
				// first image and returned to the callback each time.
				private Rect mCrop = null;
				private byte[] mAImageData;
				private PixelFormat mPixelFormat = null;

				@TargetApi(Build.VERSION_CODES.KITKAT)
				@Override
				public void onImageAvailable(ImageReader r)
				{

					Image rawImage = null;
					try
					{
						rawImage = r.acquireNextImage();
						if (rawImage != null)
						{

							byte[] img = convertImage(rawImage);
							if (callback != null)
							{
								// The reported size is the crop size that convertImage stored.
								callback.onPreviewFrame(CameraPreviewer.this, rawImage.getFormat(), img, mCrop.width(), mCrop.height());
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if (rawImage != null)
							rawImage.close();
					}
				}

				@TargetApi(Build.VERSION_CODES.KITKAT)
				private byte[] convertImage(Image rawImage)
				{
					Assert.assertNotNull("Invalid image:", rawImage);
					int format = rawImage.getFormat();
					int width = rawImage.getWidth();
					int height = rawImage.getHeight();
					if (mCrop == null)
					{
						mCrop = new Rect();
					}
					// Lollipop and later honour the image's crop rect; earlier the whole image is
					// used.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						mCrop.set(rawImage.getCropRect());
						width = mCrop.width();
						height = mCrop.height();
					}
					else
					{
						mCrop.set(0, 0, width, height);
					}

					Image.Plane[] planes = rawImage.getPlanes();

					Assert.assertTrue("Fail to get image planes", null != planes && planes.length > 0);

					// Find out how many bits every pixel takes
					if (mPixelFormat == null)
					{
						mPixelFormat = new PixelFormat();
					}

					// Bits per pixel come from PixelFormat, with ImageFormat as the fallback. For
					// example, a 32-bit format gives 4 bytes per pixel.
					int bpp;
					try
					{
						PixelFormat.getPixelFormatInfo(format, mPixelFormat);
						bpp = mPixelFormat.bitsPerPixel;
					}
					catch (Exception e)
					{
						bpp = ImageFormat.getBitsPerPixel(format);
					}

					if (null == mAImageData)
					{
						// Be able to handle the BGR 32 bits format
						mAImageData = new byte[(width * height * bpp) / 8];
					}

					LogUtil.v("CameraPreviewer", "get m_aImageData from " + planes.length + " planes");
					int dstOffset = 0;
					for (int i = 0; i < planes.length; i++)
					{
						// Planes after the first are read at half width and half height, as in
						// 4:2:0 chroma; a single-plane image never shifts.
						int shift = (i == 0) ? 0 : 1;
						ByteBuffer buffer = planes[i].getBuffer();
						Assert.assertNotNull("Fail to get bytebuffer from plane", buffer);
						int rowStride = planes[i].getRowStride();
						int pixelStride = planes[i].getPixelStride();
						int w = mCrop.width() >> shift;
						int h = mCrop.height() >> shift;
						// Moves the buffer to the crop's top-left corner, with the corner scaled
						// for subsampled planes.
						buffer.position(rowStride * (mCrop.top >> shift) + pixelStride * (mCrop.left >> shift));
						for (int row = 0; row < h; row++)
						{
							int length;
							// When pixels are packed, a whole row is copied at once: w * bpp/8
							// bytes.
							if (pixelStride == bpp / 8)
							{
								length = (w) * (bpp / 8);
								buffer.get(mAImageData, dstOffset, length);
								dstOffset += length;
							}
							else
							{
								// copy every pixelStride-th byte of the row
								length = (w - 1) * pixelStride + bpp / 8;
								byte[] rowData = new byte[planes[0].getRowStride()];
								buffer.get(rowData, 0, length);
								for (int col = 0; col < w; col++)
								{
									mAImageData[dstOffset++] = rowData[col * pixelStride];
								}
							}

							// Skip the padding bytes at the end of the row
							if (row < h - 1)
							{
								buffer.position(buffer.position() + rowStride - length);
							}
						}
					}
					return mAImageData;
				}

			};
		}

		return null;
	}

	@Override
	public RdMediaPlayer[] getPlayers()
	{
		return null;
	}

	@Override
	public ICameraPreviewer setBeautifyLevel(int level)
	{
		// Stored only in configWrapper; getBeautifyLevel returns it.
		configWrapper.setBeauitifyLevel(level);
		return this;
	}

	@Override
	public float getTextureScale()
	{
		return 0f;
	}

	@Override
	public void stopFaceTrack()
	{

	}

	@Override
	public void clearFaceData()
	{

	}

	@Override
	public float[] getMaskMatrix()
	{
		return new float[0];
	}

	@Override
	public InputStream openFilterStream(String path) throws IOException
	{
		// Paths starting with "filter" are read from assets; any other path is opened as a file.
		if (path.startsWith("filter"))
			return context.getResources().getAssets().open(path);
		else
			return new FileInputStream(path);
	}

	@Override
	public void setFaceDetect(boolean faceDetect)
	{

	}

	@Override
	public int getBeautifyLevel()
	{
		return configWrapper.getBeautifyLevel();
	}

	@Override
	public float getDefaultIntensity()
	{
		return 0.5f;
	}

	@Override
	public void releaseFaceDetect()
	{
		
	}

	@Override
	public void resetState()
	{
		
	}

	@Override
	public RectF getFaceRect()
	{
		return null;
	}

	@Override
	public boolean isFaceDetected()
	{
		return false;
	}

	@Override
	public boolean isFaceDetectionSupported()
	{
		return false;
	}

	@Override
	public void clearFilters()
	{
		if (colorEffects != null)
			colorEffects.clear();
	}

	@Override
	public void prepareRecord()
	{
		// the previewer does not record; the camera opens in attachSurface.
	}

	@Override
	public void setRendering(boolean rendering)
	{

	}

	@Override
	public void releasePreview()
	{

	}

	@Override
	public boolean isPaused()
	{
		// True whenever no camera preview is running, including before the first open.
		return !previewing;
	}

	@Override
	public boolean isStopped()
	{
		// True until the renderer attaches its texture and again after detachRenderer.
		return !rendererReady;
	}

	@Override
	public float getCameraOffset()
	{
		return 0f;
	}

	@Override
	public int getPreviewRotation()
	{
		return getDisplayOrientation();
	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void notifyRendererReady()
	{

	}

}

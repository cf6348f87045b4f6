/*
 * Shows the camera preview on a SurfaceView it owns and feeds preview frames both to the recorder
 * and, on request, to a background thread that saves one frame as an image file. Surface callbacks
 * drive the lifecycle: surfaceCreated schedules opening the camera, configurePreview sizes a
 * single callback buffer, configureCamera attaches the surface and starts preview, and
 * surfaceDestroyed or onPauseInternal releases it. Every frame handed to onPreviewFrame must be
 * given back to the camera before the next one can arrive. Screenshot state lives in the shared
 * settings object and the yuvBuffer copy, both guarded by the view's monitor.
 */
package com.rd.recorder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.rd.lib.utils.BitmapUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.params.VideoParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 基于SurfaceView的摄像头预览视图，可从预览帧中截图
 */
class CameraPreviewView extends BaseCameraView implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private final String logTag = "CameraCoderView";
	private SurfaceView surfaceView;

	/**
	 * Copy of the frame chosen for a screenshot, reused across shots and grown only when a frame
	 * is larger; FrameEncodeThread reads it under the view's monitor.
	 */
	protected ByteBuffer yuvBuffer;
	/**
	 * The only buffer registered with the camera, so each preview frame overwrites it and
	 * callbacks pause until it is added back.
	 */
	private byte[] previewBuffer;
	/**
	 * Runs 100 ms after the surface appears; marks the view started before opening the camera,
	 * then reapplies the current mute state.
	 */
	private Runnable startPreviewRunnable = new Runnable() {
		public void run() {
			started = true;
			openCamera();
			muteAudio(isMuted());
		}
	};

	public CameraPreviewView(Context context) {
		super(context);

		encodeThread = null;
		started = true;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		surfaceView = new SurfaceView(getContext());
		addView(surfaceView, params);
		// Registers this view for surface events, which start and stop the camera.
		surfaceView.getHolder().addCallback(this);

	}

	@Override
	protected void configureCamera() throws IOException {
		holder = surfaceView.getHolder();
		if (camera != null) {
			// The preview display has to be set before startPreview, or no frames are shown.
			camera.setPreviewDisplay(holder);

			// The buffer is queued before the callback is installed so the first frame has
			// somewhere to land.
			camera.addCallbackBuffer(previewBuffer);
			camera.setPreviewCallbackWithBuffer(this);

			orientation = getDisplayRotation();
			camera.setDisplayOrientation(orientation);

			camera.startPreview();
			previewing = true;
			// isRecordingSupported sets enabled before reopening and openCameraInternal clears it
			// in its finally block, so the prepared notice is skipped during that reopen.
			if(!enabled){
				RecorderSettingsHolder.getInstance().notifyPrepared(1, "打开预览成功");
			}

		}
	}

	protected void updateDisplayOrientation() {
		if (camera != null) {
			orientation = getDisplayRotation();
			camera.setDisplayOrientation(orientation);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Deferred by 50 ms; surfaceDestroyed removes this runnable so it cannot fire after the
		// surface is gone.
		postDelayed(configChangedRunnable, 50);
	}

	@Override
	protected void configurePreview() {
		super.configurePreview();
		VideoParams config = getPreviewConfig();
		if (config != null) {
			// NV21, the layout saveFrame later decodes, takes 1.5 bytes per pixel; a 1280×720
			// camera size gives 1,382,400 bytes.
			previewBuffer = new byte[(int) (config.getCameraWidth() * config.getCameraHeight() * 1.5)];
			autoFocusCenter();
		}
	}

	/**
	 * Releases the open camera, moves cameraId to the next camera with wrap-around (with two
	 * cameras, 1 becomes 0) and reopens it, returning whether the reopen succeeded.
	 */
	@Override
	public boolean isRecordingSupported() {
		enabled = true;
		if (camera != null) {
			camera.stopPreview();
			previewing = false;
			// Clearing the callback before release keeps frames from reaching onPreviewFrame for a
			// released camera.
			camera.setPreviewCallbackWithBuffer(null);
			camera.release();
			camera = null;
		}
		previewing = false;
		int numCameras = getCameraCount();
		cameraId = (cameraId + 1) % numCameras;

		boolean f = openCameraInternal();

		return f;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			try {
				autoFocusCenter();
			} catch (Exception e) {
				LogUtil.i(logTag, e.getMessage());
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Reapplies camera parameters and re-registers the frame buffer and callback; any exception is
	 * logged and reported as false.
	 */
	@Override
	protected boolean isLiveStream() {
		try {
			setCameraParameters();
			camera.addCallbackBuffer(previewBuffer);
			camera.setPreviewCallbackWithBuffer(this);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(logTag, "doStartVideoRecord error!");
			return false;
		}

	}

	/**
	 * 打开cameraId对应的摄像头并开始预览
	 */
	private boolean openCameraInternal() {
		try {
			// Camera.open(int) exists only from API level 9, so older releases fall back to the
			// default camera.
			if (Build.VERSION.SDK_INT > 8) {
				camera = Camera.open(cameraId);
			} else {
				camera = Camera.open();
			}
			if (camera == null) {
				return false;
			}
			// configurePreview has to run before configureCamera because it allocates the buffer
			// that configureCamera hands to the camera.
			configurePreview();

			recorder.setAudioParams(RecorderSettingsHolder.getInstance().getRecordConfig().getAudioParams());
			recorder.setVideoParams(getPreviewConfig());
			configureCamera();
			setCameraParameters();

			if (zoomHandler != null) {
				zoomHandler.setMainCamera(camera);
				zoomHandler.initializeZoom();
			}

			invalidate();
			if (recordStarted) {
				resetZoom();
			}
			autoFocusCenter();
			return true;
		} catch (Exception e2) {
			return false;
		} finally {
			enabled = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.e("xxxxxxx" + toString(), "surfaceCreated");
		// Delayed so the surface is usable before the camera attaches to it; surfaceDestroyed
		// cancels it if the surface goes away first.
		postDelayed(startPreviewRunnable, 100);

	};

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message code 1 is reported as handled after the base class has processed it; other codes
		// return false.
		if (msg.what == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		VideoParams cfg = getPreviewConfig();
		LogUtil.e(this.toString(),
				cfg.getCameraWidth() + "*" + cfg.getCameraHeight() + "surfaceChanged" + width + "*" + height + "---"
						+ getWidth() + "*" + getHeight());
		// Fixes the surface buffer to the view's current size before the overlay is rebuilt for
		// it.
		holder.setFixedSize(getWidth(), getHeight());
		setupOsd();
		refreshOsd();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		started = false;
		// Pending config-change and start runnables are removed first so neither can reopen the
		// camera on a destroyed surface.
		removeCallbacks(configChangedRunnable);
		removeCallbacks(startPreviewRunnable);
		releaseCamera();
		// Capture is stopped only when no recording is in progress, so an active recording
		// outlives the surface.
		if (!recorder.isRecording()) {
			stopCapture();
		}
		LogUtil.e("surfaceDestroyed" + toString(), "surfaceDestroyed222");
	}

	@Override
	public void onPauseInternal() {
		started = false;
		releaseCamera();
		stopCapture();
		Log.e("forceDestoryView----", this.toString());
	}

	@Override
	public void onRecordStop() {

	}

	@Override
	protected void onRecordStart() {

	}

	@Override
	protected void setBeautifyEnabled(boolean isVal) {

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// A frame arriving after the camera field was cleared is ignored and its buffer is not
		// returned.
		if (camera != null) {
			// Frames reach the recorder only when frame input is enabled, recording has been
			// started here and the recorder reports it is recording.
			if (recorder.isFrameEnabled()) {
				if (recordStarted) {
					if (recorder.isRecording()) {
						enqueueFrame(data);
					}
				}

			}
			// While isFlipped() is true the same frame is also offered to the screenshot path.
			if (isFlipped()) {
				processFrame(data);
			}
			// With setPreviewCallbackWithBuffer the buffer has to be returned, or no further
			// frames are delivered.
			camera.addCallbackBuffer(previewBuffer);
		}

	}

	private void enqueueFrame(byte[] data) {
		recorder.onCameraPreview(data);
	}

	@Override
	public List<String> getSupportedSizes() {
		List<String> supportedFlashModes = null;
		try {
			// Returns the camera's supported color effects, or null when no camera is open or its
			// parameters cannot be read.
			Camera.Parameters params = camera.getParameters();
			if (params != null) {
				supportedFlashModes = params.getSupportedColorEffects();
			}
		} catch (Exception e) {

		}
		return supportedFlashModes;
	}

	@Override
	public void onPause() {
		super.onPause();
		yuvBuffer = null;
		holder = null;
		surfaceView = null;
	}

	/**
	 * Saves one preview frame as an image: the constructor copies the frame on the caller's thread
	 * so the camera buffer can be reused at once, and run does the slow conversion on its own
	 * thread.
	 */
	private class FrameEncodeThread extends Thread {
		public FrameEncodeThread(byte[] data) {
			synchronized (CameraPreviewView.this) {
				if (yuvBuffer == null) {
					yuvBuffer = ByteBuffer.allocate(data.length);
				}
				// rewind below puts the write position back to 0, so each copy starts at the
				// beginning of the array.
				if (yuvBuffer.capacity() < data.length) {
					yuvBuffer = ByteBuffer.allocate(data.length);
				}
				((Buffer) yuvBuffer).rewind();
				yuvBuffer.put(data);
			}
		}

		public void run() {
			// The busy flag stays set for the whole run, which keeps processFrame from starting
			// another thread meanwhile.
			settings.setBusy(true);
			try {
				if (camera == null) {
					settings.setBusy(false);
					// Clearing encodeThread on every exit lets the next requested frame create a
					// fresh thread, since a Thread can be started only once.
					encodeThread = null;
					return;
				}
			} catch (Exception e3) {
				settings.setBusy(false);
				encodeThread = null;
				return;
			}
			Camera.Size previewSize;
			try {
				previewSize = camera.getParameters().getPreviewSize();
			} catch (Exception e2) {
				settings.setBusy(false);
				encodeThread = null;
				return;
			}

			synchronized (CameraPreviewView.this) {
				if (previewSize != null && yuvBuffer != null) {
					try {
						saveFrame(previewSize);
					} catch (Exception error) {
						synchronized (CameraPreviewView.this) {
							// A failed save is broadcast as result -1 once; clearing notifyResult
							// keeps the same request from being reported twice.
							if (settings.notifyResult) {
								getContext().sendBroadcast(RecorderMessageReceiver.buildResultIntent(-1, null));
								settings.notifyResult = false;
							}
						}
					}
				}
			}
			settings.setBusy(false);

			encodeThread = null;
			synchronized (CameraPreviewView.this) {
				setShotPending(false);
			}
			System.gc();
		}

		private void saveFrame(Camera.Size previewSize) throws IOException, Exception {
			// Goes through JPEG because YuvImage can compress NV21 while BitmapFactory cannot
			// decode raw NV21.
			YuvImage image = new YuvImage(yuvBuffer.array(), ImageFormat.NV21, previewSize.width, previewSize.height, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height),
					Math.max(80, settings.quality), baos);
			Bitmap bmp = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
			baos.close();
			// Check if any rotations needed.
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			Matrix m = new Matrix();
			if (isAutoFocusEnabled()) {
				m.postScale(-1, 1); // camera relates with horizontal mirroring
			}
			// Orientation maps to a clockwise turn: 90 gives 90, 0 gives none, 180 gives 180, and
			// 270 gives (360 - 270) % 360 = 90.
			if (orientation == 90) {
				m.postRotate(90);
			} else {
				int r = (360 - orientation) % 360;
				if (r != 0) {
					m.postRotate(r);
				}
			}
			Bitmap rotatedResult = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);

			double ratio = ((double) rotatedResult.getWidth()) / (rotatedResult.getHeight() + 0.0);
			double otherRatio = ((double) settings.width) / (settings.height + 0.0);

			Bitmap scalebmp = rotatedResult;
			// With a target size set, the bitmap keeps its aspect and covers the target box: a
			// 720×1280 frame (ratio 0.5625) for a 1080×1080 target takes the last branch and
			// becomes 1080×1920.
			if (settings.height > 0 && settings.width > 0) {
				if (ratio == otherRatio) {
					scalebmp = BitmapUtils.getScaleBitmap(rotatedResult, settings.width, settings.height);
				} else if (ratio > otherRatio) {
					scalebmp = BitmapUtils.getScaleBitmap(rotatedResult, (int) (ratio * settings.height), settings.height);
				} else {
					scalebmp = BitmapUtils.getScaleBitmap(rotatedResult, settings.width, (int) (settings.width / ratio));
				}
			}
			String screenShotPath = getOutputPath();
			BitmapUtils.saveBitmapToFile(scalebmp, settings.quality, screenShotPath);
			// scalebmp is the same object as rotatedResult when no target size is set, so each
			// recycle is guarded by isRecycled.
			if (!rotatedResult.isRecycled()) {
				rotatedResult.recycle();
			}
			if (!scalebmp.isRecycled()) {
				scalebmp.recycle();
			}
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
			synchronized (CameraPreviewView.this) {
				// Resets the request to no target size and quality 80 so the next shot starts from
				// defaults, then broadcasts success with the saved path once.
				settings.width = 0;
				settings.height = 0;
				settings.quality = 80;
				if (settings.notifyResult) {
					getContext().sendBroadcast(RecorderMessageReceiver.buildResultIntent(1, screenShotPath));
					settings.notifyResult = false;
				}
			}
		}
	}

	/**
	 * Non-null from the frame that created it until that thread finishes run.
	 */
	private FrameEncodeThread encodeThread = null;

	private void processFrame(byte[] data) {
		// While a thread exists, later frames are not copied, so a thread waiting for settings to
		// stop being busy keeps its older frame.
		if (encodeThread == null) {
			encodeThread = new FrameEncodeThread(data);
		}
		// Starts the thread only when no save is in progress and it has not been started yet.
		if (!settings.isBusy() && encodeThread != null && encodeThread.getState() == Thread.State.NEW) {
			encodeThread.start();
		}
	}

	protected void setNewConfig() {
		Log.e(logTag, "setNewConfig------------------------>");

	}

	@Override
	protected void releaseResources() {
		// While isFlipped() is true and isReadyToRecord() is false, a created but unstarted save
		// thread is started even if settings report busy.
		if (isFlipped() && !isReadyToRecord()) {
			if (encodeThread != null && encodeThread.getState() == Thread.State.NEW) {
				encodeThread.start();
			}
		}
	}

	public void reset() {

	}

	@Override
	protected RecorderSettingsHolder.Size getRecordConfig() {
		VideoParams config = getPreviewConfig();
		// At a display rotation of 90 or 270 the video size is swapped, so 1280×720 becomes
		// 720×1280.
		if (getDisplayRotation() % 180 != 0) {
			return new RecorderSettingsHolder.Size(config.getVideoHeight(), config.getVideoWidth());
		}
		return new RecorderSettingsHolder.Size(config.getVideoWidth(), config.getVideoHeight());
	}

	public void setSilent(boolean mute) {

	}

	@Override
	protected void releasePreview() {

	}

}

/*
 * Coordinates one camera recording or live-push session for the whole process through a lazily
 * created singleton. init loads the native libraries and registers the app key. attachLayout picks
 * and installs a camera view and registers a broadcast receiver. startRecord then routes a path to
 * local recording, a direct rtmp/rtsp push, or a uid request whose reply arrives by broadcast and
 * feeds startLive. Events from the recorder come back through the anonymous
 * RecorderMessageReceiver, which turns result codes into IRecorderCallBack calls and may start
 * reconnect checks gated by TimeGate. Session flags such as liveKey, currentSource, restarting and
 * reconnecting are shared by these paths and cleared by resetState, endLive and exit.
 */
package com.rd.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rd.auth.LiveUtils;
import com.rd.auth.RdAuth;
import com.rd.http.AsyncHttpResponseHandler;
import com.rd.ireader.ExImageReader;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.CpuInfoReader;
import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.recorder.api.AudioFilter;
import com.rd.recorder.api.AutoFocusCallback;
import com.rd.recorder.api.ICameraPreviewer;
import com.rd.recorder.api.IRecorderCallBack;
import com.rd.recorder.api.IRecorderCallBackShot;
import com.rd.recorder.api.IRecorderPreivewCallBack;
import com.rd.recorder.api.IRecorderSourceCustom;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.api.RecorderConfig;
import com.rd.recorder.params.AudioParams;
import com.rd.recorder.params.VideoParams;
import com.rd.recorder.utils.DebugLog;
import com.rd.recorder.utils.FileNamer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorderSettingsHolder {

	/**
	 * Log tag used by unregisterMessageReceiver and exit when they write through LogUtil.
	 */
	public String tag = "RecorderManager";

	/**
	 * Created on the first getInstance call and kept for the life of the process; exit resets its
	 * fields but does not clear this reference.
	 */
	private static RecorderSettingsHolder instance;

	/**
	 * Application context captured in init; broadcasts, shared preferences and the rtmp receiver
	 * all use it, and several methods skip their work while it is still null.
	 */
	private Context appContext;

	/**
	 * Only one of these drives recording at a time: cameraView while state is STATE_PREPARED,
	 * streamRecorder while state is STATE_CUSTOM.
	 */
	private BaseCameraView cameraView;
	private CustomRecorderSource streamRecorder;
	private RecorderConfigWrapper configWrapper = new RecorderConfigWrapper();

	/**
	 * Starts as STATE_NONE, becomes STATE_PREPARED in attachLayout or STATE_CUSTOM in
	 * getCustomSource, and exit returns it to STATE_NONE; dispatchRecord, stopRecord and
	 * isLiveActive branch on it.
	 */
	private int state = STATE_NONE;
	private static final int STATE_NONE = -1;
	private static final int STATE_PREPARED = 0;
	private static final int STATE_CUSTOM = 2;
	private boolean debugMode;
	/**
	 * When true, init skips loading the native libraries and the native image reader setup.
	 */
	private boolean offlineMode;// 默认关闭

	/**
	 * Bound to the main looper, so reconnectCheck, forceExitTask and the onPrepared callback all
	 * run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private RecorderMessageReceiver eventListener = null;
	private IRecorderCallBack callBack;
	private IRecorderTextureCallBack textureCallBack;
	/**
	 * Set from startLive's snapshot argument; onLiveRecordBegin then captures a frame, and the
	 * next onScreenShot clears the flag and sends the file to onSnapshotFile for upload instead of
	 * to the caller.
	 */
	private boolean screenshotPending = false;// 截图等待标识
	/**
	 * Passed to startLive as the snapshot flag when a uid request succeeds, so by default the
	 * first successful push also uploads a screenshot.
	 */
	boolean autoReconnect = true;

	/**
	 * True only for local file recording started through startLiveRecord; reconnect refuses to run
	 * while it is set, and onRecordStatus then reports a relay time of zero.
	 */
	boolean recordingStarted = false;
	/**
	 * Set just before a direct or uid push starts. The next onLiveRecordBegin reports success
	 * through onRecordBegin instead of the reconnect-success result, and then clears the flag.
	 */
	boolean restarting = false;
	/**
	 * Chat room id from the uid reply. It is set to an empty string when the returned URL has no
	 * host, and to null by resetState and by endLive(true).
	 */
	String chatRoomId = null;
	private IAnchor anchor;

	private RelativeLayout parentLayout;
	private OSDBuilder osdBuilder;
	private Class<?> osdClass;

	private String appKey;
	private String appSecret;
	private String authExtra;

	// 直播相关常量
	private final String rtmpAction = "thisrdjnirtmp推流地址";
	/**
	 * Preference file and keys written by saveLiveIds; endLive(true) overwrites both values with
	 * empty strings.
	 */
	private final String configName = "livingConfig";
	private final String liveIdKey = "liveidstr";
	private final String rtmpKey = "rtmpstr";

	/**
	 * One-shot receiver for the uid reply. It unregisters itself after handling a matching intent,
	 * so a second reply is ignored until startRecord registers it again.
	 */
	private BroadcastReceiver rtmpReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(rtmpAction)) {
				handleRtmpResponse(intent.getStringExtra("pushrtmpdata"));
				context.unregisterReceiver(rtmpReceiver);
			}
		}
	};

	/**
	 * firstReconnect limits the "prepare to reconnect" warning to once per drop; liveKey is the
	 * server live id that is sent with reconnection, end and pause reports and with screenshot
	 * uploads.
	 */
	private boolean firstReconnect = true;
	private boolean reconnecting = false;
	private String currentSource;// 新推流地址
	private String liveKey;
	/**
	 * Heartbeat that runs while a push is active or reconnecting. It reports reconnection for
	 * liveKey unless a restart is in progress, then re-arms itself 60 seconds later. Removing
	 * callbacks before re-posting keeps a single pending copy. Once neither condition holds it
	 * simply stops.
	 */
	private Runnable reconnectCheck = new Runnable() {

		@Override
		public void run() {
			if (reconnecting || isLiveActive()) {
				if (!restarting && !TextUtils.isEmpty(liveKey))
					LiveUtils.setReconnection(liveKey);
				handler.removeCallbacks(this);
				handler.postDelayed(reconnectCheck, 60000);
			} else
				handler.removeCallbacks(this);
		}
	};

	/**
	 * Posted by reconnect with a 15-second delay. If the push still is not live by then, it stops
	 * with the file saved; because notifyTimeout is true and the push is not active, stopRecord
	 * reports failure -7 to the caller.
	 */
	private Runnable forceExitTask = new Runnable() {

		@Override
		public void run() {
			if (!isLiveActive()) {
				reconnecting = false;
				DebugLog.log(toString()
						+ "onForcedExitRunnable--" + reconnecting + isLiveActive());
				stopRecord(true, true);
			}
		}
	};

	// 滤镜自定义等级
	private int intensity;// 滤镜参数
	/**
	 * Beauty levels are kept as whole percentages from 0 to 100; the float setters scale into this
	 * range, and packBeautyParams packs all three into one int.
	 */
	private int smoothLevel;// 磨皮机制参数
	private int skinLevel;

	/**
	 * Returns checkAuth's result, which is false only when appkey is empty; the save directory and
	 * the native image reader are set up even in that case.
	 */
	public boolean init(Context applicationContext, String appkey,
			String secret, String savePath, String extras, boolean offlineMode) {

		this.offlineMode = offlineMode;

		// The application context is taken from whatever context is passed, so the singleton never
		// holds on to an activity.
		this.appContext = applicationContext.getApplicationContext();
		this.authExtra = extras;

		CoreUtils.init(appContext);

		CpuInfoReader.readCpuAllInfo();

		// Native libraries are loaded only on API 16 and up, and only in online mode;
		// ExImageReader.native_init below assumes they are present.
		if (CoreUtils.hasJellyBean() && !this.offlineMode)
			loadNativeLibs();

		// checkAuth must run after appContext is assigned, because RdAuth.init and
		// LiveUtils.initApp receive that context.
		boolean check = checkAuth(appkey, secret);
		FileNamer.setSaveDir(savePath);

		if (CoreUtils.hasKitKat() && !this.offlineMode)
			ExImageReader.native_init();
		return check;
	}

	/**
	 * 设置是否是调试模式<br/>
	 * 打开logcat输出<br/>
	 * 默认为false
	 * 
	 * @param enable
	 *            true：logcat输出DEBUG日志信息
	 */
	public void setDebugMode(boolean enable) {
		debugMode = enable;
		LogUtil.enableDebug(debugMode);
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * On API 18 and up this picks CameraCoderTextureView, and below that CameraPreviewView. When
	 * both target SDK and device are 23 or higher, it first checks the storage, camera and
	 * microphone permissions. If any is missing, it reports -101 through onPermissionFailed and
	 * leaves cameraView as it was, which is null after detachLayout or exit. For example, missing
	 * storage and microphone gives a message naming both, joined by the list separator.
	 */
	@SuppressLint("NewApi")
	private BaseCameraView chooseRecorder(Context context) {
		if (CoreUtils.hasJELLY_BEAN_MR2()) {
			if (CoreUtils.getTargetSdk(context) >= 23
					&& CoreUtils.hasM()) {
				StringBuffer sb = new StringBuffer();
				sb.append("未获得");
				boolean needHint = false;

				if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					sb.append("存储");
					needHint = true;
				}

				if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					if (needHint) {
						sb.append("、");
					}
					sb.append("相机");
					needHint = true;
				}

				if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					if (needHint) {
						sb.append("、");
					}
					sb.append("录音");
					needHint = true;
				}

				// The permission message is completed and sent only when a callback exists; with
				// no callback the failure is silent and no view is created.
				if (needHint) {
					if (callBack != null) {
						sb.append("权限，前往系统设置打开权限");
						callBack.onPermissionFailed(-101, sb.toString());
					}
				} else {
					cameraView = new CameraCoderTextureView(context, extraInfo);
				}

			} else {
				cameraView = new CameraCoderTextureView(context, extraInfo);
			}
		} else {
			cameraView = new CameraPreviewView(context);
		}
		return cameraView;
	}

	/**
	 * The callback is stored before chooseRecorder so that a permission failure can reach it. The
	 * message receiver is registered only when a callback is given, and the registered flag stops
	 * a second unregistration. state becomes STATE_PREPARED even when no view was created; later
	 * calls still check cameraView for null.
	 */
	public void attachLayout(RelativeLayout rlParent, IRecorderCallBack received) {
		if (rlParent == null) {
			Log.e("onPrepare", "rlParent is null");
			return;
		}
		callBack = received;
		this.parentLayout = rlParent;
		// Clears anything already in the layout, including a view from an earlier attach, before
		// the new camera view is added to fill it.
		this.parentLayout.removeAllViews();
		chooseRecorder(rlParent.getContext());
		if (cameraView != null) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			parentLayout.addView(cameraView, lp);
		}

		// The player list is created lazily here and in addPlayer, and exit drops it.
		if (players == null)
			players = new ArrayList<RdMediaPlayer>();

		initListener();

		// Registered on the application context; unregisterMessageReceiver unregisters through
		// parentLayout's application context, which is the same object.
		if (callBack != null) {
			registered = true;
			registerAppReceiver(parentLayout.getContext().getApplicationContext(),
					eventListener, new IntentFilter("com.rd.recorder.RECORDER_MESSAGE"));
		}

		state = STATE_PREPARED;
	}

	/**
	 * 这些广播只由本应用发出：Android 13 起注册为不导出，其他应用发的不收
	 */
	private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}

	/**
	 * Releases the camera and empties the layout. The message receiver is unregistered only if a
	 * layout was attached. state and the callback are left as they are, so exit is still needed
	 * for a full teardown.
	 */
	public void detachLayout() {
		if (cameraView != null) {
			cameraView.releaseCamera();
			cameraView = null;
		}
		if (parentLayout != null) {
			parentLayout.removeAllViews();
			unregisterMessageReceiver();
		}
	}

	/**
	 * Resumes the camera unless a live push with a stored URL is running, so an active stream is
	 * not interrupted.
	 */
	public void restartPreviewIfIdle() {
		if (cameraView != null
				&& (!cameraView.isLiveStream() || TextUtils
						.isEmpty(currentSource))) {
			cameraView.resume();
		}
	}

	// 视频流回调监听
	private void initListener() {
		// Built once and reused across attachLayout calls; exit sets it to null so the next attach
		// creates a fresh receiver.
		if (eventListener == null) {
			eventListener = new RecorderMessageReceiver() {

				// lastStatus is the last duration forwarded, and only larger durations are passed
				// on; startTime is the wall-clock time of the last push start, used to derive
				// relay delay.
				private long lastStatus = 0;
				private long startTime = 0;

				@Override
				public void onInit(Context context) {
				}

				@Override
				public void onReady() {
				}

				@Override
				public void onScreenShot(Context context, int hls, String savepath) {
					// A pending upload screenshot wins over the caller. Otherwise the shot is
					// forwarded only when the callback also implements IRecorderCallBackShot.
					if (screenshotPending) {
						screenshotPending = false;
						onSnapshotFile(savepath);
					} else if (callBack != null
							&& callBack instanceof IRecorderCallBackShot) {
						((IRecorderCallBackShot) callBack).onScreenShot(hls,
								savepath);
					}
				}

				@Override
				public void onCameraStarted(Context context, int code, String msg) {
					DebugLog.log(toString()
							+ "onLocalRecordFailed->" + code + ",.,," + msg);
					// Resetting lastStatus lets the first status tick of a later session through
					// the increasing-duration filter in onRecordStatus.
					lastStatus = 0;
					if (callBack != null)
						callBack.onRecordFailed(code, msg);
				}

				@Override
				public void onLocalRecordEnd(Context context, int code, String msg) {
					if (callBack != null)
						callBack.onRecordEnd(code, msg);
				}

				@Override
				public void onCameraStopped(Context context, int code, String msg) {
					lastStatus = 0;
					if (callBack != null)
						callBack.onRecordBegin(code, msg);
				}

				// With no network, the live session is ended and the failure reported. Code -10
				// with network marks TimeGate and tries a reconnect: without an anchor it gives up
				// at once only when isWithinThreshold returns -1; with an anchor, the check runs
				// on a worker thread. Any other code ends the live session and reports the
				// failure.
				@Override
				public void onLiveRecordFailed(Context context, int code, String msg) {
					// Any event from the recorder means the push is no longer waiting, so the
					// pending force-exit is cancelled; the same is done in the other event
					// handlers.
					handler.removeCallbacks(forceExitTask);
					startTime = 0;
					lastStatus = 0;
					// checkNetworkInfo returning 0 is treated as no connection throughout this
					// receiver.
					int isNet = CoreUtils
							.checkNetworkInfo(context.getApplicationContext());
					if (code == -10) {// 重连还是断线
						if (isNet == 0)
							msg = "网络断开,直播已中断!";
					}

					if (isNet == 0) {
						endLive(true);
						if (callBack != null)
							callBack.onRecordFailed(code, msg);
					} else if (code == -10) {
						// Re-arms the once-per-drop warning so the next reconnect() call announces
						// itself again.
						firstReconnect = true;
						TimeGate.mark();

						boolean timeGate = anchor == null ? true : false;
						if (timeGate) {
							// Example: code -10, network up, no anchor, and isWithinThreshold
							// returns -1 gives endLive(true) followed by onRecordFailed(-10, msg);
							// any other return does nothing more here.
							if (TimeGate.isWithinThreshold() == -1) {
								endLive(true);
								if (callBack != null)
									callBack.onRecordFailed(code, msg);
							}
						} else {
							ThreadPoolUtils.execute(new RetryFailureTask(code, msg));
						}
					} else {
						endLive(true);
						if (callBack != null)
							callBack.onRecordFailed(code, msg);
					}
				}

				@Override
				public void onLiveRecordEnd(Context context, int code, String msg) {
					handler.removeCallbacks(forceExitTask);
					DebugLog.log(toString() + "onLiveRecordEnd" + code + ",.,," + msg);
					if (callBack != null)
						callBack.onRecordEnd(code, msg);
				}

				// A code of 1 or more means the push started. If restarting is set this is the
				// first start and is reported through onRecordBegin; otherwise it is a reconnect,
				// and ShotCallback callers get result 3. Lower codes are failures: with no network
				// the code is passed to onRecordBegin; with network, a non-restart -8 goes to the
				// TimeGate check, and anything else ends the live session. restarting is cleared
				// at the end in every case.
				@Override
				public void onLiveRecordBegin(Context context, int code, String msg) {
					handler.removeCallbacks(forceExitTask);
					startTime = System.currentTimeMillis();
					lastStatus = 0;
					// The capture uses a new jpg path and quality 60. Because screenshotPending
					// stays set, the onScreenShot that follows sends the file to upload.
					if (screenshotPending) {// 推流重连成功截图
						String path = FileNamer.newFilePath("jpg");
						VideoParams p = configWrapper.getVideoParams();
						takeScreenshot(true, path, p.getCameraHeight(),
								p.getCameraWidth(), 60);
					}
					if (code >= 1) {
						if (restarting) {
							if (callBack != null)
								callBack.onRecordBegin(code, msg);
						} else if (callBack != null && callBack instanceof ShotCallback) {
							((ShotCallback) callBack).onResult(3, "重连成功!");
						}
					} else {
						// Network state is checked again here. The -10 and -8 branches below
						// replace the generic no-network message; for example, -8 while offline
						// gets the "network already disconnected" text.
						int isNet = CoreUtils
								.checkNetworkInfo(context.getApplicationContext());
						if (isNet == 0) {
							msg = "网络断开,直播已中断!";
						}

						if (code == -10) {
							if (isNet == 0)
								msg = "网络断开,无法直播!";
						} else if (code == -8) {
							if (isNet == 0)
								msg = "网络已断开,无法直播!";
						}
						if (isNet == 0) {
							DebugLog.log(toString() + "onLiveRecordBegin"
									+ code + ",.,," + msg + "-UNCONNECTED");
							if (callBack != null)
								callBack.onRecordBegin(code, msg);
						} else if (!restarting && code == -8) {
							boolean timeGate = anchor != null ? false
									: true;
							if (!timeGate) {
								ThreadPoolUtils.execute(new Runnable() {
									@Override
									public void run() {
										// canRepush runs on the pool thread, and its TimeGate
										// return value is ignored on this path.
										if (anchor.canRepush()) {
											TimeGate.isWithinThreshold();
										}
									}
								});
							} else
								TimeGate.isWithinThreshold();
						} else {
							endLive(true);
						}
					}
					if (restarting)
						restarting = false;
				}

				// Only increasing durations are forwarded. For a live push, relay time is now
				// minus startTime minus duration, clamped at zero; for example, a start at 10000,
				// now 25000 and duration 12000 gives 3000. Local recording always reports 0.
				@Override
				public void onRecordStatus(Context context, int duration, int filesize) {
					if (duration > lastStatus) {
						lastStatus = duration;
						int relayTime = !recordingStarted ? (int) (System
								.currentTimeMillis()
								- startTime - duration) : 0;
						if (relayTime < 0)
							relayTime = 0;
						if (callBack != null)
							callBack.onGetRecordStatus(duration, filesize, relayTime);
					}
				}

				@Override
				public void onCameraEvent(int code, String msg) {
					handler.removeCallbacks(forceExitTask);
					if (callBack != null)
						callBack.onCamera(code, msg);
				}

				@Override
				public void onRecordInfo(Context context, int code, String msg) {
				}

				// Any error ends the live session with the file saved before the caller is told,
				// so server-side state is closed first.
				@Override
				public void onError(int code, String msg) {
					handler.removeCallbacks(forceExitTask);
					DebugLog.log(toString() + "onError->" + code + ",.,," + msg);
					endLive(true);
					if (callBack != null)
						callBack.onRecordFailed(code, msg);
				}

				// -23 ends the live session. Warnings reach only callbacks that implement
				// ShotCallback, and the code is passed through unchanged.
				@Override
				public void onWarning(int code, String msg) {
					handler.removeCallbacks(forceExitTask);
					if (code == -23) {
						endLive(true);
					}
					if (callBack != null && callBack instanceof ShotCallback)
						((ShotCallback) callBack).onResult(code, msg);
				}

				// Keeps the failing code and message so the worker thread can still report them if
				// the anchor allows a repush but TimeGate returns -1.
				class RetryFailureTask implements Runnable {

					private int code;
					private String info;

					public RetryFailureTask(int code, String info) {
						this.code = code;
						this.info = info;
					}

					@Override
					public void run() {
						if (anchor.canRepush()) {
							if (TimeGate.isWithinThreshold() == -1) {
								endLive(true);
								if (callBack != null)
									callBack.onRecordFailed(
											code, info);
							}
						}
					}
				}
			};
		}
	}

	/**
	 * Value type for a width and height pair. equals compares both fields, and hashCode mixes
	 * them; for example, 1280x720 hashes to 1280*32713+720, which is 41873360.
	 */
	public static class Size {

		public int width;
		public int height;

		public Size(int width, int height) {
			super();
			this.width = width;
			this.height = height;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof Size)
				return width == ((Size) o).width
						&& height == ((Size) o).height;
			return false;
		}

		@Override
		public int hashCode() {
			return width * 32713 + height;
		}
	}

	/**
	 * Runs only for CameraPreviewView. It swaps the camera size when the display is rotated 90 or
	 * 270 degrees, compares the height/width ratios of video and layout, and uses negative padding
	 * so the preview overflows on one axis and is cropped evenly. Example: a 1080x1920 layout with
	 * 640x480 rotated gives ratios 1.333 and 1.778, a scaled width of 480*1920/640=1440, and left
	 * and right padding of -(1440-1080)/2 = -180.
	 */
	private void adjustPadding() {
		if (cameraView != null && cameraView instanceof CameraPreviewView
				&& parentLayout != null) {
			final int width = parentLayout.getWidth();
			final int height = parentLayout.getHeight();
			VideoParams video = cameraView.getPreviewConfig();
			int videoW = video.getCameraWidth();
			int videoH = video.getCameraHeight();
			int rotation = cameraView.getDisplayRotation();
			if (rotation % 180 != 0) {
				videoW = video.getCameraHeight();
				videoH = video.getCameraWidth();
			}
			double viewW = videoW, viewH = videoH;
			viewW = viewW + 0.0;
			float dw = (float) (viewH / viewW);
			float pw = (float) (height / (width + 0.0));
			Rect padding = new Rect();
			if (dw > pw) {
				viewW = width / viewW * viewH;
				padding.top = padding.bottom = -(((int) viewW) - height) / 2;
			} else {
				float scaledW = videoW * (float) (height / (viewH + 0.0));
				padding.left = padding.right = -(((int) scaledW) - width) / 2;
			}
			parentLayout.setPadding(padding.left, padding.top, padding
					.right, padding.bottom);
		}
	}

	public void setRotation(int rotation) {
		if (cameraView != null)
			cameraView.setRotation(rotation);
	}

	public boolean isRecordingSupported() {
		return cameraView != null ? cameraView.isRecordingSupported() : false;
	}

	/**
	 * Package-private entry point that re-runs the padding calculation.
	 */
	void refreshLayout() {
		adjustPadding();
	}

	/**
	 * 设置美颜
	 * 
	 * @param enable
	 */
	public void setBeautifyEnabled(boolean enable) {
		// Takes effect only on CameraCoderTextureView; the config is updated as well, so
		// isBeautifyEnabled reads the value set here.
		if (cameraView != null && cameraView instanceof CameraCoderTextureView) {
			getRecordConfig().setEnableBeautify(enable);
			((CameraCoderTextureView) cameraView)
					.setBeautifyEnabled(enable);
		}
	}

	/**
	 * 获取美颜状态
	 * 
	 * @return true 开启美颜
	 */
	public boolean isBeautifyEnabled() {
		return getRecordConfig().isEnableBeautify();
	}

	/**
	 * 获取是否摄像机预览模式
	 * 
	 * @return true 预览模式 false 视频预览模式
	 */
	public boolean isCameraMode() {
		// True for CameraCoderTextureView, false for any other view, and, when no view exists yet,
		// true on API 18 and up.
		return isCameraRecorder();
	}

	/**
	 * 设置缩放回调
	 * 
	 * @param iCameraZoomChanged
	 *            缩放回调
	 */
	public void setZoomHandler(ICameraZoomHandler iCameraZoomChanged) {
		if (cameraView != null)
			cameraView.setZoomHandler(iCameraZoomChanged);
	}

	public boolean isAutoFocusEnabled() {
		return cameraView != null ? cameraView.isAutoFocusEnabled() : false;
	}

	public boolean isFrontCamera() {
		return cameraView != null ? cameraView.isFrontCamera() : false;
	}

	public boolean setTorch(boolean enable) {
		return cameraView != null ? cameraView.setFlashOn(enable) : false;
	}

	public boolean isTorchOn() {
		return cameraView != null ? cameraView.isFlashOn() : false;
	}

	/**
	 * Returns null, not an empty list, when no view is attached.
	 */
	public List<String> getSupportedSizes() {
		return cameraView == null ? null : cameraView.getSupportedSizes();
	}

	public void setVideoPath(String path) {
		if (cameraView != null)
			cameraView.setOutputPath(path);
	}

	/**
	 * Forwards the path as the coder view's background image; other view types ignore it.
	 */
	public void setSnapshotPath(String snapshotPath) {
		if (cameraView != null && cameraView instanceof CameraCoderTextureView)
			((CameraCoderTextureView) cameraView)
					.setBackgroundImage(snapshotPath);
	}

	public void setCameraParams(int frameCount, int bufferWidth,
			double bufferHeight) {
		if (cameraView != null && cameraView instanceof CameraCoderTextureView)
			((CameraCoderTextureView) cameraView)
					.applyFilterTransition(frameCount, bufferWidth, bufferHeight);
	}

	public void setCameraParams(String w, String h, double frameRate) {
		if (cameraView != null && cameraView instanceof CameraCoderTextureView)
			((CameraCoderTextureView) cameraView).applyImageTransition(w, h, frameRate);
	}

	/**
	 * Rejects an empty appkey. A secret longer than 32 characters is cut to its first 32 for the
	 * stored field, so a 40-character secret keeps 32. RdAuth.init receives the argument as
	 * passed, while LiveUtils.initApp receives the stored fields.
	 */
	private boolean checkAuth(String appkey, String appSecret) {

		if (TextUtils.isEmpty(appkey)) {
			Log.e("Manager->checkAuth", "appkey or appSecret is null");
			return false;
		}
		this.appKey = appkey;
		if (!TextUtils.isEmpty(appSecret)) {
			if (appSecret.length() > 32) {
				this.appSecret = appSecret.substring(0, 32);
			} else
				this.appSecret = appSecret;
		} else
			this.appSecret = appSecret;

		RdAuth.init(appContext, appkey, appSecret, authExtra);

		try {
			// Probes for the OkHttp client class. If it is absent, the exception is swallowed,
			// live service init is skipped, and the method still returns true.
			Class.forName("okhttp3.OkHttpClient");
			LiveUtils.initApp(appContext, this.appKey, this.appSecret);
		} catch (Exception e) {

		}
		return true;
	}

	/**
	 * The class and the builder are mutually exclusive; setting either clears the other, and the
	 * view sets up or releases its overlay to match.
	 */
	public void setOsdClass(Class<?> osdClass) {
		osdBuilder = null;
		this.osdClass = osdClass;
		if (cameraView != null) {
			if (this.osdClass == null && osdBuilder == null)
				cameraView.releaseOsd();
			else
				cameraView.setupOsd();
		}
	}

	/**
	 * A null builder releases the overlay on the attached view, because osdClass has just been
	 * cleared.
	 */
	public void setOsdBuilder(OSDBuilder osdBuilder) {
		osdClass = null;
		this.osdBuilder = osdBuilder;
		if (cameraView != null) {
			if (this.osdBuilder != null)
				cameraView.setupOsd();
			else
				cameraView.releaseOsd();
		}
	}

	/**
	 * True only when an overlay source is configured and a view exists to draw it.
	 */
	public boolean isOsdActive() {
		return (osdClass != null && cameraView != null)
				|| (osdBuilder != null && cameraView != null);
	}

	public boolean hasOsd() {
		return osdClass != null || osdBuilder != null;
	}

	/**
	 * A configured class takes precedence and must have a public constructor that takes a Context.
	 * A missing constructor, a failing constructor or a failed cast is caught and printed, and
	 * null is returned.
	 */
	OSDBuilder createOsd(Context context) {
		if (osdClass != null) {
			try {
				Constructor<?> constructor = osdClass.getConstructor(Context.class);
				final Object obj = constructor.newInstance(context);
				return (OSDBuilder) obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (osdBuilder != null) {
				return osdBuilder;
			}
		}
		return null;
	}

	OSDBuilder getOsdBuilder() {
		return osdBuilder != null ? osdBuilder : null;
	}

	/**
	 * Copies the config into the held wrapper, and also into a throwaway wrapper used only to read
	 * video and audio params. applyVideoParams then replaces the held video params with derived
	 * ones, and the boolean flags and audio params are set again explicitly afterward. A null
	 * config is ignored.
	 */
	public void applyConfig(RecorderConfig recorderConfig) {
		if (recorderConfig != null) {

			RecorderConfigWrapper recorderSettings = new RecorderConfigWrapper();

			getRecordConfig().copyFrom(recorderConfig);

			recorderSettings.copyFrom(recorderConfig);

			VideoParams video = recorderSettings.getVideoParams();
			applyVideoParams(video.getVideoWidth(), video.getVideoHeight(), video
					.getFrameRate(), video.getBitrate(), recorderConfig
					.isEnableHW(), recorderConfig.getKeyFrameTime());

			getRecordConfig().setEnableFront(recorderConfig.isEnableFront());
			getRecordConfig().setEnableBeautify(recorderConfig.isEnableBeautify());
			getRecordConfig().setEnableFrontMirror(recorderConfig.isEnableFrontMirror());
			getRecordConfig().setEnableAutoFocus(recorderConfig.isEnableAutoFocus());
			getRecordConfig().setEnableAutoFocusRecording(recorderConfig.isEnableAutoFocusRecording());

			AudioParams audio = recorderSettings.getAudioParams();
			getRecordConfig().setAudioEncodingParameters(
					audio.getSampleRate(), audio.getChannels(), audio.getBitrate());
		}
	}

	/**
	 * Frame rate is capped at 30. On API 18 and up the output keeps the requested size, and the
	 * camera uses 1280x720 on KitKat for non-square output, or 640x480 otherwise. Below 18 the
	 * output equals the 640x480 camera size. Example: 720x1280 at 40 fps on API 19 gives camera
	 * 1280x720, video 720x1280 and 30 fps.
	 */
	private void applyVideoParams(int w, int h, int fps, int bitrate,
			boolean enableHw, int keyFrameTime) {

		VideoParams video = new VideoParams();
		video.setFrameRate(Math.min(30, fps));
		video.setBitrate(bitrate);
		video.setKeyFrameTime(keyFrameTime);

		if (CoreUtils.hasJELLY_BEAN_MR2()) {

			if (h != w) {
				if (CoreUtils.hasKitKat()) {
					video.setCameraSize(1280, 720);
				} else {
					video.setCameraSize(640, 480);
				}
			} else {
				video.setCameraSize(640, 480);
			}

			video.setVideoSize(w, h);
		} else {
			video.setCameraSize(640, 480);

			video.setVideoSize(video.getCameraWidth(), video.getCameraHeight());
		}

		configWrapper.setVideoParams(video);

		// Hardware encoding is turned off when the key-frame time is 0 and the device lacks
		// all-keyframe support; otherwise it is used only on API 18 and up when requested.
		if (configWrapper.getKeyFrameTime() == 0
				&& !DeviceSupportUtils.checkSupportAllKeyFrame()) {
			configWrapper.setEnableHW(false);
		} else
			configWrapper.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2() && enableHw);

		// The preview is reconfigured right away only on an idle coder view, so a running push is
		// not disturbed.
		if (cameraView != null && !isLiveActive() && !isRemoteLive()) {
			if (cameraView instanceof CameraCoderTextureView) {
				cameraView.configurePreview();
			}
		}
	}

	/**
	 * Stores the push URL first so reconnect and restartPreviewIfIdle can see it, then starts a
	 * type-1 recording.
	 */
	private void applySource(String savepath) {
		currentSource = savepath;
		startLocalRecord(savepath);
	}

	/**
	 * Returns -1 unless a session has started, the view is live-streaming and the view reports
	 * started.
	 */
	public int getLiveFps() {
		if (recordingStarted && cameraView != null && cameraView.isLiveStream()
				&& cameraView.isStarted())
			return cameraView.getPreviewConfig().getFrameRate();
		return -1;
	}

	public int getLiveBitrate() {
		if (recordingStarted && cameraView != null && cameraView.isLiveStream()
				&& cameraView.isStarted())
			return cameraView.getPreviewConfig().getBitrate();
		return -1;
	}

	/**
	 * Clears per-session state before a new start. Handler callbacks that are already posted are
	 * not removed here.
	 */
	private void resetState() {
		recordingStarted = false;
		screenshotPending = false;
		liveKey = null;// 清理liveKey
		currentSource = null;// 清理推流地址

		firstReconnect = true;
		reconnecting = false;
		restarting = false;
		chatRoomId = null;
	}

	/**
	 * 开始录制或直播
	 *
	 * @param path       本地保存路径、rtmp/rtsp地址或者uid
	 * @param title      房间名称
	 * @param content    房间描述
	 * @param liveName   本地录制时传给录制器的名称
	 * @param imgQuality 画质
	 */
	// ////////////////////////////////////////视频录制和直播的核心实现/////////////////////////////////////////////////////
	public void startRecord(String path, String title, String content, String liveName, double imgQuality) {
		LiveUtils.initDeviceinfo(appContext);

		resetState();

		// A path starting with "/" or ending in ".mp4" is treated as a local file. A path starting
		// with rtmp: or rtsp: is pushed directly. Anything else is sent as a uid to request a push
		// URL, which arrives later through rtmpReceiver.
		if (!TextUtils.isEmpty(path)) {
			if (path.startsWith("/") || path.endsWith(".mp4")) {
				startLiveRecord(path, liveName, imgQuality);
			} else {
				if (path.startsWith("rtmp:") || path.startsWith("rtsp:")) {// 直接推流
					int code = RdAuth.enableLiveBase();
					// A direct push is refused only when both licence checks are nonzero. The
					// message depends on the base check: 1 means expired, and any other value
					// means not enabled.
					if (code != 0 && RdAuth.enableLiveYun() != 0) {
						if (callBack != null) {
							if (code == 1)
								callBack.onRecordFailed(-1, "Url直播功能已过期,请联系我们");
							else
								callBack.onRecordFailed(-1, "Url直播功能未开通,请联系我们");
						}
					} else {
						restarting = true;
						applySource(path);
					}
				} else {// 请求uid推流
					int code = RdAuth.enableLiveYun();
					if (code == 0) {
						JSONObject objs = new JSONObject();
						try {
							// Missing title and content get default values, the bitrate is sent in
							// thousands (1500000 becomes 1500), and "scale" is added only when a
							// view can report its size.
							title = TextUtils.isEmpty(title) ? "未知" : title;
							VideoParams p = getRecordConfig().getVideoParams();

							objs.put("title", title);
							content = TextUtils.isEmpty(content) ? title
									: content;
							objs.put("content", content);
							objs.put("encode", "1");
							objs.put("bitrate", p.getBitrate() / 1000);
							if (cameraView != null) {
								Size size = cameraView.getRecordConfig();
								objs.put("scale", size.width + "/" + size.height);
							}
							objs.put("uid", path);
							objs.put("os", "2");
							objs.put("device", LiveUtils.getDeviceInfo());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A registration failure is only printed, and the request is still sent;
						// in that case no reply will reach handleRtmpResponse.
						try {
							registerAppReceiver(appContext, rtmpReceiver, new IntentFilter(rtmpAction));
						} catch (Exception e) {
							e.printStackTrace();
						}
						RdAuth.getUidRtmp(objs.toString());
					} else {
						if (callBack != null) {
							if (code == 1)
								callBack.onRecordFailed(-1, "Uid直播功能已过期,请联系我们");
							else
								callBack.onRecordFailed(-1, "Uid直播功能未开通,请联系我们");
						}
					}
				}
			}
		} else {
			Log.e("startRecord", "Invali local path or url");
		}
	}

	private void handleRtmpResponse(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				if (json.getInt("code") == 200) {
					JSONObject dataObj = json.getJSONObject("data");
					String rid = dataObj.getString("liveid");
					String url = dataObj.getString("rtmpurl");// 获得推流地址

					restarting = true;
					if (!TextUtils.isEmpty(url) && url.startsWith("rtmp:///live/")) {
						chatRoomId = "";
						onLiveStartError("获取推流地址失败,未绑定域名请联系管理员");
					} else {
						chatRoomId = dataObj.getString("chatroomid");
						startLive(url, rid, autoReconnect, null);
					}
				} else {
					startLive(null, null, false, json.optString("message", ""));
				}
			} catch (JSONException e) {
				startLive(null, null, false, e.getMessage());// 异常时
			}
		}
	}

	/**
	 * Only push sessions with a stored URL reconnect; otherwise -22 is broadcast. Each attempt
	 * arms the 15-second force-exit. The first attempt after a drop also broadcasts a warning and
	 * reports reconnection, and then the push restarts with the same key and no snapshot.
	 */
	void reconnect() {
		handler.removeCallbacks(forceExitTask);
		restarting = false;
		if (!reconnecting)
			reconnecting = true;
		if (!recordingStarted && !TextUtils.isEmpty(currentSource)) {
			screenshotPending = false;
			handler.postDelayed(forceExitTask, 15 * 1000);
			if (firstReconnect) {
				firstReconnect = false;
				if (callBack != null && appContext != null)
					appContext.sendBroadcast(RecorderMessageReceiver
							.buildWarningIntent("准备重连!"));
				if (!TextUtils.isEmpty(liveKey))
					LiveUtils.setReconnection(liveKey);
			}
			startLive(currentSource, liveKey, false, null);
		} else if (callBack != null && appContext != null) {
			sendResultBroadcast(-22, "重连失败!");
		}
	}

	/**
	 * With a URL, the snapshot flag and key are stored, the heartbeat is scheduled and the push is
	 * dispatched, and reconnecting is set only after dispatch. Without a URL the key becomes empty
	 * and -24 is broadcast with the given error or a default message.
	 */
	private void startLive(String url, String postkey, boolean snapshot, String error) {
		currentSource = url;
		if (!TextUtils.isEmpty(currentSource)) {
			screenshotPending = snapshot;
			liveKey = postkey;
			scheduleReconnectCheck();
			applySource(currentSource);
			reconnecting = true;
		} else {
			liveKey = "";
			if (callBack != null && appContext != null) {
				sendResultBroadcast(-24,
						TextUtils.isEmpty(error) ? "推流地址异常！" : error);
			}
		}
	}

	/**
	 * Clears the URL and key before broadcasting, so a later reconnect() finds nothing to retry.
	 */
	private void onLiveStartError(String hint) {
		currentSource = "";
		DebugLog.log("startLiveByJniHostError--->"
				+ liveKey + "---" + hint + "--->"
				+ currentSource);
		liveKey = "";
		if (callBack != null && appContext != null)
			sendResultBroadcast(-27, hint);
	}

	/**
	 * reconnecting is cleared even when nothing is broadcast. The result code and text ride as
	 * extras on a started intent.
	 */
	private void sendResultBroadcast(int res, String hint) {
		reconnecting = false;
		if (callBack != null && appContext != null) {
			final Intent intent = RecorderMessageReceiver.buildStartedIntent(0, 1);
			intent.putExtra("result", res);
			intent.putExtra("result_info", hint);
			appContext.sendBroadcast(intent);
		}
	}

	/**
	 * Local file recording: recordingStarted blocks reconnect, and clearing liveKey keeps
	 * heartbeat and upload reports out of this session.
	 */
	private void startLiveRecord(String liveId, String liveName, double imgQuality) {
		recordingStarted = true;
		liveKey = null;
		restarting = false;
		firstReconnect = false;
		dispatchRecord(2, liveId,
				liveName, imgQuality);
	}

	private void startLocalRecord(String path) {
		dispatchRecord(1, path, "", 1);
	}

	/**
	 * Routes on state. The camera view reports RecorderStateException through a result broadcast,
	 * and logs any other exception. The custom source reports it through handleRecordError. In
	 * STATE_NONE nothing happens.
	 */
	private void dispatchRecord(int type, String path, String liveName,
			double imgQuality) {
		if (state == STATE_PREPARED && cameraView != null) {
			try {
				// A null name is turned into an empty string for the camera path only; the custom
				// source receives liveName unchanged.
				liveName = liveName == null ? "" : liveName;
				cameraView.startRecord(type, path, liveName, imgQuality);
			} catch (RecorderStateException e) {
				if (callBack != null)
					sendResultBroadcast(e.getResult(), e.getMessage());
				DebugLog.error(e);
			} catch (Exception e) {
				DebugLog.error(e);
			}
		} else if (state == STATE_CUSTOM && streamRecorder != null) {
			try {
				streamRecorder.startRecord(type, path, liveName, imgQuality);
			} catch (RecorderStateException e) {
				handleRecordError(e);
			}
		}
	}

	void handleRecordError(RecorderStateException e) {
		if (e != null) {
			if (callBack != null)
				sendResultBroadcast(e.getResult(), e.getMessage());
			DebugLog.error(e);
		}
	}

	public void setPreviewEnabled(boolean enable) {
		if (cameraView != null)
			cameraView.setPreviewEnabled(enable);
	}

	public boolean isBusy() {
		return cameraView != null ? cameraView.isPreparing() : false;
	}

	/**
	 * For the camera path, the live session is ended first. While a push or remote live is
	 * running, the result of stopCapture is returned. Otherwise the method reports timeout -7 if
	 * asked and returns false. The custom path returns requestStop's result.
	 */
	private boolean stopRecord(boolean saveFile, boolean notifyTimeout) {

		if (state == STATE_PREPARED && cameraView != null) {

			endLive(saveFile);

			if (isLiveActive() || isRemoteLive()) {
				return cameraView.stopCapture();
			}

			if (notifyTimeout) {
				if (callBack != null)
					callBack.onRecordFailed(-7, "直播连接超时!");
			}

		} else {
			if (state == STATE_CUSTOM && streamRecorder != null) {
				return streamRecorder.requestStop();
			}
		}

		return false;
	}

	/**
	 * Reports the TimeGate threshold in whole seconds, so 30000 becomes "30second!", and then ends
	 * the live session with the file saved.
	 */
	void onReconnectTimeout() {
		sendBroadcastMessage("reconnect timeout,"
				+ (TimeGate.getThreshold() / 1000) + "second!");
		endLive(true);
	}

	/**
	 * The first heartbeat comes 10 seconds after a push starts; reconnectCheck then repeats every
	 * 60 seconds.
	 */
	private void scheduleReconnectCheck() {
		handler.postDelayed(reconnectCheck, 10 * 1000);
	}

	/**
	 * Always stops the heartbeat. true reports the end, clears the cached ids and the session key,
	 * URL and room; false only reports a pause and keeps them for a resume.
	 */
	private void endLive(boolean saveFile) {
		handler.removeCallbacks(reconnectCheck);
		reconnecting = false;
		firstReconnect = false;
		if (saveFile) {
			LiveUtils.setLiveEnd(liveKey);
			saveLiveIds(appContext, "", "");// 清理liveid缓存
			liveKey = "";// 清理liveKey
			currentSource = "";// 清理推流地址
			chatRoomId = null;
		} else
			LiveUtils.setLivePausing(liveKey);
	}

	void sendBroadcastMessage(String message) {
		if (callBack != null && appContext != null) {
			final Intent intent = RecorderMessageReceiver
					.buildWarningIntent(message);
			appContext.sendBroadcast(intent);
		}
	}

	/**
	 * Recreates the wrapper if it is ever null, so callers never get null.
	 */
	RecorderConfigWrapper getRecordConfig() {
		if (configWrapper == null) {
			configWrapper = new RecorderConfigWrapper();
		}
		return configWrapper;
	}

	/**
	 * System.loadLibrary throws UnsatisfiedLinkError when a library is missing, and init does not
	 * catch it.
	 */
	private void loadNativeLibs() {
		System.loadLibrary("RdBase");
		System.loadLibrary("RdVECore");
		System.loadLibrary("LiveRecorder");
	}

	public boolean isLiveActive() {
		if (state == STATE_PREPARED && cameraView != null)
			return cameraView.isLiveStream();
		else if (state == STATE_CUSTOM && streamRecorder != null)
			return streamRecorder.isRecording();
		return false;
	}

	public boolean isRemoteLive() {
		if (cameraView != null)
			return cameraView.isRemoteLive();
		return false;
	}

	/**
	 * fps is clamped to 1..30 and multiplied by one million, so the default of 5 gives 5000000.
	 */
	int getVideoBitrate() {
		return Math.min(30, Math.max(fps, 1)) * 1000000;
	}

	public void startPreview() {
		if (cameraView != null)
			cameraView.autoFocusCenter();
	}

	public void focusAt(int x, int y, AutoFocusCallback callBack) {
		if (cameraView != null)
			cameraView.focusAt(x, y, callBack);
	}

	private int fps = 5;

	private boolean registered = false;

	/**
	 * The flag is cleared before unregistering, so a failed unregister is printed once and not
	 * retried.
	 */
	public void unregisterMessageReceiver() {
		if (parentLayout != null) {
			if (registered) {
				try {
					registered = false;
					parentLayout
							.getContext()
							.getApplicationContext()
							.unregisterReceiver(eventListener);
					LogUtil.i(tag, "unRegisterReceiver");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unregisters the receivers and drops the callback before releasing the recorders, so late
	 * events find no callback. It then ends the live session with the file saved, resets the
	 * session singletons and clears the layout, players, crop and face data. Path keys and color
	 * effects are kept. Exceptions are printed, and a GC is requested at the end.
	 */
	public void exit() {
		try {
			state = STATE_NONE;
			signalReady = false;
			previewCallBack = null;
			previewCallBack = null;
			smoothLevel = 0;
			intensity = 0;
			skinLevel = 0;
			filterIntensity = 0.5f;
			unregisterMessageReceiver();
			try {
				// The rtmp receiver may already have unregistered itself or never been registered;
				// the exception that follows is swallowed.
				appContext.unregisterReceiver(rtmpReceiver);
			} catch (Exception e) {
			}
			callBack = null;
			registered = false;
			if (streamRecorder != null) {
				streamRecorder.release();
				streamRecorder = null;
			}
			if (cameraView != null) {
				cameraView.releaseCamera();
				cameraView = null;
			}
			endLive(true);
			osdClass = null;
			osdBuilder = null;
			LiveSession.setCurrent(null);
			LiveSession.reset();
			if (parentLayout != null) {
				parentLayout.removeAllViews();
				parentLayout = null;
			}
			resetCropAndZoom();
			if (players != null) {
				players.clear();
				players = null;
			}
			if (playerArray != null) {
				playerArray = null;
			}
			eventListener = null;
			LogUtil.i(tag, "onExit_over");
			if (this.faceRects != null) {
				this.faceRects = null;
			}
			pendingSnapshot = false;
			this.extraInfo = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		System.runFinalization();
	}

	/**
	 * 截屏,调用后回调onScreenShot()
	 *
	 * @param isAutoFocus 是否触发自动对焦
	 * @param path        保存路径 或者 null
	 * @param w           图片宽
	 * @param h           图片高
	 * @param quality     保存图片质量
	 */
	public void takeScreenshot(boolean isAutoFocus, String path, int w, int h, int quality) {
		if (cameraView != null && !cameraView.isCapturing()) {
			try {
				doScreenshot(isAutoFocus, path, w, h, quality, true);
			} catch (RemoteException e) {
				final Intent intent = RecorderMessageReceiver
						.buildResultIntent(-20, "截图失败");
				appContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 执行截图,正在截图时抛出异常
	 *
	 * @throws RemoteException
	 */
	private void doScreenshot(final boolean isAutoFocus, final String path, final int w, final int h,
							  final int quality, final boolean runOnUiThread) throws RemoteException {
		// Throws if a capture is already running. The shot path, flags and output size are set
		// under the view's lock before takeShot, so they are all set when the capture starts;
		// center autofocus runs first when requested.
		if (cameraView != null) {
			if (cameraView.isCapturing())
				throw new RecorderStateException("正在截图中...");
			synchronized (cameraView) {
				cameraView.setShotAutoFocus(isAutoFocus);
				cameraView.setShotPath(path);
				cameraView.setShotPending(true);
				cameraView.setOutputInfo(w, h, quality, runOnUiThread);
				if (isAutoFocus) {
					cameraView.autoFocusCenter();
				}
				cameraView.takeShot();
			}
		}
	}

	/**
	 * -2 is sent as a failure intent; any other result is sent as a record-stopped intent carrying
	 * the source type, code and message.
	 */
	void sendErrorBroadcast(Context context, int fromMode, RecorderStateException e) {
		if (e != null) {
			if (e.getResult() == -2) {
				final Intent intent = RecorderMessageReceiver.buildFailIntent(e.getMessage());
				context.sendBroadcast(intent);
			} else {
				final Intent intent = RecorderMessageReceiver.buildRecordStoppedIntent();
				intent.putExtra("recorderSourceType", fromMode);
				intent.putExtra("result", e.getResult());
				intent.putExtra("result_info", e.getMessage());
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Posted to the main thread; the callback is checked again inside because exit may clear it
	 * before the post runs.
	 */
	void notifyPrepared(final int res, final String event) {
		if (callBack != null && handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (callBack != null) {
						callBack.onPrepared(res, event);
					}
				}
			});
		}
	}

	/**
	 * Only acts while a live key exists. A zero-length file is deleted, and any other file is
	 * uploaded.
	 */
	public void onSnapshotFile(String savepath) {
		if (!TextUtils.isEmpty(liveKey)) {
			File file = new File(savepath);
			if (file.exists()) {
				long lg = file.length();
				if (lg != 0) {
					/** 上传文件 **/
					uploadFile(savepath);
				} else
					file.delete();
			}
		}
	}

	/**
	 * Uses the given context, or falls back to appContext; if both are null nothing is written.
	 * commit writes synchronously on the calling thread.
	 */
	private void saveLiveIds(Context context, String uid, String r) {
		SharedPreferences sp = null;
		if (context != null) {
			sp = context.getSharedPreferences(configName,
					Context.MODE_PRIVATE);
		} else if (appContext != null) {
			sp = appContext.getSharedPreferences(configName,
					Context.MODE_PRIVATE);
		}
		if (sp != null) {
			SharedPreferences.Editor spe = sp.edit();
			spe.putString(liveIdKey, uid);
			spe.putString(rtmpKey, r);
			spe.commit();
		}
	}

	public boolean isStarted() {
		if (cameraView == null)
			return false;
		else
			return cameraView.isStarted();
	}

	/**
	 * 直播截图上传
	 *
	 * @param filePath
	 */
	public void uploadFile(final String filePath) {
		LiveUtils.getuploadpath(new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						JSONObject dataObj = json.getJSONObject("data");
						final String path = dataObj
								.getString("path");
						ThreadPoolUtils.execute(new Runnable() {

							@Override
							public void run() {
								String r = LiveUtils.postFile(
										path, filePath,
										liveKey);
								// 上传有返回结果时删除本地文件
								if (!TextUtils.isEmpty(r))
									new File(filePath).delete();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, liveKey);

	}

	/**
	 * Delivered on the view's thread as a status tick; cameraView must be non-null when this is
	 * called.
	 */
	void notifyProgress(final int handle, final int progress) {
		cameraView.post(new Runnable() {

			@Override
			public void run() {
				if (eventListener != null)
					eventListener.onRecordStatus(appContext, handle,
							progress);
			}
		});
	}

	public boolean isLowBeautifyEnabled() {
		return getRecordConfig().isEnableLowBeautify();
	}

	// //////////////////////////////////////////美颜相关
	// 滤镜
	public float getSmoothLevel() {
		// Percent back to a fraction: 45 gives 0.45.
		return smoothLevel / 100f;
	}

	public float getIntensity() {
		return intensity / 100f;
	}

	/**
	 * Clamps to 0..1 and truncates, so 0.456 is stored as 45 and 1.7 as 100.
	 */
	public void setIntensity(float intensity) {
		intensity = Math.min(1.0f, Math.max(0.0f, intensity));
		this.intensity = (int) (100.0f * intensity);
	}

	public void setSkinLevel(float skinLevel) {
		skinLevel = Math.min(1.0f, Math.max(0.0f, skinLevel));
		this.skinLevel = (int) (100.0f * skinLevel);
	}

	public float getSkinLevel() {
		return skinLevel / 100f;
	}

	private float filterIntensity = 0.5f;

	public void setFilterIntensity(float intensity) {
		filterIntensity = Math.min(1.0f, Math.max(0.0f, intensity));
	}

	public float getFilterIntensity() {
		return filterIntensity;
	}

	/**
	 * Ignored unless camera mode is active, so the stored level stays unchanged for other
	 * recorders.
	 */
	public void setSmoothLevel(float smoothLevel) {
		if (isCameraMode()) {
			smoothLevel = Math.min(1.0f, Math.max(0.0f, smoothLevel));
			this.smoothLevel = (int) (100.0f * smoothLevel);
		}
	}

	/**
	 * Packs intensity into bits 0-7, smooth into 8-15 and skin into 16-23; each is at most 100, so
	 * each fits. Example: 50, 30 and 20 give 50|7680|1310720 = 1318450.
	 */
	public int packBeautyParams() {
		return (intensity | (smoothLevel << 8)) | (skinLevel << 16);
	}

	private boolean isCameraRecorder() {
		if (cameraView != null) {
			if (cameraView instanceof CameraCoderTextureView)
				return true;
		} else {
			return CoreUtils.hasJELLY_BEAN_MR2();
		}
		return false;
	}

	public void stop() {
		stopRecord(true, false);
	}

	public boolean supportsCameraPreview() {
		if (cameraView != null && cameraView instanceof CameraCoderTextureView)
			return true;

		return CoreUtils.hasJELLY_BEAN_MR2();
	}

	private ArrayList<RdMediaPlayer> players = null;
	private RdMediaPlayer[] playerArray = null;

	/**
	 * Duplicates are ignored. Each change rebuilds the array snapshot returned by getPlayers and
	 * makes the view rebind, and a coder view also refreshes.
	 */
	void addPlayer(RdMediaPlayer player) {
		if (player != null) {
			if (players == null)
				players = new ArrayList<RdMediaPlayer>();

			if (!this.players.contains(player)) {
				this.players.add(player);
				updatePlayers();
			}
		}
	}

	void removePlayer(RdMediaPlayer player) {
		if (player != null && players != null) {
			if (this.players.contains(player)) {
				this.players.remove(player);
				updatePlayers();
			}
		}
	}

	private void updatePlayers() {
		playerArray = new RdMediaPlayer[this.players.size()];
		this.players.toArray(playerArray);
		if (cameraView != null) {
			cameraView.bindPlayers();
		}
		if (cameraView != null && cameraView instanceof CameraCoderTextureView) {
			((CameraCoderTextureView) cameraView).refresh();
		}
	}

	/**
	 * Returns the snapshot built by updatePlayers; it is null until the first player is added and
	 * after exit.
	 */
	RdMediaPlayer[] getPlayers() {
		return playerArray;
	}

	boolean signalReady = false;
	boolean allowBeautify = true;

	private boolean brightnessEnabled = false;
	private int brightness = 50;

	public void setBrightnessEnabled(boolean enable) {
		brightnessEnabled = enable;
		if (cameraView != null)
			cameraView.enableMixAudio(brightnessEnabled);
	}

	public boolean isBrightnessEnabled() {
		return brightnessEnabled;
	}

	/**
	 * Ignored while the feature is disabled; values are clamped to 0..100, so 130 becomes 100
	 * before being passed to the view.
	 */
	public void setBrightness(int brightness) {
		if (brightnessEnabled) {
			brightness = Math.min(100, Math.max(0, brightness));
			this.brightness = brightness;
			if (cameraView != null)
				cameraView.setMixFactor(this.brightness);
		}
	}

	public int getBrightness() {
		return brightness;
	}

	IRecorderTextureCallBack getTextureCallBack() {
		return textureCallBack;
	}

	IRecorderPreivewCallBack getPreviewCallBack() {
		return previewCallBack;
	}

	private IRecorderPreivewCallBack previewCallBack;

	public void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
		this.previewCallBack = callBack;
	}

	public void setTextureCallBack(IRecorderTextureCallBack callBack) {
		this.textureCallBack = callBack;
	}

	public void setSignalReady(boolean enabled) {
		this.signalReady = enabled;
	}

	public int encryptVideo(String videoPath) {
		return Recorder.apiRDVideoEncypt(videoPath);
	}

	public int isEncryptedVideo(String videoPath) {
		return Recorder.apiIsRDEncyptVideo(videoPath);
	}

	/**
	 * Posted to the view's thread. Event 2 maps to onCameraStopped and event 1 to
	 * onLiveRecordBegin, and any other event is dropped; nothing is posted without a callback and
	 * a view.
	 */
	void notifyEvent(final int event, final int what, final String desc) {
		if (callBack != null && cameraView != null) {
			cameraView.post(new Runnable() {

				@Override
				public void run() {
					if (null != eventListener) {
						if (event == 2) {
							eventListener.onCameraStopped(null, what, desc);

						} else if (event == 1) {
							eventListener.onLiveRecordBegin(appContext, what, desc);
						}
					}
				}
			});
		}
	}

	public void setAllowBeautify(boolean enable) {
		this.allowBeautify = enable;
	}

	private void resetCropAndZoom() {
		this.cropRect = null;
		zoomRatio = 0;
	}

	RectF cropRect = null;
	float zoomRatio = 0;

	/**
	 * A null or zero-sized rectangle clears the crop. A coder view re-renders right away so the
	 * change shows without waiting for the next configuration.
	 */
	public void setCropRect(RectF rect) {
		if (rect != null && rect.width() > 0 && rect.height() > 0) {
			cropRect = new RectF();
			cropRect.set(rect.left, rect.top, rect.width(),
					rect.height());
		} else
			cropRect = null;

		// 立即生效
		if (cameraView != null && cameraView instanceof CameraCoderTextureView) {
			((CameraCoderTextureView) cameraView)
					.updateRenderer();
		}
	}

	public void setZoomRatio(float zoomRatio) {
		this.zoomRatio = zoomRatio;
	}

	public int getMinExposureCompensation() {
		if (cameraView != null)
			return cameraView.getMinExposureCompensation();
		return 0;
	}

	public int getMaxZoom() {
		if (cameraView != null)
			return cameraView.getMaxExposureCompensation();
		return 0;
	}

	public boolean setZoom(int value) {
		if (cameraView != null)
			return cameraView.setExposureCompensation(value);
		return false;
	}

	public int getExposureCompensation() {
		if (cameraView != null)
			return cameraView.getExposureCompensation2();
		return 0;
	}

	boolean pendingSnapshot = false;

	float[] faceRects = null;

	/**
	 * Flattens the faces into groups of four floats (left, top, right, bottom): two faces give
	 * eight floats. A null or empty entry leaves its four slots at zero, and a null list clears
	 * the array.
	 */
	public boolean setFaceRects(ArrayList<RectF> faces) {
		if (faces != null) {
			final int size = faces.size();
			faceRects = new float[size * 4];
			RectF rect;
			for (int i = 0; i < size; i++) {
				rect = faces.get(i);
				if (rect != null && !rect.isEmpty()) {
					faceRects[i * 4 + 0] = rect.left;
					faceRects[i * 4 + 1] = rect.top;
					faceRects[i * 4 + 2] = rect.right;
					faceRects[i * 4 + 3] = rect.bottom;
				}
			}
		} else
			faceRects = null;
		return true;
	}

	public boolean setSnapshotPending(boolean pending) {
		pendingSnapshot = pending;
		return true;
	}

	/**
	 * Allowed only from STATE_NONE or STATE_CUSTOM; otherwise -202 is posted and null returned. An
	 * existing source is reused. On the first switch, onPrepared(1) is posted from the finally
	 * block, so it is sent even if construction throws.
	 */
	public IRecorderSourceCustom getCustomSource(Context context) {

		if (!(state == STATE_NONE || state == STATE_CUSTOM)) {
			notifyPrepared(-202, null);
			return null;
		}

		boolean first = state == STATE_NONE;

		state = STATE_CUSTOM;

		try {
			if (streamRecorder == null)
				streamRecorder = new CustomRecorderSource(context);
			return streamRecorder;
		} finally {
			if (first) {
				notifyPrepared(1, null);
			}
		}
	}

	public static RecorderSettingsHolder getInstance() {
		if (instance == null) {
			instance = new RecorderSettingsHolder();
		}
		return instance;
	}

	/**
	 * Returns null below API 18, so callers must check the result.
	 */
	public ICameraPreviewer createCameraPreviewer() {

		if (CoreUtils.hasJELLY_BEAN_MR2()) {
			return new CameraPreviewer();
		} else {
			return null;
		}
	}

	private AudioFilter audioFilter = null;

	AudioFilter getAudioFilter() {
		return audioFilter;
	}

	public void setAudioFilter(AudioFilter filter) {
		this.audioFilter = filter;
		if (cameraView != null)
			cameraView.setAudioFilter(audioFilter);
	}

	private int audioSource = -1;

	/**
	 * The source is stored even without a view; false is returned then, and the view's result
	 * otherwise.
	 */
	public boolean setAudioSource(int source) {
		audioSource = source;
		if (cameraView != null)
			return cameraView.setAudioSource(audioSource);
		return false;
	}

	int getAudioSource() {
		return audioSource;
	}

	/**
	 * Maps generated keys to paths in insertion order, plus a reverse index keyed by the path's
	 * hashCode. Keys are decimal strings counting up from 111.
	 */
	private LinkedHashMap<String, String> pathKeyMap = new LinkedHashMap<String, String>();
	private SparseArray<String> hashToKey = new SparseArray<String>();
	private int nextPathKey = 111;

	Map<String, String> getPathKeyMap() {
		return pathKeyMap;
	}

	public String getPathKey(Context context, String originalPath) {

		InputStream inputStream = null;

		try {
			if (TextUtils.isEmpty(originalPath))
				return null;

			if (!TextUtils.isEmpty(hashToKey.get(originalPath.hashCode())))
				return hashToKey.get(originalPath.hashCode());

			if (originalPath.startsWith("asset://") && context != null) {
				String path = null;
				if (originalPath.startsWith("asset:///"))
					path = originalPath.replace("asset:///", "");
				else
					path = originalPath.replace("asset://", "");
				inputStream = context.getAssets().open(path);
			} else {
				inputStream = new FileInputStream(originalPath);
			}

			if (inputStream.available() > 0) {
				String key = String.valueOf(nextPathKey++);
				pathKeyMap.put(key, originalPath);
				hashToKey.put(originalPath.hashCode(), key);
				return key;
			}

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
				}
		}
		return null;
	}

	/**
	 * Drops the key and its reverse index entry; returns false for an empty or unknown key.
	 */
	public boolean removePathKey(String key) {
		if (!TextUtils.isEmpty(key) && pathKeyMap.containsKey(key)) {
			String path = pathKeyMap.get(key);
			pathKeyMap.remove(key);
			if (!TextUtils.isEmpty(path)) {
				hashToKey.remove(path.hashCode());
			}
			return true;
		}
		return false;
	}

	/**
	 * Both maps are emptied but nextPathKey is not reset, so new keys keep counting up from where
	 * they were.
	 */
	public boolean clearCache() {
		pathKeyMap.clear();
		hashToKey.clear();
		return true;
	}

	private String extraInfo = null;

	/**
	 * @return 附加信息（JSON对象）的各项，不是JSON时为空
	 */
	Map<String, String> getExtraParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(extraInfo)) {
			try {
				JSONObject json = new JSONObject(extraInfo);
				java.util.Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// optString turns nested objects and numbers into their string form; invalid
					// JSON is logged and yields whatever was collected, normally an empty map.
					params.put(key, json.optString(key));
				}
			} catch (JSONException e) {
				DebugLog.log(e);
			}
		}
		return params;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * BaseCameraView随设备方向旋转预览，enableOrientation(false)时锁定
	 */
	boolean orientationEnabled = true;
	private boolean faceUEnabled;
	private boolean mixEncodeEnabled;
	private final List<String> colorEffects = new ArrayList<String>();

	public void enableOrientation(boolean enable) {
		orientationEnabled = enable;
	}

	int getOrientation() {
		return cameraView != null ? cameraView.getDisplayRotation() : 0;
	}

	/**
	 * Needs at least two cameras. The front flag is flipped in the config before the camera is
	 * released and reopened.
	 */
	public boolean switchCamera() {
		if (cameraView == null || cameraView.getCameraCount() < 2)
			return false;
		getRecordConfig().setEnableFront(!getRecordConfig().isEnableFront());
		cameraView.releaseCamera();
		cameraView.openCamera();
		return true;
	}

	public void autoFocus() {
		if (cameraView != null)
			cameraView.autoFocusCenter();
	}

	public List<String> getSupportedColorEffects() {
		return new ArrayList<String>(colorEffects);
	}

	/**
	 * 登记本地滤镜资源包
	 *
	 * @return 资源包路径，登记失败为null
	 */
	public String registerColorEffect(Context context, String path) {
		// Accepts only a path to an existing file, stores it once, and returns the same path.
		if (TextUtils.isEmpty(path) || !new File(path).exists())
			return null;
		if (!colorEffects.contains(path))
			colorEffects.add(path);
		return path;
	}

	public boolean unregisterColorEffect(String path) {
		return colorEffects.remove(path);
	}

	public void setColorEffect(String effect) {
		if (cameraView != null)
			cameraView.setColorEffect(effect);
	}

	public void setLookFilter(String effect) {
		if (cameraView instanceof CameraCoderTextureView)
			((CameraCoderTextureView) cameraView).applyFilter(effect);
	}

	public void applyColorEffect(int before, int current, double percent) {
		if (cameraView instanceof CameraCoderTextureView)
			((CameraCoderTextureView) cameraView).applyFilterTransition(before, current, percent);
	}

	public void setLookupFilter(String name, String range, double intensity) {
		if (cameraView instanceof CameraCoderTextureView)
			((CameraCoderTextureView) cameraView).applyImageTransition(name, range, intensity);
	}

	public void setMute(boolean mute) {
		if (cameraView != null)
			cameraView.setMuted(mute);
	}

	public boolean isMuted() {
		return cameraView != null ? cameraView.isMuted() : false;
	}

	public boolean isRecording() {
		return cameraView != null && cameraView.isRecording();
	}

	public boolean isPausing() {
		return cameraView != null && cameraView.isPaused();
	}

	public int pauseRecord() {
		return cameraView != null ? cameraView.getRecordState() : -1;
	}

	public int continueRecord() {
		return cameraView != null ? cameraView.recorder.resume() : -1;
	}

	public void enableFaceU(boolean enable) {
		faceUEnabled = enable;
	}

	/**
	 * @return 是否已开启FaceU美颜
	 */
	public boolean isSupportFaceU() {
		return faceUEnabled;
	}

	/**
	 * Stores the flag and returns true in every case.
	 */
	public boolean enableMixEncode(boolean enable) {
		mixEncodeEnabled = enable;
		return true;
	}

	public boolean setAudioNsLevel(int level) {
		return cameraView != null && cameraView.setAudioNsLevel(level);
	}
}

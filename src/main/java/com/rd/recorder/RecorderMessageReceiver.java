/*
 * Decodes recorder broadcasts into calls on abstract callbacks and builds the intents that other
 * recorder code sends. Every message carries the action com.rd.recorder.RECORDER_MESSAGE and an
 * integer type; most add a result code and a text, and some add a recordType that splits one type
 * between camera (2) and live (1) callbacks. The static builders and onReceive have to agree on
 * these codes and extra keys.
 */
package com.rd.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rd.recorder.utils.DebugLog;

abstract class RecorderMessageReceiver extends BroadcastReceiver {

	private static final String TAG = "for";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Exceptions thrown by any callback are caught and logged so they never escape onReceive.
		try {
			if (intent == null) {
				return;
			}

			if (!"com.rd.recorder.RECORDER_MESSAGE".equals(intent.getAction())) {
				return;
			}

			// A missing type reads as 0 and a missing result as -1; type 0 falls to the default
			// branch and is only logged.
			int messageType = intent.getIntExtra("com.rd.recorder.messageType", 0);

			int result = intent.getIntExtra("result", -1);
			String resultInfo = intent.getStringExtra("result_info");
			switch (messageType) {
				case 9:
					onScreenShot(context, result, resultInfo);
					break;
				case 11:
					onLiveRecordFailed(context, result, resultInfo);
					break;
				case 10:
					onError(result, resultInfo);
					break;
				case 1:
					onInit(context);
					break;
				// Types 3, 6 and 7 call nothing when recordType is missing or is neither 1 nor 2.
				case 3:
					int recordType = intent.getIntExtra("recordType", 0);
					if (recordType == 2) {
						onCameraStarted(context, result, resultInfo);
					} else if (recordType == 1) {
						onLiveRecordBegin(context, result, resultInfo);
					}
					break;
				case 6:
					recordType = intent.getIntExtra("recordType", 0);
					if (recordType == 2) {
						onCameraStopped(context, result, resultInfo);
					} else if (recordType == 1) {
						onLiveRecordEnd(context, result, resultInfo);
					}
					break;
				// Sent by buildRecordStoppedIntent, which adds no result or text, so
				// onLocalRecordEnd receives -1 and null.
				case 2:
					onLocalRecordEnd(context, result, resultInfo);
					break;
				case 7:
					recordType = intent.getIntExtra("recordType", 0);
					if (recordType == 2) {
						onCameraEvent(result, resultInfo);
					} else if (recordType == 1) {
						onRecordInfo(context, result, resultInfo);
					}
					break;
				// Type 12 reaches onCameraEvent without a recordType check, and types 13 and 14
				// both end in onWarning.
				case 15:
					onReady();
					break;
				case 12:
					onCameraEvent(result, resultInfo);
					break;
				case 13:
					onWarning(result, resultInfo);
					break;
				case 14:
					onWarning(result, resultInfo);
					break;
				// Type 4 is accepted and ignored.
				case 4:
					break;
				default:
					Log.e(TAG, "Unknown message type：" + messageType);
					break;
			}
		} catch (Exception e) {
			DebugLog.log(e);
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 *            当前上下文
	 */
	public abstract void onInit(Context context);

	/**
	 * @param context
	 *            当前上下文
	 */
	public abstract void onLocalRecordEnd(Context context, int result, String message);

	/**
	 * 监听录制结果
	 * 接收到onError消息时，做异常处理
	 *
	 * @param i
	 *            ，错误代码
	 * @param s
	 *            ，异常描述
	 */
	public abstract void onError(int i, String s);

	public abstract void onReady();

	public abstract void onCameraStopped(Context context, int result, String string);

	public abstract void onCameraStarted(Context context, int result, String message);

	public abstract void onLiveRecordFailed(Context context, int result, String message);

	public abstract void onScreenShot(Context context, int result, String path);

	public abstract void onRecordInfo(Context context, int result, String message);

	public abstract void onCameraEvent(int result, String message);

	public abstract void onWarning(int result, String message);

	public abstract void onLiveRecordEnd(Context context, int result, String message);

	public abstract void onLiveRecordBegin(Context context, int result, String message);

	abstract public void onRecordStatus(Context context, int duration, int fileSize);

	private static Intent buildIntent(int messageType) {
		Intent intent = new Intent("com.rd.recorder.RECORDER_MESSAGE");
		intent.putExtra("com.rd.recorder.messageType", messageType);

		return intent;
	}

	static Intent buildRecordStoppedIntent() {
		return buildIntent(2);
	}

	static Intent buildStartedIntent(int recordSource, int recordType) {
		Intent intent = buildIntent(3);
		intent.putExtra("recorderSourceType", recordSource);
		intent.putExtra("recordType", recordType);
		return intent;
	}

	/**
	 * Screenshot result, type 9: CameraPreviewView sends 1 with the saved path on success and -1
	 * with a null path on failure.
	 */
	static Intent buildResultIntent(int result, String path) {
		Intent intent = buildIntent(9);
		intent.putExtra("result", result);
		intent.putExtra("result_info", path);
		return intent;
	}

	/**
	 * Type 7 with recordType 2 goes to onCameraEvent and with 1 to onRecordInfo.
	 */
	static Intent buildErrorIntent(int recordSource, int recordType, int result, String path) {
		Intent intent = buildIntent(7);
		intent.putExtra("recorderSourceType", recordSource);
		intent.putExtra("recordType", recordType);
		intent.putExtra("result", result);
		intent.putExtra("result_info", path);
		return intent;
	}

	/**
	 * Delivered to onError with result -2.
	 */
	static Intent buildFailIntent(String message) {
		Intent intent = buildIntent(10);
		intent.putExtra("result", -2);
		intent.putExtra("result_info", message);
		return intent;
	}

	/**
	 * Type 13 reaches onWarning with result -23.
	 */
	static Intent buildFatalIntent(String message) {
		Intent intent = buildIntent(13);
		intent.putExtra("result", -23);
		intent.putExtra("result_info", message);
		return intent;
	}

	/**
	 * Type 14 also reaches onWarning, with result 2.
	 */
	static Intent buildWarningIntent(String message) {
		Intent intent = buildIntent(14);
		intent.putExtra("result", 2);
		intent.putExtra("result_info", message);
		return intent;
	}
}

/*
 * Wraps android.util.Log: d and i write only when EditorUtils reports debuggable and otherwise
 * return 0 without logging, while e and w always write. Until EditorUtils.initialize sets the
 * flag, debug and info output is dropped.
 */
package com.rd.xpk.editor.utils;

import android.util.Log;

public final class Logger {
	public static int d(String tag, String msg) {
		if (EditorUtils.isDebuggable())
			return Log.d(tag, msg);
		return 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (EditorUtils.isDebuggable())
			return Log.d(tag, msg, tr);
		return 0;
	}

	public static int e(String tag, String msg) {
		return Log.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return Log.e(tag, msg, tr);
	}

	public static int i(String tag, String msg) {
		if (EditorUtils.isDebuggable())
			return Log.i(tag, msg);
		return 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		if (EditorUtils.isDebuggable())
			return Log.i(tag, msg, tr);
		return 0;
	}

	public static int w(String tag, String msg) {
		return Log.w(tag, msg);
	}

	public static int w(String tag, String msg, Throwable tr) {
		return Log.w(tag, msg, tr);
	}
}

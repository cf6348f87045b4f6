/*
 * Keeps one shared timestamp and reports whether it was marked under 30000 ms (30 s) ago, asking
 * RecorderSettingsHolder to reconnect if so and reporting a timeout otherwise.
 */
package com.rd.recorder;

class TimeGate {

	static private long lastTime;
	static private int threshold;

	static {
		threshold = 30000;
	}

	static void mark() {
		lastTime = System.currentTimeMillis();
	}

	static int getThreshold() {
		return threshold;
	}

	/**
	 * 判断距上次标记的时间是否小于阀值，并通知RecorderSettingsHolder相应的结果
	 * @return 1：小于阀值；0：已达到阀值
	 */
	static int isWithinThreshold() {
		if (System.currentTimeMillis() - lastTime < threshold) {
			RecorderSettingsHolder.getInstance().reconnect();
			return 1;
		} else {
			RecorderSettingsHolder.getInstance().onReconnectTimeout();
			return 0;
		}
	}
}

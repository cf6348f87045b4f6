/*
 * Drives a frame renderer on a handler loop: each tick advances it by one frame duration and
 * schedules the next tick that many milliseconds later, and draw paints only while running.
 */
package com.rd.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

class RepeatingCapturer {
	private final int intervalMs = 6000;
	private Handler handler;
	private boolean running = false;
	private FrameShotRenderer renderer;
	private Runnable tickRunnable;

	public RepeatingCapturer(Context ctx) {
		// The no-argument Handler binds to the constructing thread's Looper, so this object must
		// be built on a thread that has one.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// intervalMs is used as the message code here, not as a delay; the delay is the
				// renderer's frame duration.
				if (msg.what == intervalMs) {
					int interval = (int) renderer.getFrameDuration();
					renderer.advance(renderer.getFrameDuration());
					handler.postDelayed(tickRunnable, interval);
				}

			}

		};
		tickRunnable = new Runnable() {

			@Override
			public void run() {
				handler.removeCallbacks(this);
				handler.sendEmptyMessage(intervalMs);
			}
		};

		renderer = new FrameShotRenderer(ctx);

	}

	void setSource(String path) {
		// Stopping first clears pending ticks so the old source cannot advance after the switch;
		// ticking restarts only if the new source loaded.
		stop();
		renderer.loadFrom(path);
		if (renderer.isLoaded()) {
			start();
		}
	}

	boolean isReady() {
		return renderer.isLoaded();
	}

	boolean isRunning() {
		return running;
	}

	void start() {
		running = true;
		handler.removeCallbacks(tickRunnable);
		handler.removeMessages(intervalMs);
		handler.sendEmptyMessage(intervalMs);
	}

	void stop() {
		if (running) {
			running = false;
		}
		handler.removeCallbacks(tickRunnable);
		handler.removeMessages(intervalMs);
	}

	void draw(Canvas canvas, int textureId, int texturenLoc, int width, int height, int matrixLoc, int[] vboId,
			int[] vboIndex, int[] positionLoc, RectF rectF) {
		if (running) {
			renderer.drawAtElapsed(canvas, textureId, texturenLoc, width, height, matrixLoc, vboId, vboIndex, positionLoc, rectF);
		}
	}
}

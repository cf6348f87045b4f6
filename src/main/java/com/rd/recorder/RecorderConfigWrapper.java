/*
 * Exposes RecorderConfig through overrides that only call the base class, and adds setVideoSize,
 * which changes the current VideoParams in place and returns this for chaining.
 */
package com.rd.recorder;

import com.rd.recorder.api.RecorderConfig;
import com.rd.recorder.params.AudioParams;
import com.rd.recorder.params.VideoParams;

class RecorderConfigWrapper extends RecorderConfig {

	@Override
	public RecorderConfig setVideoParams(VideoParams config) {
		return super.setVideoParams(config);
	}

	@Override
	public VideoParams getVideoParams() {
		return super.getVideoParams();
	}

	@Override
	public AudioParams getAudioParams() {
		return super.getAudioParams();
	}

	@Override
	public void copyFrom(RecorderConfig config) {
		super.copyFrom(config);
	}

	public RecorderConfig setVideoSize(int outputWidth, int outputHeight) {
		getVideoParams().setVideoSize(outputWidth, outputHeight);
		return this;
	}


}

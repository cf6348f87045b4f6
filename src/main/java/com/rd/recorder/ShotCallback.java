/*
 * Adds onResult, receiving a result code and file path, to IRecorderCallBackShot.
 */
package com.rd.recorder;

import com.rd.recorder.api.IRecorderCallBackShot;

public interface ShotCallback extends IRecorderCallBackShot {

	void onResult(int code, String path);

}

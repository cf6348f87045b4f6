/*
 * Forwards each batch of detected faces from the camera to a handler as message 501, so the faces
 * are handled on that handler's thread.
 */
package com.rd.recorder;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

class FaceDetectionForwarder implements android.hardware.Camera.FaceDetectionListener {

	private Handler handler;
	public FaceDetectionForwarder(Handler hand){
		this.handler=hand;
	}
	@Override
	public void onFaceDetection(android.hardware.Camera.Face[] faces, android.hardware.Camera camera) {

	    Message msg = this.handler.obtainMessage();
		msg.what =501;
		msg.obj = faces;
		msg.sendToTarget();
		
	}

}

/*
 * Stand-in for the Aliyun short-video SDK's face detection listener (not served by any registry).
 */
package com.aliyun.recorder.supply;

import com.aliyun.svideo.sdk.external.struct.recorder.FaceDetectInfo;

public interface OnFaceDetectInfoListener {
    void onFaceInfoChange(FaceDetectInfo faceDetectInfo);
}

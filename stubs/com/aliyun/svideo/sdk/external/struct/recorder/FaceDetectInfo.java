/*
 * Stand-in for the Aliyun short-video SDK's face detection result (not served by any registry): the
 * stand-in recorder detects no faces, so it carries nothing.
 */
package com.aliyun.svideo.sdk.external.struct.recorder;

public class FaceDetectInfo {
}

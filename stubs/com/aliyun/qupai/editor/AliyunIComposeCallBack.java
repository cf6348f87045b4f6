/*
 * Stand-in for the Aliyun short-video SDK's compose callback (not served by any registry).
 */
package com.aliyun.qupai.editor;

public interface AliyunIComposeCallBack {
    void onComposeError(int errorCode);

    void onComposeProgress(int progress);

    void onComposeCompleted();
}

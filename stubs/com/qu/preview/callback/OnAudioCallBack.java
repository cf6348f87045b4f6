/*
 * Stand-in for the Aliyun short-video SDK's microphone callback (com.qu.preview, not served by any
 * registry).
 */
package com.qu.preview.callback;

public interface OnAudioCallBack {
    void onAudioDataBack(byte[] data, int length);
}

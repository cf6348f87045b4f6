package com.rd.recorder.api;

/**
 * 预览帧（NV21）回调
 */
public interface IRecorderPreivewCallBack {
    void onPreviewFrame(byte[] data, int width, int height);
}

package com.rd.recorder.api;

/**
 * 带截图结果的录制回调
 */
public interface IRecorderCallBackShot extends IRecorderCallBack {
    void onScreenShot(int result, String path);
}

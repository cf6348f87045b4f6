package com.rd.recorder.api;

/**
 * 录制状态回调
 */
public interface IRecorderCallBack {
    void onPrepared(int result, String message);

    void onCamera(int result, String message);

    void onPermissionFailed(int result, String message);

    void onRecordBegin(int result, String message);

    void onRecordEnd(int result, String message);

    void onRecordFailed(int result, String message);

    /**
     * @param recordTime 已录制时长（毫秒）
     */
    void onGetRecordStatus(int position, int recordFPS, int delayed);
}

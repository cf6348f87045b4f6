package com.rd.recorder;

/**
 * 预览器事件回调
 */
public interface ICameraPreviewerCallback {
    void onPrepared(CameraPreviewer previewer, int result, String message);

    void onCamera(CameraPreviewer previewer, int result, String message);

    void onPreviewFrame(CameraPreviewer previewer, int format, byte[] data, int width, int height);
}

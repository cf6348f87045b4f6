package com.rd.recorder;

import android.hardware.Camera;

/**
 * 摄像头缩放控制
 */
public interface ICameraZoomHandler {
    void setMainCamera(Camera camera);

    void initializeZoom();

    void setZoomState(int state);

    int getZoomValue();
}

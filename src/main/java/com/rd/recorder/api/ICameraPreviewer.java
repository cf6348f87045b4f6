package com.rd.recorder.api;

import android.content.Context;
import android.view.SurfaceView;

import com.rd.recorder.ICameraPreviewerCallback;
import com.rd.recorder.ICameraZoomHandler;
import com.rd.recorder.PreviewerConfig;

import java.util.List;

/**
 * 摄像头预览器
 */
public interface ICameraPreviewer {

    void initialize(Context context, PreviewerConfig config, ICameraPreviewerCallback callback, SurfaceView view);

    void startPreview();

    void stopPreview();

    void onDestroy();

    boolean switchCamera();

    void cameraAutoFocus();

    ICameraPreviewer enableBeautify(boolean enabled);

    ICameraPreviewer setCameraZoomHandler(ICameraZoomHandler zoomHandler);

    boolean isFacingFront();

    boolean getFlashMode();

    boolean setFlashMode(boolean enabled);

    List<String> getSupportedColorEffects();

    ICameraPreviewer setColorEffect(String effect);

    ICameraPreviewer setColorEffect(String srcEffect, String dstEffect, double ratio);

    int getMinExposureCompensation();

    int getMaxExposureCompensation();

    boolean setExposureCompensation(int value);

    int getExposureCompensation();

    ICameraPreviewer setPreviewCallBack(IRecorderPreivewCallBack callback);

    ICameraPreviewer setTextureCallBack(IRecorderTextureCallBack callback);

    ICameraPreviewer setBeautifyLevel(int level);

    void stopFaceTrack();

    void clearFaceData();

    void setFaceDetect(boolean faceDetect);

    int getBeautifyLevel();

    float getDefaultIntensity();

    void releaseFaceDetect();

    void resetState();

    boolean isFaceDetected();

    boolean isFaceDetectionSupported();
}

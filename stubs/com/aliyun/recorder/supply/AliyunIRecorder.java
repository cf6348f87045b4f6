/*
 * Stand-in for the Aliyun short-video SDK's recorder interface (not served by any registry).
 */
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.qu.preview.callback.OnAudioCallBack;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface AliyunIRecorder {
    void setDisplayView(SurfaceView surfaceView);

    void setOutputPath(String outputPath);

    void setRecordCallback(RecordCallback callback);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setOnTextureIdCallback(OnTextureIdCallBack callback);

    void setOnAudioCallback(OnAudioCallBack callback);

    void setOnFaceDetectInfoListener(OnFaceDetectInfoListener listener);

    void setCamera(CameraType cameraType);

    CameraType switchCamera();

    void setLight(boolean on);

    void setBeautyStatus(boolean on);

    void setFocus(float x, float y);

    void setMusic(String path, long startTime, long duration);

    void applyMv(EffectBean effect);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void finishRecording();

    AliyunIClipManager getClipManager();

    void destroy();
}

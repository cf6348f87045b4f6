package com.rd.recorder.api;

import android.opengl.GLSurfaceView;

/**
 * 自定义画面源的录制：由调用方提供画面与音频数据
 */
public interface IRecorderSourceCustom {

    boolean initialize(GLSurfaceView surfaceView, int width, int height);

    boolean videoEncodeAndTransmitBegin();

    boolean videoEncodeAndTransmitEnd();

    boolean audioEncodeAndTransmit(byte[] pcm);

    boolean audioMixEncodeAndTransmit(int offset, byte[] data, float gain, int oneMsSize, int msTime);

    void recycle();
}

package com.rd.recorder;

/**
 * 一帧预览的渲染参数，在渲染、截图与编码线程之间传递
 */
class FaceParams {

    /**
     * 截图完成回调
     */
    interface CaptureCallback {
        void onCapture(FaceParams params);
    }

    GL2Renderer renderer;
    int textureId;
    int[] textureIds;
    int[] textureSizes;
    int renderMode;
    int[] filterIds;
    int[] filterParams;
    double intensity;
    float[] matrix;
    double timestamp;
    int codeLeft;
    int codeTop;
    CaptureCallback callback;
}

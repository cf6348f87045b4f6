package com.rd.recorder.api;

/**
 * 预览纹理回调，可返回处理后的纹理
 */
public interface IRecorderTextureCallBack {
    /**
     * @return 处理后的纹理Id
     */
    int onDrawFrame(int textureId, float[] matrix, int timestamp);
}

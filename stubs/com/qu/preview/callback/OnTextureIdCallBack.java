/*
 * Stand-in for the Aliyun short-video SDK's texture callback (com.qu.preview, not served by any
 * registry).
 */
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int textureWidth, int textureHeight, float[] matrix);

    int onScaledIdBack(int textureId, int textureWidth, int textureHeight, float[] matrix);

    void onTextureDestroyed();
}

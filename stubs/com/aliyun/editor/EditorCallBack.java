/*
 * Stand-in for the Aliyun short-video SDK's editor player callback (not served by any registry).
 */
package com.aliyun.editor;

public interface EditorCallBack {
    void onEnd(int state);

    void onError(int errorCode);

    int onCustomRender(int textureId, int width, int height);

    int onTextureRender(int textureId, int width, int height);

    void onPlayProgress(long currentPlayTime, long currentStreamPlayTime);

    void onDataReady();
}

package com.rd.xpk.editor;

import android.graphics.SurfaceTexture;

/**
 * 内核渲染输出纹理
 */
interface TextureHandle {

    SurfaceTexture getSurfaceTexture();

    void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener);

    void release();
}

package com.ixrotro.android.tapai.modules.eventbus;

import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;

/**
 * 购买风格成功
 */
public class EventFaceStyleBuySuccess {
    public FaceStyle faceStyle;

    public EventFaceStyleBuySuccess(FaceStyle faceStyle) {
        this.faceStyle = faceStyle;
    }
}

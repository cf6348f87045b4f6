package com.ixrotro.android.tapai.modules.eventbus;

import com.ixrotro.android.tapai.data.http.model.response.GoldBean;

/**
 * 金豆数量变化
 */
public class OnFaceGoldChangedEvent {
    public boolean isSuccess;
    public boolean hasGoldBean;
    public GoldBean goldBean;

    public OnFaceGoldChangedEvent(boolean isSuccess, GoldBean goldBean) {
        this.isSuccess = isSuccess;
        this.goldBean = goldBean;
        this.hasGoldBean = goldBean != null;
    }
}

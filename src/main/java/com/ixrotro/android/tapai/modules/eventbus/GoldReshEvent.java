package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 金币数量需要刷新
 */
public class GoldReshEvent {
    private final boolean refresh;

    public GoldReshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}

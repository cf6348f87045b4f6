package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 显示 / 隐藏发布按钮
 */
public class PublishMenuEvent {
    public boolean show;

    public PublishMenuEvent(boolean show) {
        this.show = show;
    }
}

package com.ixrotro.android.tapai.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击事件包装：间隔很短的第二次点击当作双击，不再重复响应单击
 */
public abstract class OnClickListenerWrapper implements View.OnClickListener {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            lastClickTime = 0;
            onDoubleClick(v);
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);

    protected void onDoubleClick(View v) {
    }
}

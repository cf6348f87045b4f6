package com.ixrotro.android.tapai.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示 / 隐藏（根据窗口可见区域的变化判断）
 */
public class KeyboardStatusDetector {
    private static boolean keyboardVisible;
    private View rootView;
    private KeyboardVisibilityListener listener;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int hidden = rootView.getRootView().getHeight() - visible.bottom;
            boolean nowVisible = hidden > rootView.getRootView().getHeight() / 4;
            if (nowVisible != keyboardVisible) {
                keyboardVisible = nowVisible;
                if (listener != null) {
                    listener.onVisibilityChanged(nowVisible);
                }
            }
        }
    };

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public static boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public KeyboardStatusDetector register(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return this;
    }

    public KeyboardStatusDetector setVisibilityListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
        return this;
    }

    public void unregister() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
        }
        keyboardVisible = false;
    }
}

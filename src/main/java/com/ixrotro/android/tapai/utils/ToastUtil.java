package com.ixrotro.android.tapai.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixrotro.android.tapai.TapaiApplication;

/**
 * Toast 工具类
 */
public class ToastUtil {
    private static Toast toast;

    public static void show(int resId) {
        show(TapaiApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG，或者毫秒数
     */
    public static void show(String text, int duration) {
        show(text, duration, -1);
    }

    public static void show(final String text, final int duration, final int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = Toast.makeText(TapaiApplication.getInstance(), text, toLength(duration));
                if (gravity != -1) {
                    toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : PixUtils.dp2px(64));
                }
                toast.show();
            }
        });
    }

    /**
     * 显示自定义布局的 Toast
     */
    public static void showView(final View view, final int duration) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = new Toast(TapaiApplication.getInstance());
                toast.setView(view);
                toast.setDuration(toLength(duration));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static int toLength(int duration) {
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            return duration;
        }
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}

package com.ixrotro.android.tapai.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 旋转动画（view.clearAnimation() 可停止）
 */
public class ValueAnitmaterUtils {

    /**
     * @param repeatCount 额外重复次数，Animation.INFINITE 为一直转
     */
    public static void rotate(View view, long duration, int repeatCount, Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}

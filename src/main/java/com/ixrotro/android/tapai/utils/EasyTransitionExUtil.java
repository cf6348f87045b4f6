package com.ixrotro.android.tapai.utils;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;

import com.hzn.lib.EasyTransition;

/**
 * 共享元素转场（进入 / 退出），页面已关闭时不做
 */
public class EasyTransitionExUtil {

    public static void enter(Activity activity, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EasyTransition.enter(activity, duration, interpolator, listener);
    }

    public static void exit(Activity activity, long duration, TimeInterpolator interpolator) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EasyTransition.exit(activity, duration, interpolator);
    }
}

/*
 * Base class for one-shot view animations driven by the view's ViewPropertyAnimator. Subclasses
 * read the interpolator, duration, listener and restore flag only when start() runs, so the fluent
 * setters must be called before start(). The defaults are an accelerate-decelerate curve over 500
 * ms, with no restore. The subclasses here pass on only onAnimationEnd from the listener you
 * supply.
 */
package com.ixrotro.android.tapai.ui.custom.anim;

import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public abstract class BaseVpAnim {
    protected View view;
    /**
     * Obtained from view.animate(), which returns the same instance for a given view, so cancel()
     * stops whatever that view is animating.
     */
    protected ViewPropertyAnimator animator;
    /**
     * When true, subclasses put the properties they animated back to their pre-start values after
     * the animation ends.
     */
    protected boolean restoreOnEnd;
    protected TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    protected long duration = 500;
    protected AnimatorListenerAdapter listener;

    public BaseVpAnim() {
    }

    public BaseVpAnim(View view) {
        this.view = view;
        // A null view leaves the animator unset, and the puff subclasses then return without
        // animating.
        if (this.view == null) {
            return;
        }
        animator = this.view.animate();
    }

    public abstract BaseVpAnim start();

    public BaseVpAnim setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public BaseVpAnim setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorListenerAdapter getListener() {
        return listener;
    }

    public BaseVpAnim setListener(AnimatorListenerAdapter listener) {
        this.listener = listener;
        return this;
    }

    public BaseVpAnim setRestoreOnEnd(boolean restoreOnEnd) {
        this.restoreOnEnd = restoreOnEnd;
        return this;
    }

    public void cancel() {
        animator.cancel();
    }
}

/*
 * Scales a view toward the given end scale while fading it to transparent, then sets it to GONE.
 * With restoreOnEnd, scale and alpha go back to their starting values afterwards.
 */
package com.ixrotro.android.tapai.ui.custom.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PuffOutAnim extends BaseVpAnim {
    private float endScaleX;
    private float endScaleY;

    @Override
    public BaseVpAnim start() {
        return puffOut();
    }

    /**
     * End scales are absolute: 1.5 grows the view by half while it fades, 0.5 shrinks it, and 1
     * keeps its size.
     */
    public PuffOutAnim(View view, float endScaleX, float endScaleY) {
        super(view);
        this.endScaleX = endScaleX;
        this.endScaleY = endScaleY;
    }

    public PuffOutAnim puffOut() {
        if (view == null) {
            return this;
        }
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // These values are captured after the visibility change and before animating; they are
        // what a restore returns to.
        final float origScaleX = view.getScaleX();
        final float origScaleY = view.getScaleY();
        final float origAlpha = view.getAlpha();
        animator = view.animate()
                .scaleX(endScaleX)
                .scaleY(endScaleY)
                .alpha(0f)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator is shared per view, so the listener is detached to keep it
                        // from firing for later animations on this view.
                        animator.setListener(null);
                        if (getListener() != null) {
                            getListener().onAnimationEnd(animation);
                        }
                        // The view is hidden after the caller's listener runs, so the listener
                        // still sees it VISIBLE.
                        view.setVisibility(View.GONE);
                        if (restoreOnEnd) {
                            view.setScaleX(origScaleX);
                            view.setScaleY(origScaleY);
                            view.setAlpha(origAlpha);
                        }
                    }
                });
        return this;
    }
}

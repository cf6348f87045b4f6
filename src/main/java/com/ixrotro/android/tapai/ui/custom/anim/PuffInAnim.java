/*
 * Makes a view visible, then animates it from twice its size and fully transparent down to normal
 * size and fully opaque. It uses the duration and interpolator inherited from the base class.
 */
package com.ixrotro.android.tapai.ui.custom.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 由大变小且淡入效果
 */
public class PuffInAnim extends BaseVpAnim {
    /**
     * A start scale of 0 means the view keeps its current scale instead of jumping to a fixed one.
     */
    protected float startScaleX = 2f;
    protected float startScaleY = 2f;
    protected float endScaleX = 1f;
    protected float endScaleY = 1f;
    protected float startAlpha = 0f;
    protected float endAlpha = 1f;

    @Override
    public BaseVpAnim start() {
        return puffIn();
    }

    public PuffInAnim(View view) {
        super(view);
    }

    public PuffInAnim puffIn() {
        if (view == null) {
            return this;
        }
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // These values are captured after the view is made visible but before the start values are
        // applied, so a restore returns to what the caller had. For example, a view at alpha 0.5
        // fades from 0 to 1, then snaps back to 0.5 when restoreOnEnd is set.
        final float origScaleX = view.getScaleX();
        final float origScaleY = view.getScaleY();
        final float origAlpha = view.getAlpha();
        view.setScaleX(startScaleX == 0 ? origScaleX : startScaleX);
        view.setScaleY(startScaleY == 0 ? origScaleY : startScaleY);
        // Start values are set directly so the first frame already shows the large, invisible
        // state.
        view.setAlpha(startAlpha);
        animator = view.animate()
                .scaleX(endScaleX)
                .scaleY(endScaleY)
                .alpha(endAlpha)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator is shared per view, so the listener is detached here to
                        // stop it firing again for a later animation on the same view.
                        animator.setListener(null);
                        // The caller's listener runs before the restore, so it still sees the end
                        // values.
                        if (getListener() != null) {
                            getListener().onAnimationEnd(animation);
                        }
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

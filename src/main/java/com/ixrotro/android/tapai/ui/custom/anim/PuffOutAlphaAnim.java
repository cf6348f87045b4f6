/*
 * Fades a view from its current alpha to 0 and then sets it to GONE. Any exception while starting
 * is printed and swallowed, and the object is returned either way.
 */
package com.ixrotro.android.tapai.ui.custom.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡出，结束后隐藏
 */
public class PuffOutAlphaAnim extends BaseVpAnim {
    private float scaleX = 3f;
    private float scaleY = 3f;

    @Override
    public BaseVpAnim start() {
        return fadeOut();
    }

    public PuffOutAlphaAnim(View view, long duration) {
        super(view);

        // A duration of zero or less falls back to 500 ms; for example, both 0 and -1 give 500.
        this.duration = duration <= 0 ? 500 : duration;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public PuffOutAlphaAnim fadeOut() {
        try {
            if (view == null) {
                return this;
            }
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            // Only alpha is animated, so only alpha is saved for the restore.
            final float originalAlpha = view.getAlpha();
            animator = view.animate()
                    .alpha(0f)
                    .setInterpolator(interpolator)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The animator is shared per view, so the listener is detached to keep
                            // it from firing for later animations on this view.
                            animator.setListener(null);
                            if (getListener() != null) {
                                getListener().onAnimationEnd(animation);
                            }
                            // Hiding happens after the caller's listener runs, so that listener
                            // sees the view still VISIBLE at alpha 0.
                            view.setVisibility(View.GONE);
                            if (restoreOnEnd) {
                                // Restoring alpha leaves the view GONE but set to reappear at its
                                // old opacity when next shown.
                                view.setAlpha(originalAlpha);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}

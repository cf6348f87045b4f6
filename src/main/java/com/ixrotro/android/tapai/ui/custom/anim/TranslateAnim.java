/*
 * Moves a view so its top-left corner reaches targetX and targetY in its parent's coordinates. It
 * does this through the view's x and y properties, which animate translation relative to the
 * view's layout position.
 */
package com.ixrotro.android.tapai.ui.custom.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class TranslateAnim extends BaseVpAnim {
    private float targetX;
    private float targetY;

    @Override
    public BaseVpAnim start() {
        return translate();
    }

    public TranslateAnim(View view, float targetX, float targetY) {
        super(view);
        this.targetX = targetX;//目标X（左上角）
        this.targetY = targetY;//目标Y（左上角）
    }

    public TranslateAnim translate() {
        // x() and y() change only translation, so saving translation is enough for a restore. For
        // example, with left at 100, translationX at 0 and targetX at 300, translationX animates
        // to 200, and a restore jumps back to 0.
        final float originalTranslationX = view.getTranslationX();
        final float originalTranslationY = view.getTranslationY();
        int[] curLocation = new int[2];
        view.getLocationOnScreen(curLocation);
        animator = view.animate()
                .x(targetX)
                .y(targetY)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detached because the view's animator is shared and would otherwise keep
                        // this end callback for later animations.
                        animator.setListener(null);
                        if (getListener() != null) {
                            getListener().onAnimationEnd(animation);
                        }
                        if (restoreOnEnd) {
                            view.setTranslationX(originalTranslationX);
                            view.setTranslationY(originalTranslationY);
                        }
                    }
                });
        return this;
    }
}

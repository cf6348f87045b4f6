/*
 * Stand-in for FlycoAnimation's ZoomOutExit (not served by any registry): zooms the view out to nothing while fading out.
 */
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 0.25f, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.25f, 0),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0.2f, 0));
    }
}

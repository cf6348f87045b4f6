/*
 * Stand-in for FlycoAnimation's FallEnter (not served by any registry): scales the view down from larger to its size while fading in.
 */
package com.flyco.animation.FallEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FallEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1));
    }
}

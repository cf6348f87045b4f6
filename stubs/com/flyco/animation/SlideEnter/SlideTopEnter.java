/*
 * Stand-in for FlycoAnimation's SlideTopEnter (not served by any registry): slides the view in from the top.
 */
package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", -height, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1));
    }
}

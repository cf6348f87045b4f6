/*
 * Stand-in for the support library's SpringAnimation (support-dynamic-animation, not served by any
 * registry): moves a view property from its start value to the final position like a damped spring,
 * frame by frame.
 */
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class SpringAnimation {
    public static final ViewProperty SCALE_X = new ViewProperty() {
        @Override
        void set(View view, float value) {
            view.setScaleX(value);
        }
    };
    public static final ViewProperty SCALE_Y = new ViewProperty() {
        @Override
        void set(View view, float value) {
            view.setScaleY(value);
        }
    };

    public abstract static class ViewProperty {
        abstract void set(View view, float value);
    }

    private final View view;
    private final ViewProperty property;
    private final SpringForce spring = new SpringForce();
    private float startValue;
    private ValueAnimator animator;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        this.view = view;
        this.property = property;
        spring.finalPosition = finalPosition;
        startValue = finalPosition;
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        final float omega = (float) Math.sqrt(spring.stiffness);
        final float zeta = spring.dampingRatio;
        final float x0 = startValue - spring.finalPosition;
        long duration = (long) (1000 * 6 / (zeta * omega));
        animator = ValueAnimator.ofFloat(0f, duration / 1000f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                double x;
                if (zeta < 1) {
                    double wd = omega * Math.sqrt(1 - zeta * zeta);
                    x = Math.exp(-zeta * omega * t) * (x0 * Math.cos(wd * t) + zeta * omega * x0 / wd * Math.sin(wd * t));
                } else {
                    x = x0 * Math.exp(-omega * t) * (1 + omega * t);
                }
                property.set(view, (float) (spring.finalPosition + x));
            }
        });
        animator.start();
    }
}

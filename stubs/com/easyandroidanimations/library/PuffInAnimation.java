/*
 * Stand-in for EasyAndroidAnimations' PuffInAnimation (com.easyandroidanimations.library): the
 * view appears from large and transparent to its own size, then the listener is told.
 */
package com.easyandroidanimations.library;

import android.view.View;

public class PuffInAnimation extends Animation {
    private final View view;
    private long duration = 500;
    private AnimationListener listener;

    public PuffInAnimation(View view) {
        this.view = view;
    }

    public PuffInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PuffInAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        view.setScaleX(4);
        view.setScaleY(4);
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1).scaleY(1).alpha(1).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationEnd(PuffInAnimation.this);
                }
            }
        }).start();
    }
}

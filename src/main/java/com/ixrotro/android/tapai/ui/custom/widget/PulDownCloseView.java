/*
 * A black container that lets the user drag a chosen child view, set through setCurrentShowView,
 * downward to dismiss a page. dispatchTouchEvent decides whether a gesture is a downward pull and
 * routes it to onTouchEvent. Once the finger has gone more than 50 px down, onTouchEvent uses
 * moveContent to translate and shrink the child and fade the background. On release, a fast or
 * long drag calls onCanClosePage; otherwise animateBack slides the child back over 300 ms and
 * reports onRebackFinish. pullState (0 idle, 1 pulling, 2 returning) is shared by these methods
 * and gates each event's path. Nothing happens until setCanTouchMove(true).
 */
package com.ixrotro.android.tapai.ui.custom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrotro.android.tapai.utils.LogUtil;
import com.nineoldandroids.view.ViewHelper;

/**
 * 拖动关闭
 *
 */

public class PulDownCloseView extends RelativeLayout {

    public static final String TAG = PulDownCloseView.class.getSimpleName();
    /**
     * Raw screen coordinates where the current gesture went down. moveContent measures the
     * translation from here, and a finished return resets them to 0.
     */
    protected float downX;
    protected float downY;
    protected VelocityTracker velocityTracker;
    protected View currentShowView;
    /**
     * moveContent sets it to 1, animateBack sets it to 2, and it goes back to 0 once the return
     * completes.
     */
    protected int pullState = 0; // 0-not 1-pulling 2-reback
    /**
     * Display height in pixels, the yardstick for the scale, the fade and both close thresholds.
     */
    private float screenHeight;

    // 点击事件的坐标
    protected float dispatchDownX;
    protected float dispatchDownY;


    OnPagePullListener pullListener;

    // 是否可以拖动
    protected boolean canTouchMove;

    public PulDownCloseView(@NonNull Context context) {
        super(context);
        initDisplay(context);
    }

    public PulDownCloseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDisplay(context);
    }

    /**
     * Reads metrics from the application context and starts with an opaque black background, which
     * setupBackground later fades.
     */
    public void initDisplay(Context context) {
        Context applicationContext = context.getApplicationContext();
        DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (!canTouchMove) {
            return super.dispatchTouchEvent(motionEvent);
        }

        // 自己处理移动事件
        if (pullState != 0) {
            // While pulling or returning, every event goes straight to onTouchEvent and bypasses
            // the children.
            return onTouchEvent(motionEvent);
        }

        // 处于不能下拉的情况
        if (!canPullDown) {
            return super.dispatchTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispatchDownX = motionEvent.getRawX();
                dispatchDownY = motionEvent.getRawY();
                // The down event is recorded by onTouchEvent and then still passed to super, so
                // children also receive it.
                onTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                // Takes over only when the finger has moved down and more down than sideways; the
                // variable dy holds the horizontal distance. Example: 80 px down and 30 px
                // sideways is routed to onTouchEvent, while 40 down and 60 sideways stays with the
                // children.
                float extraY = rawY - dispatchDownY;
                float dy = Math.abs(rawX - dispatchDownX);
                if (extraY > 0 && extraY - dy > 0) {
                    return onTouchEvent(motionEvent);
                }
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * A listener that only logs. Subclass it to override just the callbacks you need.
     */
    public static class SimplePagePullListener implements OnPagePullListener {

        @Override
        public void onPullStart() {
            LogUtil.debug(TAG, "-->onPullStart");
        }

        @Override
        public void onPulling(float dy) {
            LogUtil.debug(TAG, "-->onPullMoving");
        }

        @Override
        public void onCanClosePage() {
            LogUtil.debug(TAG, "-->onCanClosePage");

        }

        @Override
        public void onRebackFinish() {
            LogUtil.debug(TAG, "-->onRebackFinish");

        }
    }

    /**
     * 设置监听
     *
     * @param pullListener 下拉监听
     */
    public void setiAnimClose(OnPagePullListener pullListener) {
        this.pullListener = pullListener;
    }


    /**
     * Makes onPullStart fire once per pull. It is reset only when a return finishes with a
     * listener set.
     */
    boolean pullStartPending = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!canTouchMove) {
            return super.onTouchEvent(event);
        }
        if (pullState == 2) {
            // While the return animation runs, events are not consumed.
            return false;
        }

        int action = event.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                recordVelocity(event);
                // Returning true on down keeps this view receiving the rest of the gesture.
                return true;

            case MotionEvent.ACTION_MOVE:
                int extraY = (int) (event.getRawY() - downY);
                // An upward move before a pull starts sets canPullDown false, so
                // dispatchTouchEvent stops routing here until setCanPullDown(true) is called.
                if (extraY < 0 && pullState != 1) {
                    canPullDown = false;
                    return super.onTouchEvent(event);
                }
                recordVelocity(event);
                // The first 50 px of downward travel is a dead zone handled by the normal view
                // logic.
                if (extraY <= 50 && pullState != 1)
                    return super.onTouchEvent(event);
                // Once pullState is 1, moves keep driving the child, even back above the start
                // point.
                if (extraY > 50 || pullState == 1) {
                    moveContent(event.getRawX(), event.getRawY());
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullState != 1) {
                    return super.onTouchEvent(event);
                }
                float upY = event.getRawY();
                float upX = event.getRawX();

                // Velocity in pixels per second, because computeCurrentVelocity is passed 1000.
                // The tracker is released here.
                float velocity = getYVelocityAndRelease();
                float dy = Math.abs(upY - downY);
                float dx = Math.abs(upX - downX);
                // && binds tighter than ||. The page closes if (velocity ≥ 1500, drag > 1/8 screen
                // and more vertical than horizontal) or if the drag is > 1/4 screen. Example on a
                // 1920 px screen: a 250 px flick at 2000 px/s closes (250 > 240), a slow 400 px
                // drag springs back, and 500 px closes at any speed.
                if (velocity >= 1500 && dy > screenHeight / 8 && dy > dx || dy > screenHeight / 4) {
                    if (pullListener != null) {
                        // Clears the background before handing off. The child stays where it was
                        // dragged and pullState stays 1.
                        setupBackground(0);
                        pullListener.onCanClosePage();

                    }
                } else {
                    animateBack(upX, upY);
                }
                break;

        }
        return true;
    }

    // 恢复
    private void animateBack(final float downX, final float downY) {
        // The parameters shadow the fields: the parameters are the release point, and
        // this.downX/this.downY are the gesture start. Setting pullState to 2 makes onTouchEvent
        // ignore input until the return ends.
        pullState = 2;
        // Y is animated, and X follows by the same fraction so the child travels in a straight
        // line. Example: start (100,200), release (160,600). At tempY = 400, radio = 200 / 400 =
        // 0.5, so tempX = 130.
        if (downY != this.downY) {
            ValueAnimator animator = ValueAnimator.ofFloat(downY, this.downY);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float tempY = (float) animation.getAnimatedValue();
                    float radio = (tempY - PulDownCloseView.this.downY) / (downY - PulDownCloseView.this.downY);
                    float tempX = PulDownCloseView.this.downX + radio * (downX - PulDownCloseView.this.downX);
                    moveContent(tempX, tempY);
                    // Completion is detected by the animated value matching the start coordinate.
                    if (tempY == PulDownCloseView.this.downY) {
                        PulDownCloseView.this.downY = 0;
                        PulDownCloseView.this.downX = 0;
                        pullState = 0;
                        if (pullListener != null) {
                            pullListener.onRebackFinish();
                            pullStartPending = true;
                        }
                    }
                }
            });
            animator.start();
        } else if (downX != this.downX) {
            ValueAnimator animator = ValueAnimator.ofFloat(downX, this.downX);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float tempX = (float) animation.getAnimatedValue();
                    float radio = (tempX - PulDownCloseView.this.downX) / (downX - PulDownCloseView.this.downX);
                    float tempY = PulDownCloseView.this.downY + radio * (downY - PulDownCloseView.this.downY);
                    moveContent(tempX, tempY);
                    if (tempX == PulDownCloseView.this.downX) {
                        PulDownCloseView.this.downY = 0;
                        PulDownCloseView.this.downX = 0;
                        pullState = 0;
                        if (pullListener != null) {
                            pullListener.onRebackFinish();
                            pullStartPending = true;
                        }
                    }
                }
            });
            animator.start();
        } else {
            // A release exactly at the start point needs no animation, so the return finishes at
            // once.
            moveContent(downX, downY);
            this.downY = 0;
            this.downX = 0;
            pullState = 0;
            if (pullListener != null) {
                pullListener.onRebackFinish();
                pullStartPending = true;
            }
        }
    }

    // 移动
    private void moveContent(float rawX, float rawY) {
        // Without a target view, nothing moves and pullState is left unchanged.
        if (currentShowView == null) return;
        // Marks the pull as active, so dispatchTouchEvent routes all later events to onTouchEvent.
        pullState = 1;
        float dx = rawX - downX;
        float dy = rawY - downY;

        float scale = 1.0f;
        float alpha = 1.0f;
        // Upward offsets keep scale and alpha at 1. Example on a 2000 px screen: dy = 500 gives
        // scale 0.75 and alpha 0.5, and alpha reaches 0 at half the screen height.
        if (dy > 0) {
            scale = 1 - Math.abs(dy) / screenHeight;
            alpha = 1 - Math.abs(dy) / (screenHeight / 2);
        }
        if (pullListener != null) {
            if (pullStartPending) {
                pullListener.onPullStart();
                pullStartPending = false;
            } else {
                // dy is measured from the start point and can be negative.
                pullListener.onPulling(dy);
            }
        }

        ViewHelper.setTranslationX(currentShowView, dx);
        ViewHelper.setTranslationY(currentShowView, dy);
        setupScale(scale);
        setupBackground(alpha);
    }

    private void setupScale(float scale) {
        // Clamps the scale to the range 0.25..1.
        scale = Math.max(scale, 0.25f);
        scale = Math.min(scale, 1);
        ViewHelper.setScaleX(currentShowView, scale);
        ViewHelper.setScaleY(currentShowView, scale);
    }

    protected void recordVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            // Obtained lazily on the first recorded event of a gesture.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    protected float getYVelocityAndRelease() {
        float yVelocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            yVelocity = velocityTracker.getYVelocity();
            releaseVelocityTracker();
        }

        return yVelocity;
    }

    protected void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Cleared by an upward move in onTouchEvent and restored only through setCanPullDown.
     */
    protected boolean canPullDown = true;


    /**
     * 设置透明度
     *
     * @param alpha 透明值
     */
    protected void setupBackground(float alpha) {
        setBackgroundColor(colorForAlpha(alpha));
    }

    /**
     * Builds black with the given alpha: clamp to 0..1, scale to 0..255, then format as two hex
     * digits. Example: 0.5 becomes 127, "7f", #7f000000; 0.02 becomes 5, padded to "05".
     */
    protected int colorForAlpha(float alpha) {
        alpha = Math.min(1.0f, Math.max(0.0f, alpha));
        int value = (int) (255f * alpha);
        // 转换为16进制的透明度，不足两位时前面补0
        String alphaValue = Integer.toHexString(value).toLowerCase();
        if (alphaValue.length() < 2) {
            alphaValue = "0" + alphaValue;
        }
        String colorValue = "#" + alphaValue + "000000";
        return Color.parseColor(colorValue);
    }


    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCurrentShowView(View currentShowView) {
        this.currentShowView = currentShowView;
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * 拉动过程的监听，以及关闭界面的监听
     */
    public interface OnPagePullListener {

        /**
         * 开始拉动
         */
        void onPullStart();

        /**
         * 拉动的过程
         *
         * @param dy 移动的长度
         */
        void onPulling(float dy);

        /**
         * 关闭界面的监听
         */
        void onCanClosePage();

        /**
         * 恢复原状
         */
        void onRebackFinish();


    }
}

/*
 * Static helpers that start legacy view animations on an avatar view: a short horizontal shake, an
 * animation loaded from R.anim.user_pic, and an endless vertical bounce. Each helper does nothing
 * when given a null view.
 */
package com.ixrotro.android.tapai.ui.custom.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixrotro.android.tapai.R;

public class UserImageAnim {
    /***
     * 头像晃动动画
     * @param view
     */
    public static void shake(View view) {
        // Offsets are absolute pixels. With REVERSE and two repeats, the view goes from 20 to -20,
        // back to 20, then to -20: three 100 ms passes in 300 ms. fillAfter then holds it at -20.
        TranslateAnimation animation = new TranslateAnimation(20, -20, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        if (view != null) {
            view.startAnimation(animation);
        }
    }
      /***
     * 播放 R.anim.user_pic 头像动画
     * @param view
     */
    public static void startUserPicAnim(Context context,View view) {
        if (view != null && context != null){
            // The animation is loaded afresh on each call, so calls never share an Animation
            // instance.
            view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.user_pic));
        }
    }
    public static void bounce(View view) {
        // The Y end value of 3.3 is relative to the view's own height, so a 40 px view drops 132
        // px.
        TranslateAnimation trans = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 3.3f);
        trans.setDuration(650);
        trans.setRepeatMode(Animation.REVERSE);
        // REVERSE mirrors the timing on the way up, so in both directions the motion is slow near
        // the top and fast near the bottom.
        trans.setInterpolator(new AccelerateInterpolator());//速度由慢到快
        trans.setFillAfter(true);
        // Keeps repeating until the view's animation is cleared or replaced.
        trans.setRepeatCount(Animation.INFINITE);
        if (view != null) {
            view.startAnimation(trans);
        }
    }
}

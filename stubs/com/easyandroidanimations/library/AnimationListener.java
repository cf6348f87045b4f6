/*
 * Stand-in for EasyAndroidAnimations' AnimationListener (com.easyandroidanimations.library).
 */
package com.easyandroidanimations.library;

public interface AnimationListener {

    void onAnimationEnd(Animation animation);
}

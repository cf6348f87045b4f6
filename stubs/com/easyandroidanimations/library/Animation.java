/*
 * Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), which no registry
 * serves: an animation of one view that is started with animate().
 */
package com.easyandroidanimations.library;

public abstract class Animation {

    public abstract void animate();
}

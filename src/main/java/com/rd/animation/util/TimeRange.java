package com.rd.animation.util;

import android.animation.ValueAnimator;

import com.rd.lottie.LottieComposition;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成的时间进度：按帧定位，并把变化通知给更新监听
 */
public class TimeRange extends ValueAnimator {
    private final List<AnimatorUpdateListener> updateListeners = new ArrayList<>();
    private LottieComposition composition;
    private float frame;

    @Override
    public void addUpdateListener(AnimatorUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        setDuration((long) composition.getDuration());
        frame = composition.getStartFrame();
    }

    public void setFrame(int frame) {
        this.frame = frame;
        for (AnimatorUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(this);
        }
    }

    /**
     * @return 当前帧在合成帧范围中的比例 0~1
     */
    public float getProgress() {
        if (composition == null || composition.getEndFrame() <= composition.getStartFrame()) {
            return 0;
        }
        return (frame - composition.getStartFrame()) / (composition.getEndFrame() - composition.getStartFrame());
    }

    public void reset() {
        composition = null;
        frame = 0;
    }
}

/*
 * Builds a trembling animation as a series of 500 ms steps across the span. Each step adds two
 * effects that cover its first half: one with a 250 ms fade-in, and a decelerating move between
 * the full frame and a frame shrunk about its centre.
 */
package com.rd.vecore.utils.convert;

import android.graphics.RectF;

import com.rd.vecore.models.EffectResourceStore;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * 抖动
 */
class TrembleEffectGenerator implements AnimationConverter.EffectGenerator {
    /**
     * 关键帧间隔
     */
    private int stepDuration = 500;

    @Override
    public List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore resourceStore) {

        List<AnimationEffects> effects = new ArrayList<>();
        int endTime1 = (int) (endTime * 1000.0f);
        // Steps start at each multiple of stepDuration from the span start. For example, 1.0 to
        // 2.2 s gives steps at 1000, 1500 and 2000, and the last half-step is clipped to 2000 to
        // 2200.
        for (int i = (int) (startTime * 1000.0f); i < endTime1; i += stepDuration) {

            AnimationEffects anim = new AnimationEffects(65551, i, Math.min(endTime1, i + stepDuration / 2));
            anim.setFadeInOut(stepDuration / 2, 0);
            effects.add(anim);

            AnimationEffects anim2 = new AnimationEffects(stepDuration / 2,
                    VisualM.AnimationType.MOVE, i, Math.min(endTime1, i
                    + stepDuration / 2));
            anim2.setAnimationType(VisualM.AnimationType.MOVE,
                    VisualM.Interpolation.DECELERATE);
            RectF rectf = new RectF(0f, 0f, 1f, 1f);
            RectF copy = new RectF(rectf);

            // The matrix is a static shared with other generators, so it is reset before use to
            // drop any earlier transform. Scaling by 0.666 about (0.5, 0.5) maps (0,0,1,1) to
            // roughly (0.167, 0.167, 0.833, 0.833).
            AnimationConverter.matrix.reset();
            AnimationConverter.matrix.setScale(0.666f, 0.666f, 0.5f, 0.5f);
            AnimationConverter.matrix.mapRect(copy, rectf);

            anim2.setClipRectangle(rectf, copy);
            effects.add(anim2);
        }

        return effects;
    }
}

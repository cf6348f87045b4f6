/*
 * Produces one MOVE effect lasting 500 ms whose clip rectangle switches between the full frame and
 * a copy shrunk to 70% about the centre, at 0, 100, 200 and 500 ms. atTime and duration arrive in
 * seconds and are passed on as milliseconds.
 */
package com.rd.vecore.utils.convert;

import android.graphics.RectF;

import com.rd.vecore.models.EffectResourceStore;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

class ColorEffectSorter implements AnimationConverter.EffectGenerator {
    private int duration = 500;

    public ColorEffectSorter() {
    }

    @Override
    public List<AnimationEffects> generate(float atTime, float duration, EffectResourceStore store) {
        List<AnimationEffects> list = new ArrayList<>();
        final AnimationEffects animationEffects = new AnimationEffects(
                this.duration, VisualM.AnimationType.MOVE, (int) (atTime * 1000),
                (int) (duration * 1000));
        final RectF r1 = new RectF(0, 0, 1, 1);
        final RectF r2 = new RectF(r1);
        AnimationConverter.matrix.reset();
        // The matrix is shared, so it is reset first. Scaling 0.7 about (0.5, 0.5) maps the unit
        // rect to (0.15, 0.15, 0.85, 0.85).
        AnimationConverter.matrix.setScale(0.7F, 0.7F, 0.5F, 0.5F);
        AnimationConverter.matrix.mapRect(r2, r1);
        animationEffects.addClipTime(r1, 0);
        animationEffects.addClipTime(r2, 100);
        // Two keyframes share time 100, and two share time 200, so the rect jumps back to full
        // size at those moments.
        animationEffects.addClipTime(r1, 100);
        animationEffects.addClipTime(r2, 200);
        animationEffects.addClipTime(r1, 200);
        animationEffects.addClipTime(r1, 500);
        list.add(animationEffects);
        return list;
    }
}

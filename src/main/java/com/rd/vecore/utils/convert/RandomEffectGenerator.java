/*
 * Fills a time span with alternating AnimationEffects: a still entry with value 0, then an entry
 * using a random value from 1 to 31 with fade in and out. The random values are stored in the
 * EffectResourceStore, so a later call with the same store replays the same sequence instead of
 * drawing new ones.
 */
package com.rd.vecore.utils.convert;

import com.rd.vecore.models.EffectResourceStore;
import com.rd.xpk.editor.modal.AnimationEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 随机发生器
 */
class RandomEffectGenerator implements AnimationConverter.EffectGenerator {
    private int stillDuration;
    private int effectDuration;
    private static Random random;

    public RandomEffectGenerator() {
        stillDuration = 100;
        effectDuration = 200;
        random = new Random();
    }

    @Override
    public List<AnimationEffects> generate(float timelineFrom, float timelineEnd, EffectResourceStore resourceStore) {
        List<AnimationEffects> effects = new ArrayList<>();
        // Seconds become ints truncated after multiplying by 1000; 1.25 becomes 1250.
        int timeStart = (int) (timelineFrom * 1000), timeEnd = (int) (timelineEnd * 1000);
        int cur = timeStart, duration = timeEnd - timeStart;
        short[] res = null;
        try {
            if (resourceStore != null)
                res = resourceStore.getData();
        } catch (Exception e) {
        }

        if (res == null) {
            // One value per 300-unit pair; a span of 1000 gives 3, and a span under 300 yields no
            // effects.
            int count = duration / (stillDuration + effectDuration);
            if (count <= 0) {
                return effects;
            }
            res = new short[count];
            for (int i = 0; i < count; i++) {
                res[i] = randomValue();
            }
            if (resourceStore != null)
                resourceStore.setData(res);
        }
        // Stops at the end of the array or of the span, so values stored for a longer span are cut
        // short.
        for (int i = 0, l = res.length; i < l && cur < timeEnd; i++) {
            //先增加穿插的
            effects.add(new AnimationEffects(65552, 0, cur, Math.min(cur + stillDuration, timeEnd)));
            cur += stillDuration;
            if (cur < timeEnd) {
                //再增加随机
                AnimationEffects animationEffects = new AnimationEffects(65552, res[i], cur, Math.min(cur + effectDuration, timeEnd));
                animationEffects.setFadeInOut(effectDuration / 2, effectDuration / 2);
                effects.add(animationEffects);
                cur += effectDuration;
            }
        }
        //补尾
        if (res.length > 0 && cur < timeEnd) {
            effects.add(new AnimationEffects(65552, 0, cur, Math.min(cur + stillDuration, timeEnd)));
        }
        return effects;
    }

    private short randomValue() {
        short v;
        do {
            // 0 is left out because still entries use it.
            v = (short) random.nextInt(32);
        } while (v == 0);
        return v;
    }
}

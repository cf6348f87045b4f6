package com.rd.vecore.utils.convert;

import com.rd.vecore.models.EffectResourceStore;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * 苏醒特效：画面在时段内由暗渐亮
 */
class AwakenEffectGenerator implements AnimationConverter.EffectGenerator {
    private static final int FILTER_BRIGHTNESS = 65548;

    @Override
    public List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore resourceStore) {
        List<AnimationEffects> list = new ArrayList<>();
        int duration = (int) ((endTime - startTime) * 1000);
        AnimationEffects effects = new AnimationEffects(FILTER_BRIGHTNESS, new VisualM.FilterParams()
                .put("brightness", 0.0f, 1.0f).setTimelineRange(0, duration),
                (int) (startTime * 1000), (int) (endTime * 1000));
        list.add(effects);
        return list;
    }
}

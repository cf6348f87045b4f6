package com.rd.vecore.utils.convert;

import com.rd.vecore.models.EffectResourceStore;
import com.rd.xpk.editor.modal.AnimationEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义滤镜特效：在时段内应用已注册的滤镜
 */
class CustomEffectGenerator implements AnimationConverter.EffectGenerator {
    private final int filterId;

    CustomEffectGenerator(int filterId) {
        this.filterId = filterId;
    }

    @Override
    public List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore resourceStore) {
        List<AnimationEffects> list = new ArrayList<>();
        list.add(new AnimationEffects(filterId, (int) (startTime * 1000), (int) (endTime * 1000)));
        return list;
    }
}

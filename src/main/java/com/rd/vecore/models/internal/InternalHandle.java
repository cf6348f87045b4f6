package com.rd.vecore.models.internal;

import com.rd.vecore.models.DewatermarkObject;
import com.rd.xpk.editor.modal.BlendVisualM;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.SEO;

/**
 * 马赛克/模糊去水印区域在内核中的对象：以区域图片为遮罩的合成
 */
public class InternalHandle {
    private final SEO seo;
    private final MGroup group;
    private final BlendVisualM blend;

    /**
     * @param startMs 时间线开始（毫秒）
     * @param endMs   时间线结束（毫秒）
     * @param type    马赛克或模糊；内核的合成方式相同
     */
    public InternalHandle(SEO seo, int startMs, int endMs, DewatermarkObject.Type type, float value) {
        this.seo = seo;
        group = new MGroup();
        group.addChild(seo);
        blend = new BlendVisualM(BlendVisualM.BLEND_TYPE_MASK, group);
        seo.setTimelineRange(startMs, endMs);
        blend.setTimelineRange(startMs, endMs);
    }

    public SEO getSeo() {
        return seo;
    }

    public BlendVisualM getVisual() {
        return blend;
    }

    public BlendVisualM getBlendVisual() {
        return blend;
    }

    public void release() {
        blend.recycle();
        group.recycle();
        seo.recycle();
    }
}

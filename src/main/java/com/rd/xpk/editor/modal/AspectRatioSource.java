package com.rd.xpk.editor.modal;

/**
 * 可参与计算输出比例的对象
 */
public interface AspectRatioSource {

    /**
     * @param outputAspectRatio 期望的输出比例，0表示自适应
     * @return 该对象显示的宽高比
     */
    float getDisAspectRatio(float outputAspectRatio);
}

package com.rd.vecore.models;

import com.rd.xpk.core.filter.CustomFilterImpl;
import com.rd.xpk.editor.modal.CustomFilter;

/**
 * 以着色器配置文件定义的自定义滤镜
 */
public class VisualCustomFilter {
    private final CustomFilterImpl filter = new CustomFilterImpl();

    /**
     * @param configPath 滤镜配置文件
     */
    public VisualCustomFilter(String configPath) {
        filter.setSource(1, configPath);
    }

    public CustomFilter getFilterInternl() {
        return filter;
    }
}

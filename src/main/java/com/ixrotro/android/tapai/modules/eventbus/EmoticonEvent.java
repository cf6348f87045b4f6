package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 点击了评论中的表情
 */
public class EmoticonEvent {
    private final int style_id;
    private final String model_id;
    private final String template_url;
    private final String name;
    private final int clickType;

    public EmoticonEvent(int style_id, String model_id, String template_url, String name, int clickType) {
        this.style_id = style_id;
        this.model_id = model_id;
        this.template_url = template_url;
        this.name = name;
        this.clickType = clickType;
    }

    public int getStyle_id() {
        return style_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public int getClickType() {
        return clickType;
    }
}

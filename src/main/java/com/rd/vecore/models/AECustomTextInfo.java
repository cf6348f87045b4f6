package com.rd.vecore.models;

/**
 * 替换AE模板文字层的自定义文字，显示到endTime（秒）
 */
public class AECustomTextInfo {
    private final String text;
    private final float endTime;

    public AECustomTextInfo(String text, float endTime) {
        this.text = text;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public float getEndTime() {
        return endTime;
    }
}

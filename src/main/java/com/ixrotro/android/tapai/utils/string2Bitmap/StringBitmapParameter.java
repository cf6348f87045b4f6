package com.ixrotro.android.tapai.utils.string2Bitmap;

/**
 * 文字转图片时的一段文字及其对齐方式（100 靠右，101 靠左，102 居中）
 */
public class StringBitmapParameter {
    private final String text;
    private final int alignment;

    public StringBitmapParameter(String text, int alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    public String getText() {
        return text;
    }

    public int getAlignment() {
        return alignment;
    }
}

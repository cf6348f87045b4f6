package com.rd.vecore.models;

import android.graphics.RectF;

/**
 * 导出时叠加的图片水印
 */
public class Watermark {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CUSTOM_RECT_NONE = 1;
    public static final int MODE_CUSTOM_RECT_EXPANDING = 2;

    private String path;
    private RectF showRect;
    private int showMode = MODE_DEFAULT;
    private boolean useLayoutRect;
    private float startTime;
    private float endTime;

    public Watermark(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public void setShowRect(RectF showRect) {
        this.showRect = showRect;
    }

    public int getShowMode() {
        return showMode;
    }

    public boolean isUseLayoutRect() {
        return useLayoutRect;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }
}

package com.rd.vecore.models;

import android.graphics.RectF;
import android.view.View;

/**
 * 由View生成的水印：导出前把View画成图片保存到path
 */
public class WatermarkBuilder {
    private View view;
    private String path;
    private RectF showRect;

    public View getView() {
        return view;
    }

    public String getPath() {
        return path;
    }

    public RectF getShowRect() {
        return showRect;
    }
}

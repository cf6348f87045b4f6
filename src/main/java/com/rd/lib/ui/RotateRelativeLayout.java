package com.rd.lib.ui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 随设备方向旋转内容的RelativeLayout（方向为0/90/180/270度）
 */
public class RotateRelativeLayout extends RelativeLayout {

    public RotateRelativeLayout(Context context) {
        super(context);
    }

    public void setOrientation(int degrees) {
        setRotation(-degrees);
    }
}

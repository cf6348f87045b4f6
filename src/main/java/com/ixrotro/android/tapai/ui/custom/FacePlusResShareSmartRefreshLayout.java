package com.ixrotro.android.tapai.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 共享素材列表的刷新布局
 */
public class FacePlusResShareSmartRefreshLayout extends SmartRefreshLayout {
    public FacePlusResShareSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

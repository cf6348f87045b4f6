package com.ixrotro.android.tapai.ui.custom.headerSmartRefresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 应用默认的下拉刷新头
 */
public class ClassicsHeaderImpl extends ClassicsHeader {

    public ClassicsHeaderImpl(Context context) {
        super(context);
    }
}

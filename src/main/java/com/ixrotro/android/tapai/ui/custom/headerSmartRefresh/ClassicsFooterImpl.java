package com.ixrotro.android.tapai.ui.custom.headerSmartRefresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 应用默认的上拉加载更多
 */
public class ClassicsFooterImpl extends ClassicsFooter {

    public ClassicsFooterImpl(Context context) {
        super(context);
    }
}

package com.ixrotro.android.tapai.ui.custom;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 共享素材列表的上拉加载底部
 */
public class FacePlusResShareFoot extends ClassicsFooter {
    public FacePlusResShareFoot(Context context) {
        super(context);
    }
}

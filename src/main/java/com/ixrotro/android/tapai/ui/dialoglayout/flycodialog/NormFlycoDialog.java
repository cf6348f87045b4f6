package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;

import com.flyco.dialog.widget.NormalDialog;

/**
 * 应用内提示框的基类：直接使用时为普通提示框，子类通过 onCreateView 提供自己的布局
 */
public class NormFlycoDialog extends NormalDialog {

    public NormFlycoDialog(Context context) {
        super(context);
    }
}

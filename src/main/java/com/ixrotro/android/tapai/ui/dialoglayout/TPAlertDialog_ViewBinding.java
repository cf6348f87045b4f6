/*
 * Fills TPAlertDialog's three TextView fields from a source view when ButterKnife.bind runs in its
 * initView, and nulls them on unbind.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class TPAlertDialog_ViewBinding implements Unbinder {

    private TPAlertDialog target;

    @UiThread
    public TPAlertDialog_ViewBinding(TPAlertDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not a TextView, so a broken
        // layout fails at bind time rather than at first use.
        target.tvTitle = Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tvTitle'",TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source,R.id.tv_content,"field 'tvContent'",TextView.class);
        target.tvBtn = Utils.findRequiredViewAsType(source,R.id.tv_btn,"field 'tvBtn'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TPAlertDialog target = this.target;
        // A second unbind finds target already null and throws, so each binding is released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvBtn = null;
    }
}

/*
 * Binds BaskIncomeActivity's five view fields from its layout and clears them again. The
 * constructor looks up each view by id and fails if one is missing or has the wrong type. unbind
 * nulls those fields and drops the activity reference.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class BaskIncomeActivity_ViewBinding implements Unbinder {
    private BaskIncomeActivity target;

    @UiThread
    public BaskIncomeActivity_ViewBinding(BaskIncomeActivity target, View source) {
        this.target = target;

        target.shareImgeLay = Utils.findRequiredViewAsType(source, R.id.shareImgeLay, "field 'shareImgeLay'", FrameLayout.class);
        target.Toptext = Utils.findRequiredViewAsType(source, R.id.Toptext, "field 'Toptext'", TextView.class);
        target.TopCashtext = Utils.findRequiredViewAsType(source, R.id.TopCashtext, "field 'TopCashtext'", TextView.class);
        target.inviteCodeTv = Utils.findRequiredViewAsType(source, R.id.inviteCodeTv, "field 'inviteCodeTv'", TextView.class);
        target.shareImg = Utils.findRequiredViewAsType(source, R.id.shareImg, "field 'shareImg'", ShapeImageView.class);
    }

    /**
     * Can run only once: target is cleared first, so a second call throws IllegalStateException.
     * The local copy still lets the fields be nulled.
     */
    @CallSuper
    @Override
    public void unbind() {
        BaskIncomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareImgeLay = null;
        target.Toptext = null;
        target.TopCashtext = null;
        target.inviteCodeTv = null;
        target.shareImg = null;
    }
}

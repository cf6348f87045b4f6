/*
 * Binds CashFillInfoActivity's three input fields and the goWrite button, and sends clicks on the
 * button to onViewClicked. Clicks go through ButterKnife's DebouncingOnClickListener, which drops
 * rapid repeat clicks, so a double tap submits once. unbind clears the fields, removes the
 * listener and can run only once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class CashFillInfoActivity_ViewBinding implements Unbinder {
    private CashFillInfoActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's goWrite field has been
     * nulled.
     */
    private View goWriteClickView;

    @UiThread
    public CashFillInfoActivity_ViewBinding(CashFillInfoActivity target, View source) {
        this.target = target;

        target.phoneNubEt = Utils.findRequiredViewAsType(source, R.id.phoneNubEt, "field 'phoneNubEt'", EditText.class);
        target.cardNameEt = Utils.findRequiredViewAsType(source, R.id.cardNameEt, "field 'cardNameEt'", EditText.class);
        target.cardNubEt = Utils.findRequiredViewAsType(source, R.id.cardNubEt, "field 'cardNubEt'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.goWrite, "field 'goWrite' and method 'onViewClicked'");
        target.goWrite = Utils.castView(view, R.id.goWrite, "field 'goWrite'", LinearLayout.class);
        goWriteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CashFillInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNubEt = null;
        target.cardNameEt = null;
        target.cardNubEt = null;
        target.goWrite = null;

        // Removing the listener stops a late click from calling onViewClicked on an activity whose
        // fields are already null.
        goWriteClickView.setOnClickListener(null);
        goWriteClickView = null;
    }
}

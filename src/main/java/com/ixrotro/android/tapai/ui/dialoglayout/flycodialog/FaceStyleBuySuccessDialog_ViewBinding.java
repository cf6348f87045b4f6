/*
 * Connects the success dialog's close and continue views to onViewClicked, and removes those
 * connections on unbind. Each view is found by id, kept in a field so that unbind can reach it,
 * and given a debouncing listener that passes the clicked view to the dialog.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceStyleBuySuccessDialog_ViewBinding implements Unbinder {
    private FaceStyleBuySuccessDialog target;

    private View closeBtnView;
    private View continueBtnView;

    @UiThread
    public FaceStyleBuySuccessDialog_ViewBinding(FaceStyleBuySuccessDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onViewClicked'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both views share one handler; onViewClicked tells them apart by the id of the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.continueBtn, "method 'onViewClicked'");
        continueBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        continueBtnView.setOnClickListener(null);
        continueBtnView = null;
    }
}

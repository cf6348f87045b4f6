/*
 * Connects the failed dialog's three clickable views to its onViewClicked handler, and later
 * removes those connections. The constructor finds each view by id in the inflated layout, keeps
 * it in a field and gives it a debouncing listener that passes the clicked view on. unbind clears
 * every listener and reference, and it can run only once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceStyleBuyFailedDialog_ViewBinding implements Unbinder {
    private FaceStyleBuyFailedDialog target;

    private View closeBtnView;
    private View cancelRepayView;
    private View repayView;

    @UiThread
    public FaceStyleBuyFailedDialog_ViewBinding(FaceStyleBuyFailedDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id, and names the handler
        // method in its message.
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onViewClicked'");
        closeBtnView = view;
        // The debouncing listener ignores taps that arrive before an earlier tap has been
        // re-enabled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancleRepayTV, "method 'onViewClicked'");
        cancelRepayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.repayTV, "method 'onViewClicked'");
        repayView = view;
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
        // A second unbind call fails fast here; past this point the view fields would already be
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        cancelRepayView.setOnClickListener(null);
        cancelRepayView = null;
        repayView.setOnClickListener(null);
        repayView = null;
    }
}

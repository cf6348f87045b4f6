/*
 * Wires the task dialog's two TextViews from the inflated layout, sends debounced clicks on the
 * lookVideoTV view to the dialog's onViewClicked, and unbind clears both fields and the listener
 * again.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceNoVipFuliTaskDialog_ViewBinding implements Unbinder {
    private FaceNoVipFuliTaskDialog target;

    /**
     * Holds the clickable view apart from the target field so unbind can still remove its listener
     * after the target's fields are nulled.
     */
    private View lookVideoView;

    @UiThread
    public FaceNoVipFuliTaskDialog_ViewBinding(FaceNoVipFuliTaskDialog target, View source) {
        this.target = target;

        View view;
        target.taskCountTV = Utils.findRequiredViewAsType(source, R.id.taskCountTV, "field 'taskCountTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lookVideoTV, "field 'lookVideoTV' and method 'onViewClicked'");
        target.lookVideoTV = Utils.castView(view, R.id.lookVideoTV, "field 'lookVideoTV'", TextView.class);
        lookVideoView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so rapid
        // taps reach onViewClicked once.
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
        FaceNoVipFuliTaskDialog target = this.target;
        // Calling unbind a second time fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.taskCountTV = null;
        target.lookVideoTV = null;

        lookVideoView.setOnClickListener(null);
        lookVideoView = null;
    }
}

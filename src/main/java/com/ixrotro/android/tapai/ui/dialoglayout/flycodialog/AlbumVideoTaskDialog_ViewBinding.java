/*
 * Connects AlbumVideoTaskDialog's layout to its fields and click handler, and reverses both on
 * unbind. The seven display views are found by id and type-checked. Each watch button is found
 * once, cast to RoundTextView for its field, and given a debounced listener that calls
 * onViewClicked. The close icon gets a listener but no field. unbind nulls every dialog field,
 * detaches the three listeners, and throws if called twice.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

public class AlbumVideoTaskDialog_ViewBinding implements Unbinder {
    private AlbumVideoTaskDialog target;

    /**
     * These views are kept only so unbind can remove their click listeners. closeView has no
     * matching field in the dialog.
     */
    private View dayWatchView;
    private View weekWatchView;
    private View closeView;

    @UiThread
    public AlbumVideoTaskDialog_ViewBinding(final AlbumVideoTaskDialog target, View source) {
        this.target = target;

        target.dayCumulationTv = Utils.findRequiredViewAsType(source, R.id.dialog_day_cumulation, "field 'dayCumulationTv'", TextView.class);
        target.dayProgressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'dayProgressBar'", ProgressBar.class);
        target.dayProgressTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_day_progress, "field 'dayProgressTv'", TextView.class);
        target.weekCumulationTv = Utils.findRequiredViewAsType(source, R.id.dialog_week_cumulation, "field 'weekCumulationTv'", TextView.class);
        target.weekProgressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar_week, "field 'weekProgressBar'", ProgressBar.class);
        target.weekProgressTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_week_progress, "field 'weekProgressTv'", TextView.class);
        target.weekCountdownTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_week_countdown, "field 'weekCountdownTv'", TextView.class);

        View view;
        // One lookup serves both the field and the listener, and the description string names both
        // uses for the error message. castView then throws if the view is not a RoundTextView.
        view = Utils.findRequiredView(source, R.id.dialog_rtv_day_watch, "field 'dayWatchTv' and method 'onViewClicked'");
        target.dayWatchTv = Utils.castView(view, R.id.dialog_rtv_day_watch, "field 'dayWatchTv'", RoundTextView.class);
        dayWatchView = view;
        // The debounced listener keeps a fast double tap on a watch button from starting two ad
        // loads through onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_rtv_week_watch, "field 'weekWatchTv' and method 'onViewClicked'");
        target.weekWatchTv = Utils.castView(view, R.id.dialog_rtv_week_watch, "field 'weekWatchTv'", RoundTextView.class);
        weekWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_iv_off,
                "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is read into a local before it is cleared, so the dialog's fields below can
        // still be nulled while a repeated call sees null and throws.
        AlbumVideoTaskDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dayCumulationTv = null;
        target.dayProgressBar = null;
        target.dayProgressTv = null;

        target.weekCumulationTv = null;
        target.weekProgressBar = null;
        target.weekProgressTv = null;
        target.weekCountdownTv = null;

        target.dayWatchTv = null;
        target.weekWatchTv = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // capture the dialog.
        dayWatchView.setOnClickListener(null);
        dayWatchView = null;
        weekWatchView.setOnClickListener(null);
        weekWatchView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

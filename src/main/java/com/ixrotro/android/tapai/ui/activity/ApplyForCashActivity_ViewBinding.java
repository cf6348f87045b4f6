/*
 * Butter Knife binding for ApplyForCashActivity. The constructor looks up each annotated view by
 * id in source and assigns it to the activity's field. For the four clickable views it also
 * installs a DebouncingOnClickListener that forwards to onViewClicked. Those four views are kept
 * in fields so that unbind can detach their listeners after clearing the activity's view fields.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

public class ApplyForCashActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ApplyForCashActivity target;

    /**
     * Held only so unbind can remove the click listeners it installed.
     */
    private View exchangeHelpView;
    private View changeNameView;
    private View goCashView;
    private View tapaiRulesView;


    @UiThread
    public ApplyForCashActivity_ViewBinding(final ApplyForCashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException built from this description when the
        // layout lacks the id; castView then checks the type.
        view = Utils.findRequiredView(source, R.id.exchangeHelp, "field 'exchangeHelp' and method 'onViewClicked'");
        target.exchangeHelp = Utils.castView(view, R.id.exchangeHelp, "field 'exchangeHelp'", RoundTextView.class);
        exchangeHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step and are not kept in a field
        // here.
        target.cashNub = Utils.findRequiredViewAsType(source, R.id.cashNub, "field 'cashNub'", TextView.class);
        target.toCashName = Utils.findRequiredViewAsType(source, R.id.toCashName, "field 'toCashName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.changeName, "field 'changeName' and method 'onViewClicked'");
        target.changeName = Utils.castView(view, R.id.changeName, "field 'changeName'", TextView.class);
        changeNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tagsLay = Utils.findRequiredViewAsType(source, R.id.tagsLay, "field 'tagsLay'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.goCash, "field 'goCash' and method 'onViewClicked'");
        target.goCash = Utils.castView(view, R.id.goCash, "field 'goCash'", LinearLayout.class);
        goCashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tapaiRules, "field 'tapaiRules' and method 'onViewClicked'");
        target.tapaiRules = Utils.castView(view, R.id.tapaiRules, "field 'tapaiRules'", TextView.class);
        tapaiRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and then cleared first, so a second unbind throws instead of clearing
        // twice.
        ApplyForCashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exchangeHelp = null;
        target.cashNub = null;
        target.toCashName = null;
        target.changeName = null;
        target.tagsLay = null;
        target.goCash = null;
        target.tapaiRules = null;

        // Removing the listeners stops the views from calling into an activity whose fields are
        // already null.
        exchangeHelpView.setOnClickListener(null);
        exchangeHelpView = null;
        changeNameView.setOnClickListener(null);
        changeNameView = null;
        goCashView.setOnClickListener(null);
        goCashView = null;
        tapaiRulesView.setOnClickListener(null);
        tapaiRulesView = null;
    }
}

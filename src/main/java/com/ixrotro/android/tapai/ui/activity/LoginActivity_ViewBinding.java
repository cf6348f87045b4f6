/*
 * Binds LoginActivity's @BindView fields and its single onViewClicked handler to views in the
 * inflated layout, and undoes this on unbind. The constructor looks up each view in source by id
 * and writes it into the activity's package-visible fields. For the six clickable views it also
 * keeps its own reference and installs a DebouncingOnClickListener that forwards to onViewClicked.
 * unbind may run only once: it nulls the activity's fields, then detaches the listeners through
 * the kept references.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These references let unbind detach the listeners after the activity's own fields have been
     * nulled.
     */
    private View wxLayView;
    private View qqLayView;
    private View wbLayView;
    private View scanLayView;
    private View userAgreementView;
    private View privacyAgreementView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Reused for each clickable view before its reference is stored in the matching field.
        View view;
        view = Utils.findRequiredView(source, R.id.loginByWXLay, "field 'loginByWXLay' and method 'onViewClicked'");
        target.loginByWXLay = Utils.castView(view, R.id.loginByWXLay, "field 'loginByWXLay'", RoundRelativeLayout.class);
        wxLayView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before they reach
        // onViewClicked, so a double tap doesn't start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginByQQLay, "field 'loginByQQLay' and method 'onViewClicked'");
        target.loginByQQLay = Utils.castView(view, R.id.loginByQQLay, "field 'loginByQQLay'", RoundRelativeLayout.class);
        qqLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginByWBLay, "field 'loginByWBLay' and method 'onViewClicked'");
        target.loginByWBLay = Utils.castView(view, R.id.loginByWBLay, "field 'loginByWBLay'", RoundRelativeLayout.class);
        wbLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound for display only, with no click listener.
        target.scanResultTV = Utils.findRequiredViewAsType(source, R.id.scanResultTV, "field 'scanResultTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scanLay, "field 'scanLay' and method 'onViewClicked'");
        // scanLay is declared as a plain View, so the looked-up view is assigned without a typed
        // lookup.
        target.scanLay = view;
        scanLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.login_tvWarning, "field 'tvWarning'", TextView.class);
        target.loginIvImg = Utils.findRequiredViewAsType(source, R.id.login_ivImg, "field 'loginIvImg'", ImageView.class);
        target.loginIvScanLine = Utils.findRequiredViewAsType(source, R.id.login_ivScanLine, "field 'loginIvScanLine'", ImageView.class);
        target.loginRlScan = Utils.findRequiredViewAsType(source, R.id.login_rlScan, "field 'loginRlScan'", RelativeLayout.class);
        target.loginRlAnim = Utils.findRequiredViewAsType(source, R.id.login_rlAnim, "field 'loginRlAnim'", RelativeLayout.class);
        target.defaultLlayout = Utils.findRequiredViewAsType(source, R.id.login_def_layout, "field 'defaultLlayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.login_tv_user_agreement, "field 'userAgreement' and method 'onViewClicked'");
        target.userAgreement = Utils.castView(view, R.id.login_tv_user_agreement, "field 'userAgreement'", TextView.class);
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv_privacy_agreement, "field 'privacyAgreement' and method 'onViewClicked'");
        target.privacyAgreement = Utils.castView(view, R.id.login_tv_privacy_agreement, "field 'privacyAgreement'", TextView.class);
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox gets no click binding. Its state is read only when a login button is
        // pressed.
        target.agreementCheck = Utils.findRequiredViewAsType(source, R.id.login_cb_agreement, "field 'agreementCheck'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginByWXLay = null;
        target.loginByQQLay = null;
        target.loginByWBLay = null;
        target.scanResultTV = null;
        target.scanLay = null;
        target.tvWarning = null;
        target.loginIvImg = null;
        target.loginIvScanLine = null;
        target.loginRlScan = null;
        target.loginRlAnim = null;
        target.defaultLlayout = null;
        target.userAgreement = null;
        target.privacyAgreement = null;
        target.agreementCheck = null;

        // The listeners are removed through the kept references, because the activity's fields are
        // already null at this point.
        wxLayView.setOnClickListener(null);
        wxLayView = null;
        qqLayView.setOnClickListener(null);
        qqLayView = null;
        wbLayView.setOnClickListener(null);
        wbLayView = null;
        scanLayView.setOnClickListener(null);
        scanLayView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;
    }
}

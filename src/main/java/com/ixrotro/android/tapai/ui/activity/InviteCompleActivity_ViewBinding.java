package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class InviteCompleActivity_ViewBinding implements Unbinder {
    private InviteCompleActivity target;

    private View fillShareView;

    @UiThread
    public InviteCompleActivity_ViewBinding(final InviteCompleActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.fillShare, "field 'fillShare' and method 'onViewClicked'");
        target.fillShare = Utils.castView(view, R.id.fillShare, "field 'fillShare'", LinearLayout.class);
        fillShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.inviteComple = Utils.findRequiredViewAsType(source, R.id.inviteComple, "field 'inviteComple'", TextView.class);
        target.inviteCash = Utils.findRequiredViewAsType(source, R.id.inviteCash, "field 'inviteCash'", TextView.class);
        target.fillShareTv = Utils.findRequiredViewAsType(source, R.id.fillShareTv, "field 'fillShareTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteCompleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fillShare = null;
        target.inviteComple = null;
        target.inviteCash = null;
        target.fillShareTv = null;

        fillShareView.setOnClickListener(null);
        fillShareView = null;
    }
}

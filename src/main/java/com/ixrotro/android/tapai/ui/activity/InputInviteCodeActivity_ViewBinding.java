/*
 * Connects InputInviteCodeActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and assigns it to the activity. For inviteImage, fillCode and
 * fillShare, it also keeps the view and installs a debouncing click listener that forwards to
 * onViewClicked. unbind reverses this exactly once: it clears every bound field, removes the three
 * listeners and drops the stored views.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class InputInviteCodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, so a second unbind call fails.
     */
    private InputInviteCodeActivity target;

    /**
     * Kept, together with fillCodeView and fillShareView, so that unbind can detach the listener
     * it installed.
     */
    private View inviteImageView;

    @UiThread
    public InputInviteCodeActivity_ViewBinding(final InputInviteCodeActivity target, View source) {
        this.target = target;

        target.fillCodeLay = Utils.findRequiredViewAsType(source, R.id.fillCodeLay, "field 'fillCodeLay'", LinearLayout.class);
        // The required lookup fails if the id is missing from the layout. The description names
        // both the field and the click method for that failure message.
        View view = Utils.findRequiredView(source, R.id.inviteImage, "field 'inviteImage' and method 'onViewClicked'");
        target.inviteImage = Utils.castView(view, R.id.inviteImage, "field 'inviteImage'", ImageView.class);
        inviteImageView = view;
        // DebouncingOnClickListener passes the tapped view into onViewClicked, which then
        // dispatches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.inviteCodeEt = Utils.findRequiredViewAsType(source, R.id.inviteCodeEt, "field 'inviteCodeEt'", EditText.class);
        View view1 = Utils.findRequiredView(source, R.id.fillCode, "field 'fillCode' and method 'onViewClicked'");
        target.fillCode = Utils.castView(view1, R.id.fillCode, "field 'fillCode'", LinearLayout.class);
        fillCodeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillCodeComLay = Utils.findRequiredViewAsType(source, R.id.fillCodeComLay, "field 'fillCodeComLay'", LinearLayout.class);
        target.inviteComple = Utils.findRequiredViewAsType(source, R.id.inviteComple, "field 'inviteComple'", TextView.class);
        target.inviteCash = Utils.findRequiredViewAsType(source, R.id.inviteCash, "field 'inviteCash'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.fillShare, "field 'fillShare' and method 'onViewClicked'");
        target.fillShare = Utils.castView(view2, R.id.fillShare, "field 'fillShare'", LinearLayout.class);
        fillShareView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillShareTv = Utils.findRequiredViewAsType(source, R.id.fillShareTv, "field 'fillShareTv'", TextView.class);
    }

    private View fillCodeView;

    private View fillShareView;

    /**
     * Clears the target reference before the views so that a repeated call throws
     * IllegalStateException instead of acting on released views.
     */
    @Override
    @CallSuper
    public void unbind() {
        InputInviteCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fillCodeLay = null;
        target.inviteImage = null;
        target.inviteCodeEt = null;
        target.fillCode = null;
        target.fillCodeComLay = null;
        target.inviteComple = null;
        target.inviteCash = null;
        target.fillShare = null;
        target.fillShareTv = null;

        // Removing the listeners stops taps from reaching the activity after its fields have been
        // set to null.
        inviteImageView.setOnClickListener(null);
        inviteImageView = null;
        fillCodeView.setOnClickListener(null);
        fillCodeView = null;
        fillShareView.setOnClickListener(null);
        fillShareView = null;
    }
}

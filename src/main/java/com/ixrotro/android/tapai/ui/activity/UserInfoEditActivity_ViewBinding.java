/*
 * Binds six views from source into UserInfoEditActivity's fields and sends clicks on setHeaderTV
 * and copyTV to its onViewClicked. Those two views are also kept here so that unbind can remove
 * their listeners after it clears the activity's fields, and unbind throws if it is called a
 * second time.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
	private UserInfoEditActivity target;

	/**
	 * Kept only so unbind can detach the click listeners; the activity's own fields for these
	 * views are cleared separately.
	 */
	private View setHeaderTVView;
	private View copyTVView;

	@UiThread
	public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
		this.target = target;

		target.userHeaderIMG = Utils.findRequiredViewAsType(source, R.id.userHeaderIMG, "field 'userHeaderIMG'", CircleImageView.class);
		// findRequiredView keeps the untyped View for the listener, and castView then checks that
		// it is a TextView before it is stored.
		View setHeaderTV = Utils.findRequiredView(source, R.id.setHeaderTV, "field 'setHeaderTV' and method 'onViewClicked'");
		target.setHeaderTV = Utils.castView(setHeaderTV, R.id.setHeaderTV, "field 'setHeaderTV'", TextView.class);
		this.setHeaderTVView = setHeaderTV;
		// The debouncing listener only forwards the click; onViewClicked picks the action by view
		// id.
		setHeaderTV.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.userNameET = Utils.findRequiredViewAsType(source, R.id.userNameET, "field 'userNameET'", EditText.class);
		target.userIdTV = Utils.findRequiredViewAsType(source, R.id.userIdTV, "field 'userIdTV'", TextView.class);
		View copyTV = Utils.findRequiredView(source, R.id.copyTV, "field 'copyTV' and method 'onViewClicked'");
		target.copyTV = Utils.castView(copyTV, R.id.copyTV, "field 'copyTV'", RoundTextView.class);
		this.copyTVView = copyTV;
		copyTV.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.userDescET = Utils.findRequiredViewAsType(source, R.id.userDescET, "field 'userDescET'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserInfoEditActivity target = this.target;
		// target is cleared before anything else, so a second unbind throws here instead of
		// clearing fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.userHeaderIMG = null;
		target.setHeaderTV = null;
		target.userNameET = null;
		target.userIdTV = null;
		target.copyTV = null;
		target.userDescET = null;

		setHeaderTVView.setOnClickListener(null);
		setHeaderTVView = null;
		copyTVView.setOnClickListener(null);
		copyTVView = null;
	}
}

/*
 * Binds the vote post header's five views into HeaderHolder and sends taps on the avatar and on
 * the user-name text to target.onViewClicked, one handler that receives the tapped view as its
 * argument. The two clickable views are also kept here, so unbind can still reach them to remove
 * their listeners after the holder's fields are nulled. Clicks pass through Butter Knife's
 * DebouncingOnClickListener, which suppresses rapid repeat taps.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class VotePostDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private VotePostDetailAdapter.HeaderHolder target;

  private View userHeaderClickView;

  private View usersTVClickView;

  @UiThread
  public VotePostDetailAdapter$HeaderHolder_ViewBinding(VotePostDetailAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    View view;
    // Looked up untyped first: the plain View gets the listener and is stored for unbind, and
    // castView then checks it against CircleImageView for the holder field.
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", CircleImageView.class);
    userHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor parameter, not this.target, so the handler would keep reaching the
        // holder after unbind; removing the listener in unbind is what stops it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.usersTV, "field 'usersTV' and method 'onViewClicked'");
    target.usersTV = Utils.castView(view, R.id.usersTV, "field 'usersTV'", TextView.class);
    usersTVClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headlaytimeTV = Utils.findRequiredViewAsType(source, R.id.headlaytimeTV, "field 'headlaytimeTV'", TextView.class);
    target.textDescTv = Utils.findRequiredViewAsType(source, R.id.textDescTv, "field 'textDescTv'", HtmlTextView.class);
    // The layout id voteDetailHead_ivDaRen is bound to the field ivDaRen; the field name does not
    // follow the id.
    target.ivDaRen = Utils.findRequiredViewAsType(source, R.id.voteDetailHead_ivDaRen, "field 'ivDaRen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VotePostDetailAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.usersTV = null;
    target.headlaytimeTV = null;
    target.textDescTv = null;
    target.ivDaRen = null;

    // Listeners are detached through the saved views because the holder's own fields were already
    // nulled above.
    userHeaderClickView.setOnClickListener(null);
    userHeaderClickView = null;
    usersTVClickView.setOnClickListener(null);
    usersTVClickView = null;
  }
}

/*
 * Assigns the shield popup's eight view fields from its inflated layout and clears them again on
 * unbind. No click listeners are attached here; the popup sets its own handlers in setUiBeforShow.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

public class ShieldCustomPop_ViewBinding implements Unbinder {
  private ShieldCustomPop target;

  @UiThread
  public ShieldCustomPop_ViewBinding(ShieldCustomPop target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class. A layout
    // that lacks any of these views therefore fails at bind time rather than later through a null
    // field.
    target.shield_pop = Utils.findRequiredViewAsType(source, R.id.shield_pop, "field 'shield_pop'", LinearLayout.class);
    target.tv_item_user = Utils.findRequiredViewAsType(source, R.id.tv_item_user, "field 'tv_item_user'", LinearLayout.class);
    target.tv_item_poster = Utils.findRequiredViewAsType(source, R.id.tv_item_poster, "field 'tv_item_poster'", LinearLayout.class);
    target.cb_user_check = Utils.findRequiredViewAsType(source, R.id.cb_user_check, "field 'cb_user_check'", CheckBox.class);
    target.cb_poster_check = Utils.findRequiredViewAsType(source, R.id.cb_poster_check, "field 'cb_poster_check'", CheckBox.class);
    target.item_ok = Utils.findRequiredViewAsType(source, R.id.item_ok, "field 'item_ok'", RoundTextView.class);
    target.cb_user_text = Utils.findRequiredViewAsType(source, R.id.cb_user_text, "field 'cb_user_text'", TextView.class);
    target.cb_poster_text = Utils.findRequiredViewAsType(source, R.id.cb_poster_text, "field 'cb_poster_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShieldCustomPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above and throw.
    this.target = null;

    // Once these are null, the popup's own null checks skip them again, so its setters do nothing.
    target.shield_pop = null;
    target.tv_item_user = null;
    target.tv_item_poster = null;
    target.cb_user_check = null;
    target.cb_poster_check = null;
    target.item_ok = null;
    target.cb_user_text = null;
    target.cb_poster_text = null;
  }
}

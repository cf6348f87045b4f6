/*
 * Looks up the ad list view of a TopAdItemHolder by id and assigns it to the holder. unbind clears
 * that field and works only once; a second call throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.CustomTopAdRecyclerView;

public class TopAdItemHolder_ViewBinding implements Unbinder {
  private TopAdItemHolder target;

  @UiThread
  public TopAdItemHolder_ViewBinding(TopAdItemHolder target, View source) {
    this.target = target;

    // Fails, naming the field, if the layout lacks the id or the view is not a
    // CustomTopAdRecyclerView.
    target.itemTopAdRV = Utils.findRequiredViewAsType(source, R.id.itemTopAd_RV, "field 'itemTopAdRV'", CustomTopAdRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopAdItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTopAdRV = null;
  }
}

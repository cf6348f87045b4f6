/*
 * Connects the six view fields of an ActivitiesAdapter.Holder to the child views of its item
 * layout, and later clears them. The constructor looks up each view by id inside the source view
 * and casts it. unbind may run only once; after it, every one of those holder fields is null.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class ActivitiesAdapter$Holder_ViewBinding implements Unbinder {
  private ActivitiesAdapter.Holder target;

  @UiThread
  public ActivitiesAdapter$Holder_ViewBinding(ActivitiesAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name appears in the error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'num'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.cornerImage = Utils.findRequiredViewAsType(source, R.id.ci_imge, "field 'cornerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.state = null;
    target.num = null;
    target.desc = null;
    target.time = null;
    target.cornerImage = null;
  }
}

/*
 * Connects a HotCircleItemHolder to its row. The constructor assigns the three view fields by id
 * through Utils.findRequiredViewAsType and loads hotIcon from resources with ContextCompat. unbind drops the holder
 * reference and nulls the view fields. The string passed with each id names the field it fills.
 */
package com.ixrotro.android.tapai.ui.adapter.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class HotCircleItemHolder_ViewBinding implements Unbinder {
  private HotCircleItemHolder target;

  @UiThread
  public HotCircleItemHolder_ViewBinding(HotCircleItemHolder target, View source) {
    this.target = target;

    target.circleCoverIMG = Utils.findRequiredViewAsType(source, R.id.circleCoverIMG, "field 'circleCoverIMG'", ImageView.class);
    target.cirvleNameTV = Utils.findRequiredViewAsType(source, R.id.cirvleNameTV, "field 'cirvleNameTV'", TextView.class);
    target.circleShareNumTV = Utils.findRequiredViewAsType(source, R.id.circleShareNumTV, "field 'circleShareNumTV'", TextView.class);

    target.hotIcon = ContextCompat.getDrawable(source.getContext(), R.drawable.icon_text_left_hot);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCircleItemHolder target = this.target;
    // unbind can run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // hotIcon is left as set; only the view fields are cleared.
    target.circleCoverIMG = null;
    target.cirvleNameTV = null;
    target.circleShareNumTV = null;
  }
}

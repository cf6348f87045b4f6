/*
 * Binds MovieMakerPictureEditActivity's views to its fields with Butter Knife, and sends clicks on
 * the publish button and the reset layout to the activity's onViewClicked. The constructor throws
 * if an id is missing or has the wrong type. unbind clears the fields, detaches both listeners and
 * throws if it is called a second time.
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

public class MovieMakerPictureEditActivity_ViewBinding implements Unbinder {
  private MovieMakerPictureEditActivity target;

  /**
   * Kept so that unbind can still remove the listeners after the activity's own fields are
   * cleared.
   */
  private View publishBtnView;

  private View resetDefultLayoutView;

  @UiThread
  public MovieMakerPictureEditActivity_ViewBinding(final MovieMakerPictureEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.picsRecyclerView = Utils.findRequiredViewAsType(source, R.id.picsRecyclerView, "field 'picsRecyclerView'", RecyclerView.class);
    target.btmDeleteTipTV = Utils.findRequiredViewAsType(source, R.id.btmDeleteTipTV, "field 'btmDeleteTipTV'", RoundTextView.class);
    // floatDragView is bound to the view with id itemRootParentView as a plain View, so no cast is
    // made and any view type is accepted.
    target.floatDragView = Utils.findRequiredView(source, R.id.itemRootParentView, "field 'floatDragView'");
    view = Utils.findRequiredView(source, R.id.publishBtn, "field 'publishBtn' and method 'onViewClicked'");
    target.publishBtn = Utils.castView(view, R.id.publishBtn, "field 'publishBtn'", RoundTextView.class);
    publishBtnView = view;
    // Debounced, so a double tap within one pass of the main thread reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.tipTV, "field 'tipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_reset_defult, "field 'resetDefultLayout' and method 'onViewClicked'");
    target.resetDefultLayout = Utils.castView(view, R.id.edit_ll_reset_defult, "field 'resetDefultLayout'", LinearLayout.class);
    resetDefultLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieMakerPictureEditActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picsRecyclerView = null;
    target.btmDeleteTipTV = null;
    target.floatDragView = null;
    target.publishBtn = null;
    target.tipTV = null;
    target.resetDefultLayout = null;

    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    resetDefultLayoutView.setOnClickListener(null);
    resetDefultLayoutView = null;
  }
}

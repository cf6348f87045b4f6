/*
 * Connects a SelectMVDialog to its inflated layout. The constructor looks up three required views,
 * stores them in the dialog's fields, and sends clicks on shrinkBtn through a
 * DebouncingOnClickListener to onViewClicked. unbind undoes this and can run only once, because it
 * clears target first and throws on a second call.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

@SuppressWarnings("unchecked")
public class SelectMVDialog_ViewBinding implements Unbinder {
  private SelectMVDialog target;

  /**
   * Kept only so unbind can detach the click listener after the dialog's shrinkBtn field has been
   * nulled.
   */
  private View viewShrinkBtn;

  @UiThread
  public SelectMVDialog_ViewBinding(final SelectMVDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife puts this description string in its error if the id is missing or the view is
    // not an ImageView, so a layout without shrinkBtn fails here, at construction.
    view = Utils.findRequiredView(source, R.id.shrinkBtn, "field 'shrinkBtn' and method 'onViewClicked'");
    target.shrinkBtn = Utils.castView(view, R.id.shrinkBtn, "field 'shrinkBtn'", ImageView.class);
    viewShrinkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.onlineMusicListView = Utils.findRequiredViewAsType(source, R.id.onlineMusicListView, "field 'onlineMusicListView'", RecyclerView.class);
    target.mvSelectlayLlAll = Utils.findRequiredViewAsType(source, R.id.mvSelectlay_llAll, "field 'mvSelectlayLlAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMVDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shrinkBtn = null;
    target.onlineMusicListView = null;
    target.mvSelectlayLlAll = null;

    viewShrinkBtn.setOnClickListener(null);
    viewShrinkBtn = null;
  }
}

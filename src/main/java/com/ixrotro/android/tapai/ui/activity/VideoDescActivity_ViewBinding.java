/*
 * Binds VideoDescActivity's text field and sends its next button's clicks to onViewClicked through
 * ButterKnife's Unbinder contract; unbind clears both and may run only once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class VideoDescActivity_ViewBinding implements Unbinder {
  private VideoDescActivity target;

  /**
   * The next button is bound only for its click, so this reference exists only for unbind to
   * detach the listener.
   */
  private View nextTvView;

  @UiThread
  public VideoDescActivity_ViewBinding(VideoDescActivity target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.default_editext, "field 'editText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    nextTvView = view;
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
    VideoDescActivity target = this.target;
    // A repeated call throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    nextTvView.setOnClickListener(null);
    nextTvView = null;
  }
}

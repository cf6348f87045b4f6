/*
 * Connects AlbumGalleryActivity to its layout: the constructor looks up the pager and the make
 * button in the source view, and unbind undoes this.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class AlbumGalleryActivity_ViewBinding implements Unbinder {
  private AlbumGalleryActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View makeView;

  @UiThread
  public AlbumGalleryActivity_ViewBinding(final AlbumGalleryActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required and throw if the id is missing from the layout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gallery_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.gallery_tv_make, "method 'onClick'");
    makeView = view;
    // Clicks pass through a debouncing listener that drops rapid repeats before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumGalleryActivity target = this.target;
    // A second unbind fails because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    makeView.setOnClickListener(null);
    makeView = null;
  }
}

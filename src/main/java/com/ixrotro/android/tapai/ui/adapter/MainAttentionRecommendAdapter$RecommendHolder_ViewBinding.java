/*
 * Binds the six views of a recommended-user row onto the holder's fields, and unbind nulls them
 * again. No listeners are attached here; the adapter sets its click handlers itself when it binds
 * a row.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainAttentionRecommendAdapter$RecommendHolder_ViewBinding implements Unbinder {
  private MainAttentionRecommendAdapter.RecommendHolder target;

  @UiThread
  public MainAttentionRecommendAdapter$RecommendHolder_ViewBinding(
      MainAttentionRecommendAdapter.RecommendHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or holds a view of another type, so
    // the layout and the holder must change together.
    target.mainAttentionRecommendIvPic = Utils.findRequiredViewAsType(source, R.id.mainAttentionRecommend_ivPic, "field 'mainAttentionRecommendIvPic'", CircleImageView.class);
    target.mainAttentionRecommendIvColor = Utils.findRequiredViewAsType(source, R.id.mainAttentionRecommend_ivColor, "field 'mainAttentionRecommendIvColor'", ImageView.class);
    target.mainAttentionRecommendIvState = Utils.findRequiredViewAsType(source, R.id.mainAttentionRecommend_ivState, "field 'mainAttentionRecommendIvState'", ImageView.class);
    target.mainAttentionRecommendTvName = Utils.findRequiredViewAsType(source, R.id.mainAttentionRecommend_tvName, "field 'mainAttentionRecommendTvName'", TextView.class);
    target.mainAttentionRecommendTvPic = Utils.findRequiredViewAsType(source, R.id.mainAttentionRecommend_tvPic, "field 'mainAttentionRecommendTvPic'", TextView.class);
    target.mainAttentionRecommendflPic = Utils.findRequiredViewAsType(source, R.id.mainAttentionRecommend_flPic, "field 'mainAttentionRecommendflPic'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAttentionRecommendAdapter.RecommendHolder target = this.target;
    // Unbinding twice throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail fast.
    this.target = null;

    target.mainAttentionRecommendIvPic = null;
    target.mainAttentionRecommendIvColor = null;
    target.mainAttentionRecommendIvState = null;
    target.mainAttentionRecommendTvName = null;
    target.mainAttentionRecommendTvPic = null;
    target.mainAttentionRecommendflPic = null;
  }
}

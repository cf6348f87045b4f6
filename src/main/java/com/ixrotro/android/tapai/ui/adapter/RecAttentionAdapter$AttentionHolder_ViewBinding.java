/*
 * Connects the views of one follow-recommendation row to the fields of
 * RecAttentionAdapter.AttentionHolder. The constructor looks up each view by id in the row and
 * assigns it to its field, and unbind later sets those fields back to null. Each instance serves
 * one holder and can be unbound only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecAttentionAdapter$AttentionHolder_ViewBinding implements Unbinder {
  private RecAttentionAdapter.AttentionHolder holder;

  @UiThread
  public RecAttentionAdapter$AttentionHolder_ViewBinding(RecAttentionAdapter.AttentionHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, and the quoted field name appears in that error message.
    holder.itemMyFansIvPic = Utils.findRequiredViewAsType(source, R.id.itemMyFans_ivPic, "field 'itemMyFansIvPic'", CircleImageView.class);
    holder.itemMyFansTvName = Utils.findRequiredViewAsType(source, R.id.itemMyFans_tvName, "field 'itemMyFansTvName'", TextView.class);
    holder.itemMyFansTvDes = Utils.findRequiredViewAsType(source, R.id.itemMyFans_tvDes, "field 'itemMyFansTvDes'", TextView.class);
    holder.itemMyFansBtnAttention = Utils.findRequiredViewAsType(source, R.id.itemMyFans_btnAttention, "field 'itemMyFansBtnAttention'", Button.class);
    holder.ivDaRen = Utils.findRequiredViewAsType(source, R.id.itemMyFans_ivDaRen, "field 'ivDaRen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecAttentionAdapter.AttentionHolder holder = this.holder;
    // A second unbind fails here, because the first call has already set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.itemMyFansIvPic = null;
    holder.itemMyFansTvName = null;
    holder.itemMyFansTvDes = null;
    holder.itemMyFansBtnAttention = null;
    holder.ivDaRen = null;
  }
}

/*
 * Connects the six views of one blocked-user row to the fields of ShieldAdapter.ViewHolder. The
 * holder's constructor calls ButterKnife.bind, which creates this class for that holder. The
 * constructor here finds each view by id and assigns it, and unbind sets them all back to null,
 * and may run only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShieldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShieldAdapter.ViewHolder holder;

  @UiThread
  public ShieldAdapter$ViewHolder_ViewBinding(ShieldAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is absent from source or the view has a different type, and the
    // message names the field.
    holder.itemIvPic = Utils.findRequiredViewAsType(source, R.id.item_ivPic, "field 'itemIvPic'", CircleImageView.class);
    holder.itemTvName = Utils.findRequiredViewAsType(source, R.id.item_tvName, "field 'itemTvName'", TextView.class);
    holder.itemTvDes = Utils.findRequiredViewAsType(source, R.id.item_tvDes, "field 'itemTvDes'", TextView.class);
    holder.itemDelShield = Utils.findRequiredViewAsType(source, R.id.item_delShield, "field 'itemDelShield'", RoundTextView.class);
    holder.itemtvFlug = Utils.findRequiredViewAsType(source, R.id.item_tvFlug, "field 'itemtvFlug'", LinearLayout.class);
    holder.ivDaRen = Utils.findRequiredViewAsType(source, R.id.item_ivDaRen, "field 'ivDaRen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShieldAdapter.ViewHolder holder = this.holder;
    // Rejects unbinding twice, because the first unbind has already cleared holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.itemIvPic = null;
    holder.itemTvName = null;
    holder.itemTvDes = null;
    holder.itemDelShield = null;
    holder.itemtvFlug = null;
    holder.ivDaRen = null;
  }
}

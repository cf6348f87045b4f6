/*
 * Connects the image view of one emoticon search row to SearchEmoticonAdapter.ViewHolder: the
 * constructor finds the view by id and assigns it, and unbind clears it again, only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class SearchEmoticonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchEmoticonAdapter.ViewHolder holder;

  @UiThread
  public SearchEmoticonAdapter$ViewHolder_ViewBinding(SearchEmoticonAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws if search_iv is missing from source or is not an ImageView.
    holder.emoticonIMG = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'emoticonIMG'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEmoticonAdapter.ViewHolder holder = this.holder;
    // Rejects a second unbind, because the first one has already cleared holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.emoticonIMG = null;
  }
}

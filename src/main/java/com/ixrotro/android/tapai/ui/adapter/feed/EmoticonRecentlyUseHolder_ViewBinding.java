/*
 * ButterKnife binding for EmoticonRecentlyUseHolder. The constructor sets mRecyclerView from the
 * recyclerview id and fails if that view is missing or of another type. unbind clears it and may
 * run once only: target is nulled, so a second call throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class EmoticonRecentlyUseHolder_ViewBinding implements Unbinder {
    private EmoticonRecentlyUseHolder target;

    @UiThread
    public EmoticonRecentlyUseHolder_ViewBinding(EmoticonRecentlyUseHolder target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmoticonRecentlyUseHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}

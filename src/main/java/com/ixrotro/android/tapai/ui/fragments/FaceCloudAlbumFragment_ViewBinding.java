/*
 * Assigns the fragment's three view fields from views found by id in the inflated layout, and
 * nulls them again on unbind. findRequiredViewAsType fails the constructor if a view is missing or
 * of another type. unbind works once: a second call throws, because the first call clears the
 * target reference.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FaceCloudAlbumFragment_ViewBinding implements Unbinder {

    private FaceCloudAlbumFragment target;

    @UiThread
    public FaceCloudAlbumFragment_ViewBinding(FaceCloudAlbumFragment target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a failure reports which binding broke.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'mStateView'", StateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceCloudAlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mStateView = null;
    }
}

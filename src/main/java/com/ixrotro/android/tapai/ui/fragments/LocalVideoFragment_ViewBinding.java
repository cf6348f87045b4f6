/*
 * Assigns the five bound view fields of LocalVideoFragment from the inflated view and clears them
 * again. Each id is resolved with a required, typed lookup, so a missing view or a wrong type
 * fails at binding time. unbind nulls the same fields and drops the target, so calling it a second
 * time throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class LocalVideoFragment_ViewBinding implements Unbinder {
    private LocalVideoFragment target;

    @UiThread
    public LocalVideoFragment_ViewBinding(LocalVideoFragment target,
            View source) {
        this.target = target;

        // The description strings name the field in the lookup's error message.
        target.haveDataLay = Utils.findRequiredViewAsType(source, R.id.have_data, "field 'haveDataLay'", LinearLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_textureview, "field 'videoView'", VideoView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_media, "field 'mRecyclerView'", RecyclerView.class);
        target.localVideoLlLoading = Utils.findRequiredViewAsType(source, R.id.localVideo_llLoading, "field 'localVideoLlLoading'", LinearLayout.class);
        target.localVideoIvLoading = Utils.findRequiredViewAsType(source, R.id.localVideo_ivLoading, "field 'localVideoIvLoading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, which makes unbind single-use.
        this.target = null;

        target.haveDataLay = null;
        target.videoView = null;
        target.mRecyclerView = null;
        target.localVideoLlLoading = null;
        target.localVideoIvLoading = null;
    }
}

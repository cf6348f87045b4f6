/*
 * Binds the eleven views of one cloud album row to FaceCloudAlbumListAdapter.ViewHolder, and
 * undoes that binding. The constructor finds each view by id under source and assigns it directly
 * to the holder's package-private fields. unbind clears its own reference first and then nulls the
 * same fields, so it succeeds only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class FaceCloudAlbumListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeat call.
     */
    private FaceCloudAlbumListAdapter.ViewHolder target;

    @UiThread
    public FaceCloudAlbumListAdapter$ViewHolder_ViewBinding(FaceCloudAlbumListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is of another type, and the error
        // names the field.
        target.playLayout = Utils.findRequiredViewAsType(source, R.id.face_rl_play, "field 'playLayout'", RelativeLayout.class);
        target.coverImg = Utils.findRequiredViewAsType(source, R.id.face_iv_cover, "field 'coverImg'", ShapeImageView.class);
        target.deleteImg = Utils.findRequiredViewAsType(source, R.id.face_iv_delete, "field 'deleteImg'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.face_tv_title, "field 'titleTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.face_tv_date, "field 'dateTV'", TextView.class);
        target.shareWX = Utils.findRequiredViewAsType(source, R.id.face_tv_share_wx, "field 'shareWX'", TextView.class);
        target.sharePyq = Utils.findRequiredViewAsType(source, R.id.face_tv_share_pyq, "field 'sharePyq'", TextView.class);
        target.post = Utils.findRequiredViewAsType(source, R.id.face_tv_post, "field 'post'", TextView.class);
        // The progress ring is a DonutProgress, while its background reuses ShapeImageView like
        // the cover does.
        target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressView'"
                , DonutProgress.class);
        target.downloadingBg = Utils.findRequiredViewAsType(source, R.id.downloadProgressView_bg, "field 'downloadingBg'", ShapeImageView.class);
        target.downloadingTv = Utils.findRequiredViewAsType(source, R.id.face_tv_download, "field 'downloadingTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceCloudAlbumListAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws rather than returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any field added to the constructor must also be cleared here so that its view is
        // released.
        target.playLayout = null;
        target.coverImg = null;
        target.deleteImg = null;
        target.titleTV = null;
        target.dateTV = null;
        target.shareWX = null;
        target.sharePyq = null;
        target.post = null;
        target.downloadProgressView = null;
        target.downloadingBg = null;
        target.downloadingTv = null;

    }
}

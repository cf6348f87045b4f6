/*
 * Binds every view field of FaceShareDialog from the inflated layout and sends debounced clicks on
 * three of them to onViewClicked, which tells them apart by view id. Each required view must exist
 * in the layout with the expected type, or binding fails. unbind nulls the fields, detaches the
 * three click listeners, and can run only once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ResizableImageView;

public class FaceShareDialog_ViewBinding implements Unbinder {
    private FaceShareDialog target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View selectPicView;
    private View wxFriendCircleView;
    private View sync2TapaiView;

    @UiThread
    public FaceShareDialog_ViewBinding(FaceShareDialog target, View source) {
        this.target = target;

        View view;
        target.rootLay = Utils.findRequiredViewAsType(source, R.id.rootLay, "field 'rootLay'", ViewGroup.class);
        target.btmQRCodeLay = Utils.findRequiredViewAsType(source, R.id.btmQRCodeLay, "field 'btmQRCodeLay'", ViewGroup.class);
        // The view with id wxFriendTV lands in the field selectPicTV; onViewClicked still sees the
        // wxFriendTV id and treats it as channel "1".
        view = Utils.findRequiredView(source, R.id.wxFriendTV, "field 'selectPicTV' and method 'onViewClicked'");
        target.selectPicTV = Utils.castView(view, R.id.wxFriendTV, "field 'selectPicTV'", TextView.class);
        selectPicView = view;
        // Each debounced listener calls the same onViewClicked on the dialog, so rapid taps on any
        // of the three buttons start one share flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wxFriendCircleTV, "field 'wxFriendCircleTV' and method 'onViewClicked'");
        target.wxFriendCircleTV = Utils.castView(view, R.id.wxFriendCircleTV, "field 'wxFriendCircleTV'", TextView.class);
        wxFriendCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.shareTitleTV = Utils.findRequiredViewAsType(source, R.id.shareTitleTV, "field 'shareTitleTV'", TextView.class);
        target.sharePicIMG = Utils.findRequiredViewAsType(source, R.id.sharePicIMG, "field 'sharePicIMG'", ResizableImageView.class);
        target.tapaiLogoIMG = Utils.findRequiredViewAsType(source, R.id.tapaiLogoIMG, "field 'tapaiLogoIMG'", ImageView.class);
        target.qrCodeIMG = Utils.findRequiredViewAsType(source, R.id.qrCodeIMG, "field 'qrCodeIMG'", ImageView.class);
        target.sharePicLay = Utils.findRequiredViewAsType(source, R.id.sharePicLay, "field 'sharePicLay'", LinearLayout.class);
        target.shareChannelLay = Utils.findRequiredViewAsType(source, R.id.shareChannelLay, "field 'shareChannelLay'", LinearLayout.class);
        // shadowView is bound as a plain View with no click handler here; bindShareParams attaches
        // or removes its listener depending on hideChannels.
        target.shadowView = Utils.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
        target.shareFaceImgLay = Utils.findRequiredViewAsType(source, R.id.shareFaceImgLay, "field 'shareFaceImgLay'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.sync2TapaiTV, "field 'sync2TapaiTV' and method 'onViewClicked'");
        target.sync2TapaiTV = Utils.castView(view, R.id.sync2TapaiTV, "field 'sync2TapaiTV'", TextView.class);
        sync2TapaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // sync2TapaiLay is bound only as a View and gets no listener; clicks are handled on
        // sync2TapaiTV.
        target.sync2TapaiLay = Utils.findRequiredView(source, R.id.sync2TapaiLay, "field 'sync2TapaiLay'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceShareDialog target = this.target;
        // A second unbind fails here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLay = null;
        target.btmQRCodeLay = null;
        target.selectPicTV = null;
        target.wxFriendCircleTV = null;
        target.shareTitleTV = null;
        target.sharePicIMG = null;
        target.tapaiLogoIMG = null;
        target.qrCodeIMG = null;
        target.sharePicLay = null;
        target.shareChannelLay = null;
        target.shadowView = null;
        target.shareFaceImgLay = null;
        target.sync2TapaiTV = null;
        target.sync2TapaiLay = null;

        // Removing the listeners stops clicks from reaching a dialog whose fields are now null,
        // and drops the listeners' reference to it.
        selectPicView.setOnClickListener(null);
        selectPicView = null;
        wxFriendCircleView.setOnClickListener(null);
        wxFriendCircleView = null;
        sync2TapaiView.setOnClickListener(null);
        sync2TapaiView = null;
    }
}

/*
 * Wires the three clickable views of AlbumMakeShareDialog's layout to its onViewClicked method,
 * and removes that wiring on unbind. Each listener is a DebouncingOnClickListener, which ignores
 * clicks that arrive in quick succession, so a fast double tap does not call onViewClicked twice.
 * The views are kept in fields only so unbind can detach their listeners.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class AlbumMakeShareDialog_ViewBinding implements Unbinder {
    private AlbumMakeShareDialog target;

    private View wxFriendView;
    private View wxFriendCircleView;
    private View cancelView;

    @UiThread
    public AlbumMakeShareDialog_ViewBinding(final AlbumMakeShareDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.wxFriendTV,
                "method 'onViewClicked'");
        wxFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is a final constructor parameter captured by the listener, so clearing
                // the field in unbind does not affect this call. Only removing the listener stops
                // it.
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.wxFriendCircleTV,
                "method 'onViewClicked'");
        wxFriendCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_tv_cancel,
                "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // There are no target fields to clear here. unbind drops its reference and detaches the
        // three listeners, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        wxFriendView.setOnClickListener(null);
        wxFriendView = null;
        wxFriendCircleView.setOnClickListener(null);
        wxFriendCircleView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

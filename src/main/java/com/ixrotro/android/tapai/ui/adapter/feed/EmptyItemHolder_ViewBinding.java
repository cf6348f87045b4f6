/*
 * ButterKnife binding for EmptyItemHolder. The constructor sets videoCover from siv_video_cover
 * and fails if that view is missing or not a CornerImage. unbind clears it and may run once only;
 * a second call throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.CornerImage;

public class EmptyItemHolder_ViewBinding implements Unbinder {
    private EmptyItemHolder target;

    @UiThread
    public EmptyItemHolder_ViewBinding(EmptyItemHolder target, View source) {
        this.target = target;

        target.videoCover = Utils.findRequiredViewAsType(source, R.id.siv_video_cover, "field 'videoCover'", CornerImage.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoCover = null;
    }
}

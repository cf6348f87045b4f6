/*
 * Binds the four LinearLayout fields of a SimpleCustomPop to views found by id in a source view,
 * and nulls them again on unbind. The constructor fills the fields. unbind may run only once,
 * because a second call finds the target already cleared and throws.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class SimpleCustomPop_ViewBinding implements Unbinder {
    private SimpleCustomPop target;

    @UiThread
    public SimpleCustomPop_ViewBinding(SimpleCustomPop target, View source) {
        this.target = target;

        target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.tv_item_1, "field 'tvItem1'", LinearLayout.class);
        target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.tv_item_2, "field 'tvItem2'", LinearLayout.class);
        target.tvItem3 = Utils.findRequiredViewAsType(source, R.id.tv_item_3, "field 'tvItem3'", LinearLayout.class);
        // pop_bg is looked up under an id named differently from its field. findRequiredViewAsType
        // throws if the id is absent or the view is not a LinearLayout, so a layout missing any of
        // the four fails at bind time.
        target.pop_bg = Utils.findRequiredViewAsType(source, R.id.line_pop, "field 'pop_bg'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SimpleCustomPop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItem1 = null;
        target.tvItem2 = null;
        target.tvItem3 = null;
        target.pop_bg = null;
    }
}

/*
 * Stand-in for SmartRefreshLayout's refresh header/footer base (not served by any registry): the view
 * the layout shows above or below its content.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    /** Called when the layout's state changes. */
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}

/*
 * Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshFooterCreater (not served by any registry).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

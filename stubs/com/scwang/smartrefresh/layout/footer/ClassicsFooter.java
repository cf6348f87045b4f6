/*
 * Stand-in for SmartRefreshLayout's ClassicsFooter (not served by any registry): the load-more footer
 * with a spinner and a state title.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        titleText.setText("上拉加载更多");
    }

    @Override
    protected String titleFor(RefreshState state) {
        switch (state) {
            case PullToUpLoad:
            case None:
                return "上拉加载更多";
            case ReleaseToLoad:
                return "释放立即加载";
            case Loading:
                return "正在加载...";
            case LoadFinish:
                return "加载完成";
            default:
                return null;
        }
    }
}

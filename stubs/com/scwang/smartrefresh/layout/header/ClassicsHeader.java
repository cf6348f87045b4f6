/*
 * Stand-in for SmartRefreshLayout's ClassicsHeader (not served by any registry): the pull-to-refresh
 * header with a spinner and a state title (and optionally the last refresh time).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {
    private boolean enableLastTime = true;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        titleText.setText("下拉可以刷新");
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }

    @Override
    protected String titleFor(RefreshState state) {
        switch (state) {
            case PullDownToRefresh:
                return "下拉可以刷新";
            case ReleaseToRefresh:
                return "释放立即刷新";
            case Refreshing:
                return "正在刷新...";
            case RefreshFinish:
                lastTime = new Date();
                return "刷新完成";
            case None:
                return enableLastTime && lastTime != null
                        ? "上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(lastTime) : "下拉可以刷新";
            default:
                return null;
        }
    }
}

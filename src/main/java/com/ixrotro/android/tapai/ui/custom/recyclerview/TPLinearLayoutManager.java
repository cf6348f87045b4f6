package com.ixrotro.android.tapai.ui.custom.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixrotro.android.tapai.utils.LogUtil;

/**
 * 数据在布局过程中被改动时 RecyclerView 会抛出 IndexOutOfBoundsException（Inconsistency detected），
 * 这里吞掉它，等下一次布局
 */
public class TPLinearLayoutManager extends LinearLayoutManager {

    public TPLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.error("TPLinearLayoutManager", e);
        }
    }
}

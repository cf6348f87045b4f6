/*
 * Builds a feed row that shows a horizontal list of top ads in a CustomTopAdRecyclerView. create
 * inflates the row layout and keeps the parent's context in a static field only while the
 * constructor runs. The constructor sets a horizontal layout manager, then attaches a
 * FindTopAdAdapter over the given items, tagged with the search keyword.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.utils.CustomTopAdRecyclerView;

import java.util.List;

public class TopAdItemHolder extends BaseFeedHolder {
    @BindView(R.id.itemTopAd_RV)
    CustomTopAdRecyclerView itemTopAdRV;
    private List<TopAdList.AdResultBean.ItemsBean> items;
    private String searchKeyword;
    /**
     * This is non-null only during create. The constructor path reads it for the layout manager
     * and adapter, so a holder must be built through create to receive a context.
     */
    private static Context parentContext;

    public TopAdItemHolder(View itemView, List<TopAdList.AdResultBean.ItemsBean> items,String searchKeyword) {
        super(itemView);
        this.items = items;
        this.searchKeyword = searchKeyword;
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(parentContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemTopAdRV.setLayoutManager(manager);
        bindAdapter();
    }

    private void bindAdapter() {
        FindTopAdAdapter adapter = new FindTopAdAdapter(parentContext,items);
        itemTopAdRV.setAdapter(adapter);
        // The keyword is handed over after the adapter is attached, still inside the constructor
        // and before the holder is returned.
        adapter.setSource(searchKeyword);
    }

    public static TopAdItemHolder create(ViewGroup parent, List<TopAdList.AdResultBean.ItemsBean> items,String searchKeyword) {
        parentContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_ad, parent, false);
        TopAdItemHolder holder = new TopAdItemHolder(view,items,searchKeyword);
        // Cleared right after construction so the static field does not hold the parent's context
        // once the holder exists.
        parentContext = null;
        return holder;
    }
}

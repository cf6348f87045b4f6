package com.ixrotro.android.tapai.ui.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;

/**
 * 置顶帖子上方的推荐标签，不绑定帖子数据
 */
public class RecommendLabelItemHolder extends BaseFeedHolder {

    public RecommendLabelItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(MainVedioListItem feedItem, int position) {
        this.feedItem = feedItem;
        this.position = position;
    }

    public static RecommendLabelItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_recommend_label, parent, false);
        return new RecommendLabelItemHolder(view);
    }
}

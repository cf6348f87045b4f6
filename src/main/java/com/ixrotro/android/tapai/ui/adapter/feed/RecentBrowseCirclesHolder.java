package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.network.model.RecomCircleResp;
import com.ixrotro.android.tapai.utils.CustomTopAdRecyclerView;

import java.util.List;

/**********最近访问的圈子holder*******************/
public class RecentBrowseCirclesHolder extends BaseFeedHolder {
    private Context context5;

    MainVedioListItem item;

    @BindView(R.id.itemTopAd_RV)
    CustomTopAdRecyclerView itemTopAdRV;
    RecentBrowseCircleListAdapter adapter3;
    private List<RecomCircleResp.RecomCircle> circles;
    private String sourcePage;

    public RecentBrowseCirclesHolder(View view, List<RecomCircleResp.RecomCircle> circles, String sourcePageParam) {
        super(view);
        this.circles = circles;
        sourcePage = sourcePageParam;
        context5 = view.getContext();
        setupLayout();
    }

    private void setupLayout(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context5);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemTopAdRV.setLayoutManager(layoutManager);
        setupAdapter();
    }

    private void setupAdapter() {
        adapter3 = new RecentBrowseCircleListAdapter(context5, circles);
        adapter3.setSourcePage(sourcePage);
        itemTopAdRV.setLayoutManager(new LinearLayoutManager(context5,LinearLayoutManager.HORIZONTAL, false));
        itemTopAdRV.setAdapter(adapter3);
    }

    public static RecentBrowseCirclesHolder create(ViewGroup root, String sourcePageParam) {
        View view = LayoutInflater.from(root.getContext())
                .inflate(R.layout.item_feed_recent_browse_circles, root,false);
        return new RecentBrowseCirclesHolder(view, null, sourcePageParam);
    }

    public void bind(MainVedioListItem info) {
        item = info;
        List<RecomCircleResp.RecomCircle> recentCircles = item.getRecentCircles();
        // 添加全部圈子
        if(recentCircles != null && !isAllCirclesFirst(recentCircles)){
            RecomCircleResp.RecomCircle allCircles = new RecomCircleResp.RecomCircle();
            allCircles.setCircle_id("-1314520");
            allCircles.setCircle_name("发现圈子");
            recentCircles.add(0, allCircles);
        }
        adapter3.setCircles(recentCircles);
        adapter3.setRecyclerView(itemTopAdRV);
    }

    private boolean isAllCirclesFirst(List<RecomCircleResp.RecomCircle> circles) {
        if (circles.size() > 0) {
            if ("-1314520".equals(circles.get(0).getCircle_id())) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}

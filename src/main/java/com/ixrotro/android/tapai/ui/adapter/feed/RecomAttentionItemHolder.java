package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.activity.RecAttentionActivity;
import com.ixrotro.android.tapai.utils.CustomTopAdRecyclerView;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

import java.util.List;

public class RecomAttentionItemHolder extends BaseFeedHolder {
    private Context context6;

    MainVedioListItem item;

    @BindView(R.id.itemTopAd_RV)
    CustomTopAdRecyclerView itemTopAdRV;
    @BindView(R.id.seeAllLay)
    View seeAllLay;
    MainFindRecAttentionListAdapter adapter4;
    private List<MainAttentionBean.RecommendFollowBean> users;
    private String sourcePage;

    public RecomAttentionItemHolder(View view, List<MainAttentionBean.RecommendFollowBean> users, String sourcePageParam) {
        super(view);

        context6 = view.getContext();
        this.users = users;
        sourcePage = sourcePageParam;

        setupLayout();

        seeAllLay.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                RecAttentionActivity.start2(context6, RecAttentionActivity.class);
            }
        });
    }

    private void setupLayout(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context6);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemTopAdRV.setLayoutManager(layoutManager);
        setupAdapter();
    }

    private void setupAdapter() {
        adapter4 = new MainFindRecAttentionListAdapter(context6, users);
        itemTopAdRV.setAdapter(adapter4);
        adapter4.setData_from(sourcePage);
    }

    public static RecomAttentionItemHolder create(ViewGroup root, String sourcePageParam) {
        Context context = root.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_feed_recuser, root,false);
        return new RecomAttentionItemHolder(view, null, sourcePageParam);
    }

    public void bind(MainVedioListItem info) {
        this.item = info;
        List<MainAttentionBean.RecommendFollowBean> follows = info.getInfo().getNo_follow_user_list();
        // 添加查看全部
        if(follows != null && !hasSeeAllEntry(follows)) {
            MainAttentionBean.RecommendFollowBean entryBean = new MainAttentionBean.RecommendFollowBean();
            boolean hasMoreData = follows.size() >= 20;
            entryBean.setUid(hasMoreData? "1314520" : "-1314520");
            entryBean.setName(hasMoreData? "查看全部" : "没有更多了");
            follows.add(entryBean);
        }

        adapter4.setRecommendList(follows);
        adapter4.setRecyclerView(itemTopAdRV);
    }

    private boolean hasSeeAllEntry(List<MainAttentionBean.RecommendFollowBean> follows) {
        if (follows.isEmpty()) {
            return false;
        }
        MainAttentionBean.RecommendFollowBean lastItem = follows.get(follows.size()-1);// 最后一个
        return "1314520".equals(lastItem.getUid()) || "-1314520".equals(lastItem.getUid());
    }

    public void updateFollowStatus(String followUserId, String followStatus) {
        if (adapter4 == null || adapter4.getItemCount() <= 0) {
            return;
        }
        List<MainAttentionBean.RecommendFollowBean> follows = item.getInfo().getNo_follow_user_list();
        for(int i=0; i<follows.size(); i++){
            MainAttentionBean.RecommendFollowBean bean = follows.get(i);
            if(bean.getUid().equals(followUserId)){
                bean.setFollow_status(followStatus);
                adapter4.notifyDataSetChanged();
                break;
            }
        }
    }
}

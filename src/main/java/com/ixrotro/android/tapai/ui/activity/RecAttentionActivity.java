/*
 * Lists recommended accounts in a RecyclerView with pull-to-refresh, load-more and a state view
 * for loading, empty and error states. Every load goes through RecAttentionPresenter.loadData.
 * False asks for a fresh first page (initial load, pull-to-refresh, retry), and true asks for the
 * next page. The View callbacks below end the matching refresh animation and then replace or
 * append adapter rows.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.presenter.attention.RecAttentionContract;
import com.ixrotro.android.tapai.presenter.attention.RecAttentionPresenter;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.ui.adapter.RecAttentionAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecAttentionActivity extends BasePresenterActivity implements RecAttentionContract.View, StateView.OnRetryListener {


    @BindView(R.id.myAttention_rv)
    RecyclerView myAttentionRv;
    @BindView(R.id.myAttention_refresh)
    SmartRefreshLayout myAttentionRefresh;
    @BindView(R.id.myAttention_stateView)
    StateView myAttentionStateView;

    private RecAttentionAdapter adapter;

    @Override
    protected String getTitleText() {
        return "发现她拍好友";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public BasePresenter createPresenter() {
        return getAttentionPresenter();
    }

    /**
     * Creates the presenter lazily, so createPresenter and later callers share one instance.
     */
    public RecAttentionPresenter getAttentionPresenter() {
        if (presenter == null) {
            presenter = new RecAttentionPresenter();
        }
        return (RecAttentionPresenter) presenter;
    }

    /**
     * The retry listener and adapter are set up before the first loadData(false), so its results
     * have a view and adapter to land in.
     */
    @Override
    protected void initViews() {
        pageName = title;
        myAttentionStateView.setOnRetryListener(this);
        initRecyclerView();
        ((RecAttentionPresenter) presenter).loadData(false);
    }


    private void initRecyclerView() {
        myAttentionRefresh.setOnRefreshLoadmoreListener(refreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myAttentionRv.setLayoutManager(layoutManager);
        adapter = new RecAttentionAdapter(this);
        myAttentionRv.setAdapter(adapter);
    }

    /**
     * 下拉刷新和上拉加载监听
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        // Load-more asks for the next page with true; pull-to-refresh asks for the first page with
        // false.
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            ((RecAttentionPresenter) presenter).loadData(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            ((RecAttentionPresenter) presenter).loadData(false);
        }
    };


    /**
     * A first page replaces every row and turns load-more back on, since onLoadFinished may have
     * turned it off.
     */
    @Override
    public void showNewList(List<MainAttentionBean.RecommendFollowBean> list) {
        showContent();
        myAttentionRefresh.finishRefresh(true);
        myAttentionRefresh.setEnableLoadmore(true);
        adapter.replaceAll2(list);
    }

    /**
     * Further pages are appended after the existing rows.
     */
    @Override
    public void showMoreList(List<MainAttentionBean.RecommendFollowBean> moreDatas) {
        showContent();
        myAttentionRefresh.finishLoadmore(true);
        myAttentionRefresh.setEnableLoadmore(true);
        adapter.addAll(moreDatas);
    }


    @Override
    public void showLoading() {
        myAttentionStateView.setState(StateView.State.loading);
    }

    public void showContent() {
        myAttentionStateView.setState(StateView.State.done);
    }

    /**
     * With true, only the load-more animation ends and further loading is turned off. With false,
     * the refresh ends, the list is cleared and the empty state with its image is shown.
     */
    @Override
    public void onLoadFinished(boolean isRefresh) {
        if (isRefresh) {
            myAttentionRefresh.finishLoadmore(true);
            myAttentionRefresh.setEnableLoadmore(false);
        } else {
            myAttentionRefresh.finishRefresh(true);
            myAttentionRefresh.setEnableLoadmore(false);
            adapter.clear2();
            myAttentionStateView.setStateWithImage(StateView.State.empty, "这里什么都没有", R.drawable.fans_empty_img);
        }
    }

    /**
     * The error state is shown either way; the flag picks which animation to end.
     */
    @Override
    public void showNetworkError(boolean isRefresh) {
        myAttentionStateView.setStateWithTip(StateView.State.error, "您的网络异常,请刷新重试");
        if (isRefresh) {
            myAttentionRefresh.finishLoadmore(true);
        } else {
            myAttentionRefresh.finishRefresh(true);
        }
    }

    /**
     * 网络链接失败后  点击事件
     */
    @Override
    public void onRetry() {
        ((RecAttentionPresenter) presenter).loadData(false);
    }

    /**
     * The isRegistered check makes unregistering harmless when this activity was never subscribed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the screen title as the analytics page id, the same value initViews stores in pageName.
     */
    @Override
    public String getPageId() {
        return title;
    }
}

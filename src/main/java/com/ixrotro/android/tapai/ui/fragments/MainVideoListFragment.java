/*
 * Shows a two-column staggered feed of video items driven by FindPostListPresenter. The fragment
 * forwards refresh, scroll-triggered load-more and retry requests to the presenter, and the
 * presenter calls back through the FindPostListContract.View methods to replace, append or insert
 * items, switch the state view and end the refresh and load-more indicators. Before each full list
 * goes to the adapter, one or two marker items are put at its head. onResume later adds or removes
 * another marker item next to them, depending on whether notifications are enabled. EventBus
 * events schedule a list update or change follow state in the adapter; registration happens in
 * initViews and is undone in onDestroy.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.FollowChangeEvent;
import com.ixrotro.android.tapai.modules.eventbus.VideoListUpadteEvent;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.main.FindPostListContract;
import com.ixrotro.android.tapai.presenter.main.FindPostListPresenter;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.recyclerview.GridSpacingItemDecoration;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainVideoListFragment extends BasePresenterFragment
        implements FindPostListContract.View, StateView.OnRetryListener {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout smartRefreshLay;
    @BindView(R.id.recylerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.rtv_return_top)
    protected ReturnTopBar returnTopBar;
    @BindView(R.id.sv_state_view)
    protected StateView stateView;
    protected ReturnTopHelper returnTopHelper;
    protected FeedAdapter feedAdapter;
    /**
     * Post id set by refreshTopPost2 and handed back to the presenter through getCircleId; null
     * until that method runs.
     */
    String topPostId;
    /**
     * Time in ms of the last scroll-triggered loadMore; shouldTriggerLoadMore waits at least 300
     * ms after it before firing again.
     */
    long lastScrollTime;
    /**
     * 是否是上拉加载更多
     **/
    boolean loadingMore;
    /**
     * Set by refreshTopPost2 and cleared by onRefresh; while true, showVideos adds an extra head
     * item with show mode 12 and isHotSort reports true.
     */
    boolean hasTopPost = false;
    /**
     * Starts true and becomes false on the first pull-to-refresh; isLoadingMore returns this
     * value.
     */
    boolean firstLoad = true;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Routes both pull gestures of the refresh layout into this fragment's onLoadMore and
     * onRefresh.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            onLoadMore();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The qualifier is required because the listener's own onRefresh(RefreshLayout) hides
            // the fragment's no-argument onRefresh inside this anonymous class.
            MainVideoListFragment.this.onRefresh();
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory used by createPresenter; a subclass can override it to supply its own
     * FindPostListPresenter.
     */
    public FindPostListPresenter newPresenter() {
        return new FindPostListPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_main_videolist, null);
    }

    @Override
    protected void initViews() {
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((FindPostListPresenter) presenter).setCircleId("-666");
        stateView.setOnRetryListener(this);

        setupRecyclerView();
        setupReturnTop();


        // Runs last because the presenter's callbacks use feedAdapter, recyclerView and stateView,
        // which are set up above.
        loadData();
    }

    protected void loadData() {
        ((FindPostListPresenter) presenter).refreshList();
    }

    protected void setupRecyclerView() {
        // Load-more stays off until setNoMoreData(false) enables it, so pulling up does nothing
        // before the first page arrives.
        smartRefreshLay.setEnableLoadmore(false);
        smartRefreshLay.setOnRefreshLoadmoreListener(refreshListener);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        // Any touch on the list re-enables pull-to-refresh; returning false leaves the event to
        // the list's normal handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (smartRefreshLay != null) {
                    smartRefreshLay.setEnableRefresh(true);
                }
                return false;
            }
        });

        // The adapter must exist before setAdapter and before the presenter is attached to the
        // list.
        createAdapter();

        recyclerView.setAdapter(feedAdapter);

        ((FindPostListPresenter) presenter).attachRecyclerView(recyclerView);
    }

    protected void createAdapter() {
        feedAdapter = new FeedAdapter(getActivity(), "1");
        feedAdapter.setTrackExposure(true);
    }

    protected void setupReturnTop() {
        returnTopHelper = new ReturnTopHelper(getActivity(), returnTopBar);
        returnTopHelper.bindRefreshLayout(recyclerView, smartRefreshLay);
        returnTopHelper.bindRecyclerViewWithListener(recyclerView, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (shouldTriggerLoadMore(recyclerView, dy)){
                    //不是刷新状态, 并且不是滚动到顶部导致的onScrolled
                    ((FindPostListPresenter) presenter).loadMore();
                    // Stamped after the request so the 300 ms gate in shouldTriggerLoadMore
                    // throttles repeated loads during one fling.
                    lastScrollTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Triggers only when scrolling down, not already loading, and at least 300 ms after the last
     * trigger, once the visible bottom is within 0.8 screen heights of the content end; e.g. with
     * a range of 10000 and a screen height of 2000, extent plus offset must reach 10000 - 1600 =
     * 8400.
     */
    private boolean shouldTriggerLoadMore(RecyclerView recyclerView, int dy) {
        if (!smartRefreshLay.isLoading() && dy > 0 && System.currentTimeMillis() - lastScrollTime >= 300) {
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange() - TapaiApplication.getInstance().getScreenHeight() * .8f;
        }
        return false;
    }


    /**
     * 开始刷新
     */
    protected void onRefresh() {
        // Each callback in this class returns early once the fragment is detached, leaving views
        // and adapter untouched.
        if (this.isDetached()) {

            return;
        }
        // A plain pull-to-refresh drops the extra head item requested by refreshTopPost2.
        hasTopPost = false;
        firstLoad = false;
        if (smartRefreshLay != null) {
            // Load-more is turned off again until the presenter reports more data through
            // setNoMoreData.
            smartRefreshLay.setEnableLoadmore(false);
        }
        ((FindPostListPresenter) presenter).refreshList();
    }

    /**
     * 开始加载更多
     */
    protected void onLoadMore() {
        if (this.isDetached()) {
            return;
        }
        // The flag lets stopLoadMore close the footer; since stopLoadMore is called right after
        // the request, the footer closes at once.
        loadingMore = true;
        ((FindPostListPresenter) presenter).loadMore();
        stopLoadMore();
    }

    /**
     * 展示视频列表
     */
    @Override
    public void showVideos(List<MainVedioListItem> videoList) {
        if (this.isDetached()) {
            return;
        }
        showContent();
        // videoList is changed in place. Each insert goes to index 0, so with hasTopPost the head
        // becomes the 1315 item, then the 12 item, then the fetched videos.
        if (hasTopPost) {
            MainVedioListItem mainVedioListItem = new MainVedioListItem();
            mainVedioListItem.setShow_mode(12);
            videoList.add(0, mainVedioListItem);
        }

        MainVedioListItem mainVedioListItem = new MainVedioListItem();
        mainVedioListItem.setShow_mode(1315);
        videoList.add(0, mainVedioListItem);

        // replaceAll also drops any item onResume inserted, so onResume decides again on the next
        // resume.
        feedAdapter.replaceAll(videoList);
        recyclerView.requestLayout();

        ((FindPostListPresenter) presenter).bindLayoutManager(getPageTag(), layoutManager);
    }

    @Override
    public void showTopAds(List<TopAdList.AdResultBean.ItemsBean> topAds) {
        // Null or empty ad lists are ignored, keeping any ads already in the adapter.
        if (topAds != null && topAds.size() > 0) {
            feedAdapter.setTopAdItems(topAds);
            ((FindPostListPresenter) presenter).notifyListUpdated();
        }
    }

    @Override
    public void appendVideos(List<MainVedioListItem> newData) {
        if (this.isDetached()) {
            return;
        }
        // Appended pages get no head items; those exist only at the top from showVideos.
        feedAdapter.addAll(newData);
        recyclerView.requestLayout();
    }

    /**
     * 停止刷新
     */
    @Override
    public void stopRefresh() {
        if (this.isDetached()) {
            return;
        }
        showContent();
        smartRefreshLay.finishRefresh(true);
    }

    /**
     * 停止加载更多
     */
    @Override
    public void stopLoadMore() {
        if (this.isDetached()) {
            return;
        }
        // Only a load started by onLoadMore sets the flag; scroll-triggered loads from
        // setupReturnTop leave it false, so for them this does nothing.
        if (loadingMore) {
            smartRefreshLay.finishLoadmore(true);
            loadingMore = false;
        }

    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        if (this.isDetached()) {
            return;
        }
        showContent();
        // Load-more is enabled only when more data exists; setLoadmoreFinished then marks whether
        // the end has been reached.
        if (!noMoreData) {
            smartRefreshLay.setEnableLoadmore(true);
        }
        smartRefreshLay.setLoadmoreFinished(noMoreData);
    }

    @Override
    public void showEmptyPage() {
        if (this.isDetached()) {
            return;
        }
        stateView.setStateWithTip(StateView.State.error, "您的网络异常,请刷新重试");
    }

    @Override
    public void showLoading() {
        if (this.isDetached()) {
            return;
        }
        stateView.setState(StateView.State.loading);
    }

    /**
     * The key passed to bindLayoutManager: the adapter's tab name once it exists, otherwise a
     * fixed default title.
     */
    public String getPageTag() {
        if (feedAdapter != null) {
            return feedAdapter.getTabName();
        }
        return "首页发现";
    }

    @Override
    public String getCircleId() {
        return topPostId;
    }

    @Override
    public boolean isHotSort() {
        return hasTopPost;
    }

    @Override
    public boolean isLoadingMore() {
        // Reports firstLoad: true until the first pull-to-refresh, false afterwards.
        return firstLoad;
    }

    @Override
    public void showEmpty() {
        if (this.isDetached()) {
            return;
        }
        // The adapter is cleared so no old items remain behind the empty state.
        feedAdapter.clear();
        stateView.setStateWithTip(StateView.State.empty, "没有数据");
    }

    protected void showContent() {
        stateView.setState(StateView.State.done);
    }

    @Override
    public void onRetry() {
        // The loading state replaces the error tip immediately, before the new request starts.
        stateView.setState(StateView.State.loading);
        ((FindPostListPresenter) presenter).refreshList();
    }

    @Override
    public void insertItem(int position, MainVedioListItem item) {

        if (this.isDetached()) {
            return;
        }
        feedAdapter.insertItem(position, item);
    }

    @Override
    public void refreshFollowState() {
        if (this.isDetached()) {
            return;
        }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the post id and head-item flag, then reloads; the next showVideos adds the extra head
     * item, and getCircleId and isHotSort return these values.
     */
    public void refreshTopPost2(String postId) {
        this.topPostId = postId;
        hasTopPost = true;
        LogUtil.error("MainVideoListFragment", "refreshTopPost():" + postId);
        ((FindPostListPresenter) presenter).refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoListUpadteEvent event) {
        // Delivered on the main thread; the presenter's notifyListUpdated runs 1500 ms later.
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                ((FindPostListPresenter) presenter).notifyListUpdated();
            }
        }, 1500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(FollowChangeEvent event) {
        feedAdapter.refreshRecomAttention(event.userId, event.followed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the prompt setting on, at most one 1318 item is kept at index 0 or 1. If
        // notifications are enabled, an existing one is removed. If they are disabled, one is
        // added after a leading 1315 item, or at index 0 when the head is neither value; e.g.
        // [1315, video, …] becomes [1315, 1318, video, …].
        if (UserDataManager.isShowNotifyPrompt()) {
            if (PermissUtils.isNotifyEnabled(TapaiApplication.getInstance())) {

                // With nothing in the adapter there is no item to remove, so onResume stops here.
                if (CollectionUtils.isEmpty(feedAdapter.getItems())) {
                    return;
                }
                if (((MainVedioListItem) feedAdapter.getItems().get(0)).getShow_mode() == 1318) {
                    feedAdapter.removeItemAt(0);
                } else if (feedAdapter.getItems().size() > 1 && ((MainVedioListItem) feedAdapter.getItems().get(1)).getShow_mode() == 1318) {
                    feedAdapter.removeItemAt(1);
                } else {
                    return;
                }
            }
            if (!PermissUtils.isNotifyEnabled(TapaiApplication.getInstance())) {
                if (CollectionUtils.isEmpty(feedAdapter.getItems())) {
                    return;
                }
                int topItemShowType = ((MainVedioListItem) feedAdapter.getItems().get(0)).getShow_mode();
                MainVedioListItem mainVedioListItem = new MainVedioListItem();
                mainVedioListItem.setShow_mode(1318);

                if (topItemShowType == 1315 || topItemShowType == 1318) {
                    if (topItemShowType == 1315) {
                        // A lone 1315 item has no index 1 to insert at, so the marker is appended
                        // instead.
                        if (feedAdapter.getItems().size() == 1) {
                            feedAdapter.addItem(mainVedioListItem);
                        } else {
                            if (((MainVedioListItem) feedAdapter.getItems().get(1)).getShow_mode() == 1318) {
                                return;
                            }
                            feedAdapter.insertItem(1, mainVedioListItem);
                        }
                    } else {
                        return;
                    }
                } else {
                    feedAdapter.insertItem(0, mainVedioListItem);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; the adapter also drops its own EventBus
        // registration and is marked destroyed.
        EventBus.getDefault().unregister(this);
        if (feedAdapter != null) {
            feedAdapter.unregisterEventBus();
            feedAdapter.markDestroyed();
        }
    }
}

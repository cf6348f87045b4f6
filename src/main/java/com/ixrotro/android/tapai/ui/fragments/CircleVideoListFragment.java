/*
 * Shows the video feed of one circle on top of MainVideoListFragment. It overrides the base
 * presenter factories so the presenter is a CircleDetailListPresenter, reads circleId, postId and
 * type from its params and passes them to the presenter in loadData. The first load, paging and
 * update events all go through the presenter's loadMore, with results coming back through
 * appendVideos and showEmpty. When hosted in CircleDetailActivity it takes the circle info from
 * the activity and expands the activity's app bar on scroll-to-top.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.eventbus.VideoListUpadteEvent;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.main.CircleDetailListPresenter;
import com.ixrotro.android.tapai.presenter.main.FindPostListContract;
import com.ixrotro.android.tapai.presenter.main.FindPostListPresenter;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.views.StateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleVideoListFragment extends MainVideoListFragment implements FindPostListContract.View,
        ReturnTopHelper.OnScrollTop, StateView.OnRetryListener {

    /**
     * newPresenter, getPresenter and createPresenter all resolve to the circle-detail presenter,
     * so base-class code gets the same type whichever one it calls.
     */
    @Override
    public FindPostListPresenter newPresenter() {
        return newCircleDetailPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return circleDetailPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newCircleDetailPresenter();
    }

    public CircleDetailListPresenter newCircleDetailPresenter() {
        return new CircleDetailListPresenter();
    }

    public CircleDetailListPresenter circleDetailPresenter() {
        // The cast holds because createPresenter builds this type.
        return (CircleDetailListPresenter) presenter;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_circle_videolist, null);
    }

    private String circleId;
    private String postId;
    private String videoType;

    @Override
    protected void initViews() {
        // Params are read before super.initViews because loadData and createAdapter both use them.
        circleId = (String) getParam("circleId");
        postId = (String) getParam("postId");
        videoType = (String) getParam("type");

        super.initViews();
    }

    @Override
    protected void loadData() {
        // Params are handed over each time loadData runs, and the first page is then requested
        // through loadMore.
        circleDetailPresenter().setParams(circleId, postId, videoType);

        circleDetailPresenter().loadMore();
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        //滑动时暂停Glide加载图片
        recyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(getActivity(), false, true));
    }

    @Override
    protected void createAdapter() {
        FragmentActivity activity = getActivity();

        // Fallback CircleInfo carrying only the id; it is replaced by the activity's full circle
        // info when hosted there.
        CircleInfo circleInfo = new CircleInfo();
        circleInfo.setCir_id(circleId);

        if (activity != null && activity instanceof CircleDetailActivity) {
            CircleDetailActivity circleDetailActivity = (CircleDetailActivity) activity;
            circleInfo = circleDetailActivity.getCircleInfo();
        }

        feedAdapter = new FeedAdapter(getActivity(), "3").setTrackExposure(false)
                .setTabName("圈子详情")
                .setCircleInfo(circleInfo);
    }

    @Override
    protected void setupReturnTop() {
        // This fragment receives the scroll-to-top callback for the bound list.
        returnTopHelper = new ReturnTopHelper(getActivity(), returnTopBar);
        returnTopHelper.setOnScrollTop(this);
        returnTopHelper.bindRecyclerView(recyclerView);
    }

    @Override
    protected void onLoadMore() {
        // Sets the base class's loadingMore flag before asking the presenter for the next page.
        loadingMore = true;
        circleDetailPresenter().loadMore();
    }

    @Override
    public void appendVideos(List<MainVedioListItem> vedioList) {
        // Appends without clearing, and the first page also arrives here.
        feedAdapter.addAll(vedioList);
    }

    @Override
    public void showEmpty() {
        // Clears old items before the empty state is shown.
        feedAdapter.clear();
        stateView.setStateWithImage(StateView.State.empty, "还没有视频  快来拍摄吧!", R.drawable.empty_icon);
    }

    @Override
    public void onScrollTop() {
        // Scrolls the list to the top and then expands the host activity's app bar so its header
        // shows again.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CircleDetailActivity) {
            CircleDetailActivity circleDetailActivity = (CircleDetailActivity) activity;
            circleDetailActivity.expandAppBar();
        }
    }

    /**
     * EventBus delivers the event on the main thread, and it triggers another loadMore with the
     * params already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(VideoListUpadteEvent event) {
        circleDetailPresenter().loadMore();
    }
}

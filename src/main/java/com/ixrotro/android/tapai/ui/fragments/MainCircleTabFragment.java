/*
 * Shows one circle's feed as a two-column staggered grid with pull-to-refresh, paging and a
 * return-to-top bar, and serves as the view for PostListWithCirclePresenter. initViews reads the
 * "circle" parameter and builds the list, then asks the presenter to load. When the circle id is
 * "13", the list is wrapped in a HeaderAdapter that puts a full-screen face header first. The
 * presenter answers through showCircles, showVideos, appendVideos and the state methods, while
 * pendingCircleId and refreshPending carry state from a request to its callback. EventBus events
 * and page-visibility changes reload the list or pause and resume the FaceHelper.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.eventbus.LogoutEvent;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.modules.eventbus.PublishMenuEvent;
import com.ixrotro.android.tapai.modules.eventbus.VideoListUpadteEvent;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.main.PostListWithCircleContract;
import com.ixrotro.android.tapai.presenter.main.PostListWithCirclePresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.HeaderAdapter;
import com.ixrotro.android.tapai.ui.adapter.MainCircleTabItemFragmAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.recyclerview.GridSpacingItemDecoration;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract and StateView's retry callback; most callbacks return
 * at once when the fragment is detached, so late results do not touch its views.
 */
public class MainCircleTabFragment extends BasePresenterFragment<PostListWithCirclePresenter>
        implements PostListWithCircleContract.View, StateView.OnRetryListener {
    /**
     * Filled by MainCircleTabFragment_ViewBinding from the inflated layout, and null before
     * binding and after unbind.
     */
    @BindView(R.id.refreshLayout) SmartRefreshLayout swipRefreshLay;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.sv_state_view) StateView stateView;
    @BindView(R.id.rtv_return_top) ReturnTopBar returnTopBar;

    /**
     * Kept so setRefreshEnabled can switch vertical scrolling together with pull-to-refresh.
     */
    private CustomGridLayoutManager layoutManager;
    private ReturnTopHelper returnTopHelper;
    private MainCircleTabItemFragmAdapter contentAdapter;

    private HeaderAdapter headerAdapter;
    private FaceHelper faceHelper;
    /**
     * Read from the "circle" parameter in initViews; when null, getCircleId returns an empty
     * string and isFaceCircle is false.
     */
    private CircleInfo circleInfo;
    /**
     * Circle id to scroll to after the next video load; handed to the presenter in refreshData or
     * loadCircle and cleared at the end of showVideos.
     */
    private String pendingCircleId;
    int pagePosition;
    /**
     * Time of the last preload, used by shouldLoadMore to keep preloads at least 300 ms apart.
     */
    long lastScrollTime;
    /**
     * Set by a pull-to-refresh so finishLoadMore knows it must close the refresh header; cleared
     * there.
     */
    boolean refreshPending;

    /**
     * Reused buffer for the face header's window coordinates, so the scroll listener does not
     * allocate an array on every scroll.
     */
    private int[] scrollLocation = new int[2];
    /**
     * Set only for the face circle; while null, the publish-menu scroll check does nothing.
     */
    private View faceView;

    @Override
    public PostListWithCirclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_main_circle_tab, null);
    }

    @Override
    protected void initViews() {
        // Guarded so a repeated call does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come before setupRecyclerView, because isFaceCircle and the adapter both read
        // circleInfo.
        circleInfo = (CircleInfo) getParam("circle");

        setupRecyclerView();
        setupReturnTop();
        stateView.setOnRetryListener(this);
        refreshData();
    }

    /**
     * Hands any pending circle id to the presenter once and then loads. If the shared
     * MainTabManager names this tab and holds a saved scroll position, it jumps there and resets
     * the saved position to 0, so the position is restored only once.
     */
    protected void refreshData() {
        if (pendingCircleId != null) {
            presenter.setPendingCircleId(pendingCircleId);
            pendingCircleId = null;
        }
        presenter.setCircleInfo(circleInfo);
        presenter.loadData();
        // Matched by substring: the current tab name only has to occur somewhere inside this tab's
        // name.
        if (MainTabManager.getCurrentTabName() != null && getTabName().contains(MainTabManager.getCurrentTabName())
                && MainTabManager.getScrollPosition() > 0) {
            recyclerView.scrollToPosition(MainTabManager.getScrollPosition());
            MainTabManager.setScrollPosition(0);
        }
    }

    /**
     * Load-more starts off and is switched on by setHasMore(true). For the face circle, adapter
     * position 0 is the face header and the content items follow it.
     */
    protected void setupRecyclerView() {
        swipRefreshLay.setEnableLoadmore(false);
        swipRefreshLay.setOnRefreshLoadmoreListener(refreshListener);

        // Tells RecyclerView that adapter changes never resize the RecyclerView itself, so item
        // updates can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        layoutManager = new CustomGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());

        contentAdapter = new MainCircleTabItemFragmAdapter(this, circleInfo);
        contentAdapter.setHeaderShown(isFaceCircle());
        if (isFaceCircle()) {
            setupFaceHeader();
            headerAdapter = new HeaderAdapter(contentAdapter);
            headerAdapter.addHeaderView(faceView);
            recyclerView.setAdapter(headerAdapter);
        } else {
            recyclerView.setAdapter(contentAdapter);
        }

        // While the current tab is "13" and a face header exists, each scroll posts
        // PublishMenuEvent(true) when the header's top is at window y 0, and
        // PublishMenuEvent(false) otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (faceView == null || !TextUtils.equals("13", MainTabManager.getCurrentTab())) {
                    return;
                }
                faceView.getLocationInWindow(scrollLocation);
                if (scrollLocation[1] == 0) {
                    EventBus.getDefault().post(new PublishMenuEvent(true));
                } else {
                    EventBus.getDefault().post(new PublishMenuEvent(false));
                }
            }
        });
        presenter.setRecyclerView(recyclerView);
    }

    /**
     * Inflates the face header and, 360 ms later, sizes it to the full screen width. The delayed
     * task does nothing if the activity is gone or finishing, or if the header has no layout
     * params yet.
     */
    private void setupFaceHeader() {
        faceView = View.inflate(getContext(), R.layout.layout_face, null);
        faceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // header fills the screen height minus 44dp
                int tabHeight = PixUtils.dp2px(44.0f);
                if (faceView != null) {
                    ViewGroup.LayoutParams layoutParams = faceView.getLayoutParams();
                    if (layoutParams == null) {
                        return;
                    }
                    layoutParams.width = DeviceUtil.getScreenWidth();
                    // At density 3, 44 dp is 132 px, so a 1920 px tall screen gives a 1788 px
                    // header.
                    layoutParams.height = DeviceUtil.getScreenHeight() - tabHeight ;
                    faceView.setLayoutParams(layoutParams);
                    faceView.requestLayout();
                }
            }
        }, 360);
        // Created at once with the header view, before the delayed resize has run.
        faceHelper = new FaceHelper(faceView, this, getTabName());
    }

    /**
     * Binds the return-to-top bar to the list and the refresh layout; the extra scroll listener
     * starts preloads through shouldLoadMore.
     */
    protected void setupReturnTop() {
        returnTopHelper = new ReturnTopHelper(getActivity(), returnTopBar);
        returnTopHelper.bindRefreshLayout(recyclerView, swipRefreshLay);
        returnTopHelper.bindRecyclerViewWithListener(recyclerView, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.debug(LOG_TAG, "onScrolled,  dy=" + dy);
                if (shouldLoadMore(recyclerView, dy)) {
                    presenter.preloadMore();
                    // Stamped only when a preload fires, so the 300 ms gap counts from the last
                    // request, not from the last scroll.
                    lastScrollTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Preloads only when all of these hold: nothing is loading, the scroll is downward (dy > 0),
     * at least 300 ms have passed since the last preload, and the view is within 0.8 screen
     * heights of the end. For example, with a 2000 px screen, range 10000 and extent 1800, the
     * offset must reach 10000 − 1600 − 1800 = 6600.
     */
    private boolean shouldLoadMore(RecyclerView recyclerView, int dy) {
        if (swipRefreshLay.isLoading())
            return false;
        if (dy <= 0)
            return false;
        long time = System.currentTimeMillis();
        if (time - lastScrollTime < 300)
            return false;
        boolean belowThreshold = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange() - TapaiApplication.getInstance().getScreenHeight() * 0.8f;
        return belowThreshold;
    }

    /**
     * Switches load-more off while the request runs; setHasMore switches it back on if more pages
     * exist.
     */
    protected void loadMore() {
        if (isDetached())
            return;
        swipRefreshLay.setEnableLoadmore(false);
        presenter.loadMore();
    }

    /**
     * Marks the refresh as pending so finishLoadMore closes the pull-to-refresh header once the
     * presenter reports back.
     */
    protected void refreshList() {
        if (isDetached())
            return;
        refreshPending = true;
        presenter.loadData();
    }

    public PostListWithCirclePresenter newPresenter() {
        return new PostListWithCirclePresenter();
    }

    /**
     * Pulling up calls loadMore and pulling down calls refreshList.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout layout) {
            loadMore();
        }

        @Override
        public void onRefresh(RefreshLayout layout) {
            refreshList();
        }
    };

    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // >>>> Presenter View Interface
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getCircleId() {
        // Returns an empty string, not null, when no circle was passed.
        if (circleInfo != null) {
            return circleInfo.getCir_id();
        }
        return "";
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public boolean hasTopAd() {
        return false;
    }

    @Override
    public boolean isAdShown() {
        return false;
    }

    @Override
    public void showCircles(List<CircleInfo> circles, boolean hasMore) {
        if (isDetached())
            return;
        stateView.setState(StateView.State.done);
        swipRefreshLay.setVisibility(View.VISIBLE);
        // A null or empty list leaves the current circles in place.
        if (!CollectionUtils.isEmpty(circles)) {
            contentAdapter.replaceCircles(circles);
            // The face circle shows content through headerAdapter, so that wrapper must be
            // notified as well.
            if (isFaceCircle() && hasMore) {
                headerAdapter.notifyDataSetChanged();
                recyclerView.requestLayout();
            }
        }
        if (!hasMore) {
            presenter.loadMore();
        }
    }

    @Override
    public void showVideos(List<MainVedioListItem> items) {
        if (isDetached())
            return;
        if (!CollectionUtils.isEmpty(items)) {
            swipRefreshLay.setVisibility(View.VISIBLE);
            stateView.setState(StateView.State.done);
            contentAdapter.replaceVideos(items);
            if (!StringUtil.isEmpty(pendingCircleId)) {
                scrollToNewItem();
            }
        } else {
            showEmpty();
        }
        if (isFaceCircle()) {
            headerAdapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
        pendingCircleId = null;
    }

    /**
     * Adds a further page; unlike showVideos, an empty page changes nothing and never shows the
     * empty state.
     */
    @Override
    public void appendVideos(List<MainVedioListItem> items) {
        if (isDetached())
            return;
        if (!CollectionUtils.isEmpty(items)) {
            contentAdapter.appendVideos(items);
            recyclerView.requestLayout();
        }
    }

    /**
     * After 300 ms, scrolls to the position just past the circle rows. With 4 circles that is
     * position 5, or 6 for the face circle; with no circles it is 0, or 1 for the face circle.
     */
    private void scrollToNewItem() {
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                // The views may already be gone when the delayed task runs.
                if (recyclerView == null)
                    return;
                int topPosition = contentAdapter.getCircleCount();
                int position = 0;
                if (topPosition > 0) {
                    position = topPosition + 1;
                    // one more row for the face header
                    if (isFaceCircle())
                        position = position + 1;
                } else {
                    position = isFaceCircle() ? 1 : 0;
                }
                recyclerView.scrollToPosition(position);
            }
        }, 300);
    }

    @Override
    public void showTopAds(List<TopAdList.AdResultBean.ItemsBean> list) {

    }

    @Override
    public void updateItem(int position, MainVedioListItem item) {
        if (isDetached())
            return;
        // Updates are ignored until setupRecyclerView has created the content adapter.
        if (contentAdapter != null) {
            contentAdapter.updateItem(position, item);
        }
    }

    /**
     * Closes only the load-more footer, reporting success; finishLoadMore closes the
     * pull-to-refresh header.
     */
    @Override
    public void stopRefresh() {
        if (isDetached())
            return;
        swipRefreshLay.finishLoadmore(true);
    }

    /**
     * Closes the pull-to-refresh header only when refreshList started it, then clears the flag so
     * later calls do nothing.
     */
    @Override
    public void finishLoadMore() {
        if (isDetached())
            return;
        if (refreshPending) {
            swipRefreshLay.finishRefresh(true);
            refreshPending = false;
        }
    }

    /**
     * Only switches load-more on; when hasMore is false, it marks loading as finished instead of
     * disabling it.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        if (isDetached())
            return;
        if (hasMore) {
            swipRefreshLay.setEnableLoadmore(true);
        }
        swipRefreshLay.setLoadmoreFinished(!hasMore);
    }

    @Override
    public void showLoading() {
        if (isDetached())
            return;
        stateView.setState(StateView.State.loading);
    }

    /**
     * Returns a fixed default name until setupRecyclerView creates the content adapter.
     */
    public String getTabName() {
        if (contentAdapter != null) {
            return contentAdapter.pageName;
        }
        return "首页发现";
    }

    /**
     * Shows the empty tip and hides the list only when hasVideoItems is false; otherwise it keeps
     * the list and clears the state view.
     */
    @Override
    public void showEmpty() {
        if (isDetached())
            return;
        if (!hasVideoItems()) {
            stateView.setStateWithTip(StateView.State.empty, "没有数据");
            swipRefreshLay.setVisibility(View.INVISIBLE);
        } else {
            stateView.setState(StateView.State.done);
        }
    }

    /**
     * Closes any pending refresh first. The error tip appears only when there are no videos and
     * this is not the face circle.
     */
    @Override
    public void showError() {
        if (isDetached())
            return;
        finishLoadMore();
        if (hasVideoItems()) {
            stateView.setState(StateView.State.done);
        } else {
            if (!isFaceCircle())
            stateView.setStateWithTip(StateView.State.error, "您的网络异常  请刷新重试");
        }
    }

    /**
     * Counts as having videos only when the adapter reports more than one item.
     */
    private boolean hasVideoItems() {
        return contentAdapter.getItemCount() > 1;
    }

    /**
     * A retry from the state view shows the loading state and reloads through presenter.loadData.
     */
    @Override
    public void onRetry() {
        if (isDetached())
            return;
        stateView.setState(StateView.State.loading);
        presenter.loadData();
    }

    /**
     * Notifies both adapters when they exist, because the face circle shows its content through
     * headerAdapter.
     */
    @Override
    public void notifyListUpdated() {
        if (isDetached())
            return;
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
        recyclerView.requestLayout();
        LogUtil.info("MainCricleTab", "GDT Logger -> notifyUpdateList ");
    }

    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // >>>> Public Interface
    ////////////////////////////////////////////////////////////////////////////////

    public void updateSearchKey(String key) {
        // Only the face circle has a FaceHelper; other circles ignore the key.
        if (faceHelper != null)
        faceHelper.loadFacesByTheme(key);
    }

    /**
     * A cover tap pauses the face header and hides its show cases.
     */
    public void onCoverClick(int position) {
        if (faceHelper != null) {
            faceHelper.onPause();
            faceHelper.hideShowCases();
        }
    }

    /**
     * Records the page, resumes the face header and tracks a "start_page" event with FaceHelper's
     * current theme id under "utm".
     */
    public void onPageShown(int position) {
        pagePosition = position;
        if (faceHelper != null)
            faceHelper.onResume();
        HashMap<String, Object> map = new HashMap<>();
        map.put("utm", FaceHelper.currentThemeId);
        SensorsUtil.trackEvent("start_page", map);
    }

    /**
     * Stores the circle id here and in the presenter and then reloads; showVideos scrolls to the
     * new item and clears the id.
     */
    public void loadCircle(String circle) {
        pendingCircleId = circle;
        if (presenter != null) {
            presenter.setPendingCircleId(circle);
        }
        presenter.loadData();
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(1);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Locks or unlocks vertical scrolling and pull-to-refresh together; does nothing before the
     * views are bound.
     */
    public void setRefreshEnabled(boolean b) {
        if (swipRefreshLay == null) {
            return;
        }
        layoutManager.setScrollEnabled(b);
        swipRefreshLay.setEnableRefresh(b);
    }

    /**
     * Staggered grid whose vertical scrolling can be switched off. RecyclerView asks
     * canScrollVertically before scrolling by touch or fling, so returning false stops both.
     */
    private class CustomGridLayoutManager extends StaggeredGridLayoutManager {
        private boolean scrollEnabled = true;

        public CustomGridLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * True only when circleInfo is set and its id is "13"; this decides the header, the adapter
     * wrapping, the error tip and the face callbacks.
     */
    public boolean isFaceCircle() {
        return circleInfo != null && "13".equals(getCircleId());
    }

    /**
     * True only for the face circle with a FaceHelper in edit mode 1.
     */
    public boolean isFaceTabActive() {
        if (!isFaceCircle()) {
            return false;
        }
        if (faceHelper == null) {
            return false;
        }
        return faceHelper.getEditMode() == 1;
    }

    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // >>>> Event Bus
    ////////////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoListUpadteEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                presenter.loadData();
            }
        }, 1500);
    }

    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // >>>> Get Events of Parent Activity
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        // When a face header exists, checks the top activity 500 ms after pausing and pauses the
        // face header only if that activity is VideoDetailActivity.
        super.onPause();
        if (faceHelper != null){
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityManager.getInstance().getTopActivity();
                    LogUtil.debug(LOG_TAG, "Current top Activity:" + activity.getClass().getSimpleName());
                    if (activity.getClass() == VideoDetailActivity.class && faceHelper != null) {
                        faceHelper.onPause();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // Before the base call, a non-face list is refreshed when shown, except while one of two
        // named tabs is current. After the base call, the face header resumes when visible and
        // hides its show cases when not.
        if (isVisibleToUser && MainTabManager.getCurrentTabName() != null && !isFaceCircle()) {
            if (!MainTabManager.getCurrentTabName().equals("关注+")
                    && !MainTabManager.getCurrentTabName().equals("发现") && contentAdapter != null) {
                contentAdapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isFaceCircle() && faceHelper != null) {
            if (isVisibleToUser) {
                faceHelper.onResume();
            } else {
                faceHelper.hideShowCases();
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // >>>> Cycle
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStop() {
        // The face header is paused on every stop.
        super.onStop();
        if (faceHelper != null) {
            faceHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes initViews: unregisters from EventBus, then releases the presenter, the face
        // helper and the adapter.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
        if (faceHelper != null) {
            faceHelper.onDestroy();
        }
        if (contentAdapter != null) {
            contentAdapter.unregister();
            contentAdapter.reset();
        }
    }

    /**
     * After a successful login, tells the face header when the current tab name is contained in
     * the first literal or equals the second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (faceHelper == null)
            return;
        if (event.success && ("测试广场".contains(MainTabManager.getCurrentTabName()) || "她face+".equals(MainTabManager.getCurrentTabName()))) {
            faceHelper.onLoginStatusChanged(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {

        // Same check for logout, made 500 ms later and with no success flag involved.
        if (faceHelper != null) {
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("测试广场".contains(MainTabManager.getCurrentTabName()) || "她face+".equals(MainTabManager.getCurrentTabName())) {      //退出登录
                        faceHelper.onLoginStatusChanged(false);
                    }
                }
            }, 500);
        }
    }
}

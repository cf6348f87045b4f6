/*
 * Shows one user's fans in a RecyclerView that supports pull-to-refresh and load-more, and lets
 * the viewer follow or unfollow each fan. The activity is the view side of a presenter:
 * requestFans asks it for a page, and results come back through the contract callbacks
 * onFansLoaded, setCursor, finishLoadMore, showEmpty and showError. New and old fans are merged
 * into one fansList, and the same list object is handed to the adapter. A follow tap stores the
 * row position and button, and updateFollowStatus later applies the returned status to that row.
 * Follow-change events of type 1 trigger a reload, and page-view tracking starts in initViews and
 * ends in onDestroy.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.FansList;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.FollowChangeEvent;
import com.ixrotro.android.tapai.presenter.fans.MyFansContract;
import com.ixrotro.android.tapai.presenter.fans.MyFansPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.MyFansAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansActivity extends BasePresenterActivity<MyFansPresenter>
        implements MyFansContract.View, MyFansAdapter.OnClickListener, StateView.OnRetryListener {

    @Override
    public  MyFansPresenter createPresenter() {
        return new MyFansPresenter();
    }

    /**
     * Both values travel as strings, and type must be empty or numeric text, because getTitleText
     * parses it with Integer.parseInt.
     */
    public static void start(Context context, String uid, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        BaseActivity.startWithParams(params, context, MyFansActivity.class);
    }

    private String uid;
    @BindView(R.id.myFans_rv)
    RecyclerView myFansRv;
    @BindView(R.id.myFans_refresh)
    SmartRefreshLayout myFansRefresh;
    /**
     * Paging cursor received through setCursor. It is sent only on load-more, because a fresh load
     * always sends "0".
     */
    private String lastFansId;
    private List<FansList.NewFansBean> fansList = new ArrayList<>();
    private MyFansAdapter fansAdapter;
    /**
     * Records whether the request in flight is a load-more, so onFansLoaded marks group starts
     * only on a first page.
     */
    private boolean loadMore;
    /**
     * Stays 0 when no type param is given, and is sent to the presenter as its string form.
     */
    private int fansType = 0;
    /**
     * clickedPosition and followButton hold the single pending follow tap, and updateFollowStatus
     * uses them to update that row.
     */
    private int clickedPosition;
    private Button followButton;
    /**
     * Title chosen in getTitleText, reused as the analytics page name and by getPageTitle.
     */
    private String title3;
    @BindView(R.id.myFans_stateView)
    StateView myFansStateView;

    @Override
    protected String getTitleText() {
        // Also fills uid and fansType as a side effect, and requestFans depends on both.
        uid = (String) getParam("uid");
        String type = (String) getParam("type");
        if (!TextUtils.isEmpty(type)) {
            fansType = Integer.parseInt(type);
        }
        // An empty uid skips the presenter check and takes the other-user title.
        if (!TextUtils.isEmpty(uid) && presenter.isCurrentUser(uid)) {
            title3 = "我的粉丝";
        } else {
            title3 = "她的粉丝";
        }
        return title3;
    }

    @Override
    protected void initViews() {
        // Must run before any @BindView field below is touched.
        ButterKnife.bind(this);
        myFansStateView.setOnRetryListener(this);
        initRefresh();
        initAdapter();
        // The first page is requested with loadMore false, so the cursor sent is "0".
        loadData();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeat call
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册事件
            EventBus.getDefault().register(this);
        }
        // Pushes this page onto SensorsUtil's page stack, which onDestroy pops.
        SensorsUtil.addPage(title3);
        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");

    }

    private void loadData() {
        requestFans(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fans;
    }


    @Override
    public void onFansLoaded(List<FansList.NewFansBean> newFans, List<FansList.OldFansBean> oldFans) {
        showContent();
        if (newFans != null && newFans.size() > 0) {
            for (int i = 0; i < newFans.size(); i++) {
                FansList.NewFansBean fansBean = new FansList.NewFansBean();
                if (!loadMore && i == 0) {
                    fansBean.setFlug("0");
                }
                fansBean.setName(newFans.get(i).getName());
                fansBean.setUser_desc(newFans.get(i).getUser_desc());
                fansBean.setUser_icon(newFans.get(i).getUser_icon());
                fansBean.setUid(newFans.get(i).getUid());
                fansBean.setFollow_status(newFans.get(i).getFollow_status());
                fansBean.setIs_expert(newFans.get(i).getIs_expert());
                fansList.add(fansBean);
            }
        }
        if (oldFans != null && oldFans.size() > 0) {
            for (int i = 0; i < oldFans.size(); i++) {
                FansList.NewFansBean fansBean = new FansList.NewFansBean();
                if (!loadMore && i == 0) {
                    fansBean.setFlug("1");
                }
                fansBean.setName(oldFans.get(i).getName());
                fansBean.setUid(oldFans.get(i).getUid());
                fansBean.setUser_desc(oldFans.get(i).getUser_desc());
                fansBean.setUser_icon(oldFans.get(i).getUser_icon());
                fansBean.setFollow_status(oldFans.get(i).getFollow_status());
                fansBean.setIs_expert(oldFans.get(i).getIs_expert());
                fansList.add(fansBean);
            }
        }
        // A full refresh, since any number of rows may have been appended.
        fansAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCursor(String cursor) {
        // Kept for the next load-more request.
        this.lastFansId = cursor;
    }


    @Override
    public void showError() {
        myFansStateView.setStateWithTip(StateView.State.error, "您的网络异常,请刷新重试");
        // Stops any running load-more indicator, as showEmpty and showContent also do.
        myFansRefresh.finishLoadmore(true);

    }

    @Override
    public void showEmpty() {
        // Clears the adapter so stale rows do not show behind the empty state.
        fansAdapter.clear();
        myFansStateView.setStateWithImage(StateView.State.empty, "这里什么都没有", R.drawable.fans_empty_img);
        myFansRefresh.finishLoadmore(true);
    }

    @Override
    public void showLoading() {
        myFansStateView.setState(StateView.State.loading);
    }

    public void showContent() {
        myFansStateView.setState(StateView.State.done);
        myFansRefresh.finishLoadmore(true);
    }

    public void reload(boolean isLoadMore) {
        // Load-more stays off until finishLoadMore enables it again. The adapter and the shared
        // list are both emptied before the new request is sent.
        myFansRefresh.setEnableLoadmore(false);
        fansAdapter.clear();
        fansList.clear();
        requestFans(isLoadMore);
    }

    @Override
    public void finishLoadMore(boolean isEnable) {
        // A true value means more pages exist. It also ends the pull-to-refresh animation and
        // hides the state view.
        myFansRefresh.setEnableLoadmore(isEnable);
        if (isEnable) {
            myFansRefresh.finishRefresh(true);
            myFansStateView.setState(StateView.State.done);
        }
    }

    private void requestFans(boolean isLoadMore) {
        this.loadMore = isLoadMore;
        // The first page uses cursor "0", and later pages use the last cursor the presenter
        // supplied.
        presenter.getFansList(uid, isLoadMore, isLoadMore ? lastFansId : "0", String.valueOf(fansType));
    }

    /**
     * 刷新空页面的回调
     */
    @Override
    public void onRetry() {
        reload(false);
    }

    private void initRefresh() {
        // Load-more starts disabled until the presenter reports that more data exists.
        myFansRefresh.setEnableLoadmore(false);
        myFansRefresh.setOnRefreshLoadmoreListener(refreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        myFansRv.setLayoutManager(manager);
    }

    private void initAdapter() {
        fansAdapter = new MyFansAdapter(this, fansList);
        fansAdapter.setOnItemClickListener(this);
        myFansRv.setAdapter(fansAdapter);
    }

    /**
     * Pull-down restarts from the first page, while pull-up fetches the next page using
     * lastFansId.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refresh) {
            LogUtil.error("我的粉丝", "onLoadmore");
            requestFans(true);
        }

        @Override
        public void onRefresh(RefreshLayout refresh) {
            reload(false);
        }
    };

    @Override
    public void onItemClick(int position) {
        // Opens the fan's home page only when the row has a uid.
        if (fansList != null && !TextUtils.isEmpty(fansList.get(position).getUid())) {
            UserHomeActivity.openByUserId(this,fansList.get(position).getUid());
        }
    }

    @Override
    public void onItemChildClick(int position, View view) {
        // A logged-out user gets a toast and the login screen, and no follow request is sent.
        if (!UserDataManager.isLogin(null)) {
            ToastUtil.show("登录以后才可以进行关注");
            BaseActivity.start2(this, LoginActivity.class);
            return;
        }
        if (view != null) {
            followButton = ((Button) view);
        }
        // Disabled until updateFollowStatus re-enables it, so repeated taps cannot send duplicate
        // requests.
        followButton.setEnabled(false);
        clickedPosition = position;
        // Current status "0" sends "0", while "1" and "2" both send "2".
        String status = fansList.get(position).getFollow_status();
        if ("0".equals(status)) {
            if (!TextUtils.isEmpty(fansList.get(position).getUid())) {
                presenter.changeFollowStatus(fansList.get(position).getUid(), "0");
            }
        } else if ("1".equals(status)) {
            if (!TextUtils.isEmpty(fansList.get(position).getUid())) {
                presenter.changeFollowStatus(fansList.get(position).getUid(), "2");
            }
        } else if ("2".equals(status)) {
            if (!TextUtils.isEmpty(fansList.get(position).getUid())) {
                presenter.changeFollowStatus(fansList.get(position).getUid(), "2");
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateFollowStatus(String status) {
        // Writes the returned status into the clicked row, picks the button background for "0",
        // "1" or "2", and then redraws only that row.
        if (!TextUtils.isEmpty(status)) {
            if (followButton != null) {
                followButton.setEnabled(true);

                fansList.get(clickedPosition).setFollow_status(status);
                if ("0".equals(status)) {
                    followButton.setBackground(getResources().getDrawable(R.drawable.selector_attention));
                    //关注
                } else if ("1".equals(status)) {
                    //取消关注
                    followButton.setBackground(getResources().getDrawable(R.drawable.selector_attention_selected));

                } else if ("2".equals(status)) {
                    //相互关注
                    followButton.setBackground(getResources().getDrawable(R.drawable.selector_mutual_concern));

                }
                fansAdapter.notifyItemChanged(clickedPosition);
            }

        }

    }

    @Override
    public String getPageTitle() {
        return title3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(FollowChangeEvent event) {
        // Only type 1 events reload, and they restart from the first page.
        if (event.getType() == 1) {
            reload(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initViews.
        EventBus.getDefault().unregister(this);
        // Sends a page view for the top stack entry and removes it, skipping both when the stack
        // is empty.
        if (SensorsUtil.pageStack.size() >= 1) {
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }
    }

}

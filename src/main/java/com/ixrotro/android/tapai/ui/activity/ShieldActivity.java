/*
 * Shows the user's list of shielded users with pull-to-refresh and load-more, and hands loading
 * and removal to the presenter. The presenter reports back through the View callbacks, which
 * update the adapter, the StateView and the refresh layout. initViews sets things up in a fixed
 * order: it hooks the retry listener, configures the layout and list, creates the adapter, and
 * only then starts the first load. Each refresh gesture disables the other gesture, and
 * updateRefreshState turns it back on. On destroy the activity reports and pops the top entry of
 * the shared SensorsUtil.pageStack.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.ShieldedUser;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.shieldingSetting.ShieldSettingContract;
import com.ixrotro.android.tapai.presenter.shieldingSetting.ShieldSettingPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.ShieldAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;
import java.util.Map;

/**
 * The activity acts as the presenter's View and as the StateView retry target, so every result and
 * retry comes back through methods of this class.
 */
public class ShieldActivity extends BasePresenterActivity<ShieldSettingPresenter>
        implements ShieldSettingContract.View, StateView.OnRetryListener {

    @BindView(R.id.my_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.my_stateView)
    StateView mStateView;

    /**
     * Stays null until setupAdapter runs in initViews, so presenter callbacks must not arrive
     * before the first load is started there.
     */
    private ShieldAdapter adapter;

    @Override
    protected String getTitleText() {
        return "屏蔽设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shield;
    }

    @Override
    public ShieldSettingPresenter createPresenter() {
        return createShieldPresenter();
    }

    @Override
    public void onRefreshFinished(boolean isFirstPage) {
        updateRefreshState(isFirstPage);
        mRefreshLayout.setLoadmoreFinished(true);
    }

    @Override
    public void showEmpty() {
        adapter.clear2();
        mRefreshLayout.finishLoadmore(true);
        mStateView.applyState(StateView.State.empty, "暂无屏蔽", "#666666", R.drawable.shield_kong);
    }

    @Override
    public void showError(boolean isFirstPage) {
        if (adapter.getItemCount() == 0) {
            mStateView.setStateWithImage(StateView.State.error, "服务器开小差了", R.drawable.empty_icon);
        }
        updateRefreshState(isFirstPage);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void showUsers(List<ShieldedUser> users, boolean isFirstPage) {
        mStateView.setState(StateView.State.done);
        updateRefreshState(isFirstPage);
        if (isFirstPage) {
            adapter.replaceAll2(users);
        } else {
            adapter.replaceAll2(users);
            mRecyclerView.requestLayout();
        }
    }

    @Override
    public void removeUser(ShieldedUser user) {
        adapter.removeItem(user);
        if (adapter.getItemCount() == 0) {
            showEmpty();
        }
        if (user!=null){
            SensorsUtil.trackShieldClick(pageName, "屏蔽按钮", 3, String.valueOf(user.getUid()), "");
        }
    }

    /**
     * Ends whichever gesture isFirstPage refers to and re-enables what refreshListener disabled
     * when it started. For example, after load-more (false) it finishes load-more and turns
     * refresh back on.
     */
    private void updateRefreshState(boolean isFirstPage) {
        if (isFirstPage) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
        } else {
            mRefreshLayout.finishLoadmore(true);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.setLoadmoreFinished(false);
        }
    }

    public ShieldSettingPresenter createShieldPresenter() {
        return new ShieldSettingPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The size check keeps get(size - 1) from throwing on an empty stack; the top page is
        // reported and then removed.
        if (SensorsUtil.pageStack.size()>=1){
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size()-1),null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size()-1));
        }
    }

    @Override
    protected void initViews() {
        // Set before any load so that removeUser's tracking call has a page name.
        pageName="屏蔽设置";
        mStateView.setOnRetryListener(this);
        setupRefreshAndList();
        setupAdapter();
        // Runs last because the presenter's callbacks use the adapter and refresh layout
        // configured above.
        loadFirstPage();
    }

    public void setupRefreshAndList() {
        // Load-more stays off until the first page arrives; updateRefreshState turns it on.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshLoadmoreListener(refreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    private void loadFirstPage() {
        // The initial load and onRetry both pass false, while pull-to-refresh passes true.
        presenter.loadShieldedUsers(false);
    }

    private void setupAdapter() {
        adapter = new ShieldAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new ShieldAdapter.DelShieldListener() {
            @Override
            public void onDeleteShield(ShieldedUser user) {
                presenter.removeShield(user);
            }

            @Override
            public void onItemClick(ShieldedUser user) {
                //进UserHomeActivity
                UserHomeActivity.openByUserId(getApplicationContext(), String.valueOf(user.getUid()));
            }
        });
    }

    @Override
    public void onRetry() {
        presenter.loadShieldedUsers(false);
    }

    /**
     * Each gesture disables the other while its request runs, so refresh and load-more never
     * overlap; the View callbacks re-enable them.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onRefresh(RefreshLayout smartRefreshLayout) {
            mRefreshLayout.setEnableLoadmore(false);
            presenter.loadShieldedUsers(true);
        }

        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            mRefreshLayout.setEnableRefresh(false);
            presenter.loadShieldedUsers(false);
        }
    };
}

/*
 * Shows a two-column grid of face-template sets, with a header row (banner, logged-in or
 * logged-out panel, set count, credits) and a footer row wrapped around the grid adapter. The
 * first load, pull-to-refresh, load-more, retry and a return from the upload screen each call
 * presenter.loadSets, and when logged in also loadMaterials and loadUserCredits. The presenter
 * answers through the show* callbacks, which fill the adapter and header and reset the refresh
 * layout. Refresh or load-more is disabled when it starts and re-enabled in setRefreshState, so a
 * second request of the same kind waits for a callback. The activity is registered with EventBus
 * in initViews and unregistered in onDestroy, so it can react to login results.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusSetBean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusResShareContract;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusResSharePresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.FacePlusResShareAdapter;
import com.ixrotro.android.tapai.ui.adapter.HeaderAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.FacePlusResShareFoot;
import com.ixrotro.android.tapai.ui.custom.FacePlusResShareSmartRefreshLayout;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.widget.FacePlusResGridSpacingItemDecoration;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacePlusResShareActivity extends BasePresenterActivity<FacePlusResSharePresenter> implements View.OnClickListener, FacePlusResShareContract.View, StateView.OnRetryListener {
    @BindView(R.id.refreshLayout)
    FacePlusResShareSmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.uploadImage)
    TextView uploadImage;
    @BindView(R.id.sv_state_view)
    StateView mStateView;
    /**
     * The header views below are found in initHeadView rather than bound by ButterKnife, so they
     * stay null until initView has run.
     */
    ImageView bannerImage;
    private HeaderAdapter headerAdapter;
    private FacePlusResShareAdapter adapter;
    private View headView;
    private View footView;
    private LinearLayout unloginLayout;
    private LinearLayout loginLayout;
    TextView setNumText;
    TextView goldNumText;
    /**
     * Banner image URL from the most recent showSet call, including load-more pages.
     */
    private String banner;
    /**
     * One shared map reused for every style click; it is cleared before each use so earlier keys
     * don't leak into the next launch.
     */
    HashMap<String, Object> params = new HashMap<String, Object>();

    @Override
    public FacePlusResSharePresenter createPresenter() {
        return new FacePlusResSharePresenter();
    }

    /**
     * initHeadView must run before showLoginState, because showLoginState changes the visibility
     * of layouts that only exist once the header is inflated.
     */
    public void initView() {
        mRefreshLayout.setRefreshFooter(new FacePlusResShareFoot(this).setTextSizeTitle(12.0F).setAccentColorId(R.color.colB5B5B5));
        mRefreshLayout.setOnRefreshLoadmoreListener(refreshListener);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, so each set item takes half the width.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new FacePlusResGridSpacingItemDecoration());
        adapter = new FacePlusResShareAdapter(this);
        //包装类
        headerAdapter = new HeaderAdapter<FacePlusResShareAdapter>(adapter);
        //添加头部
        initHeadView();
        initFootView();
        // The header is added in both branches; only which panel is visible differs.
        if (!UserDataManager.isLogin(null)) {
            showLoginState(false);
            headerAdapter.addHeaderView(headView);
        } else {
            showLoginState(true);
            headerAdapter.addHeaderView(headView);
        }
        headerAdapter.addFooterView(footView);
        mRecyclerView.setAdapter(headerAdapter);
        adapter.setPicToH5Listener(new FacePlusResShareAdapter.PicToH5Listener() {
            @Override
            public void onStyleIdClicked(int styleId) {
                params.clear();
                // The URL is the web base plus the face path with faceTmpID set to the style id
                // (for example 42), and every occurrence of JSNativeInterface.queryParams is then
                // removed.
                params.put("webUrl", StringUtil.replace(buildWebUrl(HttpConfigs.webBaseUrl + HttpConfigs.FACE_PLUS_WEB_URL, String.valueOf(styleId)), JSNativeInterface.queryParams, ""));
                params.put("shareUid", UserDataManager.getUserInfo2().getUid());
                BaseActivity.startWithParams(params, TapaiApplication.getAppContext(), AssistPullNewUseActivity.class);
            }
        });

    }

    private void initFootView() {
        // Inflated with the application context and no parent.
        footView = View.inflate(TapaiApplication.getAppContext(), R.layout.item_face_plus_res_share_footview, null);
    }

    private void initHeadView() {
        headView = View.inflate(TapaiApplication.getAppContext(), R.layout.item_face_plus_res_share_headview, null);
        bannerImage = headView.findViewById(R.id.iv_banner);
        unloginLayout = headView.findViewById(R.id.unlogin_layout);
        loginLayout = headView.findViewById(R.id.login_layout);
        setNumText = headView.findViewById(R.id.tv_set_num);
        goldNumText = headView.findViewById(R.id.tv_my_gold_num);
        RoundTextView shareGetRmbTextView = headView.findViewById(R.id.tv_share_get_rmb);
        RoundTextView goldCoinExchangeTextView = headView.findViewById(R.id.tv_gold_coin_exchange);
        shareGetRmbTextView.setOnClickListener(this);
        goldCoinExchangeTextView.setOnClickListener(this);
        RoundTextView loginTextView = headView.findViewById(R.id.tv_login);
        loginTextView.setOnClickListener(this);
    }

    private String buildWebUrl(String url, String id) {
        // This local map shadows the params field, so building a URL leaves the navigation map
        // untouched.
        Map<String, String> params = new HashMap<>();
        params.put("faceTmpID", id);
        return HttpUtils.appendParams(url, params);
    }

    /**
     * Load-more passes true to loadSets so showSet appends, while refresh passes false so showSet
     * replaces the list; both also reload materials and credits when logged in.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Stays disabled until setRefreshState(true) or another callback re-enables it, which
            // blocks overlapping page requests.
            mRefreshLayout.setEnableLoadmore(false);
            presenter.loadSets(true);
            if (UserDataManager.isLogin(null)) {
                presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
                presenter.loadUserCredits();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            mRefreshLayout.setEnableRefresh(false);
            presenter.loadSets(false);
            if (UserDataManager.isLogin(null)) {
                presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
                presenter.loadUserCredits();
            }
        }
    };

    private void showLoginState(boolean isLogin) {
        if (isLogin) {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A load-more only finishes and re-enables paging. A refresh also re-enables refresh and
     * clears the load-more-finished flag, so a list that reached its end can page again after a
     * refresh.
     */
    private void setRefreshState(boolean isLoadMore) {
        if (isLoadMore) {
            mRefreshLayout.finishLoadmore(true);
            mRefreshLayout.setEnableLoadmore(true);
        } else {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.setLoadmoreFinished(false);
        }
    }

    @Override
    public void showEmpty() {
        // Clears the grid items, then shows the empty state over the page.
        adapter.clear2();
        setRefreshState(false);
        mStateView.applyState(StateView.State.empty, "暂无数据", "#B5B5B5", R.drawable.empty_icon);
    }

    /**
     * No further pages exist.
     */
    @Override
    public void showEmptyState(boolean isLoadMore) {
        setRefreshState(isLoadMore);
        // This must come after setRefreshState, because a refresh there resets the finished flag
        // to false.
        mRefreshLayout.setLoadmoreFinished(true);
    }

    @Override
    public void showFetchError(boolean isLoadMore) {
        // Only a full load replaces the page with the error state; a failed load-more keeps the
        // items already shown.
        if (!isLoadMore) {
            mStateView.setStateWithImage(StateView.State.error, "服务器开小差了", R.drawable.empty_icon);
        }
        setRefreshState(isLoadMore);
        // Paging is re-enabled and not marked finished, so the user can try loading more again.
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void showSet(FacePlusSetBean facePlusSet, boolean isLoadMore) {
        // When logged out, no materials or count callback will clear the loading state, so showSet
        // does it here.
        if (!UserDataManager.isLogin(null)) {
            mStateView.setState(StateView.State.done);
        }
        List<FacePlusResSharebean> resultbeen = facePlusSet.getData();
        setRefreshState(isLoadMore);
        if (isLoadMore) {
            adapter.addAll(resultbeen);
        } else {
            adapter.replaceAll2(resultbeen);
            mRecyclerView.requestLayout();
        }
        // The banner is reloaded on every page, with the same placeholder used while loading and
        // on error.
        banner = facePlusSet.getBanner();
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(bannerImage, banner).crossFade(true).placeholder(R.drawable.comm_img_def_bg_face_plus)
                .error(R.drawable.comm_img_def_bg_face_plus)
                .build());
    }

    @Override
    public void showMaterials(List<FacePlusResSharebean> list) {
        // The header count is the size of the returned materials list; showCount can set the same
        // text from a string instead.
        if (setNumText != null) {
            setNumText.setText(String.valueOf(list.size()));
        }
        // The grid data isn't changed here; this only redraws the wrapped adapter's items.
        adapter.notifyDataSetChanged();
        mRecyclerView.requestLayout();
        mStateView.setState(StateView.State.done);
    }

    @Override
    public void showCount(String count) {
        setNumText.setText(count);
        mStateView.setState(StateView.State.done);
    }

    @Override
    public void showCredits(String credits) {
        if (goldNumText != null) {
            goldNumText.setText(credits);
        }

    }

    @Override
    protected void initViews() {

        // Used as the page name in the analytics click events below.
        pageName = "她Face+素材共享平台";

        // Checked first so registering never happens twice for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start2(FacePlusResShareActivity.this, LoginActivity.class);
                } else {
                    Intent intent = new Intent(FacePlusResShareActivity.this, FacePlusSubmitMyOwnPicActivity.class);
                    // 10086 is matched in onActivityResult to reload everything after an upload.
                    startActivityForResult(intent, 10086);
                }
                SensorsUtil.trackButtonClick(pageName, "我要提交写真照片");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // First load: a full (non-append) load of sets, plus user data when logged in.
        presenter.loadSets(false);
        if (UserDataManager.isLogin(null)) {
            presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
            presenter.loadUserCredits();
        }
        mStateView.setOnRetryListener(this);
    }


    /**
     * Runs on the main thread. A successful login loads materials and credits and switches the
     * header panel but doesn't reload the set list; a failed one only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.success) {
            if (UserDataManager.isLogin(null)) {
                presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
                presenter.loadUserCredits();
                showLoginState(true);
            }
        } else {
            ToastUtil.show("请登录后提交");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops login events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faceplusresshare;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_get_rmb: {
                FacePlusMySharedMaterialActivity.start2(getApplicationContext(), FacePlusMySharedMaterialActivity.class);
                break;
            }
            case R.id.tv_gold_coin_exchange:
                // The path string is passed through to GoldShopActivity as given.
                GoldShopActivity.start(TapaiApplication.getAppContext(), "/V1/Shop");
                break;
            case R.id.tv_login:
                LoginActivity.start2(FacePlusResShareActivity.this, LoginActivity.class);
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is tracked, including ids that fall to default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRetry() {
        // Repeats the same load sequence as initViews.
        presenter.loadSets(false);
        if (UserDataManager.isLogin(null)) {
            presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
            presenter.loadUserCredits();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the reload, including a cancelled upload.
        if (requestCode == 10086) {
            presenter.loadSets(false);
            if (UserDataManager.isLogin(null)) {
                presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
                presenter.loadUserCredits();
            }
        }
    }

    @Override
    protected String getTitleText() {
        // Same text as pageName.
        return "她Face+素材共享平台";

    }
}

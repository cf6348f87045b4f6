/*
 * Shows the signed-in user's shared materials as a vertical list with pull-to-refresh and
 * load-more, and opens a web detail page when an item is tapped. The presenter fetches by the
 * current user id and reports back through the contract methods, which update the state view, the
 * adapter and the refresh layout's enable and finished flags. The first load, refresh, load-more
 * and retry all make the same presenter call with the same uid. The activity registers with
 * EventBus in initViews and unregisters in onDestroy.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusMySharedMaterialContract;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusMySharedMaterialPresenter;
import com.ixrotro.android.tapai.ui.adapter.FacePlusMySharedMaterialAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacePlusMySharedMaterialActivity extends BasePresenterActivity<FacePlusMySharedMaterialPresenter>
        implements FacePlusMySharedMaterialContract.View, FacePlusMySharedMaterialAdapter.ClickToH5Listener
 {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.sv_state_view)
    StateView mStateView;

    private FacePlusMySharedMaterialAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faceplus_myshared_material;
    }

     @Override
     public FacePlusMySharedMaterialPresenter createPresenter() {
         return new FacePlusMySharedMaterialPresenter();
     }

     @Override
     protected String getTitleText() {
         return "我的共享素材";
     }

     @Override
     protected void initViews() {
         pageName = "我的共享素材";
         // The isRegistered check keeps a repeated initViews from registering twice, which
         // EventBus rejects with an exception.
         if (!EventBus.getDefault().isRegistered(this)) {
             EventBus.getDefault().register(this);
         }
         // initViews2 must run before the first load, because the presenter's callbacks use the
         // adapter and the listeners it installs.
         initViews2();

         LogUtil.error("用户ID：",UserDataManager.getUserInfo2().getUid() + "");
         presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
     }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

     public void initViews2() {
         // retryListener and refreshListener are field initializers, so they already exist when
         // this method hands them to the views.
         mStateView.setOnRetryListener(retryListener);

         mRefreshLayout.setOnRefreshLoadmoreListener(refreshListener);
         mRecyclerView.setHasFixedSize(true);
         mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
         adapter = new FacePlusMySharedMaterialAdapter(this);
         mRecyclerView.setAdapter(adapter);
         // Item taps come back to onStyleClick.
         adapter.setClickToH5Listener(this);
     }

     @Override
     public void showLoading() {
         mStateView.setState(StateView.State.loading);
     }

     @Override
     public void showEmpty() {
         // The list is cleared and any running load-more animation is ended before the empty state
         // is drawn, so old rows do not remain behind it.
         adapter.clear2();
         mRefreshLayout.finishLoadmore(true);
         mStateView.applyState(StateView.State.empty, "暂无共享素材", "#B5B5B5",R.drawable.fans_empty_img);

     }

     @Override
     public void showLoadStatus(boolean loadmore2) {
         // Ends the running gesture, then turns load-more back on and clears the finished flag
         // that updateRefreshState(false) sets, so another load-more can be started.
         updateRefreshState(loadmore2);
         mRefreshLayout.setEnableLoadmore(true);
         mRefreshLayout.setLoadmoreFinished(false);
     }

     @Override
     public void showMaterials(List<FacePlusResSharebean> textureBeans) {
         mStateView.setState(StateView.State.done);
         // Passing false ends any load-more, re-enables both gestures and marks load-more as
         // finished until showLoadStatus clears it.
         updateRefreshState(false);
         adapter.replaceAll2(textureBeans);
     }

     /**
      * Each gesture disables its own trigger until a result arrives, and updateRefreshState turns
      * it back on, so a second pull cannot start a parallel request. Both branches request the
      * same uid with no page argument.
      */
     OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
         @Override
         public void onRefresh(RefreshLayout refreshLayout) {
             mRefreshLayout.setEnableRefresh(false);
             presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
         }

         @Override
         public void onLoadmore(RefreshLayout refreshlayout) {
             mRefreshLayout.setEnableLoadmore(false);
             presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
         }

     };

     StateView.OnRetryListener retryListener = new StateView.OnRetryListener() {
         @Override
         public void onRetry() {
             presenter.loadMaterials(UserDataManager.getUserInfo2().getUid());
         }
     };

     /**
      * True ends a refresh and keeps load-more available. False ends a load-more, re-enables
      * refresh and load-more, and sets load-more finished. Example: after a pull-to-refresh,
      * showMaterials passes false, so refresh becomes usable again and load-more is marked
      * finished.
      */
     private void updateRefreshState(boolean loadmore2) {
         if (loadmore2) {
             mRefreshLayout.finishRefresh(true);
             mRefreshLayout.setEnableLoadmore(true);
         } else {
             mRefreshLayout.finishLoadmore(true);
             mRefreshLayout.setEnableRefresh(true);
             mRefreshLayout.setEnableLoadmore(true);
             mRefreshLayout.setLoadmoreFinished(true);
         }
     }

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onMessageEvent(LoginEvent event) {
     }

     /**
      * One map is reused by every onStyleClick. It is cleared before each launch, so keys from an
      * earlier tap cannot carry into the next one.
      */
     HashMap<String, Object> params = new HashMap<>();
    //点击item查看素材素材详情
     @Override
     public void onStyleClick(int styleID) {
         params.clear();
         // Builds the template page URL with faceTmpID set to the tapped id (styleID 42 puts
         // faceTmpID → "42" into the map), then replaces JSNativeInterface.queryParams in that
         // string with the empty string before storing it as webUrl.
         params.put("webUrl", StringUtil.replace(buildFaceTmpUrl(HttpConfigs.webBaseUrl + HttpConfigs.FACE_TEMPLATE_PAGE_URL, String.valueOf(styleID)), JSNativeInterface.queryParams, ""));
         params.put("shareUid", UserDataManager.getUserInfo2().getUid());
         // The next screen is started from the application context, not from this activity.
         BaseActivity.startWithParams(params, TapaiApplication.getAppContext(), AssistPullNewUseActivity.class);
     }

     /**
      * Wraps the single id in a one-entry map for HttpUtils.appendParams. The poster activity
      * builds its QR code URL with the same base and the same helper.
      */
     private String buildFaceTmpUrl(String url, String faceTmpID) {
         Map<String, String> paramMap = new HashMap<>();
         paramMap.put("faceTmpID", faceTmpID);
         return HttpUtils.appendParams(url, paramMap);
     }

 }

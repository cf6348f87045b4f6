/*
 * Shows a paged list of the accounts a user follows, with pull-to-refresh, load-more, a state view
 * for loading, empty and error, and a follow button per row. The activity serves as the
 * MyAttentionContract.View for MyAttentionPresenter: it requests pages through loadFollowList and
 * receives results through showList, setCursor, showEmpty, showError, onLoadMoreFinished and
 * onFollowResult. The cursor stored by setCursor is sent for the next page, while a reload clears
 * the list and requests from 0. A FollowChangeEvent of type 1 also triggers a reload.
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

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AttentionList;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.FollowChangeEvent;
import com.ixrotro.android.tapai.presenter.attention.MyAttentionContract;
import com.ixrotro.android.tapai.presenter.attention.MyAttentionPresenter;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.ui.adapter.MyAttentionAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注
 */

public class MyAttentionActivity extends BasePresenterActivity implements MyAttentionContract.View,
    MyAttentionAdapter.OnClickListener, StateView.OnRetryListener{
  @BindView(R.id.myAttention_rv)
  RecyclerView myAttentionRv;
  @BindView(R.id.myAttention_refresh)
  SmartRefreshLayout myAttentionRefresh;
  @BindView(R.id.myAttention_stateView)
  StateView myAttentionStateView;
  /**
   * The adapter is given this same list, so changes here appear after a notify call.
   */
  private List<AttentionList.FollowListBean> attentionList = new ArrayList<>();
  private MyAttentionAdapter adapter;
  /**
   * Paging cursor received through setCursor and sent when the next page is requested.
   */
  private String cursor;
  /**
   * The button and row of the last follow click, kept until onFollowResult updates them.
   */
  private Button followButton;
  private int clickedPosition;
  private String uid;
  /**
   * Title chosen in getTitleText, reused as the analytics page name and by getPageTitle.
   */
  private String title2;

  /**
   * Passes the viewed user's id under UID for getTitleText to read.
   */
  public static void start(Context context, String uid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("UID", uid);
    startWithParams(map, context, MyAttentionActivity.class);
  }

  @Override
  protected String getTitleText() {
    // uid is assigned only here, and both the title choice and every list request depend on it.
    uid = (String) getParam("UID");
    // The own-account title is used when uid is non-empty and the presenter reports it as the
    // current user; otherwise the other-user title is used.
    if (!TextUtils.isEmpty(uid) && ((MyAttentionPresenter) presenter).isSelf(uid)) {
      title2 = "我的关注";

    } else {
      title2 = "她的关注";
    }
    return title2;
  }

  @Override
  public BasePresenter createPresenter() {
    return newPresenter();
  }

  public MyAttentionPresenter newPresenter() {
    return new MyAttentionPresenter();
  }

  @Override
  protected void initViews() {
    //埋点
    pageName = title2;
    // EventBus throws on a double registration, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    myAttentionStateView.setOnRetryListener(this);
    setupList();
    setupAdapter();

    loadFirstPage();
  }

  private void loadFirstPage() {
    ((MyAttentionPresenter) presenter).loadFollowList(uid, false, "0");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_attention;
  }

  private void setupAdapter() {
    adapter = new MyAttentionAdapter(this, attentionList);
    adapter.setOnItemClickListener(this);
    myAttentionRv.setAdapter(adapter);
  }

  private void setupList() {
    myAttentionRefresh.setOnRefreshLoadmoreListener(refreshListener);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    myAttentionRv.setLayoutManager(layoutManager);
  }

  @Override
  public void showList(List<AttentionList.FollowListBean> list) {
    // Pages are appended, so a full reload must clear attentionList first; an empty page still
    // switches to the content state.
    showContent();
    if (list != null && list.size() > 0) {
      attentionList.addAll(list);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void setCursor(String tcursor) {
    cursor = tcursor;
  }

  /**
   * 展示等待
   */
  @Override
  public void showLoading() {
    myAttentionStateView.setState(StateView.State.loading);
  }

  /**
   * 展示主体
   */
  public void showContent() {
    myAttentionStateView.setState(StateView.State.done);
    myAttentionRefresh.finishLoadmore(true);
  }

  /**
   * 重新加载
   */
  public void reload(boolean fromRefresh) {
    // The adapter and list are emptied before requesting page 0 so the new first page does not
    // follow stale rows.
    myAttentionRefresh.setEnableLoadmore(false);
    adapter.clear();
    attentionList.clear();
    requestList(fromRefresh);
  }

  @Override
  public void onLoadMoreFinished(boolean hasMore) {
    if (hasMore) {
      myAttentionRefresh.finishRefresh(true);
      myAttentionRefresh.setEnableLoadmore(true);
      myAttentionStateView.setState(StateView.State.done);
    } else {
      myAttentionRefresh.finishRefresh(true);
      myAttentionRefresh.finishLoadmore(true);
      myAttentionRefresh.setEnableLoadmore(false);
    }
  }

  /**
   * Load-more sends the stored cursor, while pull-down reloads from the first page.
   */
  OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
    // 加载更多
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
      requestList(true);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
      reload(false);
    }
  };

  /**
   * true sends the stored cursor for the next page; false sends 0 for the first page.
   */
  private void requestList(boolean fromRefresh) {
    ((MyAttentionPresenter) presenter).loadFollowList(uid,
        fromRefresh,
        fromRefresh ? cursor : "0");
  }

  @Override
  public void showEmpty() {
    adapter.clear();
    myAttentionStateView.setStateWithImage(StateView.State.empty, "这里什么都没有",
        R.drawable.fans_empty_img);
    myAttentionRefresh.finishLoadmore(true);
  }

  @Override
  public void showError() {
    myAttentionStateView.setStateWithTip(StateView.State.error,"您的网络异常,请刷新重试");
    myAttentionRefresh.finishLoadmore(true);
  }

  /**
   * 点击item的事件回调
   */
  @Override
  public void onItemClick(int position) {
    if (attentionList != null && !TextUtils.isEmpty(attentionList.get(position).getUid())) {
      UserHomeActivity.openByUserId(this, attentionList.get(position).getUid());
    }
  }

  /**
   * 点击关注按钮
   */
  @Override
  public void onItemChildClick(int position, View view) {
    if (UserDataManager.isLogin(null)) {
      if (null != view) {
        followButton = (Button) view;
      }
      // The button stays disabled until onFollowResult receives a non-empty status.
      followButton.setEnabled(false);
      clickedPosition = position;
      String status = attentionList.get(position).getFollow_status();
      //0表示未关注，去关注，1表示已关注，2表示互相关注
      if ("0".equals(status)) {
        if (!TextUtils.isEmpty(attentionList.get(position).getUid())) {
          ((MyAttentionPresenter) presenter).changeFollow(attentionList.get(position).getUid(), "0");
        }
      } else if ("1".equals(status)) {
        if (!TextUtils.isEmpty(attentionList.get(position).getUid())) {
          ((MyAttentionPresenter) presenter).changeFollow(attentionList.get(position).getUid(), "2");
        }
      } else if ("2".equals(status)) {
        if (!TextUtils.isEmpty(attentionList.get(position).getUid())) {
          ((MyAttentionPresenter) presenter).changeFollow(attentionList.get(position).getUid(), "2");
        }
      }
    } else {
      ToastUtil.show("登录以后才可以进行关注");
      start2(this, LoginActivity.class);
    }
  }

  @Override
  @SuppressLint("ResourceType")
  public void onFollowResult(String status) {
    // The returned status is stored on the clicked row and chooses the background: 1 followed, 2
    // mutual, anything else not followed.
    if (!TextUtils.isEmpty(status) && null != followButton) {
      followButton.setEnabled(true);
      attentionList.get(clickedPosition).setFollow_status(status);
      if ("1".equals(status)) {
        followButton.setBackground(getResources().getDrawable(R.drawable.selector_attention_selected));
      } else if ("2".equals(status)) {
        followButton.setBackground(getResources().getDrawable(R.drawable.selector_mutual_concern));
      } else {
        followButton.setBackground(getResources().getDrawable(R.drawable.selector_attention));
      }
      adapter.notifyItemChanged(clickedPosition);
    }
  }

  @Override
  public String getPageTitle() {
    return title2;
  }

  @Override
  public void onRetry() {
    reload(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshData(FollowChangeEvent event){
    // Only type 1 changes trigger a reload.
    if (event.getType()==1){
        reload(false);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}

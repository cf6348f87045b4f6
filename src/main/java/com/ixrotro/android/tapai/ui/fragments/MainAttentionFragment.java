package com.ixrotro.android.tapai.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.activity.RecAttentionActivity;
import com.ixrotro.android.tapai.ui.adapter.feed.MainAttentionAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BaseFragment;
import com.ixrotro.android.tapai.ui.custom.recyclerview.GridSpacingItemDecoration;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 首页关注tab：关注的人的帖子；还没有可看的帖子时推荐要关注的人
 */
public class MainAttentionFragment extends BaseFragment implements StateView.OnRetryListener {
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private MainAttentionAdapter adapter;
    private int page;
    private boolean loading;

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_main_videolist, null);
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerView);
        stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
        stateView.setOnRetryListener(this);

        adapter = new MainAttentionAdapter(getActivity());
        adapter.setItemClickListener(new MainAttentionAdapter.OnClickListener() {
            @Override
            public void onMoreClick() {
                BaseActivity.start2(getActivity(), RecAttentionActivity.class);
            }

            @Override
            public void onFollowClick(String uid) {
                follow(uid);
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPosts(1);
            }

            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadPosts(page + 1);
            }
        });
        stateView.setState(StateView.State.loading);
        loadPosts(1);
    }

    @Override
    public void onRetry() {
        stateView.setState(StateView.State.loading);
        loadPosts(1);
    }

    private void loadPosts(final int pageToLoad) {
        if (loading) {
            return;
        }
        loading = true;
        String url = HttpUtils.buildUrl("/V1/Follow/feed", String.valueOf(pageToLoad));
        HttpDataProviderImpl.SINGLETON.request(new BaseRequestParams(url, ResultType.JsonArr, LOG_TAG), new CommResponseHandler(false) {
            @Override
            public void onSuccess(int code, JSONArray response, Map<String, Object> headers) {
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                List<MainVedioListItem> posts = GsonUtil.createGson().fromJson(response.toString(), new TypeToken<List<MainVedioListItem>>() {
                }.getType());
                page = pageToLoad;
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
                refreshLayout.setEnableLoadmore(posts.size() >= PAGE_SIZE);
                stateView.setState(StateView.State.done);
                if (pageToLoad == 1) {
                    adapter.clearRecommends();
                    adapter.replaceAll(posts);
                    if (posts.isEmpty()) {
                        loadRecommends();
                    }
                } else {
                    adapter.addAll(posts);
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
                if (adapter.getItemCount() == 0) {
                    stateView.setStateWithTip(StateView.State.error, "您的网络异常,请刷新重试");
                }
            }
        });
    }

    /**
     * 推荐要关注的人
     */
    private void loadRecommends() {
        BaseRequestParams params = new BaseRequestParams("/V1/Follow/recommend", ResultType.JsonObj, LOG_TAG);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(false) {
            @Override
            public void onSuccess(int code, JSONObject response, Map<String, Object> headers) {
                if (getActivity() == null) {
                    return;
                }
                MainAttentionBean bean = GsonUtil.createGson().fromJson(response.toString(), MainAttentionBean.class);
                if (bean.getRecommend_follow() == null || bean.getRecommend_follow().isEmpty()) {
                    stateView.setStateWithTip(StateView.State.empty, "还没有关注的人");
                } else {
                    adapter.appendRecommends(bean.getRecommend_follow());
                }
            }
        });
    }

    private void follow(String uid) {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Follow", ResultType.JsonObj, LOG_TAG);
        params.addFormParam("uid", uid);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response, Map<String, Object> headers) {
                if (getActivity() != null) {
                    loadPosts(1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
    }
}

package com.ixrotro.android.tapai.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.NoticeBean;
import com.ixrotro.android.tapai.ui.adapter.NoticeListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseFragment;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 消息中心"通知"页：系统通知，按页加载
 */
public class StationNoticeFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private View noDataLay;
    private NoticeListAdapter adapter;
    private int pageNumber = 1;

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_station_notice, null);
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = rootView.findViewById(R.id.noticeRV);
        refreshLayout = rootView.findViewById(R.id.noticeRefreshLayout);
        noDataLay = rootView.findViewById(R.id.noticeNoDataTV);
        adapter = new NoticeListAdapter(getContext(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadNotices(false);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadNotices(true);
            }
        });
        loadNotices(false);
    }

    private void loadNotices(final boolean loadMore) {
        final int page = loadMore ? pageNumber + 1 : 1;
        BaseRequestParams params = new BaseRequestParams("/V1/Notice/" + page, ResultType.JsonArr, LOG_TAG);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONArray result, Map<String, Object> bundle) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                List<NoticeBean> notices = GsonUtil.createGson().fromJson(result.toString(), new TypeToken<List<NoticeBean>>() {
                }.getType());
                if (loadMore) {
                    refreshLayout.finishLoadmore(true);
                    if (!notices.isEmpty()) {
                        pageNumber = page;
                        adapter.addAll(notices);
                    }
                } else {
                    refreshLayout.finishRefresh(true);
                    pageNumber = page;
                    adapter.replaceAll2(notices);
                    noDataLay.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                super.onFailure(msg, statusCode);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadmore(false);
                }
            }
        });
    }
}

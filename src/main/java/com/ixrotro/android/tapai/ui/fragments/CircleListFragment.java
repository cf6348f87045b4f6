/*
 * Lists circles for one category id received as circleKindId. For id "0" loading goes through
 * CircleListPresenter, which reports back through the CircleListContract.View methods
 * (showCircles, appendCircles, setNoMoreData, setLoadFailed). Any other id is requested directly
 * in pages of 20 from a running offset, and responseHandler parses the result, fills the adapter
 * and updates the SmartRefreshLayout. Pull-to-refresh reloads from the start and load-more
 * appends, with isLoading, isRefresh and offset shared between each request and its callback.
 * Tapping an item opens CircleDetailActivity.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.main.CircleListContract;
import com.ixrotro.android.tapai.presenter.main.CircleListPresenter;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.CircleListAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CircleListFragment extends BasePresenterFragment implements CircleListContract.View {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLay;

    @BindView(R.id.recylerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews4 before the first load, since response callbacks and finishRefresh read
     * it.
     */
    private CircleListAdapter adapter;
    private View noDataLay;
    private TextView noDataTipView;
    private TextView noDataRefreshBtn;

    @Override
    public BasePresenter createPresenter() {
        // Delegates to the public newPresenter so a subclass can swap the presenter type in one
        // place.
        return newPresenter();
    }

    public CircleListPresenter newPresenter() {
        return new CircleListPresenter();
    }

    /**
     * Comes from the bundle built by AllCirclesFragment; loadCircles calls equals on it, so it
     * must be non-null.
     */
    private String circleKindId;

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_circle_list, null);
    }

    @Override
    protected void initViews() {
        // Read first because loadCircles depends on it; the empty-state views and the list are set
        // up before the first load.
        circleKindId = (String) getParam("circleKindId");
        initNoDataViews();
        initViews4();
        loadCircles(false);
    }

    /**
     * The flag is true for load-more and false for a fresh load from the start, as the
     * refreshListener calls show.
     */
    public void loadCircles(boolean refresh) {
        if (!circleKindId.equals("0")) {
            requestCircles(refresh);
        } else {
            ((CircleListPresenter) presenter).loadCircles(refresh);
        }
    }

    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The item at the clicked position is cast to CircleInfo and passed to
            // CircleDetailActivity.
            CircleDetailActivity.start(getActivity(), (CircleInfo) adapter.getItem(position));
        }
    };

    private void initViews4() {
        smartRefreshLay.setOnMultiPurposeListener(refreshListener);

        adapter = new CircleListAdapter(getActivity());


        recyclerView.setHasFixedSize(true);

        int tallLineColor = getResources().getColor(R.color.colEDEDED);
        RecylerViewItemDivider topTabDivider = new RecylerViewItemDivider(getActivity(), 0, 1, tallLineColor);
        recyclerView.addItemDecoration(topTabDivider);

        // Pauses Glide image loading while the list scrolls.
        recyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(getActivity(), false, true));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }


    /**
     * Each gesture disables its own trigger until the response re-enables it, so pulls cannot
     * overlap. Load-more passes true (append) and refresh passes false (restart from offset 0).
     */
    OnMultiPurposeListener refreshListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            refreshLayout.setEnableLoadmore(false);
            loadCircles(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            refreshLayout.setEnableRefresh(false);
            loadCircles(false);
        }
    };

    /**
     * isRefresh keeps the flag of the request in flight so the shared handler knows whether to
     * append; isLoading drops a second request while one is pending; offset counts items already
     * fetched.
     */
    boolean isRefresh;
    boolean isLoading;
    int offset = 0;

    /**
     * Example: a fresh load asks for offset 0 and gets 20, so offset becomes 20; load-more then
     * asks from 20 and gets 7, so offset becomes 27 and load-more is switched off because 7 is
     * less than 20.
     */
    private void requestCircles(boolean refresh) {
        if(isLoading)return;
        isLoading = true;
        isRefresh = refresh;
        // Load-more keeps the running offset, and a fresh load restarts at 0.
        offset = refresh ? offset : 0;
        // Path segments are the category id, the offset and a page size of 20, which must match
        // the size check in updateRefreshState.
        String requestUrl = HttpUtils.buildUrl("/V1/Video/circle_list", circleKindId, offset + "", "20");
        BaseRequestParams requestParams = new BaseRequestParams(requestUrl, ResultType.JsonArr, LOG_TAG);
        HttpDataProviderImpl.SINGLETON.request(requestParams, responseHandler);
    }

    /**
     * One handler serves every direct request, so it depends on isRefresh to tell an append from a
     * replace.
     */
    CommResponseHandler responseHandler = new CommResponseHandler() {
        @Override
        public void onSuccess(int code, JSONArray response, Map<String, Object> arg2) {
            super.onSuccess(code, response, arg2);
            if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            isLoading=false;
            List<CircleInfo> circles = parseCircles(response);
            // A null result adds nothing to offset.
            offset=offset+(circles != null ? circles.size() : 0);
            showCircles(circles, isRefresh);

            //更新刷新状态
            updateRefreshState(circles, isRefresh);
        }

        @Override
        public void onFailure(String message, int responseCode) {
            super.onFailure(message, responseCode);
            if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            isLoading=false;
            // After a failure the flags are reset and the active gesture is closed.
            finishRefresh(isRefresh);
        }
    };

    @Override
    public void setLoadFailed(boolean isRefresh) {
        showNoData("您的网络异常  请刷新重试");

        if (isRefresh) {
            smartRefreshLay.finishRefresh(true);
        } else {
            smartRefreshLay.finishLoadmore(true);
        }
    }

    private void finishRefresh(boolean isRefresh) {
        // Resets offset to the number of items actually shown, so the next load-more continues
        // right after them.
        offset = adapter.getItemCount();
        if (isRefresh) {
            smartRefreshLay.finishLoadmore(true);
            smartRefreshLay.setEnableLoadmore(true);
        } else {
            smartRefreshLay.finishRefresh(true);
            smartRefreshLay.setEnableRefresh(true);
            // Only a failed fresh load on an empty list shows the retry layout; a failed load-more
            // keeps the current items.
            if (isListEmpty()) {
                showNoData("您的网络异常  请刷新重试");
            }
        }
    }

    private boolean isListEmpty() {
        return adapter.getItemCount() <= 0;
    }

    @Nullable
    private List<CircleInfo> parseCircles(JSONArray response) {
        List<CircleInfo> circleInfoList = null;
        try {
            String responseContent = response.toString();
            circleInfoList = GsonUtil.createGson().fromJson(responseContent, new TypeToken<List<CircleInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(LOG_TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return circleInfoList;
    }

    /**
     * A non-empty result hides the empty state and then appends (true) or replaces (false). An
     * empty result on a fresh load clears the list and shows the no-data tip; on load-more it
     * marks the end of the list.
     */
    private void showCircles(List<CircleInfo> circleInfoList, boolean isRefresh) {
        if (circleInfoList != null && circleInfoList.size() > 0) {
            noDataLay.setVisibility(View.GONE);
            noDataRefreshBtn.setVisibility(View.GONE);

            if (isRefresh) {
                adapter.addAll(circleInfoList);
            } else {
                adapter.replaceAll2(circleInfoList);
            }

        } else {
            if (!isRefresh) {
                adapter.clear2();
                showNoData("暂无数据");

            } else {
                showNoMoreData();
            }
        }

    }

    /**
     * Closes the gesture that started the request and re-enables it, and a fresh load also clears
     * the "no more data" flag. Load-more then stays on only if a full page of 20 came back, which
     * overrides the enable set just before; a partial page ends paging.
     */
    private void updateRefreshState(List<?> dataList, boolean isRefresh) {
        if (isRefresh) {
            smartRefreshLay.finishLoadmore(true);
            smartRefreshLay.setEnableLoadmore(true);
        } else {
            smartRefreshLay.finishRefresh(true);
            smartRefreshLay.setEnableRefresh(true);

            smartRefreshLay.setLoadmoreFinished(false);
        }

        boolean hasMoreData = dataList != null && dataList.size() == 20;

        if (hasMoreData) {
            smartRefreshLay.setEnableLoadmore(true);
        } else {
            smartRefreshLay.setEnableLoadmore(false);
        }
    }

    private void initNoDataViews() {
        noDataTipView = (TextView) rootView.findViewById(R.id.noDataTipTV);
        noDataLay = rootView.findViewById(R.id.noDataLay);
        noDataRefreshBtn = (TextView) rootView.findViewById(R.id.noDataRefreshBtn);

        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nonet_tip_icon, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataTipView.getLayoutParams();
        layoutParams.bottomMargin = PixUtils.dp2px(30);
        noDataRefreshBtn.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                loadCircles(false);
            }
        });

    }

    private void showNoData(String tip) {
        // Load-more is switched off so the empty layout cannot trigger paging.
        smartRefreshLay.setEnableLoadmore(false);
        noDataLay.setVisibility(View.VISIBLE);
        noDataRefreshBtn.setVisibility(View.VISIBLE);
        noDataTipView.setText(tip);
    }

    @Override
    public void showCircles(List<CircleInfo> circleInfoList) {
        smartRefreshLay.finishLoadmore(true);

        smartRefreshLay.setEnableLoadmore(true);
        smartRefreshLay.setLoadmoreFinished(false);
        adapter.replaceAll2(circleInfoList);
    }

    @Override
    public void appendCircles(List<CircleInfo> circleInfoList) {
        smartRefreshLay.finishRefresh(true);
        smartRefreshLay.setEnableRefresh(true);
        adapter.addAll(circleInfoList);
    }

    /**
     * Marks the end of the list: refresh stays usable, and load-more is flagged finished and
     * disabled.
     */
    public void showNoMoreData() {
        smartRefreshLay.finishRefresh(true);
        smartRefreshLay.setLoadmoreFinished(true);
        smartRefreshLay.setEnableRefresh(true);
        smartRefreshLay.setEnableLoadmore(false);
    }

    @Override
    public void setNoMoreData(boolean noData) {
        if (!noData) {
            adapter.clear2();
            showNoData("暂无数据");
        } else {
            showNoMoreData();
        }
    }

}

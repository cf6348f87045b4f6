/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more.
 * loadOrders requests one page and records in shared fields whether it is a refresh or an append;
 * the single orderHandler reads them when the reply arrives. The loading flag allows only one
 * request at a time. On success the adapter is filled or extended, and load-more stays on only
 * while pages return rows. On failure the page number is rolled back, and an empty list shows a
 * no-network view with a retry button.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixrotro.android.tapai.data.http.model.response.CashListInfo;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.ui.adapter.CashListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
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

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CashListActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLay;
    @BindView(R.id.recylerView)
    RecyclerView recyclerView;
    /**
     * 状态：是否正在列表数据
     */
    boolean loading;
    /**
     * Mode of the request in flight. orderHandler serves both modes, so it reads this field
     * instead of taking a parameter.
     */
    boolean isLoadMore;
    OnMultiPurposeListener refreshListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            loadOrders(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            loadOrders(false);
        }
    };
    private View noDataLay;
    private TextView noDataTip;
    private TextView noDataRefreshBtn;
    private CashListAdapter adapter;
    /**
     * Page last requested, starting at 1. prevPageIndex keeps the value from before that request
     * so a failure can roll it back.
     */
    int pageIndex = 1;
    private int prevPageIndex = 1;
    CommResponseHandler orderHandler = new CommResponseHandler() {
        @Override
        public void onJsonArraySuccess(int responseCode, JSONArray response, Map<String, Object> resultMap) {
            super.onJsonArraySuccess(responseCode, response, resultMap);
            // If the activity is finishing, the reply is ignored and loading stays true, so no
            // further request starts.
            if (isFinishing()) {
                return;
            }
            loading = false;
            List<CashListInfo> cashLists = parseCashList(response);
            showList(cashLists, isLoadMore);
            updateRefreshState(cashLists, isLoadMore);
        }

        @Override
        public void onFailure(String errMsg, int responseCode) {
            super.onFailure(errMsg, responseCode);
            if (isFinishing()) {
                return;
            }
            loading = false;
            finishLoading(isLoadMore);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_list;
    }

    @Override
    protected String getTitleText() {
        return "提现记录";
    }

    @Override
    protected void initViews() {
        pageName = "提现记录";
        initNoDataView();
        initRecyclerView();
        loadOrders(false);

    }

    private void initRecyclerView() {
        smartRefreshLay.setOnMultiPurposeListener(refreshListener);
        adapter = new CashListAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecylerViewItemDivider(
                this, LinearLayoutManager.HORIZONTAL,
                PixUtils.dp2px(this, 0.5f),
                getResources().getColor(R.color.colEDEDED)));
        recyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(
                this, false, true));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ignores the call while a request is pending, so a refresh during load-more is dropped. A
     * refresh resets to page 1; load-more asks for the next page. Example: after pages 1 and 2,
     * load-more sets prevPageIndex to 2 and pageIndex to 3. If that fails, pageIndex goes back to
     * 2, so the next attempt asks for page 3 again.
     */
    private void loadOrders(boolean isLoadMore) {
        if (loading) {
            return;
        }
        loading = true;
        this.isLoadMore = isLoadMore;
        prevPageIndex = pageIndex;
        pageIndex = isLoadMore ? pageIndex + 1 : 1;
        String requestUrl = HttpUtils.buildUrl("/V1/Cash/order",
                String.valueOf(pageIndex));
        BaseRequestParams request = new BaseRequestParams(
                requestUrl, ResultType.JsonArr, logTag);
        HttpDataProviderImpl.SINGLETON.request(request, orderHandler);
    }

    /**
     * Rolls back the page number and stops the matching spinner. A failed refresh keeps any rows
     * already shown and shows the no-network view only when the list is empty.
     */
    private void finishLoading(boolean isLoadMore) {
        pageIndex = prevPageIndex;
        if (isLoadMore) {
            smartRefreshLay.finishLoadmore(true);
        } else {
            smartRefreshLay.finishRefresh(true);
            if (isListEmpty()) {
                showNoData("您的网络异常  请刷新重试");
            }
        }
    }

    /**
     * 列表是否为空
     *
     * @return true:adapter中没数据，false:数量>0
     */
    private boolean isListEmpty() {
        return adapter.getItemCount() <= 0;
    }

    /**
     * Returns null on malformed JSON after a toast; showList and updateRefreshState treat null
     * like an empty page.
     */
    @Nullable
    private List<CashListInfo> parseCashList(JSONArray response) {
        Type listType = new TypeToken<List<CashListInfo>>() {
        }.getType();
        List<CashListInfo> cashListInfos = null;
        try {
            cashListInfos = GsonUtil.createGson().fromJson(response.toString(), listType);
        } catch (JsonSyntaxException e) {
            LogUtil.error(logTag, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return cashListInfos;
    }

    /**
     * Any non-empty page hides the empty view. A refresh replaces all rows; load-more appends. An
     * empty page during load-more keeps the current rows, while during a refresh it clears them
     * and shows the empty view.
     */
    private void showList(List<CashListInfo> cashLists, boolean isLoadMore) {
        if (cashLists != null && cashLists.size() > 0) {
            noDataLay.setVisibility(View.GONE);
            noDataRefreshBtn.setVisibility(View.GONE);
            if (isLoadMore) {
                adapter.addAll(cashLists);
            } else {
                adapter.replaceAll2(cashLists);
            }
        } else {
            if (!isLoadMore) {
                adapter.clear2();
                showNoData("暂无数据");
            }
        }
    }

    /**
     * Any page with no rows, null included, turns load-more off; a non-empty page turns it back
     * on. So the end of the list is known only after a request returns zero rows.
     */
    private void updateRefreshState(List<?> list, boolean isLoadMore) {
        if (isLoadMore) {
            smartRefreshLay.finishLoadmore(true);
        } else {
            smartRefreshLay.finishRefresh(true);
        }
        if (list == null || list.size() <= 0) {
            smartRefreshLay.setEnableLoadmore(false);
        } else {
            smartRefreshLay.setEnableLoadmore(true);
        }
    }

    /**
     * These views are looked up by hand instead of bound fields. The retry button runs a refresh
     * from page 1.
     */
    private void initNoDataView() {
        noDataTip = ((TextView)findViewById(R.id.noDataTipTV));
        noDataLay = findViewById(R.id.noDataLay);
        noDataRefreshBtn = (TextView)findViewById(R.id.noDataRefreshBtn);
        noDataTip.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.nonet_tip_icon, 0, 0);
        // 调整间距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataTip.getLayoutParams();
        params.bottomMargin = PixUtils.dp2px(30.0f);
        noDataRefreshBtn.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                loadOrders(false);
            }
        });
    }

    /**
     * Also disables load-more, so pulling up on the empty view cannot request page 2.
     */
    private void showNoData(String tipStr) {
        smartRefreshLay.setEnableLoadmore(false);
        noDataLay.setVisibility(View.VISIBLE);
        noDataRefreshBtn.setVisibility(View.VISIBLE);
        noDataTip.setText(tipStr);
    }

}

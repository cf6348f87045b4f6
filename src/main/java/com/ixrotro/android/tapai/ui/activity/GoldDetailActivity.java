/*
 * Shows the user's gold-coin balance, today's total and a paged history list with pull-to-refresh
 * and load-more. initViews starts the balance and today's-total requests and the first history
 * page; each request runs asynchronously and writes only its own views. History paging shares the
 * page, prevPage, isLoading and isLoadMore fields between loadHistory and historyHandler:
 * loadHistory advances the page before the request and the failure path restores it. Each
 * successful page goes through parseDetails, then updateList, then updateRefreshState, which
 * decides whether load-more stays enabled.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.GoldDetailItem;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.ui.adapter.GoldDetailAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldDetailActivity extends BaseActivity {
    @BindView(R.id.gold_count_nub)
    TextView goldCountNub;
    @BindView(R.id.howGetGold)
    TextView howGetGold;
    @BindView(R.id.gold_detail_bottom_lay)
    LinearLayout goldDetailLay;
    @BindView(R.id.today_count)
    TextView goldCountToday;
    @BindView(R.id.goldRecyclerView)
    RecyclerView goldRecyclerView;
    private GoldDetailAdapter adapter;
    @BindView(R.id.goldRefreshLayout)
    SmartRefreshLayout refreshLayout;
    private TextView noDataTipTv;
    private TextView noDataRefreshBtn;
    private View noDataLay;
    /**
     * Pull-down reloads from the first page; pull-up fetches the next page and appends it.
     */
    OnMultiPurposeListener refreshListener = new SimpleMultiPurposeListener(){
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            loadHistory(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            loadHistory(false);
        }
    };

    @Override
    protected void initViews() {
        pageName = "金币明细";
        nextText.setVisibility(View.VISIBLE);
        nextText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home, 0, 0, 0);
        // Drawable alpha runs from 0 to 255, so 90 leaves the bottom panel's background about a
        // third opaque.
        goldDetailLay.getBackground().setAlpha(90);
        loadCredits();
        loadTodaySum();
        // The empty-state views and the adapter are set up before the first history request, whose
        // handler uses both.
        bindNoDataViews();
        setupRecyclerView();
        loadHistory(false);
    }

    private void bindNoDataViews() {
        noDataTipTv = (TextView) findViewById(R.id.noDataTipTV);
        noDataRefreshBtn = (TextView) findViewById(R.id.noDataRefreshBtn);
        noDataLay = findViewById(R.id.noDataLay);
    }

    private void setupRecyclerView(){
        // No list is passed here; the first history response fills the adapter.
        adapter = new GoldDetailAdapter(this,null);
        goldRecyclerView.addItemDecoration(new RecylerViewItemDivider(this, LinearLayoutManager.HORIZONTAL, PixUtils.dp2px(getBaseContext(),2),getResources().getColor(R.color.colEDEDED)));
        goldRecyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(this, false, true));
        goldRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false));
        goldRecyclerView.setAdapter(adapter);
        refreshLayout.setOnMultiPurposeListener(refreshListener);
    }

    /**
     * isLoading blocks a second history request until the current one answers; isLoadMore records
     * whether the request in flight appends or replaces, so the handler can tell.
     */
    boolean isLoading;
    boolean isLoadMore;

    private void loadHistory(boolean isLoadMore){
        // A refresh or load-more gesture made while a request is pending is ignored.
        if (isLoading) {
            return;
        }
        isLoading = true;
        this.isLoadMore = isLoadMore;
        // prevPage lets a failed request roll the counter back. For example, at page 2 a load-more
        // gives prevPage 2 and page 3 and requests "/V1/Shop/history/3"; a refresh always requests
        // page 1.
        prevPage = page;
        page = isLoadMore ? ++page: 1;
        BaseRequestParams params = new BaseRequestParams("/V1/Shop/history/" + (page), ResultType.JsonArr);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, historyHandler);
    }

    /**
     * Page number of the last request; starts at 1 to match the first request.
     */
    int page = 1;
    int prevPage = 1;
    CommResponseHandler historyHandler = new CommResponseHandler() {
        @Override
        public void onJsonArraySuccess(int statusCode, JSONArray arr, Map<String, Object> headers) {
            super.onJsonArraySuccess(statusCode, arr, headers);
            // Responses that arrive after the activity has started finishing are dropped, and
            // isLoading is left set.
            if (isFinishing()) {
                return;
            }
            isLoading = false;
            List<GoldDetailItem> items = parseDetails(arr);
            // A 400 status is treated as "no records": a refresh clears the list and shows the
            // empty tip, while a load-more leaves the list untouched; both return before
            // updateRefreshState.
            if(statusCode == 400){
                if (!isLoadMore) {
                    adapter.clear2();
                    showEmptyTip("你还没有任何金币记录呢");
                }
                return;
            }
            updateList(items,isLoadMore);
            updateRefreshState(items,isLoadMore);
        }

        @Override
        public void onFailure(String msg, int statusCode) {
            super.onFailure(msg, statusCode);
            if (isFinishing()) {
                return;
            }
            // Cleared before rolling back, so a later pull can retry.
            isLoading = false;
            finishRefresh(isLoadMore);
        }
    };

    private void finishRefresh(boolean isLoadMore) {
        // Undoes the page advance made by loadHistory, so a failed load-more of page 3 from page 2
        // leaves page at 2 and the retry requests page 3 again.
        page = prevPage;
        if (isLoadMore) {
            refreshLayout.finishLoadmore(true);
        } else {
            refreshLayout.finishRefresh(true);
            // A failed refresh shows the failure tip only when nothing is listed; items already
            // shown stay visible.
            if (isAdapterEmpty()) {
                showEmptyTip("数据加载失败");
            }
        }
    }

    private boolean isAdapterEmpty() {
        return adapter.getItemCount() <= 0;
    }

    @Nullable
    private List<GoldDetailItem> parseDetails(JSONArray arr) {
        // Returns null when the JSON does not match the item-list shape; updateList and
        // updateRefreshState treat null like an empty page.
        List<GoldDetailItem> items = null;
        try {
            items = GsonUtil.createGson().fromJson(arr.toString(),new TypeToken<List<GoldDetailItem>>(){}.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(logTag,e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return items;
    }


    private void updateList(List<GoldDetailItem> items, boolean isLoadMore) {
        if(items!=null && items.size()>0){
            noDataLay.setVisibility(View.GONE);
            goldRecyclerView.setVisibility(View.VISIBLE);
            if(isLoadMore){
                adapter.addAll(items);
            }else{
                adapter.replaceAll2(items);
            }
        }else {
            // An empty or unparsable page changes nothing on load-more, so earlier pages stay; on
            // refresh it empties the list and shows the no-records tip.
            if(!isLoadMore){
                adapter.clear2();
                showEmptyTip("你还没有任何金币记录呢");
            }
        }
    }

    private void showEmptyTip(String tip) {
        // Load-more is turned off while the tip shows, since there is no list to extend, and the
        // retry button stays hidden.
        refreshLayout.setEnableLoadmore(false);
        noDataLay.setVisibility(View.VISIBLE);
        noDataRefreshBtn.setVisibility(View.GONE);
        goldRecyclerView.setVisibility(View.GONE);
        noDataTipTv.setText(tip);
    }


    private void updateRefreshState(List<?> items, boolean isLoadMore) {
        if (isLoadMore) {
            refreshLayout.finishLoadmore(true);
        } else {
            refreshLayout.finishRefresh(true);
        }
        // An empty page marks the end of history: load-more stays off until a refresh returns
        // items again.
        if (items == null || items.size() <=0 ) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
    }

    /**
     * Fetches the total balance from the "number" field; a reply without that field shows "0".
     */
    private void loadCredits() {
        BaseRequestParams params = new BaseRequestParams("/V1/Shop/credits", ResultType.JsonObj);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onJsonObjectSuccess(int i, JSONObject obj, Map<String, Object> map) {
                super.onJsonObjectSuccess(i, obj, map);
                try {
                    String number = obj.getString("number");
                    goldCountNub.setText(number);
                } catch (JSONException e) {
                    goldCountNub.setText("0");
                }
            }

        });

    }

    /**
     * Same request pattern as loadCredits, but for today's sum.
     */
    private void loadTodaySum() {
        BaseRequestParams params = new BaseRequestParams("/V1/Shop/todaySum", ResultType.JsonObj);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onJsonObjectSuccess(int i, JSONObject obj, Map<String, Object> map) {
                super.onJsonObjectSuccess(i, obj, map);
                try {
                    String number = obj.getString("number");
                    goldCountToday.setText(number);
                } catch (JSONException e) {
                    goldCountToday.setText("0");
                }
            }
        });
    }

    @OnClick({R.id.howGetGold, R.id.nextTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.howGetGold:
                // The rule page URL is the web base plus the rule path, with
                // JSNativeInterface.queryParams appended.
                String goldRuleUrl = StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.GOLD_RULE_URL,JSNativeInterface.queryParams,"");
                WebViewActivity.start(goldRuleUrl,GoldDetailActivity.this,pageName);
                break;
            // nextTv carries the home icon set in initViews and just closes this screen.
            case R.id.nextTv:
                finish();
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "金币明细";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_detail;
    }
}

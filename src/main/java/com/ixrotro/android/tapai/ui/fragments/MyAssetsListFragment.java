/*
 * Shows a paged, single-column history of gold or cash records for the asset type passed in as a
 * fragment parameter. loadData picks page 1 for a refresh or the next page for load-more. It
 * requests the path built by onCoverClick, parses the JSON array into GoldDetailItem objects, and
 * then updates the adapter and the refresh layout. A loading flag allows only one request at a
 * time. When there are no records, an empty layout replaces the list; for non-gold types its
 * button opens the page described by the JSON in MyAssetsInfo's no-cash link.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.GoldDetailItem;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MyAssetsInfo;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.ui.adapter.MyAssetsAdapter;
import com.ixrotro.android.tapai.ui.base.BaseFragment;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyAssetsListFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLay;
    @BindView(R.id.recylerView)
    RecyclerView recyclerView;
    /**
     * Current page, starting at 1; raised before a load-more request and lowered again if that
     * request fails.
     */
    int page = 1;
    /**
     * True while a request is in flight, and loadData returns at once while it is set; both
     * callbacks clear it only while the activity is still alive.
     */
    boolean loading;
    /**
     * Holds the last loadData argument, so true means a load-more request.
     */
    boolean isRefresh; //是否是加载更多
    private MyAssetsAdapter adapter;
    /**
     * Asset type from the fragment params; "GOLD" selects the gold path, balance and texts, and
     * any other value selects the cash ones.
     */
    private String type; //请求类型
    private MyAssetsInfo assetsInfo;

    private View emptyLayout;
    private TextView noDataTipText;
    private RoundTextView noDataRefreshBtn;


    private void initEmptyView() {
        emptyLayout = rootView.findViewById(R.id.noDataLay);
        noDataTipText = (TextView) rootView.findViewById(R.id.noDataTipTV);
        noDataRefreshBtn = (RoundTextView) rootView.findViewById(R.id.noDataRefreshBtn);
        noDataRefreshBtn.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {

                // The link JSON is parsed on every click; an empty link leaves jumpParams null and
                // the click does nothing.
                JumpParams jumpParams = null;
                String no_cash_link = assetsInfo.getNo_cash_link();
                if (!StringUtil.isEmpty(no_cash_link)) {
                    jumpParams = GsonUtil.createGson().fromJson(no_cash_link, JumpParams.class);
                }
                if (jumpParams != null && getActivity() != null) {
                    // Records this page as the source before opening the target page.
                    MainPageController.attachFromPage(jumpParams, "我的资产");
                    MainPageController.startPage(getActivity(), jumpParams.getPcode(), jumpParams.getPageParams());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both params are read before initEmptyView and the first loadData, which use type and
        // assetsInfo.
        type = (String) getParam("type");
        assetsInfo = (MyAssetsInfo) getParam("INTENT_KEY_INFO");

        initEmptyView();

        initRecyclerView();

        //初始化List负载项
        loadData(false);
    }

    private void initRecyclerView() {
        smartRefreshLay.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        adapter = new MyAssetsAdapter(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecylerViewItemDivider(getActivity(), 0,
                PixUtils.dp2px(getActivity(), 1.0F), getResources().getColor(R.color.colEDEDED)));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(getActivity(), false, true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_my_assetslist, null);
    }

    /**
     * Despite its name, refresh true means load-more and advances page, while false resets it to
     * 1; e.g. after pages 1 and 2, a load-more asks for page 3, and if that fails page goes back
     * to 2.
     */
    public void loadData(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        isRefresh = refresh;
        if (refresh) {
            page += 1;
        } else {
            page = 1;
        }
        // The JsonArr result type makes onSuccess receive a JSONArray.
        BaseRequestParams params = new BaseRequestParams(onCoverClick(page), ResultType.JsonArr, LOG_TAG);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int resultCode, JSONArray array, Map<String, Object> extra) {
                super.onSuccess(resultCode, array, extra);

                // If the activity is gone the response is dropped, and loading stays true.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loading = false;
                List<GoldDetailItem> goldDetailItems = parseList(array);
                showList(goldDetailItems, refresh);
                updateRefreshState(goldDetailItems, refresh);
            }

            @Override
            public void onFailure(String message, int code) {
                super.onFailure(message, code);

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loading = false;
                // Undoes the page increment so the next load-more asks for the same page again.
                if (refresh) {
                    page -= 1;
                    smartRefreshLay.finishLoadmore(false);
                } else {
                    smartRefreshLay.finishRefresh(false);
                    // A failed first load falls back to the empty layout only when no rows are
                    // shown; existing rows are kept.
                    if (adapter.getItemCount() <= 0) {
                        showEmptyState();
                    }
                }
            }
        });
    }

    /**
     * Builds the request path: GOLD uses the shop history path and any other type the cash
     * history, each ending with the page number.
     */
    private String onCoverClick(int page) {
        return "GOLD".equals(type) ? "/V1/Shop/history/" + page : "/V1/Cash/history/" + page;
    }

    /**
     * Returns null when the JSON cannot be mapped, after logging and a toast; showList and
     * updateRefreshState treat null like an empty page.
     */
    @Nullable
    private List<GoldDetailItem> parseList(JSONArray array) {
        List<GoldDetailItem> goldDetailItems = null;
        try {
            goldDetailItems = GsonUtil.createGson().fromJson(array.toString(), new TypeToken<List<GoldDetailItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(LOG_TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return goldDetailItems;
    }

    private void showList(List<GoldDetailItem> items, boolean isAdd) {
        boolean haList = (items != null && items.size() > 0);
        if (haList) {
            //有数据
            adapter.setAssetsType(type);
            // The balance is today's credits for GOLD and today's cash otherwise.
            adapter.setBalance(type.equals("GOLD") ? assetsInfo.getToday_credits() : assetsInfo.getToday_cash());
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // isAdd true appends a load-more page; false replaces the whole list.
            if (isAdd) {
                adapter.appendDetails(items);
            } else {
                adapter.setDetails(items);
            }
            // 300 ms after the data is shown the list scrolls by one pixel; the null check covers
            // a view field cleared in the meantime.
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    if (recyclerView != null) {
                        recyclerView.scrollBy(0, 1); //  加载后延迟滚动1像素
                    }
                }
            }, 300);
        } else if (!isAdd) {
            adapter.clearDetails();
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // Load-more is turned off so the empty layout offers no pull-up gesture.
        smartRefreshLay.setEnableLoadmore(false);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The button shows only for non-gold types, with its text taken from assetsInfo.
        noDataRefreshBtn.setVisibility(type.equals("GOLD") ? View.GONE : View.VISIBLE);
        noDataRefreshBtn.setText(assetsInfo.getNo_cash_text());
        noDataTipText.setText(type.equals("GOLD") ? "你还没有任何金币记录呢" :
                "你还没有现金收入 \n发送邀请码给好友一起赚钱吧");
    }

    /**
     * Ends whichever indicator matches the request, then keeps load-more enabled only after a
     * non-empty page, so an empty page stops further pull-up loads.
     */
    private void updateRefreshState(List<?> ls, boolean isRefresh) {
        if (isRefresh) smartRefreshLay.finishLoadmore(true);
        else smartRefreshLay.finishRefresh(true);
        if (ls != null && ls.size() > 0) smartRefreshLay.setEnableLoadmore(true);
        else smartRefreshLay.setEnableLoadmore(false);
    }
}

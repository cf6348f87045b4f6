/*
 * Shows circle categories as swipeable tabs, with each page a CircleListFragment for one category
 * id. initViews sets up the empty-state views and then calls loadCircles. loadCircles fetches the
 * category array, parses it with Gson, puts a fixed entry with id "0" in front and passes the list
 * to showCircles; an empty, unparseable or failed result goes to showNoData instead. showCircles
 * builds one pager page per category, opens the tab matching selectedCircleId and reports each
 * selected page name to SensorsUtil. onDestroyView removes the entry for the page at
 * selectedIndex, so selectedIndex and circleTypes are shared by these paths.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioType;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.SimpleSmartTabAdapter;
import com.ixrotro.android.tapai.ui.base.BaseFragment;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;

public class AllCirclesFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.smartTabs)
    SmartTabLayout circleListTabs;

    FragmentPagerItemAdapter pagerAdapter;

    /**
     * Must be set before the categories arrive, since it is read only by indexOfSelected inside
     * showCircles; a later change has no effect until the next load.
     */
    String selectedCircleId;
    /**
     * Holds the parsed list with the extra entry at index 0, so its indices match pager positions
     * and selectedIndex.
     */
    List<MainVedioType> circleTypes;
    private View noDataLay;
    private TextView noDataTipView;
    private TextView noDataRefreshBtn;

    public void setSelectedCircleId(String selectedCircleId) {
        this.selectedCircleId = selectedCircleId;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_all_circles, null);
    }

    @Override
    protected void initViews() {
        initNoDataViews();
        // Runs after initNoDataViews so the empty-state views exist if a failure calls showNoData.
        loadCircles();
    }

    public void loadCircles() {
        BaseRequestParams requestParams = new BaseRequestParams("/V1/Video/square/1", ResultType.JsonArr);
        HttpDataProviderImpl.SINGLETON.request(requestParams, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONArray response, Map<String, Object> arg2) {
                // The response can arrive after the host activity is gone or finishing; it returns
                // before touching any view in that case.
                if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                super.onSuccess(code, response, arg2);

                // parseCircles returns null on malformed JSON, which falls into the no-data branch
                // just like an empty array.
                circleTypes = parseCircles(response);
                if (circleTypes != null && circleTypes.size() > 0) {
                    // A synthetic first category with square_id "0" is inserted at position 0, and
                    // CircleListFragment loads id "0" through its presenter rather than by direct
                    // request. Example: the server returns 3 categories, so the pager gets 4 tabs
                    // with the synthetic one first.
                    MainVedioType category = new MainVedioType();
                    category.setSquare_id("0");
                    category.setIs_default("1");
                    category.setSquare_name("热门");
                    category.setTarget("1");
                    circleTypes.add(0, category);

                    showCircles(circleTypes);
                } else {
                    showNoData("暂无任何圈子");
                }
            }

            @Override
            public void onFailure(String message, int responseCode) {
                super.onFailure(message, responseCode);
                // On failure the pager is replaced by the retry layout, whose button calls
                // loadCircles again.
                showNoData("您的网络异常  请刷新重试");
            }
        });
    }

    @Nullable
    private List<MainVedioType> parseCircles(JSONArray response) {
        List<MainVedioType> circleTypes = null;
        try {
            String responseContent = response.toString();
            circleTypes = GsonUtil.createGson().fromJson(responseContent, new TypeToken<List<MainVedioType>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(LOG_TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return circleTypes;
    }

    @Override
    public void onDestroyView() {
        // Removes the page entry for the tab that was current, pairing with the addPage calls in
        // showCircles; it is skipped when no categories loaded.
        if (circleTypes != null && circleTypes.size() > 0) {
            SensorsUtil.removePage(circleTypes.get(selectedIndex).getSquare_name());
        }
        super.onDestroyView();
    }

    private void showCircles(final List<MainVedioType> types) {
        // With no bound tab layout nothing is shown.
        if (circleListTabs == null) return;
        if (viewPager != null) viewPager.setVisibility(View.VISIBLE);
        if (noDataLay != null) noDataLay.setVisibility(View.GONE);

        // Computed before addPage and setCurrentItem so both use the same index.
        selectedIndex = indexOfSelected(types);

        SensorsUtil.addPage(types.get(selectedIndex).getSquare_name());

        // Each page switch updates selectedIndex and records the new page name; the captured list
        // is the same one the pages were built from, so positions match.
        circleListTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                SensorsUtil.addPage(types.get(position).getSquare_name());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Custom tab view whose title size is set in pixels, converted by AutoSizeUtils from 32 of
        // its mm units.
        circleListTabs.setCustomTabView(new SimpleSmartTabAdapter(getActivity(), R.layout.item_tablay_tab_circles,
                R.id.tabTV) {
            @Override
            protected void onTabBound(View tabIndicator, TextView titleTv, int position, PagerAdapter adapter) {
                super.onTabBound(tabIndicator, titleTv, position, adapter);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 32));
            }
        });

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());

        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                MainVedioType type = types.get(i);
                addCirclePage(creator, type.getSquare_name(), type.getSquare_id());
            }
            // The page fragments are managed by the activity's fragment manager.
            pagerAdapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), creator.create());
            viewPager.setAdapter(pagerAdapter);

            // The page is chosen before setViewPager so the tab strip starts on the same tab.
            viewPager.setCurrentItem(selectedIndex);

            //从属于viewPager
            circleListTabs.setViewPager(viewPager);
        }
    }

    /**
     * Current pager position; it starts at 0 and is reassigned each time showCircles runs.
     */
    int selectedIndex=0;

    /**
     * Finds the category whose id equals selectedCircleId by List.indexOf, which compares a probe
     * object holding only square_id through MainVedioType.equals. An empty id or no match gives 0.
     * Example: id "12" in a list with ids [0, 5, 12] gives index 2.
     */
    private int indexOfSelected(List<MainVedioType> list) {
        if (TextUtils.isEmpty(selectedCircleId)) {
            return 0;
        } else {
            MainVedioType type = new MainVedioType();
            type.setSquare_id(selectedCircleId);
            int index = list.indexOf(type);
            return index >= 0 ? index : 0;
        }
    }

    /**
     * Each page gets a Bundle holding a serialized map under "enterpage_params" with circleKindId,
     * which CircleListFragment reads back through getParam("circleKindId").
     */
    private void addCirclePage(FragmentPagerItems.Creator creator, String tabTxt, String circleId) {
        Bundle args = new Bundle();
        HashMap<String, String> params = new HashMap<>();
        params.put("circleKindId", circleId);
        args.putSerializable("enterpage_params", params);
        creator.add(tabTxt, CircleListFragment.class, args);
    }

    /**
     * Looks the views up in rootView, so it must run after createView; it adds an icon above the
     * tip text and a 30dp bottom margin.
     */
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
                loadCircles();
            }
        });

    }

    /**
     * Each view is null-checked, so this works even if the views were never found.
     */
    private void showNoData(String tip) {
        if (viewPager != null) viewPager.setVisibility(View.GONE);
        if (noDataLay != null) noDataLay.setVisibility(View.VISIBLE);
        if (noDataRefreshBtn != null) noDataRefreshBtn.setVisibility(View.VISIBLE);
        if (noDataTipView != null) noDataTipView.setText(tip);
    }

}

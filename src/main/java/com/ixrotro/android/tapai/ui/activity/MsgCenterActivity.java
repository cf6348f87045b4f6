/*
 * Shows a two-page message center in a ViewPager driven by a SmartTabLayout, with an interactive
 * page at index 0 and a notice page at index 1. launch passes a msgType that initViews maps to the
 * starting page, and initTabs must run before selectTab because the pager has no adapter until
 * then. Page switches, creation and destruction keep SensorsUtil's page stack and the pageView
 * timer in step. The delete button asks for confirmation, then posts a clear request and switches
 * the interactive page to its empty state.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.SimpleSmartTabAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.InteractiveFragment;
import com.ixrotro.android.tapai.ui.fragments.StationNoticeFragment;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.TextLineRecycler;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

public class MsgCenterActivity extends BaseActivity {
    /**
     * Index 0 is the interactive page and index 1 the notice page. initViews and onPageSelected
     * index this array with the current tab, so its order must match the pages added in initTabs.
     */
    static final String[] tabTitles = {"互动", "通知"};
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.smartTabs)
    SmartTabLayout smartTabs;
    @BindView(R.id.customBackBtn)
    ImageView customBackBtn;
    @BindView(R.id.messageDel)
    LinearLayout messageDel;
    /**
     * Created in initTabs; onActivityResult and clearNotices read page 0 from it.
     */
    FragmentPagerItemAdapter pagerAdapter;
    /**
     * The selected page index as a string, "0" or "1"; it is parsed with Integer.valueOf wherever
     * it is used as an index.
     */
    private String currentTab = "0";


    /**
     * msgType is stored in the start parameters under the key that initViews reads back with
     * getParam.
     */
    public static void launch(Context context, String msgType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgType", msgType);
        startWithParams(params, context, MsgCenterActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only page 0 is forwarded the result, and the instanceof check skips a null page or one
        // that is not interactive.
        Fragment fragment = pagerAdapter.getPage(0);
        if (fragment instanceof InteractiveFragment) {
            ((InteractiveFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Recent emoticons are copied into MainTabManager before super.onCreate, so they are in
        // place before any base-class setup runs.
        MainTabManager.setRecentEmoticons(UserDataManager.getRecentEmoticons());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Worked cases: no msgType gives "1", and because 1 > 1 is false it then becomes "0". A
        // value of "2" or more gives "1". "0", "1" or a negative value gives "0". A non-numeric
        // msgType throws NumberFormatException.
        currentTab = getParam("msgType") == null ? "1" : (String) getParam("msgType");
        currentTab = Integer.valueOf(currentTab) > 1 ? "1" : "0";
        customBackBtn.setOnClickListener(clickListener);
        messageDel.setOnClickListener(clickListener);
        // The adapter must exist before selectTab moves the pager.
        initTabs();
        selectTab(currentTab);
        // The starting page's name is pushed onto the page stack and a fresh pageView timer
        // starts; onPageSelected and onDestroy later report this entry and pop it.
        String namePage = "消息" + tabTitles[Integer.valueOf(currentTab)];
        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
        SensorsUtil.addPage(namePage);

    }

    private void initTabs() {
        smartTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                              }

                                              @Override
                                              public void onPageSelected(int position) {
                                                  // The page being left is reported and popped from
                                                  // the top of the stack before the new page is pushed
                                                  // and timed. The size check avoids reading from an
                                                  // empty stack.
                                                  currentTab = position + "";
                                                  if (SensorsUtil.pageStack.size() >= 1) {
                                                      SensorsUtil.trackPageView(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
                                                      SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
                                                  }
                                                  SensorsUtil.addPage("消息" + tabTitles[position]);
                                                  SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
                                                  // The delete button clears interactive messages, so
                                                  // it is hidden on the notice page and shown on the
                                                  // interactive one.
                                                  messageDel.setVisibility(currentTab.equals("1") ? View.GONE : View.VISIBLE);
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int state) {
                                              }
                                          }
        );
        SimpleSmartTabAdapter tabAdapter = new SimpleSmartTabAdapter(getApplicationContext(), R.layout.item_tablay_tab_4_main, R.id.tabTV) {
            @Override
            protected void onTabBound(View view, TextView titleTV, int position, PagerAdapter viewPager) {
                super.onTabBound(view, titleTV, position, viewPager);
                // Tab text size is 36 mm units converted to pixels by AutoSize, replacing whatever
                // size the base adapter set.
                titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 36));
            }
        };
        smartTabs.setCustomTabView(tabAdapter);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getApplicationContext());
        for (int i = 0; i < tabTitles.length; i++) {
            // Only index 0 gets the type HUDONG. addTabPage maps that type to InteractiveFragment
            // and every other type to StationNoticeFragment.
            addTabPage(creator, tabTitles[i], i == 0 ? "HUDONG" : "TONGZHI");
        }
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(pagerAdapter);
        smartTabs.setViewPager(viewPager);
    }

    private void addTabPage(FragmentPagerItems.Creator creator, String title, String videoType) {
        Bundle params = new Bundle();
        HashMap<String, String> map = new HashMap<>();
        map.put("videoType", videoType);
        // Each page fragment receives its type in a serializable map under enterpage_params.
        params.putSerializable("enterpage_params", map);
        creator.add(title, "HUDONG".equals(videoType) ? InteractiveFragment.class : StationNoticeFragment.class, params);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Clicks on any other view fall through the switch but are still tracked below.
            switch (v.getId()) {
                case R.id.customBackBtn:
                    finish();
                    break;
                case R.id.messageDel:
                    showClearDialog();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void showClearDialog() {
        // Only the positive button has a listener; the negative one just closes the dialog.
        AlertDialog dialog = DialogUtil.showConfirmDialog(MsgCenterActivity.this, "提醒", "是否清空所有互动消息？", "确定", "取消", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearNotices();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        }, null);

        //设置Positive按钮颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colff5d7c));
        //设置Negative按钮颜色
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.col666666));

    }

    private void clearNotices() {
        // A POST with ResultType.None; on success the page is refreshed locally and not reloaded
        // from the server.
        PostFormRequestParams params = new PostFormRequestParams("/V1/NoticeNew/clear", ResultType.None);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject responseBody, Map<String, Object> params) {
                super.onSuccess(statusCode, responseBody, params);
                // The response can arrive after the user has left the screen, so no view work is
                // done once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // Only the interactive page is switched to its empty state; the notice page is
                // left unchanged.
                Fragment fragment = pagerAdapter.getPage(0);
                if (fragment instanceof InteractiveFragment) {
                    ((InteractiveFragment) fragment).showEmptyNotice();

                }

            }

        });
    }

    private void selectTab(String index) {
        // Expects "0" or "1", as produced by initViews; the page-change listener set in initTabs
        // handles the switch.
        viewPager.setCurrentItem(Integer.valueOf(index));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msgcenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports and pops the page still on top of the stack when the screen goes away, then
        // clears TextLineRecycler's static state.
        if (SensorsUtil.pageStack.size() >= 1) {
            SensorsUtil.trackPageView(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }
        TextLineRecycler.clear();
    }

}

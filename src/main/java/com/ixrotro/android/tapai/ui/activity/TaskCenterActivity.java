/*
 * Shows the task center screen: it requests a task list from the server, parses the JSON into a
 * TaskList, and fills a ListView with newbie and everyday tasks, each group preceded by a marker
 * item, plus an optional image banner header. One shared response handler serves every request, so
 * loadTasks stores the refresh mode in isRefresh and sets isLoading before sending, and the
 * callbacks read both back. The last parsed list is kept in taskList for the banner's click
 * handler. When parsing fails, or both task lists are empty, a no-data panel with a retry button
 * is shown instead.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.TaskList;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.TaskCenterAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务中心
 */
public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.smartRefreshLay)
    SmartRefreshLayout smartRefreshLay;

    /**
     * Created in code by initBanner rather than bound from the layout, and replaced by a new
     * instance each time a list with a banner image is shown.
     */
    ImageView bannerView;
    private TaskCenterAdapter adapter;
    private TextView noDataTipTv;
    private View noDataView;
    private TextView noDataRefreshBtn;
    /**
     * Most recent parse result, or null if parsing failed; the banner click handler reads the link
     * from here.
     */
    TaskList taskList;

    /**
     * Set when a request is sent and cleared in either callback, so a loadTasks call made before
     * the response arrives is ignored; if the activity is finishing when the response arrives, the
     * callbacks return early and the flag stays set.
     */
    boolean isLoading;
    /**
     * Mode of the request in flight, copied by loadTasks so the shared callbacks know whether to
     * append (true) or replace (false) the items.
     */
    boolean isRefresh;

    /**
     * Single handler reused for every request; each callback first returns if the activity is
     * finishing, so views are not touched while the screen closes.
     */
    CommResponseHandler responseHandler = new CommResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject responseObj, Map<String, Object> paramsMap) {
            super.onSuccess(statusCode, responseObj, paramsMap);
            if (isFinishing()) {
                return;
            }
            isLoading = false;
            // A null result from a JSON error still flows on to showTasks, which then shows the
            // no-data panel.
            taskList = parseTaskList(responseObj);
            showTasks(taskList, isRefresh);
        }

        @Override
        public void onFailure(String msg, int code) {
            super.onFailure(msg, code);
            if (isFinishing()) {
                return;
            }
            isLoading = false;
            onLoadFailed(isRefresh);
        }
    };

    @Override
    public void initViews() {
        // Set first because the banner click handler and its tracking call read pageName.
        pageName = "任务中心";
        // The no-data views must be looked up before the first load, since a failed or empty
        // result calls showNoData on them.
        initViews7();

        // The adapter exists before the request is sent because showTasks attaches it to the
        // ListView and fills it; the ListView only gets its adapter once a response is shown.
        adapter = new TaskCenterAdapter(this);
        loadTasks(false);

        // The top-bar button to the assets screen is only shown to a logged-in user, with its
        // drawables cleared so only the text appears.
        if (UserDataManager.isLogin(UserDataManager.getUserInfo2())) {
            nextText.setVisibility(View.VISIBLE);
            nextText.setText("我的资产");
            nextText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nextText.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    start2(TaskCenterActivity.this, MyAssetsActivity.class);
                }
            });
        }

    }

    /**
     * Builds a fresh banner image, makes it the list header and attaches the adapter.
     */
    private void initBanner() {

        if (listView != null && bannerView != null) {
            listView.removeHeaderView(bannerView);
        }
        bannerView = new ImageView(this);
        bannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ListView header views need AbsListView.LayoutParams; full width with wrapped height lets
        // FIT_CENTER scale the image into the row.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner link holds a JSON-encoded JumpParams; an empty link leaves jumpParams
                // null, so no page opens, but the click is still tracked below.
                JumpParams jumpParams = null;
                String link = null;
                if (taskList != null && taskList.getBanner() != null) {
                    link = taskList.getBanner().getLink();
                }
                if (!StringUtil.isEmpty(link)) {
                    jumpParams = GsonUtil.createGson().fromJson(link, JumpParams.class);
                }
                if (taskList != null && taskList.getBanner() != null && jumpParams != null) {
                    MainPageController.attachFromPage(jumpParams, pageName);
                    MainPageController.startPage(TaskCenterActivity.this,
                            jumpParams.getPcode(), jumpParams.getPageParams());
                }
                SensorsUtil.trackBannerClick2(pageName);
            }
        });
        // The header is added before setAdapter because older ListView versions reject a header
        // once an adapter is set; any exception here is only printed.
        try {
            if (listView != null && bannerView != null) {
                listView.setAdapter(null);
                listView.addHeaderView(bannerView);
            }
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the /V1/Task request unless one is already pending; refresh true means the response is
     * appended to the current items, false means it replaces them.
     */
    private void loadTasks(boolean refresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        isRefresh = refresh;
        BaseRequestParams params = new BaseRequestParams("/V1/Task", ResultType.JsonObj, logTag);
        HttpDataProviderImpl.SINGLETON.request(params, responseHandler);
    }

    /**
     * Ends the pull state on smartRefreshLay with g for a refresh or f otherwise, then sends a new
     * TaskList through showTasks so the same display rules run as for a real response.
     */
    private void onLoadFailed(boolean refresh) {
        if (refresh) {
            smartRefreshLay.finishRefresh(true);
        } else {
            smartRefreshLay.finishLoadmore(true);
        }
        showTasks(new TaskList(), refresh);
    }


    /**
     * Returns null instead of throwing on malformed JSON, after logging the error and showing a
     * toast.
     */
    @Nullable
    private TaskList parseTaskList(JSONObject responseObj) {
        TaskList taskList = null;
        try {
            taskList = GsonUtil.createGson().fromJson(responseObj.toString(), TaskList.class);
        } catch (JsonSyntaxException e) {
            LogUtil.error(logTag, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return taskList;
    }


    private void showTasks(TaskList list, boolean isRefresh) {
        // A null list from a parse failure shows the no-data tip and leaves the adapter as it was.
        if (list == null) {
            showNoData("暂无任务");
            return;
        }
        noDataView.setVisibility(View.GONE);
        // With a banner image, the header is built and the image is loaded into it with a default
        // placeholder and error image; without one, only the adapter is attached, so either branch
        // leaves the ListView with its adapter.
        if (list.getBanner() != null && list.getBanner().getImage() != null) {
            initBanner();
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(bannerView,
                    list.getBanner().getImage())
                    .crossFade(true).placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg).build());
        } else {
            try {
                if (listView != null && adapter != null) {
                    listView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Example: 2 newbie and 3 everyday tasks give newList = [marker 100, n1, n2, marker 200,
        // e1, e2, e3], seven items; each marker carries only its task type and reaches the adapter
        // as an ordinary item.
        List<TaskList.TaskInfo> newList = new ArrayList<>();
        List<TaskList.TaskInfo> newbieTaskList = list.getNewbie_task();
        List<TaskList.TaskInfo> everydayTaskList = list.getEveryday_task();

        // A list counts only if it is non-null and non-empty, so an empty list gets no marker
        // item.
        boolean hasNewbieTask = newbieTaskList != null && newbieTaskList.size() > 0;
        if (hasNewbieTask) {
            // section header for newbie tasks
            TaskList.TaskInfo headItem = new TaskList.TaskInfo();
            headItem.setTaskType(100);
            newList.add(0, headItem);
            newList.addAll(newbieTaskList);
        }
        boolean hasEverydayTask = everydayTaskList != null && everydayTaskList.size() > 0;
        if (hasEverydayTask) {
            // section header for everyday tasks
            TaskList.TaskInfo headItem = new TaskList.TaskInfo();
            headItem.setTaskType(200);
            newList.add(headItem);
            newList.addAll(everydayTaskList);
        }
        if (!hasNewbieTask && !hasEverydayTask) {
            showNoData("暂无任务");
        } else if (isRefresh) {
            if (hasEverydayTask) {
                adapter.addAll(everydayTaskList);
            }

        } else if (newList.size() > 0) {
            // A normal load replaces all adapter items with the assembled list.
            adapter.replaceAll(newList);
        }
    }


    /**
     * The no-data views are looked up by id here, not bound by annotation; the tip gets a top icon
     * and a 30 dp bottom margin converted to pixels, and the cast requires its parent to be a
     * RelativeLayout.
     */
    private void initViews7() {
        noDataTipTv = findViewById(R.id.noDataTipTV);
        noDataView = findViewById(R.id.noDataLay);
        noDataRefreshBtn = findViewById(R.id.noDataRefreshBtn);
        noDataTipTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nonet_tip_icon,
                0, 0);
        ((RelativeLayout.LayoutParams) noDataTipTv.getLayoutParams()).bottomMargin
                = PixUtils.dp2px(30.0F);
        noDataRefreshBtn.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // Retry issues a normal replacing load; the isLoading guard drops taps while a
                // request is pending.
                loadTasks(false);
            }
        });
    }

    private void showNoData(String tip) {
        noDataView.setVisibility(View.VISIBLE);
        noDataRefreshBtn.setVisibility(View.VISIBLE);
        noDataTipTv.setText(tip);
    }

    @Override
    protected String getTitleText() {
        return "任务中心";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taskcenter;
    }


}

package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.ActiveInfo;
import com.ixrotro.android.tapai.ui.adapter.ActivitiesAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 活动频道：顶部banner和圈子活动列表
 */
public class ActivitiesActivity extends BaseActivity {
    private ActivitiesAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities;
    }

    @Override
    protected String getTitleText() {
        return "活动";
    }

    @Override
    protected void initViews() {
        pageName = "活动频道";
        RecyclerView recyclerView = findViewById(R.id.activitiesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActivitiesAdapter();
        recyclerView.setAdapter(adapter);
        loadActivities();
    }

    private void loadActivities() {
        BaseRequestParams params = new BaseRequestParams("/V1/Active", ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, Map<String, Object> headers) {
                super.onSuccess(statusCode, response, headers);
                if (isFinishing()) {
                    return;
                }
                List<ActiveInfo.Banner> banners = GsonUtil.createGson().fromJson(String.valueOf(response.optJSONArray("banners")),
                        new TypeToken<List<ActiveInfo.Banner>>() {}.getType());
                List<ActiveInfo> infos = GsonUtil.createGson().fromJson(String.valueOf(response.optJSONArray("list")),
                        new TypeToken<List<ActiveInfo>>() {}.getType());
                if (banners != null) {
                    adapter.setBanners(banners);
                }
                adapter.setInfos(infos);
            }
        });
    }
}

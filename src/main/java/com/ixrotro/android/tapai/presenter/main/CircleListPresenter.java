package com.ixrotro.android.tapai.presenter.main;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 热门圈子列表(圈子分类 0)，每页 20 个
 */
public class CircleListPresenter extends RxPresenter<CircleListContract.View> implements CircleListContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private int offset;
    private boolean loading;

    /**
     * @param refresh true 从头加载，false 加载下一页
     */
    public void loadCircles(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        final int from = refresh ? 0 : offset;
        String url = HttpUtils.buildUrl("/V1/Video/circle_list", "0", String.valueOf(from), String.valueOf(PAGE_SIZE));
        HttpDataProviderImpl.SINGLETON.request(new BaseRequestParams(url, ResultType.JsonArr), new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONArray response, Map<String, Object> headers) {
                loading = false;
                if (view == null) {
                    return;
                }
                List<CircleInfo> circles = GsonUtil.createGson().fromJson(response.toString(), new TypeToken<List<CircleInfo>>() {
                }.getType());
                offset = from + circles.size();
                if (from == 0) {
                    if (circles.isEmpty()) {
                        view.setNoMoreData(false);
                        return;
                    }
                    view.showCircles(circles);
                } else if (!circles.isEmpty()) {
                    view.appendCircles(circles);
                }
                if (circles.size() < PAGE_SIZE) {
                    view.setNoMoreData(true);
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                super.onFailure(msg, statusCode);
                loading = false;
                if (view != null) {
                    view.setLoadFailed(refresh);
                }
            }
        });
    }
}

package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 圈子详情：拉取圈子的介绍、今日帖子数、在线人数
 */
public class CircleDetailPresenter extends RxPresenter<CircleDetailContract.View> implements CircleDetailContract.Presenter {

    public void fetchCircleDetail(String circleId) {
        BaseRequestParams params = new BaseRequestParams(HttpUtils.buildUrl("/V1/Video/circle", circleId), ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(false) {
            @Override
            public void onSuccess(int code, JSONObject response, Map<String, Object> headers) {
                if (view != null) {
                    view.showCircleDetail(GsonUtil.createGson().fromJson(response.toString(), CircleInfo.class));
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                if (view != null) {
                    view.showCircleDetailError(msg);
                }
            }
        });
    }
}

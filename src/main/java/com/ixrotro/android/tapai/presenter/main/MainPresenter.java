package com.ixrotro.android.tapai.presenter.main;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioType;
import com.ixrotro.android.tapai.modules.eventpop.EventPopManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 首页：加载广场分类tab，启动消息轮询
 */
public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter {

    @Override
    public void loadSquareTypes() {
        BaseRequestParams requestParams = new BaseRequestParams("/V1/Video/square/0", ResultType.JsonArr);
        HttpDataProviderImpl.SINGLETON.request(requestParams, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONArray response, Map<String, Object> headers) {
                if (view == null) {
                    return;
                }
                List<MainVedioType> types = GsonUtil.createGson().fromJson(response.toString(), new TypeToken<List<MainVedioType>>() {
                }.getType());
                if (types == null || types.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showTabs(types);
                }
            }

            @Override
            public void onFailure(String message, int responseCode) {
                if (view != null) {
                    view.showNetworkError();
                }
            }
        });
    }

    @Override
    public void checkCreationStatus() {
        PollGetNewMsgUtil.getInstance().checkPublishLimit();
    }

    /**
     * 开始轮询新消息，并恢复上次未上报的活动弹窗
     */
    @Override
    public void requestInitData() {
        PollGetNewMsgUtil.getInstance().start();
        EventPopManager.getInstance().restoreHadPopEventList();
    }
}

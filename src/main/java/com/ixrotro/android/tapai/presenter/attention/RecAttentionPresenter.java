package com.ixrotro.android.tapai.presenter.attention;

import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.RecAttentUserResp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.StringUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 推荐关注的用户：分页加载，关注/取消关注
 */
public class RecAttentionPresenter extends RxPresenter<RecAttentionContract.View> implements RecAttentionContract.Presenter {
    private int page;

    public interface OnFollowStatusListener {
        void onFollowStatusChanged(String followStatus);
    }

    /**
     * @param isRefresh true 加载下一页追加，false 重新加载第一页
     */
    public void loadData(final boolean isRefresh) {
        final int nextPage = isRefresh ? page + 1 : 1;
        addDisposable(apiHelper.getApi().getRecommendUsers(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<RecAttentUserResp>() {
                    @Override
                    public void onSuccess(RecAttentUserResp resp) {
                        if (isDetached()) {
                            return;
                        }
                        List<MainAttentionBean.RecommendFollowBean> users = resp.getData();
                        if (CollectionUtils.isEmpty(users)) {
                            view.onLoadFinished(isRefresh);
                            return;
                        }
                        page = nextPage;
                        if (isRefresh) {
                            view.showMoreList(users);
                        } else {
                            view.showNewList(users);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (!isDetached()) {
                            view.showNetworkError(isRefresh);
                        }
                    }
                }));
    }

    /**
     * 未关注(空或"0")时关注，否则取消关注；回调新的关注状态
     */
    public void changeFollowStatus(String uid, String followStatus, final OnFollowStatusListener listener) {
        boolean follow = StringUtil.isEmpty(followStatus) || "0".equals(followStatus);
        PostFormRequestParams params = new PostFormRequestParams(follow ? "/V1/Follow" : "/V1/Follow/unFollow", ResultType.JsonObj);
        params.addFormParam("uid", uid);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> bundle) {
                listener.onFollowStatusChanged(result.optString("follow_status", "0"));
            }
        });
    }
}

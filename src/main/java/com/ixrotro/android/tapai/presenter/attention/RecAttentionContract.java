package com.ixrotro.android.tapai.presenter.attention;

import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class RecAttentionContract {
    public interface View extends BaseView {
        void showNewList(List<MainAttentionBean.RecommendFollowBean> list);

        void showMoreList(List<MainAttentionBean.RecommendFollowBean> list);

        /** 没有(更多)数据 */
        void onLoadFinished(boolean isRefresh);

        void showNetworkError(boolean isRefresh);

        String getPageId();
    }

    public interface Presenter extends BasePresenter<RecAttentionContract.View> {
    }
}

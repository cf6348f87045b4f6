package com.ixrotro.android.tapai.presenter.attention;

import com.ixrotro.android.tapai.data.http.model.response.AttentionList;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class MyAttentionContract {
    public interface View extends BaseView {
        void showList(List<AttentionList.FollowListBean> list);

        void setCursor(String cursor);

        void showEmpty();

        void showError();

        void onLoadMoreFinished(boolean hasMore);

        void onFollowResult(String status);

        String getPageTitle();
    }

    public interface Presenter extends BasePresenter<MyAttentionContract.View> {
    }
}

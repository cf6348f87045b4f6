package com.ixrotro.android.tapai.presenter.fans;

import com.ixrotro.android.tapai.data.http.model.response.FansList;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class MyFansContract {
    public interface View extends BaseView {
        void onFansLoaded(List<FansList.NewFansBean> newFans, List<FansList.OldFansBean> oldFans);

        void setCursor(String cursor);

        void showEmpty();

        void showError();

        void finishLoadMore(boolean isEnable);

        void updateFollowStatus(String status);

        String getPageTitle();
    }

    public interface Presenter extends BasePresenter<MyFansContract.View> {
    }
}

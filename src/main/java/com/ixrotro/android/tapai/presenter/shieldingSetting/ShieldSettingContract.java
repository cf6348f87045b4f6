package com.ixrotro.android.tapai.presenter.shieldingSetting;

import com.ixrotro.android.tapai.data.http.model.response.ShieldedUser;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class ShieldSettingContract {
    public interface View extends BaseView {
        void showUsers(List<ShieldedUser> users, boolean isFirstPage);

        void showEmpty();

        void showError(boolean isFirstPage);

        /** 没有更多 */
        void onRefreshFinished(boolean isFirstPage);

        void removeUser(ShieldedUser user);
    }

    public interface Presenter extends BasePresenter<ShieldSettingContract.View> {
    }
}

/*
 * Pairs an empty View interface with a Presenter bound to that View, adding nothing beyond the
 * base contracts.
 */
package com.ixrotro.android.tapai.presenter.user;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

public class UserContract {
    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter<UserContract.View> {
    }
}

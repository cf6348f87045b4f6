/*
 * Presenter for UserContract.View that adds no behaviour of its own beyond RxPresenter.
 */
package com.ixrotro.android.tapai.presenter.user;

import com.ixrotro.android.tapai.presenter.base.RxPresenter;

public class UserPresenter extends RxPresenter<UserContract.View> implements UserContract.Presenter {
}

package com.ixrotro.android.tapai.presenter.base;

public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}

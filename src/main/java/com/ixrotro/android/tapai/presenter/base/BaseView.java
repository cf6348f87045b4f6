package com.ixrotro.android.tapai.presenter.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}

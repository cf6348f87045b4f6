/*
 * Fragment base that owns a presenter. A presenter is created and attached on every onCreateView
 * call, before BaseFragment builds or returns the cached root view, so initViews sees it on first
 * creation. onDestroy detaches it before BaseFragment cancels requests and unbinds views.
 * createPresenter may return null, and loading callbacks default to no-ops.
 */
package com.ixrotro.android.tapai.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    public T presenter;

    public T getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract T createPresenter();

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }


}

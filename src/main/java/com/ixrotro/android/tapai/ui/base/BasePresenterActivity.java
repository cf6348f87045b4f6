/*
 * Activity base that owns a presenter. The presenter is created and attached before
 * super.onCreate, so it is ready when BaseActivity's onCreate calls initViews. It is detached
 * before the base onDestroy runs. createPresenter may return null, and the two loading callbacks
 * default to no-ops.
 */
package com.ixrotro.android.tapai.ui.base;

import android.os.Bundle;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;
import com.ixrotro.android.tapai.ui.activity.GestureBackActivity;

/**
 * 带Presenter的Activity继承此类
 */
public abstract class BasePresenterActivity<T extends BasePresenter> extends GestureBackActivity implements BaseView {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate because initViews, called from there, may use the
        // presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public abstract T createPresenter();

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

}

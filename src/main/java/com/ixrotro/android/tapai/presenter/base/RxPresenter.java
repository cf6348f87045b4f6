package com.ixrotro.android.tapai.presenter.base;

import com.ixrotro.android.tapai.data.network.HttpApiHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 管理 RxJava 订阅的 Presenter：detachView 时取消所有未完成的请求
 */
public abstract class RxPresenter<V extends BaseView> implements BasePresenter<V> {
    protected V view;
    protected HttpApiHelper apiHelper = HttpApiHelper.getInstance();
    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public boolean isDetached() {
        return view == null;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        if (disposables != null) {
            disposables.clear();
        }
    }
}

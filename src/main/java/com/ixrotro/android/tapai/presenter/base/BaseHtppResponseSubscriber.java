package com.ixrotro.android.tapai.presenter.base;

import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.utils.LogUtil;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 网络请求结果的订阅者：成功回调 onSuccess，任何错误（含服务器返回的错误码）转成 TapaiException 回调 onFailure
 */
public abstract class BaseHtppResponseSubscriber<T> extends ResourceSubscriber<T> {
    private static final String TAG = "HttpResponseSubscriber";

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        TapaiException exception = throwable instanceof TapaiException
                ? (TapaiException) throwable : new TapaiException(throwable);
        onFailure(exception);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(TapaiException e) {
        LogUtil.error(TAG, "code=" + e.code + ", message=" + e.message);
    }
}

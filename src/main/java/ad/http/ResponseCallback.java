package ad.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 说明: 请求回调，响应体按类型参数 T 解析；指定 Looper 时在其线程回调，否则在请求线程回调
 */
public abstract class ResponseCallback<T> {
    private final Handler handler;

    /**
     * @param mainThread 是否在主线程回调
     */
    public ResponseCallback(boolean mainThread) {
        this(mainThread ? Looper.getMainLooper() : null);
    }

    public ResponseCallback(Looper looper) {
        handler = looper == null ? null : new Handler(looper);
    }

    public Type getResponseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void deliver(Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public abstract void onSuccess(RequestHandle handle, ResponseHandle<T> response);

    public abstract void onFailure(RequestHandle handle, Throwable error);
}

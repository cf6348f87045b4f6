package ad.http;

import okhttp3.Call;

/**
 * 说明: 已发出的请求
 */
public class RequestHandle {
    private final Call call;

    public RequestHandle(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}

package ad.http;

/**
 * 说明: 响应，body 为按回调的类型解析出的内容
 */
public class ResponseHandle<T> {
    private final int code;
    private final T body;

    public ResponseHandle(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }
}

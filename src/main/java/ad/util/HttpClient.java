package ad.util;

import ad.http.CommonParams;
import ad.http.RequestHandle;
import ad.http.RequestParams;
import ad.http.ResponseCallback;
import ad.http.ResponseHandle;
import ad.json.JsonParser;
import ad.model.ReportData;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 说明: 广告服务的 HTTP 客户端，表单或 JSON 请求，响应体按回调的类型解析。
 * 系统属性 backend.url（如 http://localhost:8080）设置后，请求改发到该服务器。
 */
public class HttpClient extends CommonParams {
    private static final HttpClient instance = new HttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final JsonParser jsonParser = new JsonParser();

    public static HttpClient getInstance() {
        return instance;
    }

    public void post(String url, RequestParams params, ResponseCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        send(url, form.build(), callback);
    }

    public void post(String url, ReportData data, ResponseCallback<?> callback) {
        send(url, RequestBody.create(JSON, jsonParser.toJson(data)), callback);
    }

    private <T> void send(String url, RequestBody body, final ResponseCallback<T> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        String server = System.getProperty("backend.url");
        if (server != null) {
            HttpUrl to = HttpUrl.get(server);
            builder.scheme(to.scheme()).host(to.host()).port(to.port());
        }
        if (enabled) {
            for (Map.Entry<String, String> e : commonParams.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Call call = client.newCall(new Request.Builder().url(builder.build()).post(body).build());
        final RequestHandle handle = new RequestHandle(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(callback, handle, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                try {
                    if (response.isSuccessful()) {
                        result = jsonParser.fromJson(response.body().string(), callback.getResponseType());
                    }
                } catch (Exception e) {
                    fail(callback, handle, e);
                    return;
                } finally {
                    response.close();
                }
                final ResponseHandle<T> responseHandle = new ResponseHandle<>(response.code(), result);
                callback.deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(handle, responseHandle);
                    }
                });
            }
        });
    }

    private void fail(final ResponseCallback<?> callback, final RequestHandle handle, final Throwable error) {
        callback.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(handle, error);
            }
        });
    }
}

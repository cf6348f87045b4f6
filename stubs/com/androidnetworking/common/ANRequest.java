/*
 * Stand-in for Fast Android Networking (com.androidnetworking, not served by a registry): only the
 * members the app calls; OkHttp (the client the app hands to AndroidNetworking.initialize) does the work.
 * Answers are delivered on the main thread, as the library does.
 */
package com.androidnetworking.common;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.OkHttpResponseAndBitmapRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONArrayRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class ANRequest {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Builder<?> spec;
    private AnalyticsListener analyticsListener;
    private DownloadProgressListener downloadProgressListener;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(Builder<?> spec) {
        this.spec = spec;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    /** Runs the request and keeps nothing of the answer. */
    public void prefetch() {
        execute((response, body) -> () -> { }, error -> { });
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        execute((response, body) -> () -> listener.onResponse(response), listener::onError);
    }

    public void getAsOkHttpResponseAndJSONObject(final OkHttpResponseAndJSONObjectRequestListener listener) {
        execute((response, body) -> {
            JSONObject json = new JSONObject(text(body));
            return () -> listener.onResponse(response, json);
        }, listener::onError);
    }

    public void getAsOkHttpResponseAndJSONArray(final OkHttpResponseAndJSONArrayRequestListener listener) {
        execute((response, body) -> {
            JSONArray json = new JSONArray(text(body));
            return () -> listener.onResponse(response, json);
        }, listener::onError);
    }

    public void getAsOkHttpResponseAndString(final OkHttpResponseAndStringRequestListener listener) {
        execute((response, body) -> () -> listener.onResponse(response, text(body)), listener::onError);
    }

    public void getAsOkHttpResponseAndBitmap(final OkHttpResponseAndBitmapRequestListener listener) {
        execute((response, body) -> {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
            if (bitmap == null) throw new IOException("not an image");
            return () -> listener.onResponse(response, bitmap);
        }, listener::onError);
    }

    /** Writes the answer to dirPath + fileName (the download builder's), reporting progress. */
    public void startDownload(final DownloadListener listener) {
        final long start = System.currentTimeMillis();
        final Call call = AndroidNetworking.newCall(spec.request(null), spec.tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                AndroidNetworking.done(call, spec.tag);
                if (!c.isCanceled()) main.post(() -> listener.onError(new ANError(0, null, "connectionError", e)));
            }

            @Override
            public void onResponse(Call c, Response response) {
                AndroidNetworking.done(call, spec.tag);
                try {
                    if (!response.isSuccessful()) {
                        String body = response.body().string();
                        main.post(() -> listener.onError(new ANError(response.code(), body, "responseFromServerError", null)));
                        return;
                    }
                    long total = response.body().contentLength();
                    File dir = new File(spec.dirPath);
                    dir.mkdirs();
                    long written = 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, spec.fileName))) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            written += n;
                            final long done = written;
                            if (downloadProgressListener != null) main.post(() -> downloadProgressListener.onProgress(done, total));
                        }
                    }
                    report(start, written);
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    if (!c.isCanceled()) main.post(() -> listener.onError(new ANError(0, null, "connectionError", e)));
                }
            }
        });
    }

    private interface Parser {
        /** Parses the body off the main thread and returns what to deliver on it. */
        Runnable parse(Response response, byte[] body) throws Exception;
    }

    private interface ErrorSink {
        void onError(ANError error);
    }

    private void execute(final Parser parser, final ErrorSink errors) {
        final long start = System.currentTimeMillis();
        final Call call = AndroidNetworking.newCall(spec.request(uploadProgressListener), spec.tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                AndroidNetworking.done(call, spec.tag);
                if (!c.isCanceled()) main.post(() -> errors.onError(new ANError(0, null, "connectionError", e)));
            }

            @Override
            public void onResponse(Call c, Response response) {
                AndroidNetworking.done(call, spec.tag);
                Runnable delivery;
                try {
                    byte[] body = response.body().bytes();
                    report(start, body.length);
                    if (!response.isSuccessful()) {
                        ANError error = new ANError(response.code(), text(body), "responseFromServerError", null);
                        delivery = () -> errors.onError(error);
                    } else {
                        try {
                            delivery = parser.parse(response, body);
                        } catch (Exception e) {
                            ANError error = new ANError(0, text(body), "parseError", e);
                            delivery = () -> errors.onError(error);
                        }
                    }
                } catch (IOException e) {
                    ANError error = new ANError(0, null, "connectionError", e);
                    delivery = () -> errors.onError(error);
                }
                if (!c.isCanceled()) main.post(delivery);
            }
        });
    }

    private void report(long start, long received) {
        if (analyticsListener != null) {
            final long time = System.currentTimeMillis() - start;
            main.post(() -> analyticsListener.onReceived(time, spec.bytesSent, received, false));
        }
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The state every builder shares: address, headers, query, cache rules, tag. */
    abstract static class Builder<T extends Builder<T>> implements RequestBuilder {
        final String method;
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        CacheControl cacheControl;
        Object tag;
        String dirPath;
        String fileName;
        long bytesSent;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /** The body to send, or null. */
        RequestBody body() {
            return null;
        }

        Request request(final UploadProgressListener progress) {
            HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) address.addQueryParameter(e.getKey(), e.getValue());
            Request.Builder request = new Request.Builder().url(address.build());
            for (Map.Entry<String, String> e : headers.entrySet()) request.addHeader(e.getKey(), e.getValue());
            if (cacheControl != null) request.cacheControl(cacheControl);
            RequestBody body = body();
            if (body == null && !"GET".equals(method)) body = RequestBody.create(null, new byte[0]);
            if (body != null) {
                try {
                    bytesSent = body.contentLength();
                } catch (IOException e) {
                    bytesSent = -1;
                }
                if (progress != null) body = counting(body, progress);
            }
            return request.method(method, body).tag(tag).build();
        }

        private static RequestBody counting(final RequestBody body, final UploadProgressListener progress) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    final long total = contentLength();
                    BufferedSink counted = Okio.buffer(new okio.ForwardingSink(sink) {
                        long written;

                        @Override
                        public void write(okio.Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written += byteCount;
                            final long done = written;
                            main.post(() -> progress.onProgress(done, total));
                        }
                    });
                    body.writeTo(counted);
                    counted.flush();
                }
            };
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        @Override
        public T addHeaders(Map<String, String> headerMap) {
            headers.putAll(headerMap);
            return self();
        }

        @Override
        public T addQueryParameter(Map<String, String> queryParameterMap) {
            query.putAll(queryParameterMap);
            return self();
        }

        @Override
        public T doNotCacheResponse() {
            cacheControl = new CacheControl.Builder().noStore().build();
            return self();
        }

        @Override
        public T getResponseOnlyIfCached() {
            cacheControl = CacheControl.FORCE_CACHE;
            return self();
        }

        @Override
        public T getResponseOnlyFromNetwork() {
            cacheControl = CacheControl.FORCE_NETWORK;
            return self();
        }

        @Override
        public T setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            cacheControl = new CacheControl.Builder().maxAge(maxAge, timeUnit).build();
            return self();
        }

        @Override
        public T setMaxStaleCacheControl(int maxStale, TimeUnit timeUnit) {
            cacheControl = new CacheControl.Builder().maxStale(maxStale, timeUnit).build();
            return self();
        }

        @Override
        public T setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        @Override
        public T setPriority(Priority priority) {
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super("GET", url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }

    /** POST, PUT or PATCH: a raw body (string, JSON, bytes, file) if one was given, else a form. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        private static final MediaType OCTET = MediaType.parse("application/octet-stream");
        private final Map<String, String> form = new LinkedHashMap<>();
        private RequestBody raw;

        public PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            form.putAll(bodyParameterMap);
            return this;
        }

        public PostRequestBuilder addUrlEncodeFormBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) form.putAll(bodyParameterMap);
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            if (raw == null) raw = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            if (raw == null) raw = RequestBody.create(JSON, body.toString());
            return this;
        }

        public PostRequestBuilder addJSONArrayBody(JSONArray body) {
            if (raw == null) raw = RequestBody.create(JSON, body.toString());
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            if (raw == null) raw = RequestBody.create(OCTET, body);
            return this;
        }

        public PostRequestBuilder addFileBody(File body) {
            if (raw == null) raw = RequestBody.create(OCTET, body);
            return this;
        }

        public PostRequestBuilder addApplicationJsonBody(Object body) {
            if (raw == null) raw = RequestBody.create(JSON, new Gson().toJson(body));
            return this;
        }

        @Override
        RequestBody body() {
            if (raw != null) return raw;
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : form.entrySet()) body.add(e.getKey(), e.getValue());
            return body.build();
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();
        private String contentType;

        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> multipartParameterMap) {
            params.putAll(multipartParameterMap);
            return this;
        }

        public MultiPartBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        @Override
        RequestBody body() {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
            MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
            for (Map.Entry<String, File> e : files.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(type, e.getValue()));
            }
            return body.build();
        }
    }
}

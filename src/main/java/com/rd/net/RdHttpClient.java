/*
 * HTTP facade over two shared, lazily built clients: an OkHttpClient for blocking calls and an
 * AsyncHttpClient for callback-based ones. Each request gets headers assembled fresh by
 * buildHeaders from the init headers, app-key fields signed with SHA-1, and the extra headers from
 * setHeaderList. init should run first so the key and secret are in place; without a secret only
 * Appkey and Timestamp are sent. Blocking methods hold the calling thread and return body text, or
 * an empty or fixed error string on failure.
 */
package com.rd.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rd.http.AsyncHttpClient;
import com.rd.http.AsyncHttpResponseHandler;
import com.rd.http.FastJsonHttpResponseHandler;
import com.rd.http.NameValuePair;
import com.rd.http.RdRequstHttp;
import com.rd.http.RdUriRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RdHttpClient {
    protected static final String TAG = "com.rd.net.RdHttpClient";
    /**
     * Set by setHeaderList and appended last in every header list.
     */
    private static ArrayList<NameValuePair> extraHeaders = new ArrayList<>();// 外部header
    /**
     * Set by init and placed first in every header list.
     */
    private static ArrayList<NameValuePair> initHeaders = new ArrayList<>();// 初始化
    private static String appKey;
    private static String appSecret;
    /**
     * Source of the random nonce mixed into each signature.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    protected static OkHttpClient mSyncHttpClient;

    protected static AsyncHttpClient mHttpClient;

    protected RdHttpClient() {
    }

    /**
     * Synchronized so concurrent first callers create only one instance, which every later call
     * reuses.
     */
    private static synchronized AsyncHttpClient getAsyncHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
        }

        return mHttpClient;
    }

    protected static synchronized OkHttpClient getSyncKXHttpClient() {
        if (mSyncHttpClient == null) {
            // 20-second connect, read and write timeouts apply to every blocking call; postFile
            // derives a client with longer ones.
            mSyncHttpClient = new OkHttpClient().newBuilder().
                    connectTimeout(20, TimeUnit.SECONDS).
                    readTimeout(20, TimeUnit.SECONDS).
                    writeTimeout(20, TimeUnit.SECONDS).
                    build();
        }

        return mSyncHttpClient;
    }

    private static void setInitHeaders(ArrayList<NameValuePair> initHeaders) {
        RdHttpClient.initHeaders.clear();
        RdHttpClient.initHeaders.addAll(initHeaders);
        applyHeaders();
    }

    /**
     * Copies init headers then extra headers into a new list and sets it on the async client, so a
     * change to either list is pushed right away.
     */
    private static void applyHeaders() {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        int l = initHeaders.size();
        for (int i = 0; i < l; i++) {
            arrayList.add(initHeaders.get(i));
        }

        l = extraHeaders.size();
        for (int i = 0; i < l; i++) {
            arrayList.add(extraHeaders.get(i));
        }

        getAsyncHttpClient().setHeader(arrayList);
    }

    /**
     * 初始化公共参数
     */
    public static void init(NameValuePair... headers) {
        // Clears first, so a call with no headers removes earlier ones.
        initHeaders.clear();
        if (headers != null && headers.length > 0) {
            int len = headers.length;
            for (int i = 0; i < len; i++) {
                initHeaders.add(headers[i]);
            }
        }

        applyHeaders();
    }

    public static void setHeaderList(List<NameValuePair> headerList) {
        extraHeaders.clear();
        if (headerList != null && headerList.size() > 0) {
            int len = headerList.size();
            for (int i = 0; i < len; i++) {
                extraHeaders.add(headerList.get(i));
            }
        }

        applyHeaders();
    }

    public static void init(String appKey, String appSecret) {
        RdHttpClient.appKey = appKey;
        RdHttpClient.appSecret = appSecret;
        // Passing an empty list wipes headers set by the varargs init.
        setInitHeaders(new ArrayList<NameValuePair>());
    }

    /**
     * Rebuilt for every request so each gets its own timestamp, nonce and signature; order is init
     * headers, auth fields, then extra headers, with duplicates kept.
     */
    private static ArrayList<NameValuePair> buildHeaders() {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        for (int i = 0; i < initHeaders.size(); i++) {
            arrayList.add(initHeaders.get(i));
        }
        ArrayList<NameValuePair> list = createAuthParams();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(list.get(i));
        }
        for (int i = 0; i < extraHeaders.size(); i++) {
            arrayList.add(extraHeaders.get(i));
        }

        return arrayList;
    }

    private static ArrayList<NameValuePair> createAuthParams() {
        // Timestamp is epoch milliseconds as decimal text.
        String timestamp = Long.toString(System.currentTimeMillis());
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("Appkey", appKey));
        params.add(new NameValuePair("Timestamp", timestamp));
        String nonce;
        // Without a secret no Nonce or Signature is added; Appkey is sent even when null.
        if (!TextUtils.isEmpty(appSecret)) {
            nonce = Integer.toString(NONCE_RANDOM.nextInt(Integer.MAX_VALUE));
            // SHA-1 over secret, nonce and timestamp joined in that order: secret s, nonce 42 and
            // timestamp 1000 hash the text s421000.
            String signature = SHA1.toSHA1(appSecret + nonce + timestamp);
            params.add(new NameValuePair("Nonce", nonce));
            params.add(new NameValuePair("Signature", signature));
        }
        return params;
    }

    private static Request.Builder createRequestBuilder() {
        ArrayList<NameValuePair> headers = buildHeaders();
        Request.Builder builder = new Request.Builder();
        // buildHeaders never returns null, so this branch always runs.
        if (headers != null) {
            int l = headers.size();
            NameValuePair pair;
            for (int i = 0; i < l; i++) {
                pair = headers.get(i);
                builder.addHeader(pair.getKey(), pair.getValue());
            }
            return builder;
        }

        return builder;
    }

    public static String get(String path, NameValuePair... params) {

        try {
            Request request = createRequestBuilder().
                    url(buildUrl(path, params)).
                    build();

            Response response = getSyncKXHttpClient().newCall(request).execute();
            // A 2xx reply returns the body text, or "" when there is none; other codes close the
            // response and return a fixed error text, and any exception returns a second fixed
            // text, so callers must compare against these strings.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body and closes it.
                    return body.string();
                }
                return "";
            }
            response.close();
            return "返回值异常ResponseCode!=200";
        } catch (Exception e) {
            e.printStackTrace();
            return "返回值异常ResponseCode:-200";
        }
    }

    /**
     * Keys are appended as given and values URL-encoded: path /a with (k, "a b") and (n, "1")
     * yields /a?k=a+b&n=1; with no params the path is returned unchanged.
     */
    private static String buildUrl(String url, NameValuePair... params) {
        StringBuffer buffer = new StringBuffer();
        if (params != null && params.length > 0) {
            buffer.append(url + "?");
            NameValuePair param;
            boolean isFirst = true;
            for (int i = 0; i < params.length; i++) {
                param = params[i];
                if (!isFirst) {
                    buffer.append("&" + param.getKey() + "=" + encodeParam(param.getValue()));
                } else {
                    buffer.append(param.getKey() + "=" + encodeParam(param.getValue()));
                    isFirst = false;
                }
            }
        } else {
            buffer.append(url);
        }
        return buffer.toString();
    }

    private static String encodeParam(String value) {
        // A null value passes through and is appended as the text null.
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static void get(String path, AsyncHttpResponseHandler responseHandler, NameValuePair... params) {

        try {
            Request request = createRequestBuilder().
                    url(buildUrl(path, params)).
                    build();

            Call call = getSyncKXHttpClient().newCall(request);
            if (responseHandler != null) {
                // onStart runs on the calling thread before the request is queued.
                responseHandler.onStart();
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String post(String url, NameValuePair... pairs) {
        return post(url, false, pairs);
    }

    public static String post(String url, boolean absolute, NameValuePair... pairs) {
        // Form request built from the pairs; send errors are printed and turned into "".
        RdUriRequest request = new RdUriRequest(url, pairs);

        ArrayList<NameValuePair> headers = buildHeaders();
        try {
            return RdRequstHttp.doMake(null, getSyncKXHttpClient(), headers, request, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String PostJson(String url, NameValuePair... pairs) {
        try {
            // Pairs are sent as a single JSON object body built by toJsonBody.
            return RdRequstHttp.doMake(null, getSyncKXHttpClient(), buildHeaders(), new RdUriRequest(url, toJsonBody(pairs)), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String post(String url, String jsonBody) {
        try {
            // jsonBody is sent as given, without parsing.
            return RdRequstHttp.doMake(null, getSyncKXHttpClient(), buildHeaders(), new RdUriRequest(url, jsonBody), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void asyncPost(String url, FastJsonHttpResponseHandler<?> responseHandler, NameValuePair... pairs) {
        asyncPost(null, url, responseHandler, pairs);
    }

    public static void asyncPost(android.content.Context context, String url,
                                 AsyncHttpResponseHandler responseHandler, NameValuePair... argsBasicNameValuePairs) {
        // Each asyncPost overload sends through the shared async client with freshly built
        // headers; the other overloads pass a null context.
        getAsyncHttpClient().AsyncPost(context, url, responseHandler, buildHeaders(), argsBasicNameValuePairs);
    }

    public static void asyncPost(String url, HttpResHandler handler,
                                 ArrayList<NameValuePair> argsBasicNameValuePairs) {
        getAsyncHttpClient().AsyncPost(null, url, handler, buildHeaders(), argsBasicNameValuePairs);
    }

    private static String toJsonBody(NameValuePair... params) {
        JSONObject param = new JSONObject();
        if (params != null) {
            try {
                if (params != null && params.length > 0) {
                    for (NameValuePair pair : params) {
                        // Later pairs with the same key overwrite earlier ones and a null value
                        // removes the key; a null key throws, keeping only pairs added so far, and
                        // null or empty input gives "{}".
                        param.put(pair.getKey(), pair.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return param.toString();
    }

    public static void asyncPostJson(String url, AsyncHttpResponseHandler responseHandler, NameValuePair... pairs) {
        getAsyncHttpClient().AsyncPostJson(null, url, buildHeaders(), responseHandler, toJsonBody(pairs));
    }

    /**
     * 取消异步post请求 *
     */
    public static void cancelAsyncPost(Activity activity) {
        getAsyncHttpClient().cancelRequests(activity, true);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler handler, NameValuePair... pairs) {
        getAsyncHttpClient().AsyncPost(null, url, handler, buildHeaders(), pairs);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler handler,
                                 HashMap<String, String> paramMap) {
        getAsyncHttpClient().AsyncPost(null, url, handler, buildHeaders(), paramMap);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler handler,
                                 ArrayList<NameValuePair> headers,
                                 NameValuePair... paramList) {
        // A non-null headers list replaces the built one entirely, so no init, auth or extra
        // headers are added.
        getAsyncHttpClient().AsyncPost(null, url, handler, (headers == null ? buildHeaders() : headers), paramList);
    }

    /**
     * 检测url
     */
    public static boolean checkUrlByGetMethod(String url) {

        try {
            // Sends no common or auth headers; true only for a 2xx reply whose declared length is
            // positive, so an unknown length of -1, as with chunked bodies, gives false.
            Request request = new Request.Builder().url(url).build();
            Response response = getSyncKXHttpClient().newCall(request).execute();

            if (null != response && response.isSuccessful()) {
                ResponseBody body = response.body();

                long len = body.contentLength();

                body.close();
                if (len > 0) {
                    return true;
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Only the async client is shut down and only init headers cleared; credentials, extra headers
     * and the blocking client stay as they are.
     */
    public static void ShutDown() {
        getAsyncHttpClient().shutdown();
        if (initHeaders != null) {
            initHeaders.clear();
        }
    }

    public interface IUploadProgress {
        public void onProgress(int progress);
    }

    public static String postFile(IUploadProgress progress, String url,
                                  List<NameValuePair> fileList) {
        // Null varargs means no form fields are added.
        return postFile(progress, url, fileList, null);
    }


    private static Request.Builder createFileRequestBuilder(String path) {
        Request.Builder builder = new Request.Builder().url(path);
        // Connection and Charset come before the common headers.
        builder.addHeader("Connection", "Keep-Alive");
        builder.addHeader("Charset", "UTF-8");

        ArrayList<NameValuePair> headers = buildHeaders();
        if (headers != null) {
            int l = headers.size();
            NameValuePair pair;
            for (int i = 0; i < l; i++) {
                pair = headers.get(i);
                builder.addHeader(pair.getKey(), pair.getValue());
            }
            return builder;
        }

        return builder;
    }

    public static String postFile(IUploadProgress progress, String path,
                                  List<NameValuePair> fileList, NameValuePair... argsBasicNameValuePairs) {
        try {
            Request.Builder builder = createFileRequestBuilder(path);
            // createFileRequestBuilder never returns null, so this check never fires.
            if (null == builder) {
                return "";
            }
            MultipartBody.Builder partBodyBuilder = new MultipartBody.Builder();
            partBodyBuilder.setType(MultipartBody.FORM);
            NameValuePair pair;
            if (argsBasicNameValuePairs != null) {
                for (int i = 0; i < argsBasicNameValuePairs.length; i++) {
                    pair = argsBasicNameValuePairs[i];
                    partBodyBuilder.addFormDataPart(pair.getKey(), pair.getValue());
                }
            }

            // Each value is a local file path; the part takes the file's name and carries no media
            // type. A null fileList throws, which the catch turns into "".
            int l = fileList.size();
            NameValuePair fileNameValuePair;
            for (int i = 0; i < l; i++) {
                fileNameValuePair = fileList.get(i);
                final String value = fileNameValuePair.getValue();
                File file = new File(value);
                partBodyBuilder.addFormDataPart(fileNameValuePair.getKey(),
                        file.getName(),

                        RequestBody.create(null, file));
            }

            MultipartBody body = partBodyBuilder.build();

            final Request request = builder
                    .url(path)
                    .post(body)
                    .build();

            // A derived client with 50-second connect and read timeouts for the upload; newBuilder
            // keeps the shared client's connection pool and other settings.
            Response response = getSyncKXHttpClient().newBuilder()
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                ResponseBody body1 = response.body();
                if (body1 != null) {
                    return body1.string();
                }
                return "";
            }
            if (response != null) {
                response.close();
            }
            // A non-2xx reply returns a fixed failure text, while exceptions return "".
            return "上传失败";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}

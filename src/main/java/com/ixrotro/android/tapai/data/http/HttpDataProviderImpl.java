package com.ixrotro.android.tapai.data.http;

import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.FANOkHtppWrapper;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.UploadRequestParams;
import com.ixrotro.android.tapai.data.network.base.HeaderInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求入口：加上公共请求头(登录令牌、签名等)后交给 FANOkHtppWrapper
 */
public enum HttpDataProviderImpl {
    SINGLETON;

    private final HeaderInterceptor headers = new HeaderInterceptor();

    /**
     * 按参数类型发请求：表单/实体参数用 POST，其余用 GET
     */
    public void request(BaseRequestParams params, CommResponseHandler handler) {
        addCommonHeaders(params);
        if (params instanceof PostRequestParams) {
            FANOkHtppWrapper.post((PostRequestParams) params, handler);
        } else {
            FANOkHtppWrapper.get(params, handler);
        }
    }

    public void delete(PostRequestParams params, CommResponseHandler handler) {
        addCommonHeaders(params);
        FANOkHtppWrapper.delete(params, handler);
    }

    public void download(DownloadRequestParams params, CommResponseHandler handler) {
        addCommonHeaders(params);
        FANOkHtppWrapper.download(params, handler);
    }

    public void upload(UploadRequestParams params, CommResponseHandler handler) {
        addCommonHeaders(params);
        FANOkHtppWrapper.upload(params, handler);
    }

    private void addCommonHeaders(BaseRequestParams params) {
        String url = params.getUrl().startsWith("http") ? params.getUrl() : HttpConfigs.baseHost + params.getUrl();
        Map<String, String> map = headers.buildHeaders(url);
        if (params.getHeaderMap() != null) {
            map.putAll(params.getHeaderMap());
        }
        params.setHeaderMap(new HashMap<>(map));
    }
}

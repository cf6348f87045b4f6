/*
 * Stand-in for Fast Android Networking (com.androidnetworking, not served by a registry): only the
 * members the app calls; OkHttp (the client the app hands to AndroidNetworking.initialize) does the work.
 */
package com.androidnetworking.common;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What every request builder takes before its body: headers, query, cache rules, tag and priority. */
public interface RequestBuilder {
    RequestBuilder addHeaders(Map<String, String> headerMap);

    RequestBuilder addQueryParameter(Map<String, String> queryParameterMap);

    RequestBuilder doNotCacheResponse();

    RequestBuilder getResponseOnlyIfCached();

    RequestBuilder getResponseOnlyFromNetwork();

    RequestBuilder setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit);

    RequestBuilder setMaxStaleCacheControl(int maxStale, TimeUnit timeUnit);

    RequestBuilder setTag(Object tag);

    RequestBuilder setPriority(Priority priority);
}

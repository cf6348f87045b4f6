/*
 * Holds the settings for one HTTP request: address, headers, URL parameters, expected result type,
 * tag, priority and cache flags. Post, form, upload and download requests extend it with body or
 * file data. Defaults apply unless a setter runs: the cancellable tag, asynchronous, caching
 * allowed, and -1 for maxAge and maxStale. Most setters return this so calls can be chained.
 */
package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Because Bean.toString reflects only on the runtime class's own fields, a subclass's string form
 * leaves out the fields declared here.
 */
public class BaseRequestParams extends Bean {

    protected String url;
    /**
     * Null until addHeader or setHeaderMap is called.
     */
    protected Map<String, String> headerMap;
    /**
     * url附带参数，且参数和url分离，可扩展用于日志记录
     */
    protected Map<String, String> urlParamsMap;
    protected ResultType resultType;
    /**
     * tag
     */
    public static final String TAG_DOWNLOAD = "download";
    public static final String TAG_UPLOAD = "upload";
    /**
     * 可以取消的请求
     */
    public static final String TAG_CAN_CANCEL = "canCancel";
    /**
     * 不能取消的请求
     */
    public static final String TAG_CANT_CANCEL = "cantCancel";
    /**
     * Stays TAG_CAN_CANCEL unless the three-argument constructor, setTag or a subclass constructor
     * replaces it.
     */
    protected String tag = TAG_CAN_CANCEL;

    /**
     * 优先级
     */
    protected RequestPriority priority;

    /**
     * 是否是预取的请求
     */
    protected boolean isPrefetch = false;

    /**
     * 是否是异步请求,默认异步
     */
    protected boolean isAsyn = true;

    /**
     * 是否支持缓存
     */
    protected boolean canCache = true;
    /**
     * 缓存有效时间
     */
    protected int maxAge = -1;

    /**
     * The max stale,在maxAge之外还允许Cache
     */
    protected int maxStale = -1;

    /**
     * 是否从缓存中获取数据
     */
    protected boolean isGetDataFromCache;

    /**
     * 创建一个默认的请求
     * @param url 请求地址
     */
    public BaseRequestParams(String url, ResultType resultType) {
        // The tag keeps its default of TAG_CAN_CANCEL.
        this.url = url;
        this.resultType = resultType;
    }

    /**
     * 创建一个默认的请求
     * @param url 请求地址
     * @param tag 请求标签
     */
    public BaseRequestParams(String url, ResultType resultType, String tag) {
        this.url = url;
        this.resultType = resultType;
        // Overwrites the default tag with whatever is passed, null included.
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike most setters here, this and setHeaderMap return void and cannot be chained.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        // The caller's map is stored, not copied, so a later addHeader writes into that same map.
        this.headerMap = headerMap;
    }


    public void addHeader(String key, String value) {
        // The map is created on first use; putting an existing key replaces its value.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put(key, value);
    }

    /**
     * 设置地址后的参数
     */
    public BaseRequestParams setUrlParamsMap(Map<String, String> urlParamsMap) {
        // Replaces any earlier map; the reference is kept as given.
        this.urlParamsMap = urlParamsMap;
        return this;
    }

    /**
     * 获得地址后的参数，可用于日志记录
     */
    public Map<String, String> getUrlParamsMap() {
        return urlParamsMap;
    }

    /**
     * 获得返回数据的类型
     */
    public ResultType getResultType() {
        return resultType;
    }

    /**
     * 设置返回数据的类型
     */
    public BaseRequestParams setResultType(ResultType resultType) {
        // Returns this so calls can be chained, like the other setters that follow.
        this.resultType = resultType;
        return this;
    }

    /**
     * 获得标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 设置标签
     */
    public BaseRequestParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 获取优先级
     */
    public RequestPriority getPriority() {
        return priority;
    }

    /**
     * 设置优先级
     */
    public BaseRequestParams setPriority(RequestPriority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 是否是预取的请求
     */
    public boolean isPrefetch() {
        return isPrefetch;
    }

    /**
     * 设置是否是预取的请求
     */
    public BaseRequestParams setPrefetch(boolean isPrefetch) {
        this.isPrefetch = isPrefetch;
        return this;
    }

    public boolean isAsyn() {
        return isAsyn;
    }

    /**
     * 默认异步
     */
    public BaseRequestParams setAsyn(boolean isAsyn) {
        this.isAsyn = isAsyn;
        return this;
    }

    /**
     * 默认支持缓存
     */
    public boolean isCanCache() {
        return canCache;
    }

    /**
     * 设置是否支持缓存
     */
    public BaseRequestParams setCanCache(boolean canCache) {
        this.canCache = canCache;
        return this;
    }

    /**
     * 获得缓存的有效时间
     */
    public int getMaxAge() {
        return maxAge;
    }

    /**
     * 设置缓存的有效期
     */
    public BaseRequestParams setMaxAge(int maxAge) {
        // -1 is the value left when this is never called.
        this.maxAge = maxAge;
        return this;
    }

    /**
     * Gets max stale.
     *
     * @return the max stale
     */
    public int getMaxStale() {
        return maxStale;
    }

    /**
     * Sets max stale.
     *
     * @param maxStale the max stale
     * @return this
     */
    public BaseRequestParams setMaxStale(int maxStale) {
        this.maxStale = maxStale;
        return this;
    }

    /**
     * 是否从缓存中取数据
     */
    public boolean isGetDataFromCache() {
        return isGetDataFromCache;
    }

    /**
     * 设置是否从缓存中取数据
     */
    public BaseRequestParams setGetDataFromCache(boolean isGetDataFromCache) {
        // The field defaults to false, the Java default for a boolean.
        this.isGetDataFromCache = isGetDataFromCache;
        return this;
    }

    /**
     * The enum Request priority.
     */
    public enum RequestPriority {
        /**
         * LOW
         */
        LOW,
        /**
         * MEDIUM
         */
        MEDIUM,
        /**
         * HIGH
         */
        HIGH,
        /**
         * IMMEDIATE 立即执行
         */
        IMMEDIATE
    }
}

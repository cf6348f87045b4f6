/*
 * Defines the callbacks that FANOkHtppWrapper reports to. The wrapper stores the request
 * parameters here first, then calls success methods, failure methods or progress methods for each
 * request. For typed results onByteSuccess comes first, followed by the matching typed method.
 * Bitmaps get onStringSuccess and then onBitmapSuccess, and downloads get onFileSuccess or
 * onFileFailure.
 */
package com.ixrotro.android.tapai.data.http.httpwrapper;

import android.graphics.Bitmap;

import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实际Http回调处理
 */

public abstract class HttpResponse {
    /**
     * Set through setRequestParams before the request is built, so any callback can read it; it is
     * null until then.
     */
    protected BaseRequestParams requestParams;//请求参数

    /**
     * 设置请求参数
     */
    public void setRequestParams(BaseRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * 进度
     * @param bytesWritten 已完成大小
     * @param totalSize 总大小
     * @param progress 进度
     */
    public void onProgress(long bytesWritten, long totalSize, float progress) {
        // The default body only logs the values it receives, so a subclass that overrides it
        // replaces the logging.
        LogUtil.debug("IFileHttpResponseHandler", "★bytesWritten:" + bytesWritten + ",totalSize:"+totalSize+",progress:"+(progress*100)+"%");
    }

    /**
     * 成功的回调
     */
    public abstract void onStringSuccess(int statusCode, String result, Map<String,Object> bundle);

    /**
     * 成功的回调
     */
    public abstract void onJsonArraySuccess(int statusCode, JSONArray result, Map<String,Object> bundle);

    /**
     * 成功的回调
     */
    public abstract void onJsonObjectSuccess(int statusCode, JSONObject result, Map<String,Object> bundle);

    /**
     * 成功的回调
     */
    public abstract void onByteSuccess(int statusCode, byte[] bytes, Map<String,Object> bundle);

    /**
     * 成功的回调
     */
    public abstract void onBitmapSuccess(int statusCode, Bitmap bitmap, Map<String,Object> bundle);

    /**
     * 成功的回调
     */
    public abstract void onFileSuccess(int statusCode, File file, Map<String,Object> bundle);

    /**
     * 失败的回调
     */
    public abstract void onFailure(int statusCode, byte[] bytes, Throwable throwable, Map<String,Object> bundle);

    /**
     * 下载失败的回调
     */
    public abstract void onFileFailure(int statusCode, Throwable throwable, File file, Map<String,Object> bundle);
}

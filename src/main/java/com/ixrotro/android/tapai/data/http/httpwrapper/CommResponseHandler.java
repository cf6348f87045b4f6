package com.ixrotro.android.tapai.data.http.httpwrapper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.androidnetworking.error.ANError;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.network.model.ErrorResp;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用回调：成功都交给 onSuccess，失败交给 onFailure(错误信息, 状态码)
 */
public class CommResponseHandler extends HttpResponse {
    private static final String TAG = "CommResponseHandler";
    private Activity activity;
    private String loadingText;
    private boolean showToast = true;
    private LoadingDialog loadingDialog;

    public CommResponseHandler() {
    }

    public CommResponseHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showToast 失败时是否提示
     */
    public CommResponseHandler(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * @param loadingText 请求期间显示的加载框文字
     */
    public CommResponseHandler(Activity activity, String loadingText) {
        this.activity = activity;
        this.loadingText = loadingText;
    }

    @Override
    public void setRequestParams(BaseRequestParams requestParams) {
        super.setRequestParams(requestParams);
        if (activity != null && loadingText != null && !activity.isFinishing()) {
            loadingDialog = DialogUtil.showLoadingDialog(activity, loadingText);
        }
    }

    public void onSuccess(int statusCode, JSONObject result, Map<String, Object> bundle) {
    }

    public void onSuccess(int statusCode, JSONArray result, Map<String, Object> bundle) {
    }

    public void onSuccess(int statusCode, File file, Map<String, Object> bundle) {
    }

    /**
     * 失败：默认提示错误信息
     */
    public void onFailure(String msg, int statusCode) {
        if (showToast && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onJsonObjectSuccess(int statusCode, JSONObject result, Map<String, Object> bundle) {
        dismissLoading();
        onSuccess(statusCode, result, bundle);
    }

    @Override
    public void onJsonArraySuccess(int statusCode, JSONArray result, Map<String, Object> bundle) {
        dismissLoading();
        onSuccess(statusCode, result, bundle);
    }

    @Override
    public void onFileSuccess(int statusCode, File file, Map<String, Object> bundle) {
        dismissLoading();
        onSuccess(statusCode, file, bundle);
    }

    @Override
    public void onStringSuccess(int statusCode, String result, Map<String, Object> bundle) {
    }

    @Override
    public void onByteSuccess(int statusCode, byte[] bytes, Map<String, Object> bundle) {
    }

    @Override
    public void onBitmapSuccess(int statusCode, Bitmap bitmap, Map<String, Object> bundle) {
    }

    @Override
    public void onFailure(int statusCode, byte[] bytes, Throwable throwable, Map<String, Object> bundle) {
        logFailure(statusCode, throwable);
        handleFailure(statusCode, throwable, bundle);
    }

    @Override
    public void onFileFailure(int statusCode, Throwable throwable, File file, Map<String, Object> bundle) {
        logFailure(statusCode, throwable);
        handleFailure(statusCode, throwable, bundle);
    }

    protected void logFailure(int statusCode, Throwable throwable) {
        LogUtil.debug(TAG, "request failed, statusCode:" + statusCode + ", requestParams:" + requestParams + ", error:" + throwable);
    }

    /**
     * 取出服务端返回的错误信息({"msg":...})交给 onFailure(错误信息, 状态码)
     */
    protected void handleFailure(int statusCode, Throwable throwable, Map<String, Object> bundle) {
        dismissLoading();
        String msg = null;
        String body = throwable instanceof ANError ? ((ANError) throwable).getErrorBody() : null;
        if (!TextUtils.isEmpty(body)) {
            try {
                ErrorResp resp = GsonUtil.createGson().fromJson(body, ErrorResp.class);
                msg = resp == null ? null : resp.msg;
            } catch (RuntimeException e) {
                LogUtil.debug(TAG, "error body is not json: " + body);
            }
        }
        onFailure(TextUtils.isEmpty(msg) ? "未知错误" : msg, statusCode);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}

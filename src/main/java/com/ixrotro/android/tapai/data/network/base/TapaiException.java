/*
 * Turns a failure from a network call into one exception that carries a numeric code and a display
 * message. The (String, int) constructor takes both values as given. The Throwable constructor
 * keeps the cause and calls resolveError, which picks the code and message from the cause's type.
 * For an HttpException it reads the error body and prefers the server's msg from an ErrorResp;
 * when that text is empty it falls back to fixed Chinese text for the HTTP status. Statuses 401
 * and 201 also log the user out through UserDataManager.
 */
package com.ixrotro.android.tapai.data.network.base;

import com.google.gson.JsonParseException;
import com.ixrotro.android.tapai.data.network.model.ErrorResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.io.EOFException;
import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public class TapaiException extends Exception {
    /**
     * Each constructor path sets this. Among HTTP errors, only status 400 copies the status into
     * it; every other HTTP error keeps 1003.
     */
    public int    code;
    /**
     * This is separate from the Throwable detail message. With the Throwable constructor,
     * getMessage() returns the cause's toString(), while this field holds the resolved text.
     */
    public String message;

    public TapaiException(String message, int code) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public TapaiException(Throwable throwable) {
        super(throwable);
        resolveError(throwable);
    }


    private void resolveError(Throwable throwable) {


        if (throwable instanceof HttpException) {

            HttpException    proxyException = (HttpException) throwable;
            // Default for every HTTP failure. The local code declared below shadows this field, so
            // only the 400 branch replaces the value.
            this.code = 1003;
            ResponseBody     body           = proxyException.response().errorBody();
            String           errorBodyStr   = "";
            int code           = proxyException.code();
            try {
                // If the body cannot be read or is not valid ErrorResp JSON, the exception is
                // printed and errorBodyStr keeps what it already held: the empty string, or the
                // raw body text.
                errorBodyStr = body.string();
                ErrorResp resp = GsonUtil.createGson().fromJson(errorBodyStr, ErrorResp.class);
                if (null != resp)
                    errorBodyStr = resp.msg;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: for a 404 whose body is {"msg":"bad id"}, errorBodyStr becomes "bad id", so
            // code stays 1003 and message is "bad id". An empty body gives the fixed 404 text
            // instead.
            if (code == 400) {
                this.code = 400;
                this.message = StringUtil.isEmpty(errorBodyStr) ? "[]" : errorBodyStr;
            } else if (code == 0) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "网络异常！" : errorBodyStr;
            } else if (code == 404) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "404，请求地址错误！" : errorBodyStr;
            } else if (code == 403) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "sign验证未通过" : errorBodyStr;
            } else if (code == 405) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "请求方式错误" : errorBodyStr;
            } else if (code == 406) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "参数错误" : errorBodyStr;
            } else if (code == 401){
                // 登录已失效，清除用户数据
                this.message = StringUtil.isEmpty(errorBodyStr) ? "登录已过期，请重新登录！" : errorBodyStr;
                // Clears stored user data as a side effect of building the exception, so creating
                // one from a 401 logs the user out.
                UserDataManager.logout();
            } else if(code == 201) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "登录即将过期，请重新登录！" : errorBodyStr;
                UserDataManager.logout();
            } else if (code >= 500) {
                this.message = StringUtil.isEmpty(errorBodyStr) ? "服务器开小差了！" : errorBodyStr;
            } else if (code == 402) {
                // Statuses 402, 410 and 411 get no fallback text. Statuses that match no branch,
                // such as 302, leave message null.
                this.message = errorBodyStr;
            }else if (code == 411) {
                this.message = errorBodyStr;
            }else if (code == 410) {
                this.message = errorBodyStr;
            }

        } else if (throwable instanceof EOFException) {
            // Only the code is set here; the message field stays null.
            this.code = 400;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException) {
            this.code = 1001;
            this.message = "解析错误";
        } else if (throwable instanceof ConnectException) {
            this.code = 1002;
            this.message = "连接失败";
        } else if (throwable instanceof SSLHandshakeException) {
            this.code = 1005;
            this.message = "证书验证失败";
        } else {
            this.code = 1000;
            // Falls back to the cause's own message, which may be null.
            this.message = throwable.getMessage();
        }
    }
}

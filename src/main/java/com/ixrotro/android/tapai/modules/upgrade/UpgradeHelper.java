/*
 * Asks the server's Android version endpoint for the latest release and, when one is described,
 * hands its version, package URL, notes and force flag to UpdateLess.showUpdateIfNeeded.
 * checkUpgrade is the silent variant. checkUpgradeWithToast with showToast set also tells the user
 * when nothing newer exists or the request fails. The JSON object response is parsed into
 * UpgradeInfo with Gson inside the CommResponseHandler callbacks.
 */
package com.ixrotro.android.tapai.modules.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.utils.JsonUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHelper {

    public static void checkUpgrade(final Context context){
        checkUpgradeWithToast(context, false);
    }

    public static void checkUpgradeWithToast(final Context context, final boolean showToast){
        BaseRequestParams params = new BaseRequestParams("/V1/Version/android", ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response, Map<String, Object> headers) {
                super.onSuccess(statusCode, response, headers);
                UpgradeInfo upgradeInfo = GsonUtil.createGson().fromJson(response.toString(), UpgradeInfo.class);
                boolean isForce = false;
                // The force flag is true only for the exact string 1; empty, null or any other
                // value, such as 0 or true, gives false.
                if(TextUtils.isEmpty(upgradeInfo.getForce())){
                    isForce = false;
                }else{
                    isForce = "1".equals(upgradeInfo.getForce()) ? true : false;
                }

                String version = upgradeInfo.getVersion();
                if(TextUtils.isEmpty(version)){
                    version = upgradeInfo.getVersion();
                }
                // With no version there is nothing to compare, so neither the dialog nor the toast
                // is shown.
                if(TextUtils.isEmpty(version)){
                    LogUtil.debug("UpgradeHelper", "upgradeInfo.getVersion()=" + version);
                    return ;
                }

                // The return value tells whether an update was offered; false combined with
                // showToast leads to the up-to-date toast.
                boolean hasUpdate = UpdateLess.showUpdateIfNeeded(context, version, "App更新啦！",
                        upgradeInfo.getPkg_url(), upgradeInfo.getInformation(),
                        isForce);
                LogUtil.debug("UpgradeHelper","upgradeInfo.getVersion()="+version+
                        ", getPkg_url():"+upgradeInfo.getPkg_url()+
                        ", getInformation():"+upgradeInfo.getInformation()+
                        ", getForce(): "+isForce);
                if(showToast && !hasUpdate){
                    ToastUtil.show("已是最新");
                }
            }

            @Override
            public void onByteSuccess(int statusCode, byte[] response,  Map<String, Object> headers){
                super.onByteSuccess(statusCode, response, headers);
                // Decoded with the platform default charset.
                String result = new String(response);
                try {
                    if(showToast){
                        String msg = "已是最新";
                        // An empty body or an empty JSON object means no new version, so the
                        // up-to-date toast is shown; a non-empty object shows nothing here.
                        if(StringUtil.isEmpty(result)){
                            ToastUtil.show(msg);
                        }else{
                            JSONObject jsonResult = new JSONObject(result);
                            if(JsonUtils.isEmpty(jsonResult)){
                                ToastUtil.show(msg);
                            }
                        }
                    }
                } catch (JSONException e) {
                    if(showToast){
                        ToastUtil.show("已是最新");
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code){
                // The base class failure handling runs only when showToast is set, so silent
                // checks ignore failures.
                if(showToast){
                    super.onFailure(msg, code);
                }
            }
        });

    }
}

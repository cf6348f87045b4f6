/*
 * Sends analytics events to the upload endpoint on the API host. Each public report method packs
 * its fields into a map and wraps it in ReportData with an event code and the config's channel. It
 * then posts the data through the shared HTTP client. setConfig must be called first, and
 * AdSdkConfig must be initialized because the URL comes from it. Results are only logged: nothing
 * is retried or returned to the caller.
 */
package ad.sdk;

import ad.http.RequestHandle;
import ad.http.ResponseHandle;
import ad.http.ResponseCallback;
import ad.model.ApiResponse;
import ad.model.ReportData;
import ad.util.AppUtils;
import ad.util.HttpClient;
import app.log.Logger;

import android.content.Context;

import com.lordara.adsdk.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    /**
     * Null until setConfig is called; both report methods call getChannel on it.
     */
    private AdConfig config;

    public static EventReporter getInstance() {
        return ReporterHolder.getInstance();
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void reportInstall(Context context) {
        Map<String,Object> map = new HashMap<>();
        map.put("f", "ad");
        // Sent as an integer flag: 1 when AppUtils.isInstalled returns true, 0 otherwise.
        map.put("isInstall", AppUtils.isInstalled(context) ? 1 : 0);
        ReportData data = new ReportData("300000", config.getChannel(), map);
        sendReport(data);
    }

    /**
     * Fields go out under short keys in parameter order: i, t, u, v, vu, e, then s under c and msg
     * under m.
     */
    public void reportAdEvent(String sessionid,String unitId,String advId,String advType,String advUnitId, int e, int s, String msg) {
        Map<String,Object> map = new HashMap<>();
        map.put("i", sessionid);
        map.put("t", unitId);
        map.put("u", advId);
        map.put("v", advType);
        map.put("vu", advUnitId);
        map.put("e", e);
        map.put("c", s);
        map.put("m", msg);
        ReportData data = new ReportData("300008", config.getChannel(), map);
        sendReport(data);
    }

    private void sendReport(ReportData data) {
        String url = AdSdkConfig.getInstance().getApiUrl() + "/data-report/reportData/upload";
        HttpClient.getInstance().post(url, data, new ResponseCallback<ApiResponse>(true) {
            @Override
            public void onSuccess(RequestHandle handle, ResponseHandle<ApiResponse> response) {
                // Checks run in order, so only the first problem is logged: HTTP failure, then a
                // missing body, then a nonzero errCode.
                if (!response.isSuccess()) {
                    Logger.logWarning("adsdk", "code=" + response.getCode());
                } else if (response.getBody() == null) {
                    Logger.logWarning("adsdk", "body=null");
                } else if (response.getBody().getErrCode() != 0) {
                    Logger.logWarning("adsdk", "errCode=" + response.getBody().getErrCode() + " errMsg=" + response.getBody().getErrMsg());
                }
            }

            @Override
            public void onFailure(RequestHandle handle, Throwable error) {
                // A cancelled request fails silently; any other failure logs only its message.
                if (!handle.isCanceled()) {
                    Logger.logWarning("adsdk", error.getMessage());
                }
            }
        });
    }

    /**
     * Holder idiom; the single instance is created on the first getInstance call.
     */
    private static class ReporterHolder {
        private static EventReporter instance = new EventReporter();

        private static EventReporter getInstance() {
            return instance;
        }
    }
}

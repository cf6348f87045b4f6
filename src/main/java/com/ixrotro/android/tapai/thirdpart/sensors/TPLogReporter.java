package com.ixrotro.android.tapai.thirdpart.sensors;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 信息流曝光日志：攒够一批（或退出时）一起上报
 */
public class TPLogReporter {
    private static final int BATCH_SIZE = 20;
    private static TPLogReporter instance;
    private final Set<String> exposedIds = new LinkedHashSet<>();

    public static synchronized TPLogReporter getInstance() {
        if (instance == null) {
            instance = new TPLogReporter();
        }
        return instance;
    }

    public synchronized void report(MainVedioListItem item) {
        if (item == null || item.getVod_id() == null) {
            return;
        }
        exposedIds.add(item.getVod_id());
        if (exposedIds.size() >= BATCH_SIZE) {
            flush();
        }
    }

    public synchronized void flush() {
        if (exposedIds.isEmpty()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("video_ids", new JSONArray(exposedIds));
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("feedExposureLog", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        exposedIds.clear();
    }
}

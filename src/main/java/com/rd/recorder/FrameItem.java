package com.rd.recorder;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪屏贴纸的一帧：params.json中一项（name、width、height、anchor、mode、ratio）
 */
class FrameItem {
    String name;
    String path;
    int index;
    Bitmap bitmap;
    int width;
    int height;
    /**
     * 贴靠位置：3、4上方左右，5、6下方左右
     */
    int anchor;
    /**
     * 0 按贴靠位置，1 按比例位置，2 铺满
     */
    int mode;
    double[] ratio = new double[2];

    FrameItem(JSONObject json) {
        name = json.optString("name");
        width = json.optInt("width");
        height = json.optInt("height");
        anchor = json.optInt("anchor");
        mode = json.optInt("mode");
        JSONArray r = json.optJSONArray("ratio");
        if (r != null && r.length() >= 2) {
            ratio[0] = r.optDouble(0);
            ratio[1] = r.optDouble(1);
        }
    }

    void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}

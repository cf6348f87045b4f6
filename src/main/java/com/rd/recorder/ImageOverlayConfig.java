/*
 * Holds one image overlay parsed from JSON. width, height and id are required, and type defaults
 * to 1: type 2 reads a point id from "pPoint", type 1 reads the first two numbers of "position",
 * and any other type sets neither. A missing key or a short array throws JSONException, which is
 * rethrown as IllegalArgumentException. The logo bitmap is not set here; recycleLogo frees it and
 * sets it to null, so a second call does nothing.
 */
package com.rd.recorder;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageOverlayConfig {
    void recycleLogo() {
        if (logo != null) {
            if (!logo.isRecycled()) {
                logo.recycle();
            }
            logo = null;
        }
    }

    String id;
    /***
     * type:1 为自定义坐标
     * 2：为点坐标
     */
    int type;
    Bitmap logo;
    int width;
    int pointId;
    int height;
    double[] position;
    int extraInt;
    String extraString;

    ImageOverlayConfig(JSONObject jo) {

        try {
            width = jo.getInt("width");
            height = jo.getInt("height");
            id = jo.getString("id");
            type = jo.optInt("type", 1);
            if (type == 2) {
                pointId = jo.getInt("pPoint");

            } else if (type == 1) {

                position = new double[2];
                final JSONArray arrayPos = jo.getJSONArray("position");
                position[0] = arrayPos.getDouble(0);
                position[1] = arrayPos.getDouble(1);
            }

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

    }
}

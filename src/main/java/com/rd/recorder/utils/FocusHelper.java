package com.rd.recorder.utils;

import android.graphics.Rect;
import android.hardware.Camera;

import com.rd.recorder.api.AutoFocusCallback;

import java.util.Collections;

/**
 * 触摸对焦：把视图坐标换算为摄像头对焦区域（-1000~1000）
 */
public class FocusHelper {

    public static void focus(Camera camera, float x, float y, int viewWidth, int viewHeight, int previewWidth,
                             int previewHeight, final AutoFocusCallback callback) {
        int cx = (int) (x / viewWidth * 2000 - 1000);
        int cy = (int) (y / viewHeight * 2000 - 1000);
        int half = 100;
        Rect area = new Rect(Math.max(-1000, cx - half), Math.max(-1000, cy - half), Math.min(1000, cx + half),
                Math.min(1000, cy + half));
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        camera.setParameters(params);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera c) {
                if (callback != null) {
                    callback.onAutoFocus(success);
                }
            }
        });
    }
}

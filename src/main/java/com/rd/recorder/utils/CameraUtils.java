package com.rd.recorder.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * 摄像头参数工具
 */
public class CameraUtils {

    /**
     * 把size改为支持列表中面积最接近的尺寸
     */
    public static void matchSize(Camera.Size size, List<Camera.Size> supported) {
        if (supported == null || supported.isEmpty()) {
            return;
        }
        Camera.Size best = supported.get(0);
        long target = (long) size.width * size.height;
        for (Camera.Size s : supported) {
            if (Math.abs((long) s.width * s.height - target) < Math.abs((long) best.width * best.height - target)) {
                best = s;
            }
        }
        size.width = best.width;
        size.height = best.height;
    }

    public static boolean containsValue(String value, List<String> values) {
        return values != null && values.contains(value);
    }

    public static void applyExposure(Camera camera, int value) {
        Camera.Parameters params = camera.getParameters();
        params.setExposureCompensation(Math.max(params.getMinExposureCompensation(),
                Math.min(params.getMaxExposureCompensation(), value)));
        camera.setParameters(params);
    }

    /**
     * 选择包含fps（千分之一帧）的最大帧率区间
     */
    public static void setFpsRange(Camera.Parameters params, int fps) {
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return;
        }
        for (int[] range : ranges) {
            if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= fps && fps <= range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                params.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                return;
            }
        }
    }

    public static int getDeviceRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * @return 预览画面需要旋转的角度
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDeviceRotation(context);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 把传感器方向平滑到0/90/180/270，偏离上次方向不足45度时保持
     */
    public static int smooth(int orientation, int last) {
        int dist = Math.abs(orientation - last);
        dist = Math.min(dist, 360 - dist);
        if (last >= 0 && dist < 45 + 5) {
            return last;
        }
        return ((orientation + 45) / 90 * 90) % 360;
    }
}

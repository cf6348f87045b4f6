package com.rd.lib.utils;

import android.graphics.ImageFormat;

/**
 * 设备编解码能力
 */
public class DeviceSupportUtils {

    public static boolean checkSupportAllKeyFrame() {
        return false;
    }

    public static int getImageReaderFormat() {
        return ImageFormat.YUV_420_888;
    }
}

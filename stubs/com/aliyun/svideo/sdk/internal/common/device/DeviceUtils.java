/*
 * Stand-in for the Aliyun short-video SDK's device list (not served by any registry): which phone
 * models need glFinish after a frame; the stand-in knows none.
 */
package com.aliyun.svideo.sdk.internal.common.device;

public class DeviceUtils {
    public static boolean needsGlFinish(String model) {
        return false;
    }
}

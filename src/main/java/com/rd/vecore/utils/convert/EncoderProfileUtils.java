/*
 * Chooses the H.264 encoder profile and level for the current device from a small table of device
 * descriptions. Any device not in the table gets profile and level 0.
 */
package com.rd.vecore.utils.convert;

import android.os.Build;
import android.text.TextUtils;

import com.rd.xpk.editor.modal.MediaConfig;

import java.util.ArrayList;

public class EncoderProfileUtils {

    private static ArrayList<DeviceProfile> profiles = new ArrayList<>();

    private static class DeviceProfile {
        public final int profile;
        public final int level;

        public final String manufacturer;
        public final String model;
        public final String product;

        public final int sdkInt;

        public DeviceProfile(int profile, int level, String manufacturer, String model, String product, int sdkInt) {
            this.profile = profile;
            this.level = level;
            this.manufacturer = manufacturer;
            this.model = model;
            this.product = product;
            this.sdkInt = sdkInt;
        }
    }

    static {
        profiles.add(new DeviceProfile(1, 512, "Xiaomi", "MI 9", "cepheus", 28));
    }


    public static void apply(MediaConfig c) {
        // Both values are reset to 0 first, so a MediaConfig reused across devices or calls never
        // keeps a stale profile.
        c.setEncoderProfileLevel(0, 0);

        for (DeviceProfile dp : profiles) {
            // An entry applies only when the SDK level matches exactly and the manufacturer, model
            // and product strings all match, ignoring case. If several entries match, the last one
            // wins.
            if (android.os.Build.VERSION.SDK_INT == dp.sdkInt
                    && TextUtils.equals(dp.manufacturer.toLowerCase(), Build.MANUFACTURER.toLowerCase())
                    && TextUtils.equals(dp.model.toLowerCase(), Build.MODEL.toLowerCase())
                    && TextUtils.equals(dp.product.toLowerCase(), Build.PRODUCT.toLowerCase())) {
                c.setEncoderProfileLevel(dp.profile, dp.level);
            }
        }
    }
}

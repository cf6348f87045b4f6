/*
 * Stand-in for the Pangle (Bytedance) ad SDK's TTAdManager. Stand-in, not the SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

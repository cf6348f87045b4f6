package com.lordara.adsdk.util;

public class a {
    static {
        System.loadLibrary("bad");
    }

    public static native String a(String appKey);
}

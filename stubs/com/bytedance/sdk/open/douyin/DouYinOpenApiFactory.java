/*
 * Stand-in for the Douyin open SDK's DouYinOpenApiFactory (not served by any registry): keeps the
 * configuration given at start.
 */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenApiFactory {
    static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return true;
    }
}

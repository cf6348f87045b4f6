/*
 * Stand-in for the Tencent GDT ad SDK's ADSize: the size an express ad is asked for. Stand-in, not
 * the SDK.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

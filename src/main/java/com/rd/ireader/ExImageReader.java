package com.rd.ireader;

/**
 * 内核图像读取器（本地实现）
 */
public class ExImageReader {

    public static native void native_init();
}

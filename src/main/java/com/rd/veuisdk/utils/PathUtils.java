package com.rd.veuisdk.utils;

import com.rd.veuisdk.SdkEntry;

import java.io.File;

/**
 * SDK工作目录下的文件夹
 */
public class PathUtils {

    /**
     * @return 图片目录，不存在时创建
     */
    public static String getRdImagePath() {
        File dir = new File(SdkEntry.getRootDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

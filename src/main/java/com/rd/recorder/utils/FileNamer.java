package com.rd.recorder.utils;

import android.text.format.DateFormat;

import java.io.File;
import java.util.Date;

/**
 * 录制/截图文件命名
 */
public class FileNamer {
    private static String saveDir;

    public static void setSaveDir(String dir) {
        saveDir = dir;
    }

    /**
     * @return 按当前时刻生成的文件名，如 20240101_120000123.jpg
     */
    public static String createFileName(String ext) {
        return DateFormat.format("yyyyMMdd_kkmmss", new Date()) + String.format("%03d", System.currentTimeMillis() % 1000)
                + "." + ext;
    }

    public static String newFilePath(String ext) {
        File dir = new File(saveDir != null ? saveDir : System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        return new File(dir, createFileName(ext)).getAbsolutePath();
    }
}

package com.ixrotro.android.tapai.modules.download.utils;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * FileDownloader 任务的状态与进度
 */
public class DownloadUtils {

    public static int getStatus(String url, String path) {
        return FileDownloader.getImpl().getStatus(url, path);
    }

    public static boolean isDownloading(String url, String path) {
        return FileDownloadStatus.isIng(getStatus(url, path));
    }

    /** 目标文件只在下载完成后才出现(下载中写的是临时文件) */
    public static boolean isDownloaded(String url, String path) {
        return new File(path).exists() && !isDownloading(url, path);
    }

    public static long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public static long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    /** 下载百分比 0~100 */
    public static int getProgress(String url, String path) {
        int id = FileDownloadUtils.generateId(url, path);
        long total = getTotal(id);
        return total > 0 ? (int) (getSoFar(id) * 100 / total) : 0;
    }
}

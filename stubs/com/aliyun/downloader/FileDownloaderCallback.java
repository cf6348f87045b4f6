/*
 * Stand-in for the Aliyun short-video SDK's download callback (not served by any registry).
 */
package com.aliyun.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class FileDownloaderCallback {
    public void onStart(int downloadId, long soFarBytes, long totalBytes, int preProgress) {
    }

    public void onProgress(int downloadId, long soFarBytes, long totalBytes, long speed, int progress) {
    }

    public void onFinish(int downloadId, String path) {
    }

    public void onError(BaseDownloadTask task, Throwable e) {
    }
}

/*
 * Supplies empty defaults for each download event, so a subclass overrides only the events it
 * needs; every event carries the BaseDLParams with the url and path.
 */
package com.ixrotro.android.tapai.modules.download;

public class DownloadCallback {

    public void onStart(BaseDLParams dlParams, String url, String path) {

    }

    public void onDownloading(BaseDLParams dlParams, String url, String path, long progress) {

    }

    public void onProgressPercent(BaseDLParams dlParams, String url, String path, long total, float percent) {

    }

    public void onProgress(BaseDLParams dlParams, String url, String path, long soFarBytes, long totalBytes, float percent) {

    }

    public void onSuccess(BaseDLParams dlParams, String url, String path, String filePath) {

    }

    public void onFail(BaseDLParams dlParams, String url, String path, String msg) {

    }

    public void onStop(BaseDLParams dlParams, String url, String path, long total, float percent) {

    }

    public void onCancel(BaseDLParams dlParams, String url, String path) {

    }
}

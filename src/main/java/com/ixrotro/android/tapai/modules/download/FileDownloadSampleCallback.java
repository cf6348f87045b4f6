/*
 * Gives empty bodies for every FileDownloadListener event, so a subclass overrides only what it
 * needs; GloableDownloadListener forwards each library event to these methods.
 */
package com.ixrotro.android.tapai.modules.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class FileDownloadSampleCallback extends FileDownloadListener {

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * connected stays protected, yet GloableDownloadListener can call it because both classes
     * share this package.
     */
    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void blockComplete(BaseDownloadTask task) {
    }

    @Override
    public void completed(BaseDownloadTask task) {
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}

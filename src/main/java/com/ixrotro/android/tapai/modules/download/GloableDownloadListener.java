/*
 * Fans each FileDownloader event out to a list of FileDownloadSampleCallback objects. Every event
 * method walks the list the same way: it reads each weak reference, skips any that is cleared and
 * calls the matching method with the same arguments. The list is copy-on-write, so each loop runs
 * over a snapshot, and a change to the list during dispatch cannot break the iteration.
 */
package com.ixrotro.android.tapai.modules.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards every download event to the registered callbacks that are still alive.
 */
class GloableDownloadListener extends FileDownloadListener
{

    /**
     * Weak references keep this list from holding callbacks reachable; a cleared reference stays
     * in the list and is skipped.
     */
    private CopyOnWriteArrayList<WeakReference<FileDownloadSampleCallback>> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Private, so instances can only be made inside this class.
     */
    private GloableDownloadListener() {
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            // A null here means the callback has been garbage collected.
            if (tmpCallback != null) {
                tmpCallback.pending(task, soFarBytes, totalBytes);
            }
        }
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        // Only this event calls the base implementation before forwarding; the others forward
        // directly.
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.progress(task, soFarBytes, totalBytes);
            }
        }
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.blockComplete(task);
            }
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.completed(task);
            }
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.paused(task, soFarBytes, totalBytes);
            }
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable throwable) {
        // The throwable is passed on unchanged, so every live callback sees the same failure.
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.error(task, throwable);
            }
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        for (WeakReference<FileDownloadSampleCallback> callback : callbacks) {
            FileDownloadSampleCallback tmpCallback = callback.get();
            if (tmpCallback != null) {
                tmpCallback.warn(task);
            }
        }
    }
}

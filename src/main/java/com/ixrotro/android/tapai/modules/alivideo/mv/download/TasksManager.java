/*
 * Queues download tasks and runs them one after another as one combined job. addTask holds each
 * caller callback weakly, keyed by download id, and wraps it so per-task progress is scaled into
 * an overall figure. Nothing starts until startNextTask is called, and each finish starts the next
 * queued task. onFinish reaches the caller only when the queue is empty; errors are passed on but
 * do not start the next task.
 */
package com.ixrotro.android.tapai.modules.alivideo.mv.download;

import android.util.SparseArray;

import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * download任务管理
 */
public class TasksManager {
    /**
     * Tasks not yet started; startNextTask polls from the front, so they run in the order added.
     */
    private LinkedList<BaseDownloadTask> pendingTasks = new LinkedList<>();
    /**
     * Weak references: a callback the caller does not hold elsewhere can be collected, and after
     * that its events are silently dropped.
     */
    private SparseArray<WeakReference<FileDownloaderCallback>> callbacks = new SparseArray<>();
    private int progress = 0;
    /**
     * Progress already earned by finished tasks; onFinish sets it to the last overall value.
     */
    private int baseProgress = 0;
    /**
     * Divisor for per-task progress; it becomes the pending queue's size after each add, so every
     * task should be added before the first startNextTask.
     */
    private int taskCount = 1;//默认任务数为1个

    public void addTask(final int id,
                        final FileDownloaderCallback callback) {
        callbacks.put(id, new WeakReference<FileDownloaderCallback>(callback));
        BaseDownloadTask task = DownloaderManager.getInstance().createTask(id, new FileDownloaderCallback() {
            @Override
            public void onStart(int downloadId, long soFarBytes, long totalBytes, int preProgress) {
                super.onStart(downloadId, soFarBytes, totalBytes, preProgress);

                WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(downloadId);

                if (callbackRef != null && callbackRef.get() != null) {
                    callbacks.get(downloadId).get().onStart(downloadId, soFarBytes, totalBytes, preProgress);
                }

            }

            @Override
            public void onProgress(int downloadId, long soFarBytes, long totalBytes, long speed, int taskProgress) {
                super.onProgress(downloadId, soFarBytes, totalBytes, speed, taskProgress);

                // Example with two tasks: the first at 60 gives 0 + 60/2 = 30; if it last reported
                // 100, baseProgress becomes 50, and the second at 60 gives 50 + 30 = 80. Integer
                // division drops remainders, so 33/2 = 16.
                progress = baseProgress + taskProgress / taskCount;

                WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(downloadId);

                if (callbackRef != null && callbackRef.get() != null) {
                    callbacks.get(downloadId).get().onProgress(downloadId, soFarBytes, totalBytes, speed, progress);
                }
            }

            @Override
            public void onFinish(final int downloadId, String localPath) {
                // Saved before the next task starts, so that task's progress builds on this one's
                // share.
                baseProgress = progress;
                super.onFinish(downloadId, localPath);
                // Starting the next task here chains the queue. The caller's onFinish is held back
                // while any task remains, then fires only for the id that finished last.
                boolean hasNext = startNextTask();
                if (!hasNext) {
                    WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(downloadId);

                    if (callbackRef != null && callbackRef.get() != null) {
                        callbacks.get(downloadId).get().onFinish(downloadId, localPath);
                    }
                }

            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                super.onError(task, e);
                // The failed task's own id finds its callback; the queue is left untouched, so the
                // remaining tasks are not started from here.
                WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(task.getDownloadId());
                if (callbackRef != null && callbackRef.get() != null) {
                    callbacks.get(task.getDownloadId()).get().onError(task, e);
                }
            }
        });
        // A null task from createTask is not queued.
        if (task != null) pendingTasks.add(task);
        if (pendingTasks.size() > 0) {
            this.taskCount = pendingTasks.size();
        }
    }

    /**
     * 启动下一个任务
     *
     * @return 是否还有待启动的任务
     */
    public boolean startNextTask() {
        if (!pendingTasks.isEmpty()) {
            // poll removes the head, so this manager starts each task at most once.
            BaseDownloadTask task = pendingTasks.poll();
            task.start();
            return true;
        }
        return false;
    }
}

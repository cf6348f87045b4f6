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
    private LinkedList<BaseDownloadTask> pendingTasks = new LinkedList<>();
    private SparseArray<WeakReference<FileDownloaderCallback>> callbacks = new SparseArray<>();
    private int progress = 0;
    private int baseProgress = 0;
    private int taskCount = 1;//默认任务数为1个

    public void addTask(final int id,
                        final FileDownloaderCallback callback) {
        callbacks.put(id, new WeakReference<FileDownloaderCallback>(callback));
        BaseDownloadTask task = DownloaderManager.getInstance().createTask(id, new FileDownloaderCallback() {
            @Override
            public void onStart(int i, long l, long l1, int i1) {
                super.onStart(i, l, l1, i1);

                WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(i);

                if (callbackRef != null && callbackRef.get() != null) {
                    callbacks.get(i).get().onStart(i, l, l1, i1);
                }

            }

            @Override
            public void onProgress(int i, long l, long l1, long l2, int i1) {
                super.onProgress(i, l, l1, l2, i1);

                progress = baseProgress + i1 / taskCount;

                WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(i);

                if (callbackRef != null && callbackRef.get() != null) {
                    callbacks.get(i).get().onProgress(i, l, l1, l2, progress);
                }
            }

            @Override
            public void onFinish(final int i, String localPath) {
                baseProgress = progress;
                super.onFinish(i, localPath);
                boolean hasNext = startNextTask();
                if (!hasNext) {
                    WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(i);

                    if (callbackRef != null && callbackRef.get() != null) {
                        callbacks.get(i).get().onFinish(i, localPath);
                    }
                }

            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                super.onError(task, e);
                WeakReference<FileDownloaderCallback> callbackRef = callbacks.get(task.getDownloadId());
                if (callbackRef != null && callbackRef.get() != null) {
                    callbacks.get(task.getDownloadId()).get().onError(task, e);
                }
            }
        });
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
            BaseDownloadTask task = pendingTasks.poll();
            task.start();
            return true;
        }
        return false;
    }
}

/*
 * Keeps one shared queue of music downloads, capped at maxConcurrent running tasks (one by
 * default). addTask2 checks a request against finished files, running tasks and the waiting queue.
 * It then either starts a task, reusing one left from an earlier failure, or queues the params.
 * When a task ends it calls notifyCallbacks, removeRunningTask and startNext, which feeds the next
 * waiting params back through addTask2. A download counts as finished only when both the audio
 * file and its serialized info file exist under musicDir.
 */
package com.ixrotro.android.tapai.modules.download.music;

import android.support.annotation.NonNull;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.modules.download.DLStatus;
import com.ixrotro.android.tapai.modules.download.DownloadCallback;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SerializeUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 支持多任务下载，下載Music
 */
public class MusicDownloadManager {

    public static final String musicDir = AppConstant.downloadDir + File.separator + "Music"; // 下载的保存路径
    /**
     * Tasks whose download failed. The list is created lazily and set back to null by
     * clearCachedTasks, so every reader checks for null.
     */
    protected CopyOnWriteArrayList<DownloadMusicTask> cachedTasks;
    protected CopyOnWriteArrayList<DownloadMusicTask> runningTasks;
    /**
     * Params waiting for a free slot, taken in FIFO order by startNext.
     */
    protected Queue<MusicDLParams> waitingQueue;
    protected List<DownloadCallback> callbacks;
    protected int maxConcurrent;
    private static final String LOG_TAG = "MusicDownloadManager";

    protected MusicDownloadManager() {
        this.maxConcurrent = 1;
        this.waitingQueue = new ConcurrentLinkedQueue<>();
        this.runningTasks = new CopyOnWriteArrayList<>();
        // Creates the parent directories of a dummy child path, which makes musicDir itself exist
        // before any download writes there.
        FileUtils.makeParentDirs(musicDir + "/xxx");
    }

    public static MusicDownloadManager getInstance() {
        return SingltonHolder.instance;
    }

    /************************************** Tasks' Queue etc Logic ***************************************/

    public void startNext() {
        // Starts at most one waiting download per call. Each task that ends frees one slot and
        // calls this once.
        if (runningTasks.size() < maxConcurrent) {
            MusicDLParams params = null;
            if (waitingQueue.size() > 0) {
                params = waitingQueue.poll();
            }
            if (params != null) {
                // Goes back through addTask2, so a queued entry whose file finished in the
                // meantime is dropped with a toast instead of restarting.
                addTask2(params);
            }
        }
    }

    public void addTask2(MusicDLParams params) {
        if (params == null) {
            return;
        }
        LogUtil.debug(LOG_TAG, "TaPai_Log->: addTask(), downFileInfo: " + params);

        //  process 本地存在，不处理
        if (isDownloaded(params.getMusicId())) {
            ToastUtil.show("文件已存在");
            return;
        }

        //  process running
        if (isRunning(params.getMusicId())) {
            showAlreadyQueuedToast();
            return;
        }
        // process 等待中
        if (isWaiting(params.getMusicId())) {
            showAlreadyQueuedToast();
            return;
        }

        if (runningTasks.size() < maxConcurrent) {
            // A task left from a failed attempt is moved back from the cache rather than
            // recreated, so its earlier progress and writeSize carry over.
            DownloadMusicTask task = findCachedTask(params.getMusicId());
            if (task != null) {
                removeCachedTask(task);
                runningTasks.add(task);
                task.start();
            } else {
                task = createTask(params);
                runningTasks.add(task);
                task.start();
            }
        } else {
            // With no free slot, a music id that already has a failed task in the cache is not
            // queued at all. It restarts only when requested while a slot is free.
            DownloadMusicTask task = findCachedTask(params.getMusicId());
            if (task != null) {
                return;
            }
            waitingQueue.add(params);
        }
    }

    @NonNull
    protected DownloadMusicTask createTask(MusicDLParams params) {
        return new DownloadMusicTask(params);
    }

    public void addCachedTask(DownloadMusicTask task) {
        if (cachedTasks == null) {
            cachedTasks = new CopyOnWriteArrayList<>();
        }
        cachedTasks.add(task);
    }

    public void removeCachedTask(DownloadMusicTask task) {
        if (cachedTasks != null && cachedTasks.contains(task)) {
            cachedTasks.remove(task);
        }
    }

    private void showAlreadyQueuedToast() {
        ToastUtil.show("文件已存在下载队列中");
    }

    public void removeRunningTask(DownloadMusicTask task) {
        runningTasks.remove(task);
    }

    public void addCallback(DownloadCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DownloadCallback callback) {
        if (callbacks != null && callbacks.size() > 0) {
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * Synchronized, so listeners receive reports one call at a time. Each status maps to one
     * listener method, with WAITING going to onStart. A status not listed here calls nothing.
     */
    public synchronized void notifyCallbacks(DLStatus status, MusicDLParams params, String savePath, long writeSize, float progress, String errorMsg) {
        if (this.callbacks != null && this.callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                DownloadCallback callback = callbacks.get(i);
                if (status == DLStatus.WAITING) {
                    callback.onStart(params, params.getFileId(), params.getDownloadUrl());
                } else if (status == DLStatus.DOWNLOADING) {
                    callback.onProgress(params, params.getFileId(), params.getDownloadUrl(), params.getTotalSize(), writeSize, progress);
                } else if (status == DLStatus.SUCCESS) {
                    callback.onSuccess(params, params.getFileId(), params.getDownloadUrl(), savePath);
                } else if (status == DLStatus.FAIL) {
                    callback.onFail(params, params.getFileId(), params.getDownloadUrl(), errorMsg);
                } else if (status == DLStatus.STOP) {
                    callback.onStop(params, params.getFileId(), params.getDownloadUrl(), params.getTotalSize(), progress);
                } else if (status == DLStatus.CANCEL) {
                    callback.onCancel(params, params.getFileId(), params.getDownloadUrl());
                }
            }
        }
    }
    /************************************** Helper Logic ***************************************/

    public static String buildFileName(String musicId) {
        // Names files by the music id's String hash: "abc" hashes to 96354, giving
        // DLFileName96354. A negative hash keeps its minus sign, and a null id throws.
        return "DLFileName" + musicId.hashCode();
    }

    public String getFilePath(String musicId) {
        return musicDir + File.separator + buildFileName(musicId);
    }

    public DownloadMusicTask findCachedTask(String musicId) {
        if (cachedTasks != null && cachedTasks.size() > 0) {
            for (int i = 0; i < cachedTasks.size(); i++) {
                DownloadMusicTask task = cachedTasks.get(i);
                if (task.getParams().getMusicId().equals(musicId)) {
                    return task;
                }
            }
            return null;
        }
        return null;
    }

    public DownloadMusicTask findRunningTask(String musicId) {
        if (runningTasks != null && runningTasks.size() > 0) {
            for (int i = 0; i < runningTasks.size(); i++) {
                DownloadMusicTask task = runningTasks.get(i);
                if (task.getParams().getMusicId().equals(musicId)) {
                    return task;
                }
            }
            return null;
        }
        return null;
    }

    public boolean isRunning(String musicId) {
        return findRunningTask(musicId) != null;
    }

    public boolean isWaiting(String musicId) {
        // Builds a probe params with the id as both fileId and musicId and relies on that type's
        // equals to match queued entries.
        return waitingQueue != null && waitingQueue.contains(new MusicDLParams(musicId, null));
    }

    public boolean isCached(String musicId) {
        return cachedTasks != null && cachedTasks.contains(findCachedTask(musicId));
    }

    public boolean isDownloaded(String musicId) {
        return FileUtils.isFileExists(getFilePath(musicId)) && FileUtils.isFileExists(getInfoFilePath(musicId));
    }

    /**
     * The order sets precedence. A finished file wins over any queue state, and a failed cached
     * task reports FAIL before a running one is checked. Null means the manager has no record of
     * the id.
     */
    public DLStatus getStatus(String musicId) {
        if (isDownloaded(musicId)) {
            return DLStatus.SUCCESS;
        }
        if (isWaiting(musicId)) {
            return DLStatus.WAITING;
        }
        if (isCached(musicId)) {
            return DLStatus.FAIL;
        }
        if (isRunning(musicId)) {
            return DLStatus.DOWNLOADING;
        }
        return null;
    }

    public void saveParams(MusicDLParams params) {
        SerializeUtils.saveObject(params, getInfoFilePath(params.getMusicId()));
    }

    @NonNull
    protected String getInfoFilePath(String musicId) {
        // Sits next to the audio file; for id "abc" this gives DLFileName96354_finishMusicInfo.
        return musicDir + File.separator + buildFileName(musicId) + "_finishMusicInfo";
    }


    public void cancelAll() {
        if (runningTasks != null && runningTasks.size() > 0) {
            // Iterates a snapshot of the copy-on-write list, so each cancel removing itself does
            // not disturb the loop. Tasks started by a cancel's startNext are not in the snapshot
            // and keep running.
            for (DownloadMusicTask task : runningTasks) {
                task.cancel();
            }
        }
    }

    public void clearCachedTasks() {
        if (cachedTasks != null && cachedTasks.size() > 0) {
            // Dropped tasks can no longer be reused, so a later request for that music id starts a
            // fresh task.
            cachedTasks.clear();
            cachedTasks = null;
        }
    }


    public void destroy() {
        cancelAll();
    }

    protected static final class SingltonHolder {
        /**
         * Created when getInstance first touches the holder class. The JVM's class initialization
         * runs this only once.
         */
        private static final MusicDownloadManager instance = new MusicDownloadManager();
    }
}

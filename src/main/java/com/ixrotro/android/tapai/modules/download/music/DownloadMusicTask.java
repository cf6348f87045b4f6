/*
 * Runs one music download and reports its lifecycle back to the shared MusicDownloadManager.
 * start() hands a request to the HTTP provider. Its anonymous handler records progress, status and
 * total size, then tells the manager to notify listeners, drop this task from its running list and
 * start the next queued download. cancel() marks the task CANCEL before aborting the request. Each
 * handler callback checks for STOP or CANCEL first, so a response that arrives late changes
 * nothing.
 */
package com.ixrotro.android.tapai.modules.download.music;

import com.androidnetworking.AndroidNetworking;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.modules.download.DLStatus;

import java.io.File;
import java.util.Map;

public class DownloadMusicTask {

    /**
     * Built from the file id, so two tasks for the same file id are equal. The same id also forms
     * the network tag that cancel() uses.
     */
    protected String taskId;
    protected String savePath;
    protected String saveDir;
    protected float progress;
    protected long writeSize;
    protected MusicDLParams params;
    protected DLStatus dlStatus;

    public DownloadMusicTask(MusicDLParams params) {
        this.params = params;
        this.taskId = "DLTaskId-" + params.getFileId();
        // Same path the request writes to (saveDir plus buildFileName(musicId)), so listeners are
        // told where the file lands.
        this.savePath = getDownloadManager().getFilePath(params.getMusicId());
        this.saveDir = MusicDownloadManager.musicDir;
    }

    public MusicDLParams getParams() {
        return params;
    }

    protected MusicDownloadManager getDownloadManager() {
        return MusicDownloadManager.getInstance();
    }

    public void cancel() {
        // Status is set before the request is aborted so that any success or failure still
        // arriving is ignored by the handler guards.
        dlStatus = DLStatus.CANCEL;
        // Must match the tag set in start(); otherwise the request is not found and keeps running.
        AndroidNetworking.cancel("MusicDL_" + params.getFileId());
        getDownloadManager().notifyCallbacks(dlStatus, params, savePath, writeSize, progress, null);
        getDownloadManager().removeRunningTask(this);
        getDownloadManager().startNext();
    }

    public void start() {
        // Stops the same request from being issued twice while one is in flight. Any other status,
        // including FAIL, lets a reused cached task start again.
        if (dlStatus == DLStatus.DOWNLOADING) {
            return;
        }
        dlStatus = DLStatus.DOWNLOADING;
        DownloadRequestParams requestParams = new DownloadRequestParams(params.getDownloadUrl(), saveDir + File.separator, MusicDownloadManager.buildFileName(params.getMusicId()), "audio/*");
        requestParams.setTag("MusicDL_" + params.getFileId());
        HttpDataProviderImpl.SINGLETON.download(requestParams, new CommResponseHandler(false) {

            // Starts at 0, so the first progress event always passes the throttle.
            long lastNotifyTime;

            @Override
            public void onSuccess(int statusCode, File file, Map<String, Object> headers) {
                // 注意在cancel和stop的状态下，不进行任何的响应处理
                if (dlStatus != DLStatus.STOP && dlStatus != DLStatus.CANCEL) {
                    dlStatus = DLStatus.SUCCESS;
                    super.onSuccess(statusCode, file, headers);
                    getDownloadManager().notifyCallbacks(dlStatus, params, savePath, writeSize, progress, null);
                    getDownloadManager().removeRunningTask(DownloadMusicTask.this);
                    getDownloadManager().startNext();
                    // Runs last. isDownloaded needs both the audio file and this info file, so
                    // until it returns the music is not reported as downloaded.
                    getDownloadManager().saveParams(params);
                }
            }

            @Override
            public void onFailure(String errorMsg, int statusCode) {
                if (dlStatus != DLStatus.STOP && dlStatus != DLStatus.CANCEL) {
                    dlStatus = DLStatus.FAIL;
                    getDownloadManager().notifyCallbacks(dlStatus, params, savePath, writeSize, progress, errorMsg);
                    getDownloadManager().removeRunningTask(DownloadMusicTask.this);
                    // The failed task is kept in the manager's cache, so a later addTask2 for the
                    // same music id reuses it and getStatus reports FAIL for it.
                    getDownloadManager().addCachedTask(DownloadMusicTask.this);
                    getDownloadManager().startNext();
                }
            }

            @Override
            public void onProgress(long writeSize, long totalSize, float progress) {
                if (dlStatus != DLStatus.STOP && dlStatus != DLStatus.CANCEL) {
                    dlStatus = DLStatus.DOWNLOADING;
                    // Throttles listener updates to one per 100 ms. Events at 0, 50 and 120 ms
                    // notify at 0 and 120 only. The skipped event still sets the status to
                    // DOWNLOADING but leaves progress and writeSize unchanged.
                    if (System.currentTimeMillis() - lastNotifyTime < 100) {
                        return;
                    }
                    super.onProgress(writeSize, totalSize, progress);
                    params.setTotalSize(totalSize);
                    DownloadMusicTask.this.progress = progress;
                    DownloadMusicTask.this.writeSize = writeSize;
                    // 通知界面
                    getDownloadManager().notifyCallbacks(dlStatus, params, savePath, writeSize, progress, null);
                    lastNotifyTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadMusicTask task = (DownloadMusicTask) o;

        return taskId.equals(task.taskId);

    }

    @Override
    public int hashCode() {
        return taskId != null ? taskId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DownloadMusicTask{" +
                "taskId='" + taskId + '\'' +
                ", savePath='" + savePath + '\'' +
                ", progress=" + progress +
                ", writeSize=" + writeSize +
                ", fileInfos=" + params +
                ", dlStatus=" + dlStatus +
                '}';
    }
}

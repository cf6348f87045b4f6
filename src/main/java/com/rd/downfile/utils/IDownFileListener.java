package com.rd.downfile.utils;

/**
 * 下载回调：进度、完成（本地路径）与取消，均在主线程
 */
public interface IDownFileListener {

    void onProgress(long mid, int progress);

    void Finished(long mid, String localPath);

    void Canceled(long mid);
}

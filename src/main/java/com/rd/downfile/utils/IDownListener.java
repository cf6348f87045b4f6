package com.rd.downfile.utils;

/**
 * 下载回调，另报无网络时的失败
 */
public interface IDownListener extends IDownFileListener {

    void onFailed(long mid, int errCode);
}

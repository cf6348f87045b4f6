package com.ixrotro.android.tapai.modules.download;

import java.io.Serializable;

/**
 * 下载参数：文件id、下载地址、文件大小
 */
public abstract class BaseDLParams implements Serializable {
    protected String fileId;
    protected String downloadUrl;
    protected long totalSize;

    public BaseDLParams(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}

package com.ixrotro.android.tapai.modules.fileupload.wrapper;

/**
 * 一次上传的参数
 */
public class CommUpParams {
    public String filePath;
    public String signType;
    public String coverPath;

    public CommUpParams(String filePath, String signType, String coverPath) {
        this.filePath = filePath;
        this.signType = signType;
        this.coverPath = coverPath;
    }
}

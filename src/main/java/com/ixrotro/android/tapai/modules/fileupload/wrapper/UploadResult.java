package com.ixrotro.android.tapai.modules.fileupload.wrapper;

/**
 * 上传结果：data 为上传服务返回的结果对象
 */
public class UploadResult {
    public Object data;

    public UploadResult(Object data) {
        this.data = data;
    }
}

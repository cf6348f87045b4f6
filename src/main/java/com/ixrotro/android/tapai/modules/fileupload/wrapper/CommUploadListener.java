package com.ixrotro.android.tapai.modules.fileupload.wrapper;

/**
 * 上传回调，uid 为本次上传的文件路径
 */
public interface CommUploadListener {

    void onProgress(String uid, float progress, CommUpParams params);

    void onSuccess(String uid, CommUpParams params, UploadResult result);

    void onFailure(String uid, CommUpParams params, UploadResult result);
}

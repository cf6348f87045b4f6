package com.ixrotro.android.tapai.presenter.faceplusresshare.submitTask;

import java.util.List;

/**
 * 提交素材图片的进度回调
 */
public interface SubmitState {
    void onStart();

    void onProgress(int progress);

    void onError(String errMsg);

    /** 图片都已上传，paths 为上传后的地址 */
    void onReadyToUpload(List<String> paths);
}

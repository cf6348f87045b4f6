package com.ixrotro.android.tapai.presenter.face;

import com.ixrotro.android.tapai.presenter.base.BaseView;

/**
 * 变脸结果回调的界面：FacePool 上传人脸照后、生成失败时通知它
 */
public interface BaseFaceView extends BaseView {

    /** 人脸照上传完成，等待生成结果 */
    void onLoadingChanged(boolean loading);

    void onFaceError(String code, String message, boolean alert);
}

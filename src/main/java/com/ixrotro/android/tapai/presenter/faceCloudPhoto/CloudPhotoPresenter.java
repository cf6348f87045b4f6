package com.ixrotro.android.tapai.presenter.faceCloudPhoto;

import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;

/**
 * 电子相册照片
 */
public class CloudPhotoPresenter {
    private CloudPhotoPresenter() {
    }

    /** 金豆包月有效期内分享不再奖励金豆 */
    public static boolean isRewardDisabled() {
        return FaceShareHelper.isGoldValid();
    }
}

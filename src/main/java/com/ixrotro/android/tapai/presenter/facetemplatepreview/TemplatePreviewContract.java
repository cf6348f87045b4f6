package com.ixrotro.android.tapai.presenter.facetemplatepreview;

import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.UtmBean;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.BaseFaceView;

import java.util.List;

public class TemplatePreviewContract {
    public interface View extends BaseFaceView {
        void onCardInfoLoaded(AlbumCardInfoResp data);

        /** @param payed 模板解锁后的剩余秒数；@param cardType 1：首次解锁 */
        void onUnlockSuccess(long payed, int cardType);

        /** 人脸照换进模板素材后的一张图 */
        void onFaceMade(String localPath, Face face);

        void adjustVideoHeight(int videoWidth, int videoHeight);

        void setCoverVisible(boolean visible);

        void setVideoVisible(boolean visible);

        /** 播放进度（百分比） */
        void setSeekProgress(int progress);

        int getProgress();

        void setSeekSecondaryProgress(int secondaryProgress);

        void initSeekBarListener();

        void onDataLoaded();

        void onProgressUpdate(int minute);

        void onUploadFailed(String message);

        boolean isGoldEnabled();

        void onResumePlayback();

        boolean isPlayerActive();

        void onMergeFaceSuccess(Face face, String makeJsonPath, String localImPath, String remoteJsonUrl, String remoteImgUrl);

        void onImageUploaded(String imageKey);

        void updateBeanNum(String gold);

        void onTimeUpdated(int currentTime);

        void onPlayStateChanged(boolean autoPlay);

        void onGoldLoaded(GoldBean goldBean, int faceCount);

        void onGoldFetchFailed();

        void onRefresh();

        void onTaskDone(TaskDoneResp task);

        void onMessage(String message);

        void onStylesLoaded(List<FaceStyle> data);

        void onShareResult(boolean success, String message);

        void onUtmLoaded(UtmBean utmBean);

        void onShowToast(String message);

        void onRecoveryDone();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

package com.ixrotro.android.tapai.presenter.face;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.UtmBean;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;

import java.util.List;

public class FaceContract {
    public interface View extends BaseFaceView {
        /** 新生成的变脸照 */
        void onFaceImageLoaded(String imagePath);

        /** 展示已有的变脸照（历史或恢复） */
        void showFaceImage(String imagePath);

        void showLottieLoading(String tip);

        boolean isLoading();

        void hideLastFaceButton();

        void showStateView();

        void hideStateView();

        void onLoginSuccess();

        void onAllStylesLoaded(List<FaceStyle> faceStyles);

        void onPackStylesLoaded(List<FaceStyle> payFaceStyles);

        void onCollectResult(int result);

        void onGoldUpdated(String gold);

        void updateBeanNum(String gold);

        void showZeroGold();

        void onSignInSuccess(GoldBean bean, int code);

        void onGetRuleSuccess();

        void onUtmLoaded(UtmBean utmBean);

        void onTaskDone(TaskDoneResp taskDoneResp);

        void onReportResult(boolean success, String action);

        void onNewTemplateCount(int num);

        void onMultFaceMerged(Face oldFace, String newImgPath, String newImgName, String imgUrl, String oldImgName);
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

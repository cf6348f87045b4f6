package com.ixrotro.android.tapai.presenter.faceMovieMaker;

import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;
import com.rd.vecore.VirtualVideoView;
import com.rd.vecore.models.Scene;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.util.List;

public class FaceMovieMakerContract {
    public interface View extends BaseView {
        List<String> getMaterialPaths();

        AlbumTemplateBean getTemplate();

        AETemplateInfo getAETemplate();

        VirtualVideoView getVideoView();

        int getMakeType();

        String getBrowseType();

        String getPhotoSource();

        String getShareChannel();

        boolean isSelectPicRequested();

        boolean isPaused();

        short getPlayerState();

        void onTemplatesLoaded(List<AlbumTemplateBean> templates, boolean append);

        void refreshPreview(boolean onlyMusic, List<Scene> scenes);

        void startPlayback();

        void pausePlayback();

        void resetProgress();

        /** 服务端渲染好的相册视频地址 */
        void onVideoUrlReady(String url);

        int getProgress();

        void setSeekProgress(int progress);

        void setSeekSecondaryProgress(int progress);

        void adjustVideoHeight(int videoWidth, int videoHeight);

        void onProcessingDone(boolean processing);

        void setVideoVisible(boolean visible);

        void onPlayStateChanged(boolean playing);

        void shareToDouyin(String path);

        /** 导出进度 */
        void updateProgress(int current, int max);

        void showProgress(String message);

        void dismissProgress();

        void showUploading(String message);

        void showMakeFailed();

        void showMakeProgress(boolean forDownload);

        void onAdUnlocked();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

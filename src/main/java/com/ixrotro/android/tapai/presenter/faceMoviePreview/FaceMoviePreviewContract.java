package com.ixrotro.android.tapai.presenter.faceMoviePreview;

import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;

public class FaceMoviePreviewContract {
    public interface View extends BaseView {
        void initSeekBar();

        /** 缓冲进度（百分比） */
        void onProgressUpdate(int percent);

        /** @param playing true 时播放中，隐藏播放按钮 */
        void setPlayButtonVisible(boolean playing);

        int getProgress();

        void setSeekProgress(int percent);

        void adjustVideoHeight(int videoWidth, int videoHeight);

        void fadeCover(boolean visible);

        void setVideoViewVisible(boolean visible);

        boolean isPaused();

        void showShareDialog(ShareContent shareContent, ShareDialogInfo dialogInfo, ShareDialog.SimpleOnShareListener listener);
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

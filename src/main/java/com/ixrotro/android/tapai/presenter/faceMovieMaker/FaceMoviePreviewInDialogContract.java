package com.ixrotro.android.tapai.presenter.faceMovieMaker;

public class FaceMoviePreviewInDialogContract {
    public interface View {
        /** @param playing true 时播放中，隐藏播放按钮 */
        void setPlayButtonVisible(boolean playing);

        void onPlayStarted();

        void onPlayCompleted();

        /** 播放进度（百分比） */
        void setProgress(int progress);

        void onBufferChanged(int percent);

        void adjustVideoSize(int videoWidth, int videoHeight);

        void setCoverVisible(boolean visible);

        void setVideoVisible(boolean visible);

        /** 为 true 时准备好后不自动播放 */
        boolean isPaused();
    }
}

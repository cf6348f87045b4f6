package com.ixrotro.android.tapai.presenter.faceMovieMakerPictureEdit;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.BaseFaceView;

import java.util.List;

public class FaceMovieMakerPicEditContract {
    public interface View extends BaseFaceView {
        void refreshPhotoList(List<PhotoInfo> list);

        /** 智能换图选中的人脸照 */
        void onImagePicked(List<String> paths);

        /** 换好脸的一张图 */
        void onFaceAdded(String path, Face face);

        void onMessage(String message);
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

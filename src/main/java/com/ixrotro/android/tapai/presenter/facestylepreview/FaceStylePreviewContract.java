package com.ixrotro.android.tapai.presenter.facestylepreview;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class FaceStylePreviewContract {
    public interface View extends BaseView {
        /** 套系里每张图换上用户的脸之后的结果 */
        void showFaces(List<Face> faces, boolean isLocalPic);

        void showEmpty(boolean isError);

        void onError2(TapaiException ex);

        void showStyles(List<FaceStyle> styles);

        /** 套系照片已提交，可去打印 */
        void onSubmitted();

        String getImagePath();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

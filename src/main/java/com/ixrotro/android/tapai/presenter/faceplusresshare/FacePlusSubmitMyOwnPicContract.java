package com.ixrotro.android.tapai.presenter.faceplusresshare;

import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class FacePlusSubmitMyOwnPicContract {
    public interface Presenter extends BasePresenter<View> {
    }

    public interface View extends BaseView {

        void showPics(List<String> dataList);

        void showPhotoList(List<PhotoInfo> photoInfo);

        void showError(String msg);

        void showProgress(int progress);

        void showUploadComplete();

    }
}

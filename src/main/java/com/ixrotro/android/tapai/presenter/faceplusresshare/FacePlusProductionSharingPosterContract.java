package com.ixrotro.android.tapai.presenter.faceplusresshare;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class FacePlusProductionSharingPosterContract {
    public interface Presenter extends BasePresenter<View> {
    }

    public interface View extends BaseView {

        void showPosters(List<String> posters);

        void showLoadFailed();

        void showEmpty();

    }
}

package com.ixrotro.android.tapai.presenter.faceplusresshare;

import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class FacePlusMySharedMaterialContract {
    public interface Presenter extends BasePresenter<View> {
    }

    public interface View extends BaseView {

        void showMaterials(List<FacePlusResSharebean> dataList);

        void showLoadStatus(boolean isSuccess);

        void showEmpty();

    }
}

package com.ixrotro.android.tapai.presenter.faceplusresshare;

import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusSetBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class FacePlusResShareContract {
    public interface Presenter extends BasePresenter<View> {
    }

    public interface View extends BaseView {

        void showSet(FacePlusSetBean dataBeen, boolean isLoadMore);

        void showMaterials(List<FacePlusResSharebean> dataList);

        void showCredits(String userCredits);

        void showCount(String currentCount);

        void showFetchError(boolean isLoadMore);

        void showEmptyState(boolean isLoadMore);

        void showEmpty();
    }
}

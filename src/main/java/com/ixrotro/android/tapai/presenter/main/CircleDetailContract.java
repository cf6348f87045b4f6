package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

/**
 * 圈子详情
 */
public class CircleDetailContract {

    public interface View extends BaseView {

        void showCircleDetail(CircleInfo circleInfo);

        void showCircleDetailError(String msg);
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

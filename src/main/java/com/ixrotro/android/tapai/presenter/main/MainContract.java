package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.model.response.MainVedioType;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

/**
 * 首页 view 和 presenter
 */
public class MainContract {

    public interface View extends BaseView {

        void showTabs(List<MainVedioType> types);

        void showEmpty();

        void showNetworkError();
    }

    public interface Presenter extends BasePresenter<View> {

        void loadSquareTypes();

        void checkCreationStatus();

        void requestInitData();
    }
}

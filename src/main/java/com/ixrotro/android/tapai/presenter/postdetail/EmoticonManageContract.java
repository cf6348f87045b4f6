package com.ixrotro.android.tapai.presenter.postdetail;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

/**
 * @desc 表情整理 view 和 presenter
 */

public class EmoticonManageContract {

    public interface View extends BaseView {
        void showError(boolean msg);

        void onDeleteSuccess();
    }

    public interface Presenter extends BasePresenter<EmoticonManageContract.View> {
    }
}

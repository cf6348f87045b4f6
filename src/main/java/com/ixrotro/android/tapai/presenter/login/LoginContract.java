package com.ixrotro.android.tapai.presenter.login;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

public class LoginContract {
    public interface View extends BaseView {
        /**
         * @param code 0 检测中，1 检测结果(msg 为性别 "0" 女 "1" 男)，3 取消
         */
        void showScanResult(int code, String msg);

        void onLoginFail(String msg);

        void finishDelayed();
    }

    public interface Presenter extends BasePresenter<LoginContract.View> {
    }
}

package com.ixrotro.android.tapai.presenter.splash;

import android.content.Context;

import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

/**
 * 开屏页 view 和 presenter
 */
public class SplashContract {

    public interface View extends BaseView {

        void startSplashAnimation();

        /**
         * @param adPosId 开屏广告位id，没有开屏广告时为空
         */
        void onAdDataLoaded(String adPosId);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadAdConfig(Context context);
    }
}

package com.ixrotro.android.tapai.presenter.splash;

import android.content.Context;

import com.ixrotro.android.tapai.data.http.model.response.AdConfigs;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.thirdpart.ad.GDTADHepler;

/**
 * 开屏页：开始开屏动画，并从已加载的广告配置中取开屏广告位
 */
public class SplashPresenter extends RxPresenter<SplashContract.View> implements SplashContract.Presenter {

    /**
     * 退出App时广告弹框的图片
     */
    public static String quitAdImage;

    /**
     * 开屏广告的展示方式（"1"-"4" 是首页、圈子和评论列表的信息流广告）
     */
    private static final String SHOW_MODE_SPLASH = "0";

    @Override
    public void loadAdConfig(Context context) {
        view.startSplashAnimation();
        AdConfigs.AdConfigsBean config = GDTADHepler.findAdConfig(SHOW_MODE_SPLASH, "");
        view.onAdDataLoaded(config == null ? null : config.getAdv_id());
    }
}

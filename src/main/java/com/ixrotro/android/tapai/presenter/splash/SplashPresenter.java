package com.ixrotro.android.tapai.presenter.splash;

import android.content.Context;

import com.ixrotro.android.tapai.data.http.model.response.AdConfigs;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.thirdpart.ad.GDTADHepler;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;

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

    /**
     * 退出App时广告弹框的展示方式
     */
    private static final String SHOW_MODE_QUIT = "5";

    @Override
    public void loadAdConfig(Context context) {
        view.startSplashAnimation();
        AdConfigs.AdConfigsBean config = showable(GDTADHepler.findAdConfig(SHOW_MODE_SPLASH, ""));
        view.onAdDataLoaded(config == null ? null : config.getAdv_id());
    }

    /**
     * 广告位加载后取退出广告：图片、广告id和点击跳转(未开启时清空)，退出弹框读取它们
     */
    public static void loadQuitAd() {
        AdConfigs.AdConfigsBean config = showable(GDTADHepler.findAdConfig(SHOW_MODE_QUIT, ""));
        quitAdImage = config == null ? null : config.getImage();
        SharedPreWrapper.getInstance().putString("SP_KEY_APP_QUIT_AD_ID", config == null ? null : config.getAdv_id());
        SharedPreWrapper.getInstance().putString("SP_KEY_APP_QUIT_AD_PCODE", config == null ? null : config.getLink());
    }

    /**
     * 与其他广告位一样，只展示状态为 "1" 的广告位
     */
    private static AdConfigs.AdConfigsBean showable(AdConfigs.AdConfigsBean config) {
        return config != null && "1".equals(config.getStatus()) ? config : null;
    }
}

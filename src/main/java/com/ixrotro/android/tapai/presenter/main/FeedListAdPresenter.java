package com.ixrotro.android.tapai.presenter.main;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

/**
 * 信息流广告
 */
public class FeedListAdPresenter {

    /**
     * 广告内容的描述，用于日志
     */
    public static String describeAdView(NativeExpressADView adView) {
        AdData data = adView.getBoundData();
        if (data == null) {
            return null;
        }
        return "title: " + data.getTitle() + ", desc: " + data.getDesc();
    }
}

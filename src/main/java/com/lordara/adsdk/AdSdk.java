package com.lordara.adsdk;

import ad.ksadapter.AdLoader;
import ad.ksadapter.KsAdLoader;
import ad.ksadapter.TtAdProvider;
import ad.model.AdPolicy;
import ad.sdk.AdException;
import ad.sdk.AdSdkConfig;
import ad.sdk.EventReporter;
import ad.sdk.PolicyManager;
import ad.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 说明: 广告 SDK 入口。初始化时拉取广告策略并初始化策略中的广告平台，
 * 加载广告时按策略为广告位选出平台和代码位，再交给该平台的加载器。
 */
public class AdSdk {

    public interface InitListener {
        /**
         * 初始化成功
         */
        void onInitSuccess();

        /**
         * 初始化失败
         */
        void onInitFailure();
    }

    public interface BannerAd {
        void destroy();
    }

    public interface NativeExpressAd {
        String getId();

        void render(ViewGroup container);

        void destroy();
    }

    public interface DrawVideoAd {
        void render(ViewGroup container);

        void pauseVideo();

        void resumeVideo();

        void destroy();
    }

    public interface NativeExpressAdListener {
        void onError(String unitKey, int code, String message);

        /**
         * 加载成功
         */
        void onAdLoad(List<NativeExpressAd> ads);

        /**
         * 广告展示
         */
        void onAdShow(String adId);

        /**
         * 广告关闭
         */
        void onAdClose(String adId);

        /**
         * 广告点击
         */
        void onAdClick(String adId);
    }

    public interface RewardVideoAdListener {
        void onError(String unitKey, int code, String message);

        /**
         * 加载成功
         */
        void onAdLoad(String unitKey);

        /**
         * 视频缓存完成
         */
        void onVideoCached(String unitKey);

        /**
         * 广告展示
         */
        void onAdShow(String unitKey);

        /**
         * 获得奖励
         */
        void onReward(String unitKey);

        /**
         * 广告点击
         */
        void onAdClick(String unitKey);

        /**
         * 播放完成
         */
        void onVideoComplete(String unitKey);

        /**
         * 广告关闭
         */
        void onAdClose(String unitKey);
    }

    public interface DrawVideoAdListener extends AdLoader.DrawAdCallback {
    }

    private static final AdSdk instance = new AdSdk();

    private final Map<String, AdLoader> loaders = new HashMap<>();
    /**
     * 已加载到广告策略的策略管理器，初始化成功前为 null
     */
    private PolicyManager policyManager;
    private Context context;
    private AdConfig config;

    private AdSdk() {
        loaders.put("tt", new TtAdProvider());
        loaders.put("ks", new KsAdLoader());
    }

    public static AdSdk getInstance() {
        return instance;
    }

    /**
     * 初始化：拉取广告策略，初始化其中受支持的广告平台，去掉不受支持的平台
     */
    public void init(Context context, final AdConfig config, final InitListener listener) {
        this.context = context.getApplicationContext();
        this.config = config;
        AdSdkConfig.getInstance().init(this.context, config);
        EventReporter.getInstance().setConfig(config);
        PackageInfo pi = AppUtils.getPackageInfo(this.context);
        final PolicyManager manager = new PolicyManager();
        manager.fetchPolicy(this.context, config.getAppId(), pi == null ? "" : pi.versionName,
                new PolicyManager.PolicyCallback() {
                    @Override
                    public void onPolicyLoaded(AdPolicy policy) {
                        if (policy == null || policy.getVendors() == null) {
                            listener.onInitFailure();
                            return;
                        }
                        Iterator<Map.Entry<String, AdPolicy.AppConfig2>> it = policy.getVendors().entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, AdPolicy.AppConfig2> vendor = it.next();
                            AdLoader loader = loaders.get(vendor.getKey());
                            if (loader == null || !loader.isSupported()) {
                                it.remove();
                            } else {
                                loader.init(AdSdk.this.context, vendor.getValue(), false, config.isTestMode());
                            }
                        }
                        policyManager = manager;
                        if (manager.shouldReport()) {
                            EventReporter.getInstance().reportInstall(AdSdk.this.context);
                        }
                        listener.onInitSuccess();
                    }
                });
    }

    /**
     * 设置用户标识，null 为清除
     */
    public void setUserId(String userId) {
        if (config != null) {
            config.setChannel(userId);
        }
    }

    /**
     * 加载并播放激励视频
     *
     * @param showWhenCached 是否等视频缓存完成再播放
     */
    public void loadRewardVideoAd(Activity activity, final String unitKey, boolean showWhenCached, final RewardVideoAdListener listener) {
        AdPolicy.AdSlot slot;
        try {
            slot = selectSlot(unitKey);
        } catch (AdException e) {
            listener.onError(unitKey, e.getCode(), e.getMessage());
            return;
        }
        loaders.get(slot.getVendor()).loadRewardVideoAd(activity, slot, showWhenCached, new boolean[1],
                new AdLoader.RewardVideoCallback() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onError(unitKey, code, message);
                    }

                    @Override
                    public void onAdLoad() {
                        listener.onAdLoad(unitKey);
                    }

                    @Override
                    public void onVideoCached() {
                        listener.onVideoCached(unitKey);
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdShow(unitKey);
                    }

                    @Override
                    public void onReward() {
                        listener.onReward(unitKey);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(unitKey);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete(unitKey);
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose(unitKey);
                    }
                });
    }

    /**
     * 加载信息流模板广告
     */
    public void loadNativeExpressAd(Activity activity, final String unitKey, int width, int count, final NativeExpressAdListener listener) {
        AdPolicy.AdSlot slot;
        try {
            slot = selectSlot(unitKey);
        } catch (AdException e) {
            listener.onError(unitKey, e.getCode(), e.getMessage());
            return;
        }
        loaders.get(slot.getVendor()).loadFeedAd(activity, slot, width, count,
                new AdLoader.NativeExpressCallback() {
                    @Override
                    public void onError(String slotId, int code, String message) {
                        listener.onError(unitKey, code, message);
                    }

                    @Override
                    public void onAdLoad(List<NativeExpressAd> ads) {
                        listener.onAdLoad(ads);
                    }

                    @Override
                    public void onAdShow(String adId) {
                        listener.onAdShow(adId);
                    }

                    @Override
                    public void onAdClick(String adId) {
                        listener.onAdClick(adId);
                    }

                    @Override
                    public void onAdClose(String adId) {
                        listener.onAdClose(adId);
                    }
                });
    }

    /**
     * 加载 Draw 视频广告
     */
    public void loadDrawVideoAd(Activity activity, String unitKey, int count, DrawVideoAdListener listener) {
        AdPolicy.AdSlot slot;
        try {
            slot = selectSlot(unitKey);
        } catch (AdException e) {
            listener.onError(unitKey, e.getCode(), e.getMessage());
            return;
        }
        loaders.get(slot.getVendor()).loadDrawAd(activity, slot, count, listener);
    }

    private AdPolicy.AdSlot selectSlot(String unitKey) throws AdException {
        if (policyManager == null) {
            throw new AdException(-10001, "未初始化");
        }
        AdPolicy.AdSlot slot = policyManager.selectVendor(context, unitKey);
        if (slot == null) {
            throw new AdException(-10002, "没有广告位");
        }
        return slot;
    }
}

/*
 * Stand-in for the Pangle (Bytedance) ad SDK's TTAdNative: answers each load on the main thread,
 * as the SDK does, with plain ads for the slot's code id, or "no ad" when the SDK has no app id or
 * the slot no code id. Stand-in, not the SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean noAd(AdSlot slot) {
        return TTAdSdk.config == null || TextUtils.isEmpty(TTAdSdk.config.appId) || TextUtils.isEmpty(slot.codeId);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(20001, "no ad");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot.width, slot.height));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(20001, "no ad");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(20001, "no ad");
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}

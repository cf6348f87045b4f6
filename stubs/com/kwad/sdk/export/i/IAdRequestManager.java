/*
 * Stand-in for the Kuaishou ad SDK's IAdRequestManager. Stand-in, not the SDK.
 */
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener);

    void loadFeedAd(AdScene scene, FeedAdListener listener);

    void loadDrawAd(AdScene scene, DrawAdListener listener);

    KsContentPage loadContentPage(AdScene scene);
}

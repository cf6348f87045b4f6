/*
 * Stand-in for the Kuaishou ad SDK's entry point. Ad networks are not rebuilt: this one has no ad
 * to give, so every load answers "no ad" on the main thread, and a content page fails to load.
 * Stand-in, not the SDK.
 */
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsContentPage;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public class KsAdSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, SdkConfig config) {
    }

    public static IAdRequestManager getAdManager() {
        return new IAdRequestManager() {
            @Override
            public void loadRewardVideoAd(AdScene scene, final RewardVideoAdListener listener) {
                noAd(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(40003, "no ad");
                    }
                });
            }

            @Override
            public void loadFeedAd(AdScene scene, final FeedAdListener listener) {
                noAd(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(40003, "no ad");
                    }
                });
            }

            @Override
            public void loadDrawAd(AdScene scene, final DrawAdListener listener) {
                noAd(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(40003, "no ad");
                    }
                });
            }

            @Override
            public KsContentPage loadContentPage(AdScene scene) {
                return new KsContentPage() {
                    private final Fragment fragment = new Fragment();

                    @Override
                    public void setAddSubEnable(boolean enable) {
                    }

                    @Override
                    public void addPageLoadListener(final OnPageLoadListener listener) {
                        final KsContentPage page = this;
                        noAd(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadError(page);
                            }
                        });
                    }

                    @Override
                    public Fragment getFragment() {
                        return fragment;
                    }

                    @Override
                    public int getSubCountInPage() {
                        return 0;
                    }

                    @Override
                    public void addSubItem(List<SubShowItem> items) {
                    }
                };
            }
        };
    }

    private static void noAd(Runnable answer) {
        MAIN.post(answer);
    }
}

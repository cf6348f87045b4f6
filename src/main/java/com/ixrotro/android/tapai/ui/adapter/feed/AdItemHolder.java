/*
 * Shows one ad inside a feed row, taking it from one of two ad libraries. bindAd picks the source
 * from the item's ad type: 0 goes through loadGdtAd and NativeExpressAD, and any other value goes
 * through loadBloomAd and AdSdk. Both requests are asynchronous, and the matching listener later
 * puts the returned view into adContainer and stores its hash on feedItem. The holder keeps the
 * last ad from each source in nativeAdView and bloomAd, destroys it when a newer one arrives, and
 * releases both in destroyAds. bindItem records the item and position but never requests an ad.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.presenter.main.FeedListAdPresenter;
import com.ixrotro.android.tapai.thirdpart.ad.GDTADHepler;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdItemHolder extends BaseFeedHolder {

    @BindView(R.id.express_ad_container)
    ViewGroup adContainer;
    @BindView(R.id.express_iv_ad_container)
    ImageView adContainerIv;
    /**
     * Last NativeExpressADView attached to the container, kept so it can be destroyed when
     * replaced or in destroyAds.
     */
    NativeExpressADView nativeAdView;
    AdSdk.NativeExpressAd bloomAd;

    /**
     * Receives the results of the AdSdk request made in loadBloomAd.
     */
    AdSdk.NativeExpressAdListener bloomAdListener = new AdSdk.NativeExpressAdListener() {
        // Returns at once if the bound views are gone. Otherwise only the first list entry is
        // used: the previous AdSdk ad is destroyed and the container emptied before rendering, so
        // the row holds at most one ad, whose id hash is recorded on feedItem.
        @Override
        public void onAdLoad(List<AdSdk.NativeExpressAd> list) {
            LogUtil.debug("BloomNativeExpressAd", "NativeExpressAd onAdLoad");
            if (adContainer == null) return;
            adContainer.setVisibility(View.VISIBLE);

            if (bloomAd != null) {
                bloomAd.destroy();
            }
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            bloomAd = list.get(0);
            bloomAd.render(adContainer);
            feedItem.setAdViewHash(bloomAd.getId().hashCode());
        }

        @Override
        public void onAdShow(String adId) {
            LogUtil.debug("BloomNativeExpressAd", "NativeExpressAd onAdShow");
        }

        // Hides the whole container, which collapses the row.
        @Override
        public void onAdClose(String adId) {
            LogUtil.debug("BloomNativeExpressAd", "NativeExpressAd onAdClose");
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onAdClick(String adId) {
            LogUtil.debug("BloomNativeExpressAd", "NativeExpressAd onAdClick");
        }

        @Override
        public void onError(String unitKey, int code, String message) {
            LogUtil.debug("BloomNativeExpressAd", "NativeExpressAd onError: code=" + code + ", message=" + message);
        }
    };

    /**
     * Receives the results of the NativeExpressAD request made in loadGdtAd; a failed load is
     * reported to SensorsUtil with the tab type and the error code as a string.
     */
    NativeExpressAD.NativeExpressADListener gdtAdListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError error) {
            LogUtil.info("GDT_NativeExpressAD", String.format("GDT Logger -> onNoAD, error code: %d, error msg: %s",
                    error.getErrorCode(), error.getErrorMsg()));
            SensorsUtil.trackExpressAdFail(getTabType(), error.getErrorCode() + "");
        }

        // Keeps only the first returned view and destroys the one it replaces before storing it.
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADLoaded: " + list.size());
            if (adContainer == null) return;
            adContainer.setVisibility(View.VISIBLE);
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
            nativeAdView = list.get(0);
            // The hash of the view object itself is stored here, unlike the AdSdk path, which
            // hashes the ad id.
            feedItem.setAdViewHash(nativeAdView.hashCode());
            // 如果container已经有子View，不需要再remove和add了
            if (adContainer.getChildCount() > 0
                    && adContainer.getChildAt(0) == nativeAdView) {
                return;
            }
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            // A view can have only one parent, and addView throws IllegalStateException if the
            // child is still attached elsewhere, so it is detached first.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            adContainer.addView(nativeAdView);
            // A render failure is only logged, so the row keeps the attached view and stays
            // visible.
            try {
                nativeAdView.render();
            } catch (Exception e) {
                LogUtil.error("AdItemHolder", e);
            }

        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onRenderFail: " + nativeExpressADView.toString());
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onRenderSuccess: " + nativeExpressADView.toString()
                    + ", adInfo: " + FeedListAdPresenter.describeAdView(nativeExpressADView));
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADExposure: " + nativeExpressADView.toString());

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADClicked: " + nativeExpressADView.toString());

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADClosed: " + nativeExpressADView.toString());
            // Closing the ad hides the container, as the AdSdk listener does.
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADLeftApplication: " + nativeExpressADView.toString());

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADOpenOverlay: " + nativeExpressADView.toString());

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            LogUtil.info("GDT_NativeExpressAD", "GDT Logger -> onADCloseOverlay");

        }
    };

    public AdItemHolder(View itemView) {
        super(itemView);
        // The image view from the layout starts hidden, and nothing in this class shows it again.
        adContainerIv.setVisibility(View.GONE);
    }

    /**
     * Only records the item and position; a caller that wants an ad must use bindAd or
     * bindWithPageCode.
     */
    @Override
    public void bindItem(MainVedioListItem item, int position) {
        feedItem = item;
        this.position = position;
    }

    /**
     * Passes null as the native-express page code, so the config lookup receives only the show
     * page code.
     */
    public void bindWithPageCode(MainVedioListItem item, int position, String adPageCode) {
        bindAd(item, position, adPageCode, null);
    }

    public void bindAd(MainVedioListItem item, int position, String adShowPageCode, String nativeExpressPageCode) {
        LogUtil.info("AdItemHolder", "GDT Logger -> bindView, adShowPageCode: " + adShowPageCode);
        feedItem = item;
        this.position = position;
        // Ad type 0 selects NativeExpressAD; every other value selects AdSdk.
        if (item.getAdType() == 0) {
            loadGdtAd(adShowPageCode, nativeExpressPageCode);
        } else {
            loadBloomAd();
        }

    }

    private void loadBloomAd() {
        LogUtil.debug("AdItemHolder", "=====loadBloomAd=====");
        // The request uses the full screen width, and context is cast to Activity, so the holder
        // must sit in a view tree whose context is an Activity.
        int screenWidth = TapaiApplication.getInstance().getScreenWidth();
        AdSdk.getInstance().loadNativeExpressAd((Activity) context, "n1", screenWidth, 1, bloomAdListener);
    }

    private void loadGdtAd(String adShowPageCode, String nativeExpressPageCode) {
        LogUtil.debug("AdItemHolder", "=====loadGdtAd=====");
        // Full width, with the height left for the library to choose.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // The placement id comes from the config that GDTADHepler finds for the two page codes.
        String posId = GDTADHepler.findAdConfig(adShowPageCode, nativeExpressPageCode).getAdv_id();
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize,
                "YOUR_GDT_APP_ID", posId, gdtAdListener);
        // A new NativeExpressAD is built on every bind and asks for one ad, which arrives in
        // gdtAdListener.
        nativeExpressAD.loadAD(1);

    }

    /**
     * Inflated with attachToRoot false, because the parent list attaches the row itself.
     */
    public static AdItemHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_ad, parent, false);
        return new AdItemHolder(view);
    }

    /**
     * Releases whichever ads this holder has received from either source.
     */
    public void destroyAds() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        if (bloomAd != null) {
            bloomAd.destroy();
        }
    }


}

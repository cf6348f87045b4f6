/*
 * Implements AdLoader on top of KsAdSDK. init starts the SDK with the app id and creates a
 * Handler. The unsupported formats (splash, banner and interstitial) use that Handler to report
 * error -50001 asynchronously. Reward video, feed, draw and content page requests parse the slot's
 * unit id as a long to build an AdScene, then give the SDK a listener object that converts its
 * results into AdLoader callbacks.
 */
package ad.ksadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.config.model.AdSlot;
import ad.config.model.AppConfig;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.KsContentPage;
import com.kwad.sdk.protocol.model.AdScene;

/**
 * 说明: 快手广告加载器
 */

public class KsAdLoader implements AdLoader {
  public Handler handler;

  @Override
  public boolean isSupported() {
    return false;
  }

  @Override
  public void init(Context context, AppConfig appConfig, boolean directDownload, boolean test) {
    KsAdSDK.init(context, new SdkConfig.Builder()
        .appId(appConfig.getAppId())
        .showNotification(true)
        .debug(test)
        .build());
    // The Handler is bound to the looper of the thread that calls init, so init must come before
    // the splash, banner and interstitial loaders, which post to it.
    handler = new Handler();
  }

  @Override
  public void loadSplashAd(Activity activity, AdSlot slot, ViewGroup container, int displayTime,
                           SplashCallback callback) {
    //快手没有开屏
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.onError(-50001, "没有广告");
      }
    });
  }

  @Override
  public void loadRewardVideoAd(final Activity activity, AdSlot slot, final boolean autoMute,
                                final boolean[] interruptCaching, final RewardVideoCallback callback) {
    long tmp;
    try {
      // A missing or non-numeric unit id, for example "abc", fails here and is reported
      // synchronously as -50000 before any SDK call.
      tmp = Long.parseLong(slot.getUnitId());
    } catch (Exception e) {
      callback.onError(-50000, "广告位配置错误");
      return;
    }
    AdScene adScene = new AdScene(tmp);
    KsAdSDK.getAdManager().loadRewardVideoAd(adScene,
        new RewardVideoLoadListener(this, callback, interruptCaching, activity));
  }

  @Override
  public void loadBannerAd(Activity activity, AdSlot slot, ViewGroup container, float width, float height,
                           BannerCallback callback) {
    //快手没有banner
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.onError(-50001, "没有广告");
      }
    });
  }

  @Override
  public void loadFeedAd(Activity activity, AdSlot slot, float width, int adNum,
                         NativeExpressCallback callback) {
    long tmp;
    try {
      tmp = Long.parseLong(slot.getUnitId());
    } catch (Exception e) {
      callback.onError(null, -50000, "广告位配置错误");
      return;
    }
    AdScene adScene = new AdScene(tmp);
    // adNum is set on the scene so that the SDK can return several ads in one onFeedAdLoad call.
    adScene.adNum = adNum;
    KsAdSDK.getAdManager().loadFeedAd(adScene,
        new FeedLoadListener(this, callback, activity));
  }

  @Override
  public void loadInterstitialAd(Activity activity, AdSlot slot, float width, InterstitialCallback callback) {
    //快手没有插屏
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.onError(-50001, "没有广告");
      }
    });
  }

  @Override
  public void loadDrawAd(final Activity activity, AdSlot slot, int adNum, DrawAdCallback callback) {
    long tmp;
    try {
      tmp = Long.parseLong(slot.getUnitId());
    } catch (Exception e) {
      callback.onError(null, -50000, "广告位配置错误");
      return;
    }
    AdScene adScene = new AdScene(tmp);
    adScene.adNum = adNum;
    KsAdSDK.getAdManager().loadDrawAd(adScene, new DrawLoadListener(this, callback, activity));
  }

  @Override
  public Fragment loadContentPage(final Activity activity, AdSlot slot, final ContentPageListener listener) {
    long tmp;
    try {
      tmp = Long.parseLong(slot.getUnitId());
    } catch (Exception e) {
      // Here a bad unit id yields null and the listener is never called, so callers must handle a
      // null Fragment.
      return null;
    }
    AdScene adScene = new AdScene(tmp);
    KsContentPage contentPage = KsAdSDK.getAdManager().loadContentPage(adScene);
    // Sub items are enabled only when the slot has a non-empty getDv value;
    // ContentPageLoadListener checks the same flag before it requests draw ads.
    final boolean subEnable = !TextUtils.isEmpty(slot.getDv());
    contentPage.setAddSubEnable(subEnable);
    contentPage.addPageLoadListener(new ContentPageLoadListener(this, subEnable, contentPage, activity, slot, listener));
    return contentPage.getFragment();
  }
}

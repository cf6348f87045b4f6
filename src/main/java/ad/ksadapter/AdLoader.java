/*
 * Declares the contract an ad network adapter fulfils: init sets the network up from an AppConfig,
 * then each load method requests one ad format for an AdSlot and reports the outcome through the
 * matching nested callback interface. Callbacks carry an error code and message instead of
 * throwing. Feed and draw callbacks name individual ads by a string id, so show, click and close
 * events can be tied back to the objects passed to onAdLoad. loadContentPage differs: it returns a
 * Fragment directly, and its listener only reports how the page loaded.
 */
package ad.ksadapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import ad.config.model.AdSlot;
import ad.config.model.AppConfig;

import com.lordara.adsdk.AdSdk;

import java.util.List;

/**
 * 说明: 广告加载接口
 */

public interface AdLoader {
  boolean isSupported();

  /**
   * Must run before any load method, because an implementation may create state here that the load
   * methods rely on.
   */
  void init(Context context, AppConfig appConfig, boolean directDownload, boolean test);

  interface ContentPageListener {
    /**
     * 内容加载完成
     */
    void onLoadFinish();

    /**
     * 内容加载失败
     */
    void onLoadError();
  }

  interface RewardVideoCallback {
    /**
     * 加载广告错误回调
     */
    void onError(int code, String message);

    /**
     * 缓存广告回调
     */
    void onVideoCached();

    /**
     * 加载广告成功回调
     */
    void onAdLoad();

    /**
     * 广告打开回调
     */
    void onAdShow();

    /**
     * 广告关闭回调
     */
    void onAdClose();

    /**
     * 广告点击回调
     */
    void onAdClick();

    /**
     * 获取奖励回调
     */
    void onReward();

    /**
     * 播放完成回调
     */
    void onVideoComplete();
  }

  interface InterstitialCallback {
    /**
     * 加载广告错误回调
     */
    void onError(int code, String message);

    void onAdLoad();

    void onAdShow();

    void onAdClick();

    void onAdClose();
  }

  interface SplashCallback {

    /**
     * 加载广告错误回调
     */
    void onError(int code, String message);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
  }

  interface BannerCallback {
    /**
     * 加载广告错误回调
     */
    void onError(int code, String message);

    void onAdLoad(AdSdk.BannerAd ads);

    void onAdShow();

    void onAdClick();

    void onAdClose();
  }

  interface NativeExpressCallback {
    /**
     * 加载广告错误回调
     */
    void onError(String slotId, int code, String message);

    /**
     * The ids returned by these ads' getId are the same ids later passed to onAdShow, onAdClick
     * and onAdClose.
     */
    void onAdLoad(List<AdSdk.NativeExpressAd> ads);

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdClose(String adId);
  }

  interface DrawAdCallback {
    /**
     * 加载广告错误回调
     */
    void onError(String slotId, int code, String message);

    void onAdLoad(List<AdSdk.DrawVideoAd> ads);

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onVideoStart(String adId);

    void onVideoPause(String adId);

    void onVideoResume(String adId);

    void onVideoComplete(String adId);
  }

  /**
   * The result may be null when the slot cannot be used, so callers must check it before attaching
   * the Fragment.
   */
  Fragment loadContentPage(Activity activity, AdSlot slot, ContentPageListener listener);

  void loadFeedAd(Activity activity, AdSlot slot, float width, int adNum,
                  NativeExpressCallback callback);

  void loadDrawAd(Activity activity, AdSlot slot, int adNum, DrawAdCallback callback);

  /**
   * interruptCaching is a one-element array that is read only when the load completes, so the
   * caller can cancel after this call returns by setting its first element to true.
   */
  void loadRewardVideoAd(Activity activity, AdSlot slot,
                         boolean autoMute, boolean[] interruptCaching,
                         RewardVideoCallback callback);

  void loadInterstitialAd(Activity activity, AdSlot slot, float width, InterstitialCallback callback);

  void loadBannerAd(Activity activity, AdSlot slot, ViewGroup container, float width, float height,
                    BannerCallback callback);

  void loadSplashAd(Activity activity, AdSlot slot, ViewGroup container, int displayTime,
                    SplashCallback callback);
}

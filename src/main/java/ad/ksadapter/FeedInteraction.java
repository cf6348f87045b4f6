/*
 * Relays SDK interaction events for one feed ad to the NativeExpressCallback of its
 * FeedLoadListener, tagged with the ad's generated id; a dislike click is reported as onAdClose.
 */
package ad.ksadapter;

import com.kwad.sdk.export.i.KsFeedAd;

/**
 * 说明: 信息流交互
 */
public class FeedInteraction implements KsFeedAd.AdInteractionListener {
  public final FeedLoadListener outer;
  public final String adId;

  public FeedInteraction(FeedLoadListener outer, String adId) {
    this.outer = outer;
    this.adId = adId;
  }

  @Override
  public void onAdClicked() {
    this.outer.callback.onAdClick(adId);
  }

  @Override
  public void onAdShow() {
    this.outer.callback.onAdShow(adId);
  }

  @Override
  public void onDislikeClicked() {
    this.outer.callback.onAdClose(adId);
  }
}

/*
 * Forwards the SDK's click and show events for one draw ad to the DrawAdCallback held by its
 * DrawLoadListener, tagged with the id assigned when the ad was loaded.
 */
package ad.ksadapter;

import com.kwad.sdk.export.i.KsDrawAd;

public class DrawInteraction implements KsDrawAd.AdInteractionListener {
  public final DrawLoadListener outer;
  public final String adId;

  public DrawInteraction(DrawLoadListener outer, String adId) {
    this.outer = outer;
    this.adId = adId;
  }

  @Override
  public void onAdClicked() {
    outer.callback.onAdClick(adId);
  }

  @Override
  public void onAdShow() {
    outer.callback.onAdShow(adId);
  }
}

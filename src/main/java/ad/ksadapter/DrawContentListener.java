/*
 * Receives the draw video ads requested for a content page and hands them to that page as sub
 * items, one DrawSubItem for each ad.
 */
package ad.ksadapter;

import com.kwad.sdk.export.i.KsContentPage;
import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 将Draw视频广告插入内容页
 */
public class DrawContentListener implements AdSdk.DrawVideoAdListener {
  public final ContentPageLoadListener outer;

  public DrawContentListener(ContentPageLoadListener outer) {
    this.outer = outer;
  }

  @Override
  public void onAdLoad(List<AdSdk.DrawVideoAd> ads) {
    // The items are added in a single batch after the loop, in the order the ads arrived.
    List<KsContentPage.SubShowItem> subShowItems = new ArrayList<>(ads.size());
    for (AdSdk.DrawVideoAd ad : ads) {
      subShowItems.add(new DrawSubItem(this, ad));
    }
    outer.page.addSubItem(subShowItems);
  }

  @Override
  public void onAdShow(String s) {

  }

  @Override
  public void onAdClick(String s) {

  }

  @Override
  public void onVideoStart(String adId) {

  }

  @Override
  public void onVideoPause(String adId) {

  }

  @Override
  public void onVideoResume(String adId) {

  }

  @Override
  public void onVideoComplete(String adId) {

  }

  /**
   * Errors and per-ad events are ignored here, so a failed request leaves the page without
   * inserted items.
   */
  @Override
  public void onError(String adId, int code, String message) {

  }
}

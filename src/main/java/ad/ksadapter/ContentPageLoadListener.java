/*
 * Bridges the SDK content page's load events to an AdLoader.ContentPageListener. When sub items
 * are enabled, it also fills the page's ad positions with draw video ads, loaded through AdSdk
 * under the slot's getDv value.
 */
package ad.ksadapter;

import android.app.Activity;

import ad.config.model.AdSlot;

import com.kwad.sdk.export.i.KsContentPage;
import com.lordara.adsdk.AdSdk;

public class ContentPageLoadListener implements KsContentPage.OnPageLoadListener {
  public final boolean subEnabled;
  public final KsContentPage page;
  public final Activity activity;
  public final AdSlot slot;
  public final AdLoader.ContentPageListener listener;

  public ContentPageLoadListener(KsAdLoader adLoader,
                                 boolean subEnabled, KsContentPage page, Activity activity,
                                 AdSlot slot, AdLoader.ContentPageListener listener) {
    this.subEnabled = subEnabled;
    this.page = page;
    this.activity = activity;
    this.slot = slot;
    this.listener = listener;
  }

  @Override
  public void onLoadError(KsContentPage ksContentPage) {
    listener.onLoadError();
  }

  @Override
  public void onLoadFinish(KsContentPage ksContentPage, int i) {
    listener.onLoadFinish();
  }

  @Override
  public void onLoadStart(KsContentPage ksContentPage, int i) {
    // Nothing is requested when sub items are off or the page reports no ad positions; otherwise
    // count is also the number of draw ads asked for.
    if (!subEnabled) {
      return;
    }
    int count = this.page.getSubCountInPage();
    if (count <= 0) {
      return;
    }
    //加载Draw视频广告插入内容页
    AdSdk.getInstance().loadDrawVideoAd(activity, slot.getDv(), count, new DrawContentListener(this));
  }
}

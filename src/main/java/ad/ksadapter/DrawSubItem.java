/*
 * Adapts one loaded draw ad to a content page sub item. When the page asks for a view, it renders
 * the ad into a fresh RelativeLayout built from the content page's activity, and it passes
 * visibility changes on to the ad as resume and pause.
 */
package ad.ksadapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.kwad.sdk.export.i.KsContentPage;
import com.lordara.adsdk.AdSdk;

/**
 * 说明: 每个具体的子item
 */
public class DrawSubItem extends KsContentPage.SubShowItem {
  public final DrawContentListener outer;
  public final AdSdk.DrawVideoAd drawAd;

  public DrawSubItem(DrawContentListener outer, AdSdk.DrawVideoAd drawAd) {
    this.outer = outer;
    this.drawAd = drawAd;
  }

  @Override
  public View instantiateItem() {
    RelativeLayout rl = new RelativeLayout(outer.outer.activity);
    drawAd.render(rl);
    return rl;
  }

  @Override
  public void onPageVisibleChange(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      drawAd.resumeVideo();
    } else {
      drawAd.pauseVideo();
    }
  }

  @Override
  public int getItemViewType() {
    return 1423;
  }
}

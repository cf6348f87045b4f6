/*
 * Turns the SDK's draw ad load result into AdSdk.DrawVideoAd wrappers for an
 * AdLoader.DrawAdCallback. Each usable ad gets a generated id and a DrawInteraction, so its later
 * events reach the same callback under that id. SDK errors are passed through with a null slot id.
 */
package ad.ksadapter;

import ad.util.IdGenerator;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsDrawAd;
import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class DrawLoadListener implements IAdRequestManager.DrawAdListener {
  public final AdLoader.DrawAdCallback callback;
  public final Activity activity;
  public DrawLoadListener(KsAdLoader ksAdLoader,
                          AdLoader.DrawAdCallback callback, Activity activity) {
    this.callback = callback;
    this.activity = activity;
  }

  @Override
  public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
    // A null or empty list is reported as error -50001 with a no-ad message, rather than as an
    // empty onAdLoad.
    if (list == null || list.isEmpty()) {
      callback.onError(null, -50001, "没有广告");
      return;
    }
    final List<AdSdk.DrawVideoAd> ads = new ArrayList<>(list.size());
    for (KsDrawAd temp : list) {
      final View view = temp.getDrawView(activity);
      // Ads whose view cannot be built are dropped, so onAdLoad may receive fewer ads than
      // requested, or none at all.
      if (view == null) {
        continue;
      }
      final String adId = IdGenerator.generateId();
      temp.setAdInteractionListener(new DrawInteraction(this, adId));
      ads.add(new AdSdk.DrawVideoAd() {
        public void startVideo() {

        }

        public void stopVideo() {

        }

        @Override
        public void pauseVideo() {

        }

        @Override
        public void resumeVideo() {

        }

        public String getId() {
          return adId;
        }

        @Override
        public void render(ViewGroup container) {
          // A view can have only one parent, so render first detaches it from any earlier
          // container, then clears and fills the new one.
          if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
          }
          container.removeAllViews();
          container.addView(view);
        }

        @Override
        public void destroy() {

        }
      });
    }
    callback.onAdLoad(ads);
  }

  @Override
  public void onError(int i, String s) {
    callback.onError(null, i, s);
  }

}

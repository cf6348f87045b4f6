/*
 * Converts the SDK's feed ad load result into AdSdk.NativeExpressAd wrappers for a
 * NativeExpressCallback. Each ad gets a generated id and a FeedInteraction, so its later events
 * arrive under that id. Load errors are passed on with a null slot id.
 */
package ad.ksadapter;

import ad.util.IdGenerator;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class FeedLoadListener implements IAdRequestManager.FeedAdListener {
  public final AdLoader.NativeExpressCallback callback;
  public final Activity activity;

  public FeedLoadListener(KsAdLoader adLoader, AdLoader.NativeExpressCallback callback, Activity activity) {
    this.callback = callback;
    this.activity = activity;
  }

  @Override
  public void onError(int i, String s) {
    callback.onError(null, i, s);
  }

  @Override
  public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
    // A null or empty result becomes error -50001 instead of an empty onAdLoad call.
    if (list == null || list.isEmpty()) {
      callback.onError(null, -50001, "没有广告");
      return;
    }
    final List<AdSdk.NativeExpressAd> ads = new ArrayList<>(list.size());
    for (KsFeedAd temp : list) {
      final View view = temp.getFeedView(activity);
      // Ads with no view are skipped, so the delivered list can be shorter than the SDK result, or
      // even empty.
      if (view == null) {
        continue;
      }
      final String adId = IdGenerator.generateId();
      temp.setAdInteractionListener(new FeedInteraction(this, adId));
      ads.add(new AdSdk.NativeExpressAd() {
        @Override
        public void destroy() {

        }

        @Override
        public String getId() {
          return adId;
        }

        @Override
        public void render(ViewGroup container) {
          // Detaching the view from its previous parent lets render move the same ad between
          // containers without addView throwing an IllegalStateException.
          if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
          }
          container.removeAllViews();
          container.addView(view);
        }
      });
    }
    callback.onAdLoad(ads);
  }
}

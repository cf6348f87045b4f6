/*
 * Handles the reward video load result. Unless the caller has cancelled or ActivityChecker.isAlive
 * fails, it shows the first ad at once and attaches a RewardVideoInteraction for its later events.
 */
package ad.ksadapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import ad.util.ActivityChecker;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;

import java.util.List;

public class RewardVideoLoadListener implements IAdRequestManager.RewardVideoAdListener {
  public final AdLoader.RewardVideoCallback callback;
  public final boolean[] interruptCaching;
  public final Activity activity;

  public RewardVideoLoadListener(KsAdLoader adLoader, AdLoader.RewardVideoCallback callback, boolean[] interruptCaching, Activity activity) {
    this.callback = callback;
    this.interruptCaching = interruptCaching;
    this.activity = activity;
  }

  @Override
  public void onError(int i, String s) {
    callback.onError(i, s);
  }

  @Override
  public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
    // The caller's cancel flag is read here, at result time, so setting interruptCaching[0] at any
    // point before the result arrives suppresses every callback.
    if (interruptCaching[0]) {
      return;
    }
    if (list == null || list.isEmpty() || !list.get(0).isAdEnable()) {
      callback.onError(-50001, "没有广告");
      return;
    }
    callback.onAdLoad();
    // onAdLoad is still reported for an activity that fails the check, but onVideoCached and
    // showing the ad are skipped.
    if (!ActivityChecker.isAlive(activity)) {
      return;
    }
    callback.onVideoCached();
    list.get(0).setRewardAdInteractionListener(new RewardVideoInteraction(this));
    list.get(0).showRewardVideoAd(activity, null);
  }
}

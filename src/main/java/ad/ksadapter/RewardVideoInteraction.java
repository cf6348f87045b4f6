/*
 * Maps the SDK's reward video interaction events to a RewardVideoCallback. Playback start counts
 * as onAdShow, page dismissal as onAdClose and reward verification as onReward, while a playback
 * error becomes onError with the extra code appended to the message.
 */
package ad.ksadapter;

import com.kwad.sdk.export.i.KsRewardVideoAd;

/**
 * 说明: 激励视频交互回调
 */
public class RewardVideoInteraction implements KsRewardVideoAd.RewardAdInteractionListener {
  public final RewardVideoLoadListener outer;

  public RewardVideoInteraction(RewardVideoLoadListener outer) {
    this.outer = outer;
  }

  @Override
  public void onAdClicked() {
    this.outer.callback.onAdClick();
  }

  @Override
  public void onPageDismiss() {
    this.outer.callback.onAdClose();
  }

  @Override
  public void onRewardVerify() {
    this.outer.callback.onReward();
  }

  @Override
  public void onVideoPlayEnd() {
    this.outer.callback.onVideoComplete();
  }

  @Override
  public void onVideoPlayError(int code, int extra) {
    this.outer.callback.onError(code, "视频播放出错：" + extra);
  }

  @Override
  public void onVideoPlayStart() {
    this.outer.callback.onAdShow();
  }
}

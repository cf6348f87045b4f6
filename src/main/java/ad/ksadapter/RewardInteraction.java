/*
 * Translates reward video playback events into RewardVideoCallback calls. Playback errors become a
 * fixed error code, and skips are ignored.
 */
package ad.ksadapter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardInteraction implements TTRewardVideoAd.RewardAdInteractionListener
{
    public final RewardLoader outer;

    public RewardInteraction( RewardLoader that )
    {
        outer = that;
    }

    @Override
    public void onAdShow()
    {
        outer.callback.onAdShow();
    }

    @Override
    public void onAdVideoBarClick()
    {
        outer.callback.onAdClick();
    }

    @Override
    public void onAdClose()
    {
        outer.callback.onAdClose();
    }

    @Override
    public void onVideoComplete()
    {
        outer.callback.onVideoComplete();
    }

    @Override
    public void onVideoError()
    {
        // The SDK gives no detail here, so the fixed code -30001 is reported with a generic
        // video-error message.
        outer.callback.onError( -30001, "视频错误" );
    }

    @Override
    public void onRewardVerify( boolean b, int i, String s )
    {
        // The reward is granted only when the SDK marks verification as passed; the amount and
        // name arguments are ignored.
        if ( b )
        {
            outer.callback.onReward();
        }
    }

    @Override
    public void onSkippedVideo()
    {
    }

}

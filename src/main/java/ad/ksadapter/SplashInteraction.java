/*
 * Forwards splash click and show events to the loader's SplashCallback, and maps both skip and
 * time-over to onAdDismiss.
 */
package ad.ksadapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashInteraction implements TTSplashAd.AdInteractionListener
{
    public final SplashLoader outer;

    public SplashInteraction( SplashLoader that )
    {
        outer = that;
    }

    @Override
    public void onAdClicked( View view, int type )
    {
        outer.callback.onAdClick();
    }

    @Override
    public void onAdShow( View view, int type )
    {
        outer.callback.onAdShow();
    }

    @Override
    public void onAdSkip()
    {
        // Skipping and the countdown running out are reported the same way, so the caller cannot
        // tell them apart.
        outer.callback.onAdDismiss();
    }

    @Override
    public void onAdTimeOver()
    {
        outer.callback.onAdDismiss();
    }

}

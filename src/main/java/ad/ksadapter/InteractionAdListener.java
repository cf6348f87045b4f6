/*
 * Drives an interstitial after rendering. A successful render shows it over the loader's activity,
 * and dismissal destroys it and reports onAdClose. Clicks, shows and render errors go straight to
 * the InterstitialCallback.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InteractionAdListener implements TTNativeExpressAd.AdInteractionListener
{
    public final InteractionLoader outer;
    public final TTNativeExpressAd expressAd;

    public InteractionAdListener( InteractionLoader that, TTNativeExpressAd ad )
    {
        outer = that;
        expressAd = ad;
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
    public void onAdDismiss()
    {
        // The ad is destroyed before the close is reported, so the caller's onAdClose runs with
        // the ad already released.
        expressAd.destroy();
        outer.callback.onAdClose();
    }

    @Override
    public void onRenderSuccess( View view, float x, float y )
    {
        // Rendering finishes later, so liveness is checked again here; if the activity is dead,
        // the ad is destroyed without any callback.
        if ( ActivityChecker.isAlive( outer.activity ) )
        {
            expressAd.showInteractionExpressAd( outer.activity );
        }
        else
        {
            expressAd.destroy();
        }
    }

    @Override
    public void onRenderFail( View view, String message, int code )
    {
        expressAd.destroy();
        outer.callback.onError( code, message );
    }

}

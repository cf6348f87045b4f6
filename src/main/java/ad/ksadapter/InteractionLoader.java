/*
 * Takes the first interstitial from a load result and reports the load. If the activity is alive,
 * it starts rendering with an InteractionAdListener that shows the ad once rendering succeeds.
 * Empty results become error -30002.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class InteractionLoader implements TTAdNative.NativeExpressAdListener
{
    public final AdLoader.InterstitialCallback callback;
    public final Activity activity;

    public InteractionLoader( TtAdProvider outer, AdLoader.InterstitialCallback cb, Activity a )
    {
        callback = cb;
        activity = a;
    }

    @Override
    public void onError( int i, String s )
    {
        callback.onError( i, s );
    }

    @Override
    public void onNativeExpressAdLoad( List<TTNativeExpressAd> ttNativeExpressAds )
    {
        if ( ttNativeExpressAds == null || ttNativeExpressAds.isEmpty() )
        {
            callback.onError( -30002, "没有广告" );
            return;
        }
        // onAdLoad carries no ad object and is called before the liveness check, so it can come
        // before the ad is destroyed.
        callback.onAdLoad();
        final TTNativeExpressAd ad = ttNativeExpressAds.get( 0 );
        if ( !ActivityChecker.isAlive( activity ) )
        {
            // When the activity has gone, the ad is destroyed at once instead of rendered.
            ad.destroy();
            return;
        }
        ad.render();
        // The listener is set right after render starts; the ad is shown only when this listener
        // receives onRenderSuccess.
        ad.setExpressInteractionListener( new InteractionAdListener( this, ad ) );
    }

}

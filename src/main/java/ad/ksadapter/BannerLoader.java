/*
 * Takes the first banner from a load result and hands the caller a BannerAdWrapper for later
 * destroy and refresh control. If the activity is still alive, it then starts rendering and
 * attaches the dislike and interaction listeners. BannerInteraction places the view in the
 * container later, when rendering succeeds.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerLoader implements TTAdNative.NativeExpressAdListener
{
    public final AdLoader.BannerCallback callback;
    public final Activity activity;
    public final ViewGroup container;

    public BannerLoader( TtAdProvider outer, AdLoader.BannerCallback cb, Activity a, ViewGroup vg )
    {
        callback = cb;
        activity = a;
        container = vg;
    }

    @Override
    public void onError( int code, String message )
    {
        callback.onError( code, message );
    }

    @Override
    public void onNativeExpressAdLoad( List<TTNativeExpressAd> ttNativeExpressAds )
    {
        // An empty or null result becomes error -30002 with a no-ad message.
        if ( ttNativeExpressAds == null || ttNativeExpressAds.isEmpty() )
        {
            callback.onError( -30002, "没有广告" );
            return;
        }
        TTNativeExpressAd ad = ttNativeExpressAds.get( 0 );
        BannerAdWrapper wrapper = new BannerAdWrapper( this, ad );
        // The wrapper is delivered before the liveness check, so the caller may hold a banner that
        // never renders and still has to destroy it.
        callback.onAdLoad( wrapper );
        if ( !ActivityChecker.isAlive( activity ) )
        {
            return;
        }
        // 30 * 1000 = 30000 ms, a 30-second rotation that setRefreshInterval can change later.
        ad.setSlideIntervalTime( 30 * 1000 );
        ad.render();
        ad.setDislikeCallback( activity, new BannerDislike( this ) );
        ad.setExpressInteractionListener( new BannerInteraction( this ) );
    }

}

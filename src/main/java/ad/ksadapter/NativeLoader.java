/*
 * Collects feed ads for one request into a shared list, since the SDK may deliver them across
 * several callbacks. The list goes to the callback when it reaches the requested count or, through
 * NativeRetryTask, 200 ms after the first batch if it is still short. Each SDK ad gets a generated
 * id, dislike and interaction listeners keyed by that id, and an AdSdk.NativeExpressAd wrapper
 * that attaches and renders its view on demand. Batches arriving 200 ms or more after the first
 * one are dropped.
 */
package ad.ksadapter;

import ad.util.IdGenerator;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lordara.adsdk.AdSdk;

import java.util.List;

public class NativeLoader implements TTAdNative.NativeExpressAdListener
{
    public final TtAdProvider outer;
    public final AdLoader.NativeExpressCallback callback;
    public final List<AdSdk.NativeExpressAd> ads;
    public final int count;
    public final Activity activity;
    /**
     * Shared with the provider's request. Element 0 holds the time of the first non-empty batch,
     * or 0 before that batch arrives.
     */
    public final long[] firstLoadTime;

    public NativeLoader( TtAdProvider that, AdLoader.NativeExpressCallback cb, List<AdSdk.NativeExpressAd> list, int requestCount, long[] loadTime, Activity a )
    {
        outer = that;
        callback = cb;
        ads = list;
        count = requestCount;
        activity = a;
        firstLoadTime = loadTime;
    }

    @Override
    public void onError( int code, String message )
    {
        callback.onError( null, code, message );
    }

    @Override
    public void onNativeExpressAdLoad( List<TTNativeExpressAd> ttNativeExpressAds )
    {
        if ( ttNativeExpressAds == null || ttNativeExpressAds.isEmpty() )
        {
            callback.onError( null, -30002, "没有广告" );
            return;
        }
        // A task is created on every callback but posted only on the first one.
        final NativeRetryTask task = new NativeRetryTask( this );
        if ( 0 == firstLoadTime[ 0 ] )
        {
            // 接受第一次加载的结果，不足数量时在200毫秒后检查结果
            firstLoadTime[ 0 ] = System.currentTimeMillis();
            // Example: count is 3 and a first batch of 2 arrives at t=1000, so the check is posted
            // for t=1200. If a batch of 1 arrives at t=1100, the list reaches 3 and is delivered;
            // otherwise the task delivers the 2 ads at t=1200.
            if ( ttNativeExpressAds.size() < count )
            {
                TtAdProvider.getHandler( outer ).postDelayed( task, 200 );
            }
        }
        else if ( System.currentTimeMillis() < firstLoadTime[ 0 ] + 200 )
        {
            // 第二次及其以后的加载，在200毫秒之内接受加载结果
        }
        else
        {
            // Any batch arriving at or after the first time plus 200 ms is discarded along with
            // its ads.
            return;
        }

        for ( final TTNativeExpressAd ad : ttNativeExpressAds )
        {
            // The id ties this ad's later click, show, dislike and error callbacks to the wrapper
            // the caller holds.
            final String id = IdGenerator.generateId();
            ad.setDislikeCallback( activity, new NativeDislike( this, ad, id ) );
            ad.setExpressInteractionListener( new NativeInteraction( this, id ) );

            ads.add( new AdSdk.NativeExpressAd()
            {
                @Override
                public String getId()
                {
                    return id;
                }

                @Override
                public void destroy()
                {
                    ad.destroy();
                }

                @Override
                public void render( ViewGroup container )
                {
                    View adView = ad.getExpressAdView();
                    // A View can have only one parent, so the ad view is detached from any
                    // previous container before being added to the new one.
                    if ( adView.getParent() != null )
                    {
                        ViewGroup parent = ( ViewGroup ) adView.getParent();
                        parent.removeView( adView );
                    }
                    container.removeAllViews();
                    container.addView( adView );
                    // Rendering starts only after the view is attached to the caller's container.
                    ad.render();
                }
            } );

            // Fires when this batch brings the list to exactly count.
            if ( count == ads.size() )
            {
                TtAdProvider.getHandler( outer ).removeCallbacks( task );
                callback.onAdLoad( ads );
            }
        }
    }

}

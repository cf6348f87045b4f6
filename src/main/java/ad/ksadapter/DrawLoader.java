/*
 * Collects full-screen draw video ads for one request across SDK callbacks, using the same 200 ms
 * window as the feed path. The first non-empty batch sets the start time and, if it is short of
 * count, schedules DrawRetryTask. Later batches inside the window are appended, and batches after
 * it are dropped. Each ad gets a generated id plus video and interaction listeners keyed by it,
 * and is wrapped as an AdSdk.DrawVideoAd. The list goes to the callback once it holds exactly
 * count ads or when the retry task fires.
 */
package ad.ksadapter;

import ad.util.IdGenerator;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lordara.adsdk.AdSdk;

import java.util.List;

public class DrawLoader implements TTAdNative.NativeExpressAdListener
{
    public final TtAdProvider outer;
    public final AdLoader.DrawAdCallback callback;
    /**
     * Shared for the whole request, with wrappers added in arrival order.
     */
    public final List<AdSdk.DrawVideoAd> ads;
    public final int count;
    public final long[] firstLoadTime;

    public DrawLoader( TtAdProvider that, AdLoader.DrawAdCallback cb, List<AdSdk.DrawVideoAd> list, int requestCount, long[] loadTime )
    {
        outer = that;
        callback = cb;
        ads = list;
        count = requestCount;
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
        final DrawRetryTask task = new DrawRetryTask( this );
        if ( 0 == firstLoadTime[ 0 ] )
        {
            // 接受第一次加载的结果，不足数量时在200毫秒后检查结果
            firstLoadTime[ 0 ] = System.currentTimeMillis();
            // Example: count is 5 and the first batch has 5 ads, so no retry is posted and the
            // list is delivered inside the loop on the fifth ad.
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
            // A batch arriving at or after the first time plus 200 ms is ignored.
            return;
        }

        for ( final TTNativeExpressAd ad : ttNativeExpressAds )
        {
            final String id = IdGenerator.generateId();
            ad.setVideoAdListener( new DrawVideoListener( this, id ) );
            // Passes true to the SDK so playback of this ad can be interrupted.
            ad.setCanInterruptVideoPlay( true );
            ad.setExpressInteractionListener( new TtDrawInteraction( this, id ) );

            ads.add( new AdSdk.DrawVideoAd()
            {
                public String getId()
                {
                    return id;
                }

                @Override
                public void destroy()
                {
                    ad.destroy();
                }

                // Pause, resume, start and stop do nothing; playback is left to the SDK's own
                // view.
                @Override
                public void pauseVideo()
                {
                }

                @Override
                public void resumeVideo()
                {
                }

                public void startVideo()
                {
                }

                public void stopVideo()
                {
                }

                @Override
                public void render( ViewGroup container )
                {
                    // Unlike the feed wrapper, this one calls render before the view is attached
                    // to the container.
                    ad.render();
                    View adView = ad.getExpressAdView();
                    // Detaching first avoids the exception addView throws for a view that already
                    // has a parent.
                    if ( adView.getParent() != null )
                    {
                        ViewGroup parent = ( ViewGroup ) adView.getParent();
                        parent.removeView( adView );
                    }
                    container.removeAllViews();
                    container.addView( adView );
                }
            } );

            // Fires when this batch brings the list to exactly count.
            if ( count == ads.size() )
            {
                callback.onAdLoad( ads );
                TtAdProvider.getHandler( outer ).removeCallbacks( task );
            }
        }
    }

}

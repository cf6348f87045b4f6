/*
 * Exposes a loaded banner to callers as AdSdk.BannerAd, with refresh control and a teardown that
 * also clears the loader's container.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lordara.adsdk.AdSdk;

public class BannerAdWrapper implements AdSdk.BannerAd
{
    public final BannerLoader outer;
    public final TTNativeExpressAd expressAd;

    public BannerAdWrapper( BannerLoader that, TTNativeExpressAd ad )
    {
        outer = that;
        expressAd = ad;
    }

    public void setRefreshInterval( int seconds )
    {
        // Takes seconds and converts them to milliseconds; for example, 45 becomes 45000.
        expressAd.setSlideIntervalTime( seconds * 1000 );
    }

    @Override
    public void destroy()
    {
        // The container is touched only while the activity is alive, but the SDK ad is destroyed
        // either way.
        if ( ActivityChecker.isAlive( outer.activity ) )
        {
            outer.container.removeAllViews();
        }
        expressAd.destroy();
    }

}

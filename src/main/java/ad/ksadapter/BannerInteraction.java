/*
 * Places the rendered banner view into the loader's container and forwards render failures, clicks
 * and shows to the BannerCallback.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class BannerInteraction implements TTNativeExpressAd.ExpressAdInteractionListener
{
    public final BannerLoader outer;

    public BannerInteraction( BannerLoader that )
    {
        outer = that;
    }

    @Override
    public void onRenderSuccess( View view, float x, float y )
    {
        // Rendering can finish after the activity is gone, so the view is attached only while it
        // is alive. Clearing first keeps a single banner in the container even if render succeeds
        // more than once.
        if ( ActivityChecker.isAlive( outer.activity ) )
        {
            outer.container.removeAllViews();
            outer.container.addView( view );
        }
    }

    @Override
    public void onRenderFail( View view, String message, int code )
    {
        // The SDK passes the message before the code; they are swapped here to match onError(code,
        // message).
        outer.callback.onError( code, message );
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

}

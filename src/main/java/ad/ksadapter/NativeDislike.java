/*
 * Handles the dislike dialog for one feed ad. Choosing a reason detaches the ad's view from
 * wherever it is shown and reports onAdClose with that ad's id; cancelling does nothing.
 */
package ad.ksadapter;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeDislike implements TTAdDislike.DislikeInteractionCallback
{
    public final NativeLoader outer;
    public final TTNativeExpressAd expressAd;
    public final String id;

    public NativeDislike( NativeLoader that, TTNativeExpressAd ad, String _id )
    {
        outer = that;
        expressAd = ad;
        id = _id;
    }

    @Override
    public void onSelected( int position, String value )
    {
        // Removing through the view's own parent works whatever container the caller rendered it
        // into. The ad itself is not destroyed here.
        View adView = expressAd.getExpressAdView();
        if ( adView.getParent() != null )
        {
            ( ( ViewGroup ) adView.getParent() ).removeView( adView );
        }
        outer.callback.onAdClose( id );
    }

    @Override
    public void onCancel()
    {
    }

}

/*
 * Forwards one feed ad's render failures, clicks and shows to the NativeExpressCallback, tagged
 * with the id the wrapper returns from getId.
 */
package ad.ksadapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeInteraction implements TTNativeExpressAd.ExpressAdInteractionListener
{
    public final NativeLoader outer;
    public final String id;

    public NativeInteraction( NativeLoader that, String _id )
    {
        outer = that;
        id = _id;
    }

    /**
     * Nothing to do on success, because the wrapper's render already attached the view before
     * rendering.
     */
    @Override
    public void onRenderSuccess( View view, float x, float y )
    {
    }

    @Override
    public void onRenderFail( View view, String message, int code )
    {
        // The message and code arrive in the reverse order of the callback's parameters.
        outer.callback.onError( id, code, message );
    }

    @Override
    public void onAdClicked( View view, int type )
    {
        outer.callback.onAdClick( id );
    }

    @Override
    public void onAdShow( View view, int style )
    {
        outer.callback.onAdShow( id );
    }

}

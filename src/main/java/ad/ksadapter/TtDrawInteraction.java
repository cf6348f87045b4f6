/*
 * Forwards one draw ad's clicks, shows and render failures to the DrawAdCallback under its id.
 * Render success needs no action, because the wrapper attaches the view itself.
 */
package ad.ksadapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtDrawInteraction implements TTNativeExpressAd.ExpressAdInteractionListener
{
    public final DrawLoader outer;
    public final String id;

    public TtDrawInteraction( DrawLoader that, String _id )
    {
        outer = that;
        id = _id;
    }

    @Override
    public void onAdClicked( View v, int i )
    {
        outer.callback.onAdClick( id );
    }

    @Override
    public void onAdShow( View v, int i )
    {
        outer.callback.onAdShow( id );
    }

    @Override
    public void onRenderFail( View v, String message, int code )
    {
        // The SDK passes the message before the code, while the callback takes the code first.
        outer.callback.onError( id, code, message );
    }

    @Override
    public void onRenderSuccess( View v, float x, float y )
    {
    }

}

/*
 * Receives the SDK's splash load result and reports load errors and timeouts to the
 * SplashCallback. On success it attaches a SplashInteraction and puts the splash view into the
 * container as its only child.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashLoader implements TTAdNative.SplashAdListener
{
    public final AdLoader.SplashCallback callback;
    public final Activity activity;
    public final ViewGroup container;

    public SplashLoader( TtAdProvider outer, AdLoader.SplashCallback cb, Activity a, ViewGroup vg )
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
    public void onTimeout()
    {
        // A timeout reaches the caller as an ordinary error with the fixed code -30000 and a
        // fetch-timeout message.
        callback.onError( -30000, "拉取广告超时" );
    }

    @Override
    public void onSplashAdLoad( TTSplashAd tt )
    {
        if ( tt == null )
        {
            callback.onError( -1, "广告为空" );
            return;
        }
        // When the activity is no longer alive, the method returns without
        // calling the callback, so the caller hears neither success nor error.
        if ( !ActivityChecker.isAlive( activity ) )
        {
            return;
        }
        tt.setSplashInteractionListener( new SplashInteraction( this ) );
        View view = tt.getSplashView();
        // Clearing first leaves the container holding only the splash view, even if it already had
        // children.
        container.removeAllViews();
        container.addView( view );
    }
}

/*
 * Receives reward video load and cache results and decides when to show the video. With
 * showWhenCached false it shows the video as soon as the ad object arrives; otherwise it waits for
 * the cache callback. Both paths stop early once the caller sets cancelled[0] or the activity is
 * gone.
 */
package ad.ksadapter;

import ad.util.ActivityChecker;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardLoader implements TTAdNative.RewardVideoAdListener
{
    public final AdLoader.RewardVideoCallback callback;
    public final boolean[] cancelled;
    public final Activity activity;
    /**
     * Holds the activate argument; true defers showing until onRewardVideoCached.
     */
    public final boolean showWhenCached;
    public TTRewardVideoAd rewardAd;

    public RewardLoader( TtAdProvider outer, AdLoader.RewardVideoCallback cb, final boolean[] _cancelled, Activity a, boolean activate )
    {
        callback = cb;
        cancelled = _cancelled;
        activity = a;
        showWhenCached = activate;
    }

    @Override
    public void onError( int code, String message )
    {
        callback.onError( code, message );
    }

    @Override
    public void onRewardVideoAdLoad( TTRewardVideoAd tt )
    {
        if ( cancelled[ 0 ] )
        {
            return;
        }
        // onAdLoad fires before the liveness check, so the caller is told of a load even when the
        // activity has died and nothing will be shown.
        callback.onAdLoad();
        if ( !ActivityChecker.isAlive( activity ) )
        {
            return;
        }
        rewardAd = tt;
        tt.setRewardAdInteractionListener( new RewardInteraction( this ) );
        if ( !showWhenCached )
        {
            tt.showRewardVideoAd( activity );
        }
    }

    @Override
    public void onRewardVideoCached()
    {
        if ( cancelled[ 0 ] )
        {
            return;
        }
        callback.onVideoCached();
        if ( !showWhenCached )
        {
            return;
        }
        if ( !ActivityChecker.isAlive( activity ) )
        {
            return;
        }
        // Relies on rewardAd having been set by onRewardVideoAdLoad, so the load callback must
        // arrive before the cache callback.
        rewardAd.showRewardVideoAd( activity );
    }

}

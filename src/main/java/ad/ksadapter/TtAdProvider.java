/*
 * Adapts the TTAdSdk library to the AdLoader interface. init configures the SDK and creates the
 * shared Handler. Each load method builds an SDK AdSlot from the unit id and sizes, then hands a
 * per-request listener object to the SDK's native ad factory. The listener classes receive the
 * provider so the feed and draw loaders can reach that Handler for delayed result checks. init
 * must run before any load call, because the loads need the SDK set up and the Handler created.
 * Results reach the caller only through the callbacks passed to each load method, except for the
 * content page method, which returns a value.
 */
package ad.ksadapter;

import ad.config.model.AdSlot;
import ad.config.model.AppConfig;
import ad.util.AppUtils;
import ad.util.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class TtAdProvider implements AdLoader
{
    /**
     * Null until init runs. NativeLoader and DrawLoader read it through getHandler to post their
     * 200 ms partial-result checks, so a feed or draw load before init would fail there.
     */
    public Handler handler;

    @Override
    public boolean isSupported()
    {
        // Class.forName throws rather than returning null when the class is absent, so the catch
        // is what yields false. Catching Throwable also turns linkage errors into false.
        try
        {
            return Class.forName( "com.bytedance.sdk.openadsdk.Helper" ) != null;
        }
        catch ( Throwable t )
        {
            return false;
        }
    }

    @Override
    public void init( Context context, AppConfig config, boolean multiProcess, boolean debug )
    {
        // Passes the caller's debug and multi-process flags straight through; every other builder
        // value is fixed for all apps.
        TTAdSdk.init( context, new TTAdConfig.Builder()
                .appId( config.getAppId() )
                .useTextureView( true )
                .appName( AppUtils.getAppName( context ) )
                .titleBarTheme( 1 )
                .allowShowNotify( true )
                .allowShowPageWhenScreenLock( true )
                .debug( debug )
                .directDownloadNetworkType( 4, 3 )
                .supportMultiProcess( multiProcess )
                .build() );
        // Handler() binds to the Looper of the calling thread, so init has to be called on a
        // thread that has one. The delayed feed and draw checks later run on that thread.
        handler = new Handler();
    }

    @Override
    public void loadSplashAd( Activity activity, AdSlot slot, ViewGroup container, int toleranceTime, SplashCallback cb )
    {
        // Splash requests always ask for a 1080 by 1920 image, whatever the container size.
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId( slot.getUnitId() )
                .setSupportDeepLink( true )
                .setImageAcceptedSize( 1080, 1920 )
                .build();
        // toleranceTime is handed to the SDK as the load limit; when it runs out,
        // SplashLoader.onTimeout reports an error instead of showing a view.
        TTAdSdk.getAdManager().createAdNative( activity ).loadSplashAd( adSlot, new SplashLoader( this, cb, activity, container ), toleranceTime );
    }

    @Override
    public void loadRewardVideoAd( Activity activity, AdSlot slot, boolean activate, final boolean[] cancelled, RewardVideoCallback cb )
    {
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId( slot.getUnitId() )
                .setSupportDeepLink( true )
                .setImageAcceptedSize( 1080, 1920 )
                .setUserID( "" )
                .setOrientation( 1 )
                .build();
        // RewardLoader reads the same cancelled array on every SDK callback, so the caller can set
        // cancelled[0] after this returns to silence the remaining callbacks. activate decides
        // whether the video shows on load or only once it is cached.
        TTAdSdk.getAdManager().createAdNative( activity ).loadRewardVideoAd( adSlot, new RewardLoader( this, cb, cancelled, activity, activate ) );
    }

    @Override
    public void loadBannerAd( Activity activity, AdSlot slot, ViewGroup container, float width, float height, BannerCallback cb )
    {
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId( slot.getUnitId() )
                .setSupportDeepLink( true )
                .setAdCount( 1 )
                .setExpressViewAcceptedSize( width, height )
                .setImageAcceptedSize( 640, 320 )
                .build();
        // Only one ad is requested, and BannerLoader uses the first element of the returned list.
        TTAdSdk.getAdManager().createAdNative( activity ).loadBannerExpressAd( adSlot, new BannerLoader( this, cb, activity, container ) );
    }

    @Override
    public void loadFeedAd( Activity activity, AdSlot slot, float width, int count, NativeExpressCallback cb )
    {
        // Shared, initially empty list that NativeLoader fills across possibly several SDK
        // callbacks for this one request; count only sizes it.
        List<AdSdk.NativeExpressAd> ads = new ArrayList<>( count );
        // One-element array so every callback of this request sees and updates the same
        // first-batch timestamp; 0 means no batch has arrived yet.
        final long[] firstLoadTime = { 0 };
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId( slot.getUnitId() )
                .setSupportDeepLink( true )
                .setAdCount( count )
                .setExpressViewAcceptedSize( width, 0 )
                .setImageAcceptedSize( 640, 320 )
                .build();
        TTAdSdk.getAdManager().createAdNative( activity ).loadNativeExpressAd( adSlot, new NativeLoader( this, cb, ads, count, firstLoadTime, activity ) );
    }

    @Override
    public void loadInterstitialAd( Activity activity, AdSlot slot, float width, InterstitialCallback cb )
    {
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId( slot.getUnitId() )
                .setSupportDeepLink( true )
                .setAdCount( 1 )
                .setExpressViewAcceptedSize( width, 0 )
                .setImageAcceptedSize( 640, 320 )
                .build();
        // InteractionLoader renders and shows the ad itself, so the caller gets only callbacks,
        // never an ad object.
        TTAdSdk.getAdManager().createAdNative( activity ).loadInteractionExpressAd( adSlot, new InteractionLoader( this, cb, activity ) );
    }

    @Override
    public void loadDrawAd( Activity activity, AdSlot slot, int count, DrawAdCallback cb )
    {
        // 加载前保存 system ui 状态，加载后恢复
        View decorView = activity.getWindow().getDecorView();
        // Saved before the load call so the decor view's system UI flags can be put back once
        // loadExpressDrawFeedAd returns.
        int oldSysUiVisibility = decorView.getSystemUiVisibility();
        int oldFlags = activity.getWindow().getAttributes().flags;

        List<AdSdk.DrawVideoAd> ads = new ArrayList<>( count );
        final long[] firstLoadTime = { 0 };
        // Draw ads are requested at the full screen width and height reported by ScreenUtils.
        float adWidth = ScreenUtils.getScreenWidth( activity );
        float adHeight = ScreenUtils.getScreenHeight( activity );
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId( slot.getUnitId() )
                .setSupportDeepLink( true )
                .setImageAcceptedSize( 1080, 1920 )
                .setExpressViewAcceptedSize( adWidth, adHeight )
                .setAdCount( count )
                .build();
        // As on the feed path, results build up in ads across callbacks, and firstLoadTime
        // controls DrawLoader's 200 ms window.
        TTAdSdk.getAdManager().createAdNative( activity ).loadExpressDrawFeedAd( adSlot, new DrawLoader( this, cb, ads, count, firstLoadTime ) );

        // Runs as soon as the load call returns, so it restores what changed in the system UI
        // visibility before the call returned.
        decorView.setSystemUiVisibility( oldSysUiVisibility );
        if ( activity.getWindow().getAttributes().flags != oldFlags )
        {
            // A mask of -1 selects every bit, so the whole flags word is replaced by the saved
            // value: flags the load added are cleared and flags it removed come back.
            activity.getWindow().setFlags( oldFlags, -1 );
        }
    }

    /**
     * Callers always get null here, and the ContentPageListener is never invoked.
     */
    @Override
    public Fragment loadContentPage( Activity activity, AdSlot adSlot, ContentPageListener l )
    {
        // 不提供内容页
        return null;
    }

    /**
     * Static accessor the loader classes use to reach the shared Handler; it returns null if init
     * has not run on that provider.
     */
    public static Handler getHandler( TtAdProvider that )
    {
        return that.handler;
    }

}

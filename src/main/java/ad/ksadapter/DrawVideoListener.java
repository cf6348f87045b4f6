/*
 * Reports one draw ad's video lifecycle to the DrawAdCallback under its id, and suppresses a start
 * event that arrives right after a resume.
 */
package ad.ksadapter;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawVideoListener implements TTNativeExpressAd.ExpressVideoAdListener
{
    public final DrawLoader outer;
    public final String id;
    /**
     * Time of the latest resume. Starting at 0 means the first start is always reported.
     */
    public long lastResumeTime;

    public DrawVideoListener( DrawLoader that, String _id )
    {
        outer = that;
        id = _id;
        lastResumeTime = 0;
    }

    @Override
    public void onVideoLoad()
    {
    }

    @Override
    public void onProgressUpdate( long a, long b )
    {
    }

    @Override
    public void onVideoAdComplete()
    {
        outer.callback.onVideoComplete( id );
    }

    @Override
    public void onVideoAdStartPlay()
    {
        // 刚从暂停恢复时不再报告开始播放
        if ( System.currentTimeMillis() - lastResumeTime > 200 )
        {
            // Example: a resume at t=5000 and a start at t=5100 give 100, which is not over 200,
            // so no onVideoStart fires. A start at t=5300 gives 300 and is reported.
            outer.callback.onVideoStart( id );
        }
    }

    @Override
    public void onVideoAdPaused()
    {
        outer.callback.onVideoPause( id );
    }

    @Override
    public void onVideoAdContinuePlay()
    {
        outer.callback.onVideoResume( id );
        // Recorded after notifying the callback, so only start events that follow this resume are
        // filtered.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onClickRetry()
    {
    }

    @Override
    public void onVideoError( int code, int extra )
    {
        // The extra value is appended to the message; for example, extra 3 gives a message ending
        // in "：3".
        outer.callback.onError( id, code, "视频错误：" + extra );
    }

}

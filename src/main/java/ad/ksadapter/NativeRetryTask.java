/*
 * Runs 200 ms after the first feed batch and delivers the partial list only if it is still below
 * the requested count.
 */
package ad.ksadapter;

public class NativeRetryTask implements Runnable
{
    public final NativeLoader outer;

    public NativeRetryTask( NativeLoader that )
    {
        outer = that;
    }

    @Override
    public void run()
    {
        if ( outer.ads.size() < outer.count )
        {
            outer.callback.onAdLoad( outer.ads );
        }
    }

}

/*
 * Runs 200 ms after the first draw batch and delivers the list only if it still holds fewer than
 * the requested number of ads.
 */
package ad.ksadapter;

public class DrawRetryTask implements Runnable
{
    public final DrawLoader outer;

    public DrawRetryTask( DrawLoader that )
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

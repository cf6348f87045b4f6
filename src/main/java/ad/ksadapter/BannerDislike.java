/*
 * When the user picks a dislike reason, removes the banner from the container and reports
 * onAdClose; cancelling the dialog does nothing.
 */
package ad.ksadapter;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislike implements TTAdDislike.DislikeInteractionCallback
{
    public final BannerLoader outer;

    public BannerDislike( BannerLoader that )
    {
        outer = that;
    }

    @Override
    public void onSelected( int position, String value )
    {
        outer.container.removeAllViews();
        outer.callback.onAdClose();
    }

    @Override
    public void onCancel()
    {
    }

}

/*
 * Listens to a Glide request and shows its FrameSequenceDrawable in an ImageView drawn on a
 * software layer. On success it sets that layer on API 11 and above, wraps the result's frame
 * sequence in a new drawable with the stored loop behavior, and puts it on the view. On failure it
 * resets the layer type to none. Both callbacks cast the target to ImageViewTarget and its view to
 * ImageView.
 */
package cn.solmemex.glidegif;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.rastermill.FrameSequenceDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class GifSoftwareLayerSetter implements RequestListener {
    private int loopBehavior = FrameSequenceDrawable.LOOP_DEFAULT;

    public GifSoftwareLayerSetter(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    public boolean applyGifLayer(FrameSequenceDrawable resource, Object model, Target<FrameSequenceDrawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
        final ImageView view = (ImageView) ((ImageViewTarget) target).getView();
        if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final FrameSequenceDrawable drawable = new FrameSequenceDrawable(resource.getFramSequence());
        drawable.setLoopBehavior(loopBehavior);
        view.setImageDrawable(drawable);
        // True tells Glide the resource is handled, so the target does not set its own drawable
        // over this one.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        return applyGifLayer((FrameSequenceDrawable) resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                boolean isFirstResource) {
        final ImageView view = (ImageView) ((ImageViewTarget) target).getView();
        if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // False leaves Glide to run its normal error handling on the target.
        return false;
    }
}

package cn.solmemex.glidegif.util;

import android.content.Context;
import android.support.rastermill.FrameSequenceDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import cn.solmemex.glidegif.GifSoftwareLayerSetter;
import cn.solmemex.glidegif.module.GlideApp;

/**
 * 加载 GIF（FrameSequenceDrawable）到 ImageView
 */
public class ImageGifLoader {

    /**
     * @param loopBehavior FrameSequenceDrawable 的循环方式
     */
    @SuppressWarnings("unchecked")
    public static void loadGif(Context context, String url, ImageView imageView, int loopBehavior, RequestOptions options) {
        GlideApp.with(context)
                .as(FrameSequenceDrawable.class)
                .load(url)
                .apply(options)
                .listener(new GifSoftwareLayerSetter(loopBehavior))
                .into(imageView);
    }
}

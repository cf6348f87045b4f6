package com.ixrotro.android.tapai.modules.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageLoaderClient {
    private static ImageLoaderClient instance;

    public static synchronized ImageLoaderClient getInstance() {
        if (instance == null) {
            instance = new ImageLoaderClient();
        }
        return instance;
    }

    /**
     * 应用启动时初始化 Glide
     */
    public void init(Context context) {
        Glide.get(context.getApplicationContext());
    }

    public void loadImage(ImageLoaderOptions options) {
        if (options == null || options.imageView == null) {
            return;
        }
        Context context = options.imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(options.skipMemoryCache)
                .diskCacheStrategy(options.diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.NONE
                        ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.error != 0) {
            requestOptions = requestOptions.error(options.error);
        }
        if (options.crop) {
            requestOptions = requestOptions.centerCrop();
        }
        if (options.circle) {
            requestOptions = requestOptions.circleCrop();
        }
        if (options.width > 0 && options.height > 0) {
            requestOptions = requestOptions.override(options.width, options.height);
        }
        if (options.target != null) {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(options.url).apply(requestOptions);
            if (options.crossFade) {
                builder = builder.transition(BitmapTransitionOptions.withCrossFade());
            }
            builder.into(options.target);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(options.url).apply(requestOptions);
            if (options.crossFade) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            builder.into(options.imageView);
        }
    }
}

/*
 * Connects the Unicorn SDK's asynchronous image requests to Glide. Each call decodes the URI into
 * a Bitmap at the requested size and reports either the bitmap or a failure to the SDK's listener.
 * All requests run on the application context captured in the constructor.
 */
package com.ixrotro.android.tapai.utils.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 一般图片加载辅助类<br/>
 * 把图片的缓存和加载操作委托给 Glide 框架实现
 */

public class GlideImageLoader implements UnicornImageLoader {

    /**
     * 主 Application 的 Context
     */
    private Context appContext;

    /**
     * 构造函数
     *
     * @param applicationContext
     */
    public GlideImageLoader(Context applicationContext) {
        this.appContext = applicationContext.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener loaderListener) {
        int w;
        int h;
        // If the width or the height is zero or negative, both dimensions become SIZE_ORIGINAL, so
        // a request of 0 by 200 loads the whole image at its full size.
        if (width <= 0 || height <= 0) {
            w = Target.SIZE_ORIGINAL;
            h = Target.SIZE_ORIGINAL;
        } else {
            w = width;
            h = height;
        }
        Glide.with(appContext)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>(w, h) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        deliverBitmap(resource, transition);
                    }
                    public void deliverBitmap(Bitmap resource, Transition<? super Bitmap> transition) {

                        // The listener may be null; in that case the decoded bitmap is dropped.
                        if (loaderListener != null) {
                            loaderListener.onLoadComplete(resource);
                        }
                    }


                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failures reach the listener with a null cause; Glide's error drawable is
                        // not passed on.
                        if (loaderListener != null) {
                            loaderListener.onLoadFailed(null);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }
}

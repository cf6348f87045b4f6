/*
 * Loads a GIF URL into an ImageView through Glide for the Unicorn customer-service SDK. It shows
 * the launcher icon while the image loads and a default holder drawable if the load fails.
 */
package com.ixrotro.android.tapai.utils.qiyu;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;

import java.io.Serializable;

/**
 * Gif图片加载辅助类<br/>
 * 把GIF动态图片的缓存和加载操作委托给 Glide 框架实现
 */

public class GlideGifImagerLoader implements UnicornGifImageLoader,Serializable {
    /**
     * 主 Application 的 Context
     */
    Context appContext;

    public GlideGifImagerLoader(Context applicationContext) {
        // Only the application context is kept, so the Glide requests are tied to the app's
        // lifetime and not to the Activity that was passed in.
        this.appContext = applicationContext.getApplicationContext();
    }


    @Override
    public void loadGifImage(String url, final ImageView imageView, String mimeType) {
        // If either argument is null, nothing is loaded and the view keeps its content; mimeType
        // is not used otherwise.
        if (url == null || mimeType == null) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)//图片加载出来前，显示的图片
                .error(R.drawable.def_img_holder);//图片加载失败后，显示的图片

// 加载图片
        Glide.with(appContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

}

package com.ixrotro.android.tapai.modules.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 一次图片加载的参数
 */
public class ImageLoaderOptions {
    public enum DiskCacheStrategy {
        ALL, NONE
    }

    final ImageView imageView;
    final Object url;
    int placeholder;
    int error;
    boolean crossFade;
    boolean circle;
    boolean crop;
    boolean skipMemoryCache;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    int width;
    int height;
    SimpleTarget<Bitmap> target;

    private ImageLoaderOptions(ImageView imageView, Object url) {
        this.imageView = imageView;
        this.url = url;
    }

    public static class Builder {
        private final ImageLoaderOptions options;

        public Builder(ImageView imageView, String url) {
            options = new ImageLoaderOptions(imageView, url);
        }

        /**
         * @param resId 本地图片资源
         */
        public Builder(ImageView imageView, int resId) {
            options = new ImageLoaderOptions(imageView, resId);
        }

        public Builder placeholder(int resId) {
            options.placeholder = resId;
            return this;
        }

        public Builder error(int resId) {
            options.error = resId;
            return this;
        }

        public Builder crossFade(boolean crossFade) {
            options.crossFade = crossFade;
            return this;
        }

        public Builder isCircle(boolean circle) {
            options.circle = circle;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder skipMemoryCache(boolean skip) {
            options.skipMemoryCache = skip;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            options.diskCacheStrategy = strategy;
            return this;
        }

        public Builder resize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        /**
         * 加载成 Bitmap 交给 target，而不是直接显示到 ImageView
         */
        public Builder target(SimpleTarget<Bitmap> target) {
            options.target = target;
            return this;
        }

        public ImageLoaderOptions build() {
            return options;
        }
    }
}

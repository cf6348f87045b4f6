/*
 * Stand-in for Qiyu's UnicornGifImageLoader (not served by any registry).
 */
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornGifImageLoader {
    void loadGifImage(String url, ImageView imageView, String mimeType);
}

package com.rd.animation;

import android.graphics.Typeface;

/**
 * 按字体名提供字体
 */
public interface FontAssetSource {

    Typeface fetchFont(String fontFamily);
}

package com.rd.do_.imagecache;

import android.content.Context;
import android.graphics.Typeface;

import com.rd.animation.FontAssetSource;

import java.util.HashMap;

/**
 * 文字图层用的字体：先问字体来源，否则按字体名与样式创建
 */
public class FontAssetManager {
    private final FontAssetSource source;
    private final HashMap<String, Typeface> cache = new HashMap<>();

    public FontAssetManager(Context context, FontAssetSource source) {
        this.source = source;
    }

    public Typeface getTypeface(String fontFamily, String style) {
        String key = fontFamily + "-" + style;
        Typeface typeface = cache.get(key);
        if (typeface == null) {
            typeface = source != null ? source.fetchFont(fontFamily) : null;
            if (typeface == null) {
                String s = style != null ? style.toLowerCase() : "";
                int flags = (s.contains("bold") ? Typeface.BOLD : 0) | (s.contains("italic") ? Typeface.ITALIC : 0);
                typeface = Typeface.create(fontFamily, flags);
            }
            cache.put(key, typeface);
        }
        return typeface;
    }
}

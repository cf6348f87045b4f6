/*
 * Stand-in for the video engine's GPU graphics API (com.rd.vecore.graphics). The engine draws
 * custom layers into its native renderer, which can't be had; this plain stand-in mirrors
 * android.graphics and draws into an android.graphics Bitmap.
 */
package com.rd.vecore.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class BitmapExFactory {

    public static class Options {
        public boolean inJustDecodeBounds;
        public int inSampleSize;
        public boolean inScaled;
        public int inDensity;
        public int outWidth;
        public int outHeight;

        BitmapFactory.Options toAndroid() {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = inJustDecodeBounds;
            o.inSampleSize = inSampleSize;
            o.inScaled = inScaled;
            o.inDensity = inDensity;
            return o;
        }

        void readBack(BitmapFactory.Options o) {
            outWidth = o.outWidth;
            outHeight = o.outHeight;
        }
    }

    public static BitmapEx decodeFile(String path) {
        return BitmapEx.createBitmap(BitmapFactory.decodeFile(path));
    }

    public static BitmapEx decodeFile(String path, Options options) {
        if (options == null) {
            return decodeFile(path);
        }
        BitmapFactory.Options o = options.toAndroid();
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        options.readBack(o);
        return BitmapEx.createBitmap(bmp);
    }

    public static BitmapEx decodeStream(InputStream in, Rect padding, Options options) {
        BitmapFactory.Options o = options != null ? options.toAndroid() : null;
        Bitmap bmp = BitmapFactory.decodeStream(in, padding, o);
        if (options != null) {
            options.readBack(o);
        }
        return BitmapEx.createBitmap(bmp);
    }
}

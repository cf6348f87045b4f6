/*
 * Stand-in for uCrop (com.yalantis.ucrop), an image cropping library that no registry serves.
 * UCrop.of(source, destination) with the app's options starts UCropActivity, which writes the
 * crop to the destination; getOutput/getError read the result. The Options setters
 * setMaxBitmapSize, setMaxScaleMultiplier and those the app calls under the library's obfuscated
 * names (a/b/c/d(boolean)) set the crop screen's view and controls, which this stand-in's screen
 * does not have; setCompressionQuality is the compression quality.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxSizeY";
    static final String EXTRA_FORMAT = "com.yalantis.ucrop.CompressionFormatName";
    static final String EXTRA_QUALITY = "com.yalantis.ucrop.CompressionQuality";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT, source);
        cropIntent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_WIDTH, width);
        cropIntent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropIntent.putExtras(options.extras);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Intent extras = new Intent();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putExtra(EXTRA_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            extras.putExtra(EXTRA_QUALITY, quality);
        }

        /**
         * Offers the ratios on the crop screen, the one at selectedIndex first; this stand-in
         * crops to that one.
         */
        public void setAspectRatioOptions(int selectedIndex, AspectRatio... ratios) {
            extras.putExtra(EXTRA_ASPECT_X, ratios[selectedIndex].getX());
            extras.putExtra(EXTRA_ASPECT_Y, ratios[selectedIndex].getY());
        }

        public void a(boolean enabled) {
        }

        public void b(boolean enabled) {
        }

        public void c(boolean enabled) {
        }

        public void d(boolean enabled) {
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        }

        public void setMaxBitmapSize(int maxBitmapSize) {
        }
    }
}

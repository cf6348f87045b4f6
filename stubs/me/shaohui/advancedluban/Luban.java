/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban), an image compressor that no registry
 * serves. It hands the file on unchanged, so the limits the app sets (size, format, gear) are
 * accepted and not applied; the file comes through the Observable the app subscribes to. The app calls the library's obfuscated member names, so they
 * are kept: a(Context, File) starts, d/c set the largest height/width, b the largest size in
 * bytes, a(CompressFormat) the format, a(int) the compression gear, a() gives the result.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import io.reactivex.Observable;

public class Luban {
    private final File file;

    private Luban(File file) {
        this.file = file;
    }

    public static Luban a(Context context, File file) {
        return new Luban(file);
    }

    public Luban d(int maxHeight) {
        return this;
    }

    public Luban c(int maxWidth) {
        return this;
    }

    public Luban b(int maxSize) {
        return this;
    }

    public Luban a(Bitmap.CompressFormat format) {
        return this;
    }

    public Luban a(int gear) {
        return this;
    }

    public Observable<File> a() {
        return Observable.just(file);
    }
}

/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban), an image compressor that no registry
 * serves. It hands the file on unchanged, so the limits the app sets (size, format, gear) are
 * accepted and not applied; the file comes through the Observable the app subscribes to. Only the
 * members the app calls: compress(Context, File) starts, setMaxHeight/setMaxWidth set the largest
 * height/width, setMaxSize the largest size in bytes, setCompressFormat the format, putGear the
 * compression gear, asObservable() gives the result.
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

    public static Luban compress(Context context, File file) {
        return new Luban(file);
    }

    public Luban setMaxHeight(int maxHeight) {
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        return this;
    }

    public Luban setMaxSize(int maxSize) {
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat format) {
        return this;
    }

    public Luban putGear(int gear) {
        return this;
    }

    public Observable<File> asObservable() {
        return Observable.just(file);
    }
}

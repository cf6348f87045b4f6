package com.ixrotro.lib.ui.matise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

/**
 * Opens the picker: Matisse.from(activity) starts a clean SelectionSpec, the chained calls fill it
 * and forResult starts the picker. The caller's onActivityResult reads the picks with
 * obtainResult (Uris) or obtainPathResult (file paths).
 */
public final class Matisse {
    private final Activity activity;
    private final SelectionSpec spec;

    private Matisse(Activity activity) {
        this.activity = activity;
        this.spec = SelectionSpec.getCleanInstance();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        spec.mimeTypeSet = mimeTypes;
        return this;
    }

    public Matisse showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public Matisse showGif(boolean showGif) {
        spec.showGif = showGif;
        return this;
    }

    public Matisse showWebp(boolean showWebp) {
        spec.showWebp = showWebp;
        return this;
    }

    public Matisse countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public Matisse capture(boolean capture) {
        spec.capture = capture;
        return this;
    }

    public Matisse openCameraFirst(boolean openCameraFirst) {
        spec.autoCapture = openCameraFirst;
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse spanCount(int spanCount) {
        spec.spanCount = spanCount;
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public Matisse originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    public Matisse showPreview(boolean showPreview) {
        spec.showPreview = showPreview;
        return this;
    }

    public Matisse autoHideToolbarOnSingleTap(boolean autoHide) {
        spec.autoHideToolbar = autoHide;
        return this;
    }

    public Matisse imageEngine(GlideEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        forResult(requestCode, MatisseActivity.class, null);
    }

    /**
     * Starts the given picker screen (MatisseActivity or a subclass) with the start options.
     */
    public void forResult(int requestCode, Class<? extends MatisseActivity> picker, Bundle options) {
        activity.startActivityForResult(new Intent(activity, picker), requestCode, options);
    }

    /**
     * Starts the picker with an enter animation; 0 keeps the default one.
     */
    public void forResult(int requestCode, int enterAnim) {
        forResult(requestCode);
        if (enterAnim != 0) {
            activity.overridePendingTransition(enterAnim, 0);
        }
    }
}

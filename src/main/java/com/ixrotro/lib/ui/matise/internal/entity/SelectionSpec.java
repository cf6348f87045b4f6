package com.ixrotro.lib.ui.matise.internal.entity;

import android.content.pm.ActivityInfo;

import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;

import java.util.Set;

/**
 * The settings of the picker that is being opened, written by Matisse's builder and read by the
 * picker screens. One instance at a time; Matisse.from starts a clean one.
 */
public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    public boolean showSingleMediaType;
    public boolean showGif;
    public boolean showWebp;
    public boolean countable;
    public boolean capture;
    /** Opens the camera as soon as the picker starts. */
    public boolean autoCapture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public int spanCount = 3;
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean originalable;
    public boolean showPreview;
    public boolean autoHideToolbar;
    public GlideEngine imageEngine = new GlideEngine();

    private static SelectionSpec instance = new SelectionSpec();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }

    /**
     * One tap picks one item: no numbered checks and a limit of one.
     */
    public boolean singleSelectionModeEnabled() {
        return !countable && maxSelectable == 1;
    }

    /**
     * Whether the picker lists and accepts this type: it must be chosen, and GIF and WebP only
     * when they are to be shown.
     */
    public boolean accepts(MimeType type) {
        return mimeTypeSet.contains(type) && (type != MimeType.GIF || showGif)
                && (type != MimeType.WEBP || showWebp);
    }
}

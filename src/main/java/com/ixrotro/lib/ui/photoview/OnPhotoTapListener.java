package com.ixrotro.lib.ui.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * A single tap on the picture; x and y are where, as fractions of its width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}

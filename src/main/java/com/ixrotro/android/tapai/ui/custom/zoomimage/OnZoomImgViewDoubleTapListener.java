package com.ixrotro.android.tapai.ui.custom.zoomimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixrotro.lib.ui.photoview.PhotoView;

/**
 * 双击放大/还原：a double tap on a fitted picture zooms it to its largest scale at the tapped
 * point; a double tap on a zoomed picture brings it back to its smallest scale.
 */
public class OnZoomImgViewDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final PhotoView photoView;

    public OnZoomImgViewDoubleTapListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (photoView.getScale() > photoView.getMinimumScale()) {
            photoView.setScale(photoView.getMinimumScale(), e.getX(), e.getY());
        } else {
            photoView.setScale(photoView.getMaximumScale(), e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}

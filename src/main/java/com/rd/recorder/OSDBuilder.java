/*
 * Places a view supplied by a subclass over a camera host layout, keeps it positioned as the
 * rotation changes, and renders it into a bitmap with a matching normalized rectangle for the
 * recorded output. attachOverlay wraps the view in a RotateRelativeLayout added to the host,
 * layoutOverlay recomputes its layout params for 0, 90, 180 or 270 degrees, and captureBitmap
 * draws it into one reused ARGB bitmap. They share state: the clamped rect fractions, host margins
 * and sizes, and anchors. The layout methods write that state and captureBitmap reads it, so a
 * layout pass has to come before capturing. Placement is either by gravity (the default) or by a
 * relative rect, chosen by the relative flag.
 */
package com.rd.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rd.lib.ui.RotateRelativeLayout;

/**
 * OSD builder
 */
public abstract class OSDBuilder {

    private final String TAG = "OSDBuilder";
    /**
     * A null return makes attachOverlay return null without adding anything to the host.
     */
    protected abstract View getOSDView(Context context);
    /**
     * Called only through refreshOSDView.
     */
    protected abstract void onRefreshOSDView(View view);
    protected abstract void cleanUp();
    private Context context;
    /**
     * run on UI thread
     */
    private Handler handler;
    /**
     * container of the OSD view
     */
    private RotateRelativeLayout overlayLayout;
    /**
     * Used only while relative is false, both as FrameLayout gravity and as the bit pattern tested
     * in placeRect.
     */
    private int gravity = Gravity.BOTTOM | Gravity.LEFT;

    /**
     * rect of OSD, 0-1
     */
    private float rectLeft = .1f; private float rectTop = .9f;
    /**
     * Edges as fractions of the host size. loadRect clamps them to 0..1, and in gravity mode
     * captureRect later overwrites them from the view's measured bounds.
     */
    private float rectRight = 1.0f; private float rectBottom = 1.0f;

    /**
     * flag of rect or gravity, default is gravity
     */
    private boolean relative = false;
    /**
     * Loaded for orientations 0 and 180; the default spans the middle half horizontally and
     * 0.4..0.6 vertically.
     */
    private RectF relativeRect = new RectF(.25f, .4f, .75f, .6f);
    /**
     * Loaded for 90 and 270; the default is relativeRect with its axes swapped.
     */
    private RectF altRect = new RectF(.4f, .25f, .6f, .75f);
    /**
     * Reused by every capture while its size stays the same; it is recycled on a size change or in
     * cleanUpOverlay.
     */
    private Bitmap overlayBitmap;

    /**
     * margins and sizes of the host layout
     */
    private int marginX = 1;
    /**
     * These start at 1, so captureBitmap's divisions by parentWidth and parentHeight have a
     * nonzero divisor before the first layout pass.
     */
    private int marginY = 1;
    private int baseWidth = 1;
    private int baseHeight = 1;
    private int parentWidth = 1;
    private int parentHeight = 1;
    /**
     * layout calculation mode
     */
    private boolean useMethod = true;

    /**
     * shows the OSD container
     */
    private Runnable showRunnable = new Runnable() {
        // Posted on the container 150 ms after each layoutOverlay. Every re-layout removes it
        // first, so only the latest pending show runs.
        @Override
        public void run() {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * relative anchor of OSD in host layout
     */
    private float anchorLeft = .0f;
    /**
     * Fractions of the host where the overlay's top-left corner sits in rect mode; captureBitmap
     * multiplies them by the display size to get the drawing offset.
     */
    private float anchorTop = .0f;
    private BaseCameraView host;
    /**
     * Requested visibility, applied by setOSDVisible right away and by applyVisibility after each
     * layout.
     */
    private int visibility = View.VISIBLE;
    private final int maxBitmapSize = 480;

    /**
     * The handler is bound to the main looper, so runnables posted through it run on the UI thread
     * whatever thread calls.
     */
    public OSDBuilder(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    Context getContext() {
        return context;
    }

    /**
     * Set OSD view position by gravity
     * @param gravity {@link Gravity#TOP | LEFT; Gravity.BOTTOM | RIGHT; ...}
     */
    @Deprecated
    public void setOSDGravity(int gravity) {
        // Only records the mode; the new gravity takes effect at the next attachOverlay or
        // layoutOverlay.
        this.gravity = gravity;
        this.relative = false;
    }

    /**
     * Set OSD view position by relative rect
     * @param rect .e.g r = new RectF(0,0,.5f,.5f), OSD locate in top left of screen, half of its size
     * @param alt relative rect used when rotated by 90 or 270
     */
    public void setOSDRect(RectF rect, RectF alt)
    {
        // Both rects are stored by reference. loadRect(true) loads the horizontal rect, and the
        // refresh below reloads the rect matching the current rotation.
        this.relativeRect = rect;
        this.altRect = alt;
        loadRect(true);
        this.relative = true;
        // relative is already true here, so the re-layout runs in rect mode with the new rects.
        if (host != null) {
            refreshOverlay(host.osdView, host.isRotated());
        }
    }

    /**
     * Clamps each edge into 0..1; for example left -0.2 becomes 0 and right 1.3 becomes 1. A null
     * rect falls back to the bottom-right quarter.
     */
    private void loadRect(boolean isRelative) {
        final RectF rect = isRelative ? relativeRect : altRect;
        if (rect != null) {
            rectLeft = Math.max(0, Math.min(1, rect.left));
            rectTop = Math.max(0, Math.min(1, rect.top));
            rectRight = Math.max(0, Math.min(1, rect.right));
            rectBottom = Math.max(0, Math.min(1, rect.bottom));
        } else {
            // default to bottom right quarter
            rectLeft = .5f;
            rectTop = .5f;
            rectRight = 1f;
            rectBottom = 1f;
        }
    }
    /**
     * Removing the runnable first keeps at most one copy queued; the pending container show is
     * cancelled as well.
     */
    void postRunnable(Runnable runnable) {
        removeRunnable(runnable);
        handler.post(runnable);
    }
    private void removeRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
        if (overlayLayout != null) {
            overlayLayout.removeCallbacks(this.showRunnable);
        }
    }
    /**
     * The view serves only as a null check: the runnable goes to the main handler, not to the
     * view. Returns false when the view is null, otherwise the handler's result.
     */
    boolean postDelayedOn(View view, Runnable runnable, long delayMillis) {
        if (view != null) {
            handler.removeCallbacks(runnable);
            return handler.postDelayed(runnable, delayMillis);
        }
        return false;
    }

    /**
     * Stops the periodic runnable and the pending show before removing the container. The bitmap
     * is then recycled and set to null, so the next capture allocates a new one.
     */
    void cleanUpOverlay(final View overlayView, FrameLayout parent, Runnable timeDisplayRunnable) {
        handler.removeCallbacks(timeDisplayRunnable);
        if (this.overlayLayout != null) {
            overlayLayout.removeCallbacks(showRunnable);
        }
        removeOverlay(overlayView, parent);
        if (this.overlayBitmap != null) {
            if (!this.overlayBitmap.isRecycled()) {
                this.overlayBitmap.recycle();
            }
            this.overlayBitmap = null;
        }
    }

    void setUseMethod(final boolean method) {
        useMethod = method;
    }

    /**
     * Re-lays out the container for a rotation. It hides the container, picks the rect for the
     * axis, computes params from the host size, makes it visible, and posts a delayed show.
     */
    void layoutOverlay(int orientation, View overalyView) {
        if (overlayLayout != null) {
            // Cancel any earlier show so the container is not revealed with stale params.
            overlayLayout.removeCallbacks(this.showRunnable);
            // hide from screen
            overlayLayout.setVisibility(View.GONE);
            overlayLayout.setOrientation(orientation);
            if (overlayLayout != null) {
                // 0 and 180 take relativeRect; 90 and 270 take altRect.
                if (orientation == 0 || orientation == 180) {
                    loadRect(true);
                } else {
                    loadRect(false);
                }
                if (orientation != 0 && orientation != 180) {
                    // The overlay view's parent is the container and the container's parent is the
                    // host, because of the addView calls in attachOverlay.
                    final FrameLayout parent = (FrameLayout) (overalyView.getParent().getParent());
                    final int layoutWidth = parent.getWidth();
                    final int layoutHeight = parent.getHeight();
                    // 90 & 270, parentWidth is height, parentHeight is width
                    parentHeight = layoutWidth;
                    parentWidth = layoutHeight;
                    // get margin from parent
                    marginX = Math.abs(parent.getLeft());
                    marginY = Math.abs(parent.getTop());
                    int layoutLeft, layoutTop, layoutRight, layoutBottom;
                    if (useMethod) {
                        baseHeight = parentHeight;
                        baseWidth = parentWidth;
                        // At 90 the rect's top/bottom become horizontal edges and left/right are
                        // measured back from the far side. With altRect .4,.25,.6,.75 and sizes
                        // 1080/1920 this gives left 270, top 768, right 810, bottom 1152, so the
                        // box is 540 by 384.
                        if (orientation == 90) {
                            layoutLeft = (int) (baseHeight * rectTop);
                            layoutTop = (int) (baseWidth * (1f - rectRight));
                            layoutRight = (int) (baseHeight * rectBottom);
                            layoutBottom = (int) (baseWidth * (1f - rectLeft));
                        } else { // 270
                            // At 270 the rect's bottom/top are mirrored horizontally and
                            // left/right map directly onto vertical edges. The same rect yields
                            // 270, 768, 810, 1152.
                            layoutLeft = (int) (baseHeight * (1 - rectBottom));
                            layoutTop = (int) (baseWidth * rectLeft);
                            layoutRight = (int) (baseHeight * (1f - rectTop));
                            layoutBottom = (int) (baseWidth * rectRight);
                        }
                    } else {
                        baseHeight = parentHeight;
                        baseWidth = parentWidth;
                        if (orientation == 90) {
                            layoutLeft = (int) (baseHeight * rectTop);
                            layoutTop = (int) (baseWidth * (1f - rectRight));
                            layoutRight = (int) (baseHeight * rectBottom);
                            layoutBottom = (int) (baseWidth * (1f - rectLeft));
                        } else { // 270
                            layoutLeft = (int) (baseHeight * (1 - rectBottom));
                            layoutTop = (int) (baseWidth * rectLeft);
                            layoutRight = (int) (baseHeight * (1f - rectTop));
                            layoutBottom = (int) (baseWidth * rectRight);
                        }
                    }
                    FrameLayout.LayoutParams layoutParams;
                    // Gravity mode wraps content and uses the host offsets as margins; rect mode
                    // sizes the box from the computed edges and places it by its left and top
                    // margins.
                    if (!relative) { // gravity mode
                        layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = gravity;
                    } else { // rect mode
                        layoutParams = new FrameLayout.LayoutParams(layoutRight - layoutLeft, layoutBottom - layoutTop);
                    }
                    layoutParams.leftMargin = relative ? layoutLeft : marginX;
                    layoutParams.rightMargin = marginX;
                    layoutParams.topMargin = relative ? layoutTop : marginY;
                    layoutParams.bottomMargin = marginY;
                    // When rotated, the anchors take the clamped rect fractions directly instead
                    // of margin ratios.
                    if (relative) {
                        anchorLeft = rectLeft;
                        anchorTop = rectTop;
                    }
                    overlayLayout.setLayoutParams(layoutParams);
                    if (overlayLayout.getVisibility() != View.VISIBLE) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    final FrameLayout parent = (FrameLayout) (overalyView.getParent().getParent());
                    // get margin from parent
                    marginX = Math.abs(parent.getLeft());
                    marginY = Math.abs(parent.getTop());
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                    baseWidth = parentWidth;
                    baseHeight = parentHeight;
                    int layoutLeft, layoutTop, layoutRight, layoutBottom;
                    // At 180 both axes are mirrored. With baseWidth 1080, rectLeft .1 and
                    // rectRight .5, the box spans 540..972.
                    if (orientation == 180) {
                        layoutLeft = (int) (baseWidth * (1f - rectRight));
                        layoutTop = (int) (baseHeight * (1f - rectBottom));
                        layoutRight = (int) (baseWidth * (1f - rectLeft));
                        layoutBottom = (int) (baseHeight * (1f - rectTop));
                    } else {
                        layoutLeft = (int) (baseWidth * rectLeft);
                        layoutTop = (int) (baseHeight * rectTop);
                        layoutRight = (int) (baseWidth * rectRight);
                        layoutBottom = (int) (baseHeight * rectBottom);
                    }

                    FrameLayout.LayoutParams layoutParams;
                    if (!relative) { // gravity mode
                        layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = gravity;
                        // In gravity mode the rect fractions are re-measured 500 ms later from
                        // where FrameLayout actually put the view.
                        captureRect(overalyView);
                    } else { // rect mode
                        layoutParams = new FrameLayout.LayoutParams(layoutRight - layoutLeft, layoutBottom - layoutTop);
                    }
                    layoutParams.leftMargin = relative ? layoutLeft : marginX;
                    layoutParams.rightMargin = marginX;
                    layoutParams.topMargin = relative ? layoutTop : marginY;
                    layoutParams.bottomMargin = marginY;
                    // keep anchor
                    if (relative) {
                        // Anchor is margin over host size; a left margin of 270 on a 1080-wide
                        // host gives 0.25.
                        anchorLeft = layoutParams.leftMargin / (parentWidth + 0f);
                        anchorTop = layoutParams.topMargin / (parentHeight + 0f);
                    }
                    overlayLayout.setLayoutParams(layoutParams);
                    if (overlayLayout.getVisibility() != View.VISIBLE) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Reapplies the requested visibility, because the caller may have hidden the view
                // via onOriChange.
                applyVisibility(overalyView); // apply visibility after orientation change
            }
            // The final reveal comes after 150 ms and goes through showRunnable.
            overlayLayout.postDelayed(this.showRunnable, 150);
        }
    }
    /**
     * Records the host and builds a new container around the subclass view. For 0 and 180 it
     * computes params itself; other rotations are delegated to layoutOverlay. Returns the view, or
     * null if the subclass supplied none.
     */
    View attachOverlay(BaseCameraView holder, boolean isHorizontal, int orientation) {
        this.host = holder;
        FrameLayout layout = this.host;
        // Cancels a show still pending on the container from an earlier attach.
        if (overlayLayout != null) {
            overlayLayout.removeCallbacks(showRunnable);
        }
        View overlayView = getOSDView(getContext());
        if (overlayView == null) {
            return null;
        }
        // isHorizontal picks relativeRect or altRect.
        loadRect(isHorizontal);
        // add layout
        overlayLayout = new RotateRelativeLayout(layout.getContext());
        // The host's own offset within its parent becomes the margin used in gravity mode.
        marginX = Math.abs(layout.getLeft());
        marginY = Math.abs(layout.getTop());
        parentWidth = layout.getWidth();
        parentHeight = layout.getHeight();
        baseWidth = parentWidth;
        baseHeight = parentHeight;
        // In rect mode the view fills the container, whose size comes from the rect; in gravity
        // mode it wraps its content.
        if (relative) {
            overlayLayout.addView(overlayView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            overlayLayout.addView(overlayView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (orientation == 0 || orientation == 180) {
            int layoutLeft = (int) (baseWidth * rectLeft);
            int layoutTop = (int) (baseHeight * rectTop);
            int layoutRight = (int) (baseWidth * rectRight);
            int layoutBottom = (int) (baseHeight * rectBottom);

            FrameLayout.LayoutParams layoutParams;
            if (!relative) { // gravity mode
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = gravity;
                captureRect(overlayView);
            } else { // rect mode
                layoutParams = new FrameLayout.LayoutParams(layoutRight - layoutLeft, layoutBottom - layoutTop);
            }
            if (isHorizontal) {
                layoutParams.leftMargin = relative ? layoutLeft : marginX;
                layoutParams.rightMargin = marginX;
                layoutParams.topMargin = relative ? layoutTop : marginY;
                layoutParams.bottomMargin = marginY;
            } else {
                layoutParams.leftMargin = relative ? layoutLeft : marginX;
                layoutParams.rightMargin = marginX;
                layoutParams.topMargin = relative ? layoutTop : marginY;
                layoutParams.bottomMargin = marginY;
            }
            // keep anchor
            if (relative) {
                // The anchors end up as rectLeft/rectTop, the values assigned last.
                anchorLeft = layoutParams.leftMargin / (parentWidth + 0f);
                anchorTop = layoutParams.topMargin / (parentHeight + 0f);
                anchorLeft = rectLeft;
                anchorTop = rectTop;
            }
            layout.addView(overlayLayout, layoutParams);
        } else {
            // Kept invisible until layoutOverlay has computed the rotated params and made it
            // visible.
            overlayLayout.setVisibility(View.INVISIBLE);
            layout.addView(overlayLayout);
            layoutOverlay(orientation, overlayView);
        }
        return overlayView;
    }
    /**
     * hide OSD view on orientation change
     * @param view .e.g {@link BaseCameraView#overlayView}
     */
    public void onOriChange(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * After 500 ms, converts the view's bounds within its parent into host fractions by
     * subtracting the margins and dividing by the base sizes. For example, left 40 with marginX 0
     * on a width of 1080 gives 0.037.
     */
    private void captureRect(View view) {
        // update rect
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                rectLeft = (float) (((double) (view.getLeft() - marginX) + 0) / baseWidth);
                rectTop = (float) (((double) (view.getTop() - marginY) + 0) / baseHeight);
                rectRight = (float) (((double) (view.getRight() - marginX) + 0) / (baseWidth));
                rectBottom = (float) (((double) (view.getBottom() - marginY) + 0) / (baseHeight));
            }
        }, 500);
    }

    /**
     * The orientation comes from host.userRotation; nothing happens until a host is attached.
     */
    void refreshOverlay(View view, boolean isHorizontal) {
        if (overlayLayout != null) {
            overlayLayout.removeCallbacks(showRunnable);
        }
        if (view != null && host != null) {
            layoutOverlay(host.userRotation, view);
        }
    }

    /**
     * apply the OSD visibility to the view
     * @param osdView OSD view
     */
    private void applyVisibility(View osdView) {
        // Sets visibility only when it differs from the current value.
        if (osdView != null && osdView.getVisibility() != visibility) {
            osdView.setVisibility(visibility);
        }
    }

    /**
     * OSD visibility, default visible
     * @param visibility {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}
     */
    public void setOSDVisible(final int visibility) {
        // Applies the value immediately to the host's osdView if attached, and remembers it for
        // later layouts.
        this.visibility = visibility;
        if (host != null && host.osdView != null && host.osdView.getVisibility() != this.visibility) {
            host.osdView.setVisibility(this.visibility);
        }
    }

    /**
     * The container is removed only when the view is non-null and both the host and the container
     * are VISIBLE; otherwise it stays attached. Exceptions are printed and swallowed.
     */
    void removeOverlay(View view, FrameLayout layout)
    {
        try {
            if (view != null && layout.getVisibility() == View.VISIBLE && overlayLayout != null &&
                    overlayLayout.getVisibility() == View.VISIBLE) {
                layout.removeView(overlayLayout);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    void refreshOSDView(View osdView) {
        onRefreshOSDView(osdView);
    }
    /**
     * capture overlay bitmap and its relative rect
     */
    Bitmap captureBitmap(View overlayView, int cropWidth, int cropHeight, int outWidth, int outHeight,
                         boolean needSwap, int displayWidth, int displayHeight, RectF outRect) {
        // A view not yet measured has zero size, and nothing is captured.
        final int overlayWidth = overlayView.getWidth();
        final int overlayHeight = overlayView.getHeight();
        if (overlayWidth <= 0 || overlayHeight <= 0 ) {
            return null;
        }
        // config dpi by crop size in gravity mode
        int dpi = 320;
        int bitmapWidth, bitmapHeight;
        if (useMethod) {
            // Rect mode scales the display size by the overlay's share of the host. A display
            // width of 720, overlay 540 and parentWidth 1080 give 360. needSwap swaps the display
            // dimensions.
            if (relative) {
                if (needSwap) {
                    bitmapWidth = displayHeight * overlayWidth / parentWidth;
                    bitmapHeight = displayWidth * overlayHeight / parentHeight;
                } else {
                    bitmapWidth = displayWidth * overlayWidth / parentWidth;
                    bitmapHeight = displayHeight * overlayHeight / parentHeight;
                }
            } else {
                // Gravity mode picks a dpi from the crop size and scales the view's pixel size to
                // it.
                dpi = pickDpi(cropWidth, cropHeight);
                bitmapWidth = scaleDimension(overlayWidth, dpi);
                bitmapHeight = scaleDimension(overlayHeight, dpi);
            }
        } else {
            // With useMethod false, the output size takes the place of the display size.
            if (needSwap) {
                bitmapWidth = outHeight * overlayWidth / parentWidth;
                bitmapHeight = outWidth * overlayHeight / parentHeight;
            } else {
                bitmapWidth = outWidth * overlayWidth / parentWidth;
                bitmapHeight = outHeight * overlayHeight / parentHeight;
            }
        }
        // limit bitmap size to 480px
        int scaledWidth = bitmapWidth;
        int scaledHeight = bitmapHeight;
        // Caps the longer side at 480 and keeps the ratio: 960x540 becomes 480x270, and 400x800
        // becomes 240x480.
        if (bitmapWidth > 480 || bitmapHeight > 480) {
            final float ratio = bitmapWidth / (bitmapHeight + 0f);
            if (bitmapWidth > bitmapHeight) {
                scaledWidth = 480;
                scaledHeight = (int) ((float) scaledWidth / ratio);
            } else {
                scaledHeight = 480;
                scaledWidth = (int) (ratio * scaledHeight);
            }
        }
        // check
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } else if (scaledWidth != overlayBitmap.getWidth() || scaledHeight != overlayBitmap.getHeight()) {
            overlayBitmap.recycle();
            overlayBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(overlayBitmap);
        // anti-alias and filter bitmap
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Display dimensions as floats, swapped when needSwap so they match the rotated frame.
        float displayWidthF = (needSwap ? displayHeight : displayWidth) + 0f;
        float displayHeightF = (needSwap ? displayWidth : displayHeight) + 0f;
        float offsetX;
        float offsetY;
        float scaleX;
        float scaleY;
        if (useMethod) {
            if (relative) {
                if (needSwap) {
                    offsetX = (int) (displayHeight * anchorLeft);
                    offsetY = (int) (displayWidth * anchorTop);
                } else {
                    offsetX = (int) (displayWidth * anchorLeft);
                    offsetY = (int) (displayHeight * anchorTop);
                }
                // Maps view pixels onto bitmap pixels so the whole view fits the capped bitmap.
                scaleX = scaledWidth / (overlayWidth + 0f);
                scaleY = scaledHeight / (overlayHeight + 0f);
                float cropRatio = cropWidth / (cropHeight + 0f);
                int adjustVisibleH = 0;
                // For a square display, displayHeightF is reassigned inside the expression to
                // cropRatio times width, and the vertical offset moves by half the extra height. A
                // 1080 display with a 1920x1080 crop gives 1920 and an adjustment of 420.
                if (displayWidth == displayHeight) {
                    // square display: stretch height by crop ratio and center
                    adjustVisibleH = (int) (((displayHeightF = cropRatio * displayWidth) - displayWidth) / 2);
                }
                if (needSwap) {
                    // outRect is offset over display size, extended by the uncapped bitmapWidth
                    // and bitmapHeight over display size.
                    outRect.set(
                            offsetX / (displayWidthF + 0f), (offsetY + adjustVisibleH) / (displayHeightF + 0f),
                            offsetX / (displayWidthF + 0f) + bitmapWidth / (displayWidthF + 0f),
                            (offsetY + adjustVisibleH) / (displayHeightF + 0f) + bitmapHeight / (displayHeightF + 0f));
                } else {
                    outRect.set(
                            offsetX / (displayWidthF + 0f), (offsetY + adjustVisibleH) / (displayHeightF + 0f),
                            offsetX / (displayWidthF + 0f) + bitmapWidth / (displayWidthF + 0f),
                            (offsetY + adjustVisibleH) / (displayHeightF + 0f) + bitmapHeight / (displayHeightF + 0f));
                }
                canvas.scale(scaleX, scaleY);
            } else {
                // offset on crop buffer
                Rect drawRect = new Rect(0, 0, cropWidth, cropHeight);
                placeRect(drawRect, scaledWidth, scaledHeight, overlayView);
                // project to crop bitmap
                float scale = dpi / (overlayBitmap.getDensity() + 0f);
                canvas.scale(scale, scale);
                outRect.set(
                        drawRect.left / (displayWidthF + 0f), drawRect.top / (displayHeightF + 0f),
                        drawRect.left / (displayWidthF + 0f) + bitmapWidth / (displayWidthF + 0f),
                        drawRect.top / (displayHeightF + 0f) + bitmapHeight / (displayHeightF + 0f));
            }
        } else {
            if (needSwap) {
                offsetX = (int) (outHeight * anchorLeft);
                offsetY = (int) (outWidth * anchorTop);
            } else {
                offsetX = (int) (outWidth * anchorLeft);
                offsetY = (int) (outHeight * anchorTop);
            }
            // Same normalization as rect mode, with offsets taken from the output size.
            outRect.set(
                    offsetX / (displayWidthF + 0f), offsetY / (displayHeightF + 0f),
                    offsetX / (displayWidthF + 0f) + bitmapWidth / (displayWidthF + 0f),
                    offsetY / (displayHeightF + 0f) + bitmapHeight / (displayHeightF + 0f));
            scaleX = (float) ((double) scaledWidth / (overlayWidth + 0.0));
            scaleY = (float) ((double) scaledHeight / (overlayHeight + 0.0));
            canvas.scale(scaleX, scaleY);
        }
        // clear last drawing
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        overlayView.draw(canvas);
        canvas.save();
        return overlayBitmap;
    }
    /**
     * Positions drawRect in crop pixels. Gravity mode keeps its size and aligns it with even
     * offsets; rect mode puts its corner at the rect fractions.
     */
    private void placeRect(Rect drawRect, int bitmapWidth, int bitmapHeight, View overlayView) {
        final int cropWidth = drawRect.width();
        final int cropHeight = drawRect.height();
        if (!relative) {
            int layoutLeft = 0;
            int layoutTop = 0;
            // CENTER_HORIZONTAL's bit is part of LEFT and RIGHT, so this test also matches them,
            // and the later tests override it. Crop 1080 with bitmap 300 gives offset 390,
            // adjusted to 392.
            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                int offset = (cropWidth - bitmapWidth) / 2;
                layoutLeft = offset + (2 - offset % 2);
            }
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                layoutLeft = 0;
            }
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                // Right alignment leaves a 4-pixel inset and then steps down to an even value:
                // 1080-300-4 is 776, adjusted to 774.
                int offset = cropWidth - bitmapWidth - 4;
                layoutLeft = offset - (2 - offset % 2);
            }
            // Gravity.CENTER_VERTICAL
            if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                // The vertical tests mirror the horizontal ones: CENTER_VERTICAL's bit is inside
                // TOP and BOTTOM, and the later checks override it.
                int offset = (cropHeight - bitmapHeight) / 2;
                layoutTop = offset + (2 - offset % 2);
            }
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                layoutTop = 0;
            }
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                int offset = cropHeight - bitmapHeight - 4;
                layoutTop = offset - (2 - offset % 2);
            }
            drawRect.offsetTo(layoutLeft, layoutTop);
        }
        else
        {
            // Rect mode puts the corner at the rect fraction of the crop size and sizes the box to
            // the bitmap.
            int layoutLeft = (int) (cropWidth * rectLeft);
            int layoutTop = (int) (cropHeight * rectTop);
            drawRect.set(
                    layoutLeft, layoutTop,
                    layoutLeft + bitmapWidth, layoutTop + bitmapHeight);
        }
    }
    /**
     * pick bitmap dpi by crop size, screen dpi for other sizes
     */
    private int pickDpi(int cropWidth, int cropHeight) {
        // Matches the three sizes in either orientation; any other crop uses the screen's
        // densityDpi.
        if (cropWidth == 1920 && cropHeight == 1080 || cropWidth == 1080 && cropHeight == 1920) {
            return 480;
        } else if (cropWidth == 1280 && cropHeight == 720 || cropWidth == 720 && cropHeight == 1280) {
            return 320;
        } else if (cropWidth == 640 && cropHeight == 480 || cropWidth == 480 && cropHeight == 640) {
            return 240;
        } else {
            return context.getResources().getDisplayMetrics().densityDpi;
        }
    }
    /**
     * scale dimension from screen dpi to given dpi, aligned up to 4
     */
    private int scaleDimension(int overlayValue, int dpi) {
        // Rounds overlayValue*dpi/dpiBase to the nearest integer, then adds 4 - result%4. So 300
        // px from 320 to 480 dpi gives 450 and then 452, and a result already divisible by 4 still
        // gains 4. Equal or zero densities return the value unchanged.
        final int dpiBase = context.getResources().getDisplayMetrics().densityDpi;
        int result = overlayValue;
        if (dpiBase != 0 && dpi != 0 && dpiBase != dpi) {
            result = ((overlayValue * dpi) + (dpiBase >> 1)) / dpiBase;
            result += 4 - result % 4;
        }
        return result;
    }

}

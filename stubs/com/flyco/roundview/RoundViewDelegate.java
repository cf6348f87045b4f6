/*
 * Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview:FlycoRoundView_Lib, not served by
 * any registry): keeps a round view's colours, corner radius and stroke and draws them as the view's
 * background.
 */
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    /** The library's XML attributes (rv_*) are not declared here, so none are read. */
    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this(view);
    }

    /** No layout of the app asks for a radius of half the height. */
    public boolean isRadiusHalfHeight() {
        return false;
    }

    /** No layout of the app asks for equal width and height. */
    public boolean isWidthHeightEqual() {
        return false;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundPressColor(int color) {
        backgroundPressColor = color;
        setBgSelector();
    }

    /** @param radius corner radius in px */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        setBgSelector();
    }

    /** @param width stroke width in dp */
    public void setStrokeWidth(int width) {
        strokeWidth = (int) (width * view.getResources().getDisplayMetrics().density + 0.5f);
        setBgSelector();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        setBgSelector();
    }

    private GradientDrawable drawable(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }

    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        if (backgroundPressColor != Integer.MAX_VALUE) {
            bg.addState(new int[]{android.R.attr.state_pressed}, drawable(backgroundPressColor));
        }
        bg.addState(new int[]{}, drawable(backgroundColor));
        view.setBackground(bg);
    }
}

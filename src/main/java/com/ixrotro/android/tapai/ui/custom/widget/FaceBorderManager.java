package com.ixrotro.android.tapai.ui.custom.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 在图片上给一张脸画框：create() 后设置图片、容器、框的位置和大小，build().show() 把框加到容器里，点击框回调框的位置
 */
public class FaceBorderManager {
    private ImageView imageView;
    private ViewGroup container;
    private float x;
    private float y;
    private int width;
    private int height;
    private OnClickCoordinateListener listener;
    private View border;

    public static FaceBorderManager create() {
        return new FaceBorderManager();
    }

    public FaceBorderManager setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public FaceBorderManager setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public FaceBorderManager setX(float x) {
        this.x = x;
        return this;
    }

    public FaceBorderManager setY(float y) {
        this.y = y;
        return this;
    }

    public FaceBorderManager setWidth(int width) {
        this.width = width;
        return this;
    }

    public FaceBorderManager setHeight(int height) {
        this.height = height;
        return this;
    }

    public FaceBorderManager setOnClickCoordinateListener(OnClickCoordinateListener listener) {
        this.listener = listener;
        return this;
    }

    /** 生成框：白色描边的透明块，位置相对图片所在的容器 */
    public FaceBorderManager build() {
        border = new View(imageView.getContext());
        GradientDrawable stroke = new GradientDrawable();
        stroke.setColor(Color.TRANSPARENT);
        stroke.setStroke(4, Color.WHITE);
        border.setBackground(stroke);
        border.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(x, y);
            }
        });
        return this;
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        container.addView(border, lp);
    }

    public interface OnClickCoordinateListener {
        void onClick(float x, float y);
    }
}

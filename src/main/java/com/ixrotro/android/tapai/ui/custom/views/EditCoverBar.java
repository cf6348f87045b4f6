package com.ixrotro.android.tapai.ui.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;

/**
 * 选封面：视频缩略图轨道上拖动选帧，选文字样式，进入/取消封面文字编辑
 */
public class EditCoverBar extends LinearLayout {
    private static final int THUMB_COUNT = 8;
    private static final TextStyle[] STYLES = {
            new TextStyle(Color.WHITE, 0xFF333333, -1),
            new TextStyle(0xFF333333, Color.WHITE, -1),
            new TextStyle(Color.WHITE, Color.TRANSPARENT, Color.BLACK),
    };

    private final LinearLayout thumbTrack;
    private final ImageView dragBar;
    private CoverBarListener listener;
    private float progress;

    public interface CoverBarListener {
        void onTouchDown();

        void onVideoDrag();

        void onDragProgress(float progress);

        void onDragEnd(float progress);

        Bitmap getCoverBitmap(float progress, ImageView coverView);

        void onTextStyleSelected(TextStyle textStyle);

        void onEditText();

        void onCancelEditText();
    }

    /**
     * 封面文字样式：文字色、底色、阴影色(-1 为无阴影)
     */
    public static class TextStyle {
        public int textColor;
        public int bgColor;
        public int shadowColor;
        public float shadowDx = 2;
        public float shadowDy = 2;
        public float shadowRadius = 4;

        public TextStyle(int textColor, int bgColor, int shadowColor) {
            this.textColor = textColor;
            this.bgColor = bgColor;
            this.shadowColor = shadowColor;
        }
    }

    public EditCoverBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);

        LinearLayout tools = new LinearLayout(context);
        tools.setGravity(Gravity.CENTER_VERTICAL);
        tools.addView(button("取消", Color.WHITE, Color.TRANSPARENT, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancelEditText();
            }
        }), new LayoutParams(0, dp(40), 1));
        for (final TextStyle style : STYLES) {
            TextView swatch = button("文", style.textColor, style.bgColor, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onTextStyleSelected(style);
                }
            });
            if (style.shadowColor != -1) {
                swatch.setShadowLayer(style.shadowRadius, style.shadowDx, style.shadowDy, style.shadowColor);
            }
            tools.addView(swatch, new LayoutParams(dp(40), dp(40)));
        }
        tools.addView(button("编辑文字", Color.WHITE, Color.TRANSPARENT, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEditText();
            }
        }), new LayoutParams(0, dp(40), 1));
        addView(tools, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout track = new FrameLayout(context);
        thumbTrack = new LinearLayout(context);
        for (int i = 0; i < THUMB_COUNT; i++) {
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(0xFF555555);
            thumbTrack.addView(thumb, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        track.addView(thumbTrack, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(56)));
        dragBar = new ImageView(context);
        dragBar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dragBar.setBackgroundColor(0xFFFF5D7C);
        dragBar.setPadding(dp(2), dp(2), dp(2), dp(2));
        track.addView(dragBar, new FrameLayout.LayoutParams(dp(40), dp(64), Gravity.CENTER_VERTICAL));
        track.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTrackTouch(v, event);
            }
        });
        addView(track, new LayoutParams(LayoutParams.MATCH_PARENT, dp(64)));
    }

    /**
     * 取视频的一排缩略图铺在轨道上
     */
    public void init(AliyunIThumbnailFetcher fetcher, String videoPath) {
        long duration = fetcher.getTotalDuration();
        long[] times = new long[THUMB_COUNT];
        for (int i = 0; i < THUMB_COUNT; i++) {
            times[i] = duration * i / THUMB_COUNT;
        }
        fetcher.setParameters(dp(40), dp(56), AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.FILL, THUMB_COUNT);
        fetcher.requestThumbnailImage(times, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            private int index;

            @Override
            public void onThumbnailReady(Bitmap bitmap, long time) {
                if (index < THUMB_COUNT) {
                    ((ImageView) thumbTrack.getChildAt(index++)).setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(int errorCode) {
                index++;
            }
        });
    }

    public void setCoverBarListener(CoverBarListener listener) {
        this.listener = listener;
    }

    public ImageView getDragBar() {
        return dragBar;
    }

    public void enterEditMode() {
        setVisibility(VISIBLE);
    }

    public void exitEditMode() {
        setVisibility(GONE);
    }

    /**
     * @param progress 0-1，拖动块在轨道上的位置
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        View track = (View) dragBar.getParent();
        dragBar.setTranslationX(this.progress * Math.max(0, track.getWidth() - dragBar.getWidth()));
    }

    private boolean onTrackTouch(View track, MotionEvent event) {
        if (listener == null) {
            return false;
        }
        setProgress(event.getX() / Math.max(1, track.getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onVideoDrag();
                listener.onDragProgress(progress);
                break;
            case MotionEvent.ACTION_UP:
                listener.onDragEnd(progress);
                listener.getCoverBitmap(progress, dragBar);
                break;
            default:
                break;
        }
        return true;
    }

    private TextView button(String text, int textColor, int bgColor, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(bgColor);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClick);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

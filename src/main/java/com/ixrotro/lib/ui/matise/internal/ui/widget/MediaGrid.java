package com.ixrotro.lib.ui.matise.internal.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;

/**
 * A square grid cell: the item's thumbnail, its check mark and, for a video, its length. Taps on
 * the thumbnail and on the mark go to the click listener.
 */
public class MediaGrid extends FrameLayout implements View.OnClickListener {
    private final ImageView thumbnail;
    private final CheckView checkView;
    private final TextView durationView;
    private Item media;
    private PreBindInfo preBindInfo;
    private OnMediaGridClickListener listener;

    public MediaGrid(Context context) {
        this(context, null);
    }

    public MediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int markSize = (int) (24 * getResources().getDisplayMetrics().density);
        checkView = new CheckView(context);
        addView(checkView, new LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        thumbnail.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (listener == null || media == null) {
            return;
        }
        RecyclerView.ViewHolder holder = preBindInfo == null ? null : preBindInfo.viewHolder;
        if (v == thumbnail) {
            listener.onThumbnailClicked(thumbnail, media, holder);
        } else {
            listener.onCheckViewClicked(checkView, media, holder);
        }
    }

    public void preBindMedia(PreBindInfo info) {
        preBindInfo = info;
    }

    public void bindMedia(Item item) {
        media = item;
        checkView.setCountable(preBindInfo.checkViewCountable);
        SelectionSpec.getInstance().imageEngine.loadThumbnail(getContext(), preBindInfo.resize,
                preBindInfo.placeholder, thumbnail, item.getContentUri());
        durationView.setVisibility(item.isVideo() ? VISIBLE : GONE);
        durationView.setText(DateUtils.formatElapsedTime(item.duration / 1000));
    }

    public Item getMedia() {
        return media;
    }

    public ImageView getThumbnailIMG() {
        return thumbnail;
    }

    public void setCheckEnabled(boolean enabled) {
        checkView.setEnabled(enabled);
    }

    public void setCheckedNum(int checkedNum) {
        checkView.setCheckedNum(checkedNum);
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaGridClickListener {

        void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder);

        void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder);
    }

    public static class PreBindInfo {
        final int resize;
        final Drawable placeholder;
        final boolean checkViewCountable;
        final RecyclerView.ViewHolder viewHolder;

        public PreBindInfo(int resize, Drawable placeholder, boolean checkViewCountable,
                           RecyclerView.ViewHolder viewHolder) {
            this.resize = resize;
            this.placeholder = placeholder;
            this.checkViewCountable = checkViewCountable;
            this.viewHolder = viewHolder;
        }
    }
}

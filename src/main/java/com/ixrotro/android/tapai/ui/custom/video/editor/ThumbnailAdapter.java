package com.ixrotro.android.tapai.ui.custom.video.editor;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.ixrotro.android.tapai.R;

/**
 * 封面缩略图：把视频均分为 count 段，每格显示一段开头的画面
 */
public class ThumbnailAdapter extends BaseAdapter {
    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private final int count;
    private final boolean isLandscape;
    private final boolean reportBitmaps;
    private final AliyunIThumbnailFetcher fetcher;
    private final Bitmap placeholder;
    private final Bitmap[] bitmaps;
    private final boolean[] requested;
    private int selectedPosition = -1;
    private BitmapListener bitmapListener;

    /**
     * @param reportBitmaps 还没有选中格子时，是否把取到的画面交给 BitmapListener
     * @param placeholder   画面取到之前显示的图，可为 null
     */
    public ThumbnailAdapter(int count, boolean isLandscape, boolean reportBitmaps, AliyunIThumbnailFetcher fetcher,
                            Bitmap placeholder) {
        this.count = count;
        this.isLandscape = isLandscape;
        this.reportBitmaps = reportBitmaps;
        this.fetcher = fetcher;
        this.placeholder = placeholder;
        bitmaps = new Bitmap[count];
        requested = new boolean[count];
    }

    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return bitmaps[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_thumbnail, parent, false);
        ImageView imageView = view.findViewById(R.id.iv_thumbnail);
        imageView.setScaleType(isLandscape ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmaps[position] != null ? bitmaps[position] : placeholder);
        view.setSelected(position == selectedPosition);
        if (!requested[position]) {
            requested[position] = true;
            long time = fetcher.getTotalDuration() * position / count;
            fetcher.requestThumbnailImage(new long[]{time}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                @Override
                public void onThumbnailReady(Bitmap bitmap, long time) {
                    bitmaps[position] = bitmap;
                    notifyDataSetChanged();
                    if (reportBitmaps && selectedPosition < 0 && bitmapListener != null) {
                        bitmapListener.onBitmapReady(bitmap);
                    }
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        }
        return view;
    }
}

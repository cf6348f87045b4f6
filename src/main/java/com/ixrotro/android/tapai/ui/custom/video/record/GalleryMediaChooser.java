package com.ixrotro.android.tapai.ui.custom.video.record;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频网格：显示一个目录中的视频，点选后交给 MediaStorage 决定是否采用
 */
public class GalleryMediaChooser {
    private final MediaStorage storage;
    private final ThumbnailGenerator thumbnailGenerator;
    private final boolean selectFirst;
    private final MediaAdapter adapter = new MediaAdapter();
    private List<MediaInfo> medias = new ArrayList<>();
    private int selectedPosition = -1;

    /**
     * @param selectFirst 切换目录时是否自动选中第一个视频
     */
    public GalleryMediaChooser(RecyclerView recyclerView, MediaStorage storage, ThumbnailGenerator thumbnailGenerator,
                               boolean selectFirst) {
        this.storage = storage;
        this.thumbnailGenerator = thumbnailGenerator;
        this.selectFirst = selectFirst;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(adapter);
    }

    public void changeMediaDir(MediaDir dir) {
        medias = storage.findMedias(dir);
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
        if (selectFirst && !medias.isEmpty()) {
            select(0);
        }
    }

    private void select(int position) {
        if (storage.setCurrentDisplayMediaData(medias.get(position))) {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_media, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MediaInfo info = medias.get(position);
            ImageView thumbnail = holder.itemView.findViewById(R.id.gallery_thumbnail);
            TextView duration = holder.itemView.findViewById(R.id.gallery_duration);
            thumbnail.setImageResource(R.drawable.comm_img_def_bg);
            thumbnailGenerator.generateThumbnail(info.filePath, thumbnail);
            int seconds = info.duration / 1000;
            duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            holder.itemView.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        select(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }
}

package com.ixrotro.android.tapai.ui.custom.video.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击标题弹出的目录列表：第一项为所有视频，选中后切换 MediaStorage 的当前目录
 */
public class GalleryDirChooser {
    private final Context context;
    private final View anchor;
    private final ThumbnailGenerator thumbnailGenerator;
    private final MediaStorage storage;
    private final List<MediaDir> dirs = new ArrayList<>();
    private final DirAdapter adapter = new DirAdapter();
    private PopupWindow popup;
    private int allGalleryCount;

    public GalleryDirChooser(Context context, View anchor, ThumbnailGenerator thumbnailGenerator, MediaStorage storage) {
        this.context = context;
        this.anchor = anchor;
        this.thumbnailGenerator = thumbnailGenerator;
        this.storage = storage;
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowGallery()) {
                    hideGallery();
                } else {
                    showGallery();
                }
            }
        });
    }

    public void setAllGalleryCount(int count) {
        allGalleryCount = count;
    }

    private void showGallery() {
        MediaDir all = new MediaDir();
        all.id = -1;
        all.dirName = "所有视频";
        all.fileCount = allGalleryCount;
        dirs.clear();
        dirs.add(all);
        dirs.addAll(storage.getDirs());
        if (popup == null) {
            ListView listView = new ListView(context);
            listView.setBackgroundResource(R.color.white);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideGallery();
                    storage.setCurrentDir(dirs.get(position));
                }
            });
            popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
        }
        adapter.notifyDataSetChanged();
        popup.showAsDropDown(anchor);
    }

    public boolean isShowGallery() {
        return popup != null && popup.isShowing();
    }

    public void hideGallery() {
        if (isShowGallery()) {
            popup.dismiss();
        }
    }

    class DirAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dirs.size();
        }

        @Override
        public Object getItem(int position) {
            return dirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return dirs.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_gallery_dir, parent, false);
            MediaDir dir = dirs.get(position);
            ((TextView) view.findViewById(R.id.gallery_dir_name)).setText(dir.dirName);
            ((TextView) view.findViewById(R.id.gallery_dir_count)).setText(String.valueOf(dir.fileCount));
            ImageView cover = view.findViewById(R.id.gallery_dir_cover);
            cover.setImageResource(R.drawable.comm_img_def_bg);
            List<MediaInfo> medias = storage.findMedias(dir);
            if (!medias.isEmpty()) {
                thumbnailGenerator.generateThumbnail(medias.get(0).filePath, cover);
            }
            return view;
        }
    }
}

/*
 * Shows locally stored media as thumbnails with an optional mood caption, and supports selecting
 * several items to delete. The selection is kept as position strings in selectedKeys, and binding
 * shows the check image only for rows whose position is in it. toggleSelection flips one position.
 * deleteSelected deletes each selected item's file, removes the items from the list and clears the
 * selection.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPortlioListAdapter extends BaseRecycleAdapter<MediaInfo> {

    public LocalPortlioListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_localportlio_list;
    }

    @Override
    protected void bindItemView(final BaseViewHolder holder, final int position) {
        ImageView imgThumb = (ImageView) holder.findViewById(R.id.vedioIMG);
        ImageView selectIMG = (ImageView) holder.findViewById(R.id.selectIMG);
        TextView moodTV = (TextView) holder.findViewById(R.id.moodTV);
        MediaInfo mediaInfo = items.get(position);
        ImageLoaderOptions imgOptions = new ImageLoaderOptions.Builder(imgThumb, mediaInfo.filePath)
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build();
        ImageLoaderClient.getInstance().loadImage(imgOptions);
        if (selectedKeys != null) {
            selectIMG.setVisibility(selectedKeys.contains("" + position) ? View.VISIBLE : View.GONE);
        } else {
            selectIMG.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(mediaInfo.mood)) {
            moodTV.setVisibility(View.VISIBLE);
            // Strips every bracketed token non-greedily, so "a[x]b[y]" becomes "ab" and the "b"
            // between the brackets survives.
            moodTV.setText(mediaInfo.mood.replaceAll("\\[.*?\\]", ""));
        } else {
            moodTV.setVisibility(View.GONE);
        }
    }


    /**
     * Created lazily on the first toggle; null and empty both mean nothing is selected.
     */
    List<String> selectedKeys;

    public boolean hasSelection() {
        return selectedKeys != null && selectedKeys.size() > 0;
    }

    /**
     * Keys are positions as strings, so toggling 3 twice first adds and then removes "3", leaving
     * the selection as it was.
     */
    public void toggleSelection(int pos) {
        String key = "" + pos;
        if (selectedKeys == null) {
            selectedKeys = new ArrayList<>();
        }
        if (selectedKeys.contains(key)) {
            selectedKeys.remove(key);
        } else {
            selectedKeys.add(key);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Notifies only when there was something to clear, which avoids a full redraw otherwise.
        if (selectedKeys != null && selectedKeys.size() > 0) {
            selectedKeys.clear();
            notifyDataSetChanged();
        }
    }

    public void deleteSelected() {
        if (selectedKeys != null && selectedKeys.size() > 0) {
            List<MediaInfo> removeItems = new ArrayList<MediaInfo>();
            for (int i = 0; i < selectedKeys.size(); i++) {
                // Turns each key back into a position, so keys must match the current item order;
                // all items are collected before removeAll shifts any of them.
                MediaInfo gaudio = (MediaInfo) getItem(Integer.parseInt(selectedKeys.get(i)));
                File audioFile = new File(gaudio.filePath);
                audioFile.delete();
                removeItems.add(gaudio);
            }
            selectedKeys.clear();
            removeAll(removeItems);
        }
        notifyDataSetChanged();
    }
}

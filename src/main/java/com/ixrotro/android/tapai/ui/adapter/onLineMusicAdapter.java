/*
 * Lists online music items by name, marking the row whose position equals selectedIndex and
 * showing a delete icon on every row while deleteVisible is set. A tap on a delete icon hands the
 * item and its position to the public callback. Neither setter refreshes the list, so a change
 * shows only after the rows are bound again.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.onLineMusicListItem;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

public class onLineMusicAdapter extends BaseRecycleAdapter<onLineMusicListItem> {

    /**
     * Starts at 0, so the first row is marked until another index is set; -1 marks none.
     */
    private int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private boolean deleteVisible;

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public interface DelectMusicDataCallback{
        void onMusicDelete(onLineMusicListItem data, int position);
    }

    /**
     * Must be assigned before any delete icon can be tapped, because the click handler calls it
     * directly.
     */
    public DelectMusicDataCallback callback;

    /**
     * Passes a null Context to the base adapter.
     */
    protected onLineMusicAdapter() {
        super(null);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        TextView music_name = (TextView) holder.findViewById(R.id.music_name);
        final onLineMusicListItem data = items.get(position);
        music_name.setText(data.getMusic_name());

        final ImageView music_delect = (ImageView) holder.findViewById(R.id.music_delect);

        ImageView music_name_icon = (ImageView) holder.findViewById(R.id.music_name_icon);

        // Both the name and its icon take the selected state, so state-dependent resources in the
        // row layout can mark the chosen row.
        music_name.setSelected(selectedIndex == position);
        music_name_icon.setSelected(selectedIndex == position);

        music_delect.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, replacing the one a recycled row carried;
        // OnClickListenerWrapper routes taps to onSingleClick.
        music_delect.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // Reads items at click time using the position captured at bind, so it reports
                // whatever item sits at that index when tapped.
                callback.onMusicDelete(items.get(position),position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_online_music_category_layout;
    }
}

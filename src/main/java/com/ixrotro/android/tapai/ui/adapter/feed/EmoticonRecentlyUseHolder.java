/*
 * Row holding a nested three-column grid of recently used emoticons. The constructor builds the
 * grid once, and updateEmoticons later swaps its contents. Tapping a cell posts that cell's item
 * on the default EventBus for whatever subscribes.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.EmoticonListAdapter;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGridInset;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmoticonRecentlyUseHolder extends BaseRecycleAdapter.BaseViewHolder {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private Context context;

    private EmoticonListAdapter emoticonAdapter;

    /**
     * Stored but not read here; create passes null.
     */
    List<EmoticonBean> emoticons;

    public EmoticonRecentlyUseHolder(View itemView, List<EmoticonBean> emoticons) {
        super(itemView);
        this.emoticons = emoticons;
        this.context = itemView.getContext();
        // mRecyclerView must already be bound when super returns, since initRecyclerView uses it
        // straight away.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // A fixed size lets the grid skip re-measuring when its contents change. Cells get 3dp
        // spacing across the three columns.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int spacing = PixUtils.dp2px(3f);
        mRecyclerView.addItemDecoration(new MediaGridInset(3, spacing, false));

        emoticonAdapter = new EmoticonListAdapter(context);
        mRecyclerView.setAdapter(emoticonAdapter);

        emoticonAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Posts the adapter's own item at the tapped position, so subscribers receive the
                // bean rather than the view.
                EventBus.getDefault().post(emoticonAdapter.getItem(position));
            }
        });
    }

    public static EmoticonRecentlyUseHolder create(ViewGroup parent) {
        View itemvView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emoticon_recently_use, parent, false);
        // The grid starts empty and is filled only through updateEmoticons.
        return new EmoticonRecentlyUseHolder(itemvView, null);
    }

    public void updateEmoticons(List<EmoticonBean> emoticons) {
        emoticonAdapter.replaceAll2(emoticons);
    }
}

/*
 * Lists EmoticonBean entries in a RecyclerView with three row kinds chosen by each bean's item
 * type. Type 0 gives an EmoticonRecentlyUseHolder, -1 gives an EmoticonCollectHolder, and any
 * other value gives a plain image holder on item_emoticon_layout. bindItemView chooses its branch
 * by holder class rather than by type, so it relies on createItemViewHolder having made the holder
 * that matches each type.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.ui.adapter.feed.EmoticonCollectHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.EmoticonRecentlyUseHolder;

/**
 * 表情列表Adapter
 */
public class EmoticonListAdapter extends BaseRecycleAdapter<EmoticonBean> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public EmoticonListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own item type is the RecyclerView view type, so RecyclerView reuses holders
        // only among beans of equal type.
        EmoticonBean bean = (EmoticonBean) getItem(position);
        return bean.getItemType();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        // For example, type 0 gives the recently-used row, -1 gives the collect row, and 3 falls
        // through to a plain image row.
        if (viewType == 0) {
            return EmoticonRecentlyUseHolder.create(parent);
        } else if (viewType == -1) {
            return EmoticonCollectHolder.create(parent);
        } else {
            return new ViewHolder(itemView);
        }
    }

    public boolean isRecentlyUse(int postion) {
        // Only the position is checked, not the bean's type, so this agrees with getItemViewType
        // only while the recently-used bean is first.
        return postion == 0;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        EmoticonBean bean = items.get(position);
        // The recently-used row is refreshed with the list carried on the bean at this position.
        if (holder instanceof EmoticonRecentlyUseHolder) {
            ((EmoticonRecentlyUseHolder) holder).updateEmoticons(bean.getRecentlyUseList());
        } else if (holder instanceof EmoticonCollectHolder) {
            // the collect entry has nothing to bind
        } else {
            // Glide decodes the template as a bitmap, centre-crops it and shows bg_emoticon_def
            // until it is ready.
            Glide.with(context).asBitmap().load(bean.getTemplate_url())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_emoticon_def).centerCrop()).into(((ViewHolder) holder).photoIMG);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_emoticon_layout;
    }


    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.emoticonIMG)
        ImageView photoIMG;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

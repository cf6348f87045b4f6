/*
 * Displays emoticon search results as a list of images. onCreateViewHolder inflates
 * item_search_emoticon for each row, and bindItemView loads the bean's template URL into that
 * row's image with Glide. A default emoticon background shows until the image arrives.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.EmoticonSearchBean;

/**
 * 表情搜索界面的适配器
 */

public class SearchEmoticonAdapter extends BaseRecycleAdapter<EmoticonSearchBean> {
    public SearchEmoticonAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to parent here; the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItemView(BaseRecycleAdapter.BaseViewHolder holder, int position) {
        EmoticonSearchBean bean = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Glide ties the request to the lifecycle of context and replaces any earlier request
        // still pending for the same recycled image view.
        Glide.with(context)
                .asBitmap()
                .load(bean.getTemplate_url())
                .apply(new RequestOptions().placeholder(R.drawable.bg_emoticon_def))
                .into(viewHolder.emoticonIMG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_emoticon;
    }

    /**
     * Its emoticonIMG field is set by SearchEmoticonAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        @BindView(R.id.search_iv)
        ImageView emoticonIMG;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

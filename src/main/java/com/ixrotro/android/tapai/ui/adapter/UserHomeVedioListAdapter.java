/*
 * Binds a user's video posts as rows, each with a cover image and a short caption. Each row loads
 * the cover with a default placeholder and error image, picks a caption by post class, and hides
 * the text view when the caption is empty.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.utils.StringUtil;

public class UserHomeVedioListAdapter extends BaseRecycleAdapter<MainVedioListItem> {
    @Override
    protected void bindItemView(final BaseViewHolder holder, int position) {
        TextView moodTV = (TextView) holder.findViewById(R.id.moodTV);
        ImageView vedioIMG = (ImageView) holder.findViewById(R.id.vedioIMG);
        MainVedioListItem data = items.get(position);

        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(vedioIMG, data.getCover_url())
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build());
        String desc = "";
        // Post class 1 uses the cover text and falls back to the mood text when that is empty;
        // class 2 uses the content; any other class leaves the caption empty, so it is hidden.
        if ("1".equals(data.getPost_class())) {
            if (TextUtils.isEmpty(data.getInfo().getCover_content()) || data.getInfo().getCover_content().equals("")) {
                desc = data.getInfo().getMood_text();
            } else {
                desc = data.getInfo().getCover_content();
            }
        } else if ("2".equals(data.getPost_class())) {
            desc = data.getInfo().getContent();
        }
        if (!StringUtil.isEmpty(desc)) {
            moodTV.setVisibility(View.VISIBLE);
            // Every bracketed segment is removed, matched non-greedily, so "hi[smile] there" shows
            // as "hi there".
            moodTV.setText(desc.replaceAll("\\[.*?\\]",""));
        } else {
            moodTV.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_userhomevedio_list;
    }

    /**
     * The constructor is protected, so instances can only be created from subclasses or from this
     * package.
     */
    protected UserHomeVedioListAdapter() {
        super(null);
    }
}

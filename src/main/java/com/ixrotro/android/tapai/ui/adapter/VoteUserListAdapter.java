/*
 * Fills each cell of a voter list with that user's avatar, loading voteUser.user_icon into the
 * cell's userIMG view through the shared ImageLoaderClient.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.VoteUser;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;

import java.util.List;

public class VoteUserListAdapter extends SimpleBaseAdapter<VoteUser> {

    public VoteUserListAdapter(Context context, List<VoteUser> datas) {
        super(context, datas);
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        // Looked up through the holder on every bind rather than kept in a field.
        ImageView headImageView = (ImageView) holder.findViewById(R.id.userIMG);
        VoteUser voteUser = items.get(position);
        // def_img_holder shows while loading and header_def replaces it if the load fails, so a
        // failed avatar looks different from one still loading.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(headImageView, voteUser.user_icon)
                .crossFade(true).placeholder(R.drawable.def_img_holder).error(R.drawable.header_def).build());
        // Returns the view it was given; only the avatar changes per position.
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_votedetail_userlist;
    }
}

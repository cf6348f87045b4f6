/*
 * Shows the pictures chosen for an image-text post as rounded tiles, with the entry whose photo id
 * is -999 drawn as an "add picture" tile. A normal entry loads its local photo path into the
 * ShapeImageView and has no border. The add tile hides that view, loads the add-picture drawable
 * into a plain ImageView, and draws a 1-unit light-grey border. The placeholder entry is expected
 * to be put into the list by the caller.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class ImgTxtPostPicListAdapter extends BaseRecycleAdapter<PhotoInfo> {

    public ImgTxtPostPicListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_imgtxt_localpic_list;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        RoundRelativeLayout itemRootLayout = (RoundRelativeLayout)holder.findViewById(R.id.itemRootView);
        ShapeImageView iconImg = (ShapeImageView) holder.findViewById(R.id.vedioIMG);
        ImageView addImg = (ImageView)holder.findViewById(R.id.addIMG);
        PhotoInfo photoInfo = items.get(position);
        // -999 marks the "add picture" placeholder entry
        if(photoInfo.getPhotoId() == -999){
            // Both branches set both views' visibility, because a reused holder may last have
            // shown the other kind of tile.
            iconImg.setVisibility(View.GONE);
            addImg.setVisibility(View.VISIBLE);
            // The drawable id is boxed and passed as the image source, so the add icon goes
            // through the same loader and fallbacks as photos.
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(addImg, Integer.valueOf(R.drawable.imgtxtpost_add_pic))
                    .crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg).build());
            // Only the add tile gets a visible border, which marks it apart from the photos.
            itemRootLayout.getDelegate().setStrokeWidth(1);
            itemRootLayout.getDelegate().setStrokeColor(Color.parseColor("#ededed"));
        }else{
            iconImg.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.GONE);
            // Photos load from their stored path, with the default background shown while loading
            // and on failure.
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(iconImg,photoInfo.getPhotoPath())
                    .crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg).build());
            // A width of 0 with fully transparent colour (alpha 00) removes any border left from
            // an earlier add tile.
            itemRootLayout.getDelegate().setStrokeWidth(0);
            itemRootLayout.getDelegate().setStrokeColor(Color.parseColor("#00ffffff"));
        }
    }

}

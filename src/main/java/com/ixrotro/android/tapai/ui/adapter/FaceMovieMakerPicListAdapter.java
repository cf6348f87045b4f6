/*
 * Shows picked photos as thumbnails, plus special add and change tiles marked by photo id.
 * getItemViewType returns the photo id itself. createItemViewHolder then picks the add layout for
 * -999, the change layout for -777 and the photo layout otherwise, and wraps each in a plain
 * BaseViewHolder. bindItemView fills the add tile with a count and loads an image for every other
 * tile.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class FaceMovieMakerPicListAdapter extends BaseRecycleAdapter<PhotoInfo> {

    public FaceMovieMakerPicListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root;
        // -999: "add" item, -777: "change" item
        if(viewType == -999){
            root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_facemoviemaker_piclist_add, parent, false);
        }else if(viewType == -777){
            root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_facemoviemaker_piclist_change, parent, false);
        }else{
            root = LayoutInflater.from(parent.getContext()).inflate(
                    getLayoutId(), parent, false);
        }
        return new BaseViewHolder(root);
    }

    @Override
    public int getItemViewType(int position) {
        // Real photo ids serve directly as view types, so they must not equal -999 or -777.
        PhotoInfo photoInfo = (PhotoInfo) getItems().get(position);
        return photoInfo.getPhotoId();
    }

    @Override
    protected void bindItemView(BaseViewHolder view, int position) {
        PhotoInfo item = (PhotoInfo) items.get(position);
        if(item.getPhotoId() == -999){
            TextView countTV = (TextView)view.findViewById(R.id.picCountTV);
            // The count shown is the last index, less one when the final item is the change tile.
            // For example, five items ending in -777 give lastPos 4, then 3, so the text reads
            // "3/10".
            int lastPos = getItemCount()-1;
            PhotoInfo lastItem = (PhotoInfo) getItem(lastPos);
            if(lastItem.getPhotoId() == -777){
                lastPos--;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(lastPos).append("/").append("10");
            countTV.setText(sb.toString());
        }else{
            // Change tiles (-777) also take this branch and load their photo path into vedioIMG,
            // so the change layout needs that view too.
            ShapeImageView imageView = (ShapeImageView)view.findViewById(R.id.vedioIMG);
            // 加载封面
            ImageLoaderClient.getInstance().loadImage(
                    new ImageLoaderOptions.Builder(
                            imageView,
                            item.getPhotoPath())
                    .crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg)
                    .build());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_facemoviemaker_piclist;
    }
}

/*
 * Drives a grid of photos picked for a face-plus submission: a header row at position 0, the
 * chosen pictures, and an entry marked by photo id -999 that shows how many of 20 pictures are
 * used. getItemViewType decides which layout each position gets, and onAttachedToRecyclerView
 * makes the header span the whole grid. bindItemView fills the count, the thumbnails and the
 * delete buttons. Deleting is left to the DeletePicListener set by the caller, which receives the
 * position and the PhotoInfo.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FacePlusSubmitMyOwnPicListAdapter extends BaseRecycleAdapter<PhotoInfo> {

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_IMAGE_ADD = -1;
    private DeletePicListener deleteListener;


    public FacePlusSubmitMyOwnPicListAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == TYPE_OTHER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceplus_submit_headview, parent, false);
        } else if (viewType == TYPE_IMAGE_ADD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceplus_submit_piclist_add, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }

        return new BaseViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        PhotoInfo photoInfo = getItems().get(position);
        // -999 marks the "add picture" entry
        if (photoInfo.getPhotoId() == -999) {
            return TYPE_IMAGE_ADD;
        }
        // Returning the position itself gives 0 at the header and a distinct value for each
        // picture row, for example 1, 2 and 3 for three pictures.
        return position;
    }

    /**
     * 解决问题：在GridLayoutManager下RecyclerView中存在Header头部显示不了多行的问题
     * @param recyclerView GridLayoutManager
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid is adjusted; other layout managers keep their own sizing.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, the header takes all 4 columns and each picture or
                    // add entry takes 1.
                    return getItemViewType(position) == TYPE_OTHER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        LogUtil.error("bindData","dataList======================================"+items.size());
        final PhotoInfo photoInfo = items.get(position);
        // Checked before position 0, matching getItemViewType, so the add entry takes precedence
        // even at the first position.
        if (photoInfo.getPhotoId() == -999) {
            TextView textView = (TextView) holder.findViewById(R.id.picCountTV);
            // The header and the add entry are not pictures, hence minus 2: with 5 items in all,
            // the label reads 3/20.
            textView.setText((getItemCount() - 2) + "" + "/20");
            LogUtil.error("bindData","ADD_ITEM_ID-999");
        } else if (position == 0) {
            LogUtil.error("bindData","position =========" + position + "" + "===" + photoInfo.getPhotoId());
        } else {
            ShapeImageView shapeImageView = (ShapeImageView) holder.findViewById(R.id.vedioIMG);
            ImageView delete = (ImageView) holder.findViewById(R.id.delete_submit_pic);
            LogUtil.error("bindData","onPicSelectedResult==ImageLoaderClient=bind===Data===" + photoInfo.getPhotoPath());
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(shapeImageView, photoInfo.getPhotoPath()).crossFade(true).placeholder(R.drawable.comm_img_def_bg).error(R.drawable.comm_img_def_bg).build());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // position is the value captured at bind time, so the listener gets the index
                    // the row had when it was last bound.
                    deleteListener.onPicDelete(position, photoInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setDeletePicListener(DeletePicListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_faceplus_submit_piclist;
    }

    public interface DeletePicListener {
        void onPicDelete(int position, PhotoInfo item);
    }
}

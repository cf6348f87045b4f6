/*
 * Shows a list of poster images and marks one as selected. Tapping a row reports its position to a
 * SelectPicListener and stores it in selectedPosition, which bindItemView compares with each
 * position to set the selection indicator. The first item starts out selected, and a listener must
 * be set before any tap.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FacePlusProductionSharingPosterAdapter extends BaseRecycleAdapter {
    // 选中的位置
    private int selectedPosition = 0;

    private SelectPicListener selectListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FacePlusProductionSharingPosterAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    protected void bindItemView(BaseViewHolder viewHolder, final int position) {
        ShapeImageView coverImage = (ShapeImageView) viewHolder.findViewById(R.id.vedioIMG);
        ImageView iv_isSelect= (ImageView) viewHolder.findViewById(R.id.iv_is_select);
        RelativeLayout ll_clickLayout= (RelativeLayout) viewHolder.findViewById(R.id.rl_click_layout);


        ll_clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Called without a null check. No notify call is made here, so other rows update
                // their mark only when they are bound again.
                selectListener.onPicSelected(position);
                selectedPosition = position;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each item is cast to String and used as the image source, so the list must hold only
        // strings.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(coverImage, (String) items.get(position))
                .crossFade(true)
                .error(R.drawable.comm_img_def_bg)
                .placeholder(R.drawable.comm_img_def_bg)
                .build());

        // The selected state is set on every bind, so a recycled row drops a mark left over from
        // its previous position.
        if(position==selectedPosition){
            iv_isSelect.setSelected(true);
        }else{
            iv_isSelect.setSelected(false);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_faceplus_production_poster;
    }

    public interface SelectPicListener{
        void onPicSelected(int position);
    }


    public void   setSelectPicListener(SelectPicListener listener){
        this.selectListener=listener;
    }

}

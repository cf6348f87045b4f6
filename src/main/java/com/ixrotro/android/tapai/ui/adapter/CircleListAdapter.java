/*
 * Shows CircleInfo entries in a RecyclerView with two row kinds chosen by each entry's type. Type
 * 0 rows get a HotCircleItemHolder, and every other type gets the inner ViewHolder built on the
 * item_circlelist layout. getItemViewType reads the type, createItemViewHolder builds the matching
 * holder, and bindItemView casts the holder back by the same type test, so an entry's type has to
 * stay fixed between creation and binding or the cast fails.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.adapter.circle.HotCircleItemHolder;

/**
 * 话题主页列表Apadter
 */
public class CircleListAdapter extends BaseRecycleAdapter {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is delegated straight to createItemViewHolder, which picks the holder by
        // viewType.
        return createItemViewHolder(parent, viewType);
    }




    public CircleListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent only supplies layout params and
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        if (viewType == 0){
            return HotCircleItemHolder.createHolder(parent);
        }else {
            return new ViewHolder(itemView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Items are held untyped, so each one is cast to CircleInfo here; an item of any other
        // class throws ClassCastException.
        CircleInfo circleInfo = (CircleInfo) getItems().get(position);
        return circleInfo.getType();
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        CircleInfo circleInfo = (CircleInfo) items.get(position);
        if (circleInfo.getType() == 0) {
            ((HotCircleItemHolder) holder).bind(circleInfo);
        } else {
            CircleListAdapter.ViewHolder mHolder = (CircleListAdapter.ViewHolder) holder;
            // The cover loads with a cross-fade, and the same default drawable shows both while
            // loading and when the load fails.
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(mHolder.circleCoverIMG, circleInfo.getCover_img())
                    .crossFade(true).placeholder(R.drawable.def_img_holder).error(R.drawable.def_img_holder).build());
            mHolder.cirvleNameTV.setText(circleInfo.getCir_name());
            // A count of 12 shows as "今日·12".
            mHolder.todayVideoCountTV.setText("今日·"+circleInfo.getToday_video_numbers());
            // strip html tags from the description
            String circleDes = circleInfo.getCir_desc().replaceAll("<[^>]+>", "");
            // The regex drops every run from a < to the next >, so "<p>Hi <b>all</b></p>" becomes
            // "Hi all"; entities such as &amp; are left as written.
            mHolder.circleDesTV.setText(circleDes);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_circlelist;
    }

    /**
     * The fields are package-private so the binding class in the same package can assign and clear
     * them.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.circleCoverIMG)
        ImageView circleCoverIMG;
        @BindView(R.id.cirvleNameTV)
        TextView cirvleNameTV;
        @BindView(R.id.todayVideoCountTV)
        TextView todayVideoCountTV;
        @BindView(R.id.circleDesTV)
        TextView circleDesTV;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
        }
    }
}

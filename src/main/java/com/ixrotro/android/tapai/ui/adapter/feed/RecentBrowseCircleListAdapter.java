package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.network.model.RecomCircleResp;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.AllCirclesActivity;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

import java.util.List;

public class RecentBrowseCircleListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RecomCircleResp.RecomCircle> circles;
    private String sourcePage;
    RecyclerView recyclerView;

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecUserHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public RecentBrowseCircleListAdapter(Context context, List<RecomCircleResp.RecomCircle> circles) {
        this.context = context;
        this.circles = circles;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public RecUserHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recentbrowse_circle,
                viewGroup, false);
        return new RecUserHolder(view);
    }

    public void bindHolder(RecUserHolder holder, int i) {
        if(circles == null){
            return;
        }
        final RecomCircleResp.RecomCircle circle = circles.get(i);
        boolean isAllCircles = "-1314520".equals(circle.getCircle_id());
        if(isAllCircles){
            holder.circleNameTV.setText(circle.getCircle_name());
            holder.coverIMG.setBorderWidth(1);
            holder.coverIMG.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.coverIMG.setImageDrawable(context.getResources().getDrawable(R.drawable.recentcircle_allcircle));
        } else {
            holder.coverIMG.setBorderWidth(1);
            holder.coverIMG.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(holder.coverIMG, circle.getConver_img())
                    .crossFade(true)
                    .placeholder(R.drawable.def_img_holder)
                    .error(R.drawable.def_img_holder)
                    .build());
            holder.circleNameTV.setText(circle.getCircle_name());
        }
        // (最近访问的圈子列表)左右留白
        if(i > 0){
            if (i == circles.size() - 1 ){
                holder.itemView.setPadding(48,0,42,0);
            } else {
                holder.itemView.setPadding(48,0,0,0);
            }
        } else if(i == 0){
            holder.itemView.setPadding(42,0,0,0);
        }

        // 查看最近访问的圈子
        holder.itemView.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if(isAllCircles){
                    BaseActivity.start2(context, AllCirclesActivity.class);
                } else {
                    CircleInfo info = new CircleInfo();
                    info.setCir_id(circle.getCircle_id());
                    info.setCir_name(circle.getCircle_name());
                    info.setCir_desc(circle.getCircle_desc());
                    info.setCover_img(circle.getConver_img());
                    CircleDetailActivity.start(context, info);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(circles != null && circles.size() > 0) {
            count = circles.size();
        }
        return count;
    }

    public void setCircles(List<RecomCircleResp.RecomCircle> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public class RecUserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coverIMG)
        ShapeImageView coverIMG;
        @BindView(R.id.circleNameTV)
        TextView circleNameTV;

        public RecUserHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

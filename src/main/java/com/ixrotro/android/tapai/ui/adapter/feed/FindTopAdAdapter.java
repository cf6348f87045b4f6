/*
 * Shows a row of top ad cards from a list of TopAdList item beans, each bound into a TopAdHolder
 * inflated from item_ad. bindHolder loads the icon, background and superscript images with Glide,
 * shortens the title and subtitle, applies optional colors and edge padding, and sets a click
 * handler that opens the item's link. Every bind reports an exposure, and every click on a card
 * with a link reports a click. Both go through reportExposure, which tracks the highest position
 * seen to tell first exposures from repeats. setSource should be called before binding, because
 * the source is included in every report.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FindTopAdAdapter extends RecyclerView.Adapter {
    /**
     * Starts at -1 so that index 0 counts as a first exposure.
     */
    protected int maxExposedPosition = -1;

    private Context context;

    private List<TopAdList.AdResultBean.ItemsBean> items;

    private String source;


    public FindTopAdAdapter(Context c, List<TopAdList.AdResultBean.ItemsBean> infos) {
        this.context = c;
        items = infos;
    }


    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopAdHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * viewType is ignored; every position inflates the same item_ad layout.
     */
    public TopAdHolder createHolder(ViewGroup parent, int viewType) {
        // 广告
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_ad, parent, false);
        return new TopAdHolder(view);

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so a holder is only reused
        // for the same position.
        return position;
    }

    public void bindHolder(TopAdHolder h, final int position) {
        // A null list binds nothing; getItemCount also returns 0 in that case.
        if (items == null) {
            return;
        }

        final TopAdList.AdResultBean.ItemsBean item = items.get(position);

        int id = item.getId();
        String icon = item.getIcon();
        String image = item.getImage();
        String superscript = item.getSuperscript();
        final String title = item.getTitle();
        final String subtitle = item.getSubtitle();
        String title_color = item.getTitle_color();
        String subtitle_color = item.getSubtitle_color();

        // Each image is loaded only when its URL is non-empty.
        if (icon != null && !TextUtils.isEmpty(icon)) {
            Glide.with(context).asBitmap()
                    .load(icon)
                    .apply(new RequestOptions().centerCrop())
                    .into(h.itemADIvPic);
        }

        if (image != null && !TextUtils.isEmpty(image)) {
            Glide.with(context).asBitmap()
                    .load(image)
                    .apply(new RequestOptions().centerCrop())
                    .into(h.ivBackground);
        }

        if (superscript != null && !TextUtils.isEmpty(superscript)) {
            Glide.with(context).asBitmap()
                    .load(superscript)
                    .apply(new RequestOptions().centerCrop())
                    .into(h.itemADIvNew);
        }

        // A title longer than 5 characters is cut, so "ABCDEFG" shows as "ABCDE". Subtitles below
        // are cut at 8 characters.
        if (!StringUtil.isEmpty(title) && title.length() > 5) {
            h.itemADTvTitle.setText(title.substring(0, 5));
        } else {
            h.itemADTvTitle.setText(title);
        }

        // A color is applied only when it starts with '#'. Strings that Color.parseColor rejects
        // are skipped, and the current color stays.
        if (!StringUtil.isEmpty(title_color) && title_color.substring(0, 1).equals("#")) {
            try {
                h.itemADTvTitle.setTextColor(Color.parseColor(title_color.trim()));
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (!StringUtil.isEmpty(subtitle_color) && subtitle_color.substring(0, 1).equals("#")) {
            try {
                h.itemADTvContent.setTextColor(Color.parseColor(subtitle_color.trim()));
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (!StringUtil.isEmpty(subtitle) && subtitle.length() > 8) {
            h.itemADTvContent.setText(subtitle.substring(0, 8));
        } else {
            h.itemADTvContent.setText(subtitle);
        }

        // Padding is in raw pixels. The first card gets 28 on the left, middle cards get 16 on the
        // left, and the last card gets 16 on the left plus 28 on the right. A one-item list gets
        // only the first-card padding.
        if (position > 0) {
            //如果是最后一个
            if (position == (items.size() - 1)) {
                h.itemView.setPadding((int) 16, 0, (int) 28, 0);
            } else {
                h.itemView.setPadding((int) 16, 0, (int) 0, 0);
            }
        } else if (position == 0) {
            //如果是第一个

            h.itemView.setPadding((int) 28, 0, (int) 0, 0);
        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click without a link opens nothing and reports no click, but the auto-track
                // call still runs.
                String link = item.getLink();
                if (link != null && !TextUtils.isEmpty(link)) {
                    MainPageController.openPageFromJson(context, link);
                    reportExposure("2", items.get(position).getId(), position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs on every bind, so a card scrolled back into view is reported again as a return
        // exposure.
        reportExposure("1", id, position);
    }


    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    protected void reportExposure(String exposureType, int ids, int itemIndex) {
        // Type "1" is an exposure and is labelled first or return against maxExposedPosition. Any
        // other type, such as the "2" sent on click, gets an empty label and leaves the high-water
        // mark unchanged.
        if (exposureType.equals("1")) {
            String exposure = itemIndex > maxExposedPosition ? "首次曝光" : "返回曝光";

            SensorsUtil.trackAdvertising(exposureType, source, String.valueOf(itemIndex), String.valueOf(ids), exposure, 3);

            if (maxExposedPosition < itemIndex) {
                maxExposedPosition = itemIndex;
            }
        } else {
            SensorsUtil.trackAdvertising(exposureType, source, String.valueOf(itemIndex), String.valueOf(ids), "", 3);
        }
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
     */
    public class TopAdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemAD_ivPic)
        CircleImageView itemADIvPic;
        @BindView(R.id.itemAD_tvTitle)
        TextView itemADTvTitle;
        @BindView(R.id.itemAD_tvContent)
        TextView itemADTvContent;
        @BindView(R.id.itemAD_ivNew)
        ImageView itemADIvNew;
        @BindView(R.id.itemAD_ivBackground)
        ImageView ivBackground;

        public TopAdHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

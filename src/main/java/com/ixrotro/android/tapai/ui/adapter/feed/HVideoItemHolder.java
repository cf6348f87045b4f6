/*
 * Binds a horizontal video feed item. It sizes the cover container from the item's image
 * dimensions within the screen width, shows mood text over the cover for mood-format items, shows
 * an optional video description, and loads the cover image. A click anywhere on the row opens the
 * detail page through the base holder's openDetail. Instances are created by createHolder from
 * item_feed_h_video.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.widget.CornerImage;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HVideoItemHolder extends BaseFeedHolder implements View.OnClickListener {
    @BindView(R.id.tv_desc)
    TextView desc;
    @BindView(R.id.tv_video_desc)
    TextView videoDesc;
    @BindView(R.id.layout_video_cover)
    RelativeLayout layoutVideo;
    @BindView(R.id.siv_video_cover)
    CornerImage videoCover;

    /**
     * Screen width minus 24dp, computed once per holder and passed as the width limit for the
     * scaled-size calculation.
     */
    private int contentWidth = DeviceUtil.getScreenWidth() - PixUtils.dp2px(24.0F);

    public HVideoItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(MainVedioListItem item, int position) {
        super.bindItem(item, position);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutVideo.getLayoutParams();
        // size[0] and size[1] become the cover container's width and height.
        int[] size = ViewUtils.calcScaledSize(1080, contentWidth, item.getImage_width(), item.getImage_height());
        lp.width = size[0];
        lp.height = size[1];
        layoutVideo.setLayoutParams(lp);

        MainVedioListItem.Info info = item.getInfo();
        if (info != null && info.isMoodFormat()) {
            String txt_desc = info.getCover_content();
            // Falls back to the mood text when the cover text is empty.
            if (TextUtils.isEmpty(txt_desc)) {
                txt_desc = info.getMood_text();
            }
            // Fits as many lines as the cover height allows after 38dp of padding. For example,
            // with a height of 400px, 38dp equal to 76px at density 2, and a line height of 40px,
            // (400-76)/40 gives 8 lines. Results below 1 are raised to 1.
            int lineCount = (lp.height - PixUtils.dp2px(19 * 2.0F)) / desc.getLineHeight();
            lineCount = lineCount < 1 ? 1 : lineCount;
            desc.setMaxLines(lineCount);
            desc.setText(StringUtil.formatText(txt_desc));
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }

        if (info != null && !StringUtil.isEmpty(info.getVideo_desc())) {
            videoDesc.setText(info.getVideo_desc());
            videoDesc.setVisibility(View.VISIBLE);
        } else {
            videoDesc.setVisibility(View.GONE);
        }

        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(videoCover, item.getCover_url())
                .crossFade(true)
                .placeholder(R.drawable.image_zhanwei)
                .error(R.drawable.image_zhanwei).build());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        openDetail(videoCover);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static HVideoItemHolder createHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_h_video, parent, false);
        return new HVideoItemHolder(v);
    }
}

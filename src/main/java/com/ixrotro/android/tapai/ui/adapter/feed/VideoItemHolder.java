/*
 * Renders one video entry of the feed and opens its detail page when the row is tapped. bindItem
 * first lets the base holder fill the shared fields. It then sizes the cover to the image's aspect
 * at VideoFilter.itemWidth, adds mood text clipped to the cover height, and sets the expert badge,
 * essence badge and bottom bars. Finally it starts loading the cover image.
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
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoItemHolder extends BaseFeedHolder implements View.OnClickListener {

    @BindView(R.id.siv_video_cover)
    CornerImage videoCover;
    @BindView(R.id.layout_video_cover)
    RelativeLayout layoutVideo;
    @BindView(R.id.tv_desc)
    TextView desc;

    public VideoItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(MainVedioListItem item, int pos) {
        super.bindItem(item, pos);
        nameView.setTextColor(0xFFFFFFFF);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutVideo.getLayoutParams();
        RelativeLayout.LayoutParams cLp = (RelativeLayout.LayoutParams) videoCover.getLayoutParams();

        //设置高度
        int w = item.getImage_width(), h = item.getImage_height();
        // Uses the same width as VideoFilter so the layout matches the column heights it computed.
        // The wrapper and the cover get identical sizes.
        int[] WH = ViewUtils.calculateSize(VideoFilter.itemWidth, w, h);
        lp.width = WH[0];
        lp.height = WH[1];
        cLp.width = lp.width;
        cLp.height = lp.height;
        layoutVideo.setLayoutParams(lp);
        videoCover.setLayoutParams(cLp);

        MainVedioListItem.Info info = item.getInfo();
        //设置格式
        if (info != null && info.isMoodFormat()) {
            //优先显示封面文字
            String coverMoodText = info.getCover_content();
            // Cover text is used whenever it is non-empty; mood text is the fallback.
            String subMoodText = TextUtils.isEmpty(coverMoodText)
                    ? info.getMood_text() : coverMoodText;

            String tempDesc = subMoodText;
            // The text gets the cover height minus 38 dp, in whole lines, and never fewer than
            // one. For example, a 500 px cover where 38 dp is 100 px, with 40 px lines, allows 10
            // lines.
            int height = lp.height - PixUtils.dp2px(38f);
            int lines = height / desc.getLineHeight();
            lines = lines < 1 ? 1 : lines;
            desc.setMaxLines(lines);

            desc.setText(StringUtil.formatText(tempDesc));
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }

        // The expert badge shows only for "1". When the field is empty, the badge keeps whatever
        // visibility it already had.
        if (videoExpertIcon != null && item != null && !TextUtils.isEmpty(item.getIs_expert())) {
            videoExpertIcon.setVisibility("1".equals(item.getIs_expert()) ? View.VISIBLE
                    : View.GONE);
        }

        // Non-interactive posts of class "3" show no like or comment bars. The counts and the
        // essence badge are updated only in the other case.
        if (!item.isIs_interact() && "3".equals(item.getPost_class())) {
            bottomLayout.setVisibility(View.GONE);
            videoBottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            videoBottomLayout.setVisibility(View.VISIBLE);
            if (videoEssenceIcon != null && item != null && !TextUtils.isEmpty(item.getEssence())) {
                videoEssenceIcon.setVisibility("1".equals(item.getEssence()) ? View.VISIBLE
                        : View.GONE);
            }
            // Count strings are parsed to integers before being formatted for display.
            likeNumView.setText(StringUtil.formatCount((long) StringUtil.toInt(item.getThumbs_up())));
            commentNumView.setText(StringUtil.formatCount((long) StringUtil.toInt(item.getComment_number())));
        }

        //设置封面
        ImageLoaderClient.getInstance().loadImage(
                new ImageLoaderOptions.Builder(videoCover, item.getCover_url())
                        .crossFade(true)
                        .placeholder(R.drawable.image_zhanwei)
                        .error(R.drawable.image_zhanwei)
                        .build());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The detail page is opened from the cover view, and then the tap is reported to the
        // Sensors analytics helper.
        openDetail(videoCover);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static VideoItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_video, parent, false);
        return new VideoItemHolder(view);
    }
}

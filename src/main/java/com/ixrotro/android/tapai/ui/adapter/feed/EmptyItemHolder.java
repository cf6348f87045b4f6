/*
 * Placeholder feed row that only sizes a cover image and sets its background. bindItem replaces
 * the base binding without calling super. As a result, feedItem and position from BaseFeedHolder
 * stay unset, and openDetail returns without opening anything.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.custom.widget.CornerImage;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmptyItemHolder extends BaseFeedHolder implements View.OnClickListener {

    private int coverMaxWidth;


    @BindView(R.id.siv_video_cover)
    CornerImage videoCover;
    public EmptyItemHolder(View itemView) {
        super(itemView);
        // Computed once per holder: the widest the cover may be, the screen width less 27dp.
        coverMaxWidth = DeviceUtil.getScreenWidth() - PixUtils.dp2px(27f);
    }

    @Override
    public void bindItem(MainVedioListItem feedItem, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoCover.getLayoutParams();
        int imageWidth = feedItem.getImage_width();

        int image_height = feedItem.getImage_height();
        // calculateSize gets the maximum width and the image's own size. Element 0 becomes the
        // width and element 1 the height.
        int[] size = ViewUtils.calculateSize(coverMaxWidth, imageWidth, image_height);
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        videoCover.setLayoutParams(layoutParams);
        // img_number is used directly as a drawable resource id.
        videoCover.setBackgroundResource(feedItem.getImg_number());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only records the click for analytics; no navigation happens here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static EmptyItemHolder create(ViewGroup parent) {
        View itemvView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_empty_video, parent, false);
        return new EmptyItemHolder(itemvView);
    }
}

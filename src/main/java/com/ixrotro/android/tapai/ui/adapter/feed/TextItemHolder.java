package com.ixrotro.android.tapai.ui.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo4FeedItem;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 纯文字(可带语音)帖子
 */
public class TextItemHolder extends BaseFeedHolder implements View.OnClickListener {
    ViewGroup circleLay;
    ImageView circleIMG;
    TextView circleNameTV;
    TextView desc;
    LinearLayout voiceLayout;
    TextView voiceDuration;

    public TextItemHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    @Override
    public void bindItem(MainVedioListItem item, int pos) {
        super.bindItem(item, pos);
        if (item.getCircles() != null && item.getCircles().size() > 0) {
            circleLay.setVisibility(View.VISIBLE);
            final CircleInfo4FeedItem circle = item.getCircles().get(0);
            circleNameTV.setText(circle.getCircle_name());
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(circleIMG, circle.getConver_img())
                    .crossFade(true).placeholder(R.drawable.def_img_holder).error(R.drawable.def_img_holder).build());
            circleLay.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    CircleInfo info = new CircleInfo();
                    info.setCir_id(circle.getCircle_id());
                    info.setCir_desc(circle.getCircle_desc());
                    info.setCir_name(circle.getCircle_name());
                    info.setCover_img(circle.getConver_img());
                    CircleDetailActivity.start(view.getContext(), info);
                }
            });
        } else {
            circleLay.setVisibility(View.GONE);
        }

        desc.setText(item.getInfo() != null ? item.getInfo().getContent() : "");

        if (item.getVoice_time() > 0) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceDuration.setText(DateTimeUtil.formatDuration(item.getVoice_time() * 1000));
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        openDetail(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static TextItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_text, parent, false);
        return new TextItemHolder(view);
    }
}

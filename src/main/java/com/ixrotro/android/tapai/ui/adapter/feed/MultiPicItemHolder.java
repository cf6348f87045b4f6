/*
 * Binds a feed item that has several pictures: an optional circle tag, description text, an
 * optional voice-length badge, up to three image slots and an image-count label. A tap anywhere on
 * the item calls openDetail from BaseFeedHolder and reports the click to Sensors; the circle tag
 * opens that circle's detail page instead. Because holders are recycled, every branch resets the
 * views it skips so values from the previous item do not remain.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo4FeedItem;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.custom.widget.CornerImage;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MultiPicItemHolder extends BaseFeedHolder implements View.OnClickListener {
    @BindView(R.id.circleLay)
    ViewGroup       circleLay;
    @BindView(R.id.circleIMG)
    ImageView       circleIMG;
    @BindView(R.id.circleNameTV)
    TextView        circleNameTV;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.pic1)
    CornerImage pic1;
    @BindView(R.id.pic2)
    CornerImage pic2;
    @BindView(R.id.pic3)
    CornerImage pic3;
    @BindView(R.id.pic_num)
    TextView picNum;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.voice_duration)
    TextView voiceDuration;

    public MultiPicItemHolder(View view) {
        super(view);
        // The whole item view is the click target, so taps outside the circle tag reach onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void bindItem(MainVedioListItem item, int pos) {
        // The base class binds its own parts before this holder fills the picture-specific views.
        super.bindItem(item, pos);
        if (item.getCircles() != null && item.getCircles().size() > 0) {
            circleLay.setVisibility(View.VISIBLE);
            // Only the first circle is shown, even when the item lists more.
            final CircleInfo4FeedItem circle = item.getCircles().get(0);
            circleNameTV.setText(circle.getCircle_name());
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(circleIMG, circle.getConver_img())
                    .crossFade(true).placeholder(R.drawable.def_img_holder).error(R.drawable.def_img_holder).build());

            circleLay.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    // Copies the feed circle's fields into a CircleInfo, the type
                    // CircleDetailActivity.start accepts.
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
            // Clears the circle image so a recycled holder does not keep the previous item's
            // cover.
            circleIMG.setImageBitmap(null);
        }

        if (item.getInfo() != null) {
            desc.setText(item.getInfo().getContent());
        } else {
            // Cleared explicitly so the previous item's text is not left in place.
            desc.setText("");
        }

        long voiceTime = item.getVoice_time();
        if (voiceTime > 0) {
            voiceLayout.setVisibility(View.VISIBLE);
            // The value is multiplied by 1000 before formatting, e.g. 15 becomes 15000.
            voiceDuration.setText(DateTimeUtil.formatDuration(voiceTime*1000));
        } else {
            voiceLayout.setVisibility(View.GONE);
        }

        List<MainVedioListItem.Img> images = item.getMulti_img();
        // A null image list counts as zero images.
        int numberOfImages = 0;
        if (images != null) {
            numberOfImages = images.size();
        }
        if (numberOfImages > 0) {
            pic1.setVisibility(View.VISIBLE);
            String first_image = images.get(0).url;
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(pic1, first_image)
                    .crossFade(true)
                    .placeholder(R.drawable.image_zhanwei)
                    .error(R.drawable.image_zhanwei)
                    .build());
        } else {
            // With zero images all three slots are hidden here, but the branches below then set
            // pic2 and pic3 to INVISIBLE, so they still take up space.
            pic1.setVisibility(View.GONE);
            pic2.setVisibility(View.GONE);
            pic3.setVisibility(View.GONE);
        }

        if (numberOfImages > 1) {
            pic2.setVisibility(View.VISIBLE);
            String second_image = images.get(1).url;
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(pic2, second_image)
                    .crossFade(true).placeholder(R.drawable.image_zhanwei)
                    .error(R.drawable.image_zhanwei).build());
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, e.g. with one image pic1 shows
            // and pic2 and pic3 leave blank gaps.
            pic2.setVisibility(View.INVISIBLE);
        }

        if (numberOfImages > 2) {
            pic3.setVisibility(View.VISIBLE);
            String third_image = images.get(2).url;
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(pic3, third_image)
                    .crossFade(true).placeholder(R.drawable.image_zhanwei)
                    .error(R.drawable.image_zhanwei).build());
        } else {
            pic3.setVisibility(View.INVISIBLE);
        }

        if (numberOfImages > 3) {
            // The label shows img_number from the item rather than the list size, and only when
            // the list holds more than three images and img_number is positive.
            int imageNumber = item.getImg_number();
            if (imageNumber > 0) {
                picNum.setVisibility(View.VISIBLE);
                picNum.setText(context.getResources().getString(R.string.imgae_num, ""+ imageNumber));
            } else {
                picNum.setVisibility(View.INVISIBLE);
            }
        } else {
            picNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Opens the detail page first, then sends the click event to Sensors.
        openDetail(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static MultiPicItemHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent; RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_feed_multi_pic, parent, false);
        return new MultiPicItemHolder(view);
    }
}

/*
 * Fills one hot-circle row. The cover loads asynchronously through the shared image loader, the
 * name is set directly, and the count line gets an optional leading hot icon and an HTML-styled
 * suffix. ButterKnife fills the views and the drawable through the matching binding class before
 * bind is called. createHolder is the only entry point that inflates the row layout.
 */
package com.ixrotro.android.tapai.ui.adapter.circle;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;

public class HotCircleItemHolder extends BaseRecycleAdapter.BaseViewHolder {

    @BindView(R.id.circleCoverIMG)
    ImageView circleCoverIMG;

    @BindView(R.id.cirvleNameTV)
    TextView cirvleNameTV;

    @BindView(R.id.circleShareNumTV)
    TextView circleShareNumTV;

    @BindDrawable(R.drawable.icon_text_left_hot)
    Drawable hotIcon;

    private String shareText;

    public HotCircleItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Every view is reset on each call, including the compound drawable, because a recycled row
     * may still show the previous circle's icon.
     */
    public void bind(CircleInfo circleInfo) {
        // The same default image serves as placeholder and error fallback, so a missing cover
        // never leaves an earlier row's picture in place.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions
                .Builder(circleCoverIMG, circleInfo.getCover_img())
                .crossFade(true)
                .placeholder(R.drawable.def_img_holder)
                .error(R.drawable.def_img_holder)
                .build());

        cirvleNameTV.setText(circleInfo.getCir_name());

        // Any non-zero is_hot counts as hot; 1 and 2 both show the icon.
        if (circleInfo.getIs_hot() != 0) {
            circleShareNumTV.setCompoundDrawablesWithIntrinsicBounds(hotIcon, null, null, null);
        } else {
            circleShareNumTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Only the label is wrapped in a grey font tag. For 12 users the string is "12 <font
        // ...>人正在分享</font>", and Html.fromHtml renders the number in the view's default color.
        shareText = circleInfo.getOnline_user_count() + " <font color='#B5B5B5'>人正在分享</font>";
        circleShareNumTV.setText(Html.fromHtml(shareText));
    }

    public static HotCircleItemHolder createHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circlelist_hot, parent, false);
        return new HotCircleItemHolder(v);
    }
}

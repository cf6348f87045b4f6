package com.ixrotro.android.tapai.ui.custom.viewPager3DGallery;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效相册模板画廊：one card per album template, its preview picture with its name, and a "paid"
 * badge on a charged template unless the user holds the unlimited card or has unlocked that page.
 */
public class NetPagerAdapter extends PagerAdapter {
    private final List<AlbumTemplateBean> templates;
    private final Context context;
    private boolean limitless;
    private int unlockedPosition = -1;

    public NetPagerAdapter(List<AlbumTemplateBean> templates, Context context) {
        this.templates = new ArrayList<>(templates);
        this.context = context;
    }

    public void addTemplates(List<AlbumTemplateBean> more) {
        templates.addAll(more);
        notifyDataSetChanged();
    }

    /** The user holds the unlimited card: no template shows as paid. */
    public void setLimitless(boolean limitless) {
        this.limitless = limitless;
        notifyDataSetChanged();
    }

    /** The template at that place is unlocked (a reward was granted for it). */
    public void setUnlockedPosition(int position) {
        unlockedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AlbumTemplateBean template = templates.get(position);
        FrameLayout card = new FrameLayout(context);
        ImageView preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(preview, template.getPreviewPic())
                .placeholder(R.drawable.comm_img_def_bg).error(R.drawable.comm_img_def_bg).build());
        TextView name = new TextView(context);
        name.setText(template.getName());
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(context.getResources().getColor(R.color.col_black_alpha_35));
        name.setPadding(24, 12, 24, 12);
        card.addView(name, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (template.getIs_pay() == 1 && !limitless && position != unlockedPosition) {
            TextView paid = new TextView(context);
            paid.setText(R.string.album_template_paid);
            paid.setTextColor(Color.BLACK);
            paid.setBackgroundColor(context.getResources().getColor(R.color.colFFC918));
            paid.setPadding(16, 6, 16, 6);
            card.addView(paid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Binds each menu or ad entry into an item_ads row. The title and its colour are applied first,
 * then the entry's link is parsed as JSON into JumpParams, and the icon and subtitle are shown
 * only when that link parses. Colour and JSON errors are caught, so a malformed entry still
 * renders with default styling. Rows are read through getItems of BaseRecycleAdapter.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MenuMessageAndAds;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.List;

public class MenuAndAdsAdapter extends BaseRecycleAdapter<MenuMessageAndAds> {

    private Context context;

    public MenuAndAdsAdapter(Context context, List<MenuMessageAndAds> list) {
       super(context);
       this.context = context;
    }


    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
       TextView text_title = (TextView) holder.findViewById(R.id.text_title);
       TextView text_subtitle = (TextView) holder.findViewById(R.id.text_subtitle);
       ImageView Image_show_icon = (ImageView) holder.findViewById(R.id.Image_show_icon);

       MenuMessageAndAds adsInfo = getItems().get(position);

       // The title is set only when present; concatenating with the empty string turns it into a
       // String.
       if (adsInfo.getTitle()!=null){
           text_title.setText(""+adsInfo.getTitle());
       }
        if (adsInfo.getTitle_color()!=null && !TextUtils.isEmpty(adsInfo.getTitle_color())){
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any other
                // value throws IllegalArgumentException, and the current colour is kept.
                text_title.setTextColor(Color.parseColor(adsInfo.getTitle_color()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (adsInfo.getSubtitle_color()!=null && !TextUtils.isEmpty(adsInfo.getSubtitle_color())){
            try {
                text_subtitle.setTextColor(Color.parseColor(adsInfo.getSubtitle_color()));
            } catch (IllegalArgumentException ignored) {
            }
        }

        JumpParams jumpParams = null;
        // The link holds a JSON object. A syntax error leaves jumpParams null, the same as having
        // no link.
        if (!StringUtil.isEmpty(adsInfo.getLink())) {
         try {
             jumpParams = GsonUtil.createGson().fromJson(adsInfo.getLink(), JumpParams.class);
         } catch (JsonSyntaxException ignored) {
         }
        }

        // Without a usable link, the icon is loaded with a null source and the subtitle is
        // blanked, even if the entry has an image or a subtitle.
        if (jumpParams==null){
         ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(Image_show_icon, null).build());
         text_subtitle.setText("");
         return;
        }

        // Only entries with a parsed link reach this point, and the image is loaded only when it
        // is non-empty.
        if (adsInfo.getImage()!=null && !TextUtils.isEmpty(adsInfo.getImage())){
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(Image_show_icon, adsInfo.getImage())
                    .crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg)
                    .build());

        }

        if (adsInfo.getSubtitle()!=null&&!TextUtils.isEmpty(adsInfo.getSubtitle())){
            text_subtitle.setText(adsInfo.getSubtitle());
        }else {
            text_subtitle.setText("");
        }

    }


    @Override
    public int getLayoutId() {
        // Every row uses this one layout, whose ids bindItemView looks up.
        return R.layout.item_ads;
    }
}

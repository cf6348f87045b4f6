/*
 * Shows the images of one post, one per row. Each image is loaded from its URL through
 * ImageLoaderClient with cross-fade, using the default background as both placeholder and error
 * image.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.widget.ImageView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.utils.DeviceUtil;

public class ImageTextAdapter extends BaseRecycleAdapter<MainPostsInfo.Info.Imgs> {

    @Override
    public int getLayoutId() {
        return R.layout.item_image_text_layout;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        ImageView imgTxt = (ImageView) holder.findViewById(R.id.imageText);
        // Caps the image height at 1.5 times the screen width; on a 1080-pixel-wide screen that is
        // 1620 pixels.
        imgTxt.setMaxHeight((int) (1.5 * DeviceUtil.getScreenWidth()));
        MainPostsInfo.Info.Imgs msg = items.get(position);
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imgTxt,msg.getImg_url())
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg).build());
    }

    /**
     * Protected, so only this package or a subclass can create one; null is handed to the base
     * constructor.
     */
    protected ImageTextAdapter() {
        super(null);
    }
}

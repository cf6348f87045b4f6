/*
 * Lists one face style: a header with its cover, title and description, followed by one row per
 * image URL in styleDetail.images. Position 0 is always the header and position n shows
 * images.get(n - 1), so the item count is the image count plus one even before any detail is set.
 * onBindViewHolder tells holders apart by class. Image rows load the picture at full size, then
 * resize the view so its height follows the picture's aspect ratio at a fixed width.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FaceStyleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "FaceStyleDetailAdapter";

    /**
     * May be null; every reader checks for that and treats it as having no images.
     */
    FaceStyle.StyleDetail styleDetail;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug("onCreateViewHolder", "parent:" + parent + ", viewType:" + viewType);
        // Type 1 comes only from position 0, so there is at most one header; every other type gets
        // an image row.
        if (viewType == 1) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_style_detail_header,
                    parent, false));
        } else {
            return new ImageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_style_detail_imgs,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  HeaderHolder){
            ((HeaderHolder)holder).bindHeader();
        }else if(holder instanceof ImageListHolder){
            ((ImageListHolder)holder).bindImage(getImageUrl(position));
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, which is always present: with three images the list has
        // four rows.
        return getImageCount() + 1;
    }

    public int getImageCount(){
        return styleDetail==null||styleDetail.images==null?0:styleDetail.images.size();
    }

    public String getImageUrl(int pos){
        // Shifts by one to skip the header: position 3 reads images.get(2), while position 0 and
        // any position past the list size give null.
        return styleDetail==null||styleDetail.images==null||pos<=0||pos>styleDetail.images.size()?null:styleDetail.images.get(pos-1);
    }

    public void setStyleDetail(FaceStyle.StyleDetail styleDetail) {
        // Only swaps the reference; no change notification is sent from here.
        this.styleDetail = styleDetail;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 1;
        }
        return 2;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.styleCoveriMG)
        ShapeImageView styleCoveriMG;
        @BindView(R.id.styleNameTV)
        TextView styleNameTV;
        @BindView(R.id.styleDescTV)
        TextView styleDescTV;

        public HeaderHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindHeader(){
            // Without a detail, the header keeps its layout defaults.
            if(styleDetail==null){
                return;
            }
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(styleCoveriMG, styleDetail.icon)
                    .crossFade(true)
                    .placeholder(R.drawable.def_img_holder)
                    .error(R.drawable.def_img_holder)
                    .build());
            styleNameTV.setText(styleDetail.title);
            styleDescTV.setText(styleDetail.describe);
        }
    }

    public class ImageListHolder extends RecyclerView.ViewHolder{
        String imageUrl;

        public ImageListHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindImage(String imageUrl){
            // imageUrl is only stored here; the load below uses the argument.
            this.imageUrl = imageUrl;
            ImageView imageView = (ImageView) itemView.findViewById(R.id.stylePicIMG);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(imageUrl, R.drawable.zhanwei_img, imageView);
        }

        private void loadImage(String url, int holderRes, final ImageView imageView){
            // On a screen 1080 pixels wide, this caps the view at 1620 pixels high.
            int w = (int) (DeviceUtil.getScreenWidth() * 1.5d);
            imageView.setMaxHeight(w);

            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imageView, url)
                    .crossFade(true)
                    .error(holderRes)
                    .placeholder(holderRes)
                    .target(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            applyBitmap(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            ToastUtil.show("图片加载失败，请重试");
                        }

                        public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition){
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // The target width is the screen width less 60 mm, converted to pixels
                            // by AutoSizeUtils.
                            int maxWidth = DeviceUtil.getScreenWidth() - AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 60.0F);
                            // Keeps the aspect ratio: if maxWidth is 900 and the bitmap is 600 by
                            // 800, the height becomes 800 × 1.5 = 1200.
                            params.height = (int) (resource.getHeight() * ((float) maxWidth / (float) resource.getWidth()));
                            // The layout params are reapplied before the bitmap is set so the row
                            // takes its new height.
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(resource);
                        }
                    })
                    .build());
        }
    }
}

/*
 * Pager adapter that shows one image per page from imageList and reuses any inflated page view
 * that has no parent. Binding a page loads its image only when it lies within one page of
 * currentPosition, resets leftover zoom, and draws clickable face borders from faceMap when the
 * image's face entry has a multi value that is neither empty nor "1". getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged call, from setCurrentPosition or removeItem,
 * rebinds all live pages and moves the loading window with them. The view the pager marks as
 * primary is kept and handed to the pull-close pager through getCurrentView.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.ui.custom.widget.FaceBorderManager;
import com.ixrotro.android.tapai.ui.custom.zoomlayout.ZoomLayout;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.lib.ui.photoview.OnPhotoTapListener;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumPictureBrowserAdpter extends PagerAdapter implements
        BasePullCloseViewPager.PullCloseViewPagerAdapter {
    protected List<? extends MainPostsInfo.Info.Imgs> imageList;
    protected Context context;
    /**
     * Every page view this adapter has inflated; one without a parent is free for reuse.
     */
    private ArrayList<View> cachedViews = new ArrayList<>();
    /**
     * Page index that decides which pages load images; a page loads when it lies within one of it.
     */
    int currentPosition;
    private Map<String, Face> faceMap;
    OnClickFaceListener faceClickListener;

    public AlbumPictureBrowserAdpter(Context context, List<? extends MainPostsInfo.Info.Imgs> imageList, Map<String, Face> faceMap) {
        this.context = context;
        this.imageList = imageList;
        this.faceMap = faceMap;
    }

    public void setImageList(List<? extends MainPostsInfo.Info.Imgs> imageList) {
        this.imageList = imageList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the pager position into the image range: position 7 with 5 images binds image 2.
        View view = getItemView(container, position % getImageCount());
        container.addView(view);
        return view;
    }

    private View primaryView;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Remembers the page the pager currently treats as primary, which getCurrentView returns.
        if (object != null) {
            primaryView = (View) object;
        }
    }

    private View getItemView(ViewGroup container, int position) {
        View convertView = null;
        // If several cached views are free, the last one found is used.
        for (View view : cachedViews) {
            if (view.getParent() == null) {
                convertView = view;
            }
        }
        if (convertView == null) {
            convertView = createItemView(position);
        }
        // The view's tag holds the image index it now shows.
        convertView.setTag(position);
        cachedViews.add(convertView);
        bindItemView(position, convertView);
        return convertView;
    }

    protected View createItemView(int position) {
        return View.inflate(context, R.layout.item_picturebrowser_album, null);
    }


    private void bindItemView(final int position, View view) {
        ImageView imageView = view.findViewById(R.id.adbar_img);
        ViewGroup containerFL = view.findViewById(R.id.container_flayout);
        ZoomLayout zoomLay = view.findViewById(R.id.rootLay);
        MainPostsInfo.Info.Imgs imgs = imageList.get(position);
        final String img_url = imgs.getImg_url();
        // only the current page and its neighbours load images
        if (position >= currentPosition - 1 && position <= currentPosition + 1) {
            // Cross-fades in, and uses the same default background while loading and on error.
            ImageLoaderOptions options = new ImageLoaderOptions.Builder(imageView, img_url)
                    .crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg).build();
            ImageLoaderClient.getInstance().loadImage(options);
        } else {
            // Pages outside the window drop their image so off-screen pages hold no bitmap.
            imageView.setImageDrawable(null);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap.recycle();
            }
        }
        // photoTapListener reads this tag to recover the image index.
        imageView.setTag(R.id.imgview_tag_key_4_glide, position);

        float currentZoom = zoomLay.getmCurrentZoom();
        // reused pages may still be zoomed, reset them
        if (currentZoom != 1) {
            // A reused view may still be zoomed from its last image, so it goes back to scale 1 at
            // offset 0,0.
            zoomLay.setZoom(1, 0, 0);
        }
        // Clears borders left by a previous image before new ones are drawn.
        containerFL.removeAllViews();
        //set face border
        Face face = null;
        if (faceMap != null) {
            // Face data is looked up by the image URL.
            face = faceMap.get(imgs.getImg_url());
        }
        String multi = face != null ? face.multi : "";
        if (!TextUtils.isEmpty(multi) && !"1".equals(multi)) {
            float ratio = 0.0f;
            // The container is treated as one pixel wider than the screen: a 1080 screen gives
            // 1081.
            int defaultContainerWidth = DeviceUtil.getScreenWidth() + 1;
            int defaultContainerHeight = DeviceUtil.getScreenHeight();
            int[] size = BitmapUtils.getImageSize(imgs.getImg_url());
            int imgWidth = size[0];
            int imgHeight = size[1];
            // Only a positive width different from the container width sets a ratio. An image 2162
            // wide in a 1081 container gives 1081/2162, formatted to "0.5000", so the ratio is
            // 0.5.
            if (imgWidth > 0 && imgWidth < defaultContainerWidth || imgWidth > defaultContainerWidth) {
                ratio = Float.valueOf(new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US)).format((float) defaultContainerWidth / imgWidth));
            }
            List<Face.FaceCoordinates> faceCoordinates = FacePresenter.getCoordinates(face);
            // Screen height minus the scaled image height: 1920 - 2000 * 0.5 = 920, and half of
            // that, 460, is the offset of the centered image.
            int imageHeightTrueSize = (int) (defaultContainerHeight - (imgHeight * ratio));
            // vertical offset of the centered image
            int topOffset = imageHeightTrueSize / 2;
            for (int i = 0; i < faceCoordinates.size(); i++) {
                final Face.FaceCoordinates coordinates = faceCoordinates.get(i);
                // Each face box is scaled by the ratio and moved down by topOffset, so a face at
                // (200, 300) sized 100x80 with ratio 0.5 and offset 460 is drawn at (100, 610)
                // sized 50x40. A tap passes that face's id to faceClickListener.
                FaceBorderManager.create().setImageView(imageView).setContainer(containerFL).setX(coordinates.getX() * ratio).setY(coordinates.getY() * ratio + topOffset).setWidth((int) (coordinates.getWidth() * ratio)).setHeight((int) (coordinates.getHeight() * ratio)).setOnClickCoordinateListener(new FaceBorderManager.OnClickCoordinateListener() {
                    @Override
                    public void onClick(float x, float y) {
                        faceClickListener.onFaceClick(coordinates.getFaceId());
                    }
                }).build().show();
            }
        }
    }

    /**
     * Final so subclasses change the count only through getImageCount.
     */
    @Override
    public final int getCount() {
        return getImageCount();
    }

    protected int getImageCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager rebuild every page on each notifyDataSetChanged instead of keeping old
        // views.
        return POSITION_NONE;
    }

    public boolean isEmpty() {
        return imageList == null || imageList.size() < 1;
    }

    /**
     * Returns null when the list is null or empty. Otherwise the list must support remove, and the
     * cache is emptied before the pages are rebuilt.
     */
    public MainPostsInfo.Info.Imgs removeItem(int position) {
        if (imageList != null && imageList.size() > 0) {
            MainPostsInfo.Info.Imgs imgsInfo = imageList.remove(position);
            cachedViews.clear();
            notifyDataSetChanged();
            return imgsInfo;
        }
        return null;
    }

    OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // The index comes from the tag that bindItemView set.
            Integer position = (Integer) view.getTag(R.id.imgview_tag_key_4_glide);
            LogUtil.info("PictureBrowserAdpter", view.getWidth() + "*" + view.getHeight());
            AlbumPictureBrowserAdpter.this.onPhotoTap(view, position);
        }
    };

    /**
     * Does nothing here; subclasses override it to react to a tap on a page.
     */
    protected void onPhotoTap(View view, int position) {/*用作扩展*/}

    @Override
    public View getCurrentView() {
        return primaryView;
    }


    /**
     * Triggers a full rebind so pages entering the one-page window load their images and those
     * leaving it drop theirs.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }


    public interface OnClickFaceListener {
        void onFaceClick(String faceId);
    }

    public void setOnClickFaceListener(OnClickFaceListener faceClickListener) {
        this.faceClickListener = faceClickListener;
    }
}

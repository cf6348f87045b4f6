/*
 * Supplies the pages of a ViewPager that only displays pictures, one zoomable PhotoView for each
 * entry in the images list. instantiateItem asks obtainItemView for a page, which reuses a
 * detached view from recycledViews or inflates a new one. bindImage then loads the picture only
 * when the page index is at most one away from currentPosition, and tags the PhotoView with that
 * index for the tap listener. getItemPosition answers POSITION_NONE, so each notifyDataSetChanged
 * (fired by setCurrentPosition and removeImage) rebuilds every live page and reloads the window
 * around the current position. setPrimaryItem records the shown page for getCurrentView, which the
 * pull-to-close pager reads.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.zoomimage.OnZoomImgViewDoubleTapListener;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.lib.ui.photoview.OnPhotoTapListener;
import com.ixrotro.lib.ui.photoview.PhotoView;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供只能够查看图片的viewpage adapter
 */
public class PictureBrowserAdpter extends PagerAdapter implements BasePullCloseViewPager.PullCloseViewPagerAdapter {
    /**
     * Every page view handed out so far; obtainItemView reuses an entry whose parent is null,
     * meaning the pager has removed it.
     */
    private ArrayList<View> recycledViews = new ArrayList<>();
    /**
     * Page most recently passed to setPrimaryItem; null until the pager first calls it.
     */
    private View primaryView;
    protected Context context;
    /**
     * Stored by reference, so removeImage also removes the entry from the caller's list.
     */
    protected List<? extends MainPostsInfo.Info.Imgs> images;
    /**
     * Defaults to 0, so before setCurrentPosition is called only pages 0 and 1 get their picture
     * loaded.
     */
    int currentPosition;//当前item的position

    public PictureBrowserAdpter(Context context, List<? extends MainPostsInfo.Info.Imgs> images) {
        this.context = context;
        this.images = images;
    }

    public void setImages(List<? extends MainPostsInfo.Info.Imgs> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in recycledViews, so a later instantiateItem can reuse
        // it.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the image count, so the modulo leaves a valid position unchanged; for
        // example, 5 images and position 3 give 3.
        View view = obtainItemView(container, position % getImageCount());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all of
        // them rather than keeping their old bindings.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != null) {
            primaryView = (View) object;
        }
    }

    private View obtainItemView(ViewGroup container, int position) {
        View cachedView = null;
        for (View view : recycledViews) {
            // The loop does not stop at the first match, so the last detached view in the list is
            // the one reused.
            if (view.getParent() == null) cachedView = view;
        }

        if (cachedView == null) cachedView = createItemView(position);
        cachedView.setTag(position);
        recycledViews.add(cachedView);
        bindImage(position, cachedView);
        return cachedView;
    }

    OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView v, float width, float height) {
            // Reads the index that bindImage stored under this key, giving the page's position in
            // images.
            int position = (int) v.getTag(R.id.imgview_tag_key_4_glide);
            LogUtil.debug("PictureBrowserAdpter", v.getWidth() + "*" + v.getHeight());
            onImageTap(v, position);
        }
    };

    /**
     * A subclass may return another layout, but it must contain a PhotoView with id adbar_img,
     * because bindImage casts that view.
     */
    protected View createItemView(int position) {
        return View.inflate(context, R.layout.item_picturebrowser, null);
    }

    private void bindImage(int position, View view) {
        PhotoView photoView = (PhotoView) view.findViewById(R.id.adbar_img);
        String url = images.get(position).getImg_url();

        // Only the current page and its direct neighbours load a picture; with currentPosition 4,
        // positions 3, 4 and 5 load, while 2 or 6 have their drawable cleared.
        if (position < currentPosition - 1 || position > currentPosition + 1) {
            //回收不用的bitmap
            photoView.setImageDrawable(null);
            Drawable d = photoView.getDrawable();
            if (d != null && d instanceof BitmapDrawable){
                ((BitmapDrawable)d).getBitmap().recycle();
            }

        } else {
            ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder(photoView, url);
            ImageLoaderOptions options = builder
                    .crossFade(true)
                    .placeholder(R.drawable.comm_img_def_bg)
                    .error(R.drawable.comm_img_def_bg)
                    .build();
            ImageLoaderClient.getInstance().loadImage(options);
        }

        // A minimum scale of 1.0 keeps the picture from being zoomed out below its base size.
        photoView.setMinimumScale(1.0F);
        photoView.setTag(R.id.imgview_tag_key_4_glide, position);
        photoView.setOnPhotoTapListener(photoTapListener);
        // A new double-tap listener is set on each bind and replaces the one from the previous
        // bind.
        photoView.setOnDoubleTapListener(new OnZoomImgViewDoubleTapListener(photoView));

    }

    @Override
    public final int getCount() {
        return getImageCount();
    }

    protected int getImageCount() {
        // A null list counts as zero pages.
        return this.images == null ? 0 : images.size();
    }

    public boolean isEmpty() {
        return this.images == null || images.size() < 1;
    }

    /**
     * Hook for subclasses, called on a single tap with the PhotoView and its page position; it
     * does nothing here.
     */
    protected void onImageTap(View view, int position) {
    }

    /**
     * Returns null and changes nothing when the list is null or empty; otherwise List.remove
     * throws for an index outside the list. Clearing recycledViews means the rebuild triggered by
     * notifyDataSetChanged inflates fresh pages.
     */
    public MainPostsInfo.Info.Imgs removeImage(int position) {
        MainPostsInfo.Info.Imgs img = null;
        if (this.images != null && images.size() > 0) {
            img = this.images.remove(position);
            recycledViews.clear();
            notifyDataSetChanged();
        }
        return img;
    }

    @Override
    public View getCurrentView() {
        return this.primaryView;
    }

    /**
     * Moves the window of pages that bindImage loads, then rebuilds all pages through
     * notifyDataSetChanged.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }
}

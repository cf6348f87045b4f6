/*
 * Pages through cloud photos in a pull-to-close ViewPager. Each page is an inflated preview whose
 * ShapeImageView is resized to the bitmap's aspect ratio once layout gives it a width. Views are
 * kept in itemViews, and a kept view with no parent is reused before a new one is inflated.
 * setPrimaryItem records the current page so getCurrentView can return it to the pull-close pager.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page. Image taps
 * go through one shared listener, which reads the page index back from a view tag and hands it to
 * onItemClick for subclasses.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;

import java.util.ArrayList;
import java.util.List;

public class FaceCloudPhotoPreviewAdpter extends PagerAdapter implements BasePullCloseViewPager.PullCloseViewPagerAdapter {

    protected Context context;
    protected List<FaceCloudPhotoResp.CloudPhoto> photos;

    /**
     * Holds every view handed out by obtainItemView. A view whose parent is null has been removed
     * by destroyItem and can be reused.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    /**
     * The page last marked primary by the pager. It stays null until setPrimaryItem runs.
     */
    private View primaryItemView;

    public FaceCloudPhotoPreviewAdpter(Context context, List<FaceCloudPhotoResp.CloudPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Only replaces the list. The caller must call notifyDataSetChanged for the pages to follow.
     */
    public void setPhotos(List<FaceCloudPhotoResp.CloudPhoto> list) {
        this.photos = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the photo count, so the modulo leaves an in-range position unchanged;
        // for example, position 3 of 5 stays 3.
        View view = obtainItemView(container, position % getPhotoCount());
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the previous page when the pager passes null.
        if (object != null) {
            primaryItemView = (View) object;
        }
    }

    /**
     * 复用缓存中没有父布局的view，没有则新建，并加载对应position的图片
     *
     * @param container
     * @param position
     * @return
     */
    private View obtainItemView(ViewGroup container, int position) {
        View view = null;
        // The loop does not stop early, so the last parentless view in the list is the one reused.
        for (View itemView : itemViews) {
            if (itemView.getParent() == null) {
                view = itemView;
            }
        }
        if (view == null) {
            view = createItemView(position);
        }
        view.setTag(position);
        itemViews .add(view);
        // The image is reloaded on every call, including when a view is reused, so a reused page
        // shows the photo for its new position.
        loadImage(position, view);
        return view;
    }

    protected View createItemView(int position) {
        return View.inflate(context, R.layout.item_facecloudphoto_preview, null);
    }

    private void loadImage(int position, View view) {
        final ShapeImageView imageView = (ShapeImageView) view.findViewById(R.id.adbar_img);
        // position must index into photos.
        String imgUrl = photos.get(position).getImg_url();
        ImageLoaderClient
                .getInstance()
                .loadImage(new ImageLoaderOptions.Builder(imageView, imgUrl)
                        .crossFade(true)
                        .target(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {

                                // The view may not have a width yet when the bitmap arrives, so
                                // sizing waits for the next layout pass.
                                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener removes itself first so the resize runs
                                        // once per load. Below API 16, only the older
                                        // removeGlobalOnLayoutListener name exists.
                                        if (Build.VERSION.SDK_INT < 16) {
                                            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        } else {
                                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }

                                        int h = bitmap.getHeight();
                                        int w = bitmap.getWidth();
                                        // The height scales the bitmap to the view width. For
                                        // example, a 1000x1500 bitmap in a 720-pixel-wide view
                                        // gives 1500*720/1000 = 1080.
                                        int realHeight = (int) (h*imageView.getWidth()*1.0f/w);
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        layoutParams.height = realHeight;
                                        imageView.setLayoutParams(layoutParams);
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // On failure only a toast is shown and the image view keeps
                                // whatever it held.
                                ToastUtil.show("图片加载失败，请重试");
                            }
                        })
                .build());

        // The shared click listener reads this tag to know which page was tapped.
        imageView.setTag(R.id.imgview_tag_key_4_glide, position);
        imageView.setOnClickListener(imageClickListener);
    }

    @Override
    public final int getCount() {
        return getPhotoCount();
    }

    protected int getPhotoCount() {
        return photos == null ? 0 : photos.size();
    }

    public boolean isEmpty() {
        // True for a null list as well as an empty one.
        return photos == null || photos.size() < 1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // 让每次刷新PagerAdapter都重建所有Item
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    OnClickListenerWrapper imageClickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            // The tag is set in loadImage as an Integer and is unboxed here.
            int position = (int) v.getTag(R.id.imgview_tag_key_4_glide);
            LogUtil.debug("PictureBrowserAdpter", v.getWidth() + "*"+v.getHeight());
            onItemClick(v, position);
        }
    };

    @Override
    public View getCurrentView() {
        return primaryItemView;
    }

    /**
     * Does nothing by default; subclasses override it to react to a tapped page.
     */
    protected void onItemClick(View view, int position) {

    }
}

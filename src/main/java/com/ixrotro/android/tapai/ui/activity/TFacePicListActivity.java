/*
 * Shows a user's cloud face photos in a paged grid and returns the user's picks to the caller.
 * onCreate restores the shared selectedItems, builds the grid and calls loadPhotos for page 1. The
 * listener on refreshLayout calls loadPhotos again, which either replaces or appends the adapter's
 * list and keeps the page counter. The inner adapter caches remote images as local files, rewrites
 * each photo's img_url to the cached path, and wraps it in an Item so the album widgets can draw
 * checks and open previews. Selection changes go through selectedItems and refreshAdapter, and a
 * LoginEvent fetches the face uid and reloads page 1.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hzn.lib.EasyTransition;
import com.hzn.lib.EasyTransitionOptions;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.FANOkHtppWrapper;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.FaceUid;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;
import com.ixrotro.lib.ui.matise.internal.model.SelectedItemCollection;
import com.ixrotro.lib.ui.matise.internal.ui.AlbumPreviewActivity;
import com.ixrotro.lib.ui.matise.internal.ui.SelectedPreviewActivity;
import com.ixrotro.lib.ui.matise.internal.ui.adapter.AlbumMediaAdapter;
import com.ixrotro.lib.ui.matise.internal.ui.widget.CheckView;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGrid;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGridInset;
import com.ixrotro.lib.ui.matise.internal.utils.MediaStoreCompat;
import com.ixrotro.lib.ui.matise.internal.utils.PathUtils;
import com.ixrotro.lib.ui.matise.internal.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnPhotoCapture so capture() can be invoked from outside, and acts as the click
 * listener for the preview, apply and close views.
 */
public class TFacePicListActivity extends AppCompatActivity implements View.OnClickListener, AlbumMediaAdapter.OnPhotoCapture {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView previewButton;
    private TextView applyButton;
    private TextView selectNumText;

    private FacePicListAdapter adapter;
    private MediaStoreCompat mediaStore;
    private SelectionSpec selectionSpec;
    /**
     * Single selection state shared by the check views, the preview intents and both result paths;
     * onCreate restores it before any cell binds, so restored picks show as checked.
     */
    private final SelectedItemCollection selectedItems = new SelectedItemCollection(this);

    /**
     * Last requested page. It is 1-based once loadPhotos has run and holds 0 only before the first
     * load in onCreate.
     */
    int page;

    @Override
    protected void onDestroy() {
        // Mirrors the guarded register in onCreate, so the subscriber is removed only when it was
        // actually added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // returnResult sets the result before super.onBackPressed finishes the activity, so the
        // caller gets the current selection and the full photo list with apply set to false.
        returnResult(false);
        super.onBackPressed();
    }

    /**
     * Packs the selection bundle, the apply flag and every loaded photo into one result. The
     * result code is RESULT_CANCELED, which lets callers tell this path apart from
     * returnSelection, which uses RESULT_OK.
     */
    protected void returnResult(boolean apply) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectedItems.getDataWithBundle());
        intent.putExtra("extra_result_apply", apply);

        // Passes the whole loaded list across all pages, not only the selected photos.
        intent.putExtra("EXTRA_RESULT_ALL_FACEIMAGES", (ArrayList<FaceCloudPhotoResp.CloudPhoto>) adapter.getPhotos());
        setResult(RESULT_CANCELED, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that a LoginEvent posted while this screen is open reaches
        // onMessageEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        selectionSpec = SelectionSpec.getInstance();
        // Restores any selection the caller passed in, so preselected items appear checked when
        // the grid binds.
        selectedItems.restore(getIntent().getBundleExtra("extra_default_bundle"));
        setContentView(R.layout.activity_face_cloudphoto2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        previewButton = (TextView) findViewById(R.id.button_preview);
        applyButton = (TextView) findViewById(R.id.button_apply);
        selectNumText = (TextView) findViewById(R.id.select_num);
        previewButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Runs before the adapter exists and reads only selectedItems. With nothing restored the
        // count is 0, so both buttons start disabled.
        updateButtons();

        refreshLayout.setOnRefreshLoadmoreListener(refreshListener);
        recyclerView.setHasFixedSize(true);
        try {
            SelectionSpec selectionSpec = SelectionSpec.getInstance();

            int spanCount;
            // A positive gridExpectedSize takes priority, and UIUtils derives the column count
            // from it; otherwise the spec's fixed spanCount is used.
            if (selectionSpec.gridExpectedSize > 0) {
                spanCount = UIUtils.spanCount(getBaseContext(), selectionSpec.gridExpectedSize);
            } else {
                spanCount = selectionSpec.spanCount;
            }
            // Keeps the column count at least 1. GridLayoutManager rejects a span count below 1,
            // and getItemWidth divides by this count.
            if (spanCount == 0) {
                spanCount = 1;
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), spanCount));
            int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
            recyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing, false));

            adapter = new FacePicListAdapter(this);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Capture is set up only when the spec enables it. A missing CaptureStrategy counts as a
        // configuration error and ends onCreate with an exception.
        if (selectionSpec.capture) {
            mediaStore = new MediaStoreCompat(this);
            if (selectionSpec.captureStrategy == null) {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
            mediaStore.setCaptureStrategy(selectionSpec.captureStrategy);
            if (selectionSpec.autoCapture)
                capture();
        }

        // Page 1 is requested at once; the login prompt below does not wait for it.
        loadPhotos(false);
        if (!UserDataManager.isLogin(null)) {
            // When the user is not logged in, a stored true flag skips the dialog. The early
            // return only ends onCreate, since nothing follows it.
            if (SharedPreWrapper.getInstance().getBoolean("SP_KEY_HASFACELOGIN", false)) {
                return;
            }
            DialogUtil.showLoginTipDialog(this, "登录提醒", "你未登录她拍，使用APP所产生的数据在登录后不互通，是否先去登录？");
            // the login reminder is shown only once
            SharedPreWrapper.getInstance().putBoolean("SP_KEY_HASFACELOGIN", true);
        }
    }

    /**
     * A load-more raises page before the request, and any other call resets it to 1. For example,
     * after pages 1 and 2, a load-more sends "3"; if that request fails, onError steps page back
     * to 2 so the next attempt asks for 3 again.
     */
    private void loadPhotos(final boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        // The page number is sent as a string. Both callbacks call finishRefresh with the same
        // loadMore flag, so the call made matches the kind of request.
        FaceApiHelper.getInstance().getCloudPhotos(page + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseHtppResponseSubscriber<FaceCloudPhotoResp>() {
            @Override
            public void onSuccess(FaceCloudPhotoResp faceCloudPhotoResp) {
                finishRefresh(loadMore);
                // A null response is handled the same way as an empty list.
                List<FaceCloudPhotoResp.CloudPhoto> list = faceCloudPhotoResp == null ? null : faceCloudPhotoResp.getList();
                if (list != null && list.size() > 0) {
                    if (loadMore) {
                        adapter.addPhotos(list);
                    } else {
                        adapter.setPhotos(list);
                    }
                    // More pages are allowed while the loaded count is below the server total. For
                    // example, with a total of 45 and pages of 20, two pages give 40 and pass
                    // true; after a third page of 5 the size reaches 45 and false is passed.
                    refreshLayout.setEnableLoadmore((adapter.getPhotos().size() >= faceCloudPhotoResp.getTotal()) ? false : true);
                } else {
                    // An empty load-more leaves the adapter's list as it was, while an empty
                    // reload clears it. Either way no further page is requested.
                    if (loadMore) {
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        adapter.setPhotos(new ArrayList<FaceCloudPhotoResp.CloudPhoto>());
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setLoadmoreFinished(false);
                    }
                }
            }

            @Override
            public void onFailure(TapaiException te) {
                if (loadMore) {
                    // Undoes the increment made at the top, so the same page number is requested
                    // on the next load-more.
                    page--;
                }
                finishRefresh(loadMore);
            }
        });
    }

    /**
     * Both callbacks only call loadPhotos: a passes true to append the next page, and b passes
     * false to reload from page 1.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            loadPhotos(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            loadPhotos(false);
        }
    };

    /**
     * Both result callbacks of loadPhotos end their request here. The loadMore flag picks which
     * refreshLayout call is made.
     */
    private void finishRefresh(boolean loadMore) {
        if (loadMore)
            refreshLayout.finishLoadmore(true);
        else
            refreshLayout.finishRefresh(true);
    }

    /**
     * There are three states. Nothing selected disables both buttons and hides the count. One item
     * in single-selection mode enables them without a count. Otherwise the count is shown, for
     * example "3" for three picks.
     */
    private void updateButtons() {
        int count = selectedItems.count();
        if (count == 0) {
            previewButton.setEnabled(false);
            applyButton.setEnabled(false);
            selectNumText.setVisibility(View.GONE);
        } else if (count == 1 && selectionSpec.singleSelectionModeEnabled()) {
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            selectNumText.setVisibility(View.GONE);
        } else {
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            selectNumText.setText(count + "");
            selectNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void capture() {
        // At the selection limit the camera is not opened, and a toast shows maxSelectable
        // instead. mediaStore is created only when selectionSpec.capture is set, so this path
        // relies on that setting.
        if (selectedItems.maxSelectableReached()) {
            Toast.makeText(getApplicationContext(), "最多选择" + selectionSpec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
        } else {
            mediaStore.dispatchCaptureIntent(this, 24);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_preview) {
            // There is nothing to preview when no photos are loaded, even if the restored
            // selection is not empty.
            if (adapter.getPhotos() == null || adapter.getPhotos().size() == 0) {
                return;
            }
            Intent intent = new Intent(TFacePicListActivity.this, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", selectedItems.getDataWithBundle());
            // When the first grid cell's thumbnail is bound, it anchors the transition; without it
            // the preview opens through plain startActivityForResult. Both paths use request code
            // 23, which onActivityResult handles.
            View thumbnail = findPreviewThumbnail();
            if (null == thumbnail) {
                startActivityForResult(intent, 23);
            } else {
                EasyTransition.startActivityForResult(intent, 23, EasyTransitionOptions.makeTransitionOptions(this, thumbnail));
            }
        } else if (v.getId() == R.id.button_apply) {
            returnSelection();
        } else if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    /**
     * Finishes with RESULT_OK and up to three extras: the selected Items, their path strings, and
     * the CloudPhoto objects whose img_url equals one of those strings. The third extra is added
     * only when photos are loaded.
     */
    private void returnSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_result_selection", (ArrayList<? extends Parcelable>) selectedItems.asList());
        ArrayList<String> selectedPaths = (ArrayList<String>) selectedItems.asListOfString();
        intent.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
        if (adapter != null && adapter.getPhotos() != null && adapter.getPhotos().size() > 0) {
            ArrayList<FaceCloudPhotoResp.CloudPhoto> selectPhotos = new ArrayList<>();
            for (int i = 0; i < adapter.getPhotos().size(); i++) {
                FaceCloudPhotoResp.CloudPhoto cloudPhoto = adapter.getPhotos().get(i);
                // Matching uses the photo's current img_url. onBindViewHolder may have rewritten
                // it to a local cache path, so a photo matches only if that current value equals
                // one of the strings from asListOfString.
                if (containsPhoto(selectedPaths, cloudPhoto)) {
                    selectPhotos.add(cloudPhoto);
                }
            }
            intent.putExtra("EXTRA_RESULT_SELECT_FACEIMAGES", selectPhotos);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true on the first equal string. An empty list always gives false.
     */
    private boolean containsPhoto(ArrayList<String> urls, FaceCloudPhotoResp.CloudPhoto cloudPhoto) {
        for (int i = 0; i < urls.size(); i++) {
            if (cloudPhoto.img_url.equals(urls.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only adapter position 0 is tried. findViewHolderForPosition returns null when that row is
     * not laid out, for example after scrolling far down, and the caller then skips the
     * transition.
     */
    private View findPreviewThumbnail() {
        List<FaceCloudPhotoResp.CloudPhoto> photos = adapter.getPhotos();
        if (photos == null || adapter.getPhotos().size() == 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(0);
        View result = null;
        if (null != holder) {
            // The cast holds because onCreateViewHolder builds MediaViewHolder for
            // VIEW_TYPE_MEDIA, the only type getItemViewType returns.
            result = ((AlbumMediaAdapter.MediaViewHolder) holder).mediaGrid.getThumbnailIMG();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return keeps the current selection unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 23:
                // Back from preview
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                // Reads the preview's selection and its collection type; the type defaults to 0
                // when absent.
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                int collectionType = resultBundle.getInt("state_collection_type", 0);

                // Replaces the local selection with the one edited in preview; the two are not
                // merged.
                selectedItems.overwrite(selected, collectionType);

                // Applying in preview finishes this screen at once with RESULT_OK. Otherwise the
                // grid is redrawn to show the updated checks.
                boolean isApply = data.getBooleanExtra("extra_result_apply", false);
                if (isApply) {
                    returnSelection();
                } else {
                    refreshAdapter();
                }
                break;
            case 24:
                // Back from the camera: the photo just taken joins the grid first and is picked.
                FaceCloudPhotoResp.CloudPhoto shot = new FaceCloudPhotoResp.CloudPhoto();
                shot.setImg_url(mediaStore.getCurrentPhotoPath());
                adapter.getPhotos().add(0, shot);
                selectedItems.add(adapter.createItem(this, shot.getImg_url()));
                refreshAdapter();
                break;

        }
    }

    /**
     * Rebinds every cell so the check marks follow selectedItems, then updates the buttons. Every
     * selection change ends here.
     */
    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    /**
     * Adapter over the loaded CloudPhoto list that reuses the album widgets. Each photo becomes an
     * Item keyed by its Uri hash and is checked against the activity's selectedItems.
     */
    class FacePicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements MediaGrid.OnMediaGridClickListener {
        /**
         * Cached thumbnail width in pixels. A value of 0 means it has not been computed yet; see
         * getItemWidth.
         */
        private int itemWidth;
        private List<FaceCloudPhotoResp.CloudPhoto> photos = new ArrayList<>();
        public static final int VIEW_TYPE_MEDIA = 2;
        private final Drawable placeholder;


        public List<FaceCloudPhotoResp.CloudPhoto> getPhotos() {
            return photos;
        }

        /**
         * Replaces the list reference itself, so later addPhotos calls append to the list that
         * came with the response.
         */
        public void setPhotos(List<FaceCloudPhotoResp.CloudPhoto> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        /**
         * Appends in server order without checking for photos that are already present.
         */
        public void addPhotos(List<FaceCloudPhotoResp.CloudPhoto> photos) {
            this.photos.addAll(photos);
            notifyDataSetChanged();
        }

        /**
         * Resolves the theme's item_placeholder drawable once, then recycles the TypedArray right
         * away, as TypedArray requires.
         */
        public FacePicListAdapter(Context context) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(
                    new int[]{R.attr.item_placeholder});
            placeholder = ta.getDrawable(0);
            ta.recycle();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_MEDIA) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.matisse_media_grid_item, parent, false);
                return new AlbumMediaAdapter.MediaViewHolder(itemView);
            }
            return null;
        }

        /**
         * There are three paths. A url that does not start with http is bound directly as a file
         * path. An http url whose cached file exists is bound from the cache. Any other http url
         * is downloaded first.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof AlbumMediaAdapter.MediaViewHolder) {
                final FaceCloudPhotoResp.CloudPhoto photo = photos.get(position);
                final String url = photo.getImg_url();
                if (url.startsWith("http")) {
                    // remote images are cached locally under a name derived from the url
                    String localFilename = EncryptUtil.md5(url) + ".png";
                    // The cache path is faceDir plus the EncryptUtil name plus .png, so
                    // the same url always maps to the same file.
                    String localFilePath = AppConstant.faceDir + File.separator + localFilename;
                    if (FileUtils.isFileExists(localFilePath)) {
                        // Rewriting img_url means later binds, fillItems and containsPhoto all use
                        // the local path instead of the url.
                        photo.setImg_url(localFilePath);
                        bindImage(holder, localFilePath);
                    } else {
                        // The download saves into the same directory and file name checked above,
                        // so the next bind of this photo finds the cached file.
                        FANOkHtppWrapper.download(new DownloadRequestParams(url, AppConstant.faceDir + File.separator, localFilename, "image/*"), new CommResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, File response, Map<String, Object> headers) {
                                super.onSuccess(statusCode, response, headers);
                                // Skips binding when the activity is finishing, because the
                                // callback can arrive after the user has left.
                                if (TFacePicListActivity.this.isFinishing()) {
                                    return;
                                }
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                bindImage(holder, response.getPath());
                                photo.setImg_url(response.getPath());
                            }

                            @Override
                            public void onFailure(String msg, int statusCode) {
                                if (TFacePicListActivity.this.isFinishing()) {
                                    return;
                                }
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                // On failure the remote url is bound instead. img_url keeps its
                                // http value, so the next bind tries the download again.
                                bindImage(holder, url);
                            }
                        });
                    }
                } else {
                    bindImage(holder, url);
                }
            }
        }

        /**
         * Builds a new Item for the path and prepares the cell at the computed width with the
         * placeholder. It then routes the cell's clicks to this adapter and sets the check state.
         */
        private void bindImage(RecyclerView.ViewHolder holder, String url) {
            final AlbumMediaAdapter.MediaViewHolder mvholder = (AlbumMediaAdapter.MediaViewHolder) holder;
            final Item item = createItem(holder.itemView.getContext(), url);
            mvholder.mediaGrid.preBindMedia(new MediaGrid.PreBindInfo(getItemWidth(mvholder.mediaGrid.getContext()), placeholder, true, holder));
            mvholder.mediaGrid.bindMedia(item);
            mvholder.mediaGrid.setOnMediaGridClickListener(this);
            // The check state comes from selectedItems, which is why the full rebind in
            // refreshAdapter updates every check.
            AlbumMediaAdapter.updateCheckState(selectionSpec, selectedItems, item, mvholder.mediaGrid);
        }

        @NonNull
        private Item createItem(Context context, String url) {
            Uri uri = TFacePicListActivity.toUri(url);

            return new Item(uri.hashCode(), MimeType.JPEG.toString(), getItemWidth(context), 0, uri);
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_MEDIA;
        }

        @Override
        public int getItemCount() {
            return photos == null ? 0 : photos.size();
        }

        /**
         * For example, widthPixels 1080, spacing 8 and 3 columns give (1080 - 8 × 2) / 3 = 354,
         * and a thumbnailScale of 0.5 then caches 177. The value is computed once and reused from
         * then on.
         */
        private int getItemWidth(Context context) {
            if (itemWidth > 0) {
                return itemWidth;
            }
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            itemWidth = (context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(R.dimen.media_grid_spacing) * (spanCount - 1)) / spanCount;
            itemWidth = (int) (itemWidth * selectionSpec.thumbnailScale);
            return itemWidth;
        }

        @Override
        public void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
            if (!selectionSpec.countable) {
                selectedItems.add(item);
                updateButtons();
                adapter.notifyDataSetChanged();
            }
            Intent intent = new Intent(holder.itemView.getContext(), AlbumPreviewActivity.class);
            intent.putExtra("extra_item", (Parcelable) item);
            ArrayList<Item> previewBox = new ArrayList<>();
            fillItems(holder, previewBox);
            intent.putExtra("extra_piclist", previewBox);
            intent.putExtra("whatclassto", "matisse");
            intent.putExtra("extra_default_bundle", selectedItems.getDataWithBundle());
            EasyTransition.startActivityForResult(intent, 23,
                    EasyTransitionOptions.makeTransitionOptions(TFacePicListActivity.this, thumbnail));
        }

        /**
         * Builds one Item per loaded photo from its current img_url, using the same id and width
         * rules as createItem, so the preview list follows grid order.
         */
        protected void fillItems(RecyclerView.ViewHolder holder, ArrayList<Item> previewBox) {
            for (int i = 0; i < adapter.getPhotos().size(); i++) {
                FaceCloudPhotoResp.CloudPhoto cloudPhoto = adapter.getPhotos().get(i);
                Uri uri = TFacePicListActivity.toUri(cloudPhoto.getImg_url());
                Item temp = new Item(uri.hashCode(), MimeType.JPEG.toString(), getItemWidth(holder.itemView.getContext()), 0, uri);
                previewBox.add(temp);
            }
        }


        /**
         * In countable mode, checkedNumOf equal to Integer.MIN_VALUE counts as unselected and
         * leads to an add; any other value leads to a remove. The other mode uses isSelected. In
         * both modes an add happens only after isSelectable accepts the item, and every change
         * ends in refreshAdapter.
         */
        @Override
        public void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder) {
            if (TFacePicListActivity.this.selectionSpec.countable) {
                if (TFacePicListActivity.this.selectedItems.checkedNumOf(item) == Integer.MIN_VALUE) {
                    if (isSelectable(holder.itemView.getContext(), item)) {
                        TFacePicListActivity.this.selectedItems.add(item);
                        TFacePicListActivity.this.refreshAdapter();
                    }
                } else {
                    TFacePicListActivity.this.selectedItems.remove(item);
                    TFacePicListActivity.this.refreshAdapter();
                }
            } else {
                if (TFacePicListActivity.this.selectedItems.isSelected(item)) {
                    TFacePicListActivity.this.selectedItems.remove(item);
                    TFacePicListActivity.this.refreshAdapter();
                } else if (isSelectable(holder.itemView.getContext(), item)) {
                    TFacePicListActivity.this.selectedItems.add(item);
                    TFacePicListActivity.this.refreshAdapter();
                }
            }
        }

        /**
         * Runs the collection's acceptance rules and lets IncapableCause.handleCause report any
         * refusal. A null cause means the item may be added.
         */
        private boolean isSelectable(Context context, Item item) {
            IncapableCause cause ;

            // files without an extension are checked as if they were jpg
            String ext = PathUtils.getExtension(item.uri.getPath());
            if (TextUtils.isEmpty(ext)) {
                // The temporary Item keeps the id, MIME type, size and duration and only changes
                // the Uri, so only the path being checked differs.
                Item temp = new Item(item.id, item.mimeType, item.size, item.duration, Uri.fromFile(new File(item.uri.getPath() + ".jpg")));
                cause = TFacePicListActivity.this.selectedItems.isAcceptable(temp);
            } else {
                cause = TFacePicListActivity.this.selectedItems.isAcceptable(item);
            }
            IncapableCause.handleCause(context, cause);
            return cause == null;
        }
    }

    public static Uri toUri(String url) {
        return url.startsWith("http") ? Uri.parse(url) : Uri.fromFile(new File(url));
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread after a LoginEvent is posted to the default
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        fetchUserInfo();
    }

    /**
     * On success it stores the returned uid first, then calls loadPhotos(false), which reloads
     * from page 1 and replaces the adapter's list.
     */
    private void fetchUserInfo() {
        FaceApiHelper.getInstance().getFaceUid().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseHtppResponseSubscriber<FaceUid>() {
            @Override
            public void onSuccess(FaceUid faceUid) {
                UserDataManager.saveFaceUid(faceUid.uid);
                loadPhotos(false);
            }

            @Override
            public void onFailure(TapaiException e) {
                super.onFailure(e);
            }
        });
    }
}

/*
 * Extends the album picker with a header strip of cloud face photos that can be previewed and
 * selected together with local media. On create it registers for login events, inflates the header
 * and requests the photo list. Each returned photo is cached in the face directory, or downloaded,
 * and then bound to one of the header's grid cells. The shared selectedCollection holds both kinds
 * of item, and the face photo list is kept so that the final result can also carry the photo
 * objects whose paths were picked. Results from the full face list screen are merged back into
 * that selection.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.ui.AlbumPreviewActivity;
import com.ixrotro.lib.ui.matise.internal.ui.adapter.AlbumMediaAdapter;
import com.ixrotro.lib.ui.matise.internal.ui.widget.CheckView;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGrid;
import com.ixrotro.lib.ui.matise.internal.utils.PathUtils;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TPMatisseActivity extends MatisseActivity {
	ViewGroup topContainer;
	ViewGroup faceEntryView;
	ViewGroup facePicLayout;
	TextView titleView;
	TextView descView;
	/**
	 * Latest face photo list, filled by the loader or replaced by the face list screen;
	 * submitSelection and collectPreviewItems read it.
	 */
	List<FaceCloudPhotoResp.CloudPhoto> faceImages;
	Drawable placeholderDrawable;
	/**
	 * Selection returned by the last result from the face list screen, used to find items that
	 * were deselected there.
	 */
	ArrayList<Item> selectedItems;

	/**
	 * Click handling for the header cells, set on each cell in bindGrid.
	 */
	MediaGrid.OnMediaGridClickListener gridClickListener = new MediaGrid.OnMediaGridClickListener() {

		@Override
		public void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
			// In non-countable mode, tapping a thumbnail also selects it before the preview opens.
			if (!selectionSpec.countable) {
				selectedCollection.add(item);
				updateBottomToolbar();
			}

			Intent intent = new Intent(holder.itemView.getContext(), AlbumPreviewActivity.class);
			intent.putExtra("extra_item", item);
			ArrayList<Item> preItems = new ArrayList<>();
			collectPreviewItems(holder, preItems);
			intent.putExtra("extra_piclist", preItems);
			intent.putExtra("whatclassto", "matisse");
			intent.putExtra("extra_default_bundle", selectedCollection.getDataWithBundle());
			EasyTransition.startActivityForResult(intent, REQUEST_CODE_PREVIEW, EasyTransitionOptions.makeTransitionOptions(TPMatisseActivity.this,
					thumbnail));
		}

		@Override
		public void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder) {
			RecyclerView.ViewHolder holder_ = holder;
			// In countable mode, checkedNumOf returning Integer.MIN_VALUE is treated as "not
			// selected", so a tap adds the item; any other value removes it.
			if (selectionSpec.countable) {
				if (selectedCollection.checkedNumOf(item) == Integer.MIN_VALUE) {
					if (checkEligible(holder_.itemView.getContext(), item)) {
						selectedCollection.add(item);
						AlbumMediaAdapter.updateCheckState(selectionSpec, selectedCollection, item, (MediaGrid) holder_.itemView);
						updateBottomToolbar();
					}
				} else {
					selectedCollection.remove(item);
					AlbumMediaAdapter.updateCheckState(selectionSpec, selectedCollection, item, (MediaGrid) holder_.itemView);
					updateBottomToolbar();
				}
			} else {
				if (selectedCollection.isSelected(item)) {
					selectedCollection.remove(item);
					AlbumMediaAdapter.updateCheckState(selectionSpec, selectedCollection, item, (MediaGrid) holder_.itemView);
					updateBottomToolbar();
				} else if (checkEligible(holder_.itemView.getContext(), item)) {
					selectedCollection.add(item);
					AlbumMediaAdapter.updateCheckState(selectionSpec, selectedCollection, item, (MediaGrid) holder_.itemView);
					updateBottomToolbar();
				}
			}
		}

	};

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	@Override
	protected void submitSelection() {
		Intent result = new Intent();
		// The result carries both URIs and string paths of the selection.
		result.putParcelableArrayListExtra("extra_result_selection", (ArrayList<Uri>) selectedCollection.asListOfUri());
		ArrayList<String> paths = (ArrayList<String>) selectedCollection.asListOfString();
		result.putStringArrayListExtra("extra_result_selection_path", paths);
		// Face photos are matched by path; a photo whose cached file was found or downloaded has
		// its img_url rewritten to that local path, so it can match a selected local path.
		if (faceImages != null && faceImages.size() > 0) {
			ArrayList<FaceCloudPhotoResp.CloudPhoto> _selects = new ArrayList<>();
			for (int i = 0; i < faceImages.size(); i++) {
				FaceCloudPhotoResp.CloudPhoto pic = faceImages.get(i);
				if (isPhotoSelected(paths, pic)) {
					_selects.add(pic);
				}
			}
			result.putExtra("EXTRA_RESULT_SELECT_FACEIMAGES", _selects);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Linear scan comparing the photo's img_url with each selected path; returns false for an
	 * empty list.
	 */
	private boolean isPhotoSelected(ArrayList<String> paths, FaceCloudPhotoResp.CloudPhoto pho) {
		for (int i = 0; i < paths.size(); i++) {
			if (pho.img_url.equals(paths.get(i))) return true;
		}
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The registration check keeps a second call from registering twice.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

		topContainer = findViewById(R.id.topXContainer);
		faceEntryView = (ViewGroup) View.inflate(getBaseContext(),
				R.layout.include_matisse_toplay_face, null);
		topContainer.addView(faceEntryView);
		facePicLayout = findViewById(R.id.facePicLay);
		titleView = findViewById(R.id.titleTV);
		descView = findViewById(R.id.descTV);

		topContainer.setVisibility(View.VISIBLE);
		// Opens the full face list with the current selection bundle; its result comes back under
		// request code 666.
		faceEntryView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Intent intent = new Intent(TPMatisseActivity.this, TFacePicListActivity.class);
				intent.putExtra("extra_default_bundle", selectedCollection.getDataWithBundle());
				startActivityForResult(intent, 666);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		loadFaceCloudPhotos();

		// Shows the login dialog at most once per install when no face uid is stored, because the
		// preference flag is set right after the dialog is shown.
		if (!UserDataManager.hasFaceUid(null)) {
			if (!SharedPreWrapper.getInstance().getBoolean("SP_KEY_HASFACELOGIN", false)) {
				String pTitle = "\u767b\u5f55\u63d0\u9192";
				String mes = "\u4f60\u672a\u767b\u5f55\u5979\u62cd\uff0c\u4f7f\u7528APP\u6240\u4ea7\u751f\u7684\u6570\u636e\u5728\u767b\u5f55\u540e\u4e0d\u4e92\u901a\uff0c\u662f\u5426\u5148\u53bb\u767b\u5f55\uff1f";
				DialogUtil.showLoginTipDialog(this, pTitle, mes);
				SharedPreWrapper.getInstance().putBoolean("SP_KEY_HASFACELOGIN", true);
			}
		}
	}

	/**
	 * Requests the cloud photo list on the io scheduler and handles the result on the main thread;
	 * it runs again after login.
	 */
	private void loadFaceCloudPhotos() {
		FaceApiHelper.getInstance().getCloudPhotos("1")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseHtppResponseSubscriber() {
					@Override
					public void onSuccess(Object obj) {
						FaceCloudPhotoResp response = (FaceCloudPhotoResp) obj;
						onPhotosLoaded(response);
					}

					public void onPhotosLoaded(FaceCloudPhotoResp resp) {
						// Callbacks can arrive after the activity starts finishing, so they stop
						// without touching views.
						if (isFinishing()) return;

						List<FaceCloudPhotoResp.CloudPhoto> faces = (resp == null ? null : resp.getList());
						// The list is stored before the total check, so a response with a zero
						// total still replaces faceImages.
						faceImages = faces;
						if (resp == null || resp.getTotal() <= 0) {
							faceEntryView.setVisibility(View.GONE);
							return;
						}
						faceEntryView.setVisibility(View.VISIBLE);
						titleView.setText(String.format("\u5979face+\u6700\u65b0\u7167\u7247\u96c6\uff08%s\u5f20\uff09", StringUtil.formatCount(resp.getTotal())));
						if (placeholderDrawable == null) {
							placeholderDrawable = loadPlaceholderDrawable();
						}
						// Only min(cell count, photo count) cells are bound; for example, 4 cells
						// and 2 photos hide cells 2 and 3 and bind cells 0 and 1.
						int existsVisCount = facePicLayout.getChildCount();
						int totVis = faces.size();
						if (totVis < existsVisCount) {
							for (int i = totVis; i < existsVisCount; i++) {
								facePicLayout.getChildAt(i).setVisibility(View.INVISIBLE);
							}
							existsVisCount = totVis;
						}
						for (int i = 0; i < existsVisCount; i++) {
							final MediaGrid grid = (MediaGrid) facePicLayout.getChildAt(i);
							grid.setVisibility(View.VISIBLE);
							FaceCloudPhotoResp.CloudPhoto pho = faces.get(i);
							final FaceCloudPhotoResp.CloudPhoto pho_ = pho;
							String url = pho.getImg_url();
							//figure out if exists
							String filePath = EncryptUtil.md5(url) + ".png";
							final String fullPath = AppConstant.faceDir + File.separator + filePath;
							if (FileUtils.isFileExists(fullPath)) {
								Item item = createItemFromPath(TPMatisseActivity.this.getBaseContext(),
										fullPath);
								bindGrid(placeholderDrawable, item, grid);
								// The photo's URL is replaced with the local path, which
								// submitSelection and collectPreviewItems then use.
								pho.setImg_url(fullPath);
								continue;
							}
							final String url_ = url;
							DownloadRequestParams params = new DownloadRequestParams(url, AppConstant.faceDir
									+ File.separator, filePath, "image/*");
							FANOkHtppWrapper.download(params, new CommResponseHandler() {
								@Override
								public void onSuccess(int httpCode, File file, Map<String, Object> header) {
									if (isFinishing()) return;

									super.onSuccess(httpCode, file, header);
									Item item = createItemFromPath(TPMatisseActivity.this.getBaseContext(),
											file.getPath());
									bindGrid(placeholderDrawable, item, grid);
									pho_.setImg_url(file.getPath());
								}

								@Override
								public void onFailure(String desc, int failureCode) {
									if (isFinishing()) return;

									// When the download fails, the cell is bound to the remote URL
									// and img_url is left unchanged.
									Item item = createItemFromPath(TPMatisseActivity.this.getBaseContext(),
											url_);
									bindGrid(placeholderDrawable, item, grid);
								}
							});
						}
					}

					@Override
					public void onFailure(TapaiException e) {
						if (isFinishing()) return;

						faceEntryView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Binds one header cell as a JPEG item sized by thumbnailSize, wraps the cell in a ViewHolder
	 * for the grid's pre-bind info, attaches the shared click listener and syncs its check mark
	 * with the selection.
	 */
	private void bindGrid(Drawable placeholderDrawable, Item item,
			MediaGrid grid) {
		if (placeholderDrawable == null) {
			placeholderDrawable = loadPlaceholderDrawable();
		}
		grid.preBindMedia(new MediaGrid.PreBindInfo(
				thumbnailSize(grid.getContext()),
				placeholderDrawable, true, new RecyclerView.ViewHolder(grid) {
			@Override
			public String toString() {
				return super.toString();
			}
		}));
		grid.bindMedia(item);
		grid.setOnMediaGridClickListener(gridClickListener);
		AlbumMediaAdapter.updateCheckState(selectionSpec, selectedCollection, item, grid);
	}

	/**
	 * When the URI path has no extension, only the acceptability check uses a copy whose path ends
	 * in ".jpg"; the caller still adds the original item. The cause goes to handleCause, and the
	 * method returns true only when there is no cause.
	 */
	private boolean checkEligible(Context context, Item item) {

		if (TextUtils.isEmpty(PathUtils.getExtension(
				item.uri.getPath()))) {
			item = new Item(item.id, item.mimeType, item.size,
					item.duration,
					Uri.fromFile(new File(item.uri.getPath() + ".jpg")));
		}
		IncapableCause cause = selectedCollection.isAcceptable(item);
		IncapableCause.handleCause(context, cause);
		return cause == null;
	}

	@NonNull
	private Item createItemFromPath(Context applicationContext, String path) {
		Uri uri = TFacePicListActivity.toUri(path);
		return new Item(uri.hashCode(), MimeType.JPEG.toString(), thumbnailSize(applicationContext),
				0L, uri);
	}

	/**
	 * Screen width minus three grid spacings, split into 4 columns and halved; for example, 1080
	 * px with 4 px spacing gives (1068 / 4) * 0.5 = 133.
	 */
	private int thumbnailSize(Context c) {
		Resources r = c.getResources();
		int avilibleWidth = r.getDisplayMetrics().widthPixels
				- (r.getDimensionPixelSize(R.dimen.media_grid_spacing)
				* 3);
		int columnNum = 4;
		return (int) ((avilibleWidth / columnNum) * 0.5f);
	}

	/**
	 * Reads the thumbnail placeholder drawable from the current theme and recycles the TypedArray
	 * after use.
	 */
	private Drawable loadPlaceholderDrawable() {
		Drawable placeholder;
		TypedArray ta = getTheme().obtainStyledAttributes(
				new int[]{R.attr.album_thumbnail_placeholder});
		placeholder = ta.getDrawable(0);
		ta.recycle();
		return placeholder;
	}

	/**
	 * Preview list of at most the first 4 face photos, built from img_url, which is either a
	 * cached local path or the remote URL. The holder is used only for its context.
	 */
	protected void collectPreviewItems(RecyclerView.ViewHolder holder,
			ArrayList<Item> preItems) {
		int totc = faceImages.size();
		int majorc = 4;
		majorc = totc < majorc ? faceImages.size() : majorc;
		for (int i = 0; i < majorc; i++) {
			FaceCloudPhotoResp.CloudPhoto pho = faceImages.get(i);
			Uri uri = TFacePicListActivity.toUri(pho.getImg_url());
			Item item = new Item(uri.hashCode(), MimeType.JPEG.toString(),
					thumbnailSize(holder.itemView.getContext()), 0L, uri);
			preItems.add(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful face list result is passed straight on as this picker's result.
		if (666 == requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == REQUEST_CODE_CAPTURE) {
			handleResultIntent(data);
		} else {
			if (data == null) return;

			Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
			if (resultBundle == null) return;

			ArrayList<Item> selectedItems = resultBundle.getParcelableArrayList("state_selection");
			// For the face list screen, it replaces the photo list if one is returned, adds every
			// returned item, and removes items from the previous return that are now missing. It
			// then stores the new list and refreshes both the header cells and the main grid.
			if (666 == requestCode) {
				if (data.getSerializableExtra("EXTRA_RESULT_ALL_FACEIMAGES")
						!= null) {
					faceImages = (List<FaceCloudPhotoResp.CloudPhoto>) data.getSerializableExtra(
							"EXTRA_RESULT_ALL_FACEIMAGES");
				}
				if (selectedItems != null) {
					for (int i = 0; i < selectedItems.size(); i++) {
						selectedCollection.add(selectedItems.get(i));
					}
					if (this.selectedItems != null) {
						this.selectedItems.removeAll(selectedItems);
						for (int i = 0; i < this.selectedItems.size(); i++) {
							//items no longer returned as selected need to be unselected
							selectedCollection.remove(this.selectedItems.get(i));
						}
					}
				}
				this.selectedItems = selectedItems;
				refreshGrids(selectedItems);
				refreshMediaGrid();
				updateBottomToolbar();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				refreshGrids(selectedItems);
			}
		}
	}

	/**
	 * Removes every header item that is absent from the given list, or all header items when the
	 * list is null or empty. Check marks are redrawn only on visible cells.
	 */
	private void refreshGrids(ArrayList<Item> selectedItems) {
		for (int i = 0; i < facePicLayout.getChildCount(); i++) {
			final MediaGrid grid = (MediaGrid) facePicLayout.getChildAt(i);
			Item item = grid.getMedia();
			if (selectedItems != null && selectedItems.size() > 0) {
				if (!selectedItems.contains(item)) selectedCollection.remove(item);
			} else selectedCollection.remove(item);
			if (grid.getVisibility() == View.VISIBLE)
				AlbumMediaAdapter.updateCheckState(selectionSpec, selectedCollection, item, grid);
		}
	}

	/**
	 * After a login event it fetches the face uid, which then triggers a reload of the photo list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoginEvent event) {
		fetchFaceUid();
	}

	private void fetchFaceUid() {
		FaceApiHelper.getInstance().getFaceUid()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseHtppResponseSubscriber() {
					@Override
					public void onSuccess(Object obj) {
						FaceUid uid = (FaceUid) obj;
						onFaceUidLoaded(uid);
					}

					public void onFaceUidLoaded(FaceUid uid) {

						// Stores the uid before reloading, so the next photo request runs after it
						// is saved.
						UserDataManager.saveFaceUid(uid.uid);
						loadFaceCloudPhotos();
					}

					@Override
					public void onFailure(TapaiException e) {
						super.onFailure(e);
					}
				});
	}
}

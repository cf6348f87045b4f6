/*
 * Lets the stored user edit their nickname and self-introduction and replace their avatar.
 * initViews fills the fields from UserDataManager's saved UserInfo and loads the current avatar. A
 * picture is picked through SelectPicDialog; onActivityResult takes the first picked path, checks
 * it and starts a square crop. The cropped image is shown at once, then scaled, saved to a temp
 * file and uploaded. The menu's submit item validates both text fields and posts them only when
 * they differ from the saved values; on success it updates the saved UserInfo, posts a
 * UserInfoChangedEvent and closes the screen.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.UploadRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.SelectPicDialog;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.ClipboardUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.crop.Crop;
import com.ixrotro.lib.ui.matise.Matisse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @describe:编辑个人资料界面
 */
public class UserInfoEditActivity extends BaseActivity {

	//选择图片框
	SelectPicDialog selectPicDialog;
	//图片存放目录
	public final static String picDir = AppConstant.cacheDir + "/";

	@BindView(R.id.userHeaderIMG)
	CircleImageView userHeaderIMG;
	@BindView(R.id.setHeaderTV)
	TextView setHeaderTV;
	@BindView(R.id.userNameET)
	EditText userNameET;
	@BindView(R.id.userIdTV)
	TextView userIdTV;
	@BindView(R.id.copyTV)
	RoundTextView copyTV;
	@BindView(R.id.userDescET)
	EditText userDescET;

	@Override
	protected String getTitleText() {
		return "资料编辑";
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_userinfoedit;
	}

	/**
	 * getUserInfo2 must return a non-null UserInfo here, because its getters are called directly;
	 * these starting texts are what isUserInfoChanged later compares against the saved copy.
	 */
	@Override
	public void initViews() {
		pageName = "用户资料编辑";
		UserInfo savedUserInfo = UserDataManager.getUserInfo2();
		userNameET.setText(savedUserInfo.getName());
		userIdTV.setText(savedUserInfo.getUid());
		userDescET.setText(savedUserInfo.getUser_desc());

		String headerUrl = UserDataManager.getUserHeader2(null);
		loadHeaderImage(headerUrl);
	}

	/**
	 * Used both for the stored avatar URL and for a local cropped file path. Disk and memory
	 * caching are off, which matters because every crop is written to the same file, so a cached
	 * entry for that path would show an earlier picture. header_def is shown while loading and on
	 * error.
	 */
	private void loadHeaderImage(String headerUrl) {
		ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeaderIMG, headerUrl).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).skipMemoryCache(true).crossFade(true).placeholder(R.drawable.header_def).error(R.drawable.header_def).build());
	}

	/**
	 * The view binding wires both ids to this one method, which branches on the view id.
	 */
	@OnClick({R.id.copyTV, R.id.setHeaderTV})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.copyTV:
				ToastUtil.show("复制成功");
				ClipboardUtil.copyToClipboard(getBaseContext(), userIdTV.getText().toString());
				break;
			case R.id.setHeaderTV:
				// The dialog is kept in a field because onRequestPermissionsResult later calls
				// takePicture on it.
				selectPicDialog = (SelectPicDialog) DialogUtil.showSelectPicDialog(UserInfoEditActivity.this, 1);
				UMengAnalyticsUtil.onEvent(TapaiApplication.getInstance(), "EditeHeader");
				break;
		}
	}

	/**
	 * 选择图片及裁剪回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// This branch reads the picked paths with Matisse.obtainPathResult and uses only the
			// first one; a result other than RESULT_OK, or an empty list, does nothing.
			case 66:
				if (resultCode == RESULT_OK) {
					List<String> filePathList = Matisse.obtainPathResult(data);
					LogUtil.debug(logTag, "onPicSelectedResult -> pic list:" + filePathList);
					if (filePathList != null && filePathList.size() > 0) {
						PhotoInfo photoInfo = new PhotoInfo();
						photoInfo.setPhotoPath(filePathList.get(0));
						// An unreadable image stops here with a toast, before the crop screen
						// opens.
						if (BitmapUtils.isInvalidImage(photoInfo.getPhotoPath())) {
							ToastUtil.show("无效图片，请重新选择");
							return;
						}
						startCrop(photoInfo.getPhotoPath());
					}
				}
				break;
			// Crop results go to onCropResult without a result-code check, so the success and
			// error cases are both handled there.
			case Crop.REQUEST_CROP:
				onCropResult(resultCode, data);
				break;
		}
	}

	/**
	 * The crop output always goes to the file named cropped in the app cache dir, replacing the
	 * previous crop; asSquare fixes a 1:1 aspect ratio, and the result comes back to
	 * onActivityResult under Crop.REQUEST_CROP.
	 */
	private void startCrop(String imagePath) {
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(Uri.fromFile(new File(imagePath)), destination).asSquare().start(UserInfoEditActivity.this);
	}

	/**
	 * On RESULT_OK the cropped file is shown first and then uploaded, so the preview appears
	 * before the server has answered. A result code that is neither RESULT_OK nor
	 * Crop.RESULT_ERROR, such as a cancel, is ignored without a message.
	 */
	private void onCropResult(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri croppedUlr = Crop.getOutput(result);
			String cropFilePath = croppedUlr.getPath();
			loadHeaderImage(cropFilePath);
			uploadHeader(cropFilePath);
		} else if (resultCode == Crop.RESULT_ERROR) {
			ToastUtil.show(Crop.getError(result).getMessage());
		}
	}

	/**
	 * The cropped file is decoded with a target size of 88dp by 88dp, saved as user_header_tmp.jpg
	 * in picDir, and that saved file is uploaded under the form field image; for example, at a
	 * density of 3 the target is 264 by 264 pixels.
	 */
	private void uploadHeader(String headerFilePath) {
		if (BitmapUtils.isInvalidImage(headerFilePath)) {
			ToastUtil.show("无效图片");
			return;
		}
		int headerSize = PixUtils.dp2px(88.0F);
		Bitmap headerBitmap = BitmapUtils.decodeFile(headerFilePath, headerSize, headerSize);
		// The temp file name is fixed, so each upload replaces the previous one; the save has to
		// finish before the upload below reads the file.
		BitmapUtils.saveBitmap(headerBitmap, picDir, "user_header_tmp.jpg");

		UploadRequestParams uploadRequestParams = new UploadRequestParams("/V1/User/icon", ResultType.None, "image", new File(picDir + "user_header_tmp.jpg"));
		// Only onSuccess is overridden, so failures get CommResponseHandler's default handling; on
		// success the local UserInfo is left unchanged and only the event is posted.
		HttpDataProviderImpl.SINGLETON.upload(uploadRequestParams, new CommResponseHandler(UserInfoEditActivity.this, "头像正在上传...") {
			@Override
			public void onSuccess(int statusCode, JSONObject responseString, Map<String, Object> extras) {
				super.onSuccess(statusCode, responseString, extras);
				ToastUtil.show("头像修改成功！");
				EventBus.getDefault().post(new UserInfoChangedEvent(true));
			}
		});
	}

	/**
	 * name and desc are read once into final locals, so the success callback saves exactly the
	 * values that were sent even if the fields are edited while the request runs. Validation comes
	 * first, and an unchanged form only closes the screen without sending anything.
	 */
	private void submitUserInfo() {
		final String name = userNameET.getText().toString();
		final String desc = userDescET.getText().toString();

		if (validateInput()) {
			if (!isUserInfoChanged()) {
				finish();
			} else {
				UserDataManager.getUserInfo2();
				// Both fields are sent together even when only one of them changed.
				PostFormRequestParams postFormRequestParams = new PostFormRequestParams("/V1/User", ResultType.JsonObj);
				Map<String, String> reqDatas = new HashMap<String, String>();
				reqDatas.put("name", name);
				reqDatas.put("user_desc", desc);
				postFormRequestParams.setFormParamMap(reqDatas);

				HttpDataProviderImpl.SINGLETON.request(postFormRequestParams, new CommResponseHandler(UserInfoEditActivity.this, "资料提交中...") {
					@Override
					public void onSuccess(int statusCode, JSONObject responseString, Map<String, Object> extras) {
						super.onSuccess(statusCode, responseString, extras);
						ToastUtil.show("资料修改成功");

						// The saved copy is re-read and updated in place, so its other fields are
						// kept; only then is the event posted and the screen closed.
						UserInfo savedUserInfo = UserDataManager.getUserInfo2();
						savedUserInfo.setName(name);
						savedUserInfo.setUser_desc(desc);
						UserDataManager.saveUserInfo2(savedUserInfo);

						EventBus.getDefault().post(new UserInfoChangedEvent(true));
						UserInfoEditActivity.this.finish();
					}

					@Override
					public void onFailure(String responseString, int statusCode) {
						super.onFailure(responseString, statusCode);
						ToastUtil.show(responseString);
					}
				});
			}
		}
	}

	/**
	 * Compares the raw text with equals, so an added space counts as a change; if a saved value is
	 * null, equals returns false and the form counts as changed.
	 */
	private boolean isUserInfoChanged() {
		String name = userNameET.getText().toString();
		String desc = userDescET.getText().toString();
		UserInfo savedUserInfo = UserDataManager.getUserInfo2();
		return !name.equals(savedUserInfo.getName()) || !desc.equals(savedUserInfo.getUser_desc());
	}

	/**
	 * The name is checked before the description, so with both empty only the nickname toast
	 * appears.
	 */
	private boolean validateInput() {
		String name = userNameET.getText().toString();
		String desc = userDescET.getText().toString();

		if (StringUtil.isEmpty(name)) {
			ToastUtil.show("请填写昵称");
			return false;
		} else if (StringUtil.isEmpty(desc)) {
			ToastUtil.show("请填写个人简介");
			return false;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The submit action is the item of a new submenu, ordered after the existing items through
		// menu.size() and always shown in the action bar; onOptionsItemSelected matches it by
		// menu_id_submit.
		MenuItem menuItem = menu.addSubMenu(Menu.NONE, R.id.menu_id_submit, menu.size(), "完成").getItem();
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	@SensorsDataInstrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		// Submit runs first; the item is then also passed to the superclass and the analytics
		// tracker, and the superclass's return value is what gets reported.
		if (item.getItemId() == R.id.menu_id_submit) {
			submitUserInfo();
		}
		boolean handled = super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return handled;
	}

	/**
	 * 相机权限授予后拍照
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1003:
				// The first result must be granted, then takePicture is called once for each
				// CAMERA entry in permissions; selectPicDialog has to have been set by an earlier
				// setHeaderTV click.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					for (int i = 0; i < permissions.length; i++) {
						if (Manifest.permission.CAMERA.equals(permissions[i])) {
							selectPicDialog.takePicture();
						}
					}
				}
				break;
		}
	}
}

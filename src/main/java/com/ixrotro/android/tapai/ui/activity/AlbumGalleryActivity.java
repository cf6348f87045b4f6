/*
 * Shows album effect templates in a rotating ViewPager and turns the user's choice into an
 * album-making session. Templates arrive in batches from the presenter through onTemplatesLoaded,
 * and the pager asks for more when the user settles near the end. Tapping make routes by the
 * current template: paid ones open a preview, ad-locked ones play a reward video that unlocks
 * them, and the rest open a photo source dialog. Picked photos come back in onActivityResult;
 * plain photos go straight to startMaking, while one-key face mode compresses one photo and waits
 * for imageCount onFaceMerged callbacks before startMaking hands paths and faces to the next
 * screen.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.presenter.facetemplet.AlbumGalleryContract;
import com.ixrotro.android.tapai.presenter.facetemplet.AlbumGalleryPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.viewPager3DGallery.NetPagerAdapter;
import com.ixrotro.android.tapai.ui.custom.viewPager3DGallery.RotationPageTransformer;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.PreviewUploadPhotoDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.rd.veuisdk.SdkEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view: the presenter calls back onTemplatesLoaded, onFaceMerged,
 * onFaceError and onTemplateDeleted, and this class keeps the selection state those callbacks
 * read.
 */
public class AlbumGalleryActivity extends BasePresenterActivity<AlbumGalleryPresenter> implements AlbumGalleryContract.View {

    @BindView(R.id.gallery_viewpager)
    public ViewPager mViewPager;

    /**
     * Template under the pager's selection; set from the first batch and then on each page change,
     * and null until templates load, so make clicks do nothing before that.
     */
    private AlbumTemplateBean currentTemplate;
    /**
     * Paths from the last local-photo pick, replaced wholesale on each pick.
     */
    private List<String> selectedPaths;
    /**
     * Every template loaded so far, in pager order; the adapter is built on this same list.
     */
    private List<AlbumTemplateBean> templates = new ArrayList<>();
    private NetPagerAdapter adapter;
    /**
     * Page index reported by onPageScrolled, used only to decide when to load the next batch.
     */
    int currentPosition;
    /**
     * Index of the last selected page; onTemplateDeleted unlocks the template at this index.
     */
    int selectedPosition;
    /**
     * True when the user chose one-key face swapping in the upload dialog; decides which path list
     * startMaking sends.
     */
    private boolean isOneKeyFace;
    /**
     * URLs of merged faces for the current one-key run, cleared before each merge request.
     */
    private List<String> faceUrls;
    /**
     * Face results keyed by merged URL, passed to the next screen together with the paths.
     */
    private Map<String, Face> faceMap;
    /**
     * Source code sent to the maker screen: "1" for local photos, "2" for one-key face, "3" when
     * the one-key photo equals the saved recent face photo.
     */
    private String sourceType;
    private String photoPath;

    private PreviewUploadPhotoDialog uploadDialog;
    /**
     * Number of images the current template mixes; it is both the dialog's photo count and the
     * number of merged faces to wait for.
     */
    private int imageCount;
    private LoadingDialog loadingDialog;
    /**
     * Scratch map from face id to image name, rebuilt for every merged face.
     */
    private Map<String, String> mergeInfoMap;
    /**
     * Set when a reward unlock succeeds and cleared on ad close, so the unlock toast shows once
     * per ad.
     */
    private boolean rewardGranted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_album;
    }

    @Override
    public AlbumGalleryPresenter createPresenter() {
        return new AlbumGalleryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGestureEnabled(false);
    }

    @Override
    protected void initViews() {
        pageName = "特效相册";
        setToolbarBackground(R.color.black);
        setDividerVisible(false);
        setBackIcon(R.drawable.close_white);
        setCenterTitleColor(R.color.white);
        setTitle(pageName);

        // Initial load; later batches are requested with true from the pager's scroll listener.
        presenter.loadTemplates(false);
    }

    @Override
    public void onLoadingChanged(boolean visible) {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onLoadFailed(boolean isRefreshing) {

    }

    @Override
    public void onNoMoreData(boolean visible) {

    }

    @OnClick(R.id.gallery_tv_make)
    public void onClick() {
        // Nothing to make until the first batch of templates has arrived.
        if (currentTemplate == null) {
            return;
        }

        // 收费模板，进入模板预览
        if (currentTemplate.getIs_pay() == 1) {
            TemplatePreviewActivity.start(getApplicationContext(), currentTemplate, presenter.getCard2());
            return;
        }
        // 模板需要激励视频，投放广告
        if (currentTemplate.getIs_ad() == 1) {
            showRewardAd();
            return;
        }
        // The dialog is created once and reused; the photo count and listener are reset on every
        // click so they follow the current template.
        if (uploadDialog == null) {
            uploadDialog = new PreviewUploadPhotoDialog(this);
            uploadDialog.setFaceOptionVisible(true);
        }
        uploadDialog.setPhotoCount(imageCount);

        uploadDialog.setOnClickDialogItem(new PreviewUploadPhotoDialog.OnClickDialogItem() {
            @Override
            public void onItemChosen(boolean isOneKeyUpload) {
                // The mode is stored before any photo comes back, since handleSelectResult and
                // startMaking both branch on it.
                isOneKeyFace = isOneKeyUpload;
                String trackLabel;
                if (isOneKeyFace) {
                    sourceType = "2";
                    trackLabel = "一键变脸";
                } else {
                    sourceType = "1";
                    trackLabel = "本地照片";
                }
                SensorsUtil.trackButtonClick(pageName, trackLabel);
            }
        });

        uploadDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for these two request codes are treated as photo picks; 66 is
        // also the code passed when opening the picture edit screen.
        if ((requestCode == 66
                || requestCode == 65)
                && resultCode == RESULT_OK) {
            handleSelectResult(requestCode, data);
        }
    }

    protected void handleSelectResult(int requestCode, Intent data) {
        // Matisse returns the chosen file paths; a null or empty result falls through to the
        // invalid image toast.
        List<String> selectedPhotos = Matisse.obtainPathResult(data);
        LogUtil.debug(logTag, "------onSelectPicOk ->:" + selectedPhotos);
        if (selectedPhotos != null
                && selectedPhotos.size() > 0) {
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            // Local mode: the new pick replaces any earlier one and making starts at once.
            if (!isOneKeyFace) {
                selectedPaths.clear();
                selectedPaths.addAll(selectedPhotos);
                startMaking();
            } else {
                // One-key mode needs the template's material ids to merge against; without them
                // the pick is dropped silently.
                if (currentTemplate == null || CollectionUtils.isEmpty(currentTemplate.getMaterial_ids())) {
                    return;
                }
                PhotoInfo photo = new PhotoInfo();
                // Only the first picked photo is used as the face source.
                photo.setPhotoPath(selectedPhotos.get(0));
                photoPath = photo.getPhotoPath();
                if (photoPath.equals(UserDataManager.getRecentChangeFacePhoto())) {
                    sourceType = "3";
                    SensorsUtil.trackButtonClick("选择照片","使用历史照片");
                }
                // 人脸合成
                String copyName = FileUtils.buildTargetPath(AppConstant.faceDir, photoPath)+".jpg";
                // A JPEG copy at quality 90 is written into the face directory, and that copy, not
                // the original, is sent for merging.
                BitmapUtils.compressToFile(photoPath, 720,
                        Bitmap.CompressFormat.JPEG, 90, copyName);
                // Results of any earlier run are cleared so onFaceMerged counts only faces from
                // this request toward imageCount.
                if (faceUrls == null) {
                    faceUrls = new ArrayList<>();
                }
                faceUrls.clear();
                if (faceMap == null) {
                    faceMap = new HashMap<>();
                }
                faceMap.clear();
                if (mergeInfoMap == null) {
                    mergeInfoMap = new HashMap<>();
                }
                mergeInfoMap.clear();
                showLoading();
                List<String> materialIds = currentTemplate.getMaterial_ids();
                // The presenter reports each merged face through onFaceMerged, or a failure
                // through onFaceError.
                presenter.mergeFaces(copyName, materialIds, imageCount);
            }
        } else {
            ToastUtil.show("无效图片");
        }
    }

    @Override
    public void onFaceMerged(String faceUrl, Face face) {
        // faceUrls was created in handleSelectResult before the merge request.
        faceUrls.add(faceUrl);

        // merge info
        if (mergeInfoMap != null) {
            mergeInfoMap.clear();
        }
        // Each face id in the coordinates maps to this face's image name, and the map is stored as
        // JSON in merge_infos on the face; two coordinates with ids a and b give an object with
        // keys a and b, both holding img_name.
        List<Face.FaceCoordinates> coordsList = FacePresenter.getCoordinates(face);
        if (coordsList != null) {
            for (int i = 0; i < coordsList.size(); i++) {
                mergeInfoMap.put(coordsList.get(i).getFaceId(), face.img_name);
            }
            face.merge_infos = JSON.toJSONString(mergeInfoMap);
        }

        faceMap.put(faceUrl, face);
        LogUtil.error(logTag, "------makeFaceSuccess()--->url：" + faceUrl);
        // Making starts once enough faces have arrived; with imageCount 3 the third callback
        // triggers it, and with 0 the first one does.
        if (faceUrls.size() >= imageCount) {
            dismissLoading();
            startMaking();
        }
    }

    @Override
    public void onTemplateDeleted() {
        // Read and reset by onAdClose in showRewardAd.
        rewardGranted = true;
        // Setting is_ad to 2 takes the template out of the ad branch in onClick, so the next tap
        // opens the upload dialog.
        templates.get(selectedPosition).setIs_ad(2);
        // Tells the adapter which page to show as unlocked.
        adapter.setUnlockedPosition(selectedPosition);
    }

    @Override
    public void onFaceError(String code, String info, boolean makeFaceFail) {
        // No UI work once the activity is finishing.
        if (finished) {
            return;
        }

        // The loading dialog closes on any error, but messages are shown only when the merge
        // itself failed.
        dismissLoading();
        if (makeFaceFail) {
            if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
                ToastUtil.show("网络异常，变脸失败");
                return;
            }

            // Code "400" gets a full error dialog; other codes show the server's message, or a
            // generic one when it is empty.
            if ("400".equals(code)) {
                if (!finished) {
                    DialogUtil.showErrorDialog(this, code, info);
                }
            } else {
                ToastUtil.show(TextUtils.isEmpty(info) ? "未知错误，变脸失败" : info);
            }
        }
    }

    public void startMaking() {
        // The cast holds because both lists are created as ArrayList in this class; null or empty
        // means nothing was picked.
        final ArrayList<String> needMakePaths = (ArrayList<String>)
                (isOneKeyFace ? faceUrls : selectedPaths);

        if (null != needMakePaths && needMakePaths.size() > 0) {
            // The activity just below this one in the ActivityManager stack decides where results
            // go; null means the stack does not hold one.
            Activity prev = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 2);
            if (prev == null) {
                ToastUtil.show("App状态异常，是否崩溃过？请重启App");
                return;
            }

            // 最近使用图片
            if (isOneKeyFace) {
                // Remembered so that a later pick of the same photo is tagged as source "3".
                UserDataManager.saveRecentChangeFacePhoto(photoPath);
            }
            // One-key runs on templates whose multi flag is not 1 go through picture editing
            // first, which returns with request code 66.
            if (null != currentTemplate && 1 != currentTemplate.getMulti() && isOneKeyFace) {
                MovieMakerPictureEditActivity.startForResult(this, needMakePaths, currentTemplate, faceMap, 66);
            } else {
                //判断前一页是否是FaceMVMakerActivity
                if (prev.getClass() == FaceMVMakerActivity.class) {
                    // When this screen was opened from the maker, the paths and face map are
                    // returned to it instead of opening a new maker.
                    Intent data = new Intent();
                    // Null entries are removed before the list is sent back.
                    CollectionUtils.removeNullItems(needMakePaths);
                    data.putStringArrayListExtra("extra_result_selection_path", needMakePaths);
                    data.putExtra("picInfoMap", (Serializable) faceMap);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // The video SDK is initialized before the maker screen opens.
                    if (!SdkEntry.isInitialized()) {
                        SdkEntry.initialize(this, AppConstant.rdveDir, "YOUR_APP_KEY",
                                "YOUR_APP_SECRET", null);
                    }

                    // The maker screen opens after a 300 ms delay and gets 1 for one-key face runs
                    // and 2 for local photos.
                    AppHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FaceMVMakerActivity.launchWithFaces(AlbumGalleryActivity.this, needMakePaths, currentTemplate,
                                    isOneKeyFace ? 1 : 2, "4", sourceType, faceMap);
                        }
                    }, 300);
                }
            }
        } else {
            ToastUtil.show("请至少选择1张照片");
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog is built on first use and reshown afterwards.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(AlbumGalleryActivity.this, "正在生成特效相册图片...");
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onTemplatesLoaded(List<AlbumTemplateBean> templates, boolean hasMore) {
        // Every batch is appended to the shared list first.
        this.templates.addAll(templates);
        // When the flag is false, the first template of this batch becomes current and the pager
        // is built; otherwise the batch is also handed to the existing adapter.
        if (!hasMore) {
            currentTemplate = templates.get(0);
            imageCount = currentTemplate.getMix_img_count();
            setupViewPager();
        } else {
            adapter.addTemplates(templates);
        }
    }

    public void setupViewPager() {
        adapter = new NetPagerAdapter(templates, this);
        // The adapter runs in limitless mode when the card's limitless value is non-empty.
        adapter.setLimitless(!TextUtils.isEmpty(presenter.getCard2().getLimitless()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.debug("AlbumGalleryActivity", "position: " + position + "----->positionOffset: " + positionOffset
                        + "---->positionOffsetPixels:" + positionOffsetPixels);
                // While scrolling, position is the leftmost visible page, so at rest it equals the
                // page shown.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.debug("AlbumGalleryActivity", "position: " + position);
                selectedPosition = position;
                if (templates.size() > 0) {
                    currentTemplate = templates.get(position);
                    imageCount = currentTemplate.getMix_img_count();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("AlbumGalleryActivity", "state: " + state);
                // When the pager stops on the second-to-last template the next batch is requested;
                // with 10 templates, resting on index 8 triggers it.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && currentPosition == templates.size() - 2) {
                    presenter.loadTemplates(true);
                }
            }
        });

        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(false, new RotationPageTransformer());
        // Two pages on each side stay alive so the rotated neighbours remain drawn; the page
        // margin is in pixels.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(48);
    }

    private void showRewardAd() {
        // Loads and plays the reward video for placement "rv1"; only onReward and onAdClose act on
        // its events.
        AdSdk.getInstance().loadRewardVideoAd(this, "rv1", false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onAdLoad(String adId) {

            }

            @Override
            public void onError(String adId, int code, String message) {

            }

            @Override
            public void onVideoCached(String adId) {

            }

            @Override
            public void onAdShow(String adId) {

            }

            @Override
            public void onReward(String adId) {
                // Unlocking goes through the presenter with the current template's id.
                presenter.deleteTemplate(currentTemplate.getId());
            }

            @Override
            public void onAdClick(String adId) {

            }

            @Override
            public void onVideoComplete(String adId) {

            }

            @Override
            public void onAdClose(String adId) {
                // The unlock toast shows only if onTemplateDeleted ran during this ad, and the
                // flag is reset for the next ad.
                if (rewardGranted) {
                    ToastUtil.show("模板已限时解锁，点击制作吧。");
                }
                rewardGranted = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide's in-memory image cache is released and garbage collection requested as the screen
        // goes away.
        Glide.get(this).clearMemory();
        System.gc();
    }
}

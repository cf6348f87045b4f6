/*
 * Shows a full-screen, swipeable pager of cloud photos handed over by start, with buttons to save,
 * share or go print the current one. start packs the photo list and initial index into the intent;
 * initViews reads them back, plays the enter transition, wires the three buttons to one listener
 * and loads the pager. selectedPosition is the shared state: the page listener updates it, and
 * savePhoto and sharePhoto both act on photos.get(selectedPosition). Saving renders a picture
 * through FaceShareHelper and writes it to the media store. Sharing downloads the image file first
 * and then opens the share dialog; a completed share is reported and may claim a task reward.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.roundview.RoundTextView;
import com.hzn.lib.EasyTransition;
import com.hzn.lib.EasyTransitionOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceShareConfig;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.presenter.faceCloudPhoto.CloudPhotoPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.FaceCloudPhotoPreviewAdpter;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceShareDialog;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EasyTransitionExUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;
import com.ixrotro.lib.ui.pullclose.PullCloseViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子相册预览
 */
public class FaceCloudPhotoPreviewActivity extends GestureBackActivity {

    @BindView(R.id.loopadbar_viewpager)
    PullCloseViewPager mADViewPager;
    @BindView(R.id.btmOptLay)
    View btmOptLay;
    @BindView(R.id.goPrintPhotoTV)
    RoundTextView goPrintPhotoTV;
    @BindView(R.id.savePhotoTV)
    RoundTextView savePhotoTV;
    @BindView(R.id.sharePhotoTV)
    RoundTextView sharePhotoTV;

    /**
     * Used both as the page name and as the browse_type value sent with share events.
     */
    private String browseType = "电子相册预览";
    private FaceCloudPhotoPreviewAdpter adapter;
    private List<FaceCloudPhotoResp.CloudPhoto> photos;
    /**
     * Index into photos of the page currently shown. loadPhotos and the page listener write it,
     * and savePhoto and sharePhoto read it.
     */
    int selectedPosition;
    /**
     * Last share channel picked in the dialog; reportShare reads it to set the event's target
     * value.
     */
    private String shareTarget;


    /**
     * One listener serves all three buttons and branches on view identity. The print button passes
     * null as the first argument to PrintPhotoActivity.start.
     */
    OnClickListenerWrapper clickListener = new OnClickListenerWrapper() {

        @Override
        protected void onSingleClick(View v) {
            if (v == savePhotoTV) {

                savePhoto();

            } else if (v == sharePhotoTV) {
                sharePhoto();
            } else if (v == goPrintPhotoTV) {
                PrintPhotoActivity.start(null, FaceCloudPhotoPreviewActivity.this);
            }
        }
    };

    /**
     * Photos and default index travel inside one HashMap extra under enterpage_params. initViews
     * reads them back by the keys photos and defSelPos, so those keys must match here. The
     * transition options are built from sceneView.
     */
    public static void start(Activity activity, View sceneView, List<FaceCloudPhotoResp.CloudPhoto> photos, int defaultPosition) {
        HashMap<String, Object> pageParams = new HashMap<>();
        pageParams.put("photos", photos);
        pageParams.put("defSelPos", defaultPosition);
        Intent it = new Intent(activity, FaceCloudPhotoPreviewActivity.class);
        it.putExtra("enterpage_params", pageParams);
        EasyTransition.startActivity(it, EasyTransitionOptions.makeTransitionOptions(activity, sceneView));
    }






    @Override
    protected void initViews() {
        pageName=browseType;
        // The (int) cast unboxes the Integer that start stored under defSelPos.
        selectedPosition = (int) getParam("defSelPos");
        photos = (List<FaceCloudPhotoResp.CloudPhoto>) getParam("photos");
        // Runs the enter animation with a duration of 200 and a decelerating curve. onBackPressed
        // plays the matching exit with the same values.
        EasyTransitionExUtil.enter(this, 200, new DecelerateInterpolator(), null);

        savePhotoTV.setOnClickListener(clickListener);
        sharePhotoTV.setOnClickListener(clickListener);
        goPrintPhotoTV.setOnClickListener(clickListener);
        // Passes the values just read so loadPhotos can store them and position the pager.
        loadPhotos(photos, selectedPosition);

    }

    @Override
    protected int getDefaultToolbarBg() {
        return R.color.colFC3264;
    }

    @Override
    protected boolean isCustomBackShown() {
        return true;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    private void sharePhoto() {
        // 下载图片
        final FaceCloudPhotoResp.CloudPhoto photo = photos.get(selectedPosition);
        String imgUrl = photo.getImg_url();
        // SIZE_ORIGINAL asks Glide for the full-size image. downloadOnly delivers the downloaded
        // File rather than a decoded picture.
        SimpleTarget<File> imgDownloadTarget = new SimpleTarget<File>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtil.show("图片下载失败，请重试");
            }

            @Override
            public void onResourceReady(File resource, Transition transition) {
                onFileDownloaded(resource, transition);
            }

            // Builds share parameters in which the local file path is imageUrl while the remote
            // URL is kept as shareImageUrl. An empty or null style id becomes "0".
            public void onFileDownloaded(File file, Transition<? super File> transition) {
                if (file == null) {
                    ToastUtil.show("图片下载失败，请重试");
                    return;
                }
                FaceShareHelper.ShareParams shareParams = new FaceShareHelper.ShareParams();
                shareParams.channel = "1";
                shareParams.imageUrl = file.getPath();
                shareParams.styleId = TextUtils.isEmpty(photo.getStyle_id()) ? "0" : photo.getStyle_id();
                shareParams.shareImageUrl = photo.getImg_url();
                shareParams.modelId = photo.getModel_id();
                shareParams.cateId = photo.getProject_id();

                // The dialog receives a one-element faces list describing the same photo, carrying
                // both its remote URL and its downloaded local path.
                shareParams.faces = new ArrayList();
                Face e = new Face();
                e.img_url = photo.getImg_url();
                e.img_local_path = file.getPath();
                e.style_id = TextUtils.isEmpty(photo.getStyle_id()) ? "0" : photo.getStyle_id();
                e.img_name = photo.getImg_name();
                e.model_id = photo.getModel_id();
                e.project_id = photo.getProject_id();
                shareParams.faces.add(e);

                // Only onComplete acts: it logs the share event and, unless rewards are disabled,
                // reports the share task. Errors and cancels are silent.
                FaceShareDialog dialog = (FaceShareDialog) FaceShareHelper.showFaceShareDialog(FaceCloudPhotoPreviewActivity.this, shareParams, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        reportShare(photo);
                        if (!CloudPhotoPresenter.isRewardDisabled()) {
                            requestShareTask();
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                }, false);
                // Records the chosen channel so reportShare can read it when onComplete fires.
                dialog.setShareChannelListener(new FaceShareDialog.ShareChannelListener() {
                    @Override
                    public boolean onChannelSelected(String channel) {
                        shareTarget = channel;
                        return false;
                    }
                });

            }

        };
        Glide.with(FaceCloudPhotoPreviewActivity.this)
                .load(imgUrl)
                .downloadOnly(imgDownloadTarget);


    }

    /**
     * Blocks overlapping saves: it is set before generation starts and cleared in both callbacks.
     */
    private boolean saving = false;

    private void savePhoto() {
        if (saving) {
            ToastUtil.show("图片正在保存，请稍后再试");
            return;
        }
        final FaceCloudPhotoResp.CloudPhoto photo = photos.get(selectedPosition);
        // The loading dialog is dismissed in either callback, so it stays up until generation
        // finishes or fails.
        final Dialog progressDialog = DialogUtil.showLoadingDialog(FaceCloudPhotoPreviewActivity.this, "正在生成图片");
        saving = true;
        FaceShareHelper.generateFacePic(this, photo.getImg_name(), photo.getImg_url(), new FaceShareHelper.OnGenFacePicCallback() {
            @Override
            public void onPicGenerated(Bitmap bitmap, FaceShareConfig config) {
                saving = false;
                // The bitmap is recycled right after it is written, since nothing else here uses
                // it. The isRecycled check avoids recycling it a second time.
                MediaStoreUtil.saveBitmap(getApplicationContext(), bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                ToastUtil.show("保存成功");
                progressDialog.dismiss();
            }

            @Override
            public void onPicError(String errorMsg) {
                saving = false;
                ToastUtil.show("保存失败");
                progressDialog.dismiss();
            }
        });
        // The save event is reported when generation starts, not when it succeeds, so saves that
        // fail are counted too.
        reportSave(photos.get(selectedPosition));
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.selector_close_white;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facecloudphotopreview;
    }

    /**
     * The index is stored even when the list is null or empty. In that case the old photos and
     * pager are left as they were.
     */
    public void loadPhotos(List<FaceCloudPhotoResp.CloudPhoto> photos, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (photos == null || photos.size() <= 0) {
            return;
        }
        this.photos = photos;
        // clearAdapter empties an existing adapter. refreshPager builds a new one only when none
        // exists yet, then jumps to the stored index.
        clearAdapter();
        refreshPager();
    }

    private void refreshPager() {
        if (adapter == null) {
            initAdapter();
        }
        mADViewPager.setCurrentItem(selectedPosition);
    }

    private void initAdapter() {
        int startIndex = 0;
        // Tapping a page calls onBackPressed, so a tap on the photo closes the preview with the
        // exit transition.
        adapter = new FaceCloudPhotoPreviewAdpter(this, photos) {
            @Override
            protected void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                FaceCloudPhotoPreviewActivity.this.onBackPressed();
            }
        };
        mADViewPager.setAdapter(adapter);
        // The pager opens at page 0 first; refreshPager moves it to selectedPosition right after
        // initAdapter returns.
        mADViewPager.setCurrentItem(startIndex, true);
        mADViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // While a page is dragged to close, the toolbar and the bottom button bar hide. A
        // cancelled pull shows them again, and a completed pull leaves through onBackPressed.
        mADViewPager.setPullCloseAnimListener(new BasePullCloseViewPager.SimplePagePullListener() {
            @Override
            public void onPullStart() {
                setToolbarVisible(false);
                btmOptLay.setVisibility(View.GONE);
            }

            @Override
            public void onPullCancel() {
                setToolbarVisible(true);
                btmOptLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullClose() {
                onBackPressed();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // The back key, page taps and pull-to-close all end here and run the exit animation;
        // super.onBackPressed is not called.
        EasyTransitionExUtil.exit(this, 200, new DecelerateInterpolator());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The modulo maps a page index back into the list: with 5 photos, page 7 gives index
            // 2.
            position = position % photos.size();
            selectedPosition = position;
        }
    }

    public void clearAdapter() {
        // Does nothing before the adapter exists or when it already has no items.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        adapter.setPhotos(null);
    }





    /**
     * Each id is added only when it is non-null, so the analytics event carries just the ids the
     * photo has.
     */
    private void reportSave(FaceCloudPhotoResp.CloudPhoto face) {
        HashMap<String,Object> infos=new HashMap<>();
        if (UserDataManager.getUserInfo2().getFaceUid()!=null){
            infos.put("_user_id",UserDataManager.getUserInfo2().getFaceUid());

        }
        if (face!=null&&face.getProject_id()!=null){
            infos.put("cate_id",face.getProject_id());
        }
        if (face!=null&&face.getStyle_id()!=null){
            infos.put("style_id",face.getStyle_id());
        }
        if (face!=null&&face.getModel_id()!=null){
            infos.put("model_id",face.getModel_id());
        }
        SensorsUtil.trackEventWithProject("save",infos);
    }

    private void reportShare(FaceCloudPhotoResp.CloudPhoto face) {
        HashMap<String,Object> infos=new HashMap<>();
        if (UserDataManager.getUserInfo2().getFaceUid()!=null){
            infos.put("_user_id",UserDataManager.getUserInfo2().getFaceUid());

        }
        if (face!=null&&face.getModel_id()!=null){
            infos.put("model_id",face.getModel_id());
        }
        if (face!=null&&face.getStyle_id()!=null){
            infos.put("style_id",face.getStyle_id());
        }
        if (face!=null&&face.getProject_id()!=null){
            infos.put("cate_id",face.getProject_id());
        }
        // browse_type, channel and share_type are fixed for this screen. target is set only for
        // channels "1" or "2" and is omitted otherwise.
        infos.put("browse_type",browseType);
        if ("1".equals(shareTarget)) {
            infos.put("target", "1");

        } else if ("2".equals(shareTarget)) {
            infos.put("target", "2");
        }
        infos.put("channel","6");
        infos.put("share_type",1);
        SensorsUtil.trackEventWithProject("share",infos);
    }

    private void requestShareTask() {
        // Without a face user id, no task report is sent.
        String uid = UserDataManager.getUserInfo2().getFaceUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The request runs on the io scheduler, and its result is delivered on the main thread,
        // where the toast is shown.
        HttpApiHelper.getInstance().getApi().taskDone("17", uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseHtppResponseSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onTaskDone((TaskDoneResp) o);
            }

            public void onTaskDone(TaskDoneResp taskDoneResp) {
                // A toast appears only when the response code is 0 and the data carries a
                // non-empty reward description. The isRewardDisabled check chooses between the
                // plain message and the one naming FaceHelper.shareReward.
                if (taskDoneResp != null && taskDoneResp.getCode() == 0 && taskDoneResp.getData() != null && !TextUtils.isEmpty(taskDoneResp.getData().getReward_desc())) {
                    if (CloudPhotoPresenter.isRewardDisabled()) {
                        ToastUtil.show("分享成功");
                    } else {
                        ToastUtil.show("分享成功+" + FaceHelper.shareReward + "金豆");
                    }
                }
            }

            @Override
            public void onFailure(TapaiException e) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Before teardown, the top entry of SensorsUtil.pageStack is tracked as a page view and
        // then removed. An empty stack skips both steps.
        if (SensorsUtil.pageStack.size() >= 1) {
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }
        super.onDestroy();
    }
}

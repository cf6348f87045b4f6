/*
 * Shows the face images made for one style from a source picture, one per ViewPager page, and lets
 * the user page through them, save, share, print, pick a new photo or switch style. The launch
 * values arrive as a map that initViews reads back. Every load goes through the presenter's
 * loadFaces, which answers through showFaces, showEmpty or onError2. lastLoadPath and
 * lastLoadLocal hold the arguments of the latest loadFaces call so the retry listener can repeat
 * it exactly. Gold state kept by the presenter decides whether a style pick loads faces or starts
 * the unlock share, and EventBus events keep that state and the purchase marks current.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.EventFaceStyleBuySuccess;
import com.ixrotro.android.tapai.modules.eventbus.OnFaceGoldChangedEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.presenter.facestylepreview.FaceStylePreviewContract;
import com.ixrotro.android.tapai.presenter.facestylepreview.StylePreviewPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.FaceStylePreviewPagerAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStylePicsDialog;
import com.ixrotro.android.tapai.ui.fragments.FaceStylePreviewItemFragment;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceStylePicsActivity extends BasePresenterActivity implements FaceStylePreviewContract.View, FaceStylePicsDialog.StyleSelectListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.preIMG)
    ImageView preIMG;
    @BindView(R.id.nextIMG)
    ImageView nextIMG;
    @BindView(R.id.curPistionTV)
    RoundTextView curPistionTV;
    @BindView(R.id.changePicLay)
    RelativeLayout changePicLay;
    @BindView(R.id.savePicTV)
    TextView savePicTV;
    @BindView(R.id.goShopIMG)
    ImageView goShopIMG;
    @BindView(R.id.orgPicIMG)
    CircleImageView orgPicIMG;
    @BindView(R.id.shareTV)
    TextView shareTV;
    @BindView(R.id.printTV)
    TextView printTV;
    @BindView(R.id.select_style)
    TextView selectStyleTv;
    @BindView(R.id.btmOptLay)
    LinearLayout btmOptLay;
    @BindView(R.id.noDataStateView)
    StateView noDataStateView;
    @BindView(R.id.layout_loading)
    RelativeLayout layoutLoading;
    @BindView(R.id.animation_view)
    LottieAnimationView lottieAnimationView;

    private FaceStylePreviewPagerAdapter pagerAdapter;
    private FaceStyle currentStyle;
    private FaceStylePicsDialog styleDialog;
    private String picUrl;
    private String origPicPath;
    private String styleName = "";
    private int currentPosition;
    private boolean isLocalPic = false;
    private String lastLoadPath;
    private boolean lastLoadLocal;

    /**
     * 跳转界面
     */
    public static void start(Context context, FaceStyle style, String facePicUrl, String origPicPath, boolean isLocalPic) {
        // Packs the four launch values into one HashMap sent under "enterpage_params". initViews
        // reads them back with getParam using these same keys, so the key strings must match on
        // both sides.
        HashMap<String, Object> params = new HashMap<>();
        params.put("faceStyle", style);
        params.put("facePicUrl", facePicUrl);
        params.put("faceOrigPicPath", origPicPath);
        params.put("isLocalPic", isLocalPic);

        Intent intent = new Intent(context, FaceStylePicsActivity.class);
        intent.putExtra("enterpage_params", params);
        context.startActivity(intent);
    }

    /**
     * Repeats the most recent loadFaces call with the remembered path and local flag, so a retry
     * after changing the photo or the style reloads that choice and not the launch picture. It is
     * attached only in the error branch of showEmpty.
     */
    StateView.OnRetryListener retryListener = new StateView.OnRetryListener() {
        @Override
        public void onRetry() {
            showLoading(true);
            ((StylePreviewPresenter) presenter).loadFaces(currentStyle.style_id, lastLoadPath, lastLoadLocal, currentStyle.isPayStyleTab);
        }
    };

    @Override
    public BasePresenter createPresenter() {
        // Every presenter call in this class casts to StylePreviewPresenter, so the factory must
        // keep returning that type.
        return newStylePreviewPresenter();
    }

    public StylePreviewPresenter newStylePreviewPresenter() {
        return new StylePreviewPresenter();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after creation, so the score rule is
        // refreshed each time the page comes back to the front.
        super.onResume();
        ((StylePreviewPresenter) presenter).loadScoreRule();
    }

    @Override
    protected void initViews() {
        // pageName is also passed to shareStyle in buyStyle.
        pageName = "套系融合";
        currentStyle = (FaceStyle) getParam("faceStyle");
        picUrl = (String) getParam("facePicUrl");
        origPicPath = (String) getParam("faceOrigPicPath");
        isLocalPic = (Boolean) getParam("isLocalPic");

        // At least one of the processed URL and the original path must be present. With both empty
        // the page closes before any view, adapter or presenter work is done.
        if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(origPicPath)) {
            ToastUtil.show("融合失败，原始素材图片不存在");
            finish();
            return;
        }

        setTitle(currentStyle.project_name);
        // The first page is shown at start, so there is nothing before it; onPageSelected shows
        // this arrow again once the user moves forward.
        preIMG.setVisibility(View.GONE);
        updateShopEntry();

        loadOrgPic(origPicPath);

        pagerAdapter = new FaceStylePreviewPagerAdapter(getSupportFragmentManager());
        // The adapter is handed the pager before it becomes the pager's adapter.
        pagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        noDataStateView.setVisibility(View.GONE);
        // The dialog is created before the faces load; its style list arrives later through
        // showStyles.
        initStyleDialog();
        showLoading(true);
        // Recorded before the request so the retry listener repeats this exact launch load.
        lastLoadPath = picUrl;
        lastLoadLocal = isLocalPic;
        ((StylePreviewPresenter) presenter).loadFaces(currentStyle.style_id, picUrl, isLocalPic, currentStyle.isPayStyleTab);
        ((StylePreviewPresenter) presenter).loadGold();
    }

    //初始化套系弹框
    private void initStyleDialog() {
        // The dialog reports picks back to onStyleSelected on this activity.
        styleDialog = new FaceStylePicsDialog(this);
        styleDialog.setStyleSelectListener(this);
        ((StylePreviewPresenter) presenter).loadStyles();
    }

    public void dismissStyleDialog() {
        if (styleDialog != null && styleDialog.isShowing()) {
            styleDialog.dismiss();
        }
    }

    //加载原始图片
    private void loadOrgPic(String origPicPath) {
        // The placeholder and the error image are the same default holder, so a missing or failing
        // path looks the same as one still loading.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(orgPicIMG, origPicPath)
                .crossFade(true)
                .resize(orgPicIMG.getWidth(), orgPicIMG.getHeight())
                .crossFade(true)
                .placeholder(R.drawable.def_img_holder)
                .error(R.drawable.def_img_holder)
                .build());
    }

    @Override
    public void showFaces(List<Face> faces, boolean isLocalPic) {
        // The first face's img_name, when not empty, replaces picUrl, so a later style switch and
        // the dialog's source page use the result of this load. The counter restarts at the first
        // page: 4 faces give "1/4".
        showLoading(false);
        if (!TextUtils.isEmpty(faces.get(0).img_name)) {
            this.picUrl = faces.get(0).img_name;
        }
        noDataStateView.setVisibility(View.GONE);
        curPistionTV.setText("1/" + faces.size());
        pagerAdapter.setFaces(faces);
        pagerAdapter.notifyDataSetChanged();

        // Each successful load is reported with the style that is current at that moment.
        trackStyleChange(currentStyle);

        // styleName stays empty until a style is picked in the dialog, so until then the title
        // keeps the launch style's project_name.
        if (!TextUtils.isEmpty(styleName)) {
            selectStyleTv.setText(styleName);
            selectStyleTv.setTextColor(getResources().getColor(R.color.colFF5D7C));
            setTitle(styleName);
        }
    }

    protected void trackStyleChange(FaceStyle style) {
        // A null style sends nothing; a missing style_id is reported as "-1".
        if (style == null) {
            return;
        }
        Map<String, Object> reportMap = new HashMap<>();
        reportMap.put("image_browse", "2");
        reportMap.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        reportMap.put("style_id", StringUtil.isEmpty(style.style_id) ? "-1" : style.style_id);

        SensorsUtil.trackEvent("pay_change", reportMap);
    }

    @Override
    public void onError2(TapaiException ex) {
        // A failed request ends in the error state, which offers the retry.
        showLoading(false);
        showEmpty(true);
    }

    @Override
    public void showEmpty(boolean isError) {
        showLoading(false);
        // Only the error state gets the retry listener, so an empty result offers no reload from
        // this view.
        noDataStateView.setVisibility(View.VISIBLE);
        if (isError) {
            noDataStateView.applyState(StateView.State.error,
                    "数据加载异常，请刷新重试",
                    "#B5B5B5", 0);
            noDataStateView.setOnRetryListener(retryListener);
        } else {
            noDataStateView.applyState(StateView.State.empty,
                    "暂无数据",
                    "#B5B5B5", R.drawable.fans_empty_img);
        }
    }

    @OnClick({R.id.preIMG, R.id.nextIMG, R.id.goShopIMG, R.id.changePicLay, R.id.savePicTV,
            R.id.shareTV, R.id.printTV, R.id.select_style})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.preIMG:
                showPrevPage();
                break;
            case R.id.nextIMG:
                showNextPage();
                break;
            case R.id.goShopIMG:
                // Uses currentPosition, which only the page listener updates, while save and share
                // read the pager's current item.
                MainPageController.openPageFromJson(FaceStylePicsActivity.this, pagerAdapter.getFace(currentPosition).link_tapai);
                break;
            case R.id.changePicLay:
                //跳转相册
                pickPhoto();
                break;
            case R.id.savePicTV:
                savePic();
                break;
            case R.id.shareTV:
                share();
                break;
            case R.id.printTV:
                // Printing does nothing without faces; otherwise all faces of the set are reported
                // together.
                List<Face> faces = pagerAdapter.getFaces();
                if (faces == null || faces.size() <= 0) {
                    return;
                }

                ((StylePreviewPresenter) presenter).reportStyleFaces(faces);
                SensorsUtil.trackButtonClick("首页关注","免费打印此套系");
                break;
            case R.id.select_style:
                // The dialog gets the original path and the current picUrl, which showFaces may
                // have replaced with a result image.
                styleDialog.show();
                styleDialog.setEntryPoint(origPicPath);
                styleDialog.setSourcePage(picUrl);
                break;
        }
    }

    private void savePic() {
        ((StylePreviewPresenter) presenter).saveToAlbum(getImagePath());
        Face face = pagerAdapter.getFace(viewPager.getCurrentItem());
        ((StylePreviewPresenter) presenter).reportFace(face, "save");

        Map<String, Object> map = new HashMap<>();
        map.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        map.put("cate_id", face.project_id);
        map.put("style_id", currentStyle.style_id);
        map.put("model_id", face.model_id);
        map.put("isPay", true);
        SensorsUtil.trackEvent("save", map);
    }

    @Override
    public void onSubmitted() {
        // Opens the print page, passing null as the first argument.
        PrintPhotoActivity.start(null,this);
    }

    @Override
    public String getImagePath() {
        // Assumes the adapter's current fragment is a FaceStylePreviewItemFragment; any other type
        // would fail this cast.
        FaceStylePreviewItemFragment item = (FaceStylePreviewItemFragment) pagerAdapter.getCurrentFragment();
        return item.getImagePath();
    }

    @Override
    public void showStyles(List<FaceStyle> styles) {
        styleList = styles;
        // indexOf relies on FaceStyle equality; a style that is not in the list gives -1, which is
        // passed on unchanged.
        int seletedPosition = styleList.indexOf(currentStyle);
        if (styleDialog != null) {
            styleDialog.setData(styleList, seletedPosition);
        }
    }


    /**
     * Starts empty and is replaced by showStyles; the purchase event writes to it only while no
     * dialog exists.
     */
    List<FaceStyle> styleList = new ArrayList<>();

    protected void share() {
        // Share parameters are built from the current face and style, with logo and watermark
        // turned off. A finished share reports the face and tracks target "1" for the Wechat
        // platform and "2" for any other.
        final Face face = pagerAdapter.getFace(viewPager.getCurrentItem());
        final FaceShareHelper.ShareParams shareParams = ((StylePreviewPresenter) presenter).buildShareParams(face, currentStyle);

        shareParams.enableLogo = false;
        shareParams.enableWatermark = false;
        final FaceShareDialog shareDialog = (FaceShareDialog) FaceShareHelper.showFaceShareDialog(FaceStylePicsActivity.this,
                shareParams,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ((StylePreviewPresenter) presenter).reportFace(face, "share");
                        Map<String, Object> map = new HashMap<>();
                        map.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
                        map.put("cate_id", face.project_id);
                        map.put("style_id", currentStyle.style_id);
                        map.put("model_id", face.model_id);
                        map.put("channel", 7);
                        // Compares against the platform name, so only that exact name counts as
                        // "1".
                        map.put("target", platform.getName().equals(Wechat.NAME) ? "1" : "2");
                        map.put("isPay", true);
                        map.put("share_type", 1);
                        SensorsUtil.trackEvent("share", map);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                }, false);

        shareDialog.setShareChannelListener(new FaceShareDialog.ShareChannelListener() {

            // Returns true for every channel; only channel "3" gets extra work before the dialog
            // goes on.
            @Override
            public boolean onChannelSelected(String shareChannel) {
                // 渠道 "3" 需先下载全部套系图片再生成海报
                if ("3".equals(shareChannel)) {
                    // Cleared first so the params carry no faces until the download callback sets
                    // the full list.
                    shareParams.faces = null;
                    ((StylePreviewPresenter) presenter).prepareShare(shareParams, pagerAdapter.getFaces(), currentStyle, new OnAllFacePicDownloadFInished() {
                        @Override
                        public void onAllPicsDownloaded(List<Face> faces) {
                            // For the paid style tab each model_id gets a "feestyle_" prefix
                            // before the poster opens; a model_id of "12" becomes "feestyle_12".
                            if (currentStyle.isPayStyleTab) {
                                for (int i = 0; i < faces.size(); i++) {
                                    Face face = faces.get(i);
                                    face.model_id = "feestyle_" + face.model_id;
                                }
                            }
                            shareParams.faces = faces;
                            // The poster opens only after every picture is in, from inside the
                            // download callback.
                            shareDialog.openFacePost();
                        }
                    });
                }
                return true;
            }
        });
    }


    @Override
    public void onStyleSelected(FaceStyle style) {
        // While locked the chosen style is not applied: if gold is not loaded yet the user is told
        // to wait, otherwise the unlock share starts. The early return leaves the dialog open.
        if (isStyleLocked()) {
            if (((StylePreviewPresenter) presenter).isGoldUnset()) {
                ToastUtil.show("数据加载中，请稍后再试...");
            } else {
                buyStyle();
            }
            return;
        }

        currentStyle = style;
        styleName = style.project_name;
        updateShopEntry();
        showLoading(true);
        // Loads from picUrl as a non-local source; picUrl holds the last img_name from showFaces
        // when one was returned.
        lastLoadPath = picUrl;
        lastLoadLocal = false;
        ((StylePreviewPresenter) presenter).loadFaces(currentStyle.style_id, picUrl, false, currentStyle.isPayStyleTab);
        dismissStyleDialog();
    }

    // ctg 为 "3" 的套系显示商店入口
    private void updateShopEntry() {
        // Runs at launch and on each style change, so the shop entry and its cover_url image
        // follow the current style.
        if ("3".equals(currentStyle.ctg)) {
            goShopIMG.setVisibility(View.VISIBLE);
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(goShopIMG, currentStyle.cover_url)
                    .crossFade(true)
                    .placeholder(R.drawable.shop_facestyle_preview)
                    .error(R.drawable.shop_facestyle_preview)
                    .build());
        } else {
            goShopIMG.setVisibility(View.GONE);
        }
    }

    // 解锁
    private void buyStyle() {
        // Shares the current face with channel "2" to unlock. On completion, if gold is still not
        // valid, the task is finished for the current user's face uid.
        final Face face = pagerAdapter.getFace(viewPager.getCurrentItem());
        FaceShareHelper.ShareParams shareParams = ((StylePreviewPresenter) presenter).buildShareParams(face, currentStyle);
        shareParams.channel = "2";
        ((StylePreviewPresenter) presenter).shareStyle(this, pageName, "0", shareParams, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (!((StylePreviewPresenter) presenter).checkGoldValid()) {
                    ((StylePreviewPresenter) presenter).finishTask(UserDataManager.getUserInfo2().getFaceUid());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    private boolean isStyleLocked() {
        // Locked only when gold is not valid and getGold3 is zero or less: invalid gold with 0 is
        // locked, invalid gold with 2 is not, and valid gold is never locked.
        return !((StylePreviewPresenter) presenter).checkGoldValid() && ((StylePreviewPresenter) presenter).getGold3() <= 0;
    }

    private void pickPhoto() {
        // Opens the picker for one item of any type, camera first, in a single column. Its result
        // comes back under request code 65 in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .capture(true)
                .originalEnable(true)
                .openCameraFirst(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(65);
    }

    private void showNextPage() {
        int currentIndex = viewPager.getCurrentItem();
        // Stays on the last page: with 4 pages and index 3 nothing changes.
        if (currentIndex == pagerAdapter.getCount() - 1) {
            return;
        }

        currentIndex += 1;
        viewPager.setCurrentItem(currentIndex);
    }

    private void showPrevPage() {
        int currentIndex = viewPager.getCurrentItem();
        // Stays on the first page; index 0 is the lower bound.
        if (currentIndex == 0) {
            return;
        }

        currentIndex -= 1;
        viewPager.setCurrentItem(currentIndex);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The label is 1-based: moving from page 1 to 2 of 3 shows "3/3". A forward move shows
            // the previous arrow and hides the next arrow on the last page; a backward move does
            // the reverse at page 0.
            curPistionTV.setText((position + 1) + "/" + pagerAdapter.getCount());
            // Direction is judged against the page stored on the last call, so currentPosition
            // must be updated only after this comparison.
            if (position > currentPosition) {
                int maxSize = pagerAdapter.getCount() - 1;
                if (preIMG.getVisibility() != View.VISIBLE) {
                    preIMG.setVisibility(View.VISIBLE);
                }
                if (position == maxSize) {
                    nextIMG.setVisibility(View.GONE);
                }
            } else {
                if (nextIMG.getVisibility() != View.VISIBLE) {
                    nextIMG.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    preIMG.setVisibility(View.GONE);
                }
            }

            // Stored last so the next call compares against this page.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected boolean isGestureEnabled() {
        // Turns off the base activity's gesture handling for this page.
        return false;
    }

    @Override
    protected String getTitleText() {
        return "风格套系照片";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facestyle_picpatch_preview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the picker's code 65 and also 66. Only the first returned path is used. It
        // becomes the new original picture and is loaded as a local source.
        if ((requestCode == 66 || requestCode == 65) && resultCode == RESULT_OK) {

            List<String> images = Matisse.obtainPathResult(data);
            // A null or empty result shows a toast and keeps the current picture and faces.
            if (images == null || images.size() <= 0) {
                ToastUtil.show("无效图片");
                return;
            }

            String facePath = images.get(0);

            loadOrgPic(facePath);
            showLoading(true);
            lastLoadPath = facePath;
            // Recorded so a retry reloads the picked local file.
            lastLoadLocal = true;
            ((StylePreviewPresenter) presenter).loadFaces(currentStyle.style_id, facePath, true, currentStyle.isPayStyleTab);
        }
    }

    private void showLoading(final boolean isShow) {
        // Showing restarts the animation each time. Hiding cancels it and hides only the
        // container, which also hides the animation view inside it.
        if (isShow) {
            layoutLoading.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.cancelAnimation();
            layoutLoading.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnFaceGoldChangedEvent event) {
        // 数据加载成功
        if (event.isSuccess) {
            ((StylePreviewPresenter) presenter).setGoldBean(event.goldBean);
        } else {
            ((StylePreviewPresenter) presenter).loadGold();
        }
    }

    /**
     * 购买套系成功的消息
     *
     * @param event 购买的套系
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFaceStyleBuySuccess event) {
        // The dialog is marked when it exists; styleList is updated only while there is no dialog.
        // Matching uses FaceStyle equality through indexOf, and a style that is not in the list is
        // ignored.
        if (styleDialog != null) {
            styleDialog.markPurchased(event.faceStyle);
        } else if (styleList != null) {
            int pos = styleList.indexOf(event.faceStyle);
            if (pos >= 0) {
                FaceStyle style = styleList.get(pos);
                style.purchased = 1;
            }
        }
    }

    /**
     * Callback passed to prepareShare in share; it receives the faces once all of their pictures
     * are downloaded.
     */
    public interface OnAllFacePicDownloadFInished {

        void onAllPicsDownloaded(List<Face> faces);
    }
}

/*
 * A full-screen image browser opened with a shared-element transition. A caller passes an image
 * list and a start index through open; initViews reads them back and fills a pull-to-close
 * ViewPager. Each page change updates currentPosition, the "n/total" counter and whether the
 * same-style entry is shown. From the shown image the user can save a watermarked copy, delete it,
 * share it to QQ or WeChat, or open a media picker. The picker's result is handed on through
 * EventBus after the stack returns to MainActivity.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hzn.lib.EasyTransition;
import com.hzn.lib.EasyTransitionOptions;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.FANOkHtppWrapper;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.eventbus.OnPreviewImgDelEvent;
import com.ixrotro.android.tapai.modules.eventbus.SelectPicEvent;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.ui.adapter.PictureBrowserAdpter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.InteractiveFragment;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EasyTransitionExUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;
import com.ixrotro.lib.ui.pullclose.PullCloseViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

public class PictureBrowserActivity extends BaseActivity {
    private PullCloseViewPager viewPager;
    private TextView countTv;
    private LinearLayout titleBar;
    private TextView saveTv;
    private ViewGroup sameStyleLayout;
    private PictureBrowserAdpter adapter;
    /**
     * Shared by every handler; currentPosition and both counters index into this list.
     */
    private List<? extends MainPostsInfo.Info.Imgs> imgList;
    private boolean showToolbar = false;
    private boolean showBottomBar = true;
    private boolean showTitleRightBtn = true;
    private boolean showBottomShare = false;
    /**
     * Index into imgList of the shown image. It starts as initSelPos and is reduced modulo the
     * list size on every page change.
     */
    int currentPosition;
    @BindView(R.id.layout_share)
    RelativeLayout mShareLayout;
    @BindView(R.id.dialog_tv_share_tip)
    TextView mShareTipTv;

    /**
     * Set only after a download has started. It is cleared in both callbacks, or at once when the
     * file already exists.
     */
    private boolean downloading = false;//是否下载中
    /**
     * Starts at -1 and is incremented before each save, so the first save sees 0 and skips the
     * busy check in saveImage.
     */
    private int saveClickCount = -1;

    public static void open(View view, List<? extends MainPostsInfo.Info.Imgs> imgList, int initSelPos, String isshowTitleBar, Activity ctx) {
        open(view, imgList, initSelPos, isshowTitleBar, true, ctx);
    }

    public static void open(View view, List<? extends MainPostsInfo.Info.Imgs> imgList, int initSelPos, String isShowToolbar, boolean isShowBtmbar,
                            Activity ctx) {
        open(view, imgList, initSelPos, isShowToolbar, isShowBtmbar, ctx, true, false);
    }

    public static void open(View view, List<? extends MainPostsInfo.Info.Imgs> imgList, int initSelPos, String isShowToolbar, boolean isShowBtmbar,
                            Activity ctx, boolean isShowTitleRightBtnBtn, boolean isShowBtmShare) {
        // All options travel as one map in the extra "enterpage_params". These keys must match the
        // ones initViews6 reads back.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("picUrls", imgList);
        params.put("initSelPos", initSelPos);
        // A String flag: only the value "1" turns the toolbar on.
        params.put("is_show_toolbar", isShowToolbar);//是否显示起始标题栏
        params.put("is_show_btmbar", isShowBtmbar);//是否显示底部标题栏
        params.put("is_show_title_right_btn", isShowTitleRightBtnBtn);//是否显示标题栏右侧按钮
        params.put("is_show_btmshare", isShowBtmShare);//是否显示底部分享布局按钮

        Intent intent = new Intent(ctx, PictureBrowserActivity.class);
        intent.putExtra("enterpage_params", params);
        // The clicked view is given as the shared element that the transition animates from.
        EasyTransition.startActivity(intent, EasyTransitionOptions.makeTransitionOptions(ctx, view));
    }

    @Override
    protected int getDefaultToolbarBg() {
        return R.color.col_black_alpha_35;
    }


    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.selector_close_white;
    }

    /**
     * 判断是否是从表情包管理进入
     */
    private boolean isFromEmoticonManage() {
        // With fewer than two tracked activities, none can lie below this one.
        if (ActivityManager.getInstance().getActivityCount() < 2) {
            return false;
        }

        // Takes the activity one place before the last entry, the one this browser was started
        // over, and compares its exact class.
        boolean isFromEmoticonManage = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 2).getClass() == CollectEmoticonManageActivity.class;
        return isFromEmoticonManage;
    }

    @Override
    protected void initViews() {
        if (isFromEmoticonManage()) {
            pageName = "表情包查看大图";
        }
        // initViews6 must run before setImages, because setImages needs viewPager, countTv and the
        // list read from the params.
        EasyTransitionExUtil.enter(this, 100L, new DecelerateInterpolator(), null);
        initViews6();
        setImages(imgList, currentPosition);
    }

    private void initViews6() {
        // These casts unbox directly, so a caller that leaves out a key makes them throw; open
        // always puts every key.
        currentPosition = (int) getParam("initSelPos");
        imgList = (List<? extends MainPostsInfo.Info.Imgs>) getParam("picUrls");
        showToolbar = "1".equals((String) getParam("is_show_toolbar"));
        showBottomBar = (boolean) getParam("is_show_btmbar");
        showTitleRightBtn = (boolean) getParam("is_show_title_right_btn");
        showBottomShare = (boolean) getParam("is_show_btmshare");

        setDividerVisible(false);
        setToolbarVisible(showToolbar);
        countTv = (TextView) findViewById(R.id.loopadbar_ad_count);
        saveTv = (TextView) findViewById(R.id.loopadbar_ad_save);
        viewPager = (PullCloseViewPager) findViewById(R.id.loopadbar_viewpager);
        titleBar = (LinearLayout) findViewById(R.id.loopadbar_titlebar);
        sameStyleLayout = (ViewGroup) findViewById(R.id.paiSameStyleLay);

        nextImage.setVisibility(showTitleRightBtn ? View.VISIBLE : View.GONE);
        nextImage.setImageResource(R.drawable.selector_delect_white);
        toolbarTitle.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        // The shown number is one-based: initSelPos 0 with 4 images reads "1/4".
        toolbarTitle.setText(currentPosition + 1 + "/" + imgList.size());
        titleBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

        // Uses the first image, not currentPosition, until the first page change calls this again.
        updateShareLayout(0);
        mShareTipTv.setTextColor(getResources().getColor(R.color.white));
        mShareLayout.setVisibility(showBottomShare ? View.VISIBLE : View.GONE);
        sameStyleLayout.setOnClickListener(clickListener);
        saveTv.setOnClickListener(clickListener);
        nextImage.setOnClickListener(clickListener);
    }


    OnClickListenerWrapper clickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            if (v == sameStyleLayout) {
                // 打开图片选择页
                Matisse.from(PictureBrowserActivity.this)
                        .choose(MimeType.ofAll())
                        .countable(true)
                        .capture(true)
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                        .maxSelectable(1)
                        .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                        .restrictOrientation(1)
                        .thumbnailScale(0.8f)
                        .imageEngine(new GlideEngine())
                        .forResult(65);
            } else if (v == saveTv) {
                saveClickCount++;
                // Saves the image at currentPosition, which onPageSelected keeps in step with the
                // pager.
                saveImage(imgList.get(currentPosition).getImg_url());
            } else if (v == nextImage) {
                // 删除当前图片
                deleteCurrentImage();
            }
        }
    };

    private void deleteCurrentImage() {
        if (imgList.size() <= 0) {
            return;
        }
        // Maps the pager item into list range, the same way onPageSelected does.
        int itemPosition = viewPager.getCurrentItem() % imgList.size();
        MainPostsInfo.Info.Imgs imgs = adapter.removeImage(itemPosition);
        if (imgs != null) {
            // Tells other screens which URL and index were removed, but only when the adapter
            // returned a removed image.
            EventBus.getDefault().post(new OnPreviewImgDelEvent(imgs.getImg_url(), itemPosition));
        }

        // Removing the last image closes the browser instead of showing an empty pager.
        if (adapter.isEmpty()) {
            finish();
            return;
        }

        // Moves back one page unless the first page was removed. Removing index 2 shows index 1;
        // removing index 0 stays on index 0.
        int resultItemPosition = itemPosition != 0 ? itemPosition - 1 : itemPosition;
        viewPager.setCurrentItem(resultItemPosition);
        int countSize = imgList.size();
        // countSize is read from imgList after the adapter's removal, and the title is rebuilt
        // one-based from it.
        toolbarTitle.setText(viewPager.getCurrentItem() % countSize + 1 + "/" + countSize);
    }

    /**
     * Posted 300 ms after each page selection, so the adapter gets the newest currentPosition when
     * the runnable runs.
     */
    Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.setCurrentPosition(currentPosition);
        }
    };

    private void updateShareLayout(int itemPosition) {
        MainPostsInfo.Info.Imgs imgs = imgList.get(itemPosition);
        String materialId = imgs.getMaterial_id();
        // A null, empty or "0" material id hides the same-style entry; any other id shows it.
        sameStyleLayout.setVisibility(!TextUtils.isEmpty(materialId) && !"0".equals(materialId) ? View.VISIBLE : View.GONE);
    }

    private void saveImage(String imageUrl) {
        // Shows a busy dialog only while a download is running and this is not the first click.
        if (downloading && saveClickCount != 0) {
            DialogUtil.showTipDialog(PictureBrowserActivity.this, "", "图片正在下载，请稍后再试", "确定");
            return;
        }
        // The file name is derived from the URL, so saving the same URL again finds the earlier
        // file and does not download it.
        String saveFileName = EncryptUtil.md5(imageUrl) + ".png";
        String dir = AppConstant.postTextImagesDir;
        File savedFile = new File(dir + File.separator + saveFileName);
        if (savedFile.exists()) {
            ToastUtil.show("图片已经保存过了");
            downloading = false;
        } else {
            //先下载文件
            FANOkHtppWrapper.download(new DownloadRequestParams(imageUrl, dir + File.separator, saveFileName, "image/*"), new CommResponseHandler() {
                @Override
                public void onSuccess(int statusCode, File file, Map<String, Object> extras) {
                    super.onSuccess(statusCode, file, extras);
                    //下载成功，加水印后重新保存
                    Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath(), 0, 0);
                    Bitmap watermarkBitmap = FaceShareHelper.addLogoWatermark(getBaseContext(), bitmap);
                    file.delete();
                    BitmapUtils.saveBitmap(watermarkBitmap, file.getPath(), 100, null);
                    //通知媒体库刷新
                    Uri uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    showSaveSuccessToast();
                    downloading = false;
                }

                @Override
                public void onFailure(String errorMessage, int statusCode) {
                    ToastUtil.show("图片下载失败，请稍后再试");
                    downloading = false;
                }
            });
            // Set after download() returns, so the flag is on while the request is in flight.
            downloading = true;
        }
    }

    private void showSaveSuccessToast() {
        // Inflates with the application context and no parent, since the view is shown inside a
        // toast, not in this activity.
        LayoutInflater inflater = LayoutInflater.from(TapaiApplication.getInstance());
        View view = inflater.inflate(R.layout.custom_addgold_toast_lay, null, false);
        TextView tvText = (TextView) view.findViewById(R.id.custom_toast_text);
        TextView tvMsg = (TextView) view.findViewById(R.id.custom_toast_msg);
        tvText.setText("保存图片成功");
        tvText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_inform_success, 0, 0);
        tvText.setTextColor(getResources().getColor(R.color.white));
        tvMsg.setVisibility(View.GONE);
        ToastUtil.showView(view, 3000);
    }


    /**
     * 设置图片集
     */
    public void setImages(List<? extends MainPostsInfo.Info.Imgs> imgList, int currentPosition) {
        this.currentPosition = currentPosition;
        // A null or empty list only updates currentPosition; the adapter and pager are left as
        // they were.
        if (imgList == null || imgList.size() <= 0) {
            return;
        }
        this.imgList = imgList;
        // Clears the old images before showPager reuses or creates the adapter.
        clearAdapterData();
        showPager();
    }

    private void showPager() {
        if (adapter == null) {
            initAdapter();
        }
        // Moves to the requested page after the adapter exists. initAdapter itself only selects
        // item 0.
        viewPager.setCurrentItem(currentPosition);
        countTv.setText(currentPosition + 1 + "/" + imgList.size());
    }

    private void initAdapter() {
        adapter = new PictureBrowserAdpter(this, imgList) {
            @Override
            protected void onImageTap(View view, int position) {
                super.onImageTap(view, position);
                // A tap on an image closes the browser, after the adapter's own tap handling.
                finish();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setPullCloseAnimListener(new BasePullCloseViewPager.SimplePagePullListener() {

            @Override
            public void onPullStart() {
                // While a pull is in progress, both bars are hidden so only the image moves.
                titleBar.setVisibility(View.GONE);
                setToolbarVisible(false);
            }

            @Override
            public void onPullCancel() {
                // Restores the toolbar as configured. The bottom bar is shown only when the
                // toolbar is off.
                setToolbarVisible(showToolbar);
                titleBar.setVisibility(showToolbar ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPullClose() {
                // A completed pull closes the browser through the same animated exit as the back
                // key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with a 200 ms exit transition.
        EasyTransitionExUtil.exit(this, 200L, new DecelerateInterpolator());
    }

    public void clearAdapterData() {
        if (adapter != null) {
            if (!adapter.isEmpty()) {
                // Called only when the adapter already exists and holds images.
                adapter.setImages(null);
            }
        }
    }


    @OnClick({R.id.dialog_ll_open_qq, R.id.dialog_ll_open_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_ll_open_qq:
                // Shares the URL of the image shown now.
                InteractiveFragment.shareEmoticon(QQ.NAME, imgList.get(currentPosition).getImg_url());
                break;
            case R.id.dialog_ll_open_wx:
                InteractiveFragment.shareEmoticon(Wechat.NAME, imgList.get(currentPosition).getImg_url());
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed result for request code 65, used by the picker above, or
        // request code 66.
        if ((requestCode == 66 || requestCode == 65) && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent("13", null, null));

            // Finishes activities until MainActivity is on top, this browser included.
            ActivityManager.getInstance().finishToActivity(MainActivity.class);
            // After 600 ms the runnable copies the current image's material id into the result and
            // posts it as a SelectPicEvent. It still reads this activity's fields at that point.
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    data.putExtra("KEY_PAISANMESTYLE_ID", imgList.get(currentPosition).getMaterial_id());
                    EventBus.getDefault().post(new SelectPicEvent(requestCode, resultCode, data));
                }
            }, 600);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_picturebrowser;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //重设选中的来源位置
            currentPosition = position % imgList.size();
            // Each selection posts selectRunnable again.
            AppHandler.postDelayed(selectRunnable, 300);
            // Only the visible counter is updated: the toolbar title when the toolbar is shown,
            // otherwise the bottom bar's count.
            if (showToolbar) {
                toolbarTitle.setText(currentPosition + 1 + "/" + imgList.size());
            } else {
                countTv.setText(currentPosition + 1 + "/" + imgList.size());
            }
            updateShareLayout(currentPosition);
        }
    }

}

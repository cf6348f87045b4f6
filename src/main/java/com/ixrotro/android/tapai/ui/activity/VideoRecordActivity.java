/*
 * Hosts a three-page pager for picking a local video, recording a mood video or shooting a normal
 * video, with a shared bottom bar for record, camera switch, sticker and music controls. Launch
 * parameters from launch() are read back in initViews() and passed to every page fragment. A
 * page-change listener tells the old fragment it was unselected and the new one it was selected,
 * then restyles and slides the bottom bar. Activity lifecycle calls are forwarded to the visible
 * fragment. A looping guide video plays on a TextureView over the mood page until the user
 * dismisses it.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.SimpleSmartTabAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.ViewPagerItemFragment;
import com.ixrotro.android.tapai.ui.custom.anim.TranslateAnim;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.custom.widget.ViewPagerDisableScroll;
import com.ixrotro.android.tapai.ui.fragments.LocalVideoFragment;
import com.ixrotro.android.tapai.ui.fragments.VideoRecordFragment;
import com.ixrotro.android.tapai.ui.fragments.VideoRecordMoodFragment;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ValueAnitmaterUtils;
import com.ixrotro.android.tapai.utils.androidBugFix.AudioServiceActivityLeak;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.IOException;
import java.util.HashMap;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 视频录制界面
 */
public class VideoRecordActivity extends BaseActivity {

    /**
     * Titles in pager order; addTab() ties index 0, 1 and 2 to the album, mood and shooting
     * fragments, so order changes here must match that mapping.
     */
    static final String[] tabTitles = new String[]{"相册", "心情录制", "拍摄"};
    @BindView(R.id.viewPager)
    ViewPagerDisableScroll viewPager;
    @BindView(R.id.smartTabs)
    SmartTabLayout smartTabs;
    @BindView(R.id.recordIMBtn)
    ImageView recordIMBtn;
    @BindView(R.id.recordBtnlay)
    RelativeLayout recordBtnlay;
    @BindView(R.id.btmLay)
    LinearLayout btmLay;
    @BindView(R.id.selectMusicIMG)
    ImageView selectMusicIMG;
    @BindView(R.id.ivSelectSticker)
    ShapeImageView ivSelectSticker;
    @BindView(R.id.switchCameraBtn)
    ImageView switchCameraBtn;


    FragmentPagerItemAdapter pagerAdapter;
    /**
     * Top of the bottom bar, captured in onPageSelected() before it is slid away, so it can be
     * slid back when the user leaves page 0.
     */
    int btmLayTop;
    /**
     * Launch mode read from the "type" parameter: "1" opens the shooting page, "3" opens the mood
     * page, and anything else, null included, opens the album page.
     */
    private String recordType = "0";
    private String squareId;
    private String squareName;

    /**
     * Index of the page that was last selected. It is updated only at the end of onPageSelected(),
     * so inside that method it still names the previous page.
     */
    private int currentPage;
    private int initialPage;
    private String circleId;
    private String circleName;

    /***
     * 视频循环播放 -- 引导蒙版
     */
    @BindView(R.id.guide_layout)
    RelativeLayout guideLayout;
    @BindView(R.id.guide_video_view)
    TextureView guideVideoView;

    /**
     * Created lazily by bindGuideSurface() and nulled by releaseGuideVideo(); a null player means
     * no guide video is active.
     */
    private MediaPlayer guideMediaPlayer;
    /**
     * Surface wrapping guideSurfaceTexture and handed to the player. Both are replaced together
     * whenever the TextureView supplies a different texture.
     */
    private Surface guideSurface;
    private SurfaceTexture guideSurfaceTexture;

    boolean isScrolling;//页面滑动中时忽略录制和切换摄像头的点击


    /**
     * Runs three gates in order, each of which can stop the launch: the OS version check, a
     * permission check below API 23 only, and a login check that sends the user to the login
     * screen instead.
     */
    public static void launch(Activity context, String circleId, String circleName, String type, String fromPageName, String squareId, String squareName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            DialogUtil.showTipDialog(context, "", "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~", "关闭");
            return;
        }
        // From API 23 on, permissions are checked inside the activity instead, in initViews() and
        // on every switch to a camera page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!VideoRecordManager.checkRecordPermission(context)) return;
        }
        boolean isLogin = UserDataManager.isLogin(null);
        if (!isLogin) {
            ToastUtil.show("登录以后才可以进行视频录制", 0);
            start2(context, LoginActivity.class);
            return;
        }
        // The keys used here must match the getParam() keys in initViews(); "square_id" and
        // "square_name" use a different style from "circleId".
        HashMap<String, Object> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("circleName", circleName);
        params.put("type", type);
        params.put("square_id", squareId);
        params.put("square_name", squareName);

        startWithParams(params, context, VideoRecordActivity.class);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity is attached, so every later use of this
        // activity as a context goes through the wrapper.
        super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(newBase));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected void initViews() {
        pageName = "视频拍摄";
        // The mapping below turns "1" into page 2 and "3" into page 1, and any other value into
        // page 0. For example, type "3" gives initialPage = 1, and the bar then shows the
        // mood-record button.
        recordType = (String) getParam("type");

        if ("1".equals(recordType)) {
            initialPage = 2;
        } else if ("3".equals(recordType)) { //  3为默认跳转到心情录制模式
            initialPage = 1;
        } else {
            initialPage = 0;
        }

        currentPage = initialPage;

        // These fields must be set before setupTabs() runs, because addTab() copies them into each
        // fragment's arguments; otherwise every fragment would get nulls.
        squareId = (String) getParam("square_id");
        squareName = (String) getParam("square_name");
        circleId = (String) getParam("circleId");
        circleName = (String) getParam("circleName");

        VideoRecordManager.checkRecordPermission(this);
        //保持屏幕不灭
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupTabs();
        // On a camera page the bar stays in place. On the album page, the camera and sticker
        // buttons are hidden and the bar is moved down.
        if (initialPage == 1) {  //保持btmlay显示
            btmLay.setVisibility(View.VISIBLE);
            recordIMBtn.setImageResource(R.drawable.new_emotional_record);
        } else if (initialPage == 2) {
            btmLay.setVisibility(View.VISIBLE);
            recordIMBtn.setImageResource(R.drawable.new_record);
        } else {
            switchCameraBtn.setVisibility(View.GONE);
            ivSelectSticker.setVisibility(View.GONE);
            // Posted so it runs after layout, when btmLay and smartTabs report real positions and
            // sizes. The duration of 1 ms makes the move look instant.
            smartTabs.post(new Runnable() {
                @Override
                public void run() {
                    // The target is the bar's top plus its height minus the tab strip height. For
                    // example, top 1600, height 400 and tabs 100 give 1900.
                    slideBottomLayout(btmLay.getTop() + (btmLay.getHeight() - smartTabs.getHeight()), 1);
                }
            });
        }
    }

    /**
     * 纵向平移底部布局
     */
    public void slideBottomLayout(int transY, int duration) {
        // btmLay is made visible when the animation ends, in case it was hidden before the slide.
        TranslateAnim anim = new TranslateAnim(btmLay, 0, transY);
        anim.setDuration(duration);
        anim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (btmLay.getVisibility() != View.VISIBLE) {
                    btmLay.setVisibility(View.VISIBLE);
                }
            }
        });
        anim.translate();
    }


    private void setupTabs() {
        smartTabs.setOnPageChangeListener(pageChangeListener);
        // Each tab label gets a padding and text size converted from design mm units by
        // AutoSizeUtils, plus the colour-state list for selected and unselected tabs.
        smartTabs.setCustomTabView(new SimpleSmartTabAdapter(this, R.layout.item_tablay_tab_record, R.id.tabTV) {
            @Override
            protected void onTabBound(View item, TextView tv, int position, PagerAdapter adapter) {
                super.onTabBound(item, tv, position, adapter);
                int padding = AutoSizeUtils.mm2px(getApplicationContext(), 30);
                tv.setPadding(padding, 0, padding, 0);
                tv.setTextColor(getResources().getColorStateList(R.color.tab_txt_color_videorecord));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getApplicationContext(), 32));
            }
        });

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(creator, tabTitles[i], i);
        }
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(pagerAdapter);

        // The page is set before the tab strip is attached, so the tabs open on the launch page
        // rather than page 0.
        viewPager.setCurrentItem(initialPage);

        smartTabs.setViewPager(viewPager);
        // The listener is not yet attached to the pager when the start page is set, so the
        // mood-page guide is started here directly.
        if (initialPage == 1) initGuideVideo();
        ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(1);
        if (current != null) current.onPageSelected(initialPage);

        this.currentFragment = current;
    }

    /**
     * Each fragment receives a Bundle with an "enterpage_params" map that holds its own pager
     * position and the shared circle and square values from the launch.
     */
    private void addTab(FragmentPagerItems.Creator creator, String tabTitle, int pos) {
        Bundle args = new Bundle();
        HashMap<String, Object> params = new HashMap<>();
        params.put("posInViewPager", pos);

        params.put("circleId", circleId);
        params.put("square_id", squareId);
        params.put("square_name", squareName);
        params.put("circleName", circleName);
        args.putSerializable("enterpage_params", params);

        Class clazz;
        if (pos == 0) {
            clazz = LocalVideoFragment.class;
        } else if (pos == 1) {
            clazz = VideoRecordMoodFragment.class;
        } else {
            clazz = VideoRecordFragment.class;
        }

        creator.add(tabTitle, clazz, args);
    }


    /**
     * Fragments are fetched with getPage(), so a page that has not been created yet comes back as
     * null. Only some callbacks below check for that.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Only real movement with a positive offset marks scrolling here; the flag is cleared
            // again when a page is selected or the scroll goes idle.
            if (positionOffset > 0 && positionOffsetPixels > 0) {
                isScrolling = true;
            }

            ViewPagerItemFragment f1 = (ViewPagerItemFragment) pagerAdapter.getPage(position);
            f1.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            isScrolling = false;

            if (position != 2) {
                selectMusicIMG.setVisibility(View.GONE);

            } else {
                selectMusicIMG.setVisibility(View.VISIBLE);
            }

            // currentPage still names the page being left, so that fragment is told it lost focus
            // before the new one is told it was selected.
            ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(currentPage);
            if (current != null) current.onPageUnselected(position);

            ViewPagerItemFragment f1 = (ViewPagerItemFragment) pagerAdapter.getPage(position);
            if (f1 != null) f1.onPageSelected(position);

            currentFragment = f1;
            // The top is read before any slide starts, so it is the bar's resting position when
            // the user leaves the album page.
            btmLayTop = btmLay.getTop();

            if (position == 0) {
                switchCameraBtn.setVisibility(View.GONE);
                ivSelectSticker.setVisibility(View.GONE);
                // Leaving a camera page for the album hides the camera and sticker buttons and
                // slides the bar down over 500 ms.
                slideBottomLayout(btmLay.getTop() + (btmLay.getHeight() - smartTabs.getHeight()), 500);
            } else {
                if (recordBtnlay.getVisibility() != View.VISIBLE) {
                    recordBtnlay.setVisibility(View.VISIBLE);
                }
                // Asks again for recording permission each time a camera page is opened on API 23
                // and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    VideoRecordManager.checkRecordPermission(VideoRecordActivity.this);
                }

                switchCameraBtn.setVisibility(View.VISIBLE);
                // The bar is slid back up only when coming from the album page, the only page that
                // moves it down.
                if (currentPage == 0) {
                    slideBottomLayout(btmLayTop, 500);
                }

                if (position == 1) { //心情录制模式
                    initGuideVideo();
                    ivSelectSticker.setVisibility(View.GONE);
                    recordIMBtn.setImageResource(R.drawable.new_emotional_record);
                    // Paging is blocked for 1.5 seconds after arriving on either camera page,
                    // using the pager's own paging switch.
                    lockPagingTemporarily();
                } else if (position == 2) {
                    ivSelectSticker.setVisibility(View.VISIBLE);
                    recordIMBtn.setImageResource(R.drawable.new_record);
                    lockPagingTemporarily();
                }

            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any non-idle state, dragging or settling, counts as scrolling, so record and
            // camera-switch taps are ignored until the pager stops.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isScrolling = false;
            } else {
                isScrolling = true;
            }
            ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(viewPager.getCurrentItem());
            current.onPageScrollStateChanged(state);
        }
    };

    /**
     * 显示引导蒙版
     */
    public void initGuideVideo() {

        // The overlay is shown only while the stored preference still asks for the guide. The
        // surface listener below is installed either way.
        if (UserDataManager.isShowMoodVideoRecordGuide() && guideLayout.getVisibility() != View.VISIBLE) {
            guideLayout.setVisibility(View.VISIBLE);
        }

        if (guideVideoView == null) {
            return;
        }
        guideVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureAvailable(), Video width=" + width + ", height" + height);
                bindGuideSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                LogUtil.debug(logTag, "-->onSurfaceTextureSizeChanged(), Video width=" + width + ", height" + height);
                bindGuideSurface(surfaceTexture);
            }

            // Returning false tells TextureView not to release the texture itself. Pausing here
            // lets onResume() or a new texture resume the same player.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surTexture) {
                LogUtil.debug(logTag, "-->onSurfaceTextureDestroyed()");
                if (guideMediaPlayer != null && guideMediaPlayer.isPlaying()) {
                    guideMediaPlayer.pause();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surTexture) {

            }
        });
    }

    /**
     * 暂时禁止换页
     */
    private void lockPagingTemporarily() {

        viewPager.setPagingScrollEnabled(false);
        // Scrolling is turned back on 1500 ms later on AppHandler, whatever the user does in
        // between.
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setPagingScrollEnabled(true);
            }
        }, 1500);
    }

    @OnClick({R.id.rlSelectSticker,R.id.recordIMBtn,R.id.switchCameraBtn,R.id.selectMusicLay
            ,R.id.moodrecord_tv_play,R.id.moodrecord_tv_close})
    public void onViewClicked(View view) {
        // Read once for the sticker and music cases; the record case reads the page again just
        // before it dispatches.
        int currentItem = viewPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.recordIMBtn:  //开始录制视频
                // Checks run in a fixed order, and each can end the tap: the gender check sends
                // the user to a warning screen, then the OS version, scroll state, camera failure
                // and camera still opening.
                UserInfo mEntity = UserDataManager.getUserInfo2();
                if (mEntity != null) {
                    String sex = mEntity.getSex();
                    if (("m".equals(sex) || "1".equals(sex))) {
                        MenGenderWarningActivity.start(this, mEntity.getLoginType());
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    DialogUtil.showTipDialog(this, "", "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~", "关闭");
                    return;
                }
                if (isScrolling) {
                    return;
                }

                if(VideoRecordManager.getInstance().isCameraOpenFailed()){
                    ToastUtil.show("摄像头初始化失败，请确认拍摄权限是否打开", 0);
                    return;
                }
                if(VideoRecordManager.getInstance().isCameraOpening()){
                    ToastUtil.show("正在初始化摄像头，请稍后...", 0);
                    return;
                }
                // The bar is hidden and paging turned off before recording starts. Only pages 1
                // and 2 have a start action; on page 0 the tap only hides the bar and locks
                // paging.
                setBottomLayVisible(false);
                viewPager.setPagingScrollEnabled(false);
                int page = viewPager.getCurrentItem();
                if (page == 1) {

                    ((VideoRecordMoodFragment) pagerAdapter.getPage(page)).startMoodRecord();
                } else if (page == 2) {

                    ((VideoRecordFragment) pagerAdapter.getPage(page)).startRecording();
                }

                break;
            case R.id.rlSelectSticker:
                // Stickers apply only on the shooting page; the fragment gets the bar and the
                // camera button so it can manage them.
                if (currentItem == 2) {
                    VideoRecordFragment current = (VideoRecordFragment) pagerAdapter.getPage(currentItem);
                    SensorsUtil.trackMvOperation(false, "", "视频录制");
                    current.bindMvViews(btmLay, switchCameraBtn, "视频录制");
                }

                break;
            case R.id.switchCameraBtn:
                if (isScrolling) {
                    return;
                }
                VideoRecordManager.getInstance().switchCamera();
                // Plays a 600 ms rotation on the button as visual feedback for the switch.
                ValueAnitmaterUtils.rotate(switchCameraBtn, 600, 0, null);
                break;
            case R.id.selectMusicLay:
                if (currentItem == 2) {
                    // The bar is hidden first so the music panel opened by the fragment is not
                    // covered.
                    setBottomLayVisible(false);
                    ((VideoRecordFragment) pagerAdapter.getPage(currentItem)).openMusicPanel();
                }
                break;
            // Both buttons store that the guide was seen, so it is not shown again, then stop and
            // release the player.
            case R.id.moodrecord_tv_play: //关闭引导蒙版
                UserDataManager.setShowMoodVideoRecordGuide(false);
                releaseGuideVideo();
                break;
            case R.id.moodrecord_tv_close: //关闭引导蒙版
                UserDataManager.setShowMoodVideoRecordGuide(false);
                releaseGuideVideo();
                break;

        }
    }

    public void setBottomLayVisible(boolean b) {
        btmLay.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    //=============权限开始

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 1005 are handled, and each permission name found in the
        // list goes to its own handler. A missing result entry is passed as -1, which the handlers
        // treat as not granted.
        if (requestCode == 1005) {

            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {

                    handleCameraPermission(grantResults.length > 0 ? grantResults[0] : -1);

                } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {

                    showAudioPermissionTip(grantResults.length > 1 ? grantResults[1] : -1);

                }else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])){

                    showStoragePermissionTip(grantResults.length > 1 ? grantResults[1] : -1);

                }
            }
        }
    }

    /***
     * 录音权限提示  ， 若关闭，则提示无法录音
     */
    private void showAudioPermissionTip(int audioPermissionStatus) {
        // Any value other than PERMISSION_GRANTED, including -1 for a missing entry, shows the
        // explanation dialog.
        if (audioPermissionStatus != PackageManager.PERMISSION_GRANTED) {
            PermissUtils.showPermissionDialog(VideoRecordActivity.this, "您禁用了录音权限，将不能进行心情视频录制！");
        }
    }


    private void showStoragePermissionTip(int readExternalStoragePermissionStatus) {
        if (readExternalStoragePermissionStatus != PackageManager.PERMISSION_GRANTED) {
            PermissUtils.showPermissionDialog(VideoRecordActivity.this, "您禁用了读取权限，将不能进行心情视频录制！");
        }
    }

    /**
     * 摄像头权限提示  ， 若关闭，则提示无法录制
     */
    private void handleCameraPermission(int cameraPermissionStatus) {
        // When access is granted, the preview starts only if a camera page is showing, because the
        // album page has no preview.
        if (cameraPermissionStatus == PackageManager.PERMISSION_GRANTED) {
            if (viewPager.getCurrentItem() != 0) {
                VideoRecordManager.getInstance().startPreview();
            }
        } else {
            PermissUtils.showPermissionDialog(VideoRecordActivity.this, "您禁用了视频录制权限，将不能进行视频录制！");
        }

    }

    //=============权限结束


    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle callbacks go only to the fragment on the visible page; the other pages are not
        // told.
        ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(viewPager.getCurrentItem());
        if (current != null) current.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(viewPager.getCurrentItem());
        if (current != null) current.onActivityResume();
        // Resumes a guide video that was paused when its surface went away or the activity left
        // the screen.
        if (guideMediaPlayer != null && !guideMediaPlayer.isPlaying()) {
            guideMediaPlayer.start();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(viewPager.getCurrentItem());
        if (current != null) current.onActivityRestart();
        // Brings back the bar that recording or the music panel may have hidden before the
        // activity was stopped.
        btmLay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(viewPager.getCurrentItem());
        if (current != null) current.onActivityPause();
        // The preview is stopped in both onPause() and onStop(), so it is off whichever callback
        // comes first.
        VideoRecordManager.getInstance().stopPreview();

    }

    @Override
    protected void onStop() {
        super.onStop();

        VideoRecordManager.getInstance().stopPreview();

        ViewPagerItemFragment current = (ViewPagerItemFragment) pagerAdapter.getPage(viewPager.getCurrentItem());
        if (current != null) current.onActivityStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The recording manager and guide player are released before super.onDestroy(), and
        // Glide's memory cache is cleared after it.
        VideoRecordManager.getInstance().destroy();
        releaseGuideVideo();
        super.onDestroy();
        Glide.get(this).clearMemory();
        System.gc();
    }

    public void bindGuideSurface(SurfaceTexture surTexture) {
        // The player is built only once per guide session. It loops the bundled asset, starts
        // itself when preparation finishes, and resizes the view when the video size becomes
        // known.
        if (guideMediaPlayer == null) {
            guideMediaPlayer = new MediaPlayer();
            guideMediaPlayer.setLooping(true);

            AssetManager assetManager = getAssets();
            try {
                AssetFileDescriptor afd = assetManager.openFd("mood_record_guide_video.mp4");
                // The offset and length are passed because an asset descriptor can point into a
                // larger file.
                guideMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                // The descriptor is closed after setDataSource(), which has already taken what it
                // needs from it.
                afd.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            guideMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });

            guideMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                    adjustGuideVideoSize(width, height);
                }
            });

            guideMediaPlayer.prepareAsync();
        }


        // A new Surface is made only when the texture changed or none exists, so repeated
        // size-change callbacks with the same texture do nothing here.
        if (guideSurfaceTexture != surTexture
                || guideSurface == null) {
            // 新的SurfaceTexture，当前Surface为空或者已经被内部release了
            if (guideSurface != null && guideSurface.isValid()) {
                guideSurface.release();
                guideSurface = null;
            }
            guideSurface = new Surface(surTexture);
            guideSurfaceTexture = surTexture;
            guideMediaPlayer.setSurface(guideSurface);
        }

    }

    /**
     * Treats the video's pixel size as design mm units and converts both sides with AutoSizeUtils.
     * For example, 720 x 1280 becomes mm2px(720) x mm2px(1280). A width of zero or less is
     * ignored.
     */
    public void adjustGuideVideoSize(int w, int h) {
        ViewGroup.LayoutParams params = guideVideoView.getLayoutParams();
         if (w <= 0) {
            return;
        }
         params.width = AutoSizeUtils.mm2px(getApplicationContext(),w);
         params.height = AutoSizeUtils.mm2px(getApplicationContext(),h);
        guideVideoView.setLayoutParams(params);
    }

    /**
     * Hides the overlay and frees the player and Surface, nulling each one. Repeat calls do
     * nothing beyond hiding the layout, and a later initGuideVideo() builds a new player.
     */
    public void releaseGuideVideo() {
        guideLayout.setVisibility(View.GONE);
        if (guideMediaPlayer != null) {
            if (guideMediaPlayer.isPlaying()) {
                guideMediaPlayer.stop();
            }
            guideMediaPlayer.release();
            guideMediaPlayer = null;
        }

        if (guideSurface != null) {
            guideSurface.release();
            guideSurface = null;
        }
    }
}

/*
 * Runs the effect-album maker screen. It reads the picture paths, a starting template and the
 * entry type from the launch extras, turns the pictures into engine scenes, and lists templates in
 * a horizontal list that loads more pages as it scrolls. The selected template is previewed in one
 * of two ways. Local templates (AE zips with mvType "1", or registered MV packages) are
 * downloaded, parsed off the UI thread and built into the VirtualVideo engine behind rdVideoView.
 * Server-rendered templates (make_mode 2) are created remotely and played by the presenter on the
 * TextureView videoView. FaceMovieMakerPresenter does most of the work and calls back through the
 * contract methods here, sharing the fields template, aeTemplate, selectedIndex and scenes. Save,
 * collect and share either ask the presenter to make the video locally or first download the
 * server video. EventBus events for share results, login and unlock payments feed back into
 * template loading.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.lordara.adsdk.AdSdk;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.request.AlbumCreateReq;
import com.ixrotro.android.tapai.data.http.model.request.ShareRewardGoldReq;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.ServerAlbumPalyUrlBean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.download.utils.DownloadUtils;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.eventbus.UnlockCardResultEvent;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMovieMakerContract;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMovieMakerPresenter;
import com.ixrotro.android.tapai.presenter.publish.PublishPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.DouYinShareUtil;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.FaceMV$AEListAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.AlbumMakeShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceChargeMoviePreviewDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceMoviePreviewDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.MovieMakeProgressDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CalculateUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.ThreadPoolUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;
import com.ixrotro.lib.ui.matise.Matisse;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rd.vecore.RdVECore;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.VirtualVideoView;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.vecore.models.MVInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.Scene;
import com.rd.vecore.utils.AEFragmentUtils;
import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.ae.AETemplateUtils;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.ae.model.BackgroundMedia;
import com.rd.veuisdk.utils.AppConfiguration;
import com.rd.veuisdk.utils.PathUtils;
import com.rd.veuisdk.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.RectangleShape;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Description: 特效相册制作页
 */
public class FaceMVMakerActivity extends BasePresenterActivity
        implements FaceMovieMakerContract.View {
    /**
     * Both request codes are handled the same way in onActivityResult; only the edit code is used
     * to start the picture editor here.
     */
    private static final int REQUEST_CODE_PIC_EDIT = 66;
    private static final int REQUEST_CODE_PIC_ADD = 65;

    @BindView(R.id.mvTimeTV)
    TextView mvTimeTV;
    @BindView(R.id.progressSB)
    SeekBar progressSB;
    @BindView(R.id.mvListView)
    RecyclerView mvListView;
    @BindView(R.id.progressLLayout)
    RelativeLayout progressLLayout;

    private FaceMV$AEListAdapter templateAdapter;
    @BindView(R.id.templateListLayout)
    LinearLayout templateListLayout;

    @BindView(R.id.rdVideoView)
    VirtualVideoView rdVideoView;
    /**
     * Engine timeline that is reset and rebuilt by refreshPreview every time a local template or
     * the picture set changes; it is released and nulled in onDestroy.
     */
    private VirtualVideo virtualVideo;//相册制作

    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;

    /**
     * Surface for the template's preview mp4 and for server-rendered videos. Its visibility
     * decides which player the seek bar, onPause and onResume control: VISIBLE means the
     * presenter's player, otherwise the engine view.
     */
    @BindView((R.id.video_cover_iv))
    TextureView videoView;
    @BindView(R.id.bottom_lay)
    LinearLayout btmOptLay;

    @BindView(R.id.placeholderView)
    View placeholderView;

    @BindView(R.id.make_failed_lay)
    RelativeLayout makeFailedLayout;

    /**
     * Page name used as the analytics key for page tracking and for every button event sent from
     * this screen.
     */
    private String sensorsPageName= "特效相册制作";
    /**
     * Set once the user opens the picture picker from this screen; the presenter reads it through
     * isSelectPicRequested.
     */
    private boolean selectPicRequested = false;

    @BindView((R.id.iv_download_progressbar))
    CircleProgressBar mDownloadProgressbar;

    @BindView(R.id.make_pb)
    ProgressBar makeProgressBar;

    @BindView((R.id.fl_download_progress))
    LinearLayout mDownloadProgressRl;

    @BindView(R.id.tv_make_progress_status)
    TextView progressStatusTv;

    /**
     * Current picture paths. updateMaterials changes this same list in place, so anyone holding it
     * from getMaterialPaths sees the new pictures.
     */
    private List<String> materialPaths;
    /**
     * Snapshot of materialPaths taken when a server video URL became ready. selectTemplate reuses
     * the cached URL only while the current pictures still equal this snapshot.
     */
    private List<String> lastMaterialPaths;
    /**
     * One Scene per picture, built by the presenter from materialPaths and rebuilt in place
     * whenever the pictures change.
     */
    private List<Scene> scenes;

    /**
     * Free preview dialog from a long press. Only one exists at a time; a new long press dismisses
     * the old one first.
     */
    private FaceMoviePreviewDialog previewDialog;

    /**
     * Last AE fragment that loaded successfully. A later load that returns null leaves the
     * previous fragment in place.
     */
    private AEFragmentInfo aeFragmentInfo;

    private PublishPresenter publishPresenter;
    @BindView(R.id.publishListLayout)
    PublishListLayout publishListLayout;

    /**
     * Map from picture to uploaded Face data. It is forced to null for make type 2. When it is
     * present, createAlbum sends the faces' image URLs instead of uploading the local pictures.
     */
    private Map<String, Face> faceMap;
    /**
     * Extra returned by the picture editor. When it equals "movieMakerPictureEdit", createAlbum
     * uploads the local pictures even if a face map is present.
     */
    private String editSource;

    /**
     * @param context
     * @param materialPaths 图片集
     * @param bean 特效相册模板
     * @param makeType 入口类型
     * @param browseType
     * @param photoSource 图片来源
     */
    public static void launch(final Context context, final List<String> materialPaths, final AlbumTemplateBean bean,
                              final int makeType, String browseType, String photoSource) {
        // Opens the page directly when both storage permissions are already held. Otherwise it
        // asks at runtime, opens only if the user grants, and shows a toast if the user denies.
        if (PermissUtils.hasPermissions(context,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            openMakerPage(context, materialPaths, bean, makeType, browseType, photoSource,null);
        } else {
            AndPermission.with(context).runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openMakerPage(context, materialPaths, bean, makeType, browseType, photoSource,null);
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    ToastUtil.show("缺少权限，无法使用制作影集");
                }
            }).start();
        }
    }

    /**
     * @param context
     * @param materialPaths 图片集
     * @param bean 特效相册模板
     * @param makeType 入口类型
     * @param browseType
     * @param photoSource 图片来源
     * @param faceMap 带Face对象的图片集map
     */
    public static void launchWithFaces(final Context context, final List<String> materialPaths, final AlbumTemplateBean bean,
                                       final int makeType, String browseType, String photoSource, Map<String,Face> faceMap) {
        // Same permission flow as launch, but the face map is forwarded so the server album can be
        // built from already uploaded faces.
        if (PermissUtils.hasPermissions(context,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            openMakerPage(context, materialPaths, bean, makeType, browseType, photoSource,faceMap);
        } else {
            AndPermission.with(context).runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openMakerPage(context, materialPaths, bean, makeType, browseType, photoSource,faceMap);
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    ToastUtil.show("缺少权限，无法使用制作影集");
                }
            }).start();
        }
    }

    /**
     * Puts every launch value into one HashMap under the "enterpage_params" extra. The keys here
     * must match the ones read back by getParam in initViews, getMakeType, getBrowseType,
     * getPhotoSource and onDestroy.
     */
    private static void openMakerPage(Context context, List<String> materialPaths, AlbumTemplateBean bean, int makeType,
                                      String browseType, String photoSource,Map<String,Face> faceMap) {
        HashMap<String, Object> enterparams = new HashMap<>();
        enterparams.put("materialPicList", materialPaths);
        enterparams.put("MVBean", bean);
        enterparams.put("make_type", makeType);
        enterparams.put("browseType", browseType);
        enterparams.put("photo_source", photoSource);
        enterparams.put("materialPicMap",faceMap);

        Intent intent = new Intent(context, FaceMVMakerActivity.class);
        // This uses the Serializable overload of putExtra, so every map value (picture list,
        // template bean, face map) must be serializable to cross the Intent.
        intent.putExtra("enterpage_params", enterparams);
        context.startActivity(intent);
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<String> getMaterialPaths() {
        return materialPaths;
    }

    /**
     * Every other method casts presenter to FaceMovieMakerPresenter, so the presenter created here
     * must keep that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createPresenter3();
    }

    public FaceMovieMakerPresenter createPresenter3() {
        return new FaceMovieMakerPresenter();
    }

    /**
     * While the editor SDK is not initialized, any content view is ignored, so the failure path in
     * onCreate can run without inflating the editor layout.
     */
    @Override
    public void setContentView(View v) {
        if (sdkReady){
            super.setContentView(v);
        }
    }
    /**
     * Captured once at the start of onCreate from SdkEntry.isInitialized(); setContentView and
     * initViews both depend on it.
     */
    boolean sdkReady;

    /**
     * When the SDK is ready, normal creation runs. An InflateException or IllegalStateException
     * thrown during it shows the init error toast and finishes the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sdkReady = SdkEntry.isInitialized();
        if (sdkReady){
            try{
                super.onCreate(savedInstanceState);
            }catch (InflateException e){
                e.printStackTrace();
                showInitError();
                finish();
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                showInitError();
                finish();
                return;
            }
        }else{
            showInitError();
            // The activity must still call super.onCreate even when it finishes immediately,
            // because Android throws SuperNotCalledException if it does not.
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    private void showInitError(){
        ToastUtil.show("影集编辑器初始化失败，请稍后再试");
    }


    /**
     * EventBus is registered first so it is paired with the unregister in onDestroy. The launch
     * params are read before the SDK check.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        setToolbarBackground(R.color.black);
        setCenterTitleColor(R.color.white);
        setDividerVisible(false);
        setNavigationIcon(R.drawable.close_white);

        SensorsUtil.addPage(sensorsPageName);
        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
        materialPaths = (List<String>) getParam("materialPicList");
        template = (AlbumTemplateBean) getParam("MVBean");
        // Entry type 2 never uses a face map, so createAlbum always uploads the local pictures for
        // it.
        if (getMakeType()==2){
            faceMap=null;
        }else{
            faceMap = (Map<String,Face>) getParam("materialPicMap");
        }
        // Without the SDK, setup stops here, so no engine, player or download listeners are
        // created.
        if (!sdkReady){
            return;
        }

        // A missing or empty picture list leaves nothing to build scenes from, so the page closes.
        if (materialPaths == null || materialPaths.size() <= 0) {
            ToastUtil.show("缺少制作特效相册的图片素材");
            finish();
            return;
        }

        ((FaceMovieMakerPresenter) presenter).init();
        AppConfiguration.fixAspectRatio(this);
        // Non-PNG/JPEG pictures are converted and swapped into the list before the scenes are
        // built, so the engine only receives PNG or JPEG paths.
        normalizeImages(materialPaths);
        // A null result is replaced with an empty list, so the later scenes.size() checks never
        // see null; selectTemplate then asks the user to pick pictures.
        scenes = FaceMovieMakerPresenter.buildScenes(materialPaths);
        if (scenes == null) {
            scenes = new ArrayList<>();
        }

        setupSurfaceListener();
        initPlayer();
        CommFileDownloadManager.getInstance().addConnectListener(connectListener);
        // The adapter must exist before loadTemplates, because onTemplatesLoaded writes straight
        // into templateAdapter.
        initTemplateList();

        ((FaceMovieMakerPresenter) presenter).loadTemplates(false);


        // The bar's unit depends on the player. For the server video it is a percentage
        // (resetProgress sets the max to 100). For the engine it is milliseconds (onPlayerPrepared
        // sets the max to the duration). Example: a 30000 ms server video dragged to 40 shows
        // 30000*40/100 = 12000 ms.
        progressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by playback callbacks is ignored here; otherwise every position
                // update would seek the player back onto itself.
                if (fromUser) {
                    //程序设置的不会刷新播放时间,只有拖动的时候才可以
                    if (videoView.getVisibility() == View.VISIBLE) {
                        ((FaceMovieMakerPresenter) presenter).seekTo(progress);
                        //刷新播放时间
                        updateTimeText(((FaceMovieMakerPresenter) presenter).getDuration() * seekBar.getProgress() / 100);
                    } else {
                        // Engine path: seeks in milliseconds, then feeds the new position through
                        // playbackListener so the bar and the time label agree with the player.
                        seekToMs(progress);
                        playbackListener.onGetCurrentPosition(Utils.ms2s(getCurrentPositionMs()));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses whichever player is running while the thumb is dragged.
                // onStopTrackingTouch resumes through resumePreview, which picks the player by
                // make_mode.
                if (videoView.getVisibility() == View.VISIBLE) {
                    if (((FaceMovieMakerPresenter) presenter).isVideoPlaying()) {
                        ((FaceMovieMakerPresenter) presenter).pauseVideo();
                    }
                }
                if (rdVideoView != null && rdVideoView.isPlaying()) {
                    pausePlayback();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                resumePreview();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // The publish list layout gets its own presenter, detached again in onDestroy.
        publishPresenter = new PublishPresenter();
        publishPresenter.attachView(publishListLayout);
        publishPresenter.loadData();
    }

    /**
     * Autoplay in the list is turned on when the user's card has a non-empty limitless value. For
     * an appended page, a non-empty result keeps paging alive and an empty or null one stops it. A
     * full reload replaces the list and reselects the current template.
     */
    @Override
    public void onTemplatesLoaded(List<AlbumTemplateBean> templateBeanList, boolean append) {
        templateAdapter.setAutoPlay(!TextUtils.isEmpty(((FaceMovieMakerPresenter) presenter).getCardInfo().getLimitless()));
        int selIndex = 0;
        if (append) {
            if (templateBeanList != null && templateBeanList.size() > 0) {
                hasMoreTemplates = true;
                //去掉已有的模板
                for (int i = 0; i < templateBeanList.size(); i++) {
                    if (templateAdapter.getItems().contains(templateBeanList.get(i))) {
                        templateBeanList.remove(i);
                        // Removing an item shifts the next one into index i, so i is stepped back
                        // to check that slot again. Duplicates are detected with the bean's
                        // equals, and the caller's list is modified.
                        i--;
                    }
                }
                templateAdapter.addAll(templateBeanList);
            } else {
                hasMoreTemplates = false;
            }
        } else {
            if (templateBeanList != null && templateBeanList.size() > 0) {
                hasMoreTemplates = true;
                if (template != null) {
                    selIndex = templateBeanList.indexOf(template);
                    // A current template missing from the fresh list is appended at the end so it
                    // stays selectable. Example: list [A,B,C] with template D gives selIndex 3 and
                    // list [A,B,C,D].
                    if (selIndex < 0) {
                        selIndex = templateBeanList.size();
                        templateBeanList.add(template);
                    }
                }

                templateAdapter.replaceAll2(templateBeanList);
                //模拟点击

                final int i1 = selIndex;
                // Selection is forced, so it runs even if the same index was selected before. It
                // is deferred by 250 ms so the list can lay out the new items before
                // selectTemplate looks up their view holders.
                AppHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTemplate(i1, true);
                    }
                }, 250);

            } else {
                hasMoreTemplates = false;
                ToastUtil.show("获取影集模板列表失败");
            }
        }
    }

    /**
     * Callbacks from the engine view. The engine reports time in seconds, and these callbacks
     * convert it to milliseconds for the bar and the label.
     */
    VirtualVideoView.VideoViewListener playbackListener = new VirtualVideoView.VideoViewListener() {
        @Override
        public boolean onPlayerError(int what, int extra) {
            LogUtil.debug(logTag, "------->onPlayerError(),what=" + what + ", extra="
                    + extra);
            ToastUtil.show("暂无法预览");
            playerState = STATE_ERROR;
            return false;
        }

        @Override
        public void onPlayerPrepared() {
            LogUtil.debug(logTag, "------->onPlayerPrepared()");
            // Server-rendered templates play on the TextureView, so engine readiness is ignored
            // for them.
            if (template.getMake_mode() == 2) {
                return;
            }
            // The seek bar switches to millisecond units: its max becomes the engine duration,
            // e.g. 15.2 s becomes 15200.
            final int durationms = Utils.s2ms(rdVideoView.getDuration());
            progressSB.setMax(durationms);
            updateTimeText(durationms);
            seekToMs(0);
            startPlayback();
            playerState = STATE_PLAYING;
            // On the first successful prepare only, the presenter is asked to make a "save" video.
            // The flag is cleared only if that call does not throw.
            if (firstPrepare) {
                try {
                    ((FaceMovieMakerPresenter) presenter).makeVideo("save", firstPrepare);
                    firstPrepare = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showLoadingDialogSafe(false);
        }

        // Clears the saved position too, so an onResume after a finished clip restarts from zero.
        @Override
        public void onPlayerCompletion() {
            LogUtil.debug(logTag, "------->onPlayerCompletion()");
            savedPosition = 0f;
            progressSB.setProgress(0);
            updateTimeText(0);
            rdVideoView.seekTo(0);
        }// end

        @Override
        public void onGetCurrentPosition(float positionSec) {
            final int positionms = Utils.s2ms(positionSec);
            progressSB.setProgress(positionms);
            updateTimeText(positionms);
        }// end
    };

    /**
     * Index the user last tried to select. It is stored before the pay and ad checks so the
     * asynchronous payment and ad callbacks know which item to unlock.
     */
    private int pendingPosition;//待查看的模板索引

    /**
     * A long press hides the list guide and opens the free preview without changing the selection.
     * Returning false leaves the event unconsumed.
     */
    BaseRecycleAdapter.OnItemLongClickListener itemLongClickListener = new BaseRecycleAdapter.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(View view, int position) {
            if (showCaseView != null) {
                showCaseView.hide();
            }
            AlbumTemplateBean bean = (AlbumTemplateBean) templateAdapter.getItem(position);
            showFreePreview(bean);
            SensorsUtil.trackMvButton(bean.getId(), "2", null, "1",sensorsPageName , -1, bean.getMulti());
            return false;
        }
    };

    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectTemplate(position, false);
        }
    };

    /**
     * Creates a fresh engine timeline and configures the view: aspect-ratio fit, auto-repeat and
     * playbackListener. Clicks on the view are only reported to analytics.
     */
    public void initPlayer() {
        virtualVideo = new VirtualVideo();
        rdVideoView.setPreviewAspectRatio(0);
        VirtualVideo.Size maxSize = new VirtualVideo.Size(0, 0);
        if (scenes != null && scenes.size() > 0) {
            VirtualVideo.getMediaObjectOutSize(scenes, 0, maxSize);
        }

        rdVideoView.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        rdVideoView.setAutoRepeat(true);
        rdVideoView.setOnPlaybackListener(playbackListener);
        rdVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateTimeText(int timeMs) {
        mvTimeTV.setText(Utils.stringForTime(timeMs, false, true));
    }

    /**
     * Values of playerState. They are stored in a short and read by the presenter through
     * getPlayerState.
     */
    final static int STATE_PREPARING = 1;
    final static int STATE_PLAYING = 200;
    final static int STATE_ERROR = 400;
    private short playerState;

    @Override
    public short getPlayerState() {
        return playerState;
    }

    private AlbumTemplateBean template;

    private AETemplateInfo aeTemplate;

    /**
     * Cleared in onPlayerPrepared after its first makeVideo call; save, collect and share pass its
     * current value to the presenter.
     */
    boolean firstPrepare = true;

    //AE 视频编辑
    private void applyTemplate(AlbumTemplateBean bean, AETemplateInfo templateInfo) {
        // Builds the media list from the scenes, padded or trimmed to the template's picture
        // count, and gives it to the AE template. If a fragment was loaded, it is applied to the
        // aeTemplate field. That field is set by a post that loadAeTemplate queues before
        // loadAeFragment queues this call.
        if (bean == null || templateInfo == null) {
            return;
        }
        List<MediaObject> medias = buildMediaObjects(bean, scenes);


        templateInfo.setMediaObjects(medias);
        if (aeFragmentInfo != null) {
            aeTemplate.setAEFragmentInfo(false, aeFragmentInfo);
        }
        refreshPreview(false, null);//刷新预览界面
    }

    //刷新预览
    @Override
    public void refreshPreview(boolean onlyMusic, List<Scene> sceneList) {
        // Nothing is rebuilt once the activity has finished. Otherwise the state becomes PREPARING
        // until the engine reports prepared or an error.
        if (finished) {
            return;
        }
        playerState = STATE_PREPARING;
        // Music-only refresh: pauses and swaps the soundtrack on the existing build without
        // rebuilding the timeline.
        if (onlyMusic) {
            if (rdVideoView != null) {
                if (rdVideoView.isPlaying())
                    rdVideoView.pause();
                virtualVideo.updateMusic(rdVideoView);//音乐
            }
            return;
        }
        if (rdVideoView == null) {
            return;
        }
        // Both the view and the timeline are reset before new content is added, so effects from
        // the previous template do not carry over.
        rdVideoView.reset();
        virtualVideo.reset();
        rdVideoView.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        rdVideoView.setPreviewAspectRatio(0);
        // AE path: adds music, background media, blend effects and the fragment. The preview ratio
        // is taken from the fragment size; for example 720x1280 gives 0.5625.
        if (aeTemplate != null && aeTemplate.getAEFragmentInfo() != null) {
            try {
                // A template without usable music throws here; the preview is still built, just
                // without music.
                virtualVideo.addMusic(this.aeTemplate.getMusic());
            } catch (InvalidArgumentException e) {
            }

            for (BackgroundMedia bm : aeTemplate.getBackground()) {
                MediaObject mo = bm.toMediaObject();
                if (mo != null)
                    virtualVideo.addBackgroundMedia(mo);
            }
            for (BlendEffectObject object : aeTemplate.getBlendEffectObject()) {
                virtualVideo.addMVEffect(object);
                if (!object.isSameMediaPath())
                    rdVideoView.setSWDecoderSize(522240);//超出硬解能力
            }

            try {
                virtualVideo.addAEFragment(aeTemplate.getAEFragmentInfo());
                float scaling = aeTemplate.getAEFragmentInfo().getWidth()
                        / (float) aeTemplate.getAEFragmentInfo().getHeight();
                rdVideoView.setPreviewAspectRatio(scaling);
            } catch (Exception e) {
                e.printStackTrace();

            }

        } else if (template != null) {
            //模板设置
            try {
                // MV path: the timeline uses the registration id stored on the bean by
                // registerTemplate or by the download completion.
                virtualVideo.setMV(template.getRegistId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        virtualVideo.setEnableTitlingAndSpEffectOuter(true);

        virtualVideo.removeMVMusic(false);
        // AE builds start at once. MV builds wait for the engine's preview size callback, and fall
        // back to building at once if that call rejects its arguments.
        if (aeTemplate != null && aeTemplate.getAEFragmentInfo() != null) {
           buildVideo();
        } else {
            try {
                virtualVideo.asyncGetPreviewSize(rdVideoView, new VirtualVideo.PreviewSizeCallBack() {
                    @Override
                    public void onPreivewSize(VirtualVideo.Size previewSize) {
                        buildVideo();
                    }
                });
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                buildVideo();
            }
        }
    }

    /**
     * Builds the timeline into the view, which leads to onPlayerPrepared or onPlayerError.
     * lastPosition records the index whose preview was last built, so the make-failed cancel
     * button can return to it.
     */
    private void buildVideo() {
        try {

            virtualVideo.build(rdVideoView);
            lastPosition = getSelectedIndex();
        } catch (InvalidStateException e) {
            e.printStackTrace();
            playerState = STATE_ERROR;
        }
    }

    /**
     * Returns 0 once the view is gone (onDestroy nulls it), so callers never need their own null
     * check.
     */
    public int getCurrentPositionMs() {
        if (rdVideoView != null) {
            return Utils.s2ms(rdVideoView.getCurrentPosition());
        } else {
            return 0;
        }
    }

    /**
     * The engine seeks in seconds while the bar and the label use milliseconds, so only the engine
     * call is converted.
     */
    public void seekToMs(int ms) {
        rdVideoView.seekTo(Utils.ms2s(ms));
        progressSB.setProgress(ms);
        updateTimeText(ms);
    }

    /**
     * Does nothing while the activity is paused or a free preview dialog is showing. Otherwise it
     * stops the presenter's video and hides the TextureView so the engine view is the one seen and
     * heard.
     */
    @Override
    public void startPlayback() {
        if (rdVideoView == null || paused) {
            return;
        }
        if (previewDialog !=null && previewDialog.isShowing()){
            return;
        }
        ((FaceMovieMakerPresenter) presenter).pauseVideo();
        ((FaceMovieMakerPresenter) presenter).releaseVideo();
        if (videoView.getVisibility() != View.GONE) {
            videoView.setVisibility(View.GONE);
        }
        if (!rdVideoView.isPlaying()) {
            rdVideoView.start();
        }
    }

    @Override
    public void pausePlayback() {
        if (rdVideoView != null && rdVideoView.isPlaying()) {// 暂停播放
            rdVideoView.pause();
        }
    }

    /**
     * Stops the engine and zeroes the bar. It is called before a server video takes over the
     * screen.
     */
    public void stopPlayback() {
        if (rdVideoView == null) {
            return;
        }
        rdVideoView.stop();
        progressSB.setProgress(0);
    }

    public boolean isPlaying() {
        return rdVideoView !=null && rdVideoView.isPlaying();
    }

    /**
     * Server-rendered templates resume the presenter's player and its progress timer; all others
     * resume the engine.
     */
    public void resumePreview() {
        if (template != null && template.getMake_mode() == 2) {
            ((FaceMovieMakerPresenter) presenter).resumeVideo();
            ((FaceMovieMakerPresenter) presenter).startProgressTimer();
        } else {
            startPlayback();
        }
    }

    /**
     * Counterpart of resumePreview, chosen by the same make_mode test.
     */
    public void pausePreview() {
        if (template != null && template.getMake_mode() == 2) {
            ((FaceMovieMakerPresenter) presenter).pauseVideo();
        } else {
            pausePlayback();
        }
    }

    /**
     * Sets the list up only once, because later calls find the adapter already created. The list
     * is a horizontal row with fixed-size items and transparent dividers, and Glide pauses image
     * loading while the user scrolls.
     */
    public void initTemplateList() {
        if (templateAdapter == null) {
            //recyclerview模式列表
            mvListView.setHasFixedSize(true);
            mvListView.addItemDecoration(new RecylerViewItemDivider(this,
                    3, AutoSizeUtils.mm2px(TapaiApplication.getAppContext(),8f),
                    getResources().getColor(R.color.transparent)));
            mvListView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(this,false,true));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mvListView.setLayoutManager(layoutManager);
            templateAdapter = new FaceMV$AEListAdapter(this);

            mvListView.setAdapter(templateAdapter);
            templateAdapter.setOnItemClickListener(itemClickListener);
            templateAdapter.setOnItemLongClickListener(itemLongClickListener);

            mvListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Any scroll callback that lands at the right edge while more pages are
                    // expected asks the presenter for the next page.
                    if (hasMoreTemplates && !mvListView.canScrollHorizontally(1)) {
                        //获取下一页数据
                        ((FaceMovieMakerPresenter) presenter).loadTemplates(true);
                    }
                }
            });
        }
    }

    /********************************************** 列表教程 **********************************************/
    public void showPreviewGuide() {
        // Shown only while ShowCaseManager still allows this guide id. It is anchored on the item
        // at layout position 0 and skipped when that item has not been laid out yet.
        if (ShowCaseManager.getInstance(this).shouldShow("SC_ID_MAKEMOVIE_PREVIEW_AE_GUIDE")) {
            FaceMV$AEListAdapter.ViewHolder viewHolder = (FaceMV$AEListAdapter.ViewHolder) mvListView.findViewHolderForLayoutPosition(0);
            if (viewHolder == null) {
                return;
            }
            View anchorView = viewHolder.itemView;
            if (anchorView == null) {
                return;
            }

            View scImageView = LayoutInflater.from(this).inflate(R.layout.showcase_imgtxtpost_dragpicitem, null, false);

            ImageView scDClickIMG = (ImageView) scImageView.findViewById(R.id.scDClickIMG);
            scDClickIMG.setImageResource(R.drawable.makemovie_preview_guide);

            showCaseView = new ShowCaseView.Builder(this).setLayoutController(new LayoutController(scImageView, Gravity.TOP)).setBackgroundColor("#00000000").setShape(new RectangleShape())
                    .build(anchorView);
            showCaseView.setOnTouchHide(false);
            // The guide cannot be hidden by touch (setOnTouchHide(false)) and is shown with a 6000
            // ms display time.
            showCaseView.show(this, "SC_ID_MAKEMOVIE_PREVIEW_AE_GUIDE", 1, 6000L);
        }
    }

    ShowCaseView showCaseView;


    /**
     * Pauses the current preview and shows a new dialog for the pressed template. Dismissing it
     * resumes playback through resumePreview.
     */
    public void showFreePreview(AlbumTemplateBean bean) {
        pausePreview();
        if (previewDialog != null) {
            previewDialog.dismiss();
            previewDialog = null;
        }
        previewDialog = new FaceMoviePreviewDialog(this);
        previewDialog.setAlbumTemplate(bean);

        previewDialog.setOnDismissListener(dialogInterface -> {
            onPreviewDismissed(dialogInterface);
        });

        previewDialog.show();
    }

    private void onPreviewDismissed(DialogInterface dialog) {
        resumePreview();
    }

    /**
     * Shows the locked-template dialog with the user's card info, pausing the preview while it is
     * open. A completed payment arrives later as UnlockCardResultEvent.
     */
    public void showChargePreview(AlbumTemplateBean bean) {
        pausePreview();
        final FaceChargeMoviePreviewDialog dialog = new FaceChargeMoviePreviewDialog(this);
        dialog.setTemplate(bean);
        dialog.setCard(((FaceMovieMakerPresenter) presenter).getCardInfo());
        dialog.setOnDismissListener(dialogInterface -> {
            onChargePreviewDismissed(dialogInterface);
        });
        dialog.show();
    }

    private void onChargePreviewDismissed(DialogInterface dialog) {
        resumePreview();
    }

    /**
     * Listener for template package downloads. downloadFile stores each task's list index as a
     * tag, and the callbacks read it back to update that item. If an item's view holder is off
     * screen, only the overlay progress changes.
     */
    FileDownloadListener previewDownloadListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task pending()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", soFarBytes:" + soFarBytes + ", totalBytes" + totalBytes);
            if (mDownloadProgressRl.getVisibility() != View.VISIBLE) {
                showDownloadProgress(false);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task progress()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", progress:" + (soFarBytes * 100 / totalBytes));
            int selIndex = (int) task.getTag(getPositionTagKey());
            FaceMV$AEListAdapter.ViewHolder viewHolder = (FaceMV$AEListAdapter.ViewHolder) mvListView.findViewHolderForAdapterPosition(selIndex);
            updateItemProgress(viewHolder, soFarBytes, totalBytes);
        }

        // Clears and hides the overlay, stops the server preview and hides the TextureView before
        // the downloaded package is loaded.
        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtil.info(logTag, "Download task completed()->taskId:" + task.getId() + ", url:" + task.getUrl());

            mDownloadProgressbar.setProgress(0);

            if (mDownloadProgressRl.getVisibility() != View.GONE) {
                mDownloadProgressRl.setVisibility(View.GONE);
            }
            ((FaceMovieMakerPresenter) presenter).releaseVideo();
            if (videoView.getVisibility() != View.GONE) {
                videoView.setVisibility(View.GONE);
            }
            int selIndex = (int) task.getTag(getPositionTagKey());
            final AlbumTemplateBean bean = (AlbumTemplateBean) templateAdapter.getItem(selIndex);
            // mvType "1" sends the file through AE parsing. Any other type is registered as an MV
            // package, and its id is cached on the bean even if the user has since picked another
            // item.
            if ("1".equals(bean.getMvType())) {
                //资源解析
                if (FaceMVMakerActivity.this.selectedIndex == selIndex) {
                    loadAeTemplate(bean, task.getTargetFilePath(), null);
                }
            } else {
                try {
                    MVInfo mv = RdVECore.registerMV(task.getTargetFilePath());
                    if (mv != null) {
                        // The template is only applied if the finished download still belongs to
                        // the selected index. A late download for a different item just stores the
                        // id for later.
                        bean.setRegistId(mv.getId());
                        //填充数据
                        if (FaceMVMakerActivity.this.selectedIndex == selIndex) {
                            registerTemplate(bean, task.getTargetFilePath());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SensorsUtil.trackMvButton(bean.getId(), "0", "true", "1", sensorsPageName, -1, bean.getMulti());

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task paused()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", soFarBytes:" + soFarBytes + ", totalBytes" + totalBytes);
            int selIndex = (int) task.getTag(getPositionTagKey());
            FaceMV$AEListAdapter.ViewHolder viewHolder = (FaceMV$AEListAdapter.ViewHolder) mvListView.findViewHolderForAdapterPosition(selIndex);
            updateItemProgress(viewHolder, soFarBytes, totalBytes);
        }

        // On failure the overlay is hidden, the server preview is stopped and a failed download is
        // reported to analytics. The item itself is not changed.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtil.error(logTag, "Download task error()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", error:" + e.getMessage());
            if (mDownloadProgressRl.getVisibility() != View.GONE) {
                mDownloadProgressRl.setVisibility(View.GONE);
            }
            ((FaceMovieMakerPresenter) presenter).releaseVideo();

            int selIndex = (int) task.getTag(getPositionTagKey());
            final AlbumTemplateBean bean = (AlbumTemplateBean) templateAdapter.getItem(selIndex);
            SensorsUtil.trackMvButton(bean.getId(), "0", "false", "1", sensorsPageName, -1, bean.getMulti());

        }

        // Warnings are only logged.
        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.error(logTag, "Download task error()->taskId:" + task.getId() + ", url:" + task.getUrl());
        }
    };

    /**
     * When the download service connects or disconnects, the whole list is redrawn on the UI
     * thread so every visible item binds again.
     */
    private FileDownloadConnectListener connectListener = new FileDownloadConnectListener() {
        @Override
        public void connected() {
            //下载服务连接成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (templateAdapter != null) {
                        templateAdapter.notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public void disconnected() {
            //下载服务断开
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (templateAdapter != null) {
                        templateAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Adapter index of the template shown or being loaded. It is updated in selectTemplate before
     * loading finishes, so download callbacks compare against it to drop stale results.
     */
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * True after a non-empty page. An empty or failed page stops the scroll-triggered paging.
     */
    private boolean hasMoreTemplates;

    /**
     * Stays -1 until a preview is built or a server video becomes ready; the make-failed cancel
     * button finishes the page while it is -1.
     */
    private int lastPosition = -1;

    /**
     * Guards come first: no scenes shows a toast, and the same template without force is ignored.
     * An index outside the list falls back to the current template, then to item 0. Paid and
     * ad-gated templates may redirect to login, the charge dialog or a reward ad instead of
     * loading. Only templates that pass every check are highlighted and loaded.
     */
    private void selectTemplate(final int index, boolean force) {
        if (scenes == null || scenes.size() <= 0) {
            ToastUtil.show("请选择图片素材");
            return;
        }
        if (isSameTemplate(index) && !force) {
            return;
        }
        // A non-empty limitless value on the card unlocks every paid template.
        boolean isAllCard = !TextUtils.isEmpty(((FaceMovieMakerPresenter) presenter).getCardInfo().getLimitless());

        AlbumTemplateBean selectedTemplate = null;
        if (index >= 0 && index < templateAdapter.getItemCount()) {
            selectedTemplate = (AlbumTemplateBean) templateAdapter.getItem(index);
        } else {
            selectedTemplate = template;
        }
        if (selectedTemplate == null) {
            //选择第一个
            selectedTemplate = (AlbumTemplateBean) templateAdapter.getItem(0);
        }
        pendingPosition = index;
        // Example: is_pay 1, payed "0" and no limitless card leads to the charge preview. The
        // selection and the current preview stay unchanged.
        if (selectedTemplate.getIs_pay() == 1) {
            if (!UserDataManager.isLogin(null)) { //判断用户是否登陆
                LoginActivity.start(getApplicationContext(), false, false);
                return;
            }

            if ("0".equals(selectedTemplate.getPayed()) && !isAllCard) {
                //未解锁，弹窗预览
                showChargePreview(((AlbumTemplateBean) templateAdapter.getItem(index)));
                return;
            }
        } else if(selectedTemplate.getIs_ad()==1){
            // Ad-gated items (is_ad 1) play a reward ad first. onAdUnlocked later sets is_ad to 2
            // so this branch is skipped on the next tap.
            showRewardAd(index);
            return;
        }

        if (rdVideoView != null && rdVideoView.isPlaying()) {
            rdVideoView.pause();
        }

        // The old selection's holder is looked up with the previous selectedIndex before it is
        // overwritten below, so its marquee can be stopped and its colour reset.
        templateAdapter.setSelectedPosition(index);
        showPreviewGuide();
        FaceMV$AEListAdapter.ViewHolder viewHolder = (FaceMV$AEListAdapter.ViewHolder) mvListView.findViewHolderForAdapterPosition(selectedIndex);
        if (viewHolder != null) {
            templateAdapter.setTitleMarquee(viewHolder, false);
            templateAdapter.updateSelectionColor(selectedIndex, viewHolder);
        }

        viewHolder = (FaceMV$AEListAdapter.ViewHolder) mvListView.findViewHolderForAdapterPosition(index);
        if (viewHolder != null) {
            templateAdapter.setTitleMarquee(viewHolder, true);
            templateAdapter.updateSelectionColor(index, viewHolder);
        }
        // selectedIndex changes here, before the preview is ready, which makes later download
        // completions for other items stale.
        selectedIndex = index;

        if (selectedTemplate.getMake_mode() == 2) {
            //服务器端预览
            Map<Integer, ServerAlbumPalyUrlBean> beanMap = ((FaceMovieMakerPresenter) presenter).getPlayUrlMap();
            // Template ids are numeric strings and serve as keys into the presenter's cached play
            // URL map.
            int templateId = Integer.parseInt(selectedTemplate.getId());
            // A cached URL is reused only when the pictures are unchanged since it was produced;
            // otherwise the album is requested again.
            if (beanMap.containsKey(templateId) && lastMaterialPaths.equals(materialPaths)) {
                showLoadingDialog(true);
                onVideoUrlReady(beanMap.get(templateId).getVideoUrl());
            } else {
                // While the server renders, the template's preview mp4 plays, but only if the
                // TextureView is not already showing and the presenter is not playing.
                if (videoView.getVisibility() != View.VISIBLE && !((FaceMovieMakerPresenter) presenter).isVideoPlaying()) {
                    ((FaceMovieMakerPresenter) presenter).releaseVideo();
                    ((FaceMovieMakerPresenter) presenter).playVideo(this.getApplicationContext(), videoView, ((AlbumTemplateBean) templateAdapter.getItem(index)).getPreviewMp4());
                }
                createAlbum(templateId);
            }
        } else {
            loadTemplate(index, viewHolder, selectedTemplate);
        }
    }

    /**
     * 创建相册
     * @param albumId 模板id
     */
    private void createAlbum(int albumId) {
        // Shows the "making" overlay, then asks the server to build the album. Face image URLs are
        // sent when a face map exists and the pictures did not come from the editor; otherwise the
        // local pictures are uploaded.
        showMakeProgress(true);

        if (faceMap!=null && !TextUtils.equals("movieMakerPictureEdit",editSource)){
            List<String> facePics = new ArrayList<>();
            facePics.clear();
            for(Map.Entry<String, Face> entry : faceMap.entrySet())
            {
                facePics.add(entry.getValue().img_url);
            }
            // The face URLs follow the map's iteration order.
            AlbumCreateReq albumCreateReq = new AlbumCreateReq(albumId, 1, facePics);
            ((FaceMovieMakerPresenter) presenter).createAlbum(albumCreateReq);
        }else{
            ((FaceMovieMakerPresenter) presenter).createAlbumWithPictures(albumId, 1, materialPaths);
        }

    }

    /**
     * Indices outside the list never count as the same template. For a valid index, both the index
     * and the presenter's template key must match; the key is computed from each template together
     * with the current material paths.
     */
    private boolean isSameTemplate(int position) {
        if (position < 0 || position >= templateAdapter.getItemCount()) {
            return false;
        }
        AlbumTemplateBean bean = (AlbumTemplateBean) templateAdapter.getItem(position);
        return selectedIndex == position
                && template != null
                && ((FaceMovieMakerPresenter) presenter).getTemplateKey(template, materialPaths).equals(((FaceMovieMakerPresenter) presenter).getTemplateKey(bean, materialPaths));
    }

    /**
     * Checks whether the package for the selected template is already on disk at the presenter's
     * AE or MV path.
     */
    private void loadTemplate(int position, FaceMV$AEListAdapter.ViewHolder viewHolder, AlbumTemplateBean selectedTemplate) {
        boolean aeTemplate = "1".equals(selectedTemplate.getMvType());
        boolean downloaded;
        final String zipUrl = AlbumTemplateBean.getAEZipUrl(selectedTemplate);
        // AE package: if downloaded, it is parsed, and a failed parse starts the download again.
        // If not downloaded, the preview mp4 plays while the package downloads.
        if (aeTemplate) {
            String targetFilePath = FaceMovieMakerPresenter.getAeTemplatePath(zipUrl);
            downloaded = DownloadUtils.isDownloaded(zipUrl, targetFilePath);
            if (downloaded) {
                //load resource
                if (videoView.getVisibility() != View.GONE) {
                    ((FaceMovieMakerPresenter) presenter).releaseVideo();
                    videoView.setVisibility(View.GONE);
                }
                if (viewHolder != null) {
                    templateAdapter.hideDownloadFlags(viewHolder);
                }
                //解析AE特效资源
                DLCompletedHandleCallback handleCallback = new DLCompletedHandleCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        // This callback runs on the pool thread used by loadAeTemplate, so a
                        // re-download after a failed parse starts from there.
                        if (!success) {
                            //下载
                            downloadFile(position, zipUrl, targetFilePath, previewDownloadListener);
                        }
                    }
                };
                loadAeTemplate(selectedTemplate, targetFilePath, handleCallback);
            } else {
                ((FaceMovieMakerPresenter) presenter).releaseVideo();
                ((FaceMovieMakerPresenter) presenter).playVideo(this.getApplicationContext(), videoView, ((AlbumTemplateBean) templateAdapter.getItem(position)).getPreviewMp4());
                //下载
                downloadFile(position, zipUrl, targetFilePath, previewDownloadListener);
            }
        } else {
            String targetFilePath = FaceMovieMakerPresenter.getMvTemplatePath(zipUrl);
            downloaded = DownloadUtils.isDownloaded(zipUrl, targetFilePath);
            if (downloaded) {
                if (viewHolder != null) {
                    templateAdapter.hideDownloadFlags(viewHolder);
                }
                // An MV package on disk that cannot be registered is downloaded again to the same
                // path.
                boolean success = registerTemplate(selectedTemplate, targetFilePath);
                if (!success) {
                    downloadFile(position, zipUrl, targetFilePath, previewDownloadListener);
                }
            } else {
                downloadFile(position, zipUrl, targetFilePath, previewDownloadListener);
            }
        }
    }

    /**
     * Without a connected download service, the user gets a toast and the service is bound;
     * nothing is queued, and connectListener redraws the list once it connects. An existing task
     * for the same URL and path is left alone.
     */
    private void downloadFile(int position, String zipUrl, String targetFilePath, FileDownloadListener previewDownloadListener) {
        if (!CommFileDownloadManager.getInstance().isServiceConnected2()) {
            ToastUtil.show("下载服务正在初始化，暂无法下载，请稍后再试");
            CommFileDownloadManager.getInstance().bindService2();
            return;
        }
        if (DownloadUtils.isDownloading(zipUrl, targetFilePath)) {
            //任务已存在
            return;
        }

        BaseDownloadTask baseDownloadTask = CommFileDownloadManager.getInstance().startDownload(zipUrl, targetFilePath, false, previewDownloadListener);
        if (baseDownloadTask == null) {
            return;
        }
        // The position must be tagged before the task starts so every listener callback can read
        // it with the same key.
        int tag = getPositionTagKey();
        baseDownloadTask.setTag(tag, position);
        CommFileDownloadManager.getInstance().startTask(baseDownloadTask);
    }

    /**
     * On a valid registration this becomes the current template and aeTemplate is cleared, so
     * refreshPreview takes the MV branch. It returns false when registration yields null or
     * throws.
     */
    private boolean registerTemplate(AlbumTemplateBean selectedTemplate, String targetFilePath) {
        try {
            MVInfo mv = RdVECore.registerMV(targetFilePath);
            if (mv != null) {
                template = selectedTemplate;
                aeTemplate = null;

                selectedTemplate.setRegistId(mv.getId());
                applyMv(mv.getId());
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void applyMv(int id) {
        virtualVideo.setMV(id);
        // Passing false is the same call refreshPreview makes before building.
        removeMusic(false);
        refreshPreview(false, null);//刷新预览界面
        if (!isPlaying()) {
            startPlayback();
        }
    }

    private void removeMusic(boolean remove) {
        if (virtualVideo != null) {
            virtualVideo.removeMVMusic(remove);
        }
    }

    @Override
    public AlbumTemplateBean getTemplate() {
        return template;
    }

    @Override
    public AETemplateInfo getAETemplate() {
        return aeTemplate;
    }

    /**
     * Puts the bar into percentage mode for the server player (max 100).
     */
    @Override
    public void resetProgress() {
        progressSB.setProgress(0);
        updateTimeText(0);
        progressSB.setMax(100);
    }

    /**
     * The TextureView starts visible so the preview mp4 can show first. Once its surface exists
     * and a template is set, the presenter prepares that template's preview.
     */
    public void setupSurfaceListener() {
        if (videoView == null) {
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                  int width, int height) {
                LogUtil.debug(logTag,"-->onSurfaceTextureAvailable(), Video width=" + width + ", height"
                        + height + "----" + String.valueOf(templateAdapter.getItem(getSelectedIndex())));
                if (template!=null){
                    ((FaceMovieMakerPresenter) presenter).preparePreview(FaceMVMakerActivity.this, videoView, template.getPreviewMp4());
                }
            }



            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {
                LogUtil.debug(logTag,"-->onSurfaceTextureSizeChanged(), Video width=" + width + ", height"
                        + height);
            }

            // Returning false means this code keeps responsibility for releasing the
            // SurfaceTexture instead of the view.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.debug(logTag,"-->onSurfaceTextureDestroyed()");
                ((FaceMovieMakerPresenter) presenter).pauseVideo();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Stops the engine and makes the selected list item the current template before playing the
     * server URL on the TextureView.
     */
    @Override
    public void onVideoUrlReady(String url) {
        stopPlayback();
        template = (AlbumTemplateBean) templateAdapter.getItem(getSelectedIndex());
        ((FaceMovieMakerPresenter) presenter).releaseVideo();
        ((FaceMovieMakerPresenter) presenter).playVideo(this.getApplicationContext(), videoView, url);
        setVideoVisible(true);
        // These values feed the cache check in selectTemplate and the make-failed cancel button.
        lastPosition = getSelectedIndex();
        if (lastMaterialPaths == null) {
            lastMaterialPaths = new ArrayList<>();
        }
        lastMaterialPaths.clear();
        lastMaterialPaths.addAll(materialPaths);
    }

    @Override
    public int getProgress() {
        return progressSB.getProgress();
    }

    /**
     * Progress is a percentage. Example: a 20000 ms video at 25 shows 20000*25/100 = 5000 ms.
     */
    @Override
    public void setSeekProgress(int progress) {
        progressSB.setProgress(progress);
        updateTimeText(((FaceMovieMakerPresenter) presenter).getDuration() * progress / 100);
    }

    @Override
    public void setSeekSecondaryProgress(int progress) {
        progressSB.setSecondaryProgress(progress);
    }

    /**
     * Keeps the video's aspect ratio at the view's current width. Example: a 1080 px wide view and
     * a 720x1280 video give 1280*1080/720 = 1920 px of height.
     */
    @Override
    public void adjustVideoHeight(int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // A zero or negative width would make the division below fail, so the height is left
        // unchanged.
        if (videoWidth <= 0) {
            return;
        }
        layoutParams.height = videoHeight * videoView.getWidth() / videoWidth;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Only hides the loading dialog; true leaves it as it is.
     */
    @Override
    public void onProcessingDone(boolean processing) {
        if (!processing && loadingDialog != null && loadingDialog.isShowing()) {
            showLoadingDialog(false);
        }
    }

    @Override
    public void setVideoVisible(boolean visible) {
        if (videoView == null) {
            return;
        }
        if (visible) {
            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * Shows the loading dialog, then parses on a pool thread. A template already parsed once
     * reuses its cached info, and otherwise the zip is parsed. A null result or an empty data path
     * counts as failure.
     */
    private void loadAeTemplate(final AlbumTemplateBean selectedTemplate, final String targetFilePath, final
    DLCompletedHandleCallback
                                        dlCompletedHandleCallback) {
        showLoadingDialogSafe(true);
        final File aeZipFile = new File(targetFilePath);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    AETemplateInfo aeTemplateInfo = selectedTemplate.getAeTemplate();
                    if (aeTemplateInfo == null) {
                        aeTemplateInfo = AETemplateUtils.parseAE(aeZipFile.getAbsolutePath());
                    }
                    if (aeTemplateInfo == null || TextUtils.isEmpty(aeTemplateInfo.getDataPath())) {
                        success = false;
                        showLoadingDialogSafe(false);
                    } else {
                        final AETemplateInfo parsedInfo = aeTemplateInfo;
                        selectedTemplate.setAeTemplate(parsedInfo);
                        // The shared fields are written on the main thread. This post is queued
                        // before the one from loadAeFragment, so applyTemplate sees the new
                        // aeTemplate.
                        AppHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                template = selectedTemplate;
                                aeTemplate = parsedInfo;
                            }
                        });
                        loadAeFragment(selectedTemplate, parsedInfo);
                        success = true;
                    }
                    // Reached after any parse that did not throw, including an invalid template,
                    // and always reported as "true".
                    SensorsUtil.trackMvButton(selectedTemplate.getId(), "1", "true", "1", sensorsPageName, -1, selectedTemplate.getMulti());
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadingDialogSafe(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadingDialogSafe(false);
                }
                // Runs on the pool thread after the dialog handling. A false result makes
                // loadTemplate download the package again.
                if (dlCompletedHandleCallback != null) {
                    dlCompletedHandleCallback.onComplete(success);
                }
            }
        });

    }

    /**
     * Loads the fragment from the template's data path. Success posts applyTemplate to the main
     * thread; failures only hide the loading dialog.
     */
    private void loadAeFragment(final AlbumTemplateBean selectedTemplate, final AETemplateInfo templateInfo) {

        if (selectedTemplate == null || templateInfo == null) {
            return;
        }
        try {
            AEFragmentUtils.load(templateInfo.getDataPath(), new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    // A null fragment keeps the previously loaded one, but applyTemplate still
                    // runs.
                    if (aeFragmentInfo != null) {
                        FaceMVMakerActivity.this.aeFragmentInfo = aeFragmentInfo;
                    }
                    AppHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyTemplate(selectedTemplate, templateInfo);
                        }
                    });
                }

                @Override
                public void onLoadFailed(int errorCode, String aeDataPath) {
                    Log.e(logTag, aeDataPath);
                    showLoadingDialogSafe(false);
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            showLoadingDialogSafe(false);
        }
    }

    //提供给ae设置
    private List<MediaObject> buildMediaObjects(AlbumTemplateBean template, List<Scene> scenes) {
        // Returns null when there is no template or there are no scenes; otherwise it flattens
        // every picked scene's media, keeping the scene order.
        if (template == null || scenes == null || scenes.size() <= 0) {
            return null;
        }
        List<MediaObject> mediaList = new ArrayList<>();
        // The template's picture count decides how many scenes are used; see pickScenes.
        scenes = pickScenes(template, scenes);
        if (scenes == null) {
            return null;
        }
        for (Scene scene : scenes) {
            List<MediaObject> medias = scene.getAllMedia();
            mediaList.addAll(medias);
        }
        return mediaList;
    }

    //图片不足模板所需数量时循环补齐，多余的截掉
    private List<Scene> pickScenes(AlbumTemplateBean template, List<Scene> scenes) {
        // Example with 3 scenes A,B,C and a template needing 7: 4 extra scenes are appended as
        // A,B,C,A, giving A,B,C,A,B,C,A. Example with 5 scenes and 3 needed: the first 3 are kept.
        int sceceSize = scenes.size();
        if (template == null || sceceSize <= 0) {
            return null;
        }
        int needPicCount = template.getMix_img_count();
        LogUtil.debug(logTag, "======needPicCount=" + needPicCount);
        if (sceceSize < needPicCount) {
            List<Scene> newList = new ArrayList<>(scenes);
            for (int i = 0; i < needPicCount - sceceSize; i++) {
                if (i < sceceSize) {
                    newList.add(scenes.get(i));
                } else {
                    newList.add(scenes.get(i % sceceSize));
                }

            }
            return newList;
        } else {
            // subList returns a view backed by the scenes list, not a copy.
            return scenes.subList(0, needPicCount);
        }
    }

    //下载任务中保存列表位置的tag key
    private int getPositionTagKey() {
        // Fixed key shared by setTag in downloadFile and getTag in previewDownloadListener; both
        // sides must use this method.
        return "position".hashCode();
    }

    /**
     * Shows the overlay in "making" mode if hidden and sets its percentage. The item's
     * not-downloaded and failed flags are hidden only when its holder is on screen.
     */
    private void updateItemProgress(FaceMV$AEListAdapter.ViewHolder viewHolder, int soFarBytes, int totalBytes) {
        if (mDownloadProgressRl.getVisibility() != View.VISIBLE) {
            showDownloadProgress(false);
        }
        mDownloadProgressbar.setProgress(CalculateUtil.getPercent(soFarBytes, totalBytes));

        if (viewHolder == null) {
            return;
        }
        viewHolder.noDownloadFlagIMG.setVisibility(View.GONE);
        viewHolder.dlFailedFlagIMG.setVisibility(View.GONE);
    }

    /********************************************** 点击事件 **********************************************/

    @OnClick({R.id.placeholderView, R.id.maker_iv_retract_list,
            R.id.shareToWXLay, R.id.savePicTV, R.id.collectTV, R.id.shareToDouYinLay,
            R.id.make_failed_retry, R.id.make_failed_cancel, R.id.goSelectPicTV,R.id.make_rtv_send_tapai,
            R.id.templetTV})
    public void onViewClicked(View view) {
        // Channel "3" sends the video within the app and "4" uses the DouYin share helper. The
        // WeChat button opens a dialog that sets the channel itself.
        switch (view.getId()) {
            case R.id.goSelectPicTV:
                selectPicRequested = true;
                onSelectPicClicked(view);
                break;
            case R.id.savePicTV:
                onSaveBtnClicked(view);
                break;
            case R.id.collectTV:
                onCollectBtnClicked(view);
                break;
            case R.id.make_rtv_send_tapai:
                shareChannel = "3";
                shareMovie();
                break;
            case R.id.shareToDouYinLay:
                shareChannel = "4";
                shareMovie();
                break;
            case R.id.shareToWXLay:
                showShareDialog();
                break;
            case R.id.maker_iv_retract_list:
                toggleTemplateList();
                break;
            case R.id.placeholderView:
                toggleTemplateList();
                break;
            case R.id.make_failed_retry:
                makeFailedLayout.setVisibility(View.GONE);
                // Retry recreates the server album for the current template. Without a template,
                // the first page is reloaded only if the list is empty, which then selects a
                // template.
                if(template!=null){
                    createAlbum(Integer.parseInt(template.getId()));
                }else //发现未选中则请求mvlist并自动选择第一个
                {
                    if (mvListView != null && templateAdapter != null &&
                            templateAdapter.getItemCount() == 0) {
                        FaceMovieMakerPresenter mPresenter = (FaceMovieMakerPresenter) presenter;
                        mPresenter.loadTemplates(false);
                    }
                }
                break;
            case R.id.make_failed_cancel:
                makeFailedLayout.setVisibility(View.GONE);
                // Cancel goes back to the last built template. Because force is false, nothing
                // reloads if that index and key are still selected.
                if (lastPosition != -1) {
                    selectTemplate(lastPosition, false);
                } else {
                    finish();
                }
                break;
            case R.id.templetTV:
                SensorsUtil.trackButtonClick(sensorsPageName,"更换模板");
                toggleTemplateList();
                break;
            default:
                break;
        }
    }

    /**
     * Set in onPause and read in onResume to decide whether engine playback restarts.
     */
    private boolean wasPlaying;
    /**
     * Seconds, as reported by the engine. onResume sets it to -1 after use and onPlayerCompletion
     * sets it to 0; neither value triggers a restore.
     */
    private float savedPosition;//秒

    /**
     * Showing slides the list up from its own height and moves the progress panel the same way.
     * Hiding reverses both and makes the list INVISIBLE at the end, which keeps its measured
     * height for the next slide-in.
     */
    public void toggleTemplateList() {
        int visibility = templateListLayout.getVisibility();
        if (visibility != View.VISIBLE) {
            templateListLayout.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
            ObjectAnimator inputListAnimator = ObjectAnimator.ofFloat(templateListLayout, "translationY", templateListLayout.getHeight(), 0f);
            inputListAnimator.setDuration(200);
            inputListAnimator.start();
            float offset = 0f;
            // Before the list has been measured its height is 0, so a 210 mm design size,
            // converted to pixels, stands in for it.
            if (mvListView.getHeight() == 0) {
                offset = AutoSizeUtils.mm2px(this, 210F) - btmOptLay.getHeight();
            } else {
                offset = templateListLayout.getHeight() - btmOptLay.getHeight();
            }

            ObjectAnimator inputPanelAnimator = ObjectAnimator.ofFloat(progressLLayout, "translationY", offset, 0f);
            inputPanelAnimator.setDuration(200);
            inputPanelAnimator.start();
        } else {
            placeholderView.setVisibility(View.GONE);
            ObjectAnimator materialInputOifGroupListAnim = ObjectAnimator.ofFloat(templateListLayout, "translationY", 0f, templateListLayout.getHeight());
            materialInputOifGroupListAnim.setDuration(200);

            ObjectAnimator materialInputOifInputListAnim = ObjectAnimator.ofFloat(progressLLayout, "translationY", 0f, templateListLayout.getHeight() - btmOptLay.getHeight());
            materialInputOifInputListAnim.setDuration(200);
            materialInputOifInputListAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    templateListLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            materialInputOifGroupListAnim.start();
            materialInputOifInputListAnim.start();
        }
    }

    /**
     * Requires a template and a logged-in user. Server templates download the rendered video to
     * the save path unless it already exists. Local templates ask the presenter to make the video.
     */
    public void onSaveBtnClicked(View view) {
        if (template == null) {
            return;
        }

        if (!UserDataManager.isLogin(null)) { //判断用户是否登陆
            LoginActivity.start2(this, LoginActivity.class);
            return;
        }

        if (template.getMake_mode() == 2) {
            //server render
            ServerAlbumPalyUrlBean bean = ((FaceMovieMakerPresenter) presenter).getPlayUrlMap().get(Integer.parseInt(template.getId()));
            if (bean == null) {
                return;
            }
            final String videoUrl = bean.getVideoUrl();
            String filepath = ((FaceMovieMakerPresenter) presenter).getSaveFilePath("save");
            // forShare is cleared so saveDownloadListener treats completion as a save and scans
            // the file into the gallery.
            if (!((FaceMovieMakerPresenter) presenter).isFileExists(filepath)) {
                forShare = false;
                downloadFile(selectedIndex, videoUrl, filepath, saveDownloadListener);
            } else {
                ToastUtil.show("视频已保存过");
            }
        } else {
            ((FaceMovieMakerPresenter) presenter).makeVideo("save", firstPrepare);
        }
    }

    /**
     * Same checks as saving; the presenter makes the video with the "collect" purpose.
     */
    public void onCollectBtnClicked(View view) {
        if (template == null) {
            return;
        }

        if (!UserDataManager.isLogin(null)) { //判断用户是否登陆
            LoginActivity.start2(this, LoginActivity.class);
            return;
        }
        ((FaceMovieMakerPresenter) presenter).makeVideo("collect", firstPrepare);
    }

    /**
     * Tells saveDownloadListener whether a finished download should be shared or only saved.
     */
    boolean forShare;
    /**
     * Channel code: "1" and "2" share through the presenter to WeChat, "3" sends within the app,
     * and any other value uses the DouYin helper.
     */
    private String shareChannel;

    @Override
    public String getShareChannel() {
        return shareChannel;
    }

    /**
     * Lets the user pick a WeChat channel in AlbumMakeShareDialog, then shares with that channel.
     */
    public void showShareDialog() {
        if (template == null) {
            return;
        }
        if (!UserDataManager.isLogin(null)) { //判断用户是否登陆
            LoginActivity.start2(this, LoginActivity.class);
            return;
        }

        final AlbumMakeShareDialog dialog = new AlbumMakeShareDialog(this);
        dialog.setShareChannelListener(new AlbumMakeShareDialog.ShareChannelListener() {
            @Override
            public void onChannelSelected(String channel) {
                shareChannel = channel;
                shareMovie();
            }
        });
        dialog.show();
    }

    public void shareMovie() {
        if (template == null) {
            return;
        }
        if (!UserDataManager.isLogin(null)) { //判断用户是否登陆
            LoginActivity.start2(this, LoginActivity.class);
            return;
        }
        // Server templates share the rendered video: WeChat channels go through the presenter, and
        // other channels need the file on disk first. Local templates ask the presenter to make a
        // "share" video.
        if (template.getMake_mode() == 2) {
            //server render
            if ("1".equals(shareChannel) || "2".equals(shareChannel)) {
                ((FaceMovieMakerPresenter) presenter).shareToWeChat();
            } else {
                ServerAlbumPalyUrlBean bean = ((FaceMovieMakerPresenter) presenter).getPlayUrlMap().get(Integer.parseInt(template.getId()));
                if (bean == null) {
                    return;
                }
                final String videoUrl = bean.getVideoUrl();
                String filepath = ((FaceMovieMakerPresenter) presenter).getShareFilePath();
                // If the share file is missing it is downloaded first, and saveDownloadListener
                // finishes the share when the download completes.
                if (!((FaceMovieMakerPresenter) presenter).isFileExists(filepath)) {
                    forShare = true;
                    downloadFile(selectedIndex, videoUrl, filepath, saveDownloadListener);
                } else {
                    if ("3".equals(shareChannel)){
                        ((FaceMovieMakerPresenter) presenter).sendToTapai(filepath, shareChannel);
                    }else{
                        //抖音分享
                        shareToDouyin(filepath);
                    }
                }
            }
        } else {
            ((FaceMovieMakerPresenter) presenter).makeVideo("share", firstPrepare);
        }
    }

    /**
     * Shares the file with the current template's topic list attached; does nothing when no
     * template is set.
     */
    @Override
    public void shareToDouyin(String path) {
        if (template==null) return;
        DouYinShareUtil.shareImage(this,path,template.getTopicList(),null);
    }

    /**
     * Listener for final video downloads from save and share. Unlike previewDownloadListener it
     * uses no position tag and only drives the overlay percentage.
     */
    FileDownloadListener saveDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task pending()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", soFarBytes:" + soFarBytes + ", totalBytes" + totalBytes);
            if (mDownloadProgressRl.getVisibility() != View.VISIBLE) {
                showDownloadProgress(true);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task progress()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", progress:" + (soFarBytes * 100 / totalBytes));
            mDownloadProgressbar.setProgress(CalculateUtil.getPercent(soFarBytes, totalBytes));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtil.info(logTag, "Download task completed()->taskId:" + task.getId() + ", url:" + task.getUrl());

            mDownloadProgressbar.setProgress(0);

            if (mDownloadProgressRl.getVisibility() != View.GONE) {
                mDownloadProgressRl.setVisibility(View.GONE);
            }

            // For a share download, completion continues the share on the selected channel with
            // the downloaded file.
            if (forShare) {
                if ("3".equals(shareChannel)) {
                    ((FaceMovieMakerPresenter) presenter).sendToTapai(task.getPath(), shareChannel);
                } else {
                    //抖音分享
                    shareToDouyin(task.getPath());
                }
            } else {
                ToastUtil.show("视频保存成功");
                // Otherwise the saved file and the camera folder are scanned so the video appears
                // in the gallery.
                if (!TextUtils.isEmpty(task.getPath())){
                    MediaStoreUtil.scanFile(TapaiApplication.getInstance(), task.getPath());
                }
                MediaStoreUtil.scanFile(TapaiApplication.getInstance(), AppConstant.cameraPath);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task paused()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", soFarBytes:" + soFarBytes + ", totalBytes" + totalBytes);
            mDownloadProgressbar.setProgress(CalculateUtil.getPercent(soFarBytes, totalBytes));
        }

        // On failure the overlay is only hidden; no toast is shown.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtil.error(logTag, "Download task error()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", error:" + e.getMessage());
            if (mDownloadProgressRl.getVisibility() != View.GONE) {
                mDownloadProgressRl.setVisibility(View.GONE);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.error(logTag, "Download task error()->taskId:" + task.getId() + ", url:" + task.getUrl());
        }
    };


    @Override
    public void updateProgress(int current, int duration) {
        if (progressDialog != null) {
            progressDialog.setProgressValue(current, duration);
        }
    }

    /**
     * Skipped while the activity is finishing. The reference is always dropped afterwards, so the
     * next showProgress builds a new dialog.
     */
    @Override
    public void dismissProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            if (!finished) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void showProgress(String message) {

        // The dialog is reused while it exists, so the title is set only when it is created.
        // Cancelling it asks the presenter to stop making the video.
        if (progressDialog == null) {
            progressDialog = new MovieMakeProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setTitleText(message);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((FaceMovieMakerPresenter) presenter).cancelMake(true);
                }
            });
        }
        progressDialog.show();
    }

    /**
     * The message argument is not used; a fixed uploading text is shown.
     */
    @Override
    public void showUploading(String message) {
        showProgress("视频上传中...");
    }

    private MovieMakeProgressDialog progressDialog;

    /**
     * Opens the picture editor with the current pictures, template and face map; the result
     * arrives in onActivityResult.
     */
    public void onSelectPicClicked(View view) {
        //image select
        MovieMakerPictureEditActivity.startForResult(this,materialPaths,template,faceMap,REQUEST_CODE_PIC_EDIT);
    }

    /**
     * Accepts only an OK result from either picture request code. The result's paths are read with
     * Matisse, and an empty selection only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_PIC_EDIT || requestCode == REQUEST_CODE_PIC_ADD) && resultCode == RESULT_OK) {
            List<String> pics = Matisse.obtainPathResult(data);
            if (pics == null || pics.size() <= 0) {
                ToastUtil.show("无效图片");
                return;
            }
            // The edit source and the face map are both replaced from the result, which changes
            // how createAlbum sends pictures next time.
            editSource = data.getStringExtra("albumMakerPictureEdit");
            faceMap = (Map<String, Face>) data.getSerializableExtra("picInfoMap");
            // New pictures are converted and copied into materialPaths and scenes before the
            // current template is applied again.
            normalizeImages(pics);
            updateMaterials(pics);
            // Server templates request a new album; local templates rebuild with the current
            // aeTemplate through applyTemplate.
            if (template != null) {
                if (template.getMake_mode() == 2) {
                    createAlbum(Integer.parseInt(template.getId()));
                } else {
                    applyTemplate(template, aeTemplate);
                }
            }
        }
    }

    //非png/jpeg格式的图片转存为jpg
    private void normalizeImages(List<String> paths) {
        // Each unsupported picture is re-encoded as a JPEG at quality 100 under the engine's image
        // folder, and the list entry is replaced in place; the list must therefore be mutable.
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (!isSupportedImage(path)) {
                String jpgPath = FileUtils.buildTargetPath(PathUtils.getRdImagePath(), path) + ".jpg";
                // When the target path equals the source path, the picture is left untouched.
                if (!jpgPath.equals(path)) {
                    BitmapUtils.compressToFile(path, 0, null, 100, jpgPath);
                    paths.set(i, jpgPath);
                }
            }
        }
    }

    /**
     * Checks the file's detected MIME type, so a PNG or JPEG with an unusual extension still
     * passes.
     */
    private boolean isSupportedImage(String path) {
        String mimeType = BitmapUtils.getMimeType(path);
        return "image/png".equals(mimeType) || "image/jpeg".equals(mimeType);
    }

    /**
     * Both lists are cleared and refilled rather than replaced, so existing references to them see
     * the new pictures.
     */
    private void updateMaterials(List<String> paths) {
        if (materialPaths == null) {
            materialPaths = new ArrayList<>();
        }
        materialPaths.clear();
        materialPaths.addAll(paths);
        if (scenes == null) {
            scenes = new ArrayList<>();
        }
        scenes.clear();
        scenes.addAll(FaceMovieMakerPresenter.buildScenes(paths));
    }

    //可在任意线程调用
    private void showLoadingDialogSafe(final boolean show) {
        // On the main thread it acts at once; from any other thread it posts to the main handler,
        // because dialogs must be changed on the UI thread.
        if (AppHandler.isMainThread(Thread.currentThread().getId())) {
            showLoadingDialog(show);
        } else {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(show);
                }
            });
        }
    }

    /**
     * Showing always dismisses the existing dialog and creates a new one. Hiding dismisses it but
     * keeps the reference.
     */
    private void showLoadingDialog(boolean show) {
        if (show) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = DialogUtil.showLoadingDialog(this, "视频处理中...");
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public VirtualVideoView getVideoView() {
        return rdVideoView;
    }


    /**
     * Reads the entry type from the launch params; onDestroy reads the same key with its own null
     * check.
     */
    @Override
    public int getMakeType() {
        return (Integer) getParam("make_type");
    }

    @Override
    public boolean isSelectPicRequested() {
        return selectPicRequested;
    }

    @Override
    public String getBrowseType() {
        return (String) getParam("browseType");
    }

    @Override
    public String getPhotoSource() {
        return (String) getParam("photo_source");
    }

    /**
     * Shows the failure panel once; later calls while it is visible do nothing.
     */
    @Override
    public void showMakeFailed() {

        if (!makeFailedLayout.isShown()) {
            makeFailedLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches the overlay to the indeterminate "making" bar. forDownload decides whether the
     * overlay itself is shown or hidden.
     */
    @Override
    public void showMakeProgress(boolean forDownload) {
        mDownloadProgressbar.setVisibility(View.GONE);
        makeProgressBar.setVisibility(View.VISIBLE);
        progressStatusTv.setText("正在制作中");
        if (forDownload) {
            mDownloadProgressRl.setVisibility(View.VISIBLE);
        } else {
            mDownloadProgressRl.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the overlay to the circular percentage bar; forSave picks the downloading text over
     * the making text.
     */
    public void showDownloadProgress(boolean forSave){
        mDownloadProgressRl.setVisibility(View.VISIBLE);
        mDownloadProgressbar.setVisibility(View.VISIBLE);
        makeProgressBar.setVisibility(View.GONE);
        if (forSave) {
            progressStatusTv.setText("正在下载中");
        }else{
            progressStatusTv.setText("正在制作中");
        }
    }

    /**
     * True between onPause and onResume; startPlayback does nothing while it is set.
     */
    private boolean paused;

    /**
     * Share results arrive as BaseResp, and each one is treated as a Share.Response. Error code 0
     * asks for the share reward with the response state and reports 1; any other code shows the
     * mapped message and reports the sub-error code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(BaseResp resp) {
        Share.Response response = (Share.Response) resp;
        if (response.errorCode == 0) {
            ShareRewardGoldReq shareRewardGoldReq = new ShareRewardGoldReq(response.state);
            ((FaceMovieMakerPresenter) presenter).requestShareReward(shareRewardGoldReq);
            ((FaceMovieMakerPresenter) presenter).reportShareResult(1);
        } else {
            String errMsg = DouYinShareUtil.getErrorMessage(response.subErrorCode);
            ToastUtil.show(errMsg);
            ((FaceMovieMakerPresenter) presenter).reportShareResult(response.subErrorCode);
        }
    }

    /**
     * After login the template list is reloaded from the first page, so pay and unlock states are
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        ((FaceMovieMakerPresenter) presenter).loadTemplates(false);
    }

    /**
     * A successful payment makes the pending item the current template and reloads the list.
     * onTemplatesLoaded then reselects that item with force. Any other code only resumes the
     * preview paused by the charge dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(UnlockCardResultEvent event) {
        int code = event.getCode();
        if (code == 0) {
            template = (AlbumTemplateBean) templateAdapter.getItem(pendingPosition);
            //支付成功刷新模板列表
            ((FaceMovieMakerPresenter) presenter).loadTemplates(false);
        } else {
            resumePreview();
        }
    }


    private boolean adUnlocked;//是否观看广告完成
    /**
     * Loads and shows the reward video ad for the pending item. Only the reward and close
     * callbacks act; the selection itself is not applied, so the user taps the item again.
     */
    private void showRewardAd(final int position){
        AdSdk.getInstance().loadRewardVideoAd(this, "rv1", false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onAdLoad(String adCode) {
            }

            @Override
            public void onVideoCached(String adCode) {
            }

            @Override
            public void onAdShow(String adCode) {
            }

            // The reward asks the presenter to unlock the pending template by ad; the success
            // comes back through onAdUnlocked.
            @Override
            public void onReward(String adCode) {
                ((FaceMovieMakerPresenter) presenter).unlockByAd(((AlbumTemplateBean)templateAdapter.getItem(pendingPosition)).getId());
            }

            @Override
            public void onAdClick(String adCode) {
            }

            @Override
            public void onVideoComplete(String adCode) {

            }

            @Override
            public void onAdClose(String adCode) {

                // The unlock toast is shown only if onAdUnlocked ran before the ad closed, and the
                // flag is cleared for the next ad.
                if (adUnlocked){
                    ToastUtil.show("模板已限时解锁，点击制作吧。");
                }
                adUnlocked=false;
            }

            @Override
            public void onError(String adCode, int errorCode, String message) {
            }
        });
    }

    /**
     * Marks the pending item with is_ad 2 so the ad gate in selectTemplate, which checks for 1, no
     * longer applies, and redraws that item.
     */
    @Override
    public void onAdUnlocked() {
        adUnlocked = true;
        AlbumTemplateBean templateBean = (AlbumTemplateBean) templateAdapter.getItem(pendingPosition);
        templateBean.setIs_ad(2);
        templateAdapter.notifyItemChanged(pendingPosition);
    }

    /**
     * If the TextureView is visible, the presenter's video and timer resume. Otherwise the engine
     * goes back to the saved position, or to 0 if none was saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        if (videoView.getVisibility() == View.VISIBLE) {
            ((FaceMovieMakerPresenter) presenter).resumeVideo();
            ((FaceMovieMakerPresenter) presenter).startProgressTimer();
        }else if (rdVideoView != null) {
            //播放时长秒
            if (savedPosition > 0) {
                // The position is used once; -1 stops a later resume from seeking to it again.
                rdVideoView.seekTo(savedPosition);
                savedPosition = -1;
                if (wasPlaying) {
                    // Playback restarts only if it was playing when paused and the presenter is
                    // not busy processing.
                    if (!((FaceMovieMakerPresenter) presenter).isProcessing()) {
                        startPlayback();
                    }
                }
            } else {
                rdVideoView.seekTo(0);
            }
        }
    }
    /**
     * Saves the engine position and playing state before pausing, and pauses the presenter's video
     * when the TextureView is showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (rdVideoView != null) {
            savedPosition = rdVideoView.getCurrentPosition();//秒
            wasPlaying = rdVideoView.isPlaying();
            if (wasPlaying) {
                pausePlayback();
            }
        }
        if (videoView.getVisibility() == View.VISIBLE) {
            ((FaceMovieMakerPresenter) presenter).pauseVideo();
        }
    }

    /**
     * Every exit from this page uses the slide-down animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.page_anima_down_out);
    }

    /**
     * Releases in this order: publish presenter, EventBus, Glide memory, download listener, engine
     * view, timeline, presenter video.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publishPresenter!= null) {
            publishPresenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Glide.get(this).clearMemory();//清理内存缓存
        System.gc();
        CommFileDownloadManager.getInstance().removeConnectListener(connectListener);
        if (rdVideoView != null) {
            rdVideoView.cleanUp();
            rdVideoView = null;
        }
        if (virtualVideo != null) {
            virtualVideo.release();
            virtualVideo = null;
        }
        ((FaceMovieMakerPresenter) presenter).releaseVideo();

        // Reports the page view for the top of the analytics page stack, then pops it. make_type
        // is attached only when it is present and non-zero; otherwise the property map is null.
        if (SensorsUtil.pageStack.size()>=1){
            Map<String,String> property=new HashMap<>();
            int make_type;
            if (getParam("make_type")==null){
                make_type=0;
            }else{
                make_type=(Integer) getParam("make_type");
            }
            if (make_type!=0){
                property.put("make_type",String.valueOf(make_type));
            }else{
                property=null;
            }
            SensorsUtil.trackPageView(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size()-1),property);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size()-1));
        }

    }


    @Override
    public void onPlayStateChanged(boolean playing) {

    }

    /**
     * One-method callback that tells loadTemplate whether parsing a downloaded AE package
     * succeeded, so a failed parse can start the download again.
     */
    public interface DLCompletedHandleCallback {
        void onComplete(boolean success);
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.translucent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facemovie_maker;
    }

    @Override
    protected String getTitleText() {
        return "特效相册制作";
    }


    /**
     * Glide's memory cache is cleared completely once the UI is hidden; at every level, Glide also
     * trims by the given level.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * Loading dialog shared by showLoadingDialog and onProcessingDone; it is replaced each time it
     * is shown.
     */
    Dialog loadingDialog;
}

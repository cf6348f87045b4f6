/*
 * Lets the user arrange the photos for a template-based movie. The photos appear in a three-column
 * grid, alongside action cells that are recognised by the photo ids -999 and -777. A long press
 * drags a photo to reorder it, and dropping it on the bottom bar deletes it. Tapping a cell
 * previews the photo or opens the picker. Every reorder moves the same index in three lists: the
 * adapter items, the presenter's PhotoInfo list and its path list. In smart-change mode, one
 * picked photo is compressed and handed to the presenter, and the face results that come back are
 * collected until the template's count is reached. Publishing either returns the paths and face
 * map to the FaceMVMakerActivity below this screen, or finishes and launches a new one.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.AlbumPicturesEvent;
import com.ixrotro.android.tapai.modules.eventbus.OnPreviewImgDelEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.faceMovieMakerPictureEdit.FaceMovieMakerPicEditContract;
import com.ixrotro.android.tapai.presenter.faceMovieMakerPictureEdit.FaceMovieMakerPicEditPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.FaceMovieMakerPicListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.rd.veuisdk.SdkEntry;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieMakerPictureEditActivity extends BasePresenterActivity<FaceMovieMakerPicEditPresenter> 
        implements FaceMovieMakerPicEditContract.View {
    @BindView(R.id.picsRecyclerView) RecyclerView picsRecyclerView;
    /**
     * Floating copy of the dragged picture. It is shown instead of the real cell when the cell
     * leaves the list's visible area or overlaps the delete bar, and it is positioned through
     * FrameLayout margins.
     */
    @BindView(R.id.floatDragView) View floatDragView;
    @BindView(R.id.resetDefultLayout) LinearLayout resetDefultLayout;
    @BindView(R.id.tipTV) TextView tipTV;
    @BindView(R.id.publishBtn) RoundTextView publishBtn;
    /**
     * Bottom delete bar. Its text is also the drag state: clearView reads it to decide whether a
     * dropped picture is removed.
     */
    @BindView(R.id.btm_delete_tip) RoundTextView btmDeleteTipTV;
    
    private FaceMovieMakerPicListAdapter photoListAdapter;
    private List<PhotoInfo> photoInfoList;
    private List<String> picPathList;
    /**
     * Collects the face-model keys from onFaceAdded in smart-change mode. It is cleared each time
     * the single-photo picker opens, so counting starts from zero.
     */
    private List<String> selectedPaths = new ArrayList<>();
    
    /**
     * Face results keyed by face model, passed on when publishing. New results first gather in
     * pendingFaceMap and replace this map only once the expected count has arrived.
     */
    private Map<String , Face> faceMap;
    private Map<String , Face> pendingFaceMap = new HashMap<>();

    /**
     * Remembered so that a camera-permission grant reopens the same kind of picker the user asked
     * for.
     */
    private boolean smartChangeMode;

    /**
     * Set when a drag ends; taps within 350 ms of it are ignored, so releasing a dragged cell does
     * not also open it.
     */
    private long lastClickTime;
    /**
     * Set when a drag starts. onChildDraw, clearView, interpolateOutOfBoundsScroll and the
     * float-view helpers dereference it, so they rely on a drag having begun.
     */
    private RecyclerView.ViewHolder movingHolder;
    /**模板信息 实体类**/
    private AlbumTemplateBean templateBean;
    /**
     * Original path of the smart-change photo, not the compressed copy. It is saved as the recent
     * face photo once all results arrive.
     */
    private String selectedImagePath;
    private LoadingDialog loadingDialog;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_facemoviemaker_pic_edit;
    }

    @Override
    public FaceMovieMakerPicEditPresenter createPresenter() {
        return new FaceMovieMakerPicEditPresenter();
    }

    /**
     * Packs the three inputs under the keys "picList", "MVBean" and "picInfoMap". initViews reads
     * them back by the same keys, so the two places must stay in step.
     */
    public static void startForResult(Activity activity, List<String> picPathList, AlbumTemplateBean albumTemplateBean, Map<String , Face> faceMap,
                             int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("picList", picPathList);
        params.put("MVBean", albumTemplateBean);
        params.put("picInfoMap", faceMap);
        BaseActivity.startForResult(params, activity, MovieMakerPictureEditActivity.class, requestCode);
    }

    @Override
    protected void initViews() {
        pageName = "选择照片";

        setToolbarBackground(R.color.white);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Unchecked casts of the extras written by startForResult; a value of another type would
        // fail here with ClassCastException.
        templateBean = (AlbumTemplateBean) getParam("MVBean");
        faceMap = (Map<String, Face>) getParam("picInfoMap");
        picPathList = (List<String>) getParam("picList");
        // toPhotoInfos can return null, for example when no path list was passed; an empty list
        // stands in so later code never sees null.
        photoInfoList = ImgTxtPostPublishActivity.toPhotoInfos(picPathList);
        if(photoInfoList == null){
            photoInfoList = new ArrayList<>();
        }
        // Tip text: long-press to drag for reordering or deleting, at most 10 photos. The second
        // number is the template's image count, or 10 without a template.
        tipTV.setText(String.format("长按图片拖动可以调顺序、删除，最多添加%d张照片，" +
                " 不同模板支持的图片数不同，当前模板支持%d张图片"
                , 10, (templateBean != null? templateBean.getMix_img_count() : 10)));
        // The presenter becomes the holder of both lists. setupRecyclerView and the drag code read
        // them back through its getters, so they must be set before setupRecyclerView runs.
        presenter.setPhotoInfoList(photoInfoList);
        presenter.setPicPathList(picPathList);
        
        styleDiscardButton();
        
        setupRecyclerView();
    }

    private void styleDiscardButton() {
        // customBackBtn is cast to TextView, so the base class must supply a TextView there. Its
        // text becomes "discard edits", and the sizes go through mm2px so they scale with the
        // AutoSize design units.
        TextView tvLeftBack = (TextView) customBackBtn;
        tvLeftBack.setText("放弃编辑");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLeftBack.getLayoutParams();
        params.height = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 58);
        params.width = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 162);
        params.leftMargin = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 24);
        tvLeftBack.setLayoutParams(params);
        tvLeftBack.setPadding(0, 0, 0, 0);
        tvLeftBack.setBackgroundResource(R.drawable.selector_back_bg_moviemake_picedit);
        tvLeftBack.setTextColor(getResources().getColor(R.color.col666666));
        tvLeftBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 28));
    }

    @Override
    protected boolean isCustomBackShown() {
        return true;
    }

    @Override
    protected void goBack() {
        super.goBack();
    }

    @Override
    protected int getBackIconRes() {
        return 0;
    }

    @Override
    protected String getTitleText() {
        return "选择照片";
    }

    public void setupRecyclerView(){
        picsRecyclerView.setHasFixedSize(true);//设置固定大小
        // Pauses Glide image loading while the grid scrolls.
        picsRecyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(this, false, true));

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        picsRecyclerView.setLayoutManager(layoutManager);
        
        photoListAdapter = new FaceMovieMakerPicListAdapter(this);
        photoListAdapter.setOnItemClickListener(itemClickListener);
        picsRecyclerView.setAdapter(photoListAdapter);
        
        // Runs before the first refresh, so the initial render already includes whatever action
        // entries the presenter appends.
        presenter.appendActionItems(presenter.getPhotoInfoList());
        refreshPhotoList(presenter.getPhotoInfoList());
        // 设置图片 元素 拖动
        setupDragHelper();
    }

    @OnClick({R.id.edit_ll_reset_defult, R.id.publishBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the single-photo picker directly. Taps on grid cells go through the
            // camera-permission check first.
            case R.id.edit_ll_reset_defult: //智能换图
                smartChangeMode = true;
                openPicker(smartChangeMode);
                break;
            case R.id.publishBtn: 
                publishPictures();
                break;
        }
    }

    /**
     * Needs at least one path, otherwise it shows a toast asking for one photo. Where the paths go
     * depends on which activity sits directly below this one.
     */
    public void publishPictures() {
        List<String> list = presenter.getPicPathList();
        if(list == null || list.size() <= 0){
            ToastUtil.show("请至少选择1张照片");
            return;
        }
        // 以默认顺序 生成视频编辑页面
        ArrayList<String> paths = (ArrayList<String>) list;
        // 根据上一页面判断来源
        int i = ActivityManager.getInstance().getActivityCount();
        // Index count − 2 is the activity just below this one; for example, with 4 activities
        // tracked it reads index 2. A null result means the stack is not as expected, and
        // publishing stops with a toast.
        Activity activity = ActivityManager.getInstance().getActivity(i - 2);
        if(activity == null){
            ToastUtil.show("App状态异常，是否崩溃过？请重启App");
            return;
        }
        // Opened from FaceMVMakerActivity: null entries are dropped, and the paths and face map go
        // back as the result under fixed extra keys that the caller reads.
        if (activity.getClass() == FaceMVMakerActivity.class) {
            Intent intent = new Intent();
            CollectionUtils.removeNullItems(paths);
            intent.putStringArrayListExtra("extra_result_selection_path", paths);
            intent.putExtra("picInfoMap", (Serializable) faceMap);
            intent.putExtra("albumMakerPictureEdit", "movieMakerPictureEdit");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else {
            // 重新选择图片完了，点击完成进入视频编辑
            finish();
            if (!SdkEntry.isInitialized()) {
                SdkEntry.initialize(this, AppConstant.rdveDir,
                        "YOUR_APP_KEY", "YOUR_APP_SECRET",
                        null);
            }
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FaceMVMakerActivity.launchWithFaces(MovieMakerPictureEditActivity.this,
                            paths, templateBean, 0, "", "1", faceMap);
                }
            }, 300);
        }
    }

    BaseRecycleAdapter.OnItemClickListener itemClickListener = 
            new BaseRecycleAdapter.OnItemClickListener(){
        @Override
        public void onItemClick(View v, int position) {
            // Debounce against the end of a drag (see lastClickTime): taps within 350 ms of it are
            // dropped.
            if((System.currentTimeMillis() - lastClickTime) < 350){
                return;
            }
            // Every tap, including a preview, needs camera permission. Without it, a request with
            // code 1008 is made, and onRequestPermissionsResult reopens the picker using the
            // current smartChangeMode.
            if(PermissUtils.hasPermissions(MovieMakerPictureEditActivity.this, PermissUtils.CAMERA_PERMISSIONS)){
                // The action cells are told apart by photo id. -999 opens the multi-select picker,
                // -777 the single-photo smart-change picker, and any other id previews the picture
                // at that position.
                if(photoListAdapter.getItem(position).getPhotoId() == -999){ // 添加
                    smartChangeMode = false;
                    openPicker(smartChangeMode);
                } else  if(photoListAdapter.getItem(position).getPhotoId() == -777){ // 智能调整 
                    smartChangeMode = true;
                    openPicker(smartChangeMode);
                    SensorsUtil.trackButtonClick(pageName,"智能换图");
                } else  {// 查看大图
                    AlbumPictureBrowserActivity.start(v,
                        ImgTxtPostPublishActivity.toPostImgs(presenter.getPhotoInfoList()),
                        faceMap, position, MovieMakerPictureEditActivity.this);
                }
             }else{
                PermissUtils.requestPermissions(MovieMakerPictureEditActivity.this, PermissUtils.CAMERA_PERMISSIONS,
                        1008);
            }
            
        }
    };
    
    /**
     * The mode is stored in the presenter first, so presenter.onActivityResult can tell which
     * picker produced the result.
     */
    public void openPicker(boolean smartChangeMode){
        presenter.setSmartChangeMode(smartChangeMode);
        if(!smartChangeMode){
            // Normal add: multi-select with capture, limited to 11 minus the current adapter item
            // count. For example, 6 cells allow 5 more. The result comes back under request code
            // 66 through TPMatisseActivity.
            Matisse.from(MovieMakerPictureEditActivity.this)
                    .choose(MimeType.ofAll())
                    .showSingleMediaType(true)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                    .maxSelectable(11 - photoListAdapter.getItemCount())
                    .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                    .spanCount(1)
                    .thumbnailScale(0.8f)
                    .imageEngine(new GlideEngine())
                    .forResult(66, TPMatisseActivity.class, null);
        } else{
            // Smart change: clears the collected keys, then opens a one-item picker that starts on
            // the camera and returns under request code 65.
            selectedPaths.clear();
            Matisse.from(MovieMakerPictureEditActivity.this)
                    .choose(MimeType.ofAll())
                    .countable(false)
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
    }

    
    /**
     * Builds the ItemTouchHelper callback that handles reordering, the floating drag view and
     * drag-to-delete, and attaches it to the grid.
     */
    public void setupDragHelper() {
        ItemTouchHelper.Callback callback = 
                new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                LogUtil.debug(logTag, "getMovementFlags(), movingItem postion:" + viewHolder.getAdapterPosition());
                // The item type is looked up by layout position, not adapter position.
                int type = photoListAdapter.getItem(viewHolder.getLayoutPosition()).getPhotoId();
                // 开启上下左右拖动
                int dragFlags = (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT); 
                // 不支持侧滑
                int swipeFlags = 0;
                
                // 智能添加 自定义添加 不可拖动
                if(type == -999 || type == -777){
                    // Action cells cannot be dragged, and no cell can be swiped because swipeFlags
                    // stays 0.
                    dragFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // viewSizeOutOfBounds from the previous auto-scroll call, used to detect a change
            // between calls.
            int lastOffset;

            // 处理拖动变更事件，
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, 
                                  RecyclerView.ViewHolder target) {
                LogUtil.debug(logTag, "onMove(), fromPos:" + viewHolder.getAdapterPosition()
                        + ", target position:" + target.getAdapterPosition() );
                // Clamps the drop index. A target at or past the last cell becomes the last index.
                // If the presenter reports an add item, it becomes the second-to-last, keeping
                // that cell at the end. For example, with 8 cells and an add item, a target of 7
                // gives 6.
                int toPosition = 0;
                if (target.getAdapterPosition() >= photoListAdapter.getItemCount() - 1) {
                    // 当移动到智能添加位置，
                    toPosition = photoListAdapter.getItemCount() - 1;
                } else {
                    toPosition = target.getAdapterPosition();
                }

                if (presenter.hasAddItem(presenter.getPhotoInfoList())) {
                    // 当移动到自定义添加位置，当前位置为数据变更 最后一位, 前一位加上自定义操作项
                    if (target.getAdapterPosition() >= photoListAdapter.getItemCount() - 1) {
                        toPosition = photoListAdapter.getItemCount() - 2;
                    } else {
                        toPosition = target.getAdapterPosition();
                    }
                }
                LogUtil.debug(logTag, "Before swap mImgList:" + presenter.getPhotoInfoList()
                        + ", \n mAdapter.getDataList():" + photoListAdapter.getItems());
                int fromPori = viewHolder.getAdapterPosition();
                // The same remove-then-insert runs on all three lists so their indices stay
                // aligned. This relies on the presenter's lists sharing the adapter's positions,
                // action entries included.
                photoListAdapter.getItems().add(toPosition, photoListAdapter.getItems().remove(fromPori));
                presenter.getPhotoInfoList().add(toPosition, presenter.getPhotoInfoList().remove(fromPori));
                presenter.getPicPathList().add(toPosition, presenter.getPicPathList().remove(fromPori));

                photoListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), toPosition);
                LogUtil.debug(logTag, "After swap mImgList:" + presenter.getPhotoInfoList()
                        + ", \n mAdapter.getDataList():" + photoListAdapter.getItems());
                // Returns false after moving the data and notifying the adapter itself.
                return false;
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
                LogUtil.debug(logTag, "onMoved(), fromPos:" + fromPos
                        + ", target position:" + toPos + ", x: " + x + ", y: " + y);
            }

            // Never reached for a drag-only setup, because the swipe flags are 0.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;// 支持长按拖动
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                LogUtil.debug(logTag, "onSelectedChanged(), movingItem postion:" 
                        + (viewHolder == null? "-1" : viewHolder.getAdapterPosition()) + ", actionState:" + actionState);
                // On drag start, the dragged picture is loaded into the float view's image, the
                // delete bar slides in, and the holder is remembered. If the cell already reaches
                // past the bar's top, the grid scrolls to its end and the float view replaces the
                // cell.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (viewHolder != null) {
                        ImageLoaderClient.getInstance().loadImage(
                                new ImageLoaderOptions.Builder(
                                        floatDragView.findViewById(R.id.vedioIMG),
                                        presenter.getPhotoInfoList().get(viewHolder.getAdapterPosition()).getPhotoPath()
                                ).crossFade(true)
                                        .placeholder(R.drawable.comm_img_def_bg)
                                        .error(R.drawable.comm_img_def_bg).build());
                    }
                    movingHolder = viewHolder;
                    animateDeleteTip(true);// 滑动时底部删除入口动画出现

                    // 拖动条目与删除入口区重叠时，改用浮动视图展示
                    int[] fromPos = new int[2];
                    movingHolder.itemView.getLocationInWindow(fromPos);
                    if(fromPos[1] + movingHolder.itemView.getHeight() > btmDeleteTipTV.getTop()){
                        picsRecyclerView.scrollToPosition(photoListAdapter.getItemCount() - 1);
                        movingHolder.itemView.setVisibility(View.GONE);
                        floatDragView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any non-drag state, including idle after a drop, stamps the time that the
                    // tap debounce checks.
                    lastClickTime = System.currentTimeMillis();
                }
            }

            // Called when the drag ends. If the bar still reads "release to delete", the picture
            // at that position is removed. Otherwise the float view is hidden once the cell is
            // below the list's top, and the bar slides out. Either way the bar text is reset for
            // the next drag.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                LogUtil.debug(logTag, "clearView(), remove item postion:" + viewHolder.getAdapterPosition());
                if(btmDeleteTipTV == null) return;
                if(btmDeleteTipTV.getText() != null
                        && "松开即可删除".equals(btmDeleteTipTV.getText().toString())){
                    removePicture(viewHolder.getAdapterPosition());
                } else {
                    // 条目位于列表区域内时隐藏浮动视图
                    int[] fromPos = new int[2];
                    movingHolder.itemView.getLocationInWindow(fromPos);
                    if(fromPos[1] > recyclerView.getTop()){
                        floatDragView.setVisibility(View.GONE);
                    }
                    animateDeleteTip(false);// 隐藏底部删除入口
                }

                setDeleteTipState(false);
            }

            // While the finger is down, the float view follows the cell, and the bar switches to
            // its delete state whenever the cell overlaps it. After release, a drop inside the bar
            // hides the cell and restores it 350 ms later. A drop above the list moves the float
            // view to the release point before that delayed reset. Otherwise the float view is
            // hidden and the cell shown.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, 
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                // 主要用于绘制滑动的时候的样式
                LogUtil.debug(logTag, "onChildDraw(), dY:" + dY + ", actionState:" + actionState 
                        + ", isCurrentlyActive: " + isCurrentlyActive);
                int[] fromPos = new int[2];
                movingHolder.itemView.getLocationInWindow(fromPos);

                boolean inBtmDeleteScope = isInBtmDeleteScope(movingHolder.itemView);
                // 在手指按下状态（isCurrentlyActive==true)时，对浮动条目判断有没有进入删除区域，动画进入切换 
                if (isCurrentlyActive){ 
                    moveFloatView(fromPos);
                    if (inBtmDeleteScope) {
                        setDeleteTipState(true);
                    } else {
                        setDeleteTipState(false);
                    }
                } else { // 在手指松开状态
                    if(inBtmDeleteScope){ // 在删除区域松开
                        movingHolder.itemView.setVisibility(View.GONE);
                        resetFloatItem();// 延迟恢复条目显示并隐藏浮动视图
                    } else { // 在非删除区域松开
                        // 条目位于列表上方时，把浮动视图移到松开手时的位置
                        if(fromPos[1] < recyclerView.getTop()){
                            moveFloatView(fromPos);
                            resetFloatItem();
                        } else {
                            floatDragView.setVisibility(View.GONE);
                        }
                        if (movingHolder.itemView.getVisibility() != View.VISIBLE) { // 如果不可见，则恢复可见
                            movingHolder.itemView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Posts a reset 350 ms later that shows the real cell again and hides the float view.
            private void resetFloatItem() {
                AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable(){
                   @Override
                    public void run() {
                        super.run();
                       movingHolder.itemView.setVisibility(View.VISIBLE);
                       floatDragView.setVisibility(View.GONE);
                    }
                }, 350);
            }

            // Called while the drag auto-scrolls past the grid's edge. When the out-of-bounds
            // amount differs from the previous call in either direction, the choice between cell
            // and float view is recomputed. An unchanged amount skips it.
            @Override
            public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                LogUtil.debug(logTag, "interpolateOutOfBoundsScroll(), viewSize:" + viewSize
                        + ", viewSizeOutOfBounds:" + viewSizeOutOfBounds + ", totalSize:" + totalSize
                        + ", msSinceStartScroll:" + msSinceStartScroll);
                int[] fromPos = new int[2];
                movingHolder.itemView.getLocationInWindow(fromPos);
                if(viewSizeOutOfBounds - lastOffset < 0){
                    updateFloatViewVisibility(fromPos);
                } else if(viewSizeOutOfBounds - lastOffset > 0){
                    updateFloatViewVisibility(fromPos);
                }
                lastOffset = viewSizeOutOfBounds;
                    
                // The scroll speed itself is left to the default ItemTouchHelper interpolation.
                return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(picsRecyclerView);
    }

    /**
     * The text set here is the state flag that clearView compares. The delete text and that
     * comparison must stay identical, or drops would never delete.
     */
    public void setDeleteTipState(boolean isDeleteState) {
        if(isDeleteState){
            btmDeleteTipTV.setText("松开即可删除");
            btmDeleteTipTV.getDelegate().setBackgroundColor(Color.parseColor("#E6C83333"));
            btmDeleteTipTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.imgtxtpost_publish_delete_open,
                    0, 0);
        } else {
            btmDeleteTipTV.setText("拖动到此处删除");
            btmDeleteTipTV.getDelegate().setBackgroundColor(Color.parseColor("#ff4444"));
            btmDeleteTipTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.imgtxtpost_publish_delete,
                    0, 0);
        }
    }

    /**
     * Both directions run a 260 ms animation. On close, the bar becomes INVISIBLE rather than GONE
     * once the animation ends, so it keeps its layout space and getTop/getBottom stay usable.
     */
    public void animateDeleteTip(boolean open) {
        if(open){
            btmDeleteTipTV.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.page_anima_down_in);
            anim.setDuration(260);
            btmDeleteTipTV.setAnimation(anim);
            anim.start();
        }else {
            // 隐藏
            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.page_anima_down_out);
            anim.setDuration(260);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btmDeleteTipTV.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            btmDeleteTipTV.setAnimation(anim);
            anim.start();
        }
    }

    /**
     * Exactly one of the real cell and the float view is visible after this call, chosen by
     * isFloatItemVisible.
     */
    public void updateFloatViewVisibility(int[] fromPos) {
        if(isFloatItemVisible(fromPos)){
            movingHolder.itemView.setVisibility(View.VISIBLE);
            floatDragView.setVisibility(View.GONE);
        } else{
            movingHolder.itemView.setVisibility(View.GONE);
            floatDragView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移动浮动视图位置
     * @param fromPos 激活item 移动位置
     */
    public void moveFloatView(int[] fromPos) {
        // A null position means the current window location of the dragged cell is read instead.
        if(fromPos == null){
            fromPos = new int[2];
            movingHolder.itemView.getLocationInWindow(fromPos);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatDragView.getLayoutParams();
        params.leftMargin = fromPos[0];
        // 减去状态栏高度
        params.topMargin = fromPos[1] - DeviceUtil.getStatusBarHeight(getBaseContext());
        floatDragView.setLayoutParams(params);

        LogUtil.debug(logTag, "moveFloatItemView() -> fromItemView y:" + fromPos[1] 
                + ",  floatDragView y:" + params.topMargin);
    }

    /**
     * 判断激活的item 是否完整位于列表可见区域内
     * @param fromPos 激活的item 所在的窗口坐标
     */
    public boolean isFloatItemVisible(int[] fromPos) {
        // The bar's height counts only when the cell is not above the list top. Example: list top
        // 200, bottom 1800, bar height 150, cell height 300. At y=1400 the cell's bottom 1700 is ≥
        // 1650, so it returns false and the float view is used.
        int deleteTipHeight = fromPos[1] < picsRecyclerView.getTop() ? 0 : btmDeleteTipTV.getHeight();
        if(fromPos[1] <= picsRecyclerView.getTop() - deleteTipHeight ||
                fromPos[1] + movingHolder.itemView.getHeight() >= picsRecyclerView.getBottom()
                        - deleteTipHeight){
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断条目是否进入底部删除区域
     * @param fromItemView 激活的item
     */
    public boolean isInBtmDeleteScope(View fromItemView) {
        int[] fromPos = new int[2];
        fromItemView.getLocationInWindow(fromPos);

        LogUtil.debug(logTag, "isInBtmDelLayScope() -> fromItemView bottom:" + fromPos[1] 
                + ",  btmDeleteTipTV.getTop()=" + btmDeleteTipTV.getTop()
                + ", btmDeleteTipTV.getBottom()=" + btmDeleteTipTV.getBottom());

        // 子条目view获取不到宽高时
        int itemHeight = fromItemView.getHeight() > 0 ? fromItemView.getHeight() : floatDragView.getHeight();
        // Overlap test between the cell and the bar. With bar top 1650 and bottom 1800, a 300-high
        // cell at y=1400 gives 1700 > 1650 and 1400 ≤ 1800, so it counts as inside.
        if(fromPos[1] + itemHeight > btmDeleteTipTV.getTop() &&
                fromPos[1] <= btmDeleteTipTV.getBottom()){
            return true;
        }
        return false;
    }

    /**
     * The presenter drops the entry, then the bar is hidden and the float view is returned to the
     * origin and hidden.
     */
    public void removePicture(int position) {
        presenter.removePicture(position);
        animateDeleteTip(false);
        resetFloatDragView();
    }

    private void resetFloatDragView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatDragView.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        floatDragView.setLayoutParams(params);

        floatDragView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results (request codes 65 and 66) are handled entirely by the presenter, which
        // calls back onImagePicked or refreshPhotoList.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPreviewImgDelEvent event) {
        // A deletion made in the preview screen arrives as an event carrying the position, and
        // removes the same index here.
        presenter.removePicture(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlbumPicturesEvent event) {
        // Rebuilds everything from an album event. picPathList is refilled in place from the image
        // URLs, the PhotoInfo list is recreated with action entries appended, and the adapter is
        // replaced. The old face map is emptied before the field takes the event's map, so any
        // other holder of the old map also sees it empty.
        List<? extends MainPostsInfo.Info.Imgs> albumImgList = event.getImgList();
        picPathList.clear();
        for (int i = 0; i < albumImgList.size(); i++) {
            picPathList.add(albumImgList.get(i).getImg_url());
        }
        presenter.setPicPathList(picPathList);
        photoInfoList = ImgTxtPostPublishActivity.toPhotoInfos(picPathList);
        presenter.setPhotoInfoList(photoInfoList);
        presenter.appendActionItems(photoInfoList);
        photoListAdapter.replaceAll2(photoInfoList);
        faceMap.clear();
        faceMap = event.getFaceMap();
    }

    @Override
    public void refreshPhotoList(List<PhotoInfo> list) {
        // A null list only notifies the adapter, leaving its items as they are.
        if(list == null){
            photoListAdapter.notifyDataSetChanged();
        } else {

            photoListAdapter.replaceAll2(list);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, 
                                           @NonNull int[] grantResults) {
        // 权限请求结果
        if (requestCode == 1008) {
            if (grantResults.length > 0) {
                if (grantResults[0] == 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if ("android.permission.CAMERA".equals(permissions[i])) {
                            // 相机权限申请通过
                            openPicker(smartChangeMode);
                        }
                    }
                }
            }
        }
    }

   
    @Override
    public void finish() {
        super.finish();
        // Slide-down exit animation and event unsubscription. onDestroy checks registration first,
        // so it does not unregister a second time.
        overridePendingTransition(0, R.anim.page_anima_down_out);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onLoadingChanged(boolean show) {

    }

    @Override
    public void onImagePicked(List<String> paths) {
        // Only the first picked path is used. It is compressed to a JPEG at the hash-based path
        // before face generation starts.
        selectedImagePath = (paths.get(0));
        String outputPath = buildOutputPath(selectedImagePath) + ".jpg";
        BitmapUtils.compressToFile(selectedImagePath, 720, Bitmap.CompressFormat.JPEG, 90, outputPath);

        showLoading();
        // Without a template, an empty material list and a count of 10 are sent. Pending results
        // are cleared, so only this run's faces are collected.
        List<String> selMaterialIds = templateBean != null ? 
                templateBean.getMaterial_ids() : new ArrayList<String>();
        pendingFaceMap.clear();
        presenter.generateFaces(outputPath, selMaterialIds, templateBean == null? 10 : templateBean.getMix_img_count());
    }

    @Override
    public void onFaceAdded(String faceModel, Face face) {
        // Each result is stored under its face model. The list is replaced only when the count
        // reaches the template's image count (10 without a template). For example, a count of 3
        // means the third callback rebuilds the grid, hides the loading dialog and swaps in the
        // new face map.
        selectedPaths.add(faceModel);
        pendingFaceMap.put(faceModel, face);
        // 全部结果返回后再刷新列表
        int actual_size = this.templateBean == null? 10 : this.templateBean.getMix_img_count();
        if (selectedPaths.size() >= actual_size) {

            picPathList.clear();
            picPathList.addAll(selectedPaths);
            photoInfoList = ImgTxtPostPublishActivity.toPhotoInfos(picPathList);

            presenter.setPhotoInfoList(photoInfoList);
            presenter.appendActionItems(photoInfoList);
            presenter.setPicPathList(picPathList);

            hideLoading();
            // 更新预览列表
            refreshPhotoList(photoInfoList);
            if(faceMap != null){
                faceMap.clear();
            } else {
                faceMap = new HashMap<>();
            }
            // faceMap is emptied or created, then filled, so it holds exactly this run's results.
            faceMap.putAll(pendingFaceMap);

            UserDataManager.saveRecentChangeFacePhoto(selectedImagePath);
        }
    }

    @Override
    public void onFaceError(String errorCode, String msg, boolean retry) {
        // Ignored once the screen is finishing. When retry is false, the loading dialog is only
        // hidden and no message appears.
        if(finished){
            return;
        }
        hideLoading();
        if (retry) {
            // No network gives a network toast, error code "400" gives a dialog, and anything else
            // shows the server message or a generic failure text.
            if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
                ToastUtil.show("网络异常，变脸失败");
            } else if ("400".equals(errorCode)) {
                if(!finished){
                    DialogUtil.showErrorDialog(this, errorCode, msg);
                }
            } else {
                ToastUtil.show(TextUtils.isEmpty(msg) ? "未知错误，变脸失败" : msg);
            }
        }
    }

    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use and reused by later calls.
     */
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = DialogUtil.showLoadingDialog(this, "正在生成特效相册图片...");
        } else {
            loadingDialog.show();
        }
    }


    private String buildOutputPath(String path) {
        // Hashing the path plus the file length maps the same file at the same size to the same
        // directory. The caller appends ".jpg" to the returned directory path, so the output file
        // sits beside that directory under the same hash name.
        String md5 = EncryptUtil.md5(path + new File(path).length());
        String dirPath = AppConstant.postTextImagesComposDir + File.separator + md5;
        FileUtils.createDir(dirPath);
        return dirPath;
    }
}

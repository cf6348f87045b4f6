/*
 * Shows the face-album template grid: style tags filter the list, a header row spans both columns,
 * and pull-to-refresh and load-more paging are driven by the presenter's callbacks. Tapping a
 * template opens a preview if it is paid, plays a reward video if it is ad-locked, or otherwise
 * opens a photo dialog. The gallery result from that dialog either goes straight to the maker page
 * or is compressed and sent through face merging until photoCount merged images arrive. Download
 * buttons start template zip downloads, each tagged with its adapter position so the listener
 * callbacks can find the row. Card state from presenter responses, purchase dialogs and login
 * events drives the VIP banner, the adapter's auto-download flag and a success dialog.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.lordara.adsdk.AdSdk;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumStyleBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateListResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumVideoTaskResp;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.download.utils.DownloadUtils;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMovieMakerPresenter;
import com.ixrotro.android.tapai.presenter.facetemplet.FaceAlbumTemplateContract;
import com.ixrotro.android.tapai.presenter.facetemplet.FaceAlbumTemplatePresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.AlbumFlowAdapter;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.FaceAlbumTempletAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.AlbumVideoTaskDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LimitTimeExclusiveDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.PreviewUploadPhotoDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.TemplateSuccessOpenDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.UnlimiteCardRechargeDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CalculateUtil;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ViewShowCountUtils;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGridInset;
import com.rd.veuisdk.SdkEntry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description  : 人脸相册-模板列表界面<p>
 */
public class FaceAlbumTempletActivity extends BasePresenterActivity implements FaceAlbumTemplateContract.View {

    /**
     * Position of the most recent download tap; completed() opens the preview only when the
     * finished task's position equals this, so a download started earlier that finishes later does
     * not navigate.
     */
    public int downloadingPosition;

    /**
     * Recreated by initRecyclerView on every style change, so it always holds only the current
     * style's rows.
     */
    private FaceAlbumTempletAdapter adapter;

    private PreviewUploadPhotoDialog previewDialog;

    /**
     * Gallery paths used as they are when the user did not choose their own photo; refilled on
     * each gallery result.
     */
    private List<String> selectedPaths;
    /**
     * Merged-image URLs appended by onFaceMerged; the maker page opens once this list holds
     * photoCount entries.
     */
    private List<String> faceUrls;

    /**
     * Number of images the selected template mixes, taken from getMix_img_count; sets the dialog's
     * photo count and the number of merges awaited.
     */
    private int photoCount;
    /**
     * Starts at 1, which also shows the top card layout; passed to each new adapter and to every
     * loadTemplates call after the first.
     */
    private int styleId = 1;
    /**
     * Row last tapped; onTemplateDeleted marks this row as unlocked.
     */
    private int clickedPosition;
    /**
     * Taken from the launch parameters and passed only to the first template load in initViews.
     */
    private String templateId = "";
    private LoadingDialog loadingDialog;
    /**
     * Set on every item click, then read by the gallery result handler, the maker launch, the
     * recharge tracking and the reward callback.
     */
    private AlbumTemplateBean selectedTemplate;
    /**
     * Set from the photo dialog's checkbox; true sends the gallery result through face merging,
     * false uses the picked paths directly.
     */
    private boolean usingOwnPhoto;
    /**
     * Read by openMakerPage to choose the "1" or "2" flag passed to the maker.
     */
    private boolean firstItemClicked;
    /**
     * True when the card's limitless value is non-empty; showVipInfo forces it false while logged
     * out.
     */
    private boolean hasVip;
    /**
     * Set by a purchase dialog so that the following onCardInfoLoaded shows the success dialog;
     * cleared by a LoginEvent.
     */
    private boolean purchaseSucceeded;
    /**
     * Set when the reward unlock comes back from the presenter; read and reset when the ad closes
     * so the unlock toast appears once.
     */
    private boolean adUnlocked;
    /**
     * Download status of the last row seen by exposure tracking; -3 is reported as "true".
     */
    private int downloadStatus;
    /**
     * Merged Face per merged-image URL, handed to the editor or maker together with the URL list.
     */
    private Map<String, Face> faceInfos;
    private String photoSource;
    private String photoPath;
    /**
     * Reused map from face id to img_name, serialized into each merged Face's merge_infos.
     */
    private Map<String, String> mergeInfos;
    /**
     * Appended on every download tap, so repeated taps on one row add repeated entries.
     */
    private List<Integer> clickedPositions = new ArrayList<>();
    /**
     * Card bought through a dialog; its type picks success dialog type 1 (type 1 card) or 3 (any
     * other type).
     */
    TemplateCardListResp pendingCard;

    @BindView(R.id.temple_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.templet_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.msv_templet)
    StateView mStateView;

    @BindView(R.id.tfl_tags)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.templet_tv_vip)
    TextView vipInfoTv;
    @BindView(R.id.templet_tv_open_vip)
    RoundTextView openVipBtn;
    @BindView(R.id.temple_iv_do_task)
    ImageView doTaskIv;
    @BindView(R.id.temple_rela_top_card)
    RelativeLayout topCardInfoLayout;

    @BindView(R.id.iv_discount_mark)
    ImageView discountMarkIv;

    /**
     * Every later presenter call casts to FaceAlbumTemplatePresenter, so newFaceAlbumPresenter
     * must return that type or a subclass.
     */
    @Override
    public BasePresenter createPresenter() {
        return newFaceAlbumPresenter();
    }

    public FaceAlbumTemplatePresenter newFaceAlbumPresenter() {
        return new FaceAlbumTemplatePresenter();
    }

    /**
     * Results for request codes 65 and 66 are handled only with RESULT_OK; 66 is the code
     * openMakerPage uses when it starts the picture-edit screen for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 66 || requestCode == 65)
                && resultCode == RESULT_OK) {
            handleMatisseResult(requestCode, data);
        }
    }

    /**
     * The order matters: EventBus registration and the download connect listener come first, and
     * the recycler and adapter are built before any presenter load so the load callbacks have an
     * adapter to fill.
     */
    @Override
    protected void initViews() {
        pageName = "";
        // Checking first keeps a second initViews call from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setToolbarBackground(R.color.white);
        setDividerVisible(false);

        nextText.setVisibility(View.VISIBLE);
        nextText.setText("");
        nextText.setTextColor(Color.parseColor("#333333"));
        nextText.setTextSize(13);
        nextText.setBackgroundResource(R.drawable.comm_touch_bg);
        nextText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_kefu, 0, 0, 0);
        // The toolbar's right-hand button opens the customer service consultation; the wrapper
        // dispatches single clicks to onSingleClick.
        nextText.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                UnicornManage.openConsultService(FaceAlbumTempletActivity.this, "", null, "", null);
            }
        });

        // Lets the list redraw when the download service connects or disconnects; removed again in
        // onDestroy.
        CommFileDownloadManager.getInstance().addConnectListener(connectListener);

        // templateId stays at its initial value unless the launch parameters carry the key.
        if (getParamValues() != null && getParamValues().containsKey("templateId")) {
            templateId = (String) getParam("templateId");
        }

        // Must run before the loads below, because onTemplatesLoaded writes into the adapter this
        // creates.
        initRecyclerView();
        ((FaceAlbumTemplatePresenter) presenter).loadStyles();
        ((FaceAlbumTemplatePresenter) presenter).loadTemplates(false, 1, templateId);
        // A timestamp of 0 means the notify cards were never shown. Otherwise getDaysSince returns
        // a day count as a string that is parsed as an int: a result of 2 loads the cards, and 0
        // or 1 skips them.
        if (((FaceAlbumTemplatePresenter) presenter).getNotifyTimestamp() == 0 || Integer
                .parseInt(DateTimeUtil
                        .getDaysSince(((FaceAlbumTemplatePresenter) presenter).getNotifyTimestamp())) > 1) {
            ((FaceAlbumTemplatePresenter) presenter).loadNotifyCards();
        }
        // Logged-out users get the login hint, which showFaceLoginHint limits to one showing.
        if (!UserDataManager.isLogin(null)) {
            showFaceLoginHint();
        }
        ((FaceAlbumTemplatePresenter) presenter).loadTemplateSetting();
    }

    /**
     * A null or empty style list hides the whole tag bar and installs no listeners.
     */
    @Override
    public void onStylesLoaded(List<AlbumStyleBean> mAlbumStyleBeen) {
        if (mAlbumStyleBeen == null || mAlbumStyleBeen.size() == 0) {
            tagFlowLayout.setVisibility(View.GONE);
            return;
        }

        tagFlowLayout.setVisibility(View.VISIBLE);
        final AlbumFlowAdapter flowAdapter = new AlbumFlowAdapter(this, mAlbumStyleBeen);
        tagFlowLayout.setAdapter(flowAdapter);
        // A tag tap shows the loading state and updates styleId. It then rebuilds the recycler
        // with a fresh adapter for that style and reloads the list from the start.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                showLoading();
                styleId = ((AlbumStyleBean) flowAdapter.getItem(position)).getStyle_id();
                // Only style 1 shows the top card layout; every other style hides it.
                if (styleId == 1) {
                    topCardInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    topCardInfoLayout.setVisibility(View.GONE);
                }
                // A new adapter is needed here because the adapter receives styleId only in its
                // constructor.
                initRecyclerView();
                ((FaceAlbumTemplatePresenter) presenter).loadTemplates(false, styleId);
                Map<String, Object> params = new HashMap<>();
                params.put("style_id", String.valueOf(styleId));
                SensorsUtil.trackButtonClickWithExtras(pageName, ((AlbumStyleBean) flowAdapter.getItem(position)).getType_name()
                        , params);
                return true;
            }
        });
        // Selection changes need no handling; the click listener above does the work.
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        // An empty array leaves no tag preselected.
        flowAdapter.setSelectedList(new int[]{});
    }

    /**
     * Returns the index of the first style whose id is 1, or 0 when there is none, which includes
     * an empty list.
     */
    private int findDefaultStyleIndex(List<AlbumStyleBean> mAlbumStyleBeen) {
        for (int i = 0; i < mAlbumStyleBeen.size(); i++) {
            if (mAlbumStyleBeen.get(i).getStyle_id() == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Both targets are bound through ButterKnife: the task icon and the open-VIP layout.
     */
    @OnClick({R.id.temple_iv_do_task, R.id.templet_ll_open_vip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temple_iv_do_task:
                AlbumVideoTaskDialog taskDialog = new AlbumVideoTaskDialog(this);
                // Closing the task dialog reloads card info so any reward earned shows in the
                // banner; the first row's id is used as the template key.
                taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Skipped when logged out or when the adapter has no first row, since both
                        // values are needed for the request.
                        if (UserDataManager.isLogin(null)
                                && adapter.getItem(0) != null) {
                            ((FaceAlbumTemplatePresenter) presenter)
                                    .loadCardInfo(UserDataManager
                                            .getUserInfo2()
                                            .getUid(), adapter.getItem(0)
                                            .getId());
                        }
                    }
                });
                taskDialog.show();
                SensorsUtil.trackButtonClick(pageName, "");
                break;
            case R.id.templet_ll_open_vip:
                // Logged-out users go to login instead of the recharge dialog, because the
                // purchase needs a user id.
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start2(this, LoginActivity.class);
                } else {
                    showUnlimitedCardDialog();
                }
                break;
        }
    }

    /**
     * seconds is a remaining duration; it is multiplied by 1000 for formatDuration, so 3600
     * seconds becomes 3,600,000 milliseconds. When not logged in, the banner always shows the
     * offer text, whatever was last loaded.
     */
    private void showVipInfo(Long seconds) {
        if (!UserDataManager.isLogin(null)) {
            hasVip = false;
        }
        if (hasVip) {
            vipInfoTv.setText(String.format("无限卡生效中，剩余有效期%s"
                    , DateTimeUtil.formatDuration(seconds * 1000)));
            openVipBtn.setText("");
        } else {
            vipInfoTv.setText("开启无限卡，畅享全部精美相册");
            openVipBtn.setText("");
        }
    }

    /**
     * Status 0 with card type 1 marks a successful unlimited card purchase. That stores the card,
     * sets the flags and reloads card info, and the info callback then shows the success dialog.
     */
    private void showUnlimitedCardDialog() {
        UnlimiteCardRechargeDialog dialog = new UnlimiteCardRechargeDialog(this);
        dialog.setRechargeListener(new UnlimiteCardRechargeDialog.UnlimiteCardRechargeDialogListener() {
            @Override
            public void onRechargeResult(int status, TemplateCardListResp temp, int payWay) {
                if (status == 0 && temp.getType() == 1) {
                    //无限卡
                    hasVip = true;
                    purchaseSucceeded = true;
                    pendingCard = temp;
                    ((FaceAlbumTemplatePresenter) presenter)
                            .loadCardInfo(UserDataManager
                                    .getUserInfo2()
                                    .getUid(), adapter.getItem(0)
                                    .getId());
                }
                // Tracking runs for every result, failures included, and reads selectedTemplate,
                // so a template must have been selected before this dialog opens.
                SensorsUtil.trackPurchaseTemplate(status == 0, temp.getType(), pageName,
                        String.valueOf(temp.getCard_id()), selectedTemplate.getId(),
                        payWay == 1,selectedTemplate.getMulti());
            }
        });
        dialog.show();
        SensorsUtil.trackShowPayAlert(1, null, -1);
    }

    /**
     * type, seconds and number are passed through to the dialog as onCardInfoLoaded computes them.
     */
    private void showTemplateSuccessDialog(int type, long seconds, int number) {
        new TemplateSuccessOpenDialog(this, type, seconds, number).show();

    }

    /**
     * A result of 0 from the limited-time dialog counts as a purchase and takes the same path as
     * the recharge dialog: set flags, keep the card, reload card info.
     */
    @Override
    public void onNotifyCardLoaded(final TemplateCardListResp card) {
        LimitTimeExclusiveDialog dialog = new LimitTimeExclusiveDialog(this, card);
        dialog.setOnBuyListener(new LimitTimeExclusiveDialog.OnBuyListener() {
            @Override
            public void onBuy(int result) {
                if (result == 0) {
                    hasVip = true;
                    purchaseSucceeded = true;
                    pendingCard = card;
                    ((FaceAlbumTemplatePresenter) presenter)
                            .loadCardInfo(UserDataManager
                                    .getUserInfo2()
                                    .getUid(), adapter.getItem(0)
                                    .getId());
                }
            }
        });
        dialog.show();
    }


    /**
     * The preference flag is written after the dialog is shown, so the hint appears only once per
     * install.
     */
    public void showFaceLoginHint() {
        boolean isShown = SharedPreWrapper.getInstance()
                .getBoolean("SP_KEY_FACELOGIN_4_CLOUDPHOTOS", false);
        if (isShown) {
            return;
        }
        DialogUtil.showLoginTipDialog(this, "", "你未登录她拍，使用APP所产生的数据在登录后不互通，" +
                "是否先去登录？");
        SharedPreWrapper.getInstance()
                .putBoolean("SP_KEY_FACELOGIN_4_CLOUDPHOTOS", true);
    }

    /**
     * isRefresh true means a load-more page, which is appended; false means a first page, which
     * replaces the list, matching how updateRefreshState uses the flag.
     */
    @Override
    public void onTemplatesLoaded(AlbumTemplateListResp item, boolean isRefresh) {
        updateRefreshState(isRefresh);
        mStateView.setState(StateView.State.done);
        // The presenter's card limitless value is a string: empty means no unlimited card, and
        // otherwise it is parsed as remaining seconds.
        hasVip = !TextUtils.isEmpty(((FaceAlbumTemplatePresenter) presenter)
                .getCard3().getLimitless());
        showVipInfo(hasVip ? Long.parseLong(((FaceAlbumTemplatePresenter) presenter)
                .getCard3().getLimitless()) : 0);
        // sale_card equal to 1 shows the discount mark; INVISIBLE keeps its layout space when
        // hidden.
        if (item.getSale_card() == 1) {
            discountMarkIv.setVisibility(View.VISIBLE);
        } else {
            discountMarkIv.setVisibility(View.INVISIBLE);
        }
        // Auto-download follows VIP status so rows download on their own only for unlimited-card
        // holders.
        adapter.setAutoDownload(hasVip);
        if (isRefresh) {
            adapter.addAll(item.getList());
        } else {
            adapter.replaceAll2(item.getList());
        }
    }

    /**
     * Recomputes VIP state from the fresh card info. It redraws every row so the auto-download
     * flag takes effect, and shows the purchase success dialog when a purchase is pending.
     */
    @Override
    public void onCardInfoLoaded(AlbumCardInfoResp album) {
        long seconds = 0;
        hasVip = !TextUtils.isEmpty(album.getCard().getLimitless());
        if (hasVip) {
            seconds = Long.parseLong(album.getCard().getLimitless());
        }
        if (album.getSale_card() == 1) {
            discountMarkIv.setVisibility(View.VISIBLE);
        } else {
            discountMarkIv.setVisibility(View.INVISIBLE);
        }
        showVipInfo(seconds);
        // The adapter check guards the case where card info arrives before the list was built.
        if (adapter != null) {
            adapter.setAutoDownload(hasVip);
            adapter.notifyDataSetChanged();
        }
        // purchaseSucceeded is not cleared here, so each card info load while it stays true shows
        // the dialog again; a LoginEvent clears it. number is the count of template cards on the
        // account.
        if (purchaseSucceeded) {
            showTemplateSuccessDialog(
                    pendingCard.getType() == 1 ? 1 : 3,
                    hasVip ? Long.parseLong(album.getCard().getLimitless()) : 0,
                    album.getCard().getTemplateCards().size());
        }
    }

    /**
     * Redraws the list when the download service connects or disconnects, so each row can reflect
     * the new service state.
     */
    private FileDownloadConnectListener connectListener = new FileDownloadConnectListener() {
        @Override
        public void connected() {
            // The redraw is posted with runOnUiThread because adapter notifications must run on
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void disconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Called at startup and on every style change. It installs the listeners, a 2-column grid with
     * 10dp insets, a new adapter for the current styleId, exposure tracking and a span rule that
     * makes position 0 full width.
     */
    public void initRecyclerView() {
        mStateView.setOnRetryListener(retryListener);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setOnRefreshLoadmoreListener(refreshListener);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        MediaGridInset decoration = new MediaGridInset(2,
                PixUtils.dp2px(
                        10.0F), true, true);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(this,
                true, true));
        mRecyclerView.setLayoutManager(layoutManager);
        // Removing the old decoration first keeps repeated calls from stacking extra spacing.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(decoration, 0);
        adapter = new FaceAlbumTempletAdapter(this, styleId);
        mRecyclerView.setAdapter(adapter);
        // A fresh adapter starts at the top instead of keeping the scroll offset of the previous
        // style.
        mRecyclerView.scrollToPosition(0);

        ViewShowCountUtils showCountUtils = new ViewShowCountUtils();
        showCountUtils.attach(mRecyclerView);
        // Each exposure map entry is keyed by the position as a string. Entries whose count is
        // exactly 1 are tracked with that row's id and download status, and position 0, the
        // header, is skipped.
        showCountUtils.setOnViewShowListener(new ViewShowCountUtils.OnViewShowListener() {
                             @Override
                             public void onViewShow(ConcurrentHashMap<String, Integer> item) {
                                 for (int i = 0; i < item.size(); i++) {
                                     if (i == 0) {
                                         continue;
                                     }
                                     if (item.containsKey(String.valueOf(i)) && item.get(String.valueOf(i)) == 1) {
                                         downloadStatus = adapter.getItem(i).getDownloadStatus();
                                         SensorsUtil.trackMvButton(adapter.getItem(i)
                                                 .getId(), "3", downloadStatus == -3
                                                 ? "true" : "false", "1", pageName, styleId,adapter.getItem(i).getMulti());
                                     }
                                 }
                             }
                         }

        );

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnDownLoadClickListener(downloadClickListener);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 2 spans, position 0 takes 2 and fills the row, while every other position
                // takes 1, giving two per row.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Each gesture is disabled while its request is in flight, so a second load cannot start;
     * updateRefreshState or the failure and no-more callbacks turn it back on.
     */
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            mRefreshLayout.setEnableLoadmore(false);
            ((FaceAlbumTemplatePresenter) presenter).loadTemplates(true, styleId);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mRefreshLayout.setEnableRefresh(false);
            ((FaceAlbumTemplatePresenter) presenter).loadTemplates(false, styleId);
        }
    };

    /**
     * Retrying from the error state reloads the first page of the current style.
     */
    StateView.OnRetryListener retryListener = new StateView.OnRetryListener() {
        @Override
        public void onRetry() {
            ((FaceAlbumTemplatePresenter) presenter).loadTemplates(false, styleId);
        }
    };

    /**
     * A download tap first checks whether the zip is already at its target path; if so, it hides
     * the progress and cover and stops. It then checks that the download service is connected and
     * that no download is running for this url and path. Only then does it start a task, tagged
     * with the position.
     */
    FaceAlbumTempletAdapter.OnDownLoadClickListener downloadClickListener = new
            FaceAlbumTempletAdapter.OnDownLoadClickListener() {
                @Override
                public void onDownloadClick(View view, int position) {
                    clickedPositions.add(position);
                    downloadingPosition = position;
                    adapter.setSelectedPosition(position);
                    // The holder is null when the row is off screen; the already-downloaded
                    // branches then skip the view update.
                    FaceAlbumTempletAdapter.ViewHolder holder = (FaceAlbumTempletAdapter.ViewHolder) mRecyclerView
                            .findViewHolderForAdapterPosition(position);
                    AlbumTemplateBean item = adapter.getItem(position);
                    // mvType "1" stores the zip under the MV template path; any other value uses
                    // the AE template path.
                    boolean isMvType = "1".equals(item.getMvType());
                    String url = AlbumTemplateBean.getAEZipUrl(item);
                    String saveFilePath;

                    if (isMvType) {
                        saveFilePath = FaceMovieMakerPresenter.getMvTemplatePath(url);
                        if (DownloadUtils.isDownloaded(url, saveFilePath)) {
                            if (holder != null) {
                                adapter.hideProgressAndCover(holder);
                            }
                            return;
                        }
                    } else {
                        saveFilePath = FaceMovieMakerPresenter.getAeTemplatePath(url);
                        if (DownloadUtils.isDownloaded(url, saveFilePath)) {
                            if (holder != null) {
                                adapter.hideProgressAndCover(holder);
                            }
                            return;
                        }
                    }

                    // Without a connected service, the tap shows a toast and starts nothing; the
                    // user has to tap again later.
                    if (!CommFileDownloadManager.getInstance().isServiceConnected2()) {
                        ToastUtil.show("下载服务正在初始化，稍后再试");
                        return;
                    }

                    //check if the file is downloading
                    if (DownloadUtils.isDownloading(url, saveFilePath)) {
                        return;
                    }
                    BaseDownloadTask task = CommFileDownloadManager.getInstance().startDownload(url, saveFilePath, false,
                            downloadListener);
                    // A null task means the manager did not create one, so nothing is tagged or
                    // started.
                    if (task == null) {
                        return;
                    }
                    // The position tag is how each downloadListener callback finds this row again.
                    task.setTag(getPositionKey(), position);
                    CommFileDownloadManager.getInstance().startTask(task);

                }
            };

    /**
     * An item tap goes one of three ways: paid templates (is_pay 1) open the preview with the
     * presenter's card, ad-locked templates (is_ad 1) play a reward video, and all others open the
     * photo dialog.
     */
    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (position == 0) {
                firstItemClicked = true;
                SensorsUtil.trackButtonClick(pageName, "制作特效相册");
            }
            clickedPosition = position;
            selectedTemplate = adapter.getItem(position);
            if (selectedTemplate.getIs_pay() == 1) {
                TemplatePreviewActivity.start(getApplicationContext()
                        , selectedTemplate
                        , ((FaceAlbumTemplatePresenter) presenter).getCard3());
                return;
            }
            if (selectedTemplate.getIs_ad() == 1) {
                showRewardAd();
                return;
            }
            firstItemClicked = false;
            photoCount = selectedTemplate.getMix_img_count();
            // The dialog is created once and reused; the photo count and the item listener are set
            // again on every tap so they match the current template.
            if (previewDialog == null) {
                previewDialog = new PreviewUploadPhotoDialog(FaceAlbumTempletActivity.this);
                previewDialog.setFaceOptionVisible(true);
            }
            previewDialog.setPhotoCount(photoCount);
            // photoSource is "2" for the user's own photo and "1" otherwise; handleMatisseResult
            // can change it to "3" when the recent photo is picked again.
            previewDialog.setOnClickDialogItem(new PreviewUploadPhotoDialog.OnClickDialogItem() {
                @Override
                public void onItemChosen(boolean isChecked) {
                    usingOwnPhoto = isChecked;
                    if (usingOwnPhoto) {
                        photoSource = "2";
                        SensorsUtil.trackButtonClick(pageName, "");
                    } else {
                        photoSource = "1";
                        SensorsUtil.trackButtonClick(pageName, "");
                    }
                }
            });
            previewDialog.show();
            SensorsUtil.trackMvButton(selectedTemplate.getId(),
                    "1", "true", "1", pageName, styleId,selectedTemplate.getMulti());
        }
    };

    /**
     * Every callback reads the position tag set at download start to find the row's ViewHolder,
     * which is null when the row is off screen. progress and paused return early on null; pending,
     * completed and error pass it to the adapter as it is.
     */
    FileDownloadListener downloadListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task pending()->taskId:"
                    + task.getId() + ", url:"
                    + task.getUrl() +
                    "" + soFarBytes + ", totalBytes" + totalBytes);
            // The tag was stored as an Integer under getPositionKey and is unboxed here.
            int position = (int) task.getTag(getPositionKey());
            FaceAlbumTempletAdapter.ViewHolder holder = (FaceAlbumTempletAdapter.ViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            adapter.hideDownloadViews(holder);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task progress()->taskId:"
                    + task.getId() + ", url:"
                    + task.getUrl() + ", progress:"
                    + CalculateUtil.getPercent(soFarBytes, totalBytes));
            int position = (int) task.getTag(getPositionKey());
            FaceAlbumTempletAdapter.ViewHolder holder = (FaceAlbumTempletAdapter.ViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            updateDownloadProgress(holder, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtil.info(logTag, "Download task completed()->taskId:"
                    + task.getId() + ", url:"
                    + task.getUrl());
            int position = (int) task.getTag(getPositionKey());
            FaceAlbumTempletAdapter.ViewHolder holder = (FaceAlbumTempletAdapter.ViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            adapter.hideProgressAndCover(holder);
            // Only the download the user tapped last opens the preview; earlier ones finish
            // quietly.
            if (position == downloadingPosition) {
                HashMap<String, Object> map = new HashMap<>();
                // The preview receives the template bean under the "photos" key.
                map.put("photos", adapter.getItem(position));
                startWithParams(map, FaceAlbumTempletActivity.this, TemplatePreviewActivity.class);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.info(logTag, "Download task paused()->taskId:"
                    + task.getId() + ", url:"
                    + task.getUrl() + "" + soFarBytes + ", totalBytes" + totalBytes);
            int position = (int) task.getTag(getPositionKey());
            FaceAlbumTempletAdapter.ViewHolder holder = (FaceAlbumTempletAdapter.ViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            updateDownloadProgress(holder, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtil.error(logTag, "Download task error()->taskId:"
                    + task.getId() + ", url:"
                    + task.getUrl() + ", error:"
                    + e.getMessage());
            int position = (int) task.getTag(getPositionKey());
            FaceAlbumTempletAdapter.ViewHolder holder = (FaceAlbumTempletAdapter.ViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            // On error the row goes back to its download-ready state so the user can tap again.
            adapter.showDownloadReady(holder);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.error(logTag, "Download task error()->taskId:"
                    + task.getId() + ", url:"
                    + task.getUrl());
        }
    };

    /**
     * The tag key is the hash code of the string "position", which is the same on every call, so
     * setTag and getTag match.
     */
    private int getPositionKey() {
        return "position".hashCode();
    }

    /**
     * The holder must not be null; both callers return before calling this when it is. The
     * progress view replaces the download cover while the ring shows the percentage from
     * CalculateUtil.getPercent.
     */
    private void updateDownloadProgress(FaceAlbumTempletAdapter.ViewHolder holder, int
            soFarBytes, int totalBytes) {
        holder.progressLay.setVisibility(View.VISIBLE);
        holder.downloadCoverLay.setVisibility(View.GONE);
        int progress = CalculateUtil.getPercent(soFarBytes, totalBytes);
        holder.circleProgress.setProgress(progress);
    }

    /**
     * true finishes a load-more and re-enables it. false finishes a refresh, re-enables both
     * gestures and clears the no-more-data mark, because a new first page may have further pages.
     */
    private void updateRefreshState(boolean isRefresh) {
        if (isRefresh) {
            mRefreshLayout.finishLoadmore(true);
            mRefreshLayout.setEnableLoadmore(true);
        } else {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.setLoadmoreFinished(false);
        }
    }

    /**
     * Only a first-page failure replaces the list with the error state; a failed load-more keeps
     * the rows already shown and allows another attempt.
     */
    @Override
    public void onLoadFailed(boolean isRefresh) {
        if (!isRefresh) {
            mStateView.setStateWithImage(StateView.State.error, "",
                    R.drawable.empty_icon);
        }
        updateRefreshState(isRefresh);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setLoadmoreFinished(false);
    }

    /**
     * After the last page, load-more is turned off and marked finished until a refresh clears the
     * mark.
     */
    @Override
    public void onNoMoreData(boolean isRefresh) {
        updateRefreshState(isRefresh);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setLoadmoreFinished(true);
    }

    @Override
    public void showLoading() {
        mStateView.setState(StateView.State.loading);
    }

    @Override
    public void onEmptyData() {
        // Clears the rows and finishes the refresh before showing the empty state.
        adapter.clear2();
        mRefreshLayout.finishRefresh(true);
        mStateView.applyState(StateView.State.empty,
                "暂无影集模板", "", R.drawable.fans_empty_img);
    }

    /**
     * Runs on the main thread. It clears purchaseSucceeded so logging in does not show a success
     * dialog, then reloads card info for the new user, keyed by the first row's id, and reloads
     * the uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        purchaseSucceeded = false;
        ((FaceAlbumTemplatePresenter) presenter)
                .loadCardInfo(UserDataManager
                        .getUserInfo2()
                        .getUid(), adapter.getItem(0)
                        .getId());
        ((FaceAlbumTemplatePresenter) presenter).loadUid();
    }

    /**
     * Both registrations made in initViews are removed before super.onDestroy, so no event or
     * service callback reaches a destroyed activity; Glide's memory cache is then cleared.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        CommFileDownloadManager.getInstance().removeConnectListener(connectListener);
        super.onDestroy();
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_album_templet;
    }

    /**
     * 处理matisse选择结果
     */
    protected void handleMatisseResult(int requestCode, Intent data) {
        // A null or empty result only shows a toast. Without the own-photo option, the picked
        // paths replace selectedPaths and the maker opens at once. With it, only the first path is
        // used: it is compressed to a JPEG in the face directory and sent to the presenter for
        // merging with the template's material ids.
        List<String> result = Matisse.obtainPathResult(data);
        LogUtil.debug(logTag, result + "");
        if (result != null && result.size() > 0) {
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            if (!usingOwnPhoto) {
                selectedPaths.clear();
                selectedPaths.addAll(result);
                openMakerPage();
            } else {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(result.get(0));
                photoPath = info.getPhotoPath();
                // Picking the same photo as the last face change marks the source as "3", the
                // reused recent photo.
                if (photoPath.equals(UserDataManager.getRecentChangeFacePhoto())) {
                    photoSource = "3";
                    SensorsUtil.trackButtonClick("", "使用历史照片");
                }
                String toPath = FileUtils.buildTargetPath(AppConstant.faceDir, photoPath) + ".jpg";
                // The compressed copy at toPath, not the original, is what gets merged; 720 and
                // JPEG quality 90 are passed to the compressor.
                BitmapUtils.compressToFile(photoPath, 720, Bitmap.CompressFormat.JPEG, 90, toPath);
                if (faceUrls == null) {
                    faceUrls = new ArrayList<>();
                }
                // All three collections are cleared before merging so results from an earlier
                // template do not count toward photoCount.
                faceUrls.clear();
                if (faceInfos == null) {
                    faceInfos = new HashMap<>();
                }
                faceInfos.clear();
                if (mergeInfos == null) {
                    mergeInfos = new HashMap<>();
                }
                mergeInfos.clear();
                showLoadingDialog();
                List<String> faceIds = selectedTemplate.getMaterial_ids();
                ((FaceAlbumTemplatePresenter) presenter).mergeFaces(toPath, faceIds, photoCount);
            }
        } else {
            ToastUtil.show("");
        }
    }

    /**
     * Each merge result adds its URL. mergeInfos is cleared first, so each Face's merge_infos
     * holds only its own face ids, each mapped to its img_name. With photoCount 3, the third
     * result closes the loading dialog and opens the maker.
     */
    @Override
    public void onFaceMerged(String url, Face item) {
        faceUrls.add(url);
        if (mergeInfos != null) {
            mergeInfos.clear();
        }
        List<Face.FaceCoordinates> coordinates = FacePresenter.getCoordinates(item);
        if (coordinates != null) {
            for (int i = 0; i < coordinates.size(); i++) {
                mergeInfos.put(coordinates.get(i).getFaceId(), item.img_name);
            }
            item.merge_infos = JSON.toJSONString(mergeInfos);
        }
        faceInfos.put(url, item);
        LogUtil.error(logTag, "------makeFaceSuccess()--->url：" + url);
        if (faceUrls.size() >= photoCount) {
            dismissLoading();
            openMakerPage();
        }
    }

    /**
     * The task icon is hidden when both the daily and weekly task values are 0, and shown and
     * tracked otherwise.
     */
    @Override
    public void onTemplateSettingLoaded(AlbumTemplateSettingResp response) {
        AlbumVideoTaskResp.taskDate task = response.getMp().getMp_task();
        if (task.getDay() == 0 && task.getWeek() == 0) {
            doTaskIv.setVisibility(View.GONE);
        } else {
            doTaskIv.setVisibility(View.VISIBLE);
            SensorsUtil.trackRewardActivityExposure("", pageName);
        }
    }

    /**
     * Errors arriving after the activity finished are ignored. Otherwise the loading dialog closes
     * and, when a hint is wanted, a missing network gives a toast, code "400" gives an error
     * dialog, and any other code gives a toast with the server message.
     */
    @Override
    public void onFaceError(String errCode, String errMsg, boolean needHint) {
        if (finished) {
            return;
        }
        dismissLoading();
        if (needHint) {
            if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
                ToastUtil.show("");
                return;
            }
            if ("400".equals(errCode)) {
                if (!finished) {
                    DialogUtil.showErrorDialog(this, errCode, errMsg);
                }
            } else {
                ToastUtil.show(TextUtils.isEmpty(errMsg) ? "" : errMsg);
            }
        }
    }

    /**
     * Picks merged URLs or picked paths and requires at least one. It then finds the activity just
     * below this one, at index count minus 2 in ActivityManager; with 3 activities that is index
     * 1. When that activity is missing, a toast is shown and nothing opens.
     */
    public void openMakerPage() {
        ArrayList<String> selectedPaths = (ArrayList<String>) (usingOwnPhoto ? faceUrls : this
                .selectedPaths);
        if (selectedPaths == null || selectedPaths.size() <= 0) {
            ToastUtil.show("");
            return;
        }
        Activity bottomActivity = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 2);
        if (bottomActivity == null) {
            ToastUtil.show("App状态异常，是否崩溃过？请重启App");
            return;
        }
        if (usingOwnPhoto) {
            UserDataManager.saveRecentChangeFacePhoto(photoPath);
        }
        // A template whose multi value is not 1, used with the user's own photo, goes to the
        // picture-edit screen with request code 66, whose result returns through onActivityResult.
        if (1 != selectedTemplate.getMulti() && usingOwnPhoto) {
            MovieMakerPictureEditActivity.startForResult(this, selectedPaths,
                    selectedTemplate, faceInfos, 66);
        } else {
            // When the activity below is already the MV maker, the images go back to it as this
            // activity's result and this screen closes, instead of stacking a second maker.
            if (bottomActivity.getClass() == FaceMVMakerActivity.class) {
                Intent intent = new Intent();
                // Null entries are removed before the list goes into the intent.
                CollectionUtils.removeNullItems(selectedPaths);
                intent.putStringArrayListExtra("extra_result_selection_path"
                        , selectedPaths);
                intent.putExtra("picInfoMap", (Serializable) faceInfos);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The video SDK is initialized before the maker launch when it is not yet
                // initialized.
                if (!SdkEntry.isInitialized()) {
                    SdkEntry.initialize(FaceAlbumTempletActivity.this
                            , AppConstant.rdveDir, "", "", null);
                }
                // The maker starts 300 ms later. The flags passed are 1 for own photo or 2
                // otherwise, "1" or "2" from firstItemClicked, and photoSource.
                AppHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FaceMVMakerActivity.launchWithFaces(FaceAlbumTempletActivity.this
                                , selectedPaths
                                , selectedTemplate
                                , usingOwnPhoto ? 1 : 2
                                , firstItemClicked ? "1" : "2"
                                , photoSource, faceInfos);
                    }
                }, 300);
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog is created on first use and reused after that.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(FaceAlbumTempletActivity.this, "正在生成特效相册图片...");
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Called after the reward unlock. It sets the tapped row's is_ad to 2, so the next tap skips
     * the ad check, and sets adUnlocked so the ad's close callback shows the unlock toast.
     */
    @Override
    public void onTemplateDeleted() {
        adUnlocked = true;
        adapter.getItem(clickedPosition).setIs_ad(2);
        adapter.notifyItemChanged(clickedPosition);
    }

    /**
     * Only onReward and onAdClose act. The reward asks the presenter to unlock the selected
     * template, and the close shows the toast if the unlock already came back, then resets the
     * flag.
     */
    private void showRewardAd() {
        AdSdk.getInstance().loadRewardVideoAd(this, "", false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onError(String adTypeCode, int errorCode, String errorMsg) {
            }

            @Override
            public void onAdLoad(String adTypeCode) {
            }

            @Override
            public void onVideoCached(String adTypeCode) {
            }

            @Override
            public void onAdShow(String adTypeCode) {
            }

            @Override
            public void onReward(String adTypeCode) {
                ((FaceAlbumTemplatePresenter) presenter)
                        .deleteTemplate(selectedTemplate.getId());
            }

            @Override
            public void onAdClick(String adTypeCode) {
            }

            @Override
            public void onVideoComplete(String adTypeCode) {
            }

            @Override
            public void onAdClose(String adTypeCode) {
                if (adUnlocked) {
                    ToastUtil.show("模板已限时解锁，点击制作吧。");
                }
                adUnlocked = false;
            }
        });
    }

    /**
     * When the UI is hidden, Glide's memory cache is cleared completely, and Glide is then trimmed
     * for the given level.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
        System.gc();
    }

    /**
     * No handling is done for ad status changes.
     */
    public void onAdStatusChanged(String typeCode) {
    }

    /**
     * Loading changes from the presenter are not shown; showLoading and the state view cover the
     * list's loading display.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
}

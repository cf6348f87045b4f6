/*
 * Lets the user pick at least six of their own pictures, accept an agreement and upload them, with
 * the presenter doing the picking, list upkeep and upload work. The grid shows the presenter's
 * photo entries. Tapping the add slot opens an image picker, after asking for camera permission if
 * needed. The picker result goes back to the presenter, which calls showPhotoList and showPics.
 * The submit button's background colour holds the submit state: showPics, the checkbox listener
 * and onAgree set it, and onViewClicked reads it to choose between uploading and asking for
 * agreement. Progress and completion come back through showProgress, showError and
 * showUploadComplete, and dismissing the success toast sets result 10086 and finishes.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.animation.FallEnter.FallEnter;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.modules.eventbus.OnPreviewImgDelEvent;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusSubmitMyOwnPicContract;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusSubmitMyOwnPicPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.FacePlusSubmitMyOwnPicListAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.IsAgreeTpAgreementDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.SBToast;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, the adapter's delete callback, the agreement dialog's listener
 * and the dismiss listener of the success toast.
 */
public class FacePlusSubmitMyOwnPicActivity extends BasePresenterActivity implements DialogInterface.OnDismissListener
        , FacePlusSubmitMyOwnPicContract.View, FacePlusSubmitMyOwnPicListAdapter.DeletePicListener, IsAgreeTpAgreementDialog.IsAgreeDialogListener {


    @BindView(R.id.picsRecyclerView)
    RecyclerView picsRecyclerView;
    private FacePlusSubmitMyOwnPicListAdapter adapter;

    /**
     * Size of the last list passed to showPics; six is the threshold for enabling submit.
     */
    private int picCount = 0;
    /**
     * Filled by the presenter's fillPlaceholders before the first display.
     */
    List<PhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Replaced, not copied, by showPics; this is the list handed to uploadPics.
     */
    List<String> selectedPics = new ArrayList<>();

    @BindView(R.id.btn_submit)
    RoundTextView btn_submit;

    @BindView(R.id.cb_checkbox)
    CheckBox cb_checkbox;

    @BindView(R.id.circleProgress)
    CircleProgressBar circleProgress;

    @BindView(R.id.lt_progress)
    LinearLayout lt_progress;
    @BindView(R.id.submit_text)
    TextView submit_text;
    @BindView(R.id.tapai_xieyi)
    TextView tapai_xieyi;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faceplus_submit_pic;
    }

    @Override
    protected void initViews() {
        // Used as the page name in analytics tracking and passed to WebViewActivity.
        pageName = "提交我的写真套系照片";
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The box starts checked, but the button starts grey because no pictures are selected yet.
        cb_checkbox.setChecked(true);
        btn_submit.getDelegate().setBackgroundColor(Color.parseColor("#EDEDED"));
        btn_submit.getDelegate().setBackgroundPressColor(Color.parseColor("#EDEDED"));

        initRecycler();
        setupCheckBox();
    }


    private void setupCheckBox() {
        // Widens the checkbox's tap area by 10 px above and below, 100 px to the left and 50 px to
        // the right.
        this.expandTouchArea(cb_checkbox, 10, 10, 100, 50);
        cb_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking only turns the button active when six or more pictures are already
                // selected; unchecking always greys it out.
                if (isChecked) {
                    if (picCount >= 6) {
                        btn_submit.getDelegate().setBackgroundColor(Color.parseColor("#FF5D7C"));
                    }

                } else {
                    btn_submit.getDelegate().setBackgroundColor(Color.parseColor("#EDEDED"));
                    btn_submit.getDelegate().setBackgroundPressColor(Color.parseColor("#EDEDED"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Posted to the parent so the view has been laid out and its hit rect is real before it is
     * enlarged.
     */
    private void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {

            @Override
            public void run() {

                Rect bounds = new Rect();

                view.setEnabled(true);

                // The hit rect is in parent coordinates; with the checkbox values, a 40x40 box at
                // (200,100) becomes left 100, top 90, right 290, bottom 150.
                view.getHitRect(bounds);

                bounds.top -= top;

                bounds.bottom += bottom;

                bounds.left -= left;

                bounds.right += right;


                TouchDelegate touchDelegate = new TouchDelegate(bounds,view);

                // A parent holds a single TouchDelegate, so this replaces any earlier one set on
                // it.
                if(View.class.isInstance(view.getParent())){

                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public void initRecycler() {
        picsRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutmanager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        picsRecyclerView.setLayoutManager(layoutmanager);
        adapter = new FacePlusSubmitMyOwnPicListAdapter(this);
        adapter.onAttachedToRecyclerView(picsRecyclerView);
        picsRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setDeletePicListener(this);
        ((FacePlusSubmitMyOwnPicPresenter) presenter).fillPlaceholders(photoInfos);
        // Displays the list the presenter just filled, so the grid opens with its entries.
        showPhotoList(photoInfos);

    }

    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            PhotoInfo info = adapter.getItem(position);
            // -999 marks the "add picture" slot
            if (info.getPhotoId() == -999) {


                // The picker can capture with the camera, so camera permission is needed first;
                // the grant arrives in onRequestPermissionsResult under code 1008.
                if (PermissUtils.hasPermissions(FacePlusSubmitMyOwnPicActivity.this,
                        PermissUtils.CAMERA_PERMISSIONS)) {
                    openPicker();
                } else {
                    PermissUtils.requestPermissions(FacePlusSubmitMyOwnPicActivity.this,
                            PermissUtils.CAMERA_PERMISSIONS,
                            1008);
                }
            }
        }
    };

    /**
     * Called by the presenter with the current selection; below six the button is greyed, and at
     * six or more it turns active only while the agreement box is checked.
     */
    @Override
    public void showPics(List<String> pics) {
        LogUtil.debug("tellSelectedPIcs", "tellSelectedPIcs" + pics.size());
        this.selectedPics = pics;
        picCount = selectedPics.size();
        if (picCount < 6) {
            btn_submit.getDelegate().setBackgroundColor(Color.parseColor("#EDEDED"));
            btn_submit.getDelegate().setBackgroundPressColor(Color.parseColor("#EDEDED"));
        } else {
            if (cb_checkbox.isChecked()) {
                btn_submit.getDelegate().setBackgroundColor(Color.parseColor("#FF5D7C"));
            }

        }

    }


    @Override
    public void showProgress(final int progress) {

        LogUtil.debug("hhhhhhhhhhhh", "tellUploadPicProgress" + progress);
        // Values above 100 are clamped, so 130 draws as 100.
        final float progressValue = progress > 100 ? 100 : progress;
        // Runs on the UI thread, so the presenter may report progress from any thread; the first
        // report also reveals the progress layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lt_progress.getVisibility() == View.GONE) {
                    lt_progress.setVisibility(View.VISIBLE);
                    LogUtil.debug("FFFFFFFFFF", "tellUploadPicProgress" + progress);
                }
                circleProgress.setProgress((int) progressValue);
            }
        });

    }

    /**
     * The agreement link opens the web agreement page, carrying the shared query parameters.
     */
    @OnClick({R.id.btn_submit, R.id.tapai_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The active colour means at least six pictures and the agreement accepted. Only
                // then does an upload start, and only with a network.
                if (btn_submit.getDelegate().getBackgroundColor() == Color.parseColor("#FF5D7C")) {
                    LogUtil.debug("onViewClicked", "onViewClicked=====\n" + selectedPics);
                    if (NetworkUtil.isNetworkAvailable(TapaiApplication.getAppContext())) {
                        ((FacePlusSubmitMyOwnPicPresenter) presenter).uploadPics(selectedPics, true);
                        resetProgress();
                    } else {
                        ToastUtil.show("无网络");
                    }
                } else {
                    // Below six pictures it only shows a toast and returns before the analytics
                    // call.
                    if (picCount < 6) {
                        ToastUtil.show("请至少上传6张照片哦");
                        return;
                    }
                    // Six or more but not active means the box is unchecked. For example, with 7
                    // pictures and the box unchecked, the dialog appears, onAgree activates the
                    // button, and the next tap uploads.
                    IsAgreeTpAgreementDialog dialog = createAgreeDialog();
                    dialog.show();
                }
                SensorsUtil.trackButtonClick(pageName, "确认提交");
                break;
            case R.id.tapai_xieyi:
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.agreementUrl, JSNativeInterface.queryParams, ""), this, pageName);
                break;

        }
    }

    /**
     * Caps the selection by how many grid items already exist; with 8 adapter items, 20 - 8 + 2
     * allows 14 more. The result comes back under request code 66.
     */
    public void openPicker() {

        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .maxSelectable(20 - adapter.getItemCount() + 2)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186.0F))
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66);

    }

    public FacePlusSubmitMyOwnPicPresenter buildPresenter() {
        return new FacePlusSubmitMyOwnPicPresenter();
    }

    @Override
    protected String getTitleText() {
        return "提交我的写真套系照片";
    }

    /**
     * The presenter handles the picker result and then updates the list and the selection through
     * the view callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((FacePlusSubmitMyOwnPicPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With null, the adapter's current data is only redrawn; otherwise it is replaced with the
     * given list.
     */
    @Override
    public void showPhotoList(List<PhotoInfo> photoInfos) {

        if (photoInfos == null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.replaceAll2(photoInfos);
        }
    }

    /**
     * Ensures the completion toast and finish sequence runs at most once, even if completion is
     * reported again.
     */
    boolean submitted = false;

    @Override
    public void showUploadComplete() {

        if(!submitted) {
            submitted = true;
            submit_text.setVisibility(View.GONE);
            circleProgress.setVisibility(View.GONE);

            final SBToast toast = createToast("提交成功，请耐心等待审核");
            toast.show();

            // Closes the toast after 5 seconds; its dismiss listener then finishes the activity.
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppHandler.removeCallbacks(this);
                    toast.dismiss();
                }
            }, 5000L);
        }

    }

    private SBToast createToast(String message) {
        SBToast toast = new SBToast(FacePlusSubmitMyOwnPicActivity.this);
        toast.setMessage(TapaiApplication.getAppContext(), message);
        // Dismissing this toast runs onDismiss, which sets result 10086 and finishes the screen.
        toast.setOnDismissListener(FacePlusSubmitMyOwnPicActivity.this);
        toast.showAnim(new ZoomInEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(false);
        // Not cancellable, so only the timed dismissal closes the toast.
        toast.setCancelable(false);
        toast.setCanceledOnTouchOutside(false);
        return toast;
    }

    /**
     * Gets no dismiss listener, so closing the agreement dialog never finishes the screen; the
     * answer arrives through onAgree or onDisagree.
     */
    private IsAgreeTpAgreementDialog createAgreeDialog() {
        IsAgreeTpAgreementDialog isAgreeDialog = new IsAgreeTpAgreementDialog(FacePlusSubmitMyOwnPicActivity.this);
        isAgreeDialog.setListener(FacePlusSubmitMyOwnPicActivity.this);
        isAgreeDialog.showAnim(new FallEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true);
        isAgreeDialog.setCancelable(false);
        isAgreeDialog.setCanceledOnTouchOutside(false);
        return isAgreeDialog;
    }

    /**
     * Hides the progress layout after showing the message, so the user can tap submit again.
     */
    @Override
    public void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
                lt_progress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows the progress circle at zero right after an upload starts, before the first progress
     * report.
     */
    public void resetProgress() {
        lt_progress.setVisibility(View.VISIBLE);
        circleProgress.setProgress(0);
    }

    /**
     * Only the first grant result is checked; the picker opens once for each CAMERA entry in the
     * requested permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1008 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        openPicker();
                    }
                }

            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPreviewImgDelEvent event) {

    }

    /**
     * Accepting checks the box as well, and activates submit only when six or more pictures are
     * selected.
     */
    @Override
    public void onAgree() {

        cb_checkbox.setChecked(true);
        if (picCount >= 6) {
            btn_submit.getDelegate().setBackgroundColor(Color.parseColor("#FF5D7C"));
        }

    }

    @Override
    public void onDisagree() {


    }

    /**
     * Only the position is passed on; the presenter updates the list and reports back through the
     * view callbacks.
     */
    @Override
    public void onPicDelete(int pos, PhotoInfo photoInfo) {
        ((FacePlusSubmitMyOwnPicPresenter) presenter).removePic(pos);
    }


    /**
     * Unregistering here stops events as soon as the screen starts closing.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    /**
     * finish may already have unregistered, so the check avoids a second unregister.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(10086);
        finish();
    }
}

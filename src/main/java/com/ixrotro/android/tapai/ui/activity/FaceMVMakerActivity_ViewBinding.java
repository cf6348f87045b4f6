/*
 * Looks up the views of the face MV maker screen in a given root view, stores them in the
 * activity's fields, and attaches click listeners that all route to the activity's single
 * onViewClicked(View) handler. The constructor does every lookup at once, so a missing or wrongly
 * typed view fails when binding happens rather than on first use. Each view that receives a
 * listener is also kept in a private field here, which unbind() later uses to detach the listener
 * and drop the reference. The activity reference doubles as the bound flag, so unbind() can
 * succeed only once per instance.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;
import com.rd.vecore.VirtualVideoView;

public class FaceMVMakerActivity_ViewBinding implements Unbinder {

    /**
     * Bound activity. unbind() sets it to null, and that is how a second unbind() call is
     * detected.
     */
    private FaceMVMakerActivity activity;
    /**
     * Views that carry a click listener, kept so unbind() can remove each listener. The activity's
     * own view fields are cleared separately.
     */
    private View placeholderViewClick;
    private View downloadProgressClick;
    private View goSelectPicClick;
    private View savePicClick;
    private View collectClick;
    private View templetClick;
    private View makeFailedRetryClick;
    private View makeFailedCancelClick;
    private View shareToDouYinClick;
    private View shareToWXClick;
    private View sendTapaiClick;
    private View retractListClick;


    /**
     * Must run on the UI thread. The description string passed to each lookup goes into the
     * exception message when an id is absent or has the wrong type, naming the field or method
     * that needed the view.
     */
    @UiThread
    public FaceMVMakerActivity_ViewBinding(final FaceMVMakerActivity activity, View source) {
        this.activity = activity;
        activity.rdVideoView = Utils.findRequiredViewAsType(source, R.id.rdVideoView, "field 'rdVideoView'", VirtualVideoView.class);
        activity.videoLayout = Utils.findRequiredViewAsType(source, R.id.maker_layout_video, "field 'videoLayout'", RelativeLayout.class);
        activity.mvTimeTV = Utils.findRequiredViewAsType(source, R.id.mvTimeTV, "field 'mvTimeTV'", TextView.class);
        activity.progressSB = Utils.findRequiredViewAsType(source, R.id.progressSB, "field 'progressSB'", SeekBar.class);
        activity.mvListView = Utils.findRequiredViewAsType(source, R.id.mvListView, "field 'mvListView'", RecyclerView.class);

        // placeholderView is both a field and a click target. It is looked up once as a plain
        // View, and the same instance serves the field, the listener and the unbind reference.
        View v1 = Utils.findRequiredView(source, R.id.placeholderView, "field 'placeholderView' and method 'onViewClicked'");
        activity.placeholderView = v1;
        placeholderViewClick = v1;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
        // previous click, so a fast double tap reaches onViewClicked once.
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so onViewClicked can branch on its id. Every
                // listener in this constructor calls this same method.
                activity.onViewClicked(v);
            }
        });

        activity.publishListLayout = Utils.findRequiredViewAsType(source, R.id.publish_layout, "field 'publishListLayout'", PublishListLayout.class);

        // The view is fetched untyped and then cast to LinearLayout, so the listener is attached
        // to exactly the instance the activity field holds.
        View v3 = Utils.findRequiredView(source, R.id.download_rl_progress, "field 'mDownloadProgressRl' and method 'onViewClicked'");
        activity.mDownloadProgressRl = Utils.castView(v3, R.id.download_rl_progress, "field 'mDownloadProgressRl'", LinearLayout.class);
        downloadProgressClick = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        // The plain view fields below get no listener, so they need nothing beyond clearing in
        // unbind().
        activity.mDownloadProgressbar = Utils.findRequiredViewAsType(source, R.id.download_progressbar, "field 'mDownloadProgressbar'", CircleProgressBar.class);
        activity.makeProgressBar = Utils.findRequiredViewAsType(source, R.id.make_progressBar, "field 'makeProgressBar'", ProgressBar.class);
        activity.videoView = Utils.findRequiredViewAsType(source, R.id.preview_textureview, "field 'videoView'", TextureView.class);
        activity.progressLLayout = Utils.findRequiredViewAsType(source, R.id.progressLLayout, "field 'progressLLayout'", RelativeLayout.class);
        activity.makeFailedLayout = Utils.findRequiredViewAsType(source, R.id.make_failed_layout, "field 'makeFailedLayout'", RelativeLayout.class);
        activity.progressStatusTv = Utils.findRequiredViewAsType(source, R.id.facemovie_tv_status, "field 'progressStatusTv'", TextView.class);
        activity.btmOptLay = Utils.findRequiredViewAsType(source, R.id.btmOptLay, "field 'btmOptLay'", LinearLayout.class);
        activity.templateListLayout = Utils.findRequiredViewAsType(source, R.id.maker_ll_template_list, "field 'templateListLayout'", LinearLayout.class);
        // buttomClickView is reused for each listener-only view that follows. None of these views
        // get an activity field, only the private reference here for unbind().
        View buttomClickView = null;

        // The description mentions only the method, because this view is bound for its click and
        // nowhere stored in the activity.
        buttomClickView = Utils.findRequiredView(source, R.id.goSelectPicTV, "method 'onViewClicked'");
        goSelectPicClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.savePicTV, "method 'onViewClicked'");
        savePicClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.collectTV, "method 'onViewClicked'");
        collectClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.templetTV, "method 'onViewClicked'");
        templetClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.make_failed_retry, "method 'onViewClicked'");
        makeFailedRetryClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.make_failed_cancel, "method 'onViewClicked'");
        makeFailedCancelClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.shareToDouYinLay, "method 'onViewClicked'");
        shareToDouYinClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.shareToWXLay, "method 'onViewClicked'");
        shareToWXClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        // Same pattern as the buttons above. Adding a button means adding a private field here,
        // the lookup and listener, and the matching clear in unbind().
        buttomClickView = Utils.findRequiredView(source, R.id.make_rtv_send_tapai, "method 'onViewClicked'");
        sendTapaiClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        buttomClickView = Utils.findRequiredView(source, R.id.maker_iv_retract_list, "method 'onViewClicked'");
        retractListClick = buttomClickView;
        buttomClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is copied into a local before the field is nulled, so the clearing below
        // still has a target. A second call finds null and throws IllegalStateException.
        FaceMVMakerActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing this first marks the binding as released even though the rest of the method is
        // still running.
        this.activity = null;
        target.rdVideoView = null;
        target.videoLayout = null;
        target.mvTimeTV = null;
        target.progressSB = null;
        target.mvListView = null;
        target.placeholderView = null;
        target.publishListLayout = null;
        target.mDownloadProgressRl = null;
        target.mDownloadProgressbar = null;
        target.makeProgressBar = null;
        target.videoView = null;
        target.progressLLayout = null;
        target.makeFailedLayout = null;
        target.progressStatusTv = null;
        target.btmOptLay = null;
        target.templateListLayout = null;
        // Each listener is removed before its reference is dropped, so the views stop holding the
        // anonymous listeners, which capture the activity.
        placeholderViewClick.setOnClickListener(null);
        placeholderViewClick = null;
        downloadProgressClick.setOnClickListener(null);
        downloadProgressClick = null;
        goSelectPicClick.setOnClickListener(null);
        goSelectPicClick = null;
        savePicClick.setOnClickListener(null);
        savePicClick = null;
        collectClick.setOnClickListener(null);
        collectClick = null;
        templetClick.setOnClickListener(null);
        templetClick = null;
        makeFailedRetryClick.setOnClickListener(null);
        makeFailedRetryClick = null;
        makeFailedCancelClick.setOnClickListener(null);
        makeFailedCancelClick = null;
        shareToDouYinClick.setOnClickListener(null);
        shareToDouYinClick = null;
        shareToWXClick.setOnClickListener(null);
        shareToWXClick = null;
        sendTapaiClick.setOnClickListener(null);
        sendTapaiClick = null;
        retractListClick.setOnClickListener(null);
        retractListClick = null;

    }
}

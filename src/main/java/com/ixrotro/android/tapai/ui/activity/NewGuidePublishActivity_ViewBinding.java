/*
 * Connects NewGuidePublishActivity's annotated fields to views found under source, and routes
 * clicks on five of them to onViewClicked. The constructor looks up each id as a required view and
 * casts it to the field type. It keeps the clickable views in private fields so unbind can detach
 * their listeners after the activity's fields are cleared. unbind may run once; after that, target
 * is null and a second call throws.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;

import me.wcy.lrcview.LrcView;

public class NewGuidePublishActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and a null value marks the bindings as already cleared.
     */
    private NewGuidePublishActivity target;

    /**
     * Held apart from the activity fields, because unbind nulls those before it removes the
     * listeners.
     */
    private View viewPushRecordBack;
    private View viewGuideToLogin;
    private View viewToHome;
    private View viewPublishBtn;
    private View viewVideoSave;

    @UiThread
    public NewGuidePublishActivity_ViewBinding(final NewGuidePublishActivity target,
                                               View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception if the id is missing or the view has the wrong
        // type. The quoted description names the field in that error.
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.push_play_view,
                "field 'mSurfaceView'", SurfaceView.class);
        // The view is found once and used both as the field value and as the click source.
        view = Utils.findRequiredView(source, R.id.push_record_back, "field 'pushRecordBack' and method 'onViewClicked'");
        target.pushRecordBack = Utils.castView(view, R.id.push_record_back, "field 'pushRecordBack'", TextView.class);
        viewPushRecordBack = view;
        // Butter Knife's debouncing listener drops further clicks until its reset post runs on the
        // main thread, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_save, "field 'videoSaveTv' and method 'onViewClicked'");
        target.videoSaveTv = Utils.castView(view, R.id.video_save, "field 'videoSaveTv'", TextView.class);
        viewVideoSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'",
                LrcView.class);
        target.bottomLay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottomLay'",
                ViewGroup.class);
        target.GuidePublishTv = Utils.findRequiredViewAsType(source, R.id.GuidePublishTv, "field 'GuidePublishTv'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.guideToLogin, "field 'guideToLogin' and method 'onViewClicked'");
        target.guideToLogin = Utils.castView(view, R.id.guideToLogin, "field 'guideToLogin'", RoundRelativeLayout.class);
        viewGuideToLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.publishBtn, "field 'publishBtn' and method 'onViewClicked'");
        target.publishBtn = Utils.castView(view, R.id.publishBtn, "field 'publishBtn'", ImageView.class);
        viewPublishBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toHomeTv, "field 'toHomeTv' and method 'onViewClicked'");
        target.toHomeTv = Utils.castView(view, R.id.toHomeTv, "field 'toHomeTv'", TextView.class);
        viewToHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.GuidePublishLay = Utils.findRequiredViewAsType(source, R.id.GuidePublishLay, "field 'GuidePublishLay'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGuidePublishActivity target = this.target;
        // Clearing target before the fields are nulled makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSurfaceView = null;
        target.pushRecordBack = null;
        target.videoSaveTv = null;
        target.lrcView = null;
        target.bottomLay = null;
        target.GuidePublishTv = null;
        target.guideToLogin = null;
        target.publishBtn = null;
        target.toHomeTv = null;
        target.GuidePublishLay = null;

        // Listeners are removed through the kept references, because the activity fields are
        // already null.
        viewPushRecordBack.setOnClickListener(null);
        viewPushRecordBack = null;
        viewVideoSave.setOnClickListener(null);
        viewVideoSave = null;
        viewGuideToLogin.setOnClickListener(null);
        viewGuideToLogin = null;
        viewPublishBtn.setOnClickListener(null);
        viewPublishBtn = null;
        viewToHome.setOnClickListener(null);
        viewToHome = null;
    }
}

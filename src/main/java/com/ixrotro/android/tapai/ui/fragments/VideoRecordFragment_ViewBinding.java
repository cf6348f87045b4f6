package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.VideoPublishMusicSelectView;

public class VideoRecordFragment_ViewBinding implements Unbinder {
    private VideoRecordFragment target;

    private View stopRecordView;
    private View deleteMusicView;

    @UiThread
    public VideoRecordFragment_ViewBinding(final VideoRecordFragment target, View source) {
        this.target = target;

        target.switchFilterGestureLay = Utils.findRequiredViewAsType(source, R.id.switchFilterGestureLay, "field 'switchFilterGestureLay'", ImageView.class);
        target.videoViewParent = Utils.findRequiredViewAsType(source, R.id.videoViewParent, "field 'videoViewParent'", ViewGroup.class);
        target.cemareFoucsCircle = Utils.findRequiredView(source, R.id.cemareFoucsCircle, "field 'cemareFoucsCircle'");
        View view = Utils.findRequiredView(source, R.id.stopRecordLay, "field 'stopRecordLay' and method 'onStopBtnClick'");
        target.stopRecordLay = view;
        stopRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStopBtnClick(v);
            }
        });
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", DonutProgress.class);
        target.btmMusicLay = Utils.findRequiredViewAsType(source, R.id.btmMusicLay, "field 'btmMusicLay'", VideoPublishMusicSelectView.class);
        view = Utils.findRequiredView(source, R.id.deleteMusicIMG, "field 'deleteMusicIMG' and method 'onDeleteMusicClick'");
        target.deleteMusicIMG = Utils.castView(view, R.id.deleteMusicIMG, "field 'deleteMusicIMG'", ImageView.class);
        deleteMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteMusicClick(v);
            }
        });
        target.musicShowLay = Utils.findRequiredView(source, R.id.musicShowLay, "field 'musicShowLay'");
        target.musicNameTV = Utils.findRequiredViewAsType(source, R.id.musicNameTV, "field 'musicNameTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchFilterGestureLay = null;
        target.videoViewParent = null;
        target.cemareFoucsCircle = null;
        target.stopRecordLay = null;
        target.progressView = null;
        target.btmMusicLay = null;
        target.deleteMusicIMG = null;
        target.musicShowLay = null;
        target.musicNameTV = null;

        stopRecordView.setOnClickListener(null);
        stopRecordView = null;
        deleteMusicView.setOnClickListener(null);
        deleteMusicView = null;
    }
}

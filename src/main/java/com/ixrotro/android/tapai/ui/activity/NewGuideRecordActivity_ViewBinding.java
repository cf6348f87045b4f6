/*
 * Connects NewGuideRecordActivity's thirteen view fields to views found under source. Two of them,
 * stopRecordLay and recordIMBtn, also send clicks to onViewClicked through debouncing listeners.
 * Those two views are kept in private fields so unbind can remove their listeners after clearing
 * the activity fields. unbind works once; later calls throw.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;

public class NewGuideRecordActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private NewGuideRecordActivity target;

    /**
     * Only these two views get click listeners, so only they need references kept for unbind.
     */
    private View viewStopRecordLay;
    private View viewRecordIMBtn;

    @UiThread
    public NewGuideRecordActivity_ViewBinding(final NewGuideRecordActivity target,
                                              View source) {
        this.target = target;

        View view;
        target.videoViewParent = Utils.findRequiredViewAsType(source, R.id.videoViewParent,
                "field 'videoViewParent'", ViewGroup.class);
        // Field names differ from some ids (emotionalLay, asr_result_edittext). The description
        // string names the field, not the id.
        target.emotionalTxtLay = Utils.findRequiredViewAsType(source, R.id.emotionalLay,
                "field 'emotionalTxtLay'", ScrollView.class);
        target.emotionalTV = Utils.findRequiredViewAsType(source, R.id.asr_result_edittext,
                "field 'emotionalTV'", TextView.class);
        target.countdownNumIMG = Utils.findRequiredViewAsType(source, R.id.countdownNumIMG,
                "field 'countdownNumIMG'", ImageView.class);
        target.recordProgLay = Utils.findRequiredViewAsType(source, R.id.recordProgLay,
                "field 'recordProgLay'", LinearLayout.class);
        // Kept as a plain View, so no cast is done and any view type with this id is accepted.
        view = Utils.findRequiredView(source, R.id.stopRecordLay, "field 'stopRecordLay' and method 'onViewClicked'");
        target.stopRecordLay = view;
        viewStopRecordLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView,
                "field 'progressView'", DonutProgress.class);
        target.leftVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.leftVoiceBopuView,
                "field 'leftVoiceBopuView'", AudioWaveView.class);
        target.rVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.rVoiceBopuView,
                "field 'rVoiceBopuView'", AudioWaveView.class);
        target.recordBtnlay = Utils.findRequiredViewAsType(source, R.id.recordBtnlay,
                "field 'recordBtnlay'", RelativeLayout.class);
        // Unlike stopRecordLay, this view must be an ImageView, or the cast fails.
        view = Utils.findRequiredView(source, R.id.recordIMBtn, "field 'recordIMBtn' and method 'onViewClicked'");
        target.recordIMBtn = Utils.castView(view, R.id.recordIMBtn, "field 'recordIMBtn'", ImageView.class);
        viewRecordIMBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.GuideForSerTv = Utils.findRequiredViewAsType(source, R.id.GuideForSerTv, "field 'GuideForSerTv'",
                TextView.class);
        target.GuideChangeTv = Utils.findRequiredViewAsType(source, R.id.GuideChangeTv, "field 'GuideChangeTv'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGuideRecordActivity target = this.target;
        // Bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoViewParent = null;
        target.emotionalTxtLay = null;
        target.emotionalTV = null;
        target.countdownNumIMG = null;
        target.recordProgLay = null;
        target.stopRecordLay = null;
        target.progressView = null;
        target.leftVoiceBopuView = null;
        target.rVoiceBopuView = null;
        target.recordBtnlay = null;
        target.recordIMBtn = null;
        target.GuideForSerTv = null;
        target.GuideChangeTv = null;

        // Listener removal goes through the saved references, because the matching activity fields
        // are already null.
        viewStopRecordLay.setOnClickListener(null);
        viewStopRecordLay = null;
        viewRecordIMBtn.setOnClickListener(null);
        viewRecordIMBtn = null;
    }
}

/*
 * Binds a VideoRecordMoodFragment's view fields to views found under a layout root, and sends taps
 * on three of those views to the fragment's onViewClicked. The constructor looks up each view by
 * resource id through Butterknife's Utils and casts it to the field's widget type. The three
 * clickable views are also kept in this object so that unbind can detach their listeners. The
 * constructor runs first and unbind may run once; a second call throws.
 */
package com.ixrotro.android.tapai.ui.fragments;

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

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ixrotro.android.tapai.ui.custom.widget.DynamicTextView;

public class VideoRecordMoodFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here means the bindings are already
     * cleared.
     */
    private VideoRecordMoodFragment target;

    /**
     * Clickable views are held here as well as in the fragment, so their listeners can still be
     * removed after unbind nulls the fragment's fields.
     */
    private View stopRecordView;
    private View recordMoodGuideView;
    private View mhLayoutView;

    @UiThread
    public VideoRecordMoodFragment_ViewBinding(final VideoRecordMoodFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type raises an exception; the quoted string only names
        // the field in that message.
        target.videoViewParent = Utils.findRequiredViewAsType(source, R.id.videoViewParent, "field 'videoViewParent'", ViewGroup.class);
        target.switchFilterGestureLay = Utils.findRequiredView(source, R.id.switchFilterGestureLay, "field 'switchFilterGestureLay'");
        target.emotionalTxtLay = Utils.findRequiredViewAsType(source, R.id.emotionalLay, "field 'emotionalTxtLay'", ScrollView.class);
        // The field name and the layout id differ: emotionalTV is bound to asr_result_edittext.
        target.emotionalTV = Utils.findRequiredViewAsType(source, R.id.asr_result_edittext, "field 'emotionalTV'", TextView.class);
        target.preTipTV = Utils.findRequiredViewAsType(source, R.id.preTipTV, "field 'preTipTV'", DynamicTextView.class);
        target.countdownNumIMG = Utils.findRequiredViewAsType(source, R.id.countdownNumIMG, "field 'countdownNumIMG'", ImageView.class);
        target.recordProgLay = Utils.findRequiredViewAsType(source, R.id.recordProgLay, "field 'recordProgLay'", LinearLayout.class);
        // stopRecordLay is stored as a plain View, so unlike the other two clickable views it
        // needs no castView step.
        View view = Utils.findRequiredView(source, R.id.stopRecordLay, "field 'stopRecordLay' and method 'onViewClicked'");
        target.stopRecordLay = view;
        stopRecordView = view;
        // The debouncing listener ignores a click that arrives before an earlier click has been
        // handled, so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners call the same method, so onViewClicked has to tell the views
                // apart by the View it receives, for example by its id.
                target.onViewClicked(v);
            }
        });
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", DonutProgress.class);
        target.leftVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.leftVoiceBopuView, "field 'leftVoiceBopuView'", AudioWaveView.class);
        target.rVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.rVoiceBopuView, "field 'rVoiceBopuView'", AudioWaveView.class);
        target.guideLay = Utils.findRequiredViewAsType(source, R.id.layout_guideing, "field 'guideLay'", RelativeLayout.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.record_mood_animation_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
        view = Utils.findRequiredView(source, R.id.im_record_mood_guide, "field 'recordMoodGuideIm' and method 'onViewClicked'");
        // The view is found untyped first so that the same object can be cast for the field and
        // also kept for listener removal.
        target.recordMoodGuideIm = Utils.castView(view, R.id.im_record_mood_guide, "field 'recordMoodGuideIm'", ImageView.class);
        recordMoodGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mh_layout, "field 'mh_layout' and method 'onViewClicked'");
        target.mh_layout = Utils.castView(view, R.id.mh_layout, "field 'mh_layout'", LinearLayout.class);
        mhLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mh_image = Utils.findRequiredViewAsType(source, R.id.mh_image, "field 'mh_image'", ImageView.class);
        target.mh_text = Utils.findRequiredViewAsType(source, R.id.mh_text, "field 'mh_text'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoRecordMoodFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the other steps makes any later unbind call fail the null check
        // above.
        this.target = null;

        // Nulling these fields drops the fragment's references to the view tree, so the fragment
        // must not use them after unbind.
        target.videoViewParent = null;
        target.switchFilterGestureLay = null;
        target.emotionalTxtLay = null;
        target.emotionalTV = null;
        target.preTipTV = null;
        target.countdownNumIMG = null;
        target.recordProgLay = null;
        target.stopRecordLay = null;
        target.progressView = null;
        target.leftVoiceBopuView = null;
        target.rVoiceBopuView = null;
        target.guideLay = null;
        target.mLottieAnimationView = null;
        target.recordMoodGuideIm = null;
        target.mh_layout = null;
        target.mh_image = null;
        target.mh_text = null;

        // The listeners capture the fragment. Clearing them through the locally held views removes
        // that link, because the fragment's own fields are already null at this point.
        stopRecordView.setOnClickListener(null);
        stopRecordView = null;
        recordMoodGuideView.setOnClickListener(null);
        recordMoodGuideView = null;
        mhLayoutView.setOnClickListener(null);
        mhLayoutView = null;
    }
}

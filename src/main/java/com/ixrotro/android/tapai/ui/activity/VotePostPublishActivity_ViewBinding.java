/*
 * Binds the vote publishing screen's views to the activity's fields by id, and its clickable views to
 * the activity's @OnClick methods (the two picture sides, the tips and the record layer to selectPic,
 * the record button, the keyboard switch and the publish button), as ButterKnife does.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;

import java.util.ArrayList;
import java.util.List;

public class VotePostPublishActivity_ViewBinding implements Unbinder {
    private VotePostPublishActivity target;

    private final List<View> clickViews = new ArrayList<>();

    @UiThread
    public VotePostPublishActivity_ViewBinding(final VotePostPublishActivity target, View source) {
        this.target = target;

        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
        target.leftDesc = Utils.findRequiredViewAsType(source, R.id.left_desc, "field 'leftDesc'", EditText.class);
        target.rightDesc = Utils.findRequiredViewAsType(source, R.id.right_desc, "field 'rightDesc'", EditText.class);
        target.layoutRecord = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'layoutRecord' and method 'selectPic'", LinearLayout.class);
        clickViews.add(target.layoutRecord);
        target.layoutRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPic(v);
            }
        });
        target.toupiaoLayShadowView = Utils.findRequiredView(source, R.id.toupiao_lay_shadow_view, "field 'toupiaoLayShadowView'");
        target.recordLayoutProgress = Utils.findRequiredViewAsType(source, R.id.record_layout_progress, "field 'recordLayoutProgress'", LinearLayout.class);
        target.leftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'leftIcon'", ImageView.class);
        target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.left_voice_bopu_view, "field 'leftVoiceBopuView'", AudioWaveView.class);
        target.rVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.r_voice_bopu_view, "field 'rVoiceBopuView'", AudioWaveView.class);
        target.recordTip = Utils.findRequiredViewAsType(source, R.id.record_tip, "field 'recordTip'", TextView.class);
        target.overLayer = Utils.findRequiredViewAsType(source, R.id.overlayer, "field 'overLayer'", TextView.class);
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard' and method 'switchInput'", ImageView.class);
        clickViews.add(target.keyboard);
        target.keyboard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchInput();
            }
        });
        target.voiceBar = Utils.findRequiredViewAsType(source, R.id.voice_bar, "field 'voiceBar'", TextView.class);
        target.recordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'recordBtn' and method 'startRecognition'", RoundTextView.class);
        clickViews.add(target.recordBtn);
        target.recordBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRecognition();
            }
        });
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rl_right_layout, "field 'rightLayout' and method 'selectPic'", RelativeLayout.class);
        clickViews.add(target.rightLayout);
        target.rightLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPic(v);
            }
        });
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.rl_left_layout, "field 'leftLayout' and method 'selectPic'", RelativeLayout.class);
        clickViews.add(target.leftLayout);
        target.leftLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPic(v);
            }
        });
        target.newTips = Utils.findRequiredViewAsType(source, R.id.iv_new_tips, "field 'newTips' and method 'selectPic'", ImageView.class);
        clickViews.add(target.newTips);
        target.newTips.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPic(v);
            }
        });
        target.publishBtn = Utils.findRequiredViewAsType(source, R.id.publish_btn, "field 'publishBtn' and method 'publishVote'", TextView.class);
        clickViews.add(target.publishBtn);
        target.publishBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publishVote();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VotePostPublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etText = null;
        target.leftDesc = null;
        target.rightDesc = null;
        target.layoutRecord = null;
        target.toupiaoLayShadowView = null;
        target.recordLayoutProgress = null;
        target.leftIcon = null;
        target.rightIcon = null;
        target.rightImage = null;
        target.leftImage = null;
        target.leftVoiceBopuView = null;
        target.rVoiceBopuView = null;
        target.recordTip = null;
        target.overLayer = null;
        target.keyboard = null;
        target.voiceBar = null;
        target.recordBtn = null;
        target.rightLayout = null;
        target.leftLayout = null;
        target.newTips = null;
        target.publishBtn = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}

/*
 * Binds the views of a video cover editing screen onto a VideoCoverActivity through ButterKnife's
 * Unbinder contract. The constructor looks up each required view by id in the source hierarchy,
 * casts it to the field's type and stores it on the activity. Seven of those views also get a
 * debouncing click listener, and every one forwards to the activity's single onViewClicked
 * handler. Views that carry a listener are also kept in private fields so unbind can detach them
 * later. unbind may run only once, and after it the activity's bound fields are null again.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.DragLinearLayout;

public class VideoCoverActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private VideoCoverActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the same holds
   * for the other View fields below.
   */
  private View showImageView;

  private View col666BgView;

  private View colredBgView;

  private View coleeeBgView;

  private View addTextImageView;

  private View addTextView;

  private View nextTvView;

  @UiThread
  public VideoCoverActivity_ViewBinding(VideoCoverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted string names the field in that error message.
    target.mCoverLay = Utils.findRequiredViewAsType(source, R.id.cover_lay, "field 'mCoverLay'", LinearLayout.class);
    target.mcoverShowLay = Utils.findRequiredViewAsType(source, R.id.cover_show_lay, "field 'mcoverShowLay'", FrameLayout.class);
    View view;
    // Lookup and cast are split here because this view serves both as a typed field and as a
    // listener holder, and the message names both uses.
    view = Utils.findRequiredView(source, R.id.show_img, "field 'showImage' and method 'onViewClicked'");
    target.showImage = Utils.castView(view, R.id.show_img, "field 'showImage'", ImageView.class);
    showImageView = view;
    // Every listener forwards to the same onViewClicked, so the activity must tell the views apart
    // by their id; the debouncing base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCoverthumbnail = Utils.findRequiredViewAsType(source, R.id.cover_thumbnail, "field 'mCoverthumbnail'", GridView.class);
    // The three colour buttons follow the same pattern, and each one is kept in its own holder
    // field for unbinding.
    view = Utils.findRequiredView(source, R.id.text_col666, "field 'Textcol666Bg' and method 'onViewClicked'");
    target.Textcol666Bg = Utils.castView(view, R.id.text_col666, "field 'Textcol666Bg'", Button.class);
    col666BgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_colred, "field 'TextcolredBg' and method 'onViewClicked'");
    target.TextcolredBg = Utils.castView(view, R.id.text_colred, "field 'TextcolredBg'", Button.class);
    colredBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_coleee, "field 'TextcoleeeBg' and method 'onViewClicked'");
    target.TextcoleeeBg = Utils.castView(view, R.id.text_coleee, "field 'TextcoleeeBg'", Button.class);
    coleeeBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // DragLinearLayout is a project widget type, so the layout must declare that class under this
    // id for the cast to pass.
    target.mAddTextLay = Utils.findRequiredViewAsType(source, R.id.add_text_lay, "field 'mAddTextLay'", DragLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_text_image, "field 'mAddTextImage' and method 'onViewClicked'");
    target.mAddTextImage = Utils.castView(view, R.id.add_text_image, "field 'mAddTextImage'", ImageView.class);
    addTextImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The EditText is clickable as well, so taps on it also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.add_text, "field 'mAddText' and method 'onViewClicked'");
    target.mAddText = Utils.castView(view, R.id.add_text, "field 'mAddText'", EditText.class);
    addTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMoodAddText = Utils.findRequiredViewAsType(source, R.id.mood_add_text, "field 'mMoodAddText'", TextView.class);
    target.moodTextLay = Utils.findRequiredViewAsType(source, R.id.add_mood_text_lay, "field 'moodTextLay'", LinearLayout.class);
    target.moodShowLay = Utils.findRequiredViewAsType(source, R.id.mood_show_lay, "field 'moodShowLay'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mood_list, "field 'mRecyclerView'", RecyclerView.class);
    // The next button gets only a click binding and no field on the activity, so this holder is
    // its only stored reference.
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    nextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before clearing the field lets the rest of the method still
    // reach the activity.
    VideoCoverActivity target = this.target;
    // A second call fails here because the field was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the view hierarchy.
    target.mCoverLay = null;
    target.mcoverShowLay = null;
    target.showImage = null;
    target.mCoverthumbnail = null;
    target.Textcol666Bg = null;
    target.TextcolredBg = null;
    target.TextcoleeeBg = null;
    target.mAddTextLay = null;
    target.mAddTextImage = null;
    target.mAddText = null;
    target.mMoodAddText = null;
    target.moodTextLay = null;
    target.moodShowLay = null;
    target.mRecyclerView = null;

    // Removing each listener drops the anonymous class that holds the activity, so these views
    // stop calling into it.
    showImageView.setOnClickListener(null);
    showImageView = null;
    col666BgView.setOnClickListener(null);
    col666BgView = null;
    colredBgView.setOnClickListener(null);
    colredBgView = null;
    coleeeBgView.setOnClickListener(null);
    coleeeBgView = null;
    addTextImageView.setOnClickListener(null);
    addTextImageView = null;
    addTextView.setOnClickListener(null);
    addTextView = null;
    nextTvView.setOnClickListener(null);
    nextTvView = null;
  }
}

/*
 * Shows an emoticon image from a URL given at construction and offers collect, onOpenQq and
 * onOpenWx choices through OnShareListener. The image and the enter and exit animations are set up
 * when the view is created, so setUiBeforShow has nothing to do. setShareListener must be called
 * before any tap, since clicks call the listener directly.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.ixrotro.android.tapai.R;

public class EmoticonShareDialog extends NormFlycoDialog {

  @BindView(R.id.dialog_iv_emoticon)
  ImageView emoticonIv;
  OnShareListener shareListener;
  String imageUrl;

  public EmoticonShareDialog(Context context, String imageUrl) {
    super(context);
    this.imageUrl = imageUrl;
  }

  @Override
  public void setUiBeforShow() {

  }

  @Override
  public View onCreateView() {
    widthScale(0.95f);
    showAnim(new BounceTopEnter());
    dismissAnim(new SlideBottomExit());
    View view = View.inflate(mContext, R.layout.dialog_emoticon_share_layout, null);
    ButterKnife.bind(this, view);


    // Loaded after binding, since emoticonIv is null before it.
    Glide.with(getContext()).load(imageUrl).into(emoticonIv);

    return view;
  }

  @OnClick({R.id.dialog_tv_collection, R.id.dialog_ll_open_qq,
      R.id.dialog_ll_open_wx})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.dialog_tv_collection:
        // This is the only branch that leaves the dialog open.
        shareListener.onCollect();
        break;
      case R.id.dialog_ll_open_qq:
        shareListener.onOpenQq();
        dismiss();
        break;
      case R.id.dialog_ll_open_wx:
        shareListener.onOpenWx();
        dismiss();
        break;
      default:
        break;
    }
  }

  public void setShareListener(OnShareListener shareListener) {
    this.shareListener = shareListener;
  }

  public interface OnShareListener {
    void onCollect();

    void onOpenQq();

    void onOpenWx();
  }
}

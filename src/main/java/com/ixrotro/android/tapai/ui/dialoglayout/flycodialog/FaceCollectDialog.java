/*
 * Shows a dialog that slides in from the bottom with three actions: recollect, collect picture and
 * collect style. Each tap is passed to an OnCliclListener supplied by the caller, and the dialog
 * then dismisses. onCreateView sets the animations and inflates the layout, and ButterKnife then
 * fills the three fields and connects onViewClicked. Both collect actions need a face uid from
 * UserDataManager. Without one, a login tip dialog is shown and this dialog stays open. show,
 * dismiss and superDismiss do nothing while the hosting Activity is finishing, and they log any
 * exception instead of letting it propagate.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.FallEnter.FallEnter;
import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class FaceCollectDialog extends BottomBaseDialog<FaceCollectDialog> {
  FacePresenter presenter;
  @BindView(R.id.llRecollectPic)
  LinearLayout llRecollectPic;
  @BindView(R.id.collectPicTV)
  TextView collectPicTV;
  @BindView(R.id.collectStyleTV)
  TextView collectStyleTV;

  public FaceCollectDialog(Context context, FacePresenter presenter) {
    super(context);
    this.presenter = presenter;
  }

  @Override
  public View onCreateView() {
    // The animations are set before the view is built: a 500 ms slide-in from the bottom and a
    // slide-out back down, with the background dimmed.
    showAnim(new SlideBottomEnter().duration(500));
    dismissAnim(new SlideBottomExit());
    dimEnabled(true);
    View view = View.inflate(getContext(), R.layout.dialoglay_face_reselect_pic, null);
    // Binding must happen here, before any click can arrive, because onViewClicked reads
    // collectPicTV and collectStyleTV.
    ButterKnife.bind(this, view);
    return view;
  }


  /**
   * Every call, including one with a null listener, sends a "menu" event with the user's face uid
   * and type 0. The event fires when a listener is set, not when the dialog actually closes.
   */
  @Override
  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
    super.setOnDismissListener(listener);
    Map<String, Object> propertyMap = new HashMap<>();
    propertyMap.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
    propertyMap.put("type", 0);
    SensorsUtil.trackEventWithProject("menu", propertyMap);
  }

  @Override
  public void setUiBeforShow() {

  }

  /**
   * Recollect needs no login. The two collect actions check for a face uid first.
   */
  @OnClick({R.id.llRecollectPic, R.id.collectPicTV, R.id.collectStyleTV})
  public void onViewClicked(View view) {
    switch (view.getId()) {

      case R.id.llRecollectPic:
        if (listener != null) {
          listener.onRecollectPicClicked();
        }
        break;
      case R.id.collectPicTV:
        if (!UserDataManager.hasFaceUid(null)) {
          showLoginTipDialog();
          // return, not break, so the dismiss() at the end is skipped and this dialog stays behind
          // the login tip.
          return;
        }
        if (listener != null) {
          // The tapped TextView itself is handed to the listener.
          listener.onCollectPicClicked(collectPicTV);
        }
        break;
      case R.id.collectStyleTV:
        if (!UserDataManager.hasFaceUid(null)) {
          showLoginTipDialog();
          return;
        }
        if (listener != null) {
          listener.onCollectStyleClicked(collectStyleTV);
        }
        break;
    }
    // This is reached after any of the three breaks, even when listener is null, so a tap always
    // closes the dialog unless the login check failed.
    dismiss();
  }

  /**
   * Builds and shows a two-button tip dialog that cannot be cancelled by touching outside it. The
   * only caller ignores the returned dialog.
   */
  private NormalDialog showLoginTipDialog() {
    final NormFlycoDialog dialog = new NormFlycoDialog(mContext);
    dialog.showAnim(new FallEnter())
        .dismissAnim(new ZoomOutExit())
        .cornerRadius(13)
        .bgColor(Color.parseColor(""))
        .title("登录才可以收藏哦")
        .titleTextColor(Color.parseColor(""))
        .style(1)
        .titleTextSize(18)
        .content("收藏成功后，照片可以永久保存在你的她拍电子相册哦~")
        .contentTextSize(14)
        .contentGravity(Gravity.CENTER)
        .contentTextColor(Color.parseColor(""))
        .btnNum(2)
        .btnText(new String[]{"", ""})
        .btnTextSize(new float[]{15, 15})
        .btnTextColor(new int[]{Color.parseColor(""), Color.parseColor("")})
        .btnPressColor(Color.parseColor(""));
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnBtnClickL(new OnBtnClickL[]{});
    dialog.show();
    return dialog;
  }


  /**
   * The callback for the three actions. Every call site checks listener for null first.
   */
  public interface OnCliclListener {
    void onRecollectPicClicked();

    void onCollectStyleClicked(View view);

    void onCollectPicClicked(View view);
  }

  /**
   * Set through setListener. While it is null, taps only dismiss the dialog.
   */
  private FaceCollectDialog.OnCliclListener listener;

  public void setListener(FaceCollectDialog.OnCliclListener listener) {
    this.listener = listener;
  }


  @Override
  public void show() {
    // If the Activity is already finishing, nothing is shown. When mContext is null the check is
    // skipped and super.show() runs, with any exception logged.
    if (mContext != null && ((Activity) mContext).isFinishing()) {
      return;
    }
    try {
      super.show();
    } catch (Exception e) {
      LogUtil.error("FlycoDialog", e);
    }
  }

  @Override
  public void dismiss() {
    // Same guard as show: while the Activity finishes, dismiss is skipped entirely, which also
    // skips the dismiss at the end of onViewClicked.
    if (mContext != null && ((Activity) mContext).isFinishing()) {
      return;
    }
    try {
      super.dismiss();
    } catch (Exception e) {
      LogUtil.error("FlycoDialog", e);
    }
  }

  @Override
  public void superDismiss() {
    // Same guard and logging applied to the superclass's direct dismissal path.
    if (mContext != null && ((Activity) mContext).isFinishing()) {
      return;
    }
    try {
      super.superDismiss();
    } catch (Exception e) {
      LogUtil.error("FlycoDialog", e);
    }
  }
}

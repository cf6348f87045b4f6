/*
 * Shows a tip dialog about gold beans. setUiBeforShow picks the title, tip texts and visibilities
 * from beansExhausted, switchToSquare, the login state and scoreRule. Taps either cancel the
 * dialog, open LoginActivity, post a tab-switch event on EventBus, or fetch share settings through
 * FaceShareHelper. The package-level fields must be set before setUiBeforShow runs. scoreRule in
 * particular is read directly, so it must not be null. show, dismiss and superDismiss have the
 * same finishing-Activity guard and exception logging as the other dialogs here.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.ScoreRule;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class FaceJinDouDialog extends NormFlycoDialog {

  @BindView(R.id.titleTV)
  TextView titleTV;
  @BindView(R.id.share2WXTV)
  TextView share2WXTV;
  @BindView(R.id.loginTV)
  TextView loginTV;
  @BindView(R.id.cancleTV)
  TextView cancleTV;
  @BindView(R.id.closeBtn)
  ImageView closeBtn;
  @BindView(R.id.tip1TV)
  TextView tip1TV;
  @BindView(R.id.tip1SubTV)
  TextView tip1SubTV;
  @BindView(R.id.tip2TV)
  TextView tip2TV;
  @BindView(R.id.tip2SubTV)
  TextView tip2SubTV;
  @BindView(R.id.tip3TV)
  TextView tip3TV;
  @BindView(R.id.tip3SubTV)
  TextView tip3SubTV;
  @BindView(R.id.tip1PointTV)
  TextView tip1PointTV;
  @BindView(R.id.tip2PointTV)
  TextView tip2PointTV;
  @BindView(R.id.tip3PointTV)
  TextView tip3PointTV;
  @BindView(R.id.tip1Lay)
  View tip1Lay;
  @BindView(R.id.tip2Lay)
  View tip2Lay;
  @BindView(R.id.tip3Lay)
  View tip3Lay;

  /**
   * Chooses between the "out of beans" layout and the "how to get beans" layout.
   */
  boolean beansExhausted;
  /**
   * Only matters when beans are exhausted. It swaps the share tip for a community hint and makes
   * the share button post a tab switch instead of sharing.
   */
  boolean switchToSquare;
  FaceShareHelper.ShareParams shareParams;
  PlatformActionListener shareListener;
  ScoreRule scoreRule;

  @Override
  public View onCreateView() {
    View view = View.inflate(mContext, R.layout.dialoglay_face_goldtip, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void setUiBeforShow() {
    // The login state sets the default bean counts and decides which lines appear.
    boolean hshavasFaceUid = UserDataManager.hasFaceUid(null);
    // Defaults: 20 for the first share when logged in, otherwise 10, with a daily cap of three
    // times that, giving 60 or 30.
    int todayFirstBeans = hshavasFaceUid ? 20 : 10;
    int ceilDayBeans = todayFirstBeans * 3;
    // Server values override the defaults. share "15" with share_p "4" gives 15 and 60. If share
    // parses but share_p does not, the first count is updated while the cap keeps its default:
    // logged in with share "15" and share_p "x" gives 15 and 60.
    try {
      todayFirstBeans = Integer.valueOf(scoreRule.share);
      ceilDayBeans = todayFirstBeans * Integer.valueOf(scoreRule.share_p);
    } catch (NumberFormatException e) {
      // keep the default bean counts
    }

    // Both strings are HTML fragments, rendered through Html.fromHtml further down.
    String tip2Str = "" + todayFirstBeans + " </font>金豆";
    String tip2subStr = "(每日最多奖" + "<font color='#FF5D7C'> " + ceilDayBeans + " </font>金豆)";
    String titleStr;
    String tip3Str = "";
    String tip1Str;
    // Out of beans: the first tip line is hidden and the second is forced visible.
    if (beansExhausted) {
      titleStr = "你的金豆用光了";
      tip1Lay.setVisibility(View.GONE);
      tip2TV.setVisibility(View.VISIBLE);
      // The community hint replaces the share text, and its sub line and the third tip are hidden.
      if (switchToSquare) {
        tip2Str = "去社区里面和姐妹们互动，会有机会得金豆哦";
        tip2SubTV.setVisibility(View.GONE);
        tip3Lay.setVisibility(View.GONE);
      } else {
        tip2SubTV.setVisibility(View.VISIBLE);
        // Logged-in users lose the third tip. Others see the first_using login reward plus a note
        // below it.
        if (hshavasFaceUid) {
          tip3Lay.setVisibility(View.GONE);
        } else {
          tip3TV.setVisibility(View.VISIBLE);
          tip3SubTV.setVisibility(View.VISIBLE);
          tip3Str = "登录即可获得<font color='#FF5D7C'> +" + scoreRule.first_using + "";
          tip3SubTV.setText(Html.fromHtml("只有女性用户可以登录哦，邀请姐妹们来玩"));
        }
      }
      // This is set even when tip3Lay is hidden, in which case tip3Str is still empty.
      tip3TV.setText(Html.fromHtml(tip3Str));
    } else {
      // Normal case: tip1 shows the first_using reward, with wording that depends on login, and
      // tip3 states that each transform costs 1 bean.
      tip1TV.setVisibility(View.VISIBLE);
      tip1SubTV.setVisibility(View.GONE);
      tip3TV.setVisibility(View.VISIBLE);
      tip3SubTV.setVisibility(View.GONE);
      titleStr = "如何获取金豆";
      if (hshavasFaceUid) {
        tip1Str = "每日登录后访问她face+广场<font color='#FF5D7C'> +" + scoreRule.first_using + " </font>金豆";
      } else {
        tip1Str = "每天可免费获得最高<font color='#FF5D7C'> +" + scoreRule.first_using + " </font>金豆";
      }
      tip1TV.setText(Html.fromHtml(tip1Str));
      tip3TV.setText(Html.fromHtml("变身每一次消耗<font color='#FF5D7C'> 1 </font>个金豆"));
    }


    // Shared by both branches. tip2Str is either the share reward or the community hint.
    tip2TV.setText(Html.fromHtml(tip2Str));
    tip2SubTV.setText(Html.fromHtml(tip2subStr));
    titleTV.setText(titleStr);
    // The login button appears only when beans are exhausted and there is no face uid.
    loginTV.setVisibility(beansExhausted && !hshavasFaceUid ? View.VISIBLE : View.GONE);
    if (beansExhausted) {
      share2WXTV.setText(switchToSquare ? "" : "分享给微信好友");
    } else {
      share2WXTV.setText("分享给微信好友");
    }

  }

  /**
   * Passes a null context to the superclass. The guards in show and dismiss skip their finishing
   * check when mContext is null.
   */
  protected FaceJinDouDialog() {
    super(null);
  }


  /**
   * Every branch ends in cancel(), so any handled tap closes the dialog.
   */
  @OnClick({R.id.cancleTV, R.id.closeBtn, R.id.loginTV, R.id.share2WXTV})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cancleTV:
      case R.id.closeBtn:
        cancel();
        break;
      case R.id.loginTV:
        BaseActivity.start2(getContext(), LoginActivity.class);
        cancel();
        break;
      case R.id.share2WXTV:
        if (switchToSquare) {
          // With switchToSquare the tab switch is requested over the default EventBus. Otherwise
          // the share settings are fetched with the stored params and listener.
          EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent(null, null, null));
        } else {
          FaceShareHelper.fetchShareConfig("1", "1", shareParams, shareListener);
        }
        cancel();
        break;
    }

  }

  @Override
  public void show() {
    // Skips showing while the Activity is finishing, and logs instead of throwing.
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
    // Same guard: dismissal is skipped while the Activity is finishing.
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
    // Same guard and logging for the superclass's direct dismissal.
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

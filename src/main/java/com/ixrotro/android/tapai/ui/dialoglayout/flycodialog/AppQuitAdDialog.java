/*
 * Shows an exit advertisement as a bottom dialog and reports the user's choice to
 * OnAppQuitAdListener. setUiBeforShow starts a five-second auto-close timer, loads the ad image
 * and records an exposure event with the ad id read from preferences, which adId keeps for the
 * click event. Outside touches pass to the window below but still reach onTouchEvent, which
 * forwards them to onOutsideTouch. show, dismiss and c do nothing while the host activity is
 * finishing and log base-class failures. setQuitListener must run before any tap.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solmemex.glidegif.module.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.presenter.splash.SplashPresenter;
import com.ixrotro.android.tapai.thirdpart.glide.CornerTransform;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class AppQuitAdDialog extends BottomBaseDialog<AppQuitAdDialog> {

    @BindView(R.id.dialog_iv_ad)
    ImageView adImg;
    @BindView(R.id.dialog_app_quit)
    RoundLinearLayout appQuitBtn;
    @BindView(R.id.dialog_continue_browse)
    RoundLinearLayout continueBrowseBtn;
    /**
     * Null until setUiBeforShow and again after dismiss, which cancels it so onFinish cannot fire
     * on a closed dialog.
     */
    CountDownTimer adCountDownTimer;
    Context context;
    /**
     * Read once in setUiBeforShow and reused on an ad click, so exposure and click events carry
     * the same id; null when no id is stored.
     */
    String adId;

    /**
     * Gets true only from the quit button; the ad image and the continue button both send false.
     */
    OnAppQuitAdListener quitListener;

    public interface OnAppQuitAdListener {
        void onQuitDecision(boolean isQuit);

        void onOutsideTouch();
    }

    public AppQuitAdDialog(Context context) {
        super(context);
        this.context=context;


    }

    @Override
    public View onCreateView() {
        //外部触摸传给下层窗口，并接收外部触摸事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Needed for ACTION_OUTSIDE delivery; without it onTouchEvent never calls onOutsideTouch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        autoDismissDelay(100L);

        View view = View.inflate(mContext, R.layout.dialog_quit_ad, null);
        // adImg stays null until this binding runs, so setUiBeforShow depends on it having
        // happened first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The timer starts before the asynchronous image load, so the five seconds count from
        // preparation, not from when the ad appears.
        startCountDown();
        // The radius is 24 mm converted to pixels for the current screen.
        CornerTransform transformation = new CornerTransform(mContext, AutoSizeUtils.mm2px(mContext, 24));
        transformation.setCorners(false, false, true, true);

        GlideApp.with(context)
                .asBitmap()
                .load(SplashPresenter.quitAdImage)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .transform(transformation)//修改圆角
                .into(adImg);

        adId = SharedPreWrapper.getInstance().getString("SP_KEY_APP_QUIT_AD_ID", null);

        Map<String, Object> location = new HashMap<>();
        location.put("ad_id",adId); // 广告id
        SensorsUtil.trackEvent("quitAdExposure", location);//广告曝光
    }


    public void startCountDown() {
        // 5000 ms in 1000 ms ticks; onTick is empty, so only onFinish matters: it records an
        // action and closes the dialog.
        adCountDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SensorsUtil.trackQuitAdOff("\u5e7f\u544a3\u79d2\u81ea\u52a8\u6d88\u5931");
                dismiss();


            }
        };

        adCountDownTimer.start();
    }


    @OnClick({R.id.dialog_iv_ad, R.id.dialog_app_quit, R.id.dialog_continue_browse})
    public void onViewClicked(View view) {
        // No branch dismisses the dialog; closing is left to the listener or the timer.
        switch (view.getId()) {
            case R.id.dialog_iv_ad:
                // A missing pcode is passed on as null.
                String quitAdPCode = SharedPreWrapper.getInstance().getString("SP_KEY_APP_QUIT_AD_PCODE", null);
                MainPageController.openPageFromJson(mContext, quitAdPCode);

                Map<String, Object> location = new HashMap<>();
                location.put("ad_id",adId); // 广告id
                SensorsUtil.trackEvent("quitAdClick", location);//广告点击

                quitListener.onQuitDecision(false);
                break;

            case R.id.dialog_app_quit:
                SensorsUtil.trackQuitAdOff("\u9000\u51fa\u6309\u94ae\u70b9\u51fb");
                quitListener.onQuitDecision(true);
                break;
            case R.id.dialog_continue_browse:
                SensorsUtil.trackQuitAdOff("\u70b9\u51fb\u5173\u95ed\u5f39\u6846");
                quitListener.onQuitDecision(false);

                break;
        }
    }

    @Override
    public void show() {
        // The cast requires an Activity context; while that activity is finishing, the dialog is
        // not shown at all.
        if (mContext != null && ((Activity) this.mContext).isFinishing()) {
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

        // Cancelled before the finishing check, so the timer stops even when the dismiss itself is
        // skipped.
        if (adCountDownTimer != null) {
            //取消倒计时
            adCountDownTimer.cancel();
            adCountDownTimer = null;
        }

        if (mContext != null && ((Activity) this.mContext).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only outside touches are consumed; every other event goes to the base dialog.
        if (MotionEvent.ACTION_OUTSIDE == action) {
            quitListener.onOutsideTouch();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void superDismiss() {
        // Same finishing guard and logging as show and dismiss.
        if (mContext != null && ((Activity) this.mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    public void setQuitListener(OnAppQuitAdListener quitListener) {
        this.quitListener = quitListener;
    }
}

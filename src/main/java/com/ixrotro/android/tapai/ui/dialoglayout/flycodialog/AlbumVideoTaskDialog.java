/*
 * Shows daily and weekly reward-video task progress and lets a logged-in user watch a reward video
 * ad to advance it. setUiBeforShow asks the presenter for the task setting.
 * onTemplateSettingLoaded then draws both rows with toasts suppressed and starts a minute-step
 * countdown to the weekly expiry. Tapping a watch button loads the "rv1" reward ad, and its reward
 * callback submits the task through the presenter. updateTaskProgress redraws both rows whenever
 * progress is reported, and dismiss cancels the countdown.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.request.AlbumVideoTaskReq;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumVideoTaskResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.albumVideoTask.AlbumVideoTaskContract;
import com.ixrotro.android.tapai.presenter.albumVideoTask.AlbumVideoTaskDialogPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

public class AlbumVideoTaskDialog extends NormFlycoDialog implements AlbumVideoTaskContract.View {

    @BindView(R.id.dialog_day_cumulation)
    TextView dayCumulationTv;
    @BindView(R.id.dialog_progressbar)
    ProgressBar dayProgressBar;
    @BindView(R.id.dialog_tv_day_progress)
    TextView dayProgressTv;
    @BindView(R.id.dialog_week_cumulation)
    TextView weekCumulationTv;
    @BindView(R.id.dialog_progressbar_week)
    ProgressBar weekProgressBar;
    @BindView(R.id.dialog_tv_week_progress)
    TextView weekProgressTv;
    @BindView(R.id.dialog_tv_week_countdown)
    TextView weekCountdownTv;
    @BindView(R.id.dialog_rtv_day_watch)
    RoundTextView dayWatchTv;
    @BindView(R.id.dialog_rtv_week_watch)
    RoundTextView weekWatchTv;

    private CountDownTimer countDownTimer;
    /**
     * Created and attached in the constructor, so the presenter is ready before setUiBeforShow
     * triggers the first load.
     */
    AlbumVideoTaskDialogPresenter presenter = new AlbumVideoTaskDialogPresenter();

    /**
     * Holds "day" or "week" from the last watch button tapped. It stays null until then, which
     * keeps updateTaskProgress from sending analytics before any ad was watched.
     */
    private String watchType;
    // set while the initial progress is loaded so no completion toast is shown
    private boolean suppressToast;

    public AlbumVideoTaskDialog(Context context) {
        super(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView() {
        widthScale(0.86f);
        View view = View.inflate(mContext, R.layout.dialog_album_video_task, null);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Set before loading, so a task that is already complete when the dialog opens shows the
        // greyed button without announcing a reward. onTemplateSettingLoaded clears it after its
        // first draw.
        suppressToast = true;
        presenter.loadTaskSetting();
    }

    @OnClick({R.id.dialog_rtv_day_watch,R.id.dialog_rtv_week_watch,R.id.dialog_iv_off})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.dialog_rtv_day_watch:
                // Guests are sent to LoginActivity instead of the ad, because the reward
                // submission reads the uid from the stored user info.
                if(!UserDataManager.isLogin(null)){
                    LoginActivity.start2(getContext(),LoginActivity.class);
                }else{
                    startRewardVideo("day");
                }

                break;
            case R.id.dialog_rtv_week_watch:
                if(!UserDataManager.isLogin(null)){
                    LoginActivity.start2(getContext(),LoginActivity.class);
                }else{
                    startRewardVideo("week");
                }
                break;
            case R.id.dialog_iv_off:
                dismiss();
                break;
        }
    }

    private void startRewardVideo(String type){
        // Recorded so later progress updates know which row to report to analytics. It is never
        // reset, so it keeps that value until another watch button is tapped.
        watchType =  type;
        // mContext is cast to Activity, so the dialog must be opened with an Activity context.
        AdSdk.getInstance().loadRewardVideoAd((Activity)mContext, "rv1", false, new AdSdk.RewardVideoAdListener() {

            @Override
            public void onAdLoad(String adId) {

            }

            @Override
            public void onVideoCached(String adId) {

            }

            @Override
            public void onAdShow(String adId) {

            }

            @Override
            public void onReward(String id) {
                // Only the reward callback submits progress. type comes from the enclosing call,
                // so it names the button that started this particular ad.
                presenter.submitVideoTask(new AlbumVideoTaskReq(UserDataManager.getUserInfo2().getUid(),type));
            }

            @Override
            public void onAdClick(String adId) {

            }

            @Override
            public void onVideoComplete(String adId) {
                // This toast appears on video completion, separately from the reward submission in
                // onReward.
                ToastUtil.show("视频观看成功，进度+1");
            }

            @Override
            public void onAdClose(String adId) {

            }

            @Override
            public void onError(String adId, int code, String message) {

            }
        });
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void updateTaskProgress(int dayTotal, int dayDone, int weekTotal, int weekDone, AlbumVideoTaskResp.taskDate taskDate) {
        // A total of 0 means the task is not active, so the button is greyed and made unclickable.
        if(dayTotal != 0){
            // When done equals total, the button becomes a disabled grey claimed label. The reward
            // toast shows only when suppressToast is false.
            if(dayDone == dayTotal){
                if(!suppressToast){
                    ToastUtil.show("今日任务完成，奖励已发放");
                }
                dayWatchTv.setText("今日已领取");
                dayWatchTv.setTextSize(10);
                dayWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colE5E5E5));
                dayWatchTv.setClickable(false);
            }else{
                dayWatchTv.setText("去观看");
                dayWatchTv.setTextSize(14);
                dayWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colF72113));
                dayWatchTv.setClickable(true);
            }
        }else{
            dayWatchTv.setText("未开启活动");
            dayWatchTv.setTextSize(10);
            dayWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colE5E5E5));
            dayWatchTv.setClickable(false);
        }

        if(weekTotal != 0){
            if(weekDone == weekTotal){
                if(!suppressToast){
                    ToastUtil.show("本周任务完成，奖励已发放");
                }
                weekWatchTv.setText("本周已领取");
                weekWatchTv.setTextSize(10);
                weekWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colE5E5E5));
                weekWatchTv.setClickable(false);
            }else{
                weekWatchTv.setText("去观看");
                weekWatchTv.setTextSize(14);
                weekWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colF72113));
                weekWatchTv.setClickable(true);
            }
        }else{
            weekWatchTv.setText("未开启活动");
            weekWatchTv.setTextSize(10);
            weekWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colE5E5E5));
            weekWatchTv.setClickable(false);
        }

        dayCumulationTv.setText("单日累计观看" + dayTotal+"个视频");
        // Scales done over total to 0..100; for example, 3 of 5 gives 0.6 and progress 60. With 0
        // of 0 the float division gives NaN, which the int cast turns into 0.
        float dayPter = Float.parseFloat(String.valueOf(dayDone)) / dayTotal;
        dayProgressBar.setProgress((int) (dayPter*100));
        dayProgressTv.setText(dayDone + "/" + dayTotal);

        weekCumulationTv.setText("一周累计观看" + weekTotal+"个视频");
        float weekPter = Float.parseFloat(String.valueOf(weekDone)) / weekTotal;
        weekProgressBar.setProgress((int) (weekPter*100));
        weekProgressTv.setText(weekDone + "/" + weekTotal);

        // Analytics are sent only after a watch button was used. The first argument, 1 or 2,
        // selects the day or week row, and a null taskDate skips tracking.
        if(!TextUtils.isEmpty(watchType)){
            if("day".equals(watchType)){
                if(taskDate != null){
                    SensorsUtil.trackRewardActivityTaskProgress(1,taskDate.getDay() != 0,dayDone);
                }
            }else{
                if(taskDate != null){
                    SensorsUtil.trackRewardActivityTaskProgress(2,taskDate.getWeek() != 0,weekDone);
                }
            }
        }

    }

    @Override
    public void onTemplateSettingLoaded(AlbumTemplateSettingResp albumSettingResp) {
        AlbumVideoTaskResp.MP mp = albumSettingResp.getMp();

        // mp_task supplies the totals and mp_record the done counts. taskDate is null here, so
        // this initial draw sends no analytics.
        updateTaskProgress(mp.getMp_task().getDay(),mp.getMp_record().getDay(),mp.getMp_task().getWeek(),mp.getMp_record().getWeek(),null);

        // Both the expiry and the server time are treated as seconds and converted to milliseconds
        // as longs. For example, expiry 1000 and time 400 give 600000 ms, which is ten minutes.
        long weekCountdownMillis  = albumSettingResp.getMp().getMp_task().getWeel_exp()  * 1000L - albumSettingResp.getTime() * 1000L;

        // Ticks once a minute, so the countdown text changes in whole-minute steps.
        countDownTimer = new CountDownTimer(weekCountdownMillis,1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With under a minute left, the week button is locked as inactive before the final
                // countdown text is written.
                if (millisUntilFinished < 1000 * 60) {
                    weekWatchTv.setText("未开启活动");
                    weekWatchTv.setTextSize(10);
                    weekWatchTv.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.colE5E5E5));
                    weekWatchTv.setClickable(false);
                }
                weekCountdownTv.setText(DateTimeUtil.formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {

            }
        };

        countDownTimer.start();

        // Toasts are re-enabled only after the first draw, so completions reported by later
        // updates are announced.
        suppressToast = false;
    }

    @Override
    public void dismiss() {
        // The timer is cancelled after the base dismiss so no tick writes to the views once the
        // dialog is gone. Nulling it avoids a second cancel on a repeated dismiss.
        super.dismiss();
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface OnWatchListener{
    }
}

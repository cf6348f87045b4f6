/*
 * A reward-task dialog: watch one rewarded video to earn beans. On its first successful show it
 * reads the stored user, requests task info for that user's Face uid, and fills the reward text
 * and button state from the response. The button loads a rewarded video through AdSdk. When the
 * reward fires, it posts a FaceTaskDoneEvent for the task type and requests the task info again
 * 600 ms later, so the button reflects the new state. Responses that arrive after the dialog
 * closes are ignored.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.FaceNoVipFuliTaskResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.FaceTaskDoneEvent;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FaceNoVipFuliTaskDialog extends NormFlycoDialog {

    @BindView(R.id.taskCountTV)
    TextView taskCountTV;
    @BindView(R.id.lookVideoTV)
    TextView lookVideoTV;

    /**
     * Holds the last successful response, and stays null if no request has succeeded yet.
     */
    FaceNoVipFuliTaskResp taskResp;
    UserInfo userInfo;
    /**
     * Set once a request has been started, so later shows do not fetch again. An empty uid leaves
     * it false, so the next show retries.
     */
    boolean loaded;

    public FaceNoVipFuliTaskDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialoglay_face_novipfuli_task, null);
        ButterKnife.bind(this, inflate);
        dimEnabled(true);
        widthScale(0.7733f);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (loaded) return;

        userInfo = UserDataManager.getUserInfo2();
        // Without a Face uid no request is made, and the dialog shows with its layout defaults.
        if (TextUtils.isEmpty(userInfo.getFaceUid())) {
            ToastUtil.show("Face+还未登录");
            return;
        }

        loadTaskInfo(userInfo);
        loaded = true;
    }

    @SuppressLint("CheckResult")
    private void loadTaskInfo(UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = UserDataManager.getUserInfo2();
        }
        // The uid must be a decimal integer string for Integer.parseInt.
        if (userInfo.getFaceUid() != null) {
            HttpApiHelper.getInstance().getApi()
                    .getNoVipFuliTaskInfo(Integer.parseInt(userInfo.getFaceUid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseHtppResponseSubscriber<Base1Resp<FaceNoVipFuliTaskResp>>() {
                        @Override
                        public void onSuccess(Base1Resp<FaceNoVipFuliTaskResp> t) {
                            // Responses are dropped when the dialog is no longer showing, so
                            // closed views are never updated.
                            if (!isShowing()) return;

                            super.onSuccess(t);
                            if (t.getData() != null) {
                                taskResp = t.getData();
                                taskCountTV.setText("看1个视频获得" + taskResp.getGold_bean() + "个金豆");

                                // A status of 1 is treated as already received, which disables the
                                // button; any other status enables it.
                                updateRewardState(taskResp.getStatus() == 1);
                                SensorsUtil.trackRewardTaskProgressMap(4,
                                        taskResp.getStatus() == 1, 0);
                            } else {
                                showLoadFailed();
                            }
                        }

                        @Override
                        public void onFailure(TapaiException ex) {
                            if (!isShowing()) return;

                            showLoadFailed();
                        }
                    });
        }
    }

    private void showLoadFailed() {
        // The fallback text uses a fixed 10 beans, and the button is disabled so no video can be
        // started without task info.
        taskCountTV.setText("看1个视频获得10个金豆");
        lookVideoTV.setEnabled(false);
        ToastUtil.show("任务信息获取失败");
    }

    private void updateRewardState(boolean received) {
        lookVideoTV.setText(received ? "今日奖励已领取" : "看视频拿奖励");
        lookVideoTV.setEnabled(!received);
    }

    @OnClick({R.id.lookVideoTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lookVideoTV:
                // mContext is cast to Activity, so the dialog must be created with an Activity
                // context.
                AdSdk.getInstance().loadRewardVideoAd((Activity) mContext, "rv1", false, new AdSdk.RewardVideoAdListener() {
                    @Override
                    public void onError(String unitKey, int code, String message) {

                    }

                    @Override
                    public void onAdLoad(String unitKey) {

                    }

                    @Override
                    public void onVideoCached(String unitKey) {

                    }

                    @Override
                    public void onAdShow(String unitKey) {

                    }

                    @Override
                    public void onReward(String unitKey) {
                        // The event is posted only when task info has loaded, but the delayed
                        // reload below runs either way.
                        if (taskResp != null) {
                            EventBus.getDefault().post(new FaceTaskDoneEvent(taskResp.getTask_type_id()));
                        }
                        // Reload the task state shortly after the reward video finishes
                        AppHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reuses the user read in setUiBeforShow. The response handler
                                // still checks isShowing, so a reload after close does nothing
                                // visible.
                                loadTaskInfo(userInfo);
                            }
                        }, 600);
                    }

                    @Override
                    public void onAdClick(String unitKey) {

                    }

                    @Override
                    public void onVideoComplete(String unitKey) {

                    }

                    @Override
                    public void onAdClose(String unitKey) {

                    }
                });
                break;
        }
    }
}

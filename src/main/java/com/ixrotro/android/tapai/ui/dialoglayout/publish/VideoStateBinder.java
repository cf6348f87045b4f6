/*
 * Binds one video publish task onto a PublishItemView row and handles that row's buttons.
 * bindState sets the cover image and a short caption, then sets the row's icons, buttons and
 * status text for the running, failed or done status. On the done status it also shows a guide
 * overlay anchored to the row and opens the gold-eggs reward dialog, either at once or after two
 * seconds. onActionClick sends delete, re-upload and open taps to PublishManager; the open tap
 * also posts an event that switches the main screen's square tab. The guide overlay and the last
 * reward time are static, so every row bound here shares them.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.publish;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.PublishState;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.RectangleShape;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频发布绑定UI
 */
public class VideoStateBinder {

    /**
     * Shared by every row: showPushGuide builds a new overlay only while this is null or not
     * showing, and the open action hides it and sets it back to null.
     */
    static ShowCaseView guideView;

    /**
     * The cover is bound first because the done and failed branches of bindStatus blank the
     * caption that bindCover has just written.
     */
    public static void bindState(PublishItemView publishItemView, PublishState publishState) {
        bindCover(publishItemView, publishState);
        bindStatus(publishItemView, publishState);
    }

    private static void bindCover(PublishItemView publishItemView, PublishState publishState) {
        publishItemView.blurView.setOverlayColor(Color.TRANSPARENT);
        VideoPublishParam videoParam = publishState.videoParam;
        String url = videoParam.videoPath;
        publishItemView.loadCover(url);
        String poiId = videoParam.poiId;
        // Uses poiId if it is non-empty, else tagList if it is non-empty, else makeType; for
        // example, an empty poiId and a tagList of "travel" give "travel".
        String title = TextUtils.isEmpty(poiId) ? (TextUtils.isEmpty(videoParam.tagList) ? videoParam.makeType : videoParam.tagList) : poiId;
        title = StringUtil.formatText(title);
        // Keeps at most the first five UTF-16 chars, so "travel diary" becomes "trave"; a null
        // title is passed through to setText unchanged.
        if (title != null && title.length() > 5) {
            title = title.substring(0, 5);
        }
        publishItemView.coverTxtTV.setText(title);
    }

    private static void bindStatus(PublishItemView publishItemView, PublishState publishState) {
        if (publishState.status == PublishState.STATE_DONE) {
            showPushGuide(publishItemView);
            showGuideThenReward(publishItemView, publishState);
            publishItemView.pushSucceed.setVisibility(View.VISIBLE);
            publishItemView.stateIcon.setImageResource(R.drawable.icon_wancheng);
            publishItemView.deleteIMG.setVisibility(View.GONE);
            publishItemView.reUploadIMG.setVisibility(View.GONE);
            publishItemView.imageNext.setVisibility(View.VISIBLE);
            publishItemView.coverTxtTV.setText("");
            // Without a server result the message falls back to the fixed label instead of a
            // square name.
            String squareName = publishState.result == null ? "关注" : publishState.result.getSquare_name();
            publishItemView.upStatusTV.setText("发布成功，去" + squareName + "查看");
        } else if (publishState.status == PublishState.STATE_FAILED) {
            publishItemView.pushSucceed.setVisibility(View.VISIBLE);
            publishItemView.stateIcon.setImageResource(R.drawable.shibai);
            publishItemView.pushSucceed.setVisibility(View.VISIBLE);
            publishItemView.reUploadIMG.setVisibility(View.VISIBLE);
            publishItemView.imageNext.setVisibility(View.GONE);
            publishItemView.upStatusTV.setText("发布失败");
            publishItemView.coverTxtTV.setText("");
        } else if (publishState.status == PublishState.STATE_RUNNING) {
            publishItemView.pushSucceed.setVisibility(View.GONE);
            publishItemView.reUploadIMG.setVisibility(View.GONE);
            publishItemView.deleteIMG.setVisibility(View.VISIBLE);
            publishItemView.imageNext.setVisibility(View.GONE);
            publishItemView.upStatusTV.setText("正在发布…");
        }
    }


    /**
     * Milliseconds of the last reward that passed the check, shared by all video rows; starting at
     * 0 lets the first call through.
     */
    private static long lastRewardTime = 0;

    private static void showGuideThenReward(final PublishItemView publishItemView, final PublishState publishState) {
        final VideoPublishParam videoParam = publishState.videoParam;
        // When the showcase manager says the guide should not show, the reward is posted with a
        // 2000 ms delay, and the runnable skips it if the row was released by then; otherwise the
        // reward runs at once.
        if (!ShowCaseManager.getInstance(publishItemView.getContext()).shouldShow("SC_ID_PUSH_GUIDE")) {
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!publishItemView.isReleased) {
                        rewardGoldEggs(publishItemView, publishState);
                    }
                }
            }, 2000L);
        } else {
            rewardGoldEggs(publishItemView, publishState);
        }
        // Marks the guide-push flag whenever nonce is "1", whether the reward ran at once or was
        // delayed.
        if ("1".equals(videoParam.nonce)) {
            UserDataManager.setGuidePush(true);
        }
    }

    private static void rewardGoldEggs(PublishItemView publishItemView, PublishState publishState) {
        long now = System.currentTimeMillis();
        // Ignore repeated calls within one second
        if ((now - lastRewardTime) < 1000) {
            return;
        }
        // The timestamp is saved before the null-result check, so a call with no result still
        // blocks others for one second; for example, a pass at 10000 blocks 10600 but not 11000,
        // because 1000 is not less than 1000.
        lastRewardTime = System.currentTimeMillis();
        PublishResult result = publishState.result;
        if (result == null) return;

        GoldEggsManager.showGoldInfo(result.getGold_info());
        // The fifth argument is true only when the task's nonce is "1"; the task's title is passed
        // last.
        GoldEggsManager.showGoldEggsDialog("1", "视频详情", publishItemView.getContext(), true, "1".equals(publishState.videoParam.nonce), publishState.videoParam.title);
    }

    /**
     * Public so VoteStateBinder can reuse it; the row's context is cast to Activity, so a row
     * hosted by another context type throws ClassCastException.
     */
    public static void showPushGuide(PublishItemView publishItemView) {
        if (guideView == null || !guideView.isShowing()) {
            View v = LayoutInflater.from(publishItemView.getContext())
                    .inflate(R.layout.showcase_videodetail_zan, null, false);
            ImageView dynamicIV = (ImageView) v.findViewById(R.id.scDClickIMG);
            dynamicIV.setImageResource(R.drawable.push_video_guide);
            // The inflated layout is placed above the anchor row (Gravity.TOP), with a rectangle
            // highlight and a fully transparent background.
            guideView = new ShowCaseView.Builder((Activity) publishItemView.getContext()).setLayoutController(
                    new LayoutController(
                            v, Gravity.TOP)).setShape(
                    new RectangleShape()).setBackgroundColor("#00000000").build(publishItemView);
            // Touches do not dismiss the overlay; it is hidden by the open action in
            // onActionClick.
            guideView.setOnTouchHide(false);
            // "SC_ID_PUSH_GUIDE" is the same id that showGuideThenReward checks with shouldShow.
            guideView.show(
                    (Activity) publishItemView.getContext(), "SC_ID_PUSH_GUIDE", 1, 6000L);
        }
    }

    /**
     * Dispatches on the tapped view's id; any other id does nothing.
     */
    public static void onActionClick(View view, PublishItemView publishItemView, PublishState publishState) {
        switch (view.getId()) {
            case R.id.deleteIMG:
                // The draft is saved from the task's param before the task is cancelled.
                saveVideoDraft(publishState);
                PublishManager.getInstance().cancelPublish(publishState);
                break;
            case R.id.reUploadIMG:
                // A user status of "2" blocks the resend and shows the status message in a tip
                // dialog instead.
                if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
                    DialogUtil.showTipDialog(publishItemView.getContext(), "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
                } else {
                    PublishManager.getInstance().resendVideo(publishState);
                }
                break;
            case R.id.imageNext:
            case R.id.upload_lay:
                // The guide is hidden and cleared for any status, so a later done bind can build a
                // fresh one.
                if (guideView != null && guideView.isShowing()) {
                    guideView.hide();
                }
                guideView = null;
                if (publishState.status == PublishState.STATE_DONE) {
                    LogUtil.error("发视频", "hahahahahahah");
                    // Unwinds to MainActivity, then reads the result before removing the task so
                    // its square id, vod id and redirect flag can go into the tab-switch event.
                    ActivityManager.getInstance().finishToActivity(MainActivity.class);
                    PublishResult result = publishState.result;
                    PublishManager.getInstance().removeState(publishState);
                    EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent(result.getSquare_id(), result.getVod_id(), null, result.getRedirect_follow_feed()));
                }
                break;
        }
    }

    private static void saveVideoDraft(PublishState publishState) {
        VideoPublishParam param = publishState.videoParam;
        String videoPath = param.videoPath;
        String title = param.title;
        String tagList = param.tagList;
        String atUsers = param.atUsers;
        // Only videos outside the app's own directory are copied into the local portfolio as a
        // draft.
        if (!LocalPortliosVideoManager.isInAppDir(videoPath)) {
            LocalPortliosVideoManager.saveVideoPortlios2(videoPath, title, tagList, atUsers, true);
        }
    }
}

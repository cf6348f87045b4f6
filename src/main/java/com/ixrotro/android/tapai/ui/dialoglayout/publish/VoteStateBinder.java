/*
 * Binds one vote publish task onto a PublishItemView row and handles its buttons, in the same way
 * VideoStateBinder does for videos. The cover comes from the first non-empty of two cover URLs,
 * else a tinted default image with the VS icon. The done status opens the gold-eggs reward,
 * reusing VideoStateBinder.showPushGuide for the overlay, and removes the saved vote draft. The
 * reward delay uses a different showcase id and is kept on the row's rewardTask, so rebinding
 * replaces a pending reward. Delete stores the vote param as JSON in a per-user cache, where done
 * removes it again.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.publish;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.cache.IAppCache;
import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.PublishState;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import corer.me.showcase.ShowCaseManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 投票发布绑定UI
 */
public class VoteStateBinder {
    public static void bindState(final PublishItemView publishItemView, PublishState publishState) {
        bindCover(publishItemView, publishState);
        bindStatus(publishItemView, publishState);
    }

    private static void bindCover(PublishItemView publishItemView, PublishState publishState) {
        VotePublishParam videoParam = publishState.voteParam;
        // coverUrl wins; secondCoverUrl is used only when coverUrl is empty.
        String vsCoverUrl = videoParam.coverUrl;
        if (TextUtils.isEmpty(vsCoverUrl)) {
            vsCoverUrl = videoParam.secondCoverUrl;
        }
        if (!TextUtils.isEmpty(vsCoverUrl)) {
            publishItemView.loadCover(vsCoverUrl);
            publishItemView.blurView.setOverlayColor(Color.TRANSPARENT);
        } else {
            publishItemView.loadCover(R.drawable.upload_vote_def_icon);
            // With no cover URL, the default drawable gets a dark translucent overlay, the blur
            // view is hidden and the VS icon is shown instead.
            publishItemView.blurView.setOverlayColor(0x2A000000);
            publishItemView.blurView.setVisibility(View.GONE);
            publishItemView.voteVSIMG.setVisibility(View.VISIBLE);
        }

        // Caption is the vote content cut to its first five chars, without the formatText step the
        // video binder uses.
        String title = videoParam.content;
        if (title != null && title.length() > 5) {
            title = title.substring(0, 5);
        }
        publishItemView.coverTxtTV.setText(title);
    }

    private static void bindStatus(PublishItemView publishItemView, PublishState publishState) {
        if (publishState.status == PublishState.STATE_DONE) {
            // The guide is shown with VideoStateBinder's shared overlay, but showGuideThenReward
            // below checks a different showcase id.
            VideoStateBinder.showPushGuide(publishItemView);
            showGuideThenReward(publishItemView, publishState);
            publishItemView.pushSucceed.setVisibility(View.VISIBLE);
            publishItemView.stateIcon.setImageResource(R.drawable.icon_wancheng);
            publishItemView.deleteIMG.setVisibility(View.GONE);
            publishItemView.reUploadIMG.setVisibility(View.GONE);
            publishItemView.imageNext.setVisibility(View.VISIBLE);
            // Turns the blur view back on in case bindCover hid it for the default cover.
            publishItemView.blurView.setVisibility(View.VISIBLE);
            publishItemView.coverTxtTV.setText("");
            String squareName = publishState.result == null ? "关注" : publishState.result.getSquare_name();
            publishItemView.upStatusTV.setText("发布成功，去" + squareName + "查看");

            // The vote draft is cached under the current user's uid, so success clears only that
            // user's draft.
            IAppCache iAppCache = IAppCache.getInstance(UserDataManager.getUserInfo2().getUid());
            iAppCache.remove("KEY_CACHE_VOTE_DRAFT");
        } else if (publishState.status == PublishState.STATE_FAILED) {
            publishItemView.pushSucceed.setVisibility(View.VISIBLE);
            publishItemView.stateIcon.setImageResource(R.drawable.shibai);
            publishItemView.reUploadIMG.setVisibility(View.VISIBLE);
            publishItemView.imageNext.setVisibility(View.GONE);
            publishItemView.blurView.setVisibility(View.VISIBLE);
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
     * Separate from VideoStateBinder's timestamp, so a video reward does not block a vote reward
     * inside the same second.
     */
    private static long lastRewardTime = 0;

    private static void showGuideThenReward(final PublishItemView publishItemView, final PublishState publishState) {
        if (!ShowCaseManager.getInstance(publishItemView.getContext()).shouldShow("SC_ID_PUSH_IMAGE_GUIDE")) {
            // Any reward still pending on this row is removed before a new one is posted, so
            // binding the same done state twice within two seconds schedules only one.
            if (publishItemView.rewardTask != null) {
                AppHandler.removeCallbacks(publishItemView.rewardTask);
            }
            publishItemView.rewardTask = new Runnable() {
                @Override
                public void run() {
                    rewardGoldEggs(publishItemView, publishState);
                }
            };
            AppHandler.postDelayed(publishItemView.rewardTask, 2000L);
        } else {
            rewardGoldEggs(publishItemView, publishState);
        }
    }

    private static void rewardGoldEggs(PublishItemView publishItemView, PublishState publishState) {
        long now = System.currentTimeMillis();
        // Ignore repeated calls within one second
        if ((now - lastRewardTime) < 1000) {
            return;
        }
        lastRewardTime = System.currentTimeMillis();
        PublishResult result = publishState.result;
        // The one-second guard applies before the result check, as in the video binder.
        if (result == null) return;
        GoldEggsManager.showGoldInfo(result.getGold_info());
        // The fifth argument is always false here, and the vote content is passed where the video
        // binder passes its title.
        GoldEggsManager.showGoldEggsDialog("3", "投票详情", publishItemView.getContext(), true, false, publishState.voteParam.content);
    }

    /**
     * Same button ids as the video binder; resend goes through resendVote.
     */
    public static void onActionClick(View view, PublishItemView publishItemView, PublishState publishState) {
        switch (view.getId()) {
            case R.id.deleteIMG:
                saveVoteDraft(publishState);
                PublishManager.getInstance().cancelPublish(publishState);
                break;
            case R.id.reUploadIMG:
                if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
                    DialogUtil.showTipDialog(publishItemView.getContext(), "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
                } else {
                    PublishManager.getInstance().resendVote(publishState);
                }
                break;
            case R.id.imageNext:
            case R.id.upload_lay:
                // Unlike the video binder, opening neither hides the guide nor unwinds to
                // MainActivity before posting the tab-switch event.
                if (publishState.status == PublishState.STATE_DONE) {
                    PublishResult result = publishState.result;
                    PublishManager.getInstance().removeState(publishState);
                    EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent(result.getSquare_id(), result.getVod_id(), null, result.getRedirect_follow_feed()));
                }
                break;
        }
    }

    private static void saveVoteDraft(PublishState publishState) {
        // Serializes the whole vote param with Gson under the uid-scoped key that a done bind
        // removes, then tells the user the content was kept.
        IAppCache.getInstance(UserDataManager.getUserInfo2().getUid()).put("KEY_CACHE_VOTE_DRAFT", GsonUtil.createGson().toJson(publishState.voteParam));
        ToastUtil.show("内容已保留，下次可继续编辑");
    }
}

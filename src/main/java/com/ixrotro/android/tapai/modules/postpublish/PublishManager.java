/*
 * A process-wide publisher for text, video and vote posts. Each publish call wraps its parameters
 * in a task, adds the task's PublishState to a shared list, runs it on a fixed pool of three
 * threads, and posts EventBus events. Tasks report back through the TaskListener callbacks.
 * Progress, error and completion each post a state event, a completed entry is removed six seconds
 * later, and errors and completions are reported to analytics. The publish calls and removeState
 * lock the shared list on itself.
 */
package com.ixrotro.android.tapai.modules.postpublish;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.modules.eventbus.PublishListChangeEvent;
import com.ixrotro.android.tapai.modules.eventbus.PublishStateEvent;
import com.ixrotro.android.tapai.modules.imgtextpost.ImgTextPostDraftManager;
import com.ixrotro.android.tapai.modules.postpublish.param.TextPublishParam;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.modules.postpublish.task.PublishTask;
import com.ixrotro.android.tapai.modules.postpublish.task.TextPublishTask;
import com.ixrotro.android.tapai.modules.postpublish.task.VideoPublishTask;
import com.ixrotro.android.tapai.modules.postpublish.task.VotePublishTask;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.FaceMVMakerActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PublishManager implements PublishTask.TaskListener {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PublishManager instance;
    private List<PublishState> publishStates;
    private ThreadPoolExecutor executor;

    private PublishManager() {
        this.publishStates = new ArrayList<>();
        // Three core and three maximum threads with an unbounded queue, so any fourth concurrent
        // task waits in the queue instead of being rejected.
        this.executor = new ThreadPoolExecutor(3, 3,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
    }

    /**
     * Double-checked creation: the locked second check stops two threads that both saw null from
     * each building an instance.
     */
    public static PublishManager getInstance() {
        if (instance == null) {
            synchronized (PublishManager.class) {
                if (instance == null) {
                    instance = new PublishManager();
                }
            }
        }
        return instance;
    }

    public PublishState publishText(TextPublishParam textPublishParam) {
        // The lock spans add, submit and notify, so list order follows submission order. A task
        // may still start on a pool thread and report progress before the list event is posted.
        synchronized (publishStates) {
            TextPublishTask textPublishTask = new TextPublishTask(textPublishParam, this);
            publishStates.add(textPublishTask.getState());
            executor.execute(textPublishTask);
            notifyListChanged(publishStates);
            return textPublishTask.getState();
        }
    }

    public PublishState publishVideo(VideoPublishParam videoPublishParam) {
        synchronized (publishStates) {
            VideoPublishTask videoPublishTask = new VideoPublishTask(videoPublishParam, this);
            publishStates.add(videoPublishTask.getState());
            executor.execute(videoPublishTask);
            // A video whose action is "collect" or "share" is still added to the list, but only a
            // state event is posted for it, with no list-change event.
            if (!TextUtils.equals("collect", videoPublishParam.action)&&!TextUtils.equals("share",videoPublishParam.action)) {
                notifyListChanged(publishStates);
            } else {
                notifyStateChanged(videoPublishTask.getState());
            }
            return videoPublishTask.getState();
        }
    }

    public PublishState publishVote(VotePublishParam votePublishParam) {
        synchronized (publishStates) {
            VotePublishTask votePublishTask = new VotePublishTask(votePublishParam, this);
            publishStates.add(votePublishTask.getState());
            executor.execute(votePublishTask);
            notifyListChanged(publishStates);
            return votePublishTask.getState();
        }
    }

    /**
     * The resend methods reuse the existing state object, so the entry keeps its place in the list
     * and only a state event is needed. They do not take the list lock.
     */
    public PublishState  resendText(PublishState publishState) {
        publishState.reset();
        TextPublishTask textPublishTask = new TextPublishTask(publishState.textParam, this);
        textPublishTask.setState(publishState);
        executor.execute(textPublishTask);
        notifyStateChanged(publishState);
        return publishState;
    }

    public PublishState  resendVideo(PublishState publishState) {
        // Unlike the text and vote resends, only the status is reset here; progress and retryCount
        // keep their previous values.
        publishState.status = PublishState.STATE_RUNNING;
        VideoPublishTask videoPublishTask = new VideoPublishTask(publishState.videoParam, this);
        videoPublishTask.setState(publishState);
        executor.execute(videoPublishTask);
        notifyStateChanged(publishState);
        return publishState;
    }

    public PublishState  resendVote(PublishState publishState) {
        publishState.reset();
        VotePublishTask votePublishTask = new VotePublishTask(publishState.voteParam, this);
        votePublishTask.setState(publishState);
        executor.execute(votePublishTask);
        notifyStateChanged(publishState);
        return publishState;
    }

    /**
     * Returns the live list itself. Callers that iterate it while tasks run should synchronize on
     * it as this class does.
     */
    public List<PublishState> getPublishStates() {
        return publishStates;
    }

    private void notifyListChanged(List<PublishState> publishStates) {
        PublishListChangeEvent event = new PublishListChangeEvent();
        // The event carries the shared list reference, not a snapshot.
        event.stateList = publishStates;
        EventBus.getDefault().post(event);
    }

    private void notifyStateChanged(PublishState publishState) {
        PublishStateEvent event = new PublishStateEvent();
        event.state = publishState;
        EventBus.getDefault().post(event);
    }

    /**
     * state.task must be non-null. The task is cancelled first, then the entry is removed and the
     * events are posted.
     */
    public void cancelPublish(PublishState state) {
        state.task.cancel();
        removeState(state);
    }

    public void removeState(PublishState state) {
        synchronized (publishStates) {
            // PublishState does not override equals, so removal is by identity. A second call for
            // the same state finds nothing and posts no events.
            if (publishStates.remove(state)) {
                state.status = PublishState.STATE_CANCELLED;
                notifyStateChanged(state);
                notifyListChanged(publishStates);
            }
        }
    }

    @Override
    public void onStart(PublishState state) {

    }

    @Override
    public void onProgress(PublishState state) {
        notifyStateChanged(state);
    }

    @Override
    public void onError(PublishState state, String reason) {
        // The state event goes out before reporting, so a failure inside reporting cannot hold
        // back the UI update.
        notifyStateChanged(state);
        reportState(state);
    }

    @Override
    public void onComplete(final PublishState state) {
        // The image-text draft is cleared on every completion, whatever the state's type.
        ImgTextPostDraftManager.clearDraft();
        notifyStateChanged(state);
        // The 6000 ms delay keeps the finished entry visible. removeState then marks it cancelled
        // and posts both events.
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeState(state);
            }
        }, 6 * 1000);
        // Reporting runs immediately, before the delayed removal, so it still sees the status the
        // task left.
        reportState(state);
    }

    @Override
    public void onCancel(PublishState state) {
        // Only the status is changed here. No event is posted and the entry stays in the list.
        state.status = PublishState.STATE_CANCELLED;
    }

    private void reportState(PublishState publishState) {
        // Every analytics exception is caught and printed, so reporting never throws back into a
        // task callback.
        try {
            if (publishState.type == PublishState.TYPE_TEXT) {
                reportTextResult(publishState);
            } else if (publishState.type == PublishState.TYPE_VIDEO) {
                // Collect and share videos are not reported, matching their omission from list
                // events in publishVideo.
                if (!TextUtils.equals("collect", publishState.videoParam.action)&&!TextUtils.equals("share",publishState.videoParam.action)) {
                    reportVideoResult(publishState);
                }
            } else if (publishState.type == PublishState.TYPE_VOTE) {
                reportVoteResult(publishState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page name falls back in order: source page, then topic name, then a fixed home-page
     * label.
     */
    public void reportVoteResult(PublishState publishState) {
        String lastLocPageName;
        if (publishState.voteParam.sourcePage != null && !TextUtils.isEmpty(publishState.voteParam.sourcePage)) {
            lastLocPageName = publishState.voteParam.sourcePage;
        } else if (publishState.voteParam.topicName != null && !TextUtils.isEmpty(publishState.voteParam.topicName)) {
            lastLocPageName = publishState.voteParam.topicName;
        } else {
            lastLocPageName = "首页";
        }
        SensorsUtil.trackPublishVote(publishState.voteParam, publishState.result.getVod_id(), lastLocPageName);
    }

    private void reportTextResult(PublishState textPublishState) {
        PublishResult result = textPublishState.result;
        TextPublishParam textPublishParam = textPublishState.textParam;
        // contentSize is the voice file's length in bytes as text, or "0" when no voice path is
        // set.
        String contentSize = StringUtil.isEmpty(textPublishParam.voicePath)? "0"
                : (new File(textPublishParam.voicePath).length() + "");
        String contentType;
        String picSize;
        // Example: with mediaMode 2, three image paths and a null voicePath, picSize is "3" and
        // contentType is the text-plus-image label.
        if (textPublishState.mediaMode == 0) {
            contentType = (textPublishParam.voicePath == null) ? "纯文字" : "文加音频";
            picSize = "0";
        } else {
            picSize = textPublishParam.imagePaths.size() + "";
            contentType = (textPublishParam.voicePath == null) ? "文加图" : "文图音频";
        }
        // A non-null result counts as success; without one the id argument is null.
        SensorsUtil.trackPublishPost(contentType, result != null ? result.getVod_id():null, contentSize,
                textPublishParam.durationMillis + "",
                textPublishParam.locationName != null,
                picSize,
                result != null,
                textPublishParam.remark);
    }

    private void reportVideoResult(PublishState publishState) {
        VideoPublishParam videoPublishParam = publishState.videoParam;
        // The page name falls back in order: the face MV maker screen if it is on top, then
        // userId, then topic, then the home-page label.
        String lastLocPageName;
        if (isFaceMvMakerTop()) {
            lastLocPageName = "特效相册";
        } else if (!TextUtils.isEmpty(videoPublishParam.userId)) {
            lastLocPageName = videoPublishParam.userId;
        } else if (!TextUtils.isEmpty(videoPublishParam.topic)) {
            lastLocPageName = videoPublishParam.topic;
        } else {
            lastLocPageName = "首页";
        }
        // sourceType "1", "0" and "3" map to fixed labels, and any other value, including null,
        // maps to the local label. The makeType argument is its string length, or empty when
        // unset.
        SensorsUtil.trackPublishVideo("1".equals(videoPublishParam.sourceType) ? "心情" :
                        "0".equals(videoPublishParam.sourceType) ? "普通" :
                                "3".equals(videoPublishParam.sourceType) ? "特效相册" : "本地",
                videoPublishParam.publishedId, videoPublishParam.cityCode,
                null, videoPublishParam.isPrivate, videoPublishParam.sign,
                !StringUtil.isEmpty(videoPublishParam.makeType) ? videoPublishParam.makeType.length() + "" : "",
                videoPublishParam.location, publishState.status == PublishState.STATE_DONE, videoPublishParam.title, videoPublishParam.makeType, lastLocPageName);
    }

    private boolean isFaceMvMakerTop() {
        Activity currentActivity = null;
        try {
            // The top activity is taken as the last index in ActivityManager. Any exception from
            // the lookup leaves it null, which gives false.
            currentActivity = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentActivity == null) {
            return false;
        }
        // This is an exact class match, so a subclass of FaceMVMakerActivity does not count.
        return currentActivity.getClass() == FaceMVMakerActivity.class;
    }
}

package com.ixrotro.android.tapai.modules.message;

import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.Bean;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.EventPopInfo;
import com.ixrotro.android.tapai.data.http.model.response.GlodPrize;
import com.ixrotro.android.tapai.modules.eventpop.EventPopManager;
import com.ixrotro.android.tapai.modules.eventpop.EventPopUtils;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 轮询新消息：未读数、金蛋/广告广播、活动弹窗(并上报已弹出的)、用户状态(是否被限制发布)
 */
public class PollGetNewMsgUtil {
    /** 轮询间隔 */
    public static final long POLL_INTERVAL = 30 * 1000;
    private static PollGetNewMsgUtil instance;

    private boolean polling;
    private UserStatus userStatus;
    private String lastBrocastId = "";
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            AppHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private PollGetNewMsgUtil() {
    }

    public static synchronized PollGetNewMsgUtil getInstance() {
        if (instance == null) {
            instance = new PollGetNewMsgUtil();
        }
        return instance;
    }

    /** 开始轮询(立即请求一次) */
    public void start() {
        if (polling) {
            return;
        }
        polling = true;
        AppHandler.post(pollTask);
    }

    public void stop() {
        polling = false;
        AppHandler.removeCallbacks(pollTask);
    }

    /** 立即刷新一次用户状态(发布是否受限) */
    public void checkPublishLimit() {
        poll();
    }

    /** 用户状态：status 为 "2" 时被限制，msg 为提示 */
    public UserStatus getUserStatus() {
        return userStatus;
    }

    private void poll() {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Message/poll", ResultType.JsonObj);
        params.addFormParam("brocast_id", lastBrocastId);
        final List<EventPopInfo> reported = EventPopManager.getInstance().getNoReportPopList() == null ? null
                : new ArrayList<>(EventPopManager.getInstance().getNoReportPopList());
        if (reported != null && reported.size() > 0) {
            params.addFormParam("pop_report", GsonUtil.createGson().toJson(EventPopUtils.toReportInfos(reported)));
        }
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(false) {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> bundle) {
                PollResult poll = GsonUtil.createGson().fromJson(result.toString(), PollResult.class);
                if (poll == null) {
                    return;
                }
                EventPopManager.getInstance().removeReportedPops(reported);
                userStatus = poll.user_status;
                EventBus.getDefault().post(new NoticeMsgEvent(poll.count, poll.notice_count, poll.follow_count));
                List<GlodPrize.AdBrocast> brocasts = poll.getAd_brocast();
                if (brocasts != null && brocasts.size() > 0) {
                    GlodPrize.AdBrocast latest = brocasts.get(brocasts.size() - 1);
                    lastBrocastId = latest.getContent().getId();
                    EventBus.getDefault().post(new GoldEggsFlagEvent(latest));
                }
                if (poll.event_pops != null && poll.event_pops.size() > 0) {
                    for (EventPopInfo pop : poll.event_pops) {
                        EventPopManager.getInstance().addEventPop2(pop);
                    }
                }
                EventPopManager.getInstance().showOneWaitPopEvent2();
            }
        });
    }

    public static class UserStatus extends Bean {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    static class PollResult extends GlodPrize {
        int count;
        int notice_count;
        int follow_count;
        UserStatus user_status;
        List<EventPopInfo> event_pops;
    }

    /** 未读数：count 全部消息(互动+通知)，noticeCount 互动消息，followCount 新粉丝 */
    public static class NoticeMsgEvent {
        private final int count;
        private final int noticeCount;
        private final int followCount;

        public NoticeMsgEvent(int count, int noticeCount, int followCount) {
            this.count = count;
            this.noticeCount = noticeCount;
            this.followCount = followCount;
        }

        public int getCount() {
            return count;
        }

        public int getNoticeCount() {
            return noticeCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        /** 首页头像角标：消息与新粉丝之和 */
        public int getAllCount() {
            return count + followCount;
        }
    }

    /** 金蛋中奖/广告 广播 */
    public static class GoldEggsFlagEvent {
        private final GlodPrize.AdBrocast brocastInfo;

        public GoldEggsFlagEvent(GlodPrize.AdBrocast brocastInfo) {
            this.brocastInfo = brocastInfo;
        }

        public GlodPrize.AdBrocast getBrocastInfo() {
            return brocastInfo;
        }
    }
}

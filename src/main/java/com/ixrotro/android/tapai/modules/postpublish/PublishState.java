/*
 * A mutable record of one publish job, shared between PublishManager, its tasks and the EventBus
 * events. It holds the job's type, status, progress, retry count, the parameter object for its
 * type, the server result and the owning task. Resends reuse the same instance, and reset returns
 * it to running with zero progress and retries.
 */
package com.ixrotro.android.tapai.modules.postpublish;

import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.modules.postpublish.param.TextPublishParam;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.modules.postpublish.task.PublishTask;

public class PublishState {
    public long createTime;
    /**
     * One of the TYPE_ values; it decides which param field reportState reads.
     */
    public int type;
    public int status;
    public float progress;
    public int mediaMode; // 0代表无图片，非0代表带图片
    public int retryCount;
    public TextPublishParam textParam;
    public VideoPublishParam videoParam;
    public VotePublishParam voteParam;
    /**
     * Left null when no result is recorded; text reporting treats null as a failed publish.
     */
    public PublishResult result;
    /**
     * cancelPublish dereferences this field, so it must be set before a cancel.
     */
    public PublishTask task;

    /**
     * Status values; STATE_CANCELLED is also given to entries removed after finishing.
     */
    public static int STATE_RUNNING = 1;
    public static int STATE_FAILED = 2;
    public static int STATE_DONE = 3;
    public static int STATE_CANCELLED = 4;

    public static int TYPE_TEXT = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_VOTE = 3;

    public void reset() {
        this.status = STATE_RUNNING;
        retryCount = 0;
        progress = 0;
    }
}

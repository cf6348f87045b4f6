/*
 * Contract for publish jobs that can be cancelled; a TaskListener gets the job's PublishState at
 * start, on progress, and on completion, cancellation or error.
 */
package com.ixrotro.android.tapai.modules.postpublish.task;

import com.ixrotro.android.tapai.modules.postpublish.PublishState;

public interface PublishTask {

    void cancel();

    interface TaskListener {
        void onStart(PublishState task);
        void onProgress(PublishState task);
        void onComplete(PublishState task);
        void onCancel(PublishState task);
        void onError(PublishState task, String error);
    }
}

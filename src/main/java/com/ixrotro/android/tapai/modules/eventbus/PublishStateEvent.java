package com.ixrotro.android.tapai.modules.eventbus;

import com.ixrotro.android.tapai.modules.postpublish.PublishState;

/**
 * 单个发布任务的状态变化
 */
public class PublishStateEvent {
    public PublishState state;
}

package com.ixrotro.android.tapai.modules.eventbus;

import com.ixrotro.android.tapai.modules.postpublish.PublishState;

import java.util.List;

/**
 * 发布队列变化
 */
public class PublishListChangeEvent {
    public List<PublishState> stateList;
}

package com.ixrotro.android.tapai.presenter.publish;

import com.ixrotro.android.tapai.modules.eventbus.PublishListChangeEvent;
import com.ixrotro.android.tapai.modules.eventbus.PublishStateEvent;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 把发布队列和各任务的进度显示到 PublishListLayout
 */
public class PublishPresenter {
    private PublishListLayout layout;

    public void attachView(PublishListLayout layout) {
        this.layout = layout;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void loadData() {
        if (layout != null) {
            layout.setStates(PublishManager.getInstance().getPublishStates());
        }
    }

    public void detachView() {
        EventBus.getDefault().unregister(this);
        if (layout != null) {
            layout.release();
            layout = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListChanged(PublishListChangeEvent event) {
        if (layout != null) {
            layout.setStates(event.stateList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(PublishStateEvent event) {
        if (layout != null) {
            layout.updateState(event.state);
        }
    }
}

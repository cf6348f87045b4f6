package com.ixrotro.android.tapai.presenter.fans;

import com.ixrotro.android.tapai.data.http.model.response.FansList;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.attention.RecAttentionPresenter;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 某用户的粉丝：新粉丝与老粉丝，按游标分页，回关/取消关注
 */
public class MyFansPresenter extends RxPresenter<MyFansContract.View> implements MyFansContract.Presenter {

    public boolean isCurrentUser(String uid) {
        return UserDataManager.isLogin(null) && uid.equals(UserDataManager.getUserInfo2().getUid());
    }

    /**
     * @param cursor 上一页最后一个粉丝的 uid，"0" 为第一页
     * @param type   通知带来的新粉丝数
     */
    public void getFansList(String uid, final boolean isLoadMore, String cursor, String type) {
        addDisposable(apiHelper.getApi().getFansList(uid, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<FansList>() {
                    @Override
                    public void onSuccess(FansList fans) {
                        if (isDetached()) {
                            return;
                        }
                        if (CollectionUtils.isEmpty(fans.getNew_fans()) && CollectionUtils.isEmpty(fans.getOld_fans())) {
                            if (!isLoadMore) {
                                view.showEmpty();
                            }
                            view.finishLoadMore(true);
                            return;
                        }
                        FansList.OldFansBean last = CollectionUtils.isEmpty(fans.getOld_fans())
                                ? fans.getNew_fans().get(fans.getNew_fans().size() - 1)
                                : fans.getOld_fans().get(fans.getOld_fans().size() - 1);
                        view.setCursor(last.getUid());
                        view.onFansLoaded(fans.getNew_fans(), fans.getOld_fans());
                        view.finishLoadMore(true);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (!isDetached()) {
                            view.showError();
                        }
                    }
                }));
    }

    /**
     * @param status "0" 去关注，其它取消关注
     */
    public void changeFollowStatus(String uid, String status) {
        new RecAttentionPresenter().changeFollowStatus(uid, status, new RecAttentionPresenter.OnFollowStatusListener() {
            @Override
            public void onFollowStatusChanged(String followStatus) {
                if (!isDetached()) {
                    view.updateFollowStatus(followStatus);
                }
            }
        });
    }
}

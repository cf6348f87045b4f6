package com.ixrotro.android.tapai.presenter.shieldingSetting;

import com.ixrotro.android.tapai.data.http.model.response.ShieldedUser;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.network.model.BaseResp;
import com.ixrotro.android.tapai.data.network.model.ShieldListReq;
import com.ixrotro.android.tapai.data.network.model.ShieldReq;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 屏蔽的用户：分页加载(下拉从第一页起，上拉接着下一页)，解除屏蔽
 */
public class ShieldSettingPresenter extends RxPresenter<ShieldSettingContract.View> implements ShieldSettingContract.Presenter {
    private final List<ShieldedUser> users = new ArrayList<>();
    private int pagingIndex;

    /**
     * @param isFirstPage true 下拉刷新，false 加载下一页(首次进入即第一页)
     */
    public void loadShieldedUsers(final boolean isFirstPage) {
        final int index = isFirstPage ? 0 : pagingIndex;
        ShieldListReq req = new ShieldListReq();
        req.setPaging_index(index);
        addDisposable(apiHelper.getApi().getShieldList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base1Resp<List<ShieldedUser>>>() {
                    @Override
                    public void onSuccess(Base1Resp<List<ShieldedUser>> resp) {
                        if (isDetached()) {
                            return;
                        }
                        List<ShieldedUser> page = resp.getData();
                        if (index == 0) {
                            users.clear();
                        }
                        if (CollectionUtils.isEmpty(page)) {
                            if (users.isEmpty()) {
                                view.showEmpty();
                            }
                            view.onRefreshFinished(isFirstPage);
                            return;
                        }
                        pagingIndex = index + 1;
                        users.addAll(page);
                        view.showUsers(isFirstPage ? page : users, isFirstPage);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (!isDetached()) {
                            view.showError(isFirstPage);
                        }
                    }
                }));
    }

    public void removeShield(final ShieldedUser user) {
        ShieldReq req = new ShieldReq();
        req.setUser_id(Integer.parseInt(user.getUid()));
        addDisposable(apiHelper.getApi().unshield(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base1Resp<BaseResp>>() {
                    @Override
                    public void onSuccess(Base1Resp<BaseResp> resp) {
                        users.remove(user);
                        if (!isDetached()) {
                            view.removeUser(user);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        ToastUtil.show(e.message);
                    }
                }));
    }
}

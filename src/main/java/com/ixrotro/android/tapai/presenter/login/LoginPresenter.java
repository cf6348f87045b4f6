package com.ixrotro.android.tapai.presenter.login;

import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方登录：平台授权后用平台账号向服务器换取用户，保存后报告性别检测结果
 */
public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    public void loginByPlatform(final String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                PlatformDb db = platform.getDb();
                fetchUser(platformName, db.getToken(), db.getUserId());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (!isDetached()) {
                    view.onLoginFail("授权失败");
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (!isDetached()) {
                    view.showScanResult(3, null);
                }
            }
        });
        platform.showUser(null);
    }

    private void fetchUser(String platformName, String token, String openId) {
        addDisposable(apiHelper.fetchUserInfo(platformName, token, openId, UserDataManager.getClientId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        UserDataManager.removeFaceUid();
                        UserDataManager.saveUserInfo2(userInfo);
                        UnicornManage.updateUserInfo();
                        EventBus.getDefault().post(new LoginEvent(true));
                        EventBus.getDefault().post(new UserInfoChangedEvent(true));
                        if (isDetached()) {
                            return;
                        }
                        view.showScanResult(0, null);
                        view.showScanResult(1, userInfo.getSex());
                        view.finishDelayed();
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (!isDetached()) {
                            view.onLoginFail(e.message);
                        }
                    }
                }));
    }
}

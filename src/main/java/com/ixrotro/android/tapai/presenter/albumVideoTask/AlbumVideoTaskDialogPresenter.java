package com.ixrotro.android.tapai.presenter.albumVideoTask;

import com.ixrotro.android.tapai.data.http.model.request.AlbumVideoTaskReq;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumVideoTaskResp;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 特效相册看视频任务：读取任务设置（每日/每周要看的视频数与已看数），看完一个激励视频后上报
 */
public class AlbumVideoTaskDialogPresenter extends RxPresenter<AlbumVideoTaskContract.View> implements AlbumVideoTaskContract.Presenter {

    public void loadTaskSetting() {
        view.showLoading();
        addDisposable(AlbumApiHelper.getInstance().getApi().getTemplateSetting()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<AlbumTemplateSettingResp>() {
                    @Override
                    public void onSuccess(AlbumTemplateSettingResp resp) {
                        if (view == null) return;
                        view.hideLoading();
                        view.onTemplateSettingLoaded(resp);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (view == null) return;
                        view.hideLoading();
                        ToastUtil.show(e.message);
                    }
                }));
    }

    public void submitVideoTask(AlbumVideoTaskReq req) {
        addDisposable(AlbumApiHelper.getInstance().getApi().submitVideoTask(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp<AlbumVideoTaskResp>>() {
                    @Override
                    public void onSuccess(Base2Resp<AlbumVideoTaskResp> resp) {
                        if (view == null || resp.getData() == null) return;
                        AlbumVideoTaskResp.MP mp = resp.getData().getMp();
                        view.updateTaskProgress(mp.getMp_task().getDay(), mp.getMp_record().getDay(),
                                mp.getMp_task().getWeek(), mp.getMp_record().getWeek(), resp.getData().getUndo());
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        ToastUtil.show(e.message);
                    }
                }));
    }
}

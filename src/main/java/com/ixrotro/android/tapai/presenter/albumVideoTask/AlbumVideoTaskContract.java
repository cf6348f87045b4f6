package com.ixrotro.android.tapai.presenter.albumVideoTask;

import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumVideoTaskResp;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

public class AlbumVideoTaskContract {
    public interface View extends BaseView {
        void onTemplateSettingLoaded(AlbumTemplateSettingResp settingResp);

        void updateTaskProgress(int dayTotal, int dayDone, int weekTotal, int weekDone, AlbumVideoTaskResp.taskDate undo);
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

package com.ixrotro.android.tapai.presenter.faceCloudPhoto;

import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class CloudAlbumContract {
    public interface View extends BaseView {
        /** @param firstPage 第一页替换列表，其后追加 */
        void showAlbumList(boolean firstPage, List<MyAlbumListBean> albums);

        void showLoadError(boolean refresh);

        void showNoMoreData(boolean refresh);

        void showEmpty();

        void refreshData();

        void onDeleteSuccess();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

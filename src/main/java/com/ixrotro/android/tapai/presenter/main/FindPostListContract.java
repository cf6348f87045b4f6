package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

/**
 * 发现(推荐)帖子列表
 */
public class FindPostListContract {

    public interface View extends BaseView {

        void showVideos(List<MainVedioListItem> videoList);

        void appendVideos(List<MainVedioListItem> videoList);

        void showTopAds(List<TopAdList.AdResultBean.ItemsBean> topAds);

        void insertItem(int position, MainVedioListItem item);

        void stopRefresh();

        void stopLoadMore();

        void setNoMoreData(boolean noMoreData);

        void showEmpty();

        /** 网络异常页 */
        void showEmptyPage();

        void refreshFollowState();

        /** 置顶帖子的id */
        String getCircleId();

        /** 是否有置顶帖子 */
        boolean isHotSort();

        boolean isLoadingMore();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

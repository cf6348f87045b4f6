package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

/**
 * 首页广场tab：上面是广场的圈子，下面是广场的帖子
 */
public class PostListWithCircleContract {

    public interface View extends BaseView {

        /**
         * @param hasMore false 时界面接着加载帖子
         */
        void showCircles(List<CircleInfo> circles, boolean hasMore);

        void showVideos(List<MainVedioListItem> items);

        void appendVideos(List<MainVedioListItem> items);

        void showTopAds(List<TopAdList.AdResultBean.ItemsBean> list);

        void updateItem(int position, MainVedioListItem item);

        void notifyListUpdated();

        void stopRefresh();

        void finishLoadMore();

        void setHasMore(boolean hasMore);

        void showEmpty();

        void showError();

        String getCircleId();

        String getSearchKey();

        boolean hasTopAd();

        boolean isAdShown();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

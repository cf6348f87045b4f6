package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

/**
 * 热门圈子列表
 */
public class CircleListContract {

    public interface View extends BaseView {

        void showCircles(List<CircleInfo> circles);

        void appendCircles(List<CircleInfo> circles);

        /** true: 没有更多了；false: 第一页就没有数据 */
        void setNoMoreData(boolean noData);

        void setLoadFailed(boolean isRefresh);
    }

    public interface Presenter extends BasePresenter<View> {
    }
}

package com.ixrotro.android.tapai.presenter.postdetail;

import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

/**
 * @desc 表情列表 view 和 presenter
 */

public class EmoticonListContract {

    public interface View extends BaseView {

        void showNoMoreData();

        void showEmoticons(List<EmoticonBean> emoticonBeans);

        void showLoadError(boolean isRefresh);

        void showEmptyView();
    }

    public interface Presenter extends BasePresenter<View> {

    }

}

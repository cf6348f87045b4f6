/*
 * Defines the callbacks a gallery screen receives from its presenter: paged template results,
 * empty and no-more-data signals, load failures, deletion and merged face images. The presenter
 * side adds nothing beyond BasePresenter bound to this View.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.BaseFaceView;

import java.util.List;

public class AlbumGalleryContract {
    public interface View extends BaseFaceView {
        void onLoadFailed(boolean isLoadMore);
        void onTemplatesLoaded(List<AlbumTemplateBean> list, boolean isLoadMore);
        void onFaceMerged(String resultPath, Face face);
        void onNoMoreData(boolean isLoadMore);
        void onTemplateDeleted();
        void onEmptyData();

    }

    public interface Presenter extends BasePresenter<View> {
    }
}

/*
 * Declares what the album template screen is told by its presenter: paged template responses with
 * their load-more flag, empty and no-more-data signals, load failures, deletions and merged faces.
 * It also covers the template setting, the style list, card info and a single notify card. Unlike
 * the gallery contract, onTemplatesLoaded receives the whole AlbumTemplateListResp rather than
 * only its list.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumStyleBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateListResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.BaseFaceView;

import java.util.List;

public class FaceAlbumTemplateContract {
    public interface View extends BaseFaceView {
        void onLoadFailed(boolean isLoadMore);
        void onTemplatesLoaded(AlbumTemplateListResp templateListResp, boolean isLoadMore);
        void onFaceMerged(String resultPath, Face face);
        void onNoMoreData(boolean isLoadMore);
        void onTemplateDeleted();
        void onEmptyData();
        void onTemplateSettingLoaded(AlbumTemplateSettingResp settingResp);
        void onStylesLoaded(List<AlbumStyleBean> styleBeanList);
        void onCardInfoLoaded(AlbumCardInfoResp albumCardInfoResp);
        void onNotifyCardLoaded(TemplateCardListResp notifyCard);
    }

    public interface Presenter extends BasePresenter<View> {

    }
}

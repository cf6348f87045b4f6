/*
 * Callbacks for a multi-face merge screen: a failure signal, or the merged Face with its local
 * image path plus the face key, template id and merge info that were passed in.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

public class AlbumPictureBrowserContract {
    public interface View extends BaseView {

        void onMergeFailed();
        void onMultiFaceMerged(Face face, String imagePath, String facekey, String templateId, String merge_infos);
    }

    public interface Presenter extends BasePresenter<View> {

    }
}

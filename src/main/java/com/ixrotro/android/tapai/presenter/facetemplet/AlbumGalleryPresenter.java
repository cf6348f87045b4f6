/*
 * Loads a paged template list for the gallery, deletes templates and merges faces, reporting each
 * result to the attached view. Template and delete requests run on an IO thread, deliver their
 * results on the Android main thread, and each subscription is passed to addDisposable. Face
 * merging is delegated to a FacePool that calls back into this presenter, so the constructor must
 * register the presenter as the pool's callback before any merge. The card from the latest
 * template response is kept for getCard2.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.data.http.model.response.AlbumCardBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateListResp;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.utils.AppHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AlbumGalleryPresenter extends RxPresenter<AlbumGalleryContract.View> implements FacePool.ImageCallBack, AlbumGalleryContract.Presenter {
    public static final String TAG = "AlbumGalleryPresenter";

    private FacePool facePool = new FacePool();
    /**
     * Card from the most recent template response; null until a response arrives, or when the
     * response was null.
     */
    private AlbumCardBean card;

    /**
     * Current page number, shared across calls: set to 1 by a fresh load and incremented by each
     * load-more.
     */
    int pageNo;

    public AlbumGalleryPresenter() {

        facePool.setCallBack(this);
    }

    /**
     * isLoadMore true requests the next page (pageNo 2 becomes 3), and false restarts from page 1.
     * The same flag later decides whether an empty page ends in onNoMoreData or onEmptyData.
     */
    public void loadTemplates(final boolean isLoadMore) {
        if (isLoadMore)
            pageNo++;
        else pageNo = 1;

        // In this request the scene is fixed to "1" and the search text is empty.
        Disposable disposable = AlbumApiHelper.getInstance().getApi().getTemplateList("1", pageNo, "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleTemplateList((Base2Resp<AlbumTemplateListResp>) result);
                    }

                    public void handleTemplateList(Base2Resp<AlbumTemplateListResp> resp) {
                        if (view == null) return;
                        // A null response is treated like an empty list, so a fresh load with no
                        // data ends in onEmptyData.
                        List<AlbumTemplateBean> list = resp == null ?  null : resp.getData().getList();
                        card = resp == null ? null : resp.getData().getCard();
                        if (list == null || list.size() <= 0) {
                            if (isLoadMore) {
                                view.onNoMoreData(isLoadMore);
                            }else {

                                view.onEmptyData();
                            }
                        }else {
                            view.onTemplatesLoaded(resp.getData().getList(), isLoadMore);
                        }

                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        // Rolls the counter back so that a failed load-more asks for the same page
                        // next time.
                        pageNo--;
                        if (view != null) {
                            view.onLoadFailed(isLoadMore);
                        }
                    }
                });
        addDisposable(disposable);
    }

    public void deleteTemplate(String temlateId) {
        Disposable disposable = AlbumApiHelper.getInstance().deleteTemplate(temlateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleDeleted((Base2Resp) result);
                    }

                    public void handleDeleted(Base2Resp resp) {
                        if (view == null) return;
                        view.onTemplateDeleted();
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        if (view != null) {
                        }
                    }
                });
        addDisposable(disposable);
    }

    public AlbumCardBean getCard2() {
        return card;
    }

    /**
     * Results arrive asynchronously through onFaceResult, because the constructor registered this
     * presenter as the pool's callback.
     */
    public void mergeFaces(String sourceImgUrl, List<String> targetUrls, int type) {
        facePool.generateFaceBatch(sourceImgUrl, view, null, targetUrls, type);
    }

    @Override
    public void onFaceResult(String imagePath, final Face face, boolean firstFile) {
        // The view is checked again inside the posted runnable because it may detach between
        // posting and running.
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {

                    view.onFaceMerged(imagePath, face);
                }
            }
        });
    }

    @Override
    public void onImageSaved(String savedPath) {

    }

}

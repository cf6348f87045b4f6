/*
 * Drives the album template screen: paged template loading with optional search, card info, notify
 * cards, styles, template settings, template deletion, the face uid and face merging. Each network
 * request runs on an IO thread, delivers its result on the main thread and is passed to
 * addDisposable; most success handlers return early when no view is attached. Merging goes through
 * a FacePool whose callback is this presenter, and merged results are looked up in the pool by the
 * current style's id. The latest template response's card and the time of the last shown notify
 * card are kept for getCard3 and getNotifyTimestamp.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.data.http.model.response.AlbumCardBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumStyleBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateListResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.FaceUid;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FaceAlbumTemplatePresenter extends RxPresenter<FaceAlbumTemplateContract.View> implements FacePool.ImageCallBack, FaceAlbumTemplateContract.Presenter{
    public static final String TAG = "FaceAlbumTemplatePresenter";

    private FacePool facePool = new FacePool();
    /**
     * Card from the latest template response; null before one arrives.
     */
    private AlbumCardBean card;

    /**
     * Style whose style_id selects which pooled image onFaceResult reports. The constructor sets
     * it to the default style, and nothing in this class reassigns it.
     */
    private FaceStyle style;

    /**
     * Page counter shared by all loadTemplates calls.
     */
    int pageNo;

    public FaceAlbumTemplatePresenter() {
        // The callback must be registered here before mergeFaces is used, since merge results
        // reach the view only through onFaceResult.
        facePool.setCallBack(this);
        // style has no initializer, so this branch always runs and installs the default style.
        if (style == null) {
            style = createDefaultStyle();
        }
    }

    /**
     * Builds the catch-all style with style_id "0"; onFaceResult uses that id as the pool key.
     */
    private FaceStyle createDefaultStyle() {
        FaceStyle style = new FaceStyle();
        style.cover_url = "2131230811";
        style.style_id = "0";
        style.project_name = "全部";
        style.share_title = "分享内容";
        return style;
    }

    /**
     * Fetches the face uid and stores it with UserDataManager.saveFaceUid.
     */
    public void loadUid(){
        Disposable disposable = FaceApiHelper.getInstance().getFaceUid()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleUid((FaceUid) result);
                    }
                    public void handleUid(FaceUid uid) {
                        UserDataManager.saveFaceUid(uid.uid);
                        if (view != null)
                        {
                        }
                    }
                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        if (view != null)
                        {
                        }
                    }
                });
        addDisposable(disposable);
    }
    /**
     * Convenience overload that uses an empty search string.
     */
    public void loadTemplates(final boolean isLoadMore, int scene) {
        loadTemplates(isLoadMore, scene, "");
    }

    /**
     * scene is sent as text, and search filters the list. isLoadMore advances pageNo; otherwise
     * pageNo resets to 1. prevPageNo captures the counter before this change so a failure can
     * restore it exactly: for example, a failed load-more from page 3 leaves pageNo at 3.
     */
    public void loadTemplates(final boolean isLoadMore, int scene, String search) {
        final int prevPageNo = pageNo;
        if (isLoadMore)
            pageNo++;
        else pageNo = 1;


        Disposable disposable = AlbumApiHelper.getInstance().getApi().getTemplateList(String.valueOf(scene), pageNo, search)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleTemplateList((Base2Resp<AlbumTemplateListResp>) result);
                    }

                    public void handleTemplateList(Base2Resp<AlbumTemplateListResp> resp) {
                        if (view == null) return;
                        // card is replaced on every response, even an empty page, and becomes null
                        // when the response itself is null.
                        card = resp == null ? null : resp.getData().getCard();
                        List<AlbumTemplateBean> list = resp == null ? null : resp.getData().getList();
                        // An empty or missing list ends in onNoMoreData for load-more and
                        // onEmptyData for a fresh load; onTemplatesLoaded is not called in that
                        // case.
                        if (list == null || list.size() <= 0) {
                            if (isLoadMore) {
                                view.onNoMoreData(isLoadMore);
                            }else {

                                view.onEmptyData();
                            }
                        }else {
                            // On the first page the first template is inserted again at index 0,
                            // so a page of 5 templates becomes 6 entries, with the first two
                            // identical.
                            if (pageNo == 1) {
                                list.add(0, list.get(0));
                            }
                            view.onTemplatesLoaded(resp.getData(), isLoadMore);
                        }

                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        // Restores the counter captured before the request, so the next load-more
                        // asks for the same page again.
                        pageNo = prevPageNo;
                        if (view != null) {
                            view.onLoadFailed(isLoadMore);
                        }
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Passes the two counts straight through to getCardInfo and forwards non-null data to
     * onCardInfoLoaded. Failures are shown as a toast of the error message.
     */
    public void loadCardInfo(final String total_count, String used_count) {
        Disposable disposable = AlbumApiHelper.getInstance().getApi().getCardInfo(total_count, used_count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleCardInfo((Base2Resp<AlbumCardInfoResp>) result);
                    }

                    public void handleCardInfo(Base2Resp<AlbumCardInfoResp> resp) {
                        if (resp == null || resp.getData() == null) return;
                        view.onCardInfoLoaded(resp.getData());
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        ToastUtil.show(error.message);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Only the first notify card is shown, and only when the code is 200 and the list is
     * non-empty. The current time is then stored, so getNotifyTimestamp reflects the last time a
     * card was shown.
     */
    public void loadNotifyCards(){
        Disposable disposable = AlbumApiHelper.getInstance().getApi().getNotifyCards()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleNotifyCards((Base2Resp<List<TemplateCardListResp>>) result);
                    }

                    public void handleNotifyCards(Base2Resp<List<TemplateCardListResp>> resp) {
                        if (view == null) return;
                        if (resp == null || resp.getCode() != 200 || resp.getData() == null || resp.getData().isEmpty()) return;
                        view.onNotifyCardLoaded(resp.getData().get(0));
                        SharedPreWrapper.getInstance().putLong("SP_KEY_Notify_Card_Req_TIMESTAMP", System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        ToastUtil.show(error.message);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Styles reach the view only when the response code is 200; responses with other codes are
     * dropped without a message.
     */
    public void loadStyles(){
        Disposable disposable = AlbumApiHelper.getInstance().getApi().getStyles()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleStyles((Base2Resp<List<AlbumStyleBean>>) result);
                    }

                    public void handleStyles(Base2Resp<List<AlbumStyleBean>> resp) {
                        if (view == null) return;
                        if (resp == null || resp.getCode() != 200) return;
                        view.onStylesLoaded(resp.getData());
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        ToastUtil.show(error.message);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The success result is cast directly to AlbumTemplateSettingResp rather than unwrapped from
     * Base2Resp, and a null result is ignored.
     */
    public void loadTemplateSetting() {
        Disposable disposable = AlbumApiHelper.getInstance().getApi().getTemplateSetting()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleTemplateSetting((AlbumTemplateSettingResp) result);
                    }

                    public void handleTemplateSetting(AlbumTemplateSettingResp resp) {
                        if (view == null) return;
                        if (resp == null) return;
                        FaceAlbumTemplatePresenter.this.view.onTemplateSettingLoaded(resp);
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        ToastUtil.show(error.message);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Deletes the template by id and reports onTemplateDeleted on success.
     */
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

    public AlbumCardBean getCard3() {
        return card;
    }

    /**
     * The batch's results arrive later through onFaceResult.
     */
    public void mergeFaces(String sourceImgUrl, List<String> targetUrls, int type) {
        facePool.generateFaceBatch(sourceImgUrl, view, null, targetUrls, type);
    }

    @Override
    public void onFaceResult(String imagePath, final Face face, boolean firstFile) {
        // The update is deferred through AppHandler, and view is checked again when the runnable
        // runs, since the view may detach after posting.
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    String resultPath = imagePath;
                    String styleKey;
                    // Because the constructor always sets style, the path sent to the view is what
                    // facePool.popImage returns for style_id "0", not the imagePath argument.
                    if (style != null) {
                        styleKey = style.style_id;
                        resultPath = facePool.popImage(styleKey);
                    }

                    view.onFaceMerged(resultPath, face);
                }
            }
        });
    }

    @Override
    public void onImageSaved(String imagePath) {
    }

    /**
     * Returns 0 when the key has never been written; loadNotifyCards writes it each time it shows
     * a card.
     */
    public long getNotifyTimestamp() {
        return SharedPreWrapper.getInstance().getLong("SP_KEY_Notify_Card_Req_TIMESTAMP", 0L);
    }

}

package com.ixrotro.android.tapai.presenter.faceCloudPhoto;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 我的特效相册：分页列表、删除（服务端和本地下载的视频）、分享到微信
 */
public class CloudAlbumPresenter extends RxPresenter<CloudAlbumContract.View> implements CloudAlbumContract.Presenter {
    private int page;

    /** 相册视频下载到本地的路径 */
    public static String buildFilePath(MyAlbumListBean album) {
        return AppConstant.downloadDir + File.separator + "album_" + album.getId() + ".mp4";
    }

    /** @param refresh true：重新拉第一页；false：下一页 */
    public void loadAlbumList(final boolean refresh) {
        page = refresh ? 1 : page + 1;
        final boolean firstPage = page == 1;
        addDisposable(AlbumApiHelper.getInstance().getApi().getMyAlbums(page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp<List<MyAlbumListBean>>>() {
                    @Override
                    public void onSuccess(Base2Resp<List<MyAlbumListBean>> resp) {
                        if (view == null) return;
                        List<MyAlbumListBean> albums = resp.getData();
                        if (CollectionUtils.isEmpty(albums)) {
                            if (firstPage) {
                                view.showEmpty();
                            } else {
                                page--;
                                view.showNoMoreData(refresh);
                            }
                        } else {
                            view.showAlbumList(firstPage, albums);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        page--;
                        if (view != null) {
                            view.showLoadError(refresh);
                        }
                    }
                }));
    }

    /** 登录后重新拉取自己的相册 */
    public void onUserLogin() {
        page = 0;
        if (view != null) {
            view.refreshData();
        }
    }

    public void deleteAlbum(int albumId) {
        view.showLoading();
        addDisposable(AlbumApiHelper.getInstance().getApi().deleteAlbum(albumId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp>() {
                    @Override
                    public void onSuccess(Base2Resp resp) {
                        if (view != null) {
                            view.onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (view != null) {
                            view.hideLoading();
                        }
                        ToastUtil.show("删除失败");
                    }
                }));
    }

    /** 删除下载到本地的相册视频；keepTemp 为 false 时连同未下完的临时文件一起删 */
    public void deleteLocalAlbum(MyAlbumListBean album, boolean keepTemp) {
        String path = buildFilePath(album);
        new File(path).delete();
        if (!keepTemp) {
            new File(path + ".temp").delete();
        }
    }

    /** @param channel "1" 微信好友，"2" 朋友圈 */
    public void shareAlbum(Object item, String channel) {
        MyAlbumListBean album = (MyAlbumListBean) item;
        ShareContent content = new ShareContent();
        content.shareType = 4;
        content.title = album.getTemp_share_desc();
        content.url = album.getPlay_url();
        ShareHelper.shareToPlatform("1".equals(channel) ? Wechat.NAME : WechatMoments.NAME, content);
    }
}

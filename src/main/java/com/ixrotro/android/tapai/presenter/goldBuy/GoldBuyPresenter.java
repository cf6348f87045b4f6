package com.ixrotro.android.tapai.presenter.goldBuy;

import com.ixrotro.android.tapai.data.http.model.response.BuyGoldListResp;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.HttpApi;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 金豆购买：会员商品与金币兑换列表，用金币兑换金豆，会员/金豆商品的微信下单，支付后重新查询金豆与会员期限
 */
public class GoldBuyPresenter extends RxPresenter<GoldBuyContract.View> implements GoldBuyContract.Presenter {
    private final HttpApi faceApi = FaceApiHelper.getInstance().getApiService();

    public void loadGoldList() {
        addDisposable(faceApi.getGoldGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<BuyGoldListResp>() {
                    @Override
                    public void onSuccess(BuyGoldListResp resp) {
                        if (!isDetached()) {
                            view.onUserDataLoaded(resp.getData());
                        }
                    }
                }));
    }

    /**
     * @param id 兑换项 id
     */
    public void exchangeGold(final int id) {
        addDisposable(faceApi.exchangeGold(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<BuyGoldListResp>() {
                    @Override
                    public void onSuccess(BuyGoldListResp resp) {
                        if (!isDetached()) {
                            view.onExchangeSuccess(resp.getData(), id);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (!isDetached()) {
                            view.onExchangeFailed(e.code, e.message);
                        }
                    }
                }));
    }

    /**
     * @param type 1 会员，0 金豆
     */
    public void createWeChatOrder(final String goodsId, final int type) {
        addDisposable(faceApi.buyGoods(goodsId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<WeChartOrderResp>() {
                    @Override
                    public void onSuccess(WeChartOrderResp order) {
                        if (!isDetached()) {
                            view.onWeChatOrderReady(order, type, goodsId);
                        }
                    }
                }));
    }

    public void checkPayResult() {
        addDisposable(faceApi.getGold()
                .map(Response::success)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Response<GoldBean>>() {
                    @Override
                    public void onSuccess(Response<GoldBean> response) {
                        if (!isDetached()) {
                            view.onGoldResponse(response);
                        }
                    }
                }));
    }

    public void loadFaceUid() {
        FacePresenter.fetchFaceUid(new BaseHtppResponseSubscriber() {
            @Override
            public void onSuccess(Object faceUid) {
                if (!isDetached()) {
                    view.reloadData();
                }
            }
        });
    }
}

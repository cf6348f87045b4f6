/*
 * Loads the card list and turns a card order into a WeChat payment request. createOrder posts the
 * order; on success the returned order and its is_first value are stored. startPay then checks
 * that the installed WeChat supports payment, builds a PayReq from the order fields and sends it
 * through the application's WeChat API. The view learns only that payment was started, not how it
 * ended.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.request.TemplateCardOrderReq;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TemplateCardBuyDialogPresenter extends RxPresenter<TemplateCardBuyDialogContract.View> implements TemplateCardBuyDialogContract.Presenter{
    public static final String TAG = "TemplateCardBuyDialogPresenter";

    /**
     * Order from the latest successful createOrder; replaced by each new order.
     */
    WeChartOrderResp orderResp;

    /**
     * is_first value of the latest order, 0 until an order succeeds; read through getFirstFlag.
     */
    private int isFirst;

    /**
     * Non-null card data goes to onCardsLoaded; failures show the error message as a toast.
     */
    public void loadCards(){
        Disposable disposable = AlbumApiHelper.getInstance().getApi().getCardList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleCards((Base2Resp<List<TemplateCardListResp>>) result);
                    }

                    public void handleCards(Base2Resp<List<TemplateCardListResp>> resp) {
                        if (resp == null || resp.getData() == null) return;
                        view.onCardsLoaded(resp.getData());
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        ToastUtil.show(error.message);
                    }
                });
        addDisposable(disposable);
    }

    public void createOrder(TemplateCardOrderReq req) {
        Disposable disposable = AlbumApiHelper.getInstance().getApi().createCardOrder(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {

                        handleOrder((Base2Resp<WeChartOrderResp>) result);
                    }

                    public void handleOrder(Base2Resp<WeChartOrderResp> resp) {
                        // A null response shows an order-failure toast and stops before any
                        // payment is attempted.
                        if (resp == null) {
                            ToastUtil.show("下单失败");
                            return;
                        }
                        orderResp = resp.getData();
                        // isFirst is recorded before payment starts, so getFirstFlag is current
                        // even when startPay sends nothing.
                        isFirst = orderResp.getIs_first();
                        startPay(orderResp);
                    }

                    @Override
                    public void onFailure(TapaiException error) {
                        super.onFailure(error);
                        ToastUtil.show( "下单失败");
                    }
                });
        addDisposable(disposable);
    }

    public int getFirstFlag() {
        return isFirst;
    }

    /**
     * When the installed WeChat's supported API level is below Build.PAY_SUPPORTED_SDK_INT,
     * nothing is sent and the view gets no callback.
     */
    private void startPay(WeChartOrderResp orderResp) {
        if (orderResp == null) return;

        if (TapaiApplication.getInstance().getWxApi().getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            sendWxPayReq(orderResp);
            // This is reported right after sending, so true does not mean the payment has
            // completed.
            view.onPayStarted(true);
        }
    }

    /**
     * Copies the order fields one-to-one into the WeChat PayReq: mch_id becomes partnerId,
     * prepay_id becomes prepayId, and the paySign from the order response is used unchanged as the
     * signature.
     */
    private void sendWxPayReq(WeChartOrderResp orderResp) {
        if (orderResp != null) {
            PayReq req = new PayReq();
            req.appId = orderResp.getAppId();
            req.nonceStr = orderResp.getNonceStr();
            req.timeStamp = orderResp.getTimeStamp();
            req.packageValue = orderResp.getPackageX();
            req.sign = orderResp.getPaySign();
            req.partnerId = orderResp.getMch_id();
            req.prepayId = orderResp.getPrepay_id();
            TapaiApplication.getInstance().getWxApi().sendReq(req);
        }
    }
}

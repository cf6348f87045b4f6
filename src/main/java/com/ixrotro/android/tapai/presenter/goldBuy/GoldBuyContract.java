package com.ixrotro.android.tapai.presenter.goldBuy;

import com.ixrotro.android.tapai.data.http.model.response.BuyGoldListResp;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import retrofit2.Response;

public class GoldBuyContract {
    public interface View extends BaseView {
        void onUserDataLoaded(BuyGoldListResp.DataBean dataBean);

        void onExchangeSuccess(BuyGoldListResp.DataBean dataBean, int id);

        void onExchangeFailed(int code, String failureMsg);

        void onWeChatOrderReady(WeChartOrderResp data, int exchageType, String goodsId);

        void onGoldResponse(Response<GoldBean> response);

        void reloadData();
    }

    public interface Presenter extends BasePresenter<GoldBuyContract.View> {
    }
}

package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.request.TemplateCardOrderReq;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.PayResultEvent;
import com.ixrotro.android.tapai.presenter.facetemplet.TemplateCardBuyDialogContract;
import com.ixrotro.android.tapai.presenter.facetemplet.TemplateCardBuyDialogPresenter;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 限时专享卡：展示服务端推送的一张模板卡，点购买下单并拉起微信支付，支付结果回调 {@link OnBuyListener}
 */
public class LimitTimeExclusiveDialog extends BaseDialog<LimitTimeExclusiveDialog> implements TemplateCardBuyDialogContract.View {
    private final TemplateCardListResp card;
    private final TemplateCardBuyDialogPresenter presenter = new TemplateCardBuyDialogPresenter();
    private OnBuyListener onBuyListener;

    public LimitTimeExclusiveDialog(Context context, TemplateCardListResp card) {
        super(context);
        this.card = card;
        presenter.attachView(this);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.dialog_limit_time_exclusive, null);
        ((TextView) view.findViewById(R.id.limit_tv_title)).setText(card.getTitle());
        ((TextView) view.findViewById(R.id.limit_tv_subtitle)).setText(card.getSubtitle());
        Button buy = view.findViewById(R.id.limit_btn_buy);
        buy.setText("立即支付 " + new DecimalFormat("0.0").format(card.getPrice() / 100f) + "元");
        buy.setOnClickListener(v -> presenter.createOrder(new TemplateCardOrderReq(UserDataManager.getUserInfo2().getUid(), card.getCard_id())));
        view.findViewById(R.id.limit_tv_close).setOnClickListener(v -> dismiss());
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent result) {
        onPayStarted(false);
        if (onBuyListener != null) {
            onBuyListener.onBuy(result.errCode);
        }
        if (result.errCode == 0) {
            ToastUtil.show("支付成功");
            dismiss();
        }
    }

    @Override
    public void onCardsLoaded(List<TemplateCardListResp> cards) {
    }

    /** 支付中不可关闭 */
    @Override
    public void onPayStarted(boolean paying) {
        setCancelable(!paying);
        setCanceledOnTouchOutside(!paying);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.detachView();
        super.dismiss();
    }

    public void setOnBuyListener(OnBuyListener onBuyListener) {
        this.onBuyListener = onBuyListener;
    }

    public interface OnBuyListener {
        /** @param result 微信支付结果码，0 为成功 */
        void onBuy(int result);
    }
}

/*
 * Shows a bottom dialog that lists purchasable cards side by side, remembers the one card the user
 * picked, and asks TemplateCardBuyDialogPresenter to create an order for it when the pay button is
 * pressed. The presenter is attached in the constructor, asked for cards when b() runs, and hands
 * them back through showCards to the adapter built just before. The adapter's selection callback
 * fills selectedCards and rewrites the price on the pay button. A payment outcome arrives later as
 * a PayResultEvent on the main thread; it is passed to the recharge listener and turned into a
 * toast, and success also closes the dialog.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.request.TemplateCardOrderReq;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.PayResultEvent;
import com.ixrotro.android.tapai.presenter.facetemplet.TemplateCardBuyDialogContract;
import com.ixrotro.android.tapai.presenter.facetemplet.TemplateCardBuyDialogPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.UnlimiteCardRechargeDialogAdapter;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnlimiteCardRechargeDialog
        extends BottomBaseDialog<UnlimiteCardRechargeDialog>
        implements TemplateCardBuyDialogContract.View {
    @BindView(R.id.dialog_btn_pay)
    Button rtv_pay;
    @BindView(R.id.dialog_list_commodity)
    RecyclerView rv_recyclerView;
    @BindView(R.id.dialog_tv_directions)
    TextView directionsTv;
    private UnlimiteCardRechargeDialogAdapter adapter;
    /**
     * Starting position handed to the adapter; nothing in this class changes it afterwards.
     */
    private int selectedIndex = 0;
    /**
     * Holds at most one card, the latest one reported by the adapter; both the pay click and the
     * payment result read its first element.
     */
    private List<TemplateCardListResp> selectedCards = new ArrayList<>();
    private UnlimiteCardRechargeDialogListener rechargeListener;
    /**
     * Last list delivered by the presenter, shared with the adapter rather than copied.
     */
    private List<TemplateCardListResp> cardList;
    TemplateCardBuyDialogPresenter presenter;
    OnClickBuyBtnListener buyBtnListener;

    /**
     * Attaching here lets the presenter report to this dialog from the first loadCards call on.
     */
    public UnlimiteCardRechargeDialog(Context context) {
        super(context);
        presenter = new TemplateCardBuyDialogPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_buy_illimited_card, null);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Does the setup that needs the views: makes the directions text scrollable, builds the list,
     * then requests cards. The adapter has to exist before loadCards, because showCards hands data
     * straight to it.
     */
    @Override
    public void setUiBeforShow() {
        directionsTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        setupRecyclerView();
        presenter.loadCards();
    }

    private void setupRecyclerView() {
        adapter = new UnlimiteCardRechargeDialogAdapter(getContext(),selectedIndex);
        rv_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // 初始化分割线
        rv_recyclerView.addItemDecoration(new RecylerViewItemDivider(getContext(), 3, AutoSizeUtils.mm2px(getContext(),30f), getContext().getResources().getColor(R.color.transparent)));
        rv_recyclerView.setAdapter(adapter);
        // Every selection goes through updatePayText, which treats the first element of the
        // reported list as the chosen card.
        adapter.setOnItemSelectWithDataListener((view, position, list) -> {
            updatePayText(view,position,list);
        });
    }

    /**
     * Only a list of exactly one card replaces the current selection, while the button text is
     * always taken from the first element; a longer list therefore changes the price shown without
     * changing what gets ordered.
     */
    private void updatePayText(View view, int position, List list){
        if (list.size() == 1 && selectedCards != null) {
            selectedCards.clear();
            selectedCards.add((TemplateCardListResp) list.get(0));
        }
        // The price is stored in hundredths: 1990 becomes 19.9 and shows as "19.9", while 1999
        // becomes 19.99 and the one-decimal pattern rounds it to "20.0".
        DecimalFormat df = new DecimalFormat("0.0");
        TemplateCardListResp resp = (TemplateCardListResp) list.get(0);
        rtv_pay.setText("立即支付 " + df.format(resp.getPrice() / 100f) + "元");
    }

    /**
     * The previous list is emptied before the reference is replaced, then the new list goes to the
     * adapter.
     */
    @Override
    public void onCardsLoaded(List<TemplateCardListResp> cardList){
        if (this.cardList != null) {
            this.cardList.clear();
        }
        this.cardList = cardList;
        adapter.replaceAll2(this.cardList);
    }

    /**
     * One handler serves both buttons, told apart by view id.
     */
    @OnClick({R.id.dialog_btn_pay, R.id.dialog_iv_buy_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_pay:
                // The WeChat client is checked before anything else; without it no order is
                // created and no click is tracked.
                if (!ShareHelper.isWechatInstalled(mContext)) {
                    ToastUtil.show(mContext.getString(R.string.ssdk_wechat_client_inavailable));
                    return;
                }

                // An order needs exactly one selected card and carries the current user's uid
                // together with that card's id as a string.
                if (selectedCards != null && selectedCards.size() == 1) {
                    presenter.createOrder(new TemplateCardOrderReq(UserDataManager.getUserInfo2().getUid(), String.valueOf(selectedCards.get(0).getCard_id())));
                }else {
                    ToastUtil.show("请选择想要购买的卡");
                }
                // Reached whether or not an order was requested, but not when the WeChat check
                // failed.
                SensorsUtil.trackButtonClick("特效相册无限畅玩卡购买","立即支付");
                break;
            case R.id.dialog_iv_buy_off:
                dismiss();
                break;
        }
    }

    /**
     * Delivered on the main thread, so the dialog and toasts can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent result) {
        // Ending the loading state first also makes the dialog cancelable again.
        onPayStarted(false);
        if (result != null) {
            int errorCode = result.errCode;
            // The listener hears every result code, including codes the switch below ignores,
            // along with the selected card and the presenter's first-order flag.
            if (rechargeListener != null) {
                rechargeListener.onRechargeResult(errorCode, selectedCards.get(0), presenter.getFirstFlag());
            }
            // 0 closes the dialog with a success toast, -1 shows a failure toast and -2 a
            // cancelled toast; any other code only reaches the listener.
            switch (errorCode) {
                case 0:
                    dismiss();
                    ToastUtil.show("支付成功");
                    break;
                case -1:
                    ToastUtil.show("支付失败");
                    break;
                case -2:
                    ToastUtil.show("取消支付");
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * While loading, the dialog can be closed neither by the back key nor by touching outside it;
     * every call, with true or false, also notifies the buy button listener.
     */
    @Override
    public void onPayStarted(boolean isLoading) {
        if (buyBtnListener != null) {
            buyBtnListener.onBuyClick();
        }
        setCanceledOnTouchOutside(!isLoading);
        setCancelable(!isLoading);
    }

    /**
     * The close button and a successful payment both end here; the EventBus check runs before the
     * normal dismiss.
     */
    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * Results that arrive with no listener set only produce toasts.
     */
    public void setRechargeListener(UnlimiteCardRechargeDialogListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    /**
     * Receives the raw result code, the selected card and the value of presenter.getFirstFlag().
     */
    public interface UnlimiteCardRechargeDialogListener {
        void onRechargeResult(int code, TemplateCardListResp card, int orderType);
    }

    /**
     * Notified from onPayStarted, not from the pay click itself.
     */
    public void setBuyBtnListener(OnClickBuyBtnListener buyBtnListener) {
        this.buyBtnListener = buyBtnListener;
    }

    public interface OnClickBuyBtnListener {
        void onBuyClick();
    }
}

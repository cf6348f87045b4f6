/*
 * Shows one panel of a single layout, chosen by stage. Stage 1 is a price confirmation, 2 a
 * purchase result, 3 an expiry date, 4 a balance gain, and 5 a panel whose proceed button calls
 * onQuitProceed. Callers set the stage and its data through setBuyInfo, setSuccessInfo,
 * setExpireInfo, setGoldInfo or setStage before show, because setUiBeforShow reads the fields only
 * then. Every handled click dismisses, first telling an optional BuyGoodsDialogListener about
 * buying, finishing or proceeding. Fields keep their values between calls, so reusing an instance
 * leaves earlier data in place.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;

public class ExchangeGoldDialog extends NormFlycoDialog {

    private Context context;
    /**
     * Panel data: each stage reads only its own values, and ints never set stay 0, e.g.
     * setStage(4) without setGoldInfo shows 0 and +0.
     */
    private int beanAmount, goldPrice, goodsId, stage, gainedBeans, remainingBeans,currentGold,addedGold;
    private String expireDate;
    @BindView(R.id.dialogBuyGold_tvContent)
    TextView dialogBuyGoldTvContent;
    @BindView(R.id.dialogBuyGold_tvCancel)
    TextView dialogBuyGoldTvCancel;
    @BindView(R.id.dialogBuyGold_tvBuy)
    TextView dialogBuyGoldTvBuy;
    @BindView(R.id.dialogBuyGold_llAll)
    LinearLayout dialogBuyGoldLlAll;
    @BindView(R.id.dialogBuyGoldSuccess_tvSuccess)
    TextView dialogBuyGoldSuccessTvSuccess;
    @BindView(R.id.dialogBuyGoldSuccess_tvGoldAll)
    TextView dialogBuyGoldSuccessTvGoldAll;
    @BindView(R.id.dialogBuyGoldSuccess_btnFinish)
    Button dialogBuyGoldSuccessBtnFinish;
    @BindView(R.id.dialogBuyGoldSuccess_llSuccess)
    LinearLayout dialogBuyGoldSuccessLlSuccess;
    @BindView(R.id.dialogBuyGoldSuccess_ivFinish)
    ImageView dialogBuyGoldSuccessIvFinish;
    @BindView(R.id.chatQuit_ivClose)
    LinearLayout chatQuitLL;
    @BindView(R.id.chatGoldSuccess_ivClose)
    LinearLayout chatGoldSuccess;
    @BindView(R.id.chatLlSuccess_tvClose)
    LinearLayout chatLlSuccess;
    private BuyGoodsDialogListener buyListener;
    @BindView(R.id.dialogBuyGoldSuccess_tvExpritDate)
    TextView tvExpritDate;
    @BindView(R.id.goldSuccess_tvCuuentGoldNum)
    TextView tvCuuentGoldNum;
    @BindView(R.id.goldSuccess_tvBuyGoldNum)
    TextView tvBuyGoldNum;

    public ExchangeGoldDialog(Context context) {
        super(context);
    }

    /**
     * Data for the confirmation: goldPrice and beanAmount fill its text and goodsId later goes to
     * onBuy. The stage is taken as given and is not checked against the data.
     */
    public void setBuyInfo(Context context, int beanAmount, int goldPrice, int goodsId, int stage) {
        this.context = context;
        this.beanAmount = beanAmount;
        this.goldPrice = goldPrice;
        this.goodsId = goodsId;
        this.stage = stage;
    }
    /**
     * gainedBeans and remainingBeans fill the stage 2 success texts.
     */
    public void setSuccessInfo(Context context, int gainedBeans, int remainingBeans, int stage) {
        this.context = context;
        this.gainedBeans = gainedBeans;
        this.remainingBeans = remainingBeans;
        this.stage = stage;
    }

    /**
     * expireDate is joined to the label as it is, so null shows as the text null.
     */
    public void setExpireInfo( int stage, String expireDate) {
        this.stage = stage;
        this.expireDate = expireDate;
    }
    /**
     * Feeds the stage 4 texts, e.g. currentGold 120 and addedGold 20 show 120 after the label and
     * +20.
     */
    public void setGoldInfo(int stage, int currentGold,int addedGold) {
        this.stage = stage;
        this.currentGold = currentGold;
        this.addedGold = addedGold;
    }

    /**
     * Changes the panel without touching the data, as stage 5 needs, since it reads none.
     */
    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.dialog_buy_gold, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Stages outside 1 to 5 change nothing, leaving the layout's own visibility.
        if (stage == 1) {
            dialogBuyGoldLlAll.setVisibility(View.VISIBLE);
            dialogBuyGoldSuccessLlSuccess.setVisibility(View.GONE);
            // E.g. goldPrice 100 and beanAmount 10 give a sentence with 100 before the gold unit
            // and 10 before the bean unit.
            dialogBuyGoldTvContent.setText("您将支付" + goldPrice + "金币兑换" + beanAmount + "金豆");
        } else if (stage == 2){
            dialogBuyGoldLlAll.setVisibility(View.GONE);
            dialogBuyGoldSuccessLlSuccess.setVisibility(View.VISIBLE);
            dialogBuyGoldSuccessTvSuccess.setText("购买成功，金豆+" + gainedBeans);
            dialogBuyGoldSuccessTvGoldAll.setText("当前剩余  " + remainingBeans + "金豆");
        }else if (stage == 3) {
            dialogBuyGoldLlAll.setVisibility(View.GONE);
            dialogBuyGoldSuccessLlSuccess.setVisibility(View.GONE);
            chatLlSuccess.setVisibility(View.VISIBLE);
            tvExpritDate.setText("到期时间："+expireDate);
        }else if (stage == 4) {
            dialogBuyGoldLlAll.setVisibility(View.GONE);
            dialogBuyGoldSuccessLlSuccess.setVisibility(View.GONE);
            chatLlSuccess.setVisibility(View.GONE);
            chatQuitLL.setVisibility(View.GONE);
            chatGoldSuccess.setVisibility(View.VISIBLE);
            tvCuuentGoldNum.setText("当前金豆："+currentGold);
            tvBuyGoldNum.setText("+"+addedGold);

        }else if (stage == 5) {
            dialogBuyGoldLlAll.setVisibility(View.GONE);
            dialogBuyGoldSuccessLlSuccess.setVisibility(View.GONE);
            chatLlSuccess.setVisibility(View.GONE);
            chatGoldSuccess.setVisibility(View.GONE);
            chatQuitLL.setVisibility(View.VISIBLE);

        }
    }

    @OnClick({R.id.dialogBuyGold_tvCancel, R.id.dialogBuyGold_tvBuy, R.id.dialogBuyGoldSuccess_btnFinish, R.id.dialogBuyGoldSuccess_ivFinish,R.id.dialogBuyGoldSuccess_chatIvFinish,R.id.dialogBuyGoldSuccess_chatBtnFinish,R.id.goldSuccess_chatGoldIvFinish,R.id.goldSuccess_chatGoldBtnFinish,R.id.chatQuit_tvClose,R.id.chatQuit_tvProceed})
    public void onViewClicked(View view) {
        // Listener calls are skipped when no listener is set, but dismiss always runs in a handled
        // branch.
        switch (view.getId()) {
            case R.id.dialogBuyGold_tvCancel:
                dismiss();
                break;
            case R.id.chatQuit_ivClose:
            case R.id.dialogBuyGoldSuccess_chatIvFinish:
            case R.id.goldSuccess_chatGoldIvFinish:
            case R.id.chatQuit_tvClose:
            case R.id.dialogBuyGoldSuccess_ivFinish:
                dismiss();
                break;

            // The finish buttons of three panels share onSuccessDone.
            case R.id.dialogBuyGoldSuccess_btnFinish:
            case R.id.dialogBuyGoldSuccess_chatBtnFinish:
            case R.id.goldSuccess_chatGoldBtnFinish:
                if (buyListener != null) {
                    buyListener.onSuccessDone();
                }
                dismiss();
                break;
            case R.id.chatQuit_tvProceed:
                if (buyListener != null) {
                    buyListener.onQuitProceed();
                }
                dismiss();
                break;
            // goodsId comes from setBuyInfo; without that call it is 0.
            case R.id.dialogBuyGold_tvBuy:
                if (buyListener != null) {
                    buyListener.onBuy(goodsId);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setBuyListener(BuyGoodsDialogListener buyListener) {
        this.buyListener = buyListener;
    }

    /**
     * Host callbacks, each fired just before the dialog is dismissed.
     */
    public interface BuyGoodsDialogListener {
        void onBuy(int goodsId);//买金豆

        void onSuccessDone();//完成

        void onQuitProceed();
    }
}

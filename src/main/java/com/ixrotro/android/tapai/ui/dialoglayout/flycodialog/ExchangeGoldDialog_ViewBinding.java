/*
 * Binds a dialog layout's views to fields of an ExchangeGoldDialog and routes taps on eleven of
 * those views to its single onViewClicked handler. The constructor does all lookups and wiring at
 * once and keeps a reference to every clickable view. unbind() later clears the dialog's fields,
 * detaches those listeners and drops the references. The target is both the object being filled
 * and the flag that says whether unbinding is still allowed, so unbind must follow construction
 * exactly once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates it can undo the bindings through unbind().
 */
public class ExchangeGoldDialog_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind runs, and unbind uses it to tell a live binding from one already
     * cleared.
     */
    private ExchangeGoldDialog target;

    /**
     * These views are kept only so unbind can remove their click listeners. The chat* ones have no
     * field on the target, so this is the only place they are still referenced.
     */
    private View tvCancelView;
    private View tvBuyView;
    private View ivFinishView;
    private View btnFinishView;
    private View chatGoldBtnFinishView;
    private View chatGoldIvFinishView;
    private View chatQuitProceedView;
    private View chatIvFinishView;
    private View chatQuitTvCloseView;
    private View chatQuitIvCloseView;
    private View chatBtnFinishView;

    /**
     * Views that are only displayed go straight into target fields. Clickable ones are found
     * first, then stored on the target (if it has a field for them) and here, and then get a
     * listener. The description strings name the field and handler each view serves in messages
     * about that lookup.
     */
    @UiThread
    public ExchangeGoldDialog_ViewBinding(ExchangeGoldDialog target, View source) {
        this.target = target;

        View view;
        target.dialogBuyGoldTvContent = Utils.findRequiredViewAsType(source, R.id.dialogBuyGold_tvContent, "field 'dialogBuyGoldTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialogBuyGold_tvCancel, "field 'dialogBuyGoldTvCancel' and method 'onViewClicked'");
        target.dialogBuyGoldTvCancel = Utils.castView(view, R.id.dialogBuyGold_tvCancel, "field 'dialogBuyGoldTvCancel'", TextView.class);
        tvCancelView = view;
        // The listener is an anonymous class that captures target, so the view keeps the dialog
        // reachable until unbind removes the listener. The debouncing base means rapid repeat taps
        // are coalesced before reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click target forwards to the same handler, which has to tell them apart by
                // the view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialogBuyGold_tvBuy, "field 'dialogBuyGoldTvBuy' and method 'onViewClicked'");
        target.dialogBuyGoldTvBuy = Utils.castView(view, R.id.dialogBuyGold_tvBuy, "field 'dialogBuyGoldTvBuy'", TextView.class);
        tvBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogBuyGoldLlAll = Utils.findRequiredViewAsType(source, R.id.dialogBuyGold_llAll, "field 'dialogBuyGoldLlAll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dialogBuyGoldSuccess_ivFinish, "field 'dialogBuyGoldSuccessIvFinish' and method 'onViewClicked'");
        target.dialogBuyGoldSuccessIvFinish = Utils.castView(view, R.id.dialogBuyGoldSuccess_ivFinish, "field 'dialogBuyGoldSuccessIvFinish'", ImageView.class);
        ivFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogBuyGoldSuccessTvSuccess = Utils.findRequiredViewAsType(source, R.id.dialogBuyGoldSuccess_tvSuccess, "field 'dialogBuyGoldSuccessTvSuccess'", TextView.class);
        target.dialogBuyGoldSuccessTvGoldAll = Utils.findRequiredViewAsType(source, R.id.dialogBuyGoldSuccess_tvGoldAll, "field 'dialogBuyGoldSuccessTvGoldAll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialogBuyGoldSuccess_btnFinish, "field 'dialogBuyGoldSuccessBtnFinish' and method 'onViewClicked'");
        target.dialogBuyGoldSuccessBtnFinish = Utils.castView(view, R.id.dialogBuyGoldSuccess_btnFinish, "field 'dialogBuyGoldSuccessBtnFinish'", Button.class);
        btnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogBuyGoldSuccessLlSuccess = Utils.findRequiredViewAsType(source, R.id.dialogBuyGoldSuccess_llSuccess, "field 'dialogBuyGoldSuccessLlSuccess'", LinearLayout.class);
        target.chatLlSuccess = Utils.findRequiredViewAsType(source, R.id.dialogBuyGoldSuccess_chatLlSuccess, "field 'chatLlSuccess'", LinearLayout.class);
        target.chatGoldSuccess = Utils.findRequiredViewAsType(source, R.id.goldSuccess_chatGoldLlSuccess, "field 'chatGoldSuccess'", LinearLayout.class);
        target.chatQuitLL = Utils.findRequiredViewAsType(source, R.id.chatQuit_ll, "field 'chatQuitLL'", LinearLayout.class);
        target.tvExpritDate = Utils.findRequiredViewAsType(source, R.id.dialogBuyGoldSuccess_chatTvDate, "field 'tvExpritDate'", TextView.class);
        target.tvBuyGoldNum = Utils.findRequiredViewAsType(source, R.id.goldSuccess_chatGoldtvNum, "field 'tvBuyGoldNum'", TextView.class);
        target.tvCuuentGoldNum = Utils.findRequiredViewAsType(source, R.id.goldSuccess_chatGoldtvGoldAll, "field 'tvCuuentGoldNum'", TextView.class);
        // From here on, views are wired for clicks only: the dialog gets no field for them and
        // switches on their ids in onViewClicked.
        view = Utils.findRequiredView(source, R.id.dialogBuyGoldSuccess_chatIvFinish, "method 'onViewClicked'");
        chatIvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialogBuyGoldSuccess_chatBtnFinish, "method 'onViewClicked'");
        chatBtnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.goldSuccess_chatGoldBtnFinish, "method 'onViewClicked'");
        chatGoldBtnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.goldSuccess_chatGoldIvFinish, "method 'onViewClicked'");
        chatGoldIvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chatQuit_tvProceed, "method 'onViewClicked'");
        chatQuitProceedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chatQuit_tvClose, "method 'onViewClicked'");
        chatQuitTvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chatQuit_ivClose, "method 'onViewClicked'");
        chatQuitIvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy is taken and the field nulled before anything else, so a second call
        // fails at the check instead of touching views that were already cleared.
        ExchangeGoldDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields lets the views be collected with the layout even if the
        // dialog object outlives it.
        target.dialogBuyGoldTvContent = null;
        target.dialogBuyGoldTvCancel = null;
        target.dialogBuyGoldTvBuy = null;
        target.dialogBuyGoldLlAll = null;
        target.dialogBuyGoldSuccessIvFinish = null;
        target.dialogBuyGoldSuccessTvSuccess = null;
        target.dialogBuyGoldSuccessTvGoldAll = null;
        target.dialogBuyGoldSuccessBtnFinish = null;
        target.dialogBuyGoldSuccessLlSuccess = null;
        target.chatLlSuccess = null;
        target.chatGoldSuccess = null;
        target.chatQuitLL = null;
        target.tvExpritDate = null;
        target.tvBuyGoldNum = null;
        target.tvCuuentGoldNum = null;

        // The listener is removed before the reference is dropped, because the listener holds the
        // dialog and the view would otherwise keep it alive.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
        ivFinishView.setOnClickListener(null);
        ivFinishView = null;
        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
        chatIvFinishView.setOnClickListener(null);
        chatIvFinishView = null;
        chatBtnFinishView.setOnClickListener(null);
        chatBtnFinishView = null;
        chatGoldBtnFinishView.setOnClickListener(null);
        chatGoldBtnFinishView = null;
        chatGoldIvFinishView.setOnClickListener(null);
        chatGoldIvFinishView = null;
        chatQuitProceedView.setOnClickListener(null);
        chatQuitProceedView = null;
        chatQuitTvCloseView.setOnClickListener(null);
        chatQuitTvCloseView = null;
        chatQuitIvCloseView.setOnClickListener(null);
        chatQuitIvCloseView = null;
    }
}

/*
 * Fills a popup with one of three success messages chosen by openType. onCreateView sets an 85%
 * width, a bounce-in from the top and a slide-out to the bottom, then binds the three TextViews.
 * setUiBeforShow writes their text and visibility, and the single button only dismisses the
 * dialog.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.DateTimeUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 模板开通/购买成功弹窗
 */
public class TemplateSuccessOpenDialog extends NormFlycoDialog {
    @BindView(R.id.success_tv_title)
    TextView titleTv;
    @BindView(R.id.success_tv_deadline)
    TextView deadlineTv;
    @BindView(R.id.success_tv_describe)
    TextView describeTv;
    /**
     * 1 shows the unlimited card's expiry with a description, 2 shows a single card's expiry
     * without a description, and 3 shows the remaining card count. Any other value leaves the
     * layout's own text.
     */
    private int openType;
    /**
     * Expiry in seconds; it is multiplied by 1000 before DateTimeUtil formats it, so 86400 becomes
     * 86400000.
     */
    long deadlineSeconds;
    int remainingCount;


    public TemplateSuccessOpenDialog(Context context, int openType, long deadline, int remainingCount) {
        super(context);
        this.openType = openType;
        this.deadlineSeconds = deadline;
        this.remainingCount = remainingCount;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());
        View contentView = View.inflate(mContext, R.layout.dialog_template_success_open, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        switch (openType) {
            case 1:
                titleTv.setText("恭喜成功开通美脸无限畅享卡");
                // A left padding of 40, converted to pixels by AutoSizeUtils.mm2px, is applied
                // only in this case, to both the deadline and the description.
                deadlineTv.setPadding(AutoSizeUtils.mm2px(getContext(), 40), 0, 0, 0);
                // Html.fromHtml renders the formatted year-month-day date inside a red font tag.
                deadlineTv.setText(Html.fromHtml("无限畅享卡有效期至<font color='#E22222'>"
                        + DateTimeUtil.format(deadlineSeconds * 1000, "yyyy年MM月dd日") + "</font>"));
                describeTv.setVisibility(View.VISIBLE);
                describeTv.setPadding(AutoSizeUtils.mm2px(getContext(), 40), 0, 0, 0);
                describeTv.setText("有效期内全平台精美相册模板无限使用！");
                break;
            case 2:
                titleTv.setText("购买模版卡解锁成功");
                deadlineTv.setText(Html.fromHtml("此模版卡无限使用至<font color='#E22222'>"
                        + DateTimeUtil.format(deadlineSeconds * 1000, "yyyy年MM月dd日") + "</font>"));
                deadlineTv.setGravity(Gravity.CENTER);
                describeTv.setVisibility(View.GONE);
                break;
            case 3:
                titleTv.setText("模版卡购买成功");
                // Only remainingCount is shown here; deadlineSeconds is not used in this case.
                deadlineTv.setText(Html.fromHtml("当前剩余模板卡：<font color='#E22222'>" + remainingCount + "张</font>"));
                describeTv.setVisibility(View.VISIBLE);
                describeTv.setText("使用模板卡解锁单个模板后 7 天内可重复使用模板制作特效相册哦~");
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.success_btn_go_make)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.success_btn_go_make) {
            dismiss();
        }
    }
}

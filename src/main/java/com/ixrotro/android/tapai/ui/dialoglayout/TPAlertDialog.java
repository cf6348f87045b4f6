/*
 * A themed alert dialog that inflates its own layout once at construction and binds its title,
 * content and button views through ButterKnife. Its setters write straight into those views.
 * Content is parsed as HTML before display, and the button does whatever the caller's listener
 * does.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;

public class TPAlertDialog extends Dialog {

    private View contentView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    public TPAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView(){
        // The null check makes initView idempotent, so the layout is inflated and bound at most
        // once. The bound views exist before any setter can be called.
        if(contentView == null){
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tapai_alert,null);
            setContentView(contentView);
            ButterKnife.bind(this,contentView);
        }
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setContent(String content){
        tvContent.setText(Html.fromHtml(content));
    }

    public void setButtonText(String text){
        tvBtn.setText(text);
    }

    public void setButtonClickListener(View.OnClickListener listener){
        tvBtn.setOnClickListener(listener);
    }

}

package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.PermissUtils;

import java.util.List;

public class NoticeItemViewHolder extends BaseFeedHolder {
    private Context context3;
    private OnCloseItemClickListener closeListener;
    private List<MainVedioListItem> items;

    public NoticeItemViewHolder(View view) {
        super(view);
    }

    public static NoticeItemViewHolder create(Context context, ViewGroup root) {
        View view =  LayoutInflater.from(root.getContext())
                .inflate(R.layout.item_feed_no_notice, root, false);
        NoticeItemViewHolder holder = new NoticeItemViewHolder(view);
        holder.context3 = context;
        return  holder;
    }

    public NoticeItemViewHolder setItems(List<MainVedioListItem> items) {
        this.items = items;
        return this;
    }

    @OnClick({R.id.closeItemIMG, R.id.goOpenNoticeTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeItemIMG:
                UserDataManager.setShowNotifyPrompt(false);
                if(items.size() == 1) {
                    closeListener.onCloseLastItem(items);
                } else {
                    closeListener.onCloseItem();
                }
                break;
            case R.id.goOpenNoticeTV:
                PermissUtils.PermSettingUtil.openPermissionSetting(context3, 1009);
                break;
        }
    }

    public void setCloseListener(OnCloseItemClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseItemClickListener {
        void onCloseItem();
        void onCloseLastItem(List<MainVedioListItem> infos);
    }
}

/*
 * Connects the recommend adapter's callbacks to a follow button and to the save and replace
 * controls. onFollowChanged stores the current uid list and switches the follow button between its
 * selected and unselected backgrounds. A click on the save control joins those uids into one
 * comma-separated string and passes it to onSaveClick, or shows a toast when none are chosen. A
 * click on the replace control calls onReplaceClick.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MainAttentionRecommendLayout implements View.OnClickListener, MainAttentionRecommendAdapter.OnClickListener {
    private Context context;
    /**
     * Null until the adapter first reports a change; after that it is the same list object the
     * adapter edits.
     */
    private List<String> selectedUids;
    private String sourcePage;
    private Button followButton;

    public MainAttentionRecommendLayout(Context context, Button followButton, String sourcePage) {
        this.context = context;
        this.followButton = followButton;
        this.sourcePage = sourcePage;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommendLayout_btnSave:
                if (listener != null) {
                    // Builds "12,34" from ["12","34"], with a comma before every uid except the
                    // first.
                    String uids = "";
                    if (selectedUids != null && selectedUids.size() > 0) {
                        for (int i = 0; i < selectedUids.size(); i++) {
                            if (!"".equals(uids)) {
                                uids += ",";
                            }
                            uids += selectedUids.get(i);
                        }
                    }
                    if (!TextUtils.isEmpty(uids)) {
                        listener.onSaveClick(uids);
                    } else {
                        ToastUtil.show("请选择要关注的人");
                    }
                    // Both tracking calls run whether or not any uid was chosen, but only when a
                    // listener is set.
                    SensorsUtil.trackClickButtonMap(sourcePage, "确定关注");
                    SensorsUtil.trackFollowOperation(uids, sourcePage, 1);
                }
                break;
            case R.id.recommendLayout_ivReplace:
                if (listener != null) {
                    listener.onReplaceClick();
                }
                // Unlike save, the replace click is tracked even when no listener is set.
                SensorsUtil.trackClickButtonMap(sourcePage, "换一换");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Empty uids are ignored instead of opening a user page.
     */
    @Override
    public void onUserClick(String uid) {
        //用户主页
        if (!TextUtils.isEmpty(uid)) {
            UserHomeActivity.openByUserId(context, uid);
        }
    }

    @Override
    public void onFollowChanged(List<String> selectUid) {
        selectedUids = selectUid;
        if (selectUid.size() > 0) {
            followButton.setBackground(context.getResources().getDrawable(R.drawable.shape_selected_fans));
        } else {
            followButton.setBackground(context.getResources().getDrawable(R.drawable.shape_unselected_fans));
        }
    }

    public interface OnClickListener {
        void onSaveClick(String uids);

        void onReplaceClick();

    }

    private OnClickListener listener;

}

/*
 * Lists reward tasks: each row shows a title, description, reward text and an action button, and
 * colours the title and reward from server colour strings when they parse. bindHolder picks the
 * button style, and whether the button is clickable, from the row index, limit and status. The
 * first row uses a checked style and later rows an alternate one. A click routes by task_type: 17
 * reports the task id, 23 and 101 load a reward video whose reward posts FaceTaskDoneEvent on
 * EventBus, and other types open the bean's link. When a callback is set, every click then calls
 * onTaskAction.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.network.model.FaceWindowResp;
import com.ixrotro.android.tapai.modules.eventbus.FaceTaskDoneEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FaceJinDouNewAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FaceWindowResp.DataBean> dataList;

    public FaceJinDouNewAdapter(Context context, List<FaceWindowResp.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only ever builds JinFouNewHolder.
        bindHolder((JinFouNewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        }
        return 0;
    }

    public interface CallBackListener {

        void onTaskIdClick(int id);

        void onTaskAction(int position, FaceWindowResp.DataBean data);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    private CallBackListener callBackListener;

    public JinFouNewHolder createHolder(ViewGroup parent, int i) {
        // The parent is given for layout params only, with attach set to false, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_jindou_new, parent, false);
        return new JinFouNewHolder(view);
    }

    public class JinFouNewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.itemFaceGold_tvTitle)
        TextView itemFaceGoldTvTitle;
        @BindView(R.id.itemFaceGold_tvDesc)
        TextView itemFaceGoldTvDesc;
        @BindView(R.id.itemFaceGold_tvGoldNum)
        TextView itemFaceGoldTvGoldNum;
        @BindView(R.id.itemFaceGold_tvBtn)
        TextView itemFaceGoldTvBtn;

        public JinFouNewHolder(View view) {
            super(view);
            // Fills the four @BindView fields from this row view through the matching view binding
            // class.
            ButterKnife.bind(this, view);
        }

    }

    public void bindHolder(JinFouNewHolder holder, int i) {

        FaceWindowResp.DataBean bean = dataList.get(i);
        // A null bean leaves the holder exactly as it was.
        if (bean != null) {
            String button_text = bean.getButton_text();
            String title = bean.getTitle();
            String title_color = bean.getTitle_color();
            String task_desc = bean.getTask_desc();
            String reward_desc = bean.getReward_desc();
            String reward_desc_color = bean.getReward_desc_color();
            int task_type = bean.getTask_type();
            holder.itemFaceGoldTvBtn.setText(button_text);
            holder.itemFaceGoldTvTitle.setText(title);
            setTextColorIfValid(holder.itemFaceGoldTvTitle, title_color);
            holder.itemFaceGoldTvDesc.setText(task_desc);
            holder.itemFaceGoldTvGoldNum.setText(reward_desc);
            setTextColorIfValid(holder.itemFaceGoldTvGoldNum, reward_desc_color);
            // Row 0 with limit 0 and status 1 gets the unselected style and no click listener.
            // With status 0, or with any non-zero limit, it gets the checked style and a click
            // handler. Any other status with limit 0 leaves the button as it was.
            if (i == 0) {
                if (bean.getLimit() == 0) {
                    if (bean.getStatus() == 1) {
                        holder.itemFaceGoldTvBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_unselected));
                        holder.itemFaceGoldTvBtn.setTextColor(context.getResources().getColor(R.color.white));
                        holder.itemFaceGoldTvBtn.setOnClickListener(null);
                    } else if (bean.getStatus() == 0) {
                        setCheckedButtonStyle(holder);
                        setButtonClick(holder, i);
                    }
                } else {
                    setCheckedButtonStyle(holder);
                    setButtonClick(holder, i);
                }
            } else {
                if (bean.getLimit() == 0) {
                    if (bean.getStatus() == 1) {
                        holder.itemFaceGoldTvBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_unselected));
                        holder.itemFaceGoldTvBtn.setTextColor(context.getResources().getColor(R.color.white));
                        // Later rows mirror the first, except that a task of type 23 or 101 with
                        // status 1 stays clickable although it has the unselected style.
                        if (bean.getTask_type() == 23||bean.getTask_type()==101) {
                            setButtonClick(holder, i);
                        } else {
                            holder.itemFaceGoldTvBtn.setOnClickListener(null);
                        }
                    } else if (bean.getStatus() == 0) {
                        setAltButtonStyle(holder);
                        setButtonClick(holder, i);
                    }
                } else {
                    setAltButtonStyle(holder);
                    setButtonClick(holder, i);
                }
            }
        }
    }

    private void setButtonClick(final JinFouNewHolder holder, final int position) {
        holder.itemFaceGoldTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The bean is read again at click time using the bind-time position, so it follows
                // whatever dataList holds at that index when the click happens.
                FaceWindowResp.DataBean bean = dataList.get(position);
                // Without a callback a click only reaches the analytics call: no task id, video or
                // link is handled.
                if (callBackListener != null) {
                    //任务ID
                    if (bean.getTask_type() == 17) {
                        callBackListener.onTaskIdClick(bean.getId());
                    } else if (bean.getTask_type() == 23||
                            bean.getTask_type()==101) {
                        //看激励视频
                        showRewardVideo(bean.getTask_type());
                    } else {
                        if (!TextUtils.isEmpty(bean.getLink())) {
                            MainPageController.openPageFromJson(context, bean.getLink());
                        }
                    }
                    callBackListener.onTaskAction(position, bean);
                }
                // Reports the click to the Sensors analytics SDK whether or not a callback is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showRewardVideo(final int taskId) {
        // context must be an Activity for this cast. Of all the ad callbacks, only onReward acts.
        AdSdk.getInstance().loadRewardVideoAd((Activity) context, "rv1", false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onAdLoad(String placementId) {
            }

            @Override
            public void onVideoCached(String placementId) {

            }

            @Override
            public void onAdShow(String placementId) {

            }

            @Override
            public void onReward(String placementId) {
                // The id sent is the value the caller passed, which is the task_type (23 or 101),
                // not the bean id.
                EventBus.getDefault().post(new FaceTaskDoneEvent(taskId));

            }

            @Override
            public void onAdClick(String placementId) {

            }

            @Override
            public void onVideoComplete(String placementId) {

            }

            @Override
            public void onAdClose(String placementId) {

            }

            @Override
            public void onError(String placementId, int code, String message) {

            }
        });
    }

    private void setAltButtonStyle(JinFouNewHolder holder) {
        holder.itemFaceGoldTvBtn.setBackground(context.getResources().getDrawable(R.drawable.user_mutual_concern));
        holder.itemFaceGoldTvBtn.setTextColor(context.getResources().getColor(R.color.colff5d7c));
    }

    /**
     * An empty or unparseable colour keeps the current text colour. For example, "#FF5D7C" is
     * applied, while "abc" makes Color.parseColor throw and is ignored.
     */
    private void setTextColorIfValid(TextView textView, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // keep the current colour
        }
    }

    private void setCheckedButtonStyle(JinFouNewHolder holder) {
        holder.itemFaceGoldTvBtn.setBackground(context.getResources().getDrawable(R.drawable.select_btn_check));
        holder.itemFaceGoldTvBtn.setTextColor(context.getResources().getColor(R.color.white));
    }


}

/*
 * Shows the task center list, where a row is either a task or a section header, and handles taps
 * on a row's action button and title area. bindView fills a recycled row from its TaskInfo and
 * stores the row position in the tags of the button and the title area, and the shared click
 * listener reads that position back. A title tap opens one description at a time, tracked by the
 * expanded fields. An action tap either opens a page from the task's JSON link or plays a reward
 * video, whose reward callback reports completion to the server and refreshes the row.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.ScoreRule;
import com.ixrotro.android.tapai.data.http.model.response.TaskList;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.network.model.FaceLookAdTaskDoneResp;
import com.ixrotro.android.tapai.data.network.model.FaceWindowResp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaskCenterAdapter extends SimpleBaseAdapter<TaskList.TaskInfo> {
    /**
     * The views and position of the row whose description is open. The views let a tap close the
     * previous row directly, and expandedPosition lets bindView redraw recycled rows. As an int
     * field, expandedPosition starts at 0, so row 0 is drawn open until a title tap changes it.
     */
    View expandedDetail;
    ImageView expandedArrow;
    int expandedPosition;

    public TaskCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tasklist;
    }

    OnClickListenerWrapper clickListener = new OnClickListenerWrapper() {

        @Override
        protected void onSingleClick(View v) {
            // The tag is the row position that bindView wrote just before it attached this
            // listener.
            int position = (int) v.getTag();
            TaskList.TaskInfo info = (TaskList.TaskInfo) items.get(position);
            switch (v.getId()) {
                case R.id.actionBtn: {
                    // The link is a JSON object parsed into JumpParams; an empty link leaves
                    // params null, and no page is opened.
                    String link = info.getLink();
                    JumpParams params = null;
                    if (!StringUtil.isEmpty(link)) {
                        params = GsonUtil.createGson().fromJson(link, JumpParams.class);
                    }
                    if (params != null) {
                        // A page code equal to TPLookAdPG plays a reward video in place. Any other
                        // code first records the current page name, or the given default, as the
                        // source page, and then opens the target page.
                        if ("TPLookAdPG".equals(params.getPcode())) {
                            showRewardVideo(info);
                        } else {
                            MainPageController.attachFromPage(params,BaseActivity.getPageNameOrDefault(context,"任务中心"));
                            MainPageController.startPage(context, params.getPcode(), params.getPageParams());
                        }
                    }

                    // The click is tracked whether or not a link was parsed.
                    FaceWindowResp.DataBean dataBean = new FaceWindowResp.DataBean();
                    dataBean.setTitle(info.getTitle());
                    dataBean.setTask_type(info.getTaskType());
                    dataBean.setTask_class(info.getTask_class());
                    SensorsUtil.trackTaskItemClick(dataBean);//点击任务

                }
                break;
                case R.id.taskTitleLay: {
                    // The description layout is a sibling of the tapped title area, so it is found
                    // through the parent, while the arrow is a child of the title area.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    View detail = parent.findViewById(R.id.detailDescLay);
                    ImageView moreArrow = (ImageView) v.findViewById(R.id.moreArrowIMG);
                    if (detail.getVisibility() == View.GONE) {
                        // Only one description stays open: opening this one hides the previously
                        // opened view and resets its arrow, unless it is the same view.
                        if (expandedDetail != null && expandedDetail != detail) {
                            expandedDetail.setVisibility(View.GONE);
                        }

                        if (expandedArrow != null && expandedArrow != moreArrow) {
                            expandedArrow.setImageResource(R.drawable.arrow_down_item);
                        }
                        detail.setVisibility(View.VISIBLE);
                        moreArrow.setImageResource(R.drawable.arrow_up_item);
                        expandedDetail = detail;
                        expandedArrow = moreArrow;
                        expandedPosition = position;
                    } else {
                        detail.setVisibility(View.GONE);
                        moreArrow.setImageResource(R.drawable.arrow_down_item);
                        expandedDetail = null;
                        expandedArrow = null;
                        expandedPosition = -1;
                    }
                }

                break;
            }
        }
    };

    @Override
    public View bindView(int position, View convertView, ViewHolder h) {
        // The row may be a recycled view that still shows another task, so every branch below sets
        // visibility and colour both ways.
        View taskTagLay = h.findViewById(R.id.taskTypeLay);
        View taskInfoLay = h.findViewById(R.id.taskInfoLay);
        View taskTitleLay = h.findViewById(R.id.taskTitleLay);
        View newAndDailyTaskDivider = h.findViewById(R.id.newAndDailyTaskDivider);
        TextView taskTypeTV = (TextView) h.findViewById(R.id.taskTypeTV);
        TextView titleTV = (TextView) h.findViewById(R.id.taskTitleTV);
        ImageView statusIMG = (ImageView) h.findViewById(R.id.statusIMG);
        TextView awardTV = (TextView) h.findViewById(R.id.awardTV);
        ImageView moreArrowIMG = (ImageView) h.findViewById(R.id.moreArrowIMG);
        View detailDescLay = h.findViewById(R.id.detailDescLay);
        TextView detailDescTV = (TextView) h.findViewById(R.id.detailDescTV);
        TextView actionBtn = (TextView) h.findViewById(R.id.actionBtn);

        final TaskList.TaskInfo info = items.get(position);
        titleTV.setText(info.getTitle());
        awardTV.setText(info.getReward_desc());
        detailDescTV.setText(info.getTask_desc());

        // An empty title marks the row as a section header: the tag bar is shown and the task
        // details are hidden. Task type 100 gets the new-user label and no divider; any other type
        // gets the daily label, with a divider above it unless it is the first row.
        if (StringUtil.isEmpty(info.getTitle())) {
            //有类型的任务
            taskTagLay.setVisibility(View.VISIBLE);
            taskInfoLay.setVisibility(View.GONE);
            if (100 == info.getTaskType()) {
                newAndDailyTaskDivider.setVisibility(View.GONE);

                taskTypeTV.setText("新手任务");
                taskTypeTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.taskcenter_newusertag_icon, 0, 0, 0);
            } else {
                newAndDailyTaskDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                taskTypeTV.setText("日常任务");
                taskTypeTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.taskcenter_dailytag_icon, 0, 0, 0);
            }


        } else {
            taskTagLay.setVisibility(View.GONE);
            taskInfoLay.setVisibility(View.VISIBLE);
        }
        //1是已完成，0是未完成
        if ("1".equals(info.getStatus()) && !"1".equals(info.getLimit())) {
            statusIMG.setVisibility(View.VISIBLE);
            detailDescTV.setTextColor(context.getResources().getColor(R.color.colB5B5B5));
            awardTV.setTextColor(context.getResources().getColor(R.color.colB5B5B5));
            titleTV.setTextColor(context.getResources().getColor(R.color.col999999));
        } else {
            statusIMG.setVisibility(View.GONE);
            detailDescTV.setTextColor(context.getResources().getColor(R.color.col666666));
            titleTV.setTextColor(context.getResources().getColor(R.color.col333333));
            awardTV.setTextColor(context.getResources().getColor(R.color.col333333));

            // Colours sent by the server replace the default title and reward colours only when
            // they parse to a non-zero value.
            if (!StringUtil.isEmpty(info.getTitle_color())) {
                int bgColor = parseColorOrZero(info.getTitle_color());
                if (bgColor != 0) {
                    titleTV.setTextColor(bgColor);
                }
            }
            if (!StringUtil.isEmpty(info.getReward_desc_color())) {
                int bgColor = parseColorOrZero(info.getReward_desc_color());
                if (bgColor != 0) {
                    awardTV.setTextColor(bgColor);
                }
            }

        }
        if (!StringUtil.isEmpty(info.getButton_text())) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText(info.getButton_text());
        } else {
            actionBtn.setVisibility(View.GONE);
        }

        // The open or closed state is restored from expandedPosition, because the views stored by
        // the click handler may now belong to a different row.
        if (expandedPosition == position) {
            detailDescLay.setVisibility(View.VISIBLE);
            moreArrowIMG.setImageResource(R.drawable.arrow_up_item);
        } else {
            detailDescLay.setVisibility(View.GONE);
            moreArrowIMG.setImageResource(R.drawable.arrow_down_item);
        }

        // Storing the position in the tag lets the one shared listener serve every row.
        actionBtn.setTag(position);
        actionBtn.setOnClickListener(clickListener);

        taskTitleLay.setTag(position);
        taskTitleLay.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Returns 0 when Color.parseColor rejects the string, and callers treat 0 as no colour; a
     * colour that really parses to 0, such as fully transparent black, is therefore ignored too.
     */
    public static int parseColorOrZero(String c) {
        int r = 0;
        try {
            r = Color.parseColor(c);
        } catch (Exception e) {

        }
        return r;
    }

    /**********
     * 奖励视频广告
     **********/
    private void showRewardVideo(TaskList.TaskInfo info) {
        // context must be an Activity, since it is cast for the ad loader. Only onReward does any
        // work; the other callbacks are empty.
        AdSdk.getInstance().loadRewardVideoAd((Activity) context, "rv1", false, new AdSdk.RewardVideoAdListener() {
            public void onError(String unitKey, int code, String message) {
            }

            public void onReward(String unitKey) {
                // On reward, the completion request runs on the io scheduler and its result
                // arrives on the main thread, where the adapter's data and views can be changed.
                HttpApiHelper
                        .getInstance()
                        .getApi()
                        .faceLookAdTaskDone()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseHtppResponseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                // The base subscriber passes a plain Object, which is cast here to
                                // the expected response type.
                                handleTaskDone((Base1Resp<FaceLookAdTaskDoneResp>) o);
                            }

                            public void handleTaskDone(Base1Resp<FaceLookAdTaskDoneResp> resp) {
                                super.onSuccess(resp);
                                // A finish value of 1 means today's quota is used up. The task is
                                // marked done and its button text is cleared, so the redraw greys
                                // the row and hides the button.
                                if (resp.getData().getFinish() == 1) {
                                    ToastUtil.show("今日任务已完成，明天再来拿金币奖励哦~");
                                    info.setStatus("1");
                                    info.setButton_text(null);
                                    notifyDataSetChanged();
                                } else {

                                    // Otherwise the gold amount in the toast comes from the cached
                                    // score rule, and 10 is used when there is no rule or no video
                                    // entry.
                                    ScoreRule scoreRule = FacePresenter.getScoreRule();
                                    int gold = 10;
                                    if (scoreRule != null && scoreRule.getIncentive_video() != null) {
                                        gold = scoreRule.getIncentive_video().getGold();
                                    }
                                    ToastUtil.show("观看视频 +" + gold + "金币");
                                }
                                // Tracks progress with the fixed value 5, whether the quota is
                                // finished, and the count from the response.
                                SensorsUtil.trackRewardTaskProgressMap(5, resp.getData().getFinish() == 1, resp.getData().getCount());
                            }

                            @Override
                            public void onFailure(TapaiException e) {
                                super.onFailure(e);
                            }
                        });
            }

            public void onAdLoad(String unitKey) {
            }

            public void onVideoCached(String unitKey) {
            }

            public void onAdShow(String unitKey) {
            }

            public void onAdClick(String unitKey) {
            }

            public void onVideoComplete(String unitKey) {
            }

            public void onAdClose(String unitKey) {
            }
        });
    }


}

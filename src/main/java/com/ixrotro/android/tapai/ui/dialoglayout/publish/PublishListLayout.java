package com.ixrotro.android.tapai.ui.dialoglayout.publish;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.modules.postpublish.PublishManager;
import com.ixrotro.android.tapai.modules.postpublish.PublishState;
import com.ixrotro.android.tapai.modules.postpublish.param.TextPublishParam;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布进度列表：每个发布任务一行，视频和投票由各自的 Binder 绑定，图文帖在这里绑定
 */
public class PublishListLayout extends LinearLayout {
    private final List<PublishState> states = new ArrayList<>();
    private final List<PublishItemView> items = new ArrayList<>();

    public PublishListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /**
     * 显示这些任务：新任务加一行，不在其中的任务去掉
     */
    public void setStates(List<PublishState> stateList) {
        List<PublishState> current = stateList == null ? new ArrayList<PublishState>() : new ArrayList<>(stateList);
        for (int i = states.size() - 1; i >= 0; i--) {
            if (!current.contains(states.get(i))) {
                states.remove(i);
                items.remove(i).isReleased = true;
                removeViewAt(i);
            }
        }
        for (PublishState state : current) {
            if (!states.contains(state)) {
                PublishItemView item = createItem(state);
                states.add(state);
                items.add(item);
                addView(item);
            }
            updateState(state);
        }
        setVisibility(states.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * 刷新一个任务所在的行
     */
    public void updateState(PublishState state) {
        int index = states.indexOf(state);
        if (index < 0) {
            return;
        }
        PublishItemView item = items.get(index);
        if (state.type == PublishState.TYPE_VIDEO) {
            VideoStateBinder.bindState(item, state);
        } else if (state.type == PublishState.TYPE_VOTE) {
            VoteStateBinder.bindState(item, state);
        } else {
            bindText(item, state);
        }
        item.uploadProgressBar.setProgress((int) (state.progress * 100));
        item.uploadProgressBar.setVisibility(state.status == PublishState.STATE_RUNNING ? VISIBLE : GONE);
    }

    public void release() {
        for (PublishItemView item : items) {
            item.isReleased = true;
        }
    }

    private PublishItemView createItem(final PublishState state) {
        final PublishItemView item = new PublishItemView(getContext());
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.type == PublishState.TYPE_VIDEO) {
                    VideoStateBinder.onActionClick(v, item, state);
                } else if (state.type == PublishState.TYPE_VOTE) {
                    VoteStateBinder.onActionClick(v, item, state);
                } else {
                    onTextActionClick(v, state);
                }
            }
        };
        item.deleteIMG.setOnClickListener(listener);
        item.reUploadIMG.setOnClickListener(listener);
        item.imageNext.setOnClickListener(listener);
        item.findViewById(R.id.upload_lay).setOnClickListener(listener);
        return item;
    }

    private void bindText(PublishItemView item, PublishState state) {
        TextPublishParam param = state.textParam;
        item.blurView.setOverlayColor(Color.TRANSPARENT);
        if (CollectionUtils.isEmpty(param.imagePaths)) {
            item.loadCover(R.drawable.comm_img_def_bg);
        } else {
            item.loadCover(param.imagePaths.get(0));
        }
        String title = param.title;
        if (title != null && title.length() > 5) {
            title = title.substring(0, 5);
        }
        item.coverTxtTV.setText(title);
        if (state.status == PublishState.STATE_DONE) {
            item.pushSucceed.setVisibility(VISIBLE);
            item.stateIcon.setImageResource(R.drawable.icon_wancheng);
            item.deleteIMG.setVisibility(GONE);
            item.reUploadIMG.setVisibility(GONE);
            item.imageNext.setVisibility(VISIBLE);
            String squareName = state.result == null ? "关注" : state.result.getSquare_name();
            item.upStatusTV.setText("发布成功，去" + squareName + "查看");
        } else if (state.status == PublishState.STATE_FAILED) {
            item.pushSucceed.setVisibility(VISIBLE);
            item.stateIcon.setImageResource(R.drawable.shibai);
            item.reUploadIMG.setVisibility(VISIBLE);
            item.imageNext.setVisibility(GONE);
            item.upStatusTV.setText("发布失败");
        } else if (state.status == PublishState.STATE_RUNNING) {
            item.pushSucceed.setVisibility(GONE);
            item.reUploadIMG.setVisibility(GONE);
            item.deleteIMG.setVisibility(VISIBLE);
            item.imageNext.setVisibility(GONE);
            item.upStatusTV.setText("正在发布…");
        }
    }

    private void onTextActionClick(View view, PublishState state) {
        int id = view.getId();
        if (id == R.id.deleteIMG) {
            PublishManager.getInstance().cancelPublish(state);
        } else if (id == R.id.reUploadIMG) {
            PublishManager.getInstance().resendText(state);
        } else if (state.status == PublishState.STATE_DONE) {
            PublishResult result = state.result;
            PublishManager.getInstance().removeState(state);
            EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent(result.getSquare_id(), result.getVod_id(), null, result.getRedirect_follow_feed()));
        }
    }
}

/*
 * Backs a RecyclerView of comments placed below a subclass-defined number of header rows, so
 * position p maps to comments[p - headerCount]. The list can end in a sentinel CommentItem with id
 * "ID_FOOTER_NOMORE". It lives inside comments, so getCommentCount includes it and the insert and
 * remove helpers must step around it. playStatusListener is registered once with the shared
 * VoicePlayerManager and drives the animation on curPlayVoiceView. Row events are forwarded to the
 * AdapterCallBack.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;

import corer.me.showcase.ShowCaseManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class BaseCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CommentListInterface {
    public static final String TAG = "BaseCommentListAdapter";

    /**
     * Receives comment, reply and praise events; it is used without a null check, so it must be
     * set before rows can be clicked.
     */
    protected AdapterCallBack callBack;
    protected VoiceTubeWidget voiceTubeWidget;      // 播放声音时的动画
    protected CommentItem curReplayDest;            // 当前回复对象
    /**
     * The icon whose animation follows the player; it is cleared on completion and by refreshList.
     */
    protected ImageView curPlayVoiceView;           // 当前播放动画
    protected VoicePlayerManager.OnPlayStatusListenerSimpleImpl playStatusListener = new VoicePlayerManager.OnPlayStatusListenerSimpleImpl() {

        // Completion clears the view reference, while pause and stop keep it so onResume can
        // restart the same animation.
        @Override
        public void onCompletion(MediaPlayer mp, String url) {
            LogUtil.error("OnPlayStatusListener", "---------onCompletion");
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
            curPlayVoiceView = null;
        }

        @Override
        public void onPause(MediaPlayer mediaPlayer, String url) {
            LogUtil.error("OnPlayStatusListener", "---------onPause");
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
        }

        @Override
        public void onStop(MediaPlayer mediaPlayer, String url) {
            LogUtil.error("OnPlayStatusListener", "---------onStop");
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
        }

        // The gray voice animation restarts only if a view is still tracked, so nothing resumes
        // after completion.
        @Override
        public void onResume(MediaPlayer mediaPlayer, String url) {
            LogUtil.error("OnPlayStatusListener", "---------onResume");
            if (curPlayVoiceView != null) {
                TPAnimationUtils.startAnimation(curPlayVoiceView, R.drawable.anim_voice_gray);
            }
        }

        @Override
        public void onPlaying(MediaPlayer mediaPlayer, String url, int currentPosition) {
            super.onPlaying(mediaPlayer, url, currentPosition);
            LogUtil.error("OnPlayStatusListener", "---------onPlaying");
        }
    };
    /**
     * Holds the real comments and, optionally, the no-more footer item as its last entry.
     */
    protected List<CommentItem> comments = new ArrayList<>();

    /**
     * Every adapter instance adds its listener to the shared manager, so each one receives events
     * for any playback.
     */
    public BaseCommentListAdapter() {
        VoicePlayerManager.getInstance().addOnPlayStatusListener(playStatusListener);
    }

    protected abstract void setLoadingState(boolean state);

    protected abstract int getHeaderCount();

    @Override
    public int getItemCount() {
        // Header rows come first, then every entry of comments including a footer; 1 header plus 3
        // comments and a footer gives 5.
        return getHeaderCount() + getCommentCount();
    }

    public int getCommentCount() {
        return comments == null ? 0 : comments.size();
    }

    public int getHeaderOffset() {
        return getHeaderCount();
    }


    /**
     * 获取评论数据
     *
     * @param position
     * @return 评论头的数据为 null
     */
    public CommentItem getComment(int position) {
        // Header positions have no comment and return null, which callers must handle.
        if (position < getHeaderOffset()) {
            return null;
        }

        return comments.get(position - getHeaderCount());
    }

    public void addComments(List<CommentItem> commentItems) {
        // The footer is removed first so new comments land after the last real one; it is not
        // added back here.
        removeFooter();
        comments.addAll(commentItems);
        // Insertion is announced at the end: with 1 header and 3 comments, adding 2 gives 6 items
        // and a range starting at 4 with length 2.
        notifyItemRangeInserted(getItemCount() - commentItems.size(), commentItems.size());
    }

    public void insertComment(int forcePos, CommentItem item) {
        int headerCount = getHeaderCount();
        // A negative position inserts nothing.
        if (forcePos < 0) {
            return;
        }

        // When the list is empty or holds only the footer, the item always goes to the first row
        // after the headers.
        if (!isEmptyOrNoMore()) {
            // A position past the end is clamped. With 1 header and 4 entries ending in the
            // footer, forcePos 10 becomes 1 + 4 - 1 = 4, which is list index 3, just before the footer.
            if (forcePos - headerCount >= comments.size()) {
                if (hasNoMoreFooter()) {
                    forcePos = headerCount + comments.size() - 1;
                } else {
                    // Without a footer the same case gives 1 + 4 = 5, which is list index 4, the end.
                    forcePos = headerCount + comments.size();
                }
            }
        } else {
            forcePos = headerCount;
        }
        // In-range positions are used as given, shifted by the header count to a list index.
        comments.add(forcePos - headerCount, item);
        notifyItemRangeInserted(forcePos, 1);

    }

    private boolean isEmptyOrNoMore() {
        if (CollectionUtils.isEmpty(comments)) {
            return true;
        }
        if (hasOnlyNoMoreFooter()) {
            return true;
        }
        return false;
    }

    private boolean hasOnlyNoMoreFooter() {
        // True only when the footer is the sole entry, so a list with real comments never counts
        // as empty here.
        return comments.size() == 1 && "ID_FOOTER_NOMORE".equals(comments.get(0).getComment_id());
    }

    private boolean hasNoMoreFooter() {
        // The size check keeps the last-element lookup from running on an empty list.
        if (comments.size() == 0) {
            return false;
        }
        return "ID_FOOTER_NOMORE".equals(comments.get(comments.size() - 1).getComment_id());

    }

    @Override
    public void onItemRemoved(int removePos) {
        // Positions at or past the last row are ignored.
        if (removePos < 0 || removePos >= comments.size() + getHeaderCount()) {
            return;
        }

        comments.remove(removePos - getHeaderCount());
        notifyItemRemoved(removePos);
        // Rows after the removed one are rebound so their displayed positions stay current.
        notifyItemRangeChanged(removePos, getItemCount());
    }

    public void setComments(List<CommentItem> commentItems) {
        // The clear skips notifications because the full notifyDataSetChanged below covers both
        // steps.
        clearComments(false);
        comments.addAll(commentItems);
        notifyDataSetChanged();
    }

    public void clearComments(boolean notifyChange) {
        if (comments != null && comments.size() > 0) {
            // The first comment position and the number of entries are taken before clearing, and
            // that range is reported as removed.
            int first = getHeaderOffset();
            int count = comments.size();
            comments.clear();
            if (notifyChange) {
                notifyItemRangeRemoved(first, count);
            }
        }

    }

    public void clearReplay() {
        curReplayDest = null;
    }

    public void setCallBack(AdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public void setVoiceTubeWidget(VoiceTubeWidget voiceTubeWidget) {
        this.voiceTubeWidget = voiceTubeWidget;
    }

    @Override
    public VoiceTubeWidget getVoiceTubeWidget() {
        return voiceTubeWidget;
    }

    @Override
    public void setCurReplayDest(CommentItem curReplayDest) {
        this.curReplayDest = curReplayDest;
    }

    @Override
    public CommentItem getCurReplayDest() {
        return curReplayDest;
    }

    @Override
    public void setCurPlayVoiceView(ImageView curPlayVoiceView) {
        this.curPlayVoiceView = curPlayVoiceView;
    }

    @Override
    public ImageView getCurPlayVoiceView() {
        return curPlayVoiceView;
    }

    @Override
    public void refreshList() {
        // Nothing is stopped when no voice view is tracked.
        if (curPlayVoiceView == null) return;

        // The shared player is stopped and the animation is stopped directly; the reference is
        // then dropped so onResume cannot restart it.
        VoicePlayerManager.getInstance().stop();
        // 停止动画
        TPAnimationUtils.stopAnimation(curPlayVoiceView);
        curPlayVoiceView = null;
    }

    @Override
    public void onCommentClicked(CommentItem comment) {
        callBack.onCommentLiked(comment, false);
    }

    @Override
    public void onCommentLongClicked(CommentItem comment) {
        callBack.onCommentDeleted(comment, false);
    }

    @Override
    public void onCommentDeleted(CommentItem comment) {
        callBack.onReplyClicked(comment, false);
    }

    /**
     * Every call made from this adapter passes false for isMyComment.
     */
    public interface AdapterCallBack {
        void onCommentLiked(CommentItem comment, boolean isMyComment);

        void onReplyClicked(CommentItem comment, boolean isMyComment);

        void onCommentDeleted(CommentItem comment, boolean isMyComment);
    }

    /**
     * Wraps a CommCommentItemView; bind hands the comment and its position to the view.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        CommCommentItemView commItemView;

        public CommentViewHolder(CommCommentItemView itemView) {
            super(itemView);
            commItemView = itemView;
        }

        public void bind(CommentItem commentItem, int pos) {
            commItemView.bindData(commentItem, pos);
        }
    }

    /**
     * 普通的CommentItemView
     */
    public class CommCommentItemView extends CommentItemView {
        public CommCommentItemView(Context context, CommentListInterface commentListInterface) {
            super(context, commentListInterface);
        }

        @Override
        protected void onDeleteGuideShown() {
            // 如果删除引导还没有展示过，那么，要在展现出来后，标记一下
            // 并且，使用ShowCase更新一下
            if (shouldShowDeleteGuide(deleteLay, getContext())) {
                // The guide is shown, and its showcase id marked, only when shouldShowDeleteGuide
                // agrees; marking keeps it from appearing again.
                delectGuide.setVisibility(VISIBLE);
                ShowCaseManager.getInstance(getContext()).markShown("SC_ID_COMMENT_DELECT_GUIDE");
            }
            // 6秒钟后自动消失
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The hide runs 6000 ms later whether or not the guide was shown this time;
                    // the checks make it a no-op when the guide is absent or already hidden.
                    if (null != delectGuide && delectGuide.getVisibility() == VISIBLE) {
                        delectGuide.setVisibility(GONE);
                    }
                }
            }, 6000);
        }
    }

    /**
     * At most one footer is added. select true gives the "all comments shown" text, and false
     * gives the "grab the first comment" text.
     */
    public void addNoMoreFooter(boolean select) {
        if (hasFooter()) {
            return;
        }
        // The footer is an ordinary CommentItem carrying the sentinel id, appended to comments.
        CommentItem item = new CommentItem();
        item.setComment_id("ID_FOOTER_NOMORE");
        item.setComment(select ? "已经显示全部评论" : "快来抢个沙发吧");
        comments.add(item);
        notifyItemInserted(getItemCount() - 1);
        notifyItemRangeChanged(comments.size() - 1, 1);
    }

    // 9 为底部提示条目的类型
    public boolean hasFooter() {
        // Only the last row is checked, relying on getItemViewType returning 9 for the footer row.
        int itemCount = getItemCount();
        return getItemViewType(itemCount - 1) == 9;
    }

    public void removeFooter() {
        int itemCount = getItemCount();
        if (getItemViewType(itemCount - 1) == 9) {
            onItemRemoved(itemCount - 1);
        }
    }

    public void updateFooter(boolean hideSandaIcon) {
        if (!hasFooter()) {
            return;
        }
        // The footer is always the last row, so getComment returns the sentinel, whose text is
        // swapped in place.
        CommentItem item = getComment(getItemCount() - 1);
        item.setComment(hideSandaIcon ? "已经显示全部评论" : "快来抢个沙发吧");
        notifyItemRangeChanged(getItemCount() - 1, 1);
    }

    /**
     * Shows the footer text and sizes its area from the comment count so that a short list still
     * fills the screen.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noMoreTipTV)
        TextView noMoreTipTV;

        @BindView(R.id.noMoreTipLay)
        View noMoreTipLay;

        CommentItem comment;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CommentItem comment) {
            this.comment = comment;
            // A null comment leaves the views showing whatever the recycled holder held.
            if (comment == null) {
                return;
            }
            noMoreTipTV.setText(comment.getComment());
            ViewGroup.LayoutParams params = noMoreTipLay.getLayoutParams();
            if ("快来抢个沙发吧".equals(comment.getComment())) {
                // The empty-list text uses a fixed 1940 - 675 - 125 = 1140 mm, converted to pixels
                // by AutoSizeUtils.
                params.height = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 1940 - 675 - 125);
            } else {
                // getCommentCount includes the footer item itself.
                int commentCount = getCommentCount();
                if (commentCount <= 5) {
                    // Each entry fewer than 5 adds 245 mm, with a floor of 300. Three entries give
                    // (5 - 3 + 1) * 245 - 125 = 610, four give 365, and five give 120, which is
                    // raised to 300.
                    params.height = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), Math.max(300, (5 - commentCount + 1) * 245 - 125));
                } else {
                    params.height = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 300);
                }
            }
            noMoreTipLay.setLayoutParams(params);
        }
    }
}

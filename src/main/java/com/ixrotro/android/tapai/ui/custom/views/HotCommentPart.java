/*
 * Shows the hot (featured) comments as a vertical list of HotCommentItemView rows inside
 * hotCmtContainer. Each row is built from one CommentItem and given this part as its
 * CommentListInterface. Row callbacks for delete, reply and like are forwarded to an externally
 * set BaseCommentListAdapter.AdapterCallBack. The part also tracks which row's voice icon is
 * animating, and reacts to the shared VoicePlayerManager's play events, registered once in
 * initView, by starting or stopping that animation. The child order in hotCmtContainer must match
 * the order of hotList, because removal and update address both by the same index.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.ui.adapter.comment.BaseCommentListAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.CommentItemView;
import com.ixrotro.android.tapai.ui.adapter.comment.CommentListInterface;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;

import java.util.List;

public class HotCommentPart extends RelativeLayout implements CommentListInterface {
    private static final String TAG="HotCommentPart";

    public VoiceTubeWidget pubCommentWidget;//评论区语音输入控件

    @BindView(R.id.hotCmtContainer)
    LinearLayout hotCmtContainer;

    List<CommentItem> hotList;

    public BaseCommentListAdapter.AdapterCallBack adapterCallBack;

    /**
     * Set by a row through setCurPlayVoiceView. It is null whenever no voice animation should run,
     * and onResume and refreshList rely on that null check.
     */
    ImageView curPlayVoiceView;//当前正在播放的评论语音动画View
    private CommentItem curReplayDest;
    /**
     * The listener reacts to every event from the VoicePlayerManager singleton without checking
     * uuid. It therefore also stops this part's animation when playback started elsewhere finishes
     * or pauses.
     */
    VoicePlayerManager.OnPlayStatusListenerSimpleImpl playStatusListener=new VoicePlayerManager.OnPlayStatusListenerSimpleImpl() {
        @Override
        public void onPlaying(MediaPlayer player, String uuid, int loopCount) {
            super.onPlaying(player, uuid, loopCount);
            LogUtil.error("OnPlayStatusListener","---------onPlaying");
        }
        @Override
        public void onCompletion(MediaPlayer player, String uuid) {
            LogUtil.error("OnPlayStatusListener","---------onCompletion");
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
            // Only completion forgets the view. Pause and stop keep it, so a later onResume can
            // restart the same animation.
            curPlayVoiceView=null;
        }
        @Override
        public void onPause(MediaPlayer player, String uuid) {
            LogUtil.error("OnPlayStatusListener","---------onPause");
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
        }
        @Override
        public void onStop(MediaPlayer player, String uuid) {
            LogUtil.error("OnPlayStatusListener","---------onStop");
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
        }
        @Override
        public void onResume(MediaPlayer player, String uuid) {
            LogUtil.error("OnPlayStatusListener","---------onResume");
            if(curPlayVoiceView==null){
                return;
            }else {
                TPAnimationUtils.startAnimation(curPlayVoiceView, R.drawable.anim_voice_gray);
            }
        }
    };

    public HotCommentPart(Context context) {
        super(context);
        initView();
    }

    public HotCommentPart(Context context,AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view before ButterKnife.bind, so hotCmtContainer can be
        // found among its children.
        View.inflate(getContext(), R.layout.include_commentlist_hotpart, this);
        ButterKnife.bind(this);
        VoicePlayerManager.getInstance().addOnPlayStatusListener(playStatusListener);
    }

    public List<CommentItem> getHotList() {
        return hotList;
    }

    /** 热门评论总数 */
    public int getHotCmtListSize() {
        // A null list counts as zero comments.
        return hotList!=null?hotList.size():0;
    }

    public void setHotList(List<CommentItem> hotList) {
        // The list is stored before the container check, so getHotList returns it even if the view
        // is not bound yet.
        this.hotList = hotList;
        if(hotCmtContainer==null){//视图未初始化
            return;
        }
        hotCmtContainer.removeAllViews();
        if(this.hotList==null||this.hotList.size()<=0){//无评论
            // A null or empty list hides the whole part rather than leaving an empty container.
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        for(int i=0;i<this.hotList.size();i++){
            CommentItem item=hotList.get(i);
            // Rows are added in list order with their index i. This keeps child index and list
            // index equal, which onItemRemoved and updateComment depend on.
            HotCommentItemView view=new HotCommentItemView(getContext(),item,i,this);
            hotCmtContainer.addView(view);
        }
    }

    /**
     * 当一条评论从评论区移除
     */
    @Override
    public void onItemRemoved(int position) {
        // A negative position, such as indexOf returning -1 for a comment not in the list, is
        // ignored.
        if(position<0){
            return;
        }
        // The row and the list entry are removed at the same index. For example, with three
        // comments, removing position 1 drops the second row and the second item, and the former
        // third moves to index 1 in both.
        hotCmtContainer.removeViewAt(position);
        if(hotList!=null&&hotList.size()>0){
            hotList.remove(position);
        }
        if(hotList==null||hotList.size()<=0){
            setVisibility(GONE);
        }
    }

    /** 热门评论区移除一条评论 */
    public void removeComment(CommentItem item) {
        if(hotList==null||hotList.size()<=0){
            return;
        }
        // indexOf matches by CommentItem.equals, so the caller's item must compare equal to the
        // stored one.
        int position=hotList.indexOf(item);
        onItemRemoved(position);
    }

    /** 更新热门评论区中的一条评论（点赞状态） */
    public void updateComment(CommentItem item) {
        if(hotList==null||hotList.size()<=0){
            return;
        }
        int position=hotList.indexOf(item);
        if(position<0){
            return;
        }
        // The updated item replaces the stored one. Only the like display of the matching row is
        // refreshed, and the row is not rebuilt.
        hotList.set(position,item);
        View childAt = hotCmtContainer.getChildAt(position);//该热评itemView
        // The cast holds because setHotList only ever adds HotCommentItemView children.
        HotCommentItemView targetView = (HotCommentItemView) childAt;
        targetView.setZanTV(item);
    }

    public void setAdapterCallBack(BaseCommentListAdapter.AdapterCallBack adapterCallBack) {
        this.adapterCallBack = adapterCallBack;
    }
    public BaseCommentListAdapter.AdapterCallBack getAdapterCallBack() {
        return adapterCallBack;
    }

    public void setPubCommentEt(VoiceTubeWidget pubCommentWidget) {
        this.pubCommentWidget = pubCommentWidget;
    }
    @Override
    public VoiceTubeWidget getVoiceTubeWidget() {
        return pubCommentWidget;
    }

    @Override
    public void setCurReplayDest(CommentItem curReplayDest) {
        this.curReplayDest=curReplayDest;
    }

    @Override
    public CommentItem getCurReplayDest() {
        return curReplayDest;
    }

    @Override
    public void setCurPlayVoiceView(ImageView imgv) {
        this.curPlayVoiceView=imgv;
    }

    @Override
    public ImageView getCurPlayVoiceView() {
        return curPlayVoiceView;
    }

    @Override
    public void refreshList() {
        if(curPlayVoiceView==null){
            return;
        }else {
            // The shared player is stopped before the animation is cleared, so no later onResume
            // restarts an animation for a list that was refreshed.
            VoicePlayerManager.getInstance().stop();
            TPAnimationUtils.stopAnimation(curPlayVoiceView);
            curPlayVoiceView=null;
        }
    }

    @Override
    public void onCommentLongClicked(CommentItem item) {
        // setAdapterCallBack must be called before any row callback. Otherwise this and the next
        // two methods throw NullPointerException. Each forward passes true along with the item.
        adapterCallBack.onCommentDeleted(item,true);
    }

    @Override
    public void onCommentDeleted(CommentItem item) {
        adapterCallBack.onReplyClicked(item,true);
    }

    @Override
    public void onCommentClicked(CommentItem item) {
        adapterCallBack.onCommentLiked(item,true);
    }


    public class HotCommentItemView extends CommentItemView {
        public HotCommentItemView(Context context, CommentItem item, int position,CommentListInterface adapterInterface) {
            super(context, item, position, adapterInterface);
        }

        @Override
        protected void bindParentComment() {
            // Hot comment rows always hide voiceToCmtRootLay, whatever the comment contains.
            voiceToCmtRootLay.setVisibility(View.GONE);
        }
    }
}

/*
 * Renders one comment row in a list and handles every tap on it. bindData copies a CommentItem
 * into the bound views: avatar, like count and state, vote badge, refined badge, text, first
 * emoticon, quoted parent comment, delete control and voice durations. It stores the item and its
 * position for the click handlers and network callbacks, so bindData must run before any tap is
 * handled. Most actions report back through the CommentListInterface listener, which holds the
 * shared voice input widget and the view whose voice is playing. Voice playback uses a locally
 * recorded file, a known URL or a URL fetched from the server, and sends http URLs through the
 * media cache proxy.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CommentImg;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.VoiceInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.EmoticonEvent;
import com.ixrotro.android.tapai.modules.eventbus.VoiceChangedEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.video.cache.MediaCacheManager;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.custom.widget.ExpandableTextView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.EmoticonShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.InformDialog;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import corer.me.showcase.ShowCaseManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentItemView  extends RelativeLayout{

    private static final String TAG = "CommentItemView";
    /**
     * One static listener for all rows, so getProxyUrl can unregister it before registering it for
     * a new URL; it only logs cache progress.
     */
    private static final CacheListener VOICE_CACHE_LISTENER = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Log.d(TAG, String.format("音频缓存百分比: %d, file: %s, url: %s", percentsAvailable, file, url));
        }
    };
    /**
     * Host list callback, set by a constructor or setCommentListInterface; it may be null, and
     * most handlers return early in that case.
     */
    CommentListInterface listener;
    @BindView(R.id.cmdTimeTV)
    protected TextView cmdTimeTV;
    @BindView(R.id.userHeaderIMG)
    protected CircleImageView userHeaderIMG;
    @BindView(R.id.userNameTV) protected TextView userNameTV;
    @BindView(R.id.expandTV) protected ExpandableTextView expandTV;


    @BindView(R.id.comment_iv_emoticon) protected ImageView emoticon;
    @BindView(R.id.zanTV) protected TextView zanTV;
    @BindView(R.id.zanImg) protected ImageView zanImg;
    /**
     * Set only by bindData and read by every click handler and network callback, so each action
     * works on the most recently bound item.
     */
    protected CommentItem commentItem;
    /**
     * List index passed back to listener.onItemRemoved when this comment is deleted.
     */
    protected int position;
    @BindView(R.id.iv_da_ren)
    protected ImageView ivDaRen;
    @BindView(R.id.voteFangIMG) protected ImageView voteFangIMG;
    @BindView(R.id.ivShenPing)
    protected ImageView ivShenPing;
    @BindView(R.id.deleteLay)
    protected View deleteLay;
    /**
     * Delete guide image; hidden on the first tap of the delete control.
     */
    @BindView(R.id.delect_guide)
    protected ImageView delectGuide;

    /**
     * The voiceCmt views show this comment's own voice clip; the voiceToCmt views below show the
     * quoted parent's clip.
     */
    @BindView(R.id.voiceCmtLay)
    protected RelativeLayout voiceCmtLay;
    @BindView(R.id.voiceCmtIMG)
    protected ImageView voiceCmtIMG;
    @BindView(R.id.voiceCmtTimeTV)
    protected TextView voiceCmtTimeTV;
    @BindView(R.id.comment_iv_reply_emoticon)
    protected ImageView replyEmoticon;
    @BindView(R.id.voiceToCmtLay)
    protected RelativeLayout voiceToCmtLay;
    @BindView(R.id.voiceToCmtRootLay)
    protected RelativeLayout voiceToCmtRootLay;
    @BindView(R.id.voiceToCmtIMG)
    protected ImageView voiceToCmtIMG;
    @BindView(R.id.voiceToCmtTimeTV)
    protected TextView voiceToCmtTimeTV;

    @BindView(R.id.replyLay)
    protected View replyLay;
    @BindView(R.id.zanLay)
    protected LinearLayout zanLay;
    /**
     * Shows the parent's name, text and relative time as one HTML-styled line built in
     * bindParentComment.
     */
    @BindView(R.id.toCmtContentTV)
    protected TextView toCmtContentTV;

    public void setCommentListInterface(  CommentListInterface theListener   ){
        listener = theListener;
    }

    /**
     * Creates an empty row; bindData must be called before the row is shown or tapped.
     */
    public CommentItemView(Context context, CommentListInterface theListener) {
        super(context);
        // Inflation must come before ButterKnife.bind, because binding looks up the ids among the
        // inflated children.
        inflate(getContext(), R.layout.item_video_comment_list, this);
        ButterKnife.bind(this);

        listener = theListener;
    }

    /**
     * Same as the two-argument constructor, then binds the item straight away.
     */
    public CommentItemView(Context context, CommentItem item, int position, CommentListInterface theListener) {
        super(context);
        inflate(getContext(), R.layout.item_video_comment_list, this);
        ButterKnife.bind(this);

        listener = theListener;
        bindData(item, position);
    }

    /**
     * A null item returns at once, so the views, item and position from the previous binding stay
     * in place.
     */
    public void bindData(CommentItem item, int position)  {
        if (item == null) {
            return;
        }

        this.position = position;
        commentItem = item;

        ImageLoaderClient.getInstance().loadImage(
                new ImageLoaderOptions.Builder(userHeaderIMG, item.getUser_icon())
                        .isCircle(true).placeholder(R.drawable.header_def).error(R.drawable.header_def)
                        .build()
        );

        // A count of zero or less shows blank text instead of "0"; positive counts are formatted
        // by StringUtil.formatCount.
        if(item.getLike_num() > 0){
            zanTV.setText(StringUtil.formatCount(item.getLike_num()));
        }else{
            zanTV.setText(null);
        }
        // like_status "1" means liked; the same flag sets the activated state of both the count
        // and the icon.
        zanTV.setActivated("1".equals(item.getLike_status()));
        zanImg.setActivated("1".equals(item.getLike_status()));

        // vote_option_pos "1" and "2" pick one of two side badges; any other value, null included,
        // hides the badge. Calling equals on the literal avoids a null dereference.
        if("1".equals(item.getVote_option_pos())){
            voteFangIMG.setImageResource(R.drawable.votedetail_hongfang);
            voteFangIMG.setVisibility(VISIBLE);
        }else if("2".equals(item.getVote_option_pos())){
            voteFangIMG.setImageResource(R.drawable.votedetail_lanfang);
            voteFangIMG.setVisibility(VISIBLE);
        }else {
            voteFangIMG.setVisibility(GONE);
        }

        if("1".equals(item.getRefined())){
            ivShenPing.setVisibility(VISIBLE);
        }else{
            ivShenPing.setVisibility(GONE);
        }

        userNameTV.setText(item.getName());
        // ivDaRen is null-checked before use, unlike the other bound views.
        if (ivDaRen != null && !TextUtils.isEmpty(item.getIs_expert()) && "1".equals(item.getIs_expert())) {
            ivDaRen.setVisibility(VISIBLE);
        } else {
            ivDaRen.setVisibility(GONE);
        }
        // create_time is in seconds (isWithinOneHour multiplies it by 1000), so the current time
        // is divided by 1000 to match.
        String timeString = DateTimeUtil.formatRelativeTime(item.getCreate_time(), System.currentTimeMillis() / 1000);
        cmdTimeTV.setText(timeString);

        // 文字
        if (StringUtil.isEmpty(item.getComment()) || StringUtil.isEmpty(item.getComment())) {
            expandTV.setVisibility(GONE);
        } else {
            expandTV.setVisibility(VISIBLE);
            expandTV.setText(item.getComment());
        }

        // 表情
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            emoticon.setVisibility(VISIBLE);

            Glide.with(getContext())
                    .load(item.getImgs().get(0).getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg_comment_emoticon_def)
                            .fitCenter())
                    .into(emoticon);
        } else {
            emoticon.setVisibility(GONE);
        }

        // bindParentComment reads the commentItem field, so it has to run after the assignment
        // above.
        bindParentComment(  );

        // The delete control appears only for the logged-in author of a comment less than an hour
        // old. Because of short-circuiting, the time check is skipped for other users' comments.
        if (isOwnComment(item) && isWithinOneHour(item)) {
            // 展示删除图标
            deleteLay.setVisibility(VISIBLE);

            // 展示删除引导
            onDeleteGuideShown();
        } else {
            deleteLay.setVisibility(GONE);
        }

        // Type "2" marks a voice comment. The fractional part of the duration is cut off, not
        // rounded: "12.6" shows as 12″. An empty or null duration shows blank text.
        if("2".equals(item.getType())){
            voiceCmtLay.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(item.getVoice_time())){
                String time = item.getVoice_time();
                if(time.contains(".")){
                    String[] times = time.split("[.]");
                    voiceCmtTimeTV.setText(times[0] + "″");
                }else{
                    voiceCmtTimeTV.setText(time + "″");
                }
            }else{
                voiceCmtTimeTV.setText("");
            }
        } else {
            voiceCmtLay.setVisibility(GONE);
        }

        // If the parent's voice_time is null, the label keeps whatever text it already had.
        if(hasVoiceParent()){
            voiceToCmtLay.setVisibility(VISIBLE);
            if(item.getParent_info() != null && item.getParent_info().getVoice_time() != null){
                String time = item.getParent_info().getVoice_time();
                if(time.contains(".")){
                    String[] times = time.split("[.]");
                    voiceToCmtTimeTV.setText(times[0] + "″");
                }else{
                    voiceToCmtTimeTV.setText(time + "″");
                }
            }
        }else{
            voiceToCmtLay.setVisibility(GONE);
        }

        // 父级评论 表情回复
        if (item.getParent_info() != null && item.getParent_info().getImgs() != null
                && item.getParent_info().getImgs().size() > 0) {
            replyEmoticon.setVisibility(VISIBLE);
            String url = item.getParent_info().getImgs().get(0).getUrl();

            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions().fitCenter())
                    .into(replyEmoticon);
        } else {
            replyEmoticon.setVisibility(GONE);
        }
    }

    /**
     * The name and text go through TextUtils.htmlEncode, so markup characters in user content show
     * as text and are not parsed as tags. A null name renders as the text "null" through
     * String.valueOf, and a null or empty comment becomes "". The whole quoted block is hidden
     * when there is no parent.
     */
    protected void bindParentComment(   ) {
        CommentItem.ParentComment parent = commentItem.getParent_info();
        if( parent != null ){
            String parentComment = parent.getComment();
            if (StringUtil.isEmpty(parentComment)) {
                parentComment = "";
            }
            voiceToCmtRootLay.setVisibility(VISIBLE);
             String htmlString = "@<font color='#5376a0'>" + TextUtils.htmlEncode(String.valueOf(parent.getName())) + "："
                    + "</font><font color='#333333'>" + TextUtils.htmlEncode(parentComment)
                    + "</font><font color='#b5b5b5'> . " + DateTimeUtil.formatRelativeTime(parent.getCreate_time(), System.currentTimeMillis() / 1000) + "</font>";
            Spanned spann = Html.fromHtml(htmlString);
            toCmtContentTV.setText(spann);
        }else {
            voiceToCmtRootLay.setVisibility(GONE);
        }


    }


    /**
     * Liking is one-way: logged-out users are sent to the login screen, and an already liked
     * comment is ignored, so nothing here removes a like.
     */
    @OnClick(R.id.zanLay)
    public void onZanClicked(View v){

        boolean login = UserDataManager.isLogin(null);
        if(!login){
            BaseActivity.start2(getContext(), LoginActivity.class);
            return;
        }

        if(!"1".equals(commentItem.getLike_status())){
            // The status is set to "1" before the request, so repeated taps while it is pending
            // send no second request. onFailure sets it back to "0".
            commentItem.setLike_status("1");

            PostFormRequestParams params = new PostFormRequestParams("/V1/Comment/like", ResultType.None, this.getClass().getSimpleName());
            params.addFormParam("comment_id", commentItem.getComment_id());

            HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(){

                @Override
                public void onSuccess(int statusCode, JSONObject res, Map<String, Object> extras){
                    super.onSuccess(statusCode, res, extras);

                    // The count only changes once the server confirms with 200. For example, 5
                    // becomes 6, and setZanTV shows "6" right away.
                    if(statusCode == 200){
                        commentItem.setLike_num(commentItem.getLike_num() + 1);
                        commentItem.setLike_status("1");
                        setZanTV(commentItem);
                        notifyListener();
                    }
                }

                @Override
                public void onFailure(String msg, int status){
                    super.onFailure(msg, status);

                    // 点赞失败
                    commentItem.setLike_status("0");
                }
            });
        }
    }



    /**
     * Shows the raw count, so zero shows "0" and large numbers are not formatted, unlike the
     * display in bindData.
     */
    public void setZanTV(CommentItem item){
        zanTV.setText("" + item.getLike_num());
        zanTV.setActivated("1".equals(item.getLike_status()));
        zanImg.setActivated("1".equals(item.getLike_status()));
    }


    /**
     * Passes the current item to the listener's onCommentClicked.
     */
    protected void notifyListener() {
        if (null != listener) {
            listener.onCommentClicked(commentItem);
        }

    }

    /**
     * Compares the comment's from_uid with the logged-in uid. Any exception, such as a null
     * from_uid or null user info, counts as not own.
     */
    protected boolean isOwnComment(CommentItem item) {
        UserInfo userInfo = UserDataManager.getUserInfo2();

        try{
            return UserDataManager.isLogin(userInfo) && item.getFrom_uid().equals(userInfo.getUid());
        }catch (Exception e){
            return false;
        }
    }


    @OnClick({  R.id.voiceToCmtLay,
            R.id.voiceCmtLay,  R.id.replyiMG,
            R.id.swipeUpLay,  R.id.userHeaderIMG,
            R.id.userNameTV,  R.id.deleteLay,
            R.id.comment_iv_emoticon})
    public void onViewClicked(View view) {

        // The voice input widget belongs to the listener; without a listener it stays null.
        VoiceTubeWidget voiceTubeWidget = null;

        if (listener != null) {
            voiceTubeWidget = listener.getVoiceTubeWidget();
        }

        // While a voice recording is in progress, any of these taps only cancels the recording and
        // does nothing else.
        if (voiceTubeWidget != null && voiceTubeWidget.isRecording()) {
            voiceTubeWidget.cancelRecord();
            return;
        }

        switch (view.getId()) {
            case R.id.comment_iv_emoticon:
                // Shares only the first image; this view is visible only when the image list is
                // non-empty.
                showEmoticonShare((CommentImg) commentItem.getImgs().get(0));
                break;
            case R.id.deleteLay: {
                if (listener == null) {
                    return;
                }

                // 点击删除，移除引导
                if (delectGuide != null && delectGuide.getVisibility() == VISIBLE) {
                    delectGuide.setVisibility(GONE);
                }

                // An item with a comment_id is deleted on the server. One without an id is removed
                // from the list locally, with the success toast and no request.
                if (!StringUtil.isEmpty(commentItem.getComment_id())) {
                    deleteComment(commentItem);
                } else {
                    ToastUtil.show("删除成功");
                    listener.onItemRemoved(position);
                }
                break;
            }

            case R.id.voiceToCmtLay:
                playVoice(voiceToCmtIMG, commentItem, true);
                break;

            case R.id.voiceCmtLay:
                playVoice(voiceCmtIMG, commentItem, false);
                break;

            // Users cannot reply to their own comments. Otherwise the reply target is stored on
            // the listener, and the input opens with the target's name and id.
            case R.id.swipeUpLay:
            case R.id.replyiMG:
                if (isOwnComment(commentItem)) {
                    return;
                }

                if (listener == null) {
                    return;
                }

                listener.setCurReplayDest(commentItem);
                voiceTubeWidget.showInput(listener.getCurReplayDest().getName(),
                        listener.getCurReplayDest().getComment_id(), true, false);
                break;

            case R.id.userHeaderIMG:
            case R.id.userNameTV:
                if (listener == null) {
                    return;
                }

                // refreshList is called before the user's home page opens, keyed by the comment
                // author's from_uid.
                listener.refreshList();
                UserHomeActivity.openByUserId(view.getContext(), commentItem.getFrom_uid());
                break;
        }
    }


    /**
     * Every bound view reports the comment. The boolean tells Android whether the long click was
     * consumed, which is true only when the report dialog opened.
     */
    @OnLongClick({
            R.id.expandTV,  R.id.replyiMG,  R.id.swipeUpLay,
            R.id.userHeaderIMG,  R.id.userNameTV})
    public boolean onViewLongClicked(View view) {
        switch (view.getId()) {
            case R.id.expandTV:
            case R.id.replyiMG:
            case R.id.swipeUpLay:
            case R.id.userHeaderIMG:
            case R.id.userNameTV:
                return reportComment( view.getContext()  );
            default:
        }

        return false;
    }

    /**
     * Each share option posts an EmoticonEvent with the same image id and URL, differing only in
     * the last argument (1, 2 or 3). The subscriber receiving the event carries out the action.
     */
    public void showEmoticonShare(final CommentImg img) {
        EmoticonShareDialog shareDialog = new EmoticonShareDialog(getContext(), img.getUrl());
        shareDialog.setShareListener(new EmoticonShareDialog.OnShareListener() {
            @Override
            public void onOpenQq() {
                EventBus.getDefault().post(new EmoticonEvent(0, img.getFace_temp_id(), img.getUrl(), "", 1));
            }

            @Override
            public void onOpenWx() {
                EventBus.getDefault().post(new EmoticonEvent(0, img.getFace_temp_id(), img.getUrl(), "", 2));
            }

            @Override
            public void onCollect() {
                EventBus.getDefault().post(new EmoticonEvent(0, img.getFace_temp_id(), img.getUrl(), "", 3));
            }
        });
        shareDialog.show();
    }
    /**
     * Logged-out users get a toast and the login screen, and the method returns false. Own
     * comments cannot be reported. Otherwise a report dialog opens for this comment id.
     */
    private boolean reportComment(Context context) {
        boolean isLogin = UserDataManager.isLogin(null);
        if (isLogin) {
            if (isOwnComment(commentItem)) {
                return false;
            }
            InformDialog reportDialog = new InformDialog(context, "2", commentItem.getComment_id(), false);
            reportDialog.show();
            reportDialog.setCallback(new InformDialog.DialogCallback() {
                @Override
                public void onReportTypeSelected(String typeId, String typeName) {
                    // An analytics event is tracked only when the selected type name is "2" and a
                    // type id is present.
                    if ("2".equals(typeName)) {
                        if (typeId != null) {
                            SensorsUtil.trackReportComment(commentItem.getComment_id(), commentItem.getComment(), "评论");
                        }
                    }
                }

                @Override
                public void onReportFinished() {
                    
                }
            });
            return true;

        } else {
            ToastUtil.show("登录以后才能进行举报");
            BaseActivity.start2(context, LoginActivity.class);
        }
        return false;
    }

    /**
     * True when there is a parent whose type is "2", the same voice marker used for this comment's
     * own type.
     */
    public boolean hasVoiceParent() {
        return commentItem.getParent_info() != null && "2".equals(commentItem.getParent_info().getType());
    }



    /**
     * isVoiceToCmtLay chooses between the parent's clip and this comment's own clip, for both the
     * URL and the id.
     */
    private void playVoice(ImageView voiceImg , CommentItem commentItem, boolean isVoiceToCmtLay) {
        if (listener == null) {
            return;
        }

        String voiceUrl = null;
        if (isVoiceToCmtLay) {
            voiceUrl = commentItem.getParent_info().getVoice_url();
        } else {
            voiceUrl = commentItem.getVoice_url();
        }

        // Tapping the view already recorded as playing only calls refreshList and starts nothing
        // new.
        if (voiceImg == listener.getCurPlayVoiceView()) {
            listener.refreshList();
            return;
        }

        // 获取语音url


        String voiceId;
        if (isVoiceToCmtLay) {
            voiceId = commentItem.getParent_info().getComment_id();
        } else {
            voiceId = commentItem.getComment_id();
        }

        // A locally recorded file, keyed by comment id in VoiceTubeWidget's path map, takes
        // priority over the URL. The clip is fetched from the server only when there is neither a
        // URL nor a local path.
        String localPath = (String) VoiceTubeWidget.getPathIDMap().get(voiceId);
        if (StringUtil.isEmpty(voiceUrl) && localPath == null) {
            loadVoiceUrl(voiceImg, commentItem, isVoiceToCmtLay, voiceId);
        } else {
            if (localPath != null) {
                voiceUrl = localPath;
            }

            startVoicePlayback(voiceImg, voiceUrl, isVoiceToCmtLay, voiceId);
        }
    }


    /**
     * Order matters: the list is refreshed and the listener is notified before this view becomes
     * the current playing view and its animation starts. Parent clips use the gray animation.
     */
    private void startVoicePlayback(ImageView voiceImg, String voiceUrl,
                                    boolean isVoiceToCmtLay, String voiceId) {
        if (listener == null) {
            return;
        }

        listener.refreshList();
        listener.onCommentDeleted(commentItem);
        listener.setCurPlayVoiceView(voiceImg);
        TPAnimationUtils.startAnimation(voiceImg, isVoiceToCmtLay ? R.drawable.anim_voice_gray : R.drawable.anim_voice);

        // 开始播放
        if (voiceUrl.startsWith("http")) {
            VoicePlayerManager.getInstance().play(getProxyUrl(voiceUrl));
        } else {
            VoicePlayerManager.getInstance().play(voiceUrl);
        }

        // Announces the playback change on the EventBus with code 2.
        EventBus.getDefault().post(new VoiceChangedEvent(2));
    }

    private String getProxyUrl(String url) {
        HttpProxyCacheServer proxy = MediaCacheManager.getInstance().getProxyCacheServer();
        // Unregistering first detaches the shared listener from any earlier URL before it is
        // attached to this one.
        proxy.unregisterCacheListener(VOICE_CACHE_LISTENER);
        proxy.registerCacheListener(VOICE_CACHE_LISTENER, url);
        String proxyUrl = proxy.getProxyUrl(url);
        LogUtil.info(TAG, "音频 proxy url -> " + proxyUrl + ", 原始音频 url " + url);

        return proxyUrl;
    }

    /**
     * Fetches voice info for the comment id as a JSON array and plays the first entry's URL. It
     * then stores the URL and duration on the item or its parent, so later taps skip this request.
     * An empty or unparseable result plays nothing.
     */
    private void loadVoiceUrl(final ImageView voiceImg, final CommentItem commentItem,
                              final boolean isVoiceToCmtLay, final String voiceId) {

        BaseRequestParams params = new BaseRequestParams("/V1/Comment/voice/" + voiceId, ResultType.JsonArr, TAG);

        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONArray res, Map<String, Object> extras) {
                super.onSuccess(statusCode, res, extras);

                try {
                    List<VoiceInfo> voiceInfos = parseVoiceInfos(res);
                    if (voiceInfos != null && voiceInfos.size() > 0) {
                        VoiceInfo voiceInfo = voiceInfos.get(0);
                        String url = voiceInfo.getPlayURL();
                        startVoicePlayback(voiceImg, url, isVoiceToCmtLay, voiceId);
                        if (isVoiceToCmtLay) {
                            commentItem.getParent_info().setVoice_url(url);
                            commentItem.getParent_info().setVoice_time(voiceInfo.getDuration());
                        } else {
                            commentItem.setVoice_url(url);
                            commentItem.setVoice_time(voiceInfo.getDuration());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int status) {
                super.onFailure(msg, status);
            }
        });
    }

    /**
     * Returns null, after a log entry and a toast, when the array does not match the VoiceInfo
     * shape; the caller treats null like an empty list.
     */
    @Nullable
    private List<VoiceInfo> parseVoiceInfos(JSONArray res) {
        List<VoiceInfo> voiceInfos = null;
        try {
            voiceInfos = GsonUtil.createGson().fromJson(res.toString(), new TypeToken<List<VoiceInfo>>(){}.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }

        return voiceInfos;
    }

    /**
     * 删除评论，只能删除一小时之内的
     */
    private void deleteComment(final CommentItem item) {
        // The age check runs again because time passes after binding. A comment bound at 50
        // minutes old and tapped at 70 minutes old is refused here even though the control is
        // showing.
        if (!isWithinOneHour(item)) {
            ToastUtil.show("评论发表已超过一个小时，不可删除");
            return;
        }

        PostFormRequestParams params = new PostFormRequestParams("/V1/Comment", ResultType.None);
        params.addFormParam("comment_id", item.getComment_id());

        HttpDataProviderImpl.SINGLETON.delete(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject res, Map<String, Object> extras) {
                super.onSuccess(statusCode, res, extras);

                // getContext() is cast to Activity, so the row must be created with an Activity
                // context. If the activity is finishing, the row is left alone. This check runs
                // only when a listener is set.
                if (listener != null && ((Activity) getContext()).isFinishing()) {
                    return;
                }

                ToastUtil.show("删除成功");

                if (listener == null) {
                    return;
                }

                // The row is removed by position first; then the deleted item is passed to
                // onCommentLongClicked.
                listener.onItemRemoved(position);
                listener.onCommentLongClicked(item);
            }

            @Override
            public void onFailure(String msg, int status) {
                // Status 406 skips the base failure handling; every other failure status goes
                // through it.
                if (status != 406) {
                    super.onFailure(msg, status);
                }
            }
        });
    }


    protected boolean isWithinOneHour(CommentItem item) {
        // create_time is a string of seconds, so a null or non-numeric value makes Long.valueOf
        // throw. Example: created at 1000 s and now 4,600,000 ms gives 4,600,000 − 1,000,000 =
        // 3,600,000, which is exactly the limit and still counts as within the hour.
        return System.currentTimeMillis() - Long.valueOf(item.getCreate_time()) * 1000 <= 60 * 60 * 1000;
    }

    protected boolean shouldShowDeleteGuide(View anchor, Context context) {
        // True only when ShowCaseManager allows the delete guide under its id with count 1 and an
        // anchor view is given.
        return ShowCaseManager.getInstance(context).shouldShow("SC_ID_COMMENT_DELECT_GUIDE", 1) &&
                anchor != null;
    }

    /**
     * Empty hook that bindData calls whenever the delete control becomes visible; being protected,
     * a subclass can override it to show the guide.
     */
    protected void onDeleteGuideShown() {
    }
}

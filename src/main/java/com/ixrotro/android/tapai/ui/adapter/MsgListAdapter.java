/*
 * Binds the rows of a message-center list where other users commented on, replied to, liked or
 * voted on the current user's posts, and handles the actions taken from those rows. bindItemView
 * fills each row from a MsgItem and stores the row position on its clickable views, and the shared
 * click listener reads that position back to open a profile, play a voice comment or open the
 * reply input. Voice playback runs through a cache proxy and a shared player, with playingIcon
 * tracking which row's icon is animating. Replies come from an external VoiceTubeWidget that must
 * be attached with setVoiceTubeWidget, and they target the row stored in selectedItem.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;
import com.ixrotro.android.tapai.data.http.model.response.MsgItem;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.VoiceInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;
import com.ixrotro.android.tapai.modules.video.cache.MediaCacheManager;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.custom.widget.ExpandableTextView;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for the message-center list. Besides binding rows, it keeps the item being replied to
 * and the extra comment parameters set through setParams.
 */
public class MsgListAdapter extends BaseRecycleAdapter<MsgItem> {
    private static final String TAG = "MsgListAdapter";
    /**
     * Defaults posted with every comment and sent to tracking until setParams replaces them;
     * isFuse is compared with "1" when tracking.
     */
    private String faceTempId = "";
    private String isFuse = "0";
    private String url = "";
    //正在播放语音的图标
    ImageView playingIcon;

    /**
     * Not used for underlining. updateDrawState turns the underline off and applies the link
     * colour, so this one shared instance only colours the run of liker names.
     */
    UnderlineSpan underlineSpan = new UnderlineSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.col5376a0));
        }
    };

    private PopListener popListener;
    /**
     * Listener registered once with the shared voice player. Each callback acts on whichever icon
     * playingIcon points to at that moment, and it unregisters the cache listener when playback
     * ends, stops or fails.
     */
    VoicePlayerManager.OnPlayStatusListenerSimpleImpl playStatusListener = new VoicePlayerManager.OnPlayStatusListenerSimpleImpl() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer, String s) {
            TPAnimationUtils.stopAnimation(playingIcon);
            // Clearing playingIcon on completion means the next tap on the same row starts
            // playback again instead of stopping it.
            playingIcon = null;
            MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(cacheListener);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer, String s) {
            // playVoiceUrl has already started the dark animation; once the media is prepared, the
            // icon switches to the gray animation.
            TPAnimationUtils.startAnimation(playingIcon, R.drawable.anim_voice_gray);
        }

        @Override
        public void onStop(MediaPlayer mediaPlayer, String s) {
            // playingIcon is not cleared here, because toggleVoice clears it itself on a manual
            // stop, and playVoiceUrl reassigns it when a new voice replaces the old one.
            TPAnimationUtils.stopAnimation(playingIcon);
            MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(cacheListener);
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, String errMsg, String s) {
            TPAnimationUtils.stopAnimation(playingIcon);
            MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(cacheListener);
        }

    };

    public MsgListAdapter(Context context) {
        super(context);
        // Registration happens in the constructor, so one listener serves every row for the
        // adapter's whole life.
        VoicePlayerManager.getInstance().addOnPlayStatusListener(playStatusListener);
    }


    /**
     * Looks up every view in the row, then fills them from the MsgItem at this position. What the
     * row shows depends on the item's action code: 2 is a comment or reply, and 1, 3 and 4 are
     * likes, votes and liked replies. Click handlers are stored with the position in view tags,
     * because the views are reused across positions.
     */
    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        final ImageView deleteIMG = (ImageView) holder.findViewById(R.id.iv_shield);
        ImageView userHeaderIMG = (ImageView) holder.findViewById(R.id.userHeaderIMG);
        TextView usersTV = (TextView) holder.findViewById(R.id.usersTV);
        TextView timeTV = (TextView) holder.findViewById(R.id.timeTV);

        ExpandableTextView MultiExpandTV = (ExpandableTextView) holder.findViewById(R.id.expand_text_view);
        ImageView iv_gif = (ImageView) holder.findViewById(R.id.comment_iv_emoticon);
        final TextView toCmtContentTV = (TextView) holder.findViewById(R.id.toCmtContentTV);
        View vedioLay = holder.findViewById(R.id.vedioLay);
        ImageView vedioIMG = (ImageView) holder.findViewById(R.id.vedioIMG);
        ImageView vedioPlayIMG = (ImageView) holder.findViewById(R.id.vedioPlayIMG);
        ImageView replyIMG = (ImageView) holder.findViewById(R.id.replyIMG);
        TextView videoDecsTV = (TextView) holder.findViewById(R.id.videoDecsTV);
        View voiceCmtLay = holder.findViewById(R.id.voiceCmtLay);
        TextView voiceCmtTimeTV = (TextView) holder.findViewById(R.id.voiceCmtTimeTV);
        // The items list comes from the base adapter. When it is null or empty, the views are left
        // unbound and get no listeners.
        if (items != null && items.size() > 0) {
            final MsgItem item = items.get(position);
            // Status "1" marks the message as read and gives a white background; any other value
            // gets the tinted unread background.
            boolean haveReaded = "1".equals(item.getStatus());
            holder.itemView.setBackgroundResource(haveReaded ? R.color.white : R.color.colFAFAFA);
            MsgItem.MsgExtend extend = null;
            if (item.getExtend() != null) {
                extend = item.getExtend();
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeaderIMG, extend.getHead_info().getFrom_user_icon())
                        .crossFade(true).placeholder(R.drawable.header_def).error(R.drawable.header_def)
                        .build());
                // With no cover URL the thumbnail area is hidden, and the description is prefixed
                // with "帖子：" so the row still says which post it concerns.
                if (TextUtils.isEmpty(extend.getVideo_info().getCover_url())) {
                    vedioLay.setVisibility(View.GONE);
                    videoDecsTV.setText("帖子：" + extend.getVideo_info().getVideo_desc());
                } else {
                    vedioLay.setVisibility(View.VISIBLE);
                    ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(vedioIMG, extend.getVideo_info().getCover_url())
                            .crossFade(true).placeholder(R.drawable.comm_img_def_bg).error(R.drawable.comm_img_def_bg)
                            .build());
                    videoDecsTV.setText(extend.getVideo_info().getVideo_desc());
                }
                MsgItem.HeaderInfo4Msg headerInfo = extend.getHead_info();
                String fromName = headerInfo.getFrom_name();
                // An anonymous flag of "1" appends "(化名)" to the sender name. Any other value
                // shows the name as is.
                usersTV.setText((headerInfo != null && "1".equals(headerInfo.getAnonymous())) ? fromName + "(化名)" : fromName);
                // The update time is compared with the current time in seconds, which is why
                // currentTimeMillis is divided by 1000.
                timeTV.setText(DateTimeUtil.formatRelativeTime(item.getUpdate_time(), System.currentTimeMillis() / 1000, "yy年MM月dd日"));

                // Post class "1" shows the play overlay on the thumbnail; any other class hides
                // it.
                if ("1".equals(extend.getVideo_info().getPost_class())) {
                    vedioPlayIMG.setVisibility(View.VISIBLE);
                } else {
                    vedioPlayIMG.setVisibility(View.GONE);
                }

                //点赞人列表

                String content = "";
                String likeitems = "";
                List<MsgItem.LikersInfo4Msg.Liker4Msg> likers = new ArrayList<>();
                // Comment or reply messages. Only these rows show the shield/delete button and may
                // show the reply button and the voice-comment player.
                if (2 == item.getAction()) {
                    deleteIMG.setVisibility(View.VISIBLE);
                    final MsgItem.ReplyTarget commentInfo = extend.getComment_info();
                    // The reply button appears only when the comment status is "1". Its icon turns
                    // coloured once markReplied has set already_replied.
                    replyIMG.setVisibility("1".equals(commentInfo.getStatus()) ? View.VISIBLE : View.GONE);
                    if (commentInfo.isAlready_replied()) {
                        replyIMG.setImageResource(R.drawable.huifu_icon_color);
                    } else {
                        replyIMG.setImageResource(R.drawable.commentlist_reply);
                    }
                    toCmtContentTV.setVisibility(View.VISIBLE);
                    // Type "2" is a voice comment. Its duration is shown followed by a
                    // double-prime mark, for example a voice_time of 12 shows as 12″.
                    if ("2".equals(commentInfo.getType())) {
                        voiceCmtLay.setVisibility(View.VISIBLE);
                        voiceCmtTimeTV.setText(commentInfo.getVoice_time() + "″");
                    } else {
                        voiceCmtLay.setVisibility(View.GONE);
                    }
                    content = commentInfo.getReply_comment();
                    if (StringUtil.isEmpty(content)) {
                        content = "";
                    }
                    // Comment type "2" means the sender replied to the user's own comment, so that
                    // original comment is quoted under the "我：" prefix. A plain comment hides the
                    // quote.
                    if ("2".equals(commentInfo.getComment_type())) {//是回复
                        toCmtContentTV.setVisibility(View.VISIBLE);
                        String origin = commentInfo.getOrigin_comment();
                        if (StringUtil.isEmpty(origin)) {
                            origin = "";
                        }
                        // User text is HTML-escaped before it is joined into markup, so characters
                        // such as < in a comment display literally and are not read as tags by
                        // Html.fromHtml. An empty original shows as "...".
                        toCmtContentTV.setText(Html.fromHtml("<font color='#5376a0'>我：</font>" +
                                (StringUtil.isEmpty(origin) ? "..." : TextUtils.htmlEncode(origin))));
                        likeitems = "回复了你";
                    } else {
                        likeitems = "评论了你";
                        toCmtContentTV.setVisibility(View.GONE);
                    }

                } else if (1 == item.getAction() || 3 == item.getAction() || 4 == item.getAction()) {
                    // Like, vote and liked-reply rows hide every control that belongs to comments.
                    // toCmtContentTV may be shown again below for action 4.
                    deleteIMG.setVisibility(View.GONE);
                    replyIMG.setVisibility(View.GONE);
                    toCmtContentTV.setVisibility(View.GONE);
                    voiceCmtLay.setVisibility(View.GONE);
                    // Falls back to "..." when the post has no description. Only action-2 rows
                    // append content to the displayed text.
                    content = StringUtil.isEmpty(extend.getVideo_info().getVideo_desc())?
                            "..." : extend.getVideo_info().getVideo_desc();
                    // The action text and the liker list are filled only when like_info and its
                    // user list are both present. Otherwise likeitems stays empty and the row
                    // shows only the trailing colon.
                    if (extend.getLike_info() != null && extend.getLike_info().getUsers() != null) {
                        List<MsgItem.LikersInfo4Msg.Liker4Msg> usersLiker = extend.getLike_info().getUsers();

                        if (usersLiker != null && usersLiker.size() > 0) {
                            likers.addAll(usersLiker);
                        }
                        // Picks the action phrase: action 1 liked the post, action 3 took part in
                        // the poll, action 4 liked the user's reply.
                        if (1 == item.getAction()) {
                            likeitems = "喜欢了你的帖子";
                        } else if (3 == item.getAction()) {
                            likeitems = "参与了你的投票";
                        } else if (4 == item.getAction()) {
                            likeitems = "赞了你的回复";
                            // For a liked reply, the liked reply is quoted only when comment_info
                            // exists and has a non-null origin; an empty origin is shown as "...".
                            String origin = extend.getComment_info() != null ? extend.getComment_info().getOrigin_comment() : null;
                            if (extend.getComment_info() != null && origin != null) {
                                toCmtContentTV.setVisibility(View.VISIBLE);
                                if (StringUtil.isEmpty(origin)) {
                                    origin = "";
                                }
                                toCmtContentTV.setText(Html.fromHtml("<font color='#5376a0'>我：</font>" +
                                        (StringUtil.isEmpty(origin) ? "..." : TextUtils.htmlEncode(origin))));
                            }
                        }
                        String like_count = extend.getLike_info().getLike_count();
                        // An empty count is taken as 0. The prefix is added only when the count is
                        // above 2.
                        int count4Like = TextUtils.isEmpty(like_count) ? 0 : Integer.valueOf(like_count);
                        if (like_count != null && like_count.length() > 0 && count4Like > 2) {
                            // For example, a like_count of "5" turns the phrase into "和
                            // <B>其他5位用户</B> 喜欢了你的帖子", with the count shown in bold.
                            likeitems = "和 <B>其他" + like_count + "位用户</B> " + likeitems;
                        }
                    }
                }
                //点赞人效果
                if (likers.size() > 0) {
                    // Joins up to three liker names. For A, B and C the result is "A、B 和 C"; for A
                    // and B it is "A 和 B"; for A alone it is "A".
                    StringBuilder builder = new StringBuilder();
                    if (likers.size() == 2) {
                        // The names are changed on the liker objects themselves. Trimming before
                        // adding the space keeps the padding from growing when the same row is
                        // bound again.
                        likers.get(0).setFrom_name(String.valueOf(likers.get(0).getFrom_name()).trim() + " ");
                    }
                    builder.append(likers.get(0).getFrom_name());
                    // At most three names are joined. The last name shown is preceded by "和" and a
                    // space, and the names before it are separated by "、".
                    for (int i = 1; i < likers.size() && i < 3; i++) {
                        MsgItem.LikersInfo4Msg.Liker4Msg liker = likers.get(i);
                        if (i == 1 && likers.size() > 2) {
                            liker.setFrom_name(String.valueOf(liker.getFrom_name()).trim() + " ");
                        }
                        if ((i == 1 && likers.size() == 2) || (i == 2 && likers.size() > 2)) {
                            liker.setFrom_name(" " + String.valueOf(liker.getFrom_name()).trim());
                            builder.append("和");
                        } else {
                            builder.append("、");
                        }
                        builder.append(liker.getFrom_name());
                    }

                    // Names are coloured as links and the action phrase is grey. Only action 2
                    // appends the escaped comment content after the colon.
                    SpannableString spannableString = 2 == item.getAction() ?
                            new SpannableString(Html.fromHtml("<font color='#5376a0'> " + TextUtils.htmlEncode(builder.toString()) + "</font>" +
                                    "<font color='#666666'> " + likeitems + "：</font>" + TextUtils.htmlEncode(content)))
                            : new SpannableString(Html.fromHtml("<font color='#5376a0'> " + TextUtils.htmlEncode(builder.toString()) + "</font>" +
                            "<font color='#666666'> " + likeitems + "：</font>"));

                    // Span offsets depend on the rendered text. Any failure while placing them is
                    // logged, and the text is still set without clickable names.
                    try {
                        applyLikerSpans(MultiExpandTV, likers, spannableString);
                        // Colours the first builder-length characters with the shared link colour.
                        // EXCLUSIVE_INCLUSIVE lets the span take in text inserted at its end.
                        spannableString.setSpan(underlineSpan, 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        LogUtil.error(TAG, e);
                    }

                    MultiExpandTV.setHighlightColor(context.getResources().getColor(R.color.colorAccent));
                    MultiExpandTV.setText(spannableString);
                } else {
                    // With no likers, the row shows only the action phrase, plus the escaped
                    // content for comment rows.
                    if (2 == item.getAction()) {
                        MultiExpandTV.setText(Html.fromHtml("<font color='#666666'> " + likeitems + "：</font>" + TextUtils.htmlEncode(content)));
                    } else {
                        MultiExpandTV.setText(Html.fromHtml("<font color='#666666'> " + likeitems + "：</font>"));
                    }
                }
                // Only the first image attached to the comment is shown; the image view is hidden
                // when there are none.
                if (extend.getComment_info() != null && extend.getComment_info().getImgs() != null
                        && extend.getComment_info().getImgs().size() > 0) {
                    String imgUrl = ((CommentImg) extend.getComment_info().getImgs().get(0)).getUrl();
                    iv_gif.setVisibility(View.VISIBLE);
                    // asBitmap decodes a still bitmap, so an animated image is shown as a single
                    // frame.
                    Glide.with(context).asBitmap().load(imgUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.bg_comment_emoticon_def))
                            .into(iv_gif);
                } else {
                    iv_gif.setVisibility(View.GONE);
                }
            }
            //头像点击
            userHeaderIMG.setTag(R.id.imgview_tag_key_4_glide, position);
            // The header stores its position under a keyed tag, and the click handler reads it
            // back with the same key when the view id is the header's. Other views use the plain
            // tag.
            userHeaderIMG.setOnClickListener(itemClickListener3);
            //点赞与回复动作
            replyIMG.setTag(position);
            // The reply button, the name text and the voice layout all store the plain position
            // tag and share one listener, which switches on the view id.
            replyIMG.setOnClickListener(itemClickListener3);
            usersTV.setTag(position);
            usersTV.setOnClickListener(itemClickListener3);

            voiceCmtLay.setTag(position);
            voiceCmtLay.setOnClickListener(itemClickListener3);

            //删除动作
            final MsgItem.MsgExtend finalExtend = extend;
            // The shield button passes the sender uid, the post id and the post owner uid, parsed
            // as integers, to the host's pop-up. The handler does nothing when no PopListener is
            // set or the row had no extend data.
            deleteIMG.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    if (popListener != null && finalExtend != null) {
                        int[] ints = new int[2];
                        deleteIMG.getLocationOnScreen(ints);
                        LogUtil.error("测试bbbbb",finalExtend.getVideo_info().getVod_id()+
                                "===="+ints[1]+"++++"+DeviceUtil.getScreenHeight()+"===="+(DeviceUtil.getScreenHeight() - ints[1]));
                        // Measures from the button's top edge on screen to the screen height. For
                        // example, with a height of 1920 and a top of 1700 only 220 pixels remain,
                        // so the pop-up opens above the button; with more than 300 it opens below.
                        if ((DeviceUtil.getScreenHeight() - ints[1])>300){
                            popListener.showPopWindow(deleteIMG,Gravity.BOTTOM,
                                    Integer.valueOf(finalExtend.getHead_info().getFrom_uid()),
                                    Integer.valueOf(finalExtend.getVideo_info().getVod_id()),
                                    Integer.valueOf(finalExtend.getVideo_info().getUid()));
                        }else {

                            popListener.showPopWindow(deleteIMG,Gravity.TOP,
                                    Integer.valueOf(finalExtend.getHead_info().getFrom_uid()),
                                    Integer.valueOf(finalExtend.getVideo_info().getVod_id()),
                                    Integer.valueOf(finalExtend.getVideo_info().getUid()));
                        }
                    }
                }
            });
            ViewUtils.expandTouchArea(deleteIMG, PixUtils.dp2px(30), PixUtils.dp2px(30), PixUtils.dp2px(30), PixUtils.dp2px(20));
        }
    }

    /**
     * 布局设置监听回复评论人
     *
     * @param MultiExpandTV
     * @param likers
     * @param spannableString
     */
    private void applyLikerSpans(ExpandableTextView MultiExpandTV, final List<MsgItem.LikersInfo4Msg.Liker4Msg> likers, SpannableString spannableString) {
        //设置监听时，用于找字符串位置
        int current = 0;
        // Makes each of the first three liker names clickable, opening that user's home page.
        // Offsets are counted from 0 on the assumption that each name is followed by one separator
        // character; for example, a first name "Amy" covers 0–3 and the next name starts at 4.
        for (int i = 0; i < likers.size() && i < 3; ++i) {
            final MsgItem.LikersInfo4Msg.Liker4Msg liker = likers.get(i);
            // For the last liker in the list, the end is one character shorter than for the
            // others.
            int next = i != likers.size() - 1 ? current + liker.getFrom_name().length() : current + liker.getFrom_name().length() - 1;
            int length = spannableString.length();
            // Stops placing spans at the first range that is inverted, starts past the text or
            // ends before 0, instead of letting setSpan throw.
            if (current > next || current > length || next < 0) {
                //防止 抛出java.lang.IndexOutOfBoundsException异常
                break;
            }
            // An end past the text is clamped to the text length, so the span still covers what
            // remains.
            if (next > length) {
                //防止 抛出java.lang.IndexOutOfBoundsException异常
                next = length;
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    UserHomeActivity.openByUserId(context, liker.getFrom_uid());
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, current, next, 33);
            // LinkMovementMethod is what routes taps in the text to ClickableSpan.onClick; without
            // it the names would not respond.
            MultiExpandTV.setMovementMethod(LinkMovementMethod.getInstance());
            // Skips the one separator character assumed to follow each name.
            current = next + 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msglist;
    }

    /**
     * Shared row click handler. It resolves the row from the view's tag, then acts by view id; any
     * exception, including a bad tag or missing nested data, is caught and logged.
     */
    OnClickListenerWrapper itemClickListener3 = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            try {
                // A tap while the voice widget is recording only cancels the recording and does
                // nothing else.
                if (voiceTubeWidget.isRecording()) {
                    voiceTubeWidget.cancelRecord();
                    return;
                }
                // Reads the position from the same tag slot that bindItemView wrote for this kind
                // of view.
                int indexPosition = v.getId() == R.id.userHeaderIMG ?
                        (int) v.getTag(R.id.imgview_tag_key_4_glide) : (int) v.getTag();
                if (items != null && items.size() > 0) {
                    MsgItem item = items.get(indexPosition);
                    if (item == null) {
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.userHeaderIMG:
                            //打开个人中心
                            if (item.getExtend() != null && item.getExtend().getHead_info() != null
                                    && item.getExtend().getHead_info().getFrom_uid() != null) {
                                UserHomeActivity.openByUserId(context, item.getExtend().getHead_info().getFrom_uid());
                            }
                            break;
                        case R.id.usersTV:
                            //打开个人中心
                            UserHomeActivity.openByUserId(context, item.getExtend().getHead_info().getFrom_uid());
                            break;
                        case R.id.voiceCmtLay:
                            //播放语音
                            ImageView imageView = (ImageView) v.findViewById(R.id.voiceCmtIMG);
                            // The voice layout itself is the clicked view, so the animated icon is
                            // found inside it and passed on to toggleVoice.
                            toggleVoice(imageView, item);
                            break;
                        case R.id.replyIMG:
                            //弹出评论框
                            try {
                                // Remembers which row is being answered. sendComment, markReplied
                                // and trackCommentSend all read it later, after the user submits.
                                selectedItem = item;
                                if (voiceTubeWidget.getVisibility() == View.GONE) {
                                    showVoiceTube();
                                }
                                // Passes the post id to the widget only when the message has one.
                                if (selectedItem.getExtend().getVideo_info() != null && selectedItem.getExtend().getVideo_info().getVod_id()!=null){
                                    voiceTubeWidget.setVideoId(selectedItem.getExtend().getVideo_info().getVod_id());
                                }
                                // Opens the input addressed to the sender's name and carrying the
                                // comment id being replied to.
                                voiceTubeWidget.showInput(item.getExtend().getHead_info().getFrom_name(),
                                        item.getExtend().getComment_info().getReply_comment_id(), true,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            }

        }
    };

    /**
     * Row chosen by the latest tap on the reply button; null until the first tap.
     */
    public MsgItem selectedItem;

    VoiceTubeWidget voiceTubeWidget;

    /**
     * Must be called before any row is clicked, because the click handler reads the widget first.
     * It also attaches the send and publish listeners.
     */
    public void setVoiceTubeWidget(VoiceTubeWidget tubeWidget) {
        voiceTubeWidget = tubeWidget;
        bindTubeListeners();
    }

    /**
     * 播放语音的动画view
     *
     * @param voiceCmtIMG
     * @param item
     */
    private void toggleVoice(ImageView voiceCmtIMG, MsgItem item) {
        // Starts or stops a voice comment. It returns without action when the item has no comment
        // info.
        if (item == null || item.getExtend() == null || item.getExtend().getComment_info() == null) {
            return;
        }
        MsgItem.ReplyTarget replyTarget = item.getExtend().getComment_info();
        // Tapping the icon that is already playing stops playback. Because rows are reused, the
        // check compares icon view instances, not items.
        if (voiceCmtIMG == playingIcon) {
            VoicePlayerManager.getInstance().stop();
            playingIcon = null;
        } else {
            try {
                // A URL saved on the reply target by an earlier fetch is played directly;
                // otherwise the URL is requested first.
                if (replyTarget.getVoice_url() != null) {//有缓存
                    playVoiceUrl(voiceCmtIMG, replyTarget.getVoice_url());
                } else {//没有缓存重新请求数据
                    fetchAndPlayVoice(voiceCmtIMG, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放指定url的语音
     *
     * @param voiceCmtIMG
     * @param voiceUrl
     */

    private void playVoiceUrl(ImageView voiceCmtIMG, String voiceUrl) {
        // Stops the previous row's animation before taking over playingIcon, so only one icon
        // animates at a time.
        TPAnimationUtils.stopAnimation(playingIcon);
        playingIcon = voiceCmtIMG;
        TPAnimationUtils.startAnimation(voiceCmtIMG, R.drawable.anim_voice);
        //通过缓存代理播放
        HttpProxyCacheServer proxy = MediaCacheManager.getInstance().getProxyCacheServer();
        // HttpProxyCacheServer returns a local proxy URL that streams the audio while caching it.
        // The listener is registered under the original URL, which is the key the proxy reports
        // progress for.
        String proxyUrl = proxy.getProxyUrl(voiceUrl);
        LogUtil.info(TAG, "音频 proxy url -> " + proxyUrl + ", 原始音频 url " + voiceUrl);
        VoicePlayerManager.getInstance().play(proxyUrl);
        //注册一个缓存状态监听器(play先停掉上一条，其onStop会注销监听)
        proxy.registerCacheListener(cacheListener, voiceUrl);
    }

    /**
     * Only logs the cache percentage. It is registered per playback and unregistered by
     * playStatusListener.
     */
    CacheListener cacheListener = new CacheListener() {

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Log.d(TAG, String.format("音频缓存百分比: %d, file: %s, url: %s",
                    percentsAvailable, file, url));
        }
    };

    /**
     * 下载并播放一个语音
     *
     * @param voiceCmtIMG
     * @param item
     */
    private void fetchAndPlayVoice(final ImageView voiceCmtIMG, final MsgItem item) {
        // Does nothing without a reply comment id, since the id forms the request path.
        if (item == null || item.getExtend() == null || item.getExtend().getComment_info() == null || item.getExtend().getComment_info().getReply_comment_id() == null) {
            return;
        }
        // Requests the voice records for the comment, for example /V1/Comment/voice/42 for id 42,
        // and expects a JSON array.
        BaseRequestParams params = new BaseRequestParams("/V1/Comment/voice/" +
                item.getExtend().getComment_info().getReply_comment_id(), ResultType.JsonArr, context.getClass().getSimpleName());
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onJsonArraySuccess(int i, JSONArray jsonArray, Map<String, Object> map) {
                super.onJsonArraySuccess(i, jsonArray, map);
                List<VoiceInfo> voices = parseVoiceInfos(jsonArray);
                if (voices != null && voices.size() > 0) {
                    // Plays the first record only. Its URL and duration are stored on the reply
                    // target, so the next toggle takes the cached branch without a request.
                    String playURL = voices.get(0).getPlayURL();
                    playVoiceUrl(voiceCmtIMG, playURL);
                    MsgItem.ReplyTarget replyTarget = item.getExtend().getComment_info();
                    replyTarget.setVoice_url(playURL);
                    replyTarget.setVoice_time(voices.get(0).getDuration());
                }
            }
        });
    }

    @Nullable
    private List<VoiceInfo> parseVoiceInfos(JSONArray jsonArray) {
        // Returns null after a JSON syntax error, which is logged and shown as a toast. The caller
        // treats null like an empty list.
        List<VoiceInfo> voices = null;
        try {
            voices = GsonUtil.createGson().fromJson(jsonArray.toString(), new TypeToken<List<VoiceInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return voices;
    }


    private void showVoiceTube() {
        // Loads the slide-in animation once with a 260 ms duration, attaches it to the widget and
        // restarts the same instance on later calls.
        Animation animation = voiceTubeWidget.getAnimation();
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.page_anima_down_in);
            animation.setDuration(260L);
            voiceTubeWidget.setAnimation(animation);
        }
        animation.start();
    }

    private void bindTubeListeners() {
        voiceTubeWidget.setOnSendActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action submits the typed text.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(v.getText().toString());
                }
                // Returns true for every action, so the editor never handles any of them itself.
                return true;
            }
        });
        voiceTubeWidget.setOnPublishCommentFinish(new VoiceTubeWidget.OnPublishCommentFinish() {
            @Override
            public void onPublishFinish(boolean send, boolean voice2comment, boolean success, CommentPublishResult result, VoiceTubeWidget.VoiceCommentInfos infos) {
                // On a successful publish, the row is marked replied, the reward or a success tip
                // is shown, and the send is tracked.
                if (success) {
                    markReplied();
                    // Result code "1" or "4" shows the gold reward returned with the result; any
                    // other code shows the plain "评论成功" tip.
                    if ("1".equals(result.getCode()) || "4".equals(result.getCode())) {
                        GoldEggsManager.showGoldInfo(result.getGold_info());
                    } else {
                        GoldEggsManager.showTip("评论成功");
                    }
                    // The gold check receives "4" when the comment came from voice and "5" for
                    // text.
                    GoldEggsManager.checkGoldEggs(voice2comment ? "4" : "5",
                            "消息中心", context, true);
                    //track
                    trackCommentSend("1", voice2comment,
                            infos.getCommentId(), infos.getVoice2Txt(), infos.getDuration(), selectedItem.getExtend().getComment_info().getType());
                }
            }
        });
    }

    public void sendComment(String comment2Send) {
        // Logged-out users are sent to the login screen and nothing is posted.
        if (!UserDataManager.isLogin(null)) {
            BaseActivity.start2(context, LoginActivity.class);
            return;
        }
        // An empty comment becomes the tag name wrapped in hashes when a url was set through
        // setParams. For example, tagName "cat" gives "#cat#".
        if (TextUtils.isEmpty(comment2Send) && !TextUtils.isEmpty(url)) {
            comment2Send = new StringBuffer(tagName).insert(0, "#").append("#").toString();
        }
        // Posting happens only when the widget's check accepts the text. It replies to
        // selectedItem, so a reply button must have been tapped first.
        if (VoiceTubeWidget.checkComment(comment2Send)) {
            MsgItem item = selectedItem;
            postVoiceComment(
                    item.getExtend().getComment_info().getReply_comment_id(),
                    comment2Send,
                    item.getExtend().getVideo_info().getVod_id(),
                    item.getExtend().getComment_info().getType());
        }
    }

    /**
     * Stores the extra values sent with each comment and with tracking; they stay until the next
     * call.
     */
    public void setParams(String source, String tempId, String isFuse, String url, int category, String tagName) {
        this.source = source;
        this.faceTempId = tempId;
        this.isFuse = isFuse;
        this.url = url;
        this.category = category;
        this.tagName = tagName;

    }

    /**
     * Source label passed to tracking, "0" until setParams sets it.
     */
    private String source = "0";
    private int category;
    private String tagName = "";

    private void postVoiceComment(final String id, final String content, String vod_id, final String commentType) {
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (userInfo != null) {
            String sex = userInfo.getSex();
            // Users whose sex is "m" or "1" see the gender warning screen instead, and nothing is
            // posted.
            if ("m".equals(sex) || "1".equals(sex)) {
                MenGenderWarningActivity.start(context, userInfo.getLoginType());
                return;
            }
        }
        LogUtil.error("comment", "MsgListAdapter----------------voice-------------------------");
        PostFormRequestParams params =
                new PostFormRequestParams("/V1/Comment/tapai/app/create", ResultType.JsonObj);
        params.addFormParam("vod_id", vod_id);
        params.addFormParam("comment", content);
        params.addFormParam("face_temp_id", faceTempId);
        params.addFormParam("is_fuse", isFuse);
        params.addFormParam("url", url);
        // parent_id is sent only when replying to an existing comment id; without it the comment
        // is posted on the video directly.
        if (!StringUtil.isEmpty(id)) {
            params.addFormParam("parent_id", id);
        }
        HttpDataProviderImpl.SINGLETON.request(params,
                new CommResponseHandler() {
                    @Override
                    public void onJsonObjectSuccess(int i, JSONObject jsonObject, Map<String, Object> map) {
                        super.onJsonObjectSuccess(i, jsonObject, map);
                        // On success, the row is marked replied and the send is tracked before the
                        // result is parsed, so both happen even if the reward handling fails
                        // later.
                        markReplied();
                        trackCommentSend("1", false, id, content, null, commentType);

                        CommentPublishResult result = GsonUtil.createGson().fromJson(jsonObject.toString(), CommentPublishResult.class);
                        GoldEggsManager.showGoldInfo(result.getGold_info());
                        GoldEggsManager.checkGoldEggs("5",
                                "视频详情", context, true);
                        if (voiceTubeWidget != null) {
                            voiceTubeWidget.resetInput(true, true, true);
                        }
                    }
                });
    }

    /**
     * 标记当前评论为已回复
     */
    private void markReplied() {
        // Sets the replied flag on the selected comment and refreshes the whole list, so
        // bindItemView redraws that row's reply icon in colour.
        if (selectedItem != null && selectedItem.getExtend() != null && selectedItem.getExtend().getComment_info() != null) {
            selectedItem.getExtend().getComment_info().setAlready_replied(true);
            notifyDataSetChanged();
        }
    }

    public void trackCommentSend(String result, boolean voice, String commentId, String content,
                                 String duration, String commentType) {

        // Tracking needs the selected row's video, comment and sender data; without a selected row
        // nothing is sent.
        if (selectedItem == null) {
            return;
        }

        MsgItem.VideoInfo4Msg video_info = selectedItem.getExtend().getVideo_info();

        MsgItem.ReplyTarget comment_info = selectedItem.getExtend().getComment_info();

        MsgItem.HeaderInfo4Msg head_info = selectedItem.getExtend().getHead_info();

        final String reply_comment_id;
        reply_comment_id = comment_info.getReply_comment_id();


        String commentType1 = "";
        //发布的时候：评论回复
        if ("1".equals(commentType)) {
            // Comment type "1" is labelled as replying to a text comment and "2" as replying to a
            // voice comment; any other type leaves the label empty.
            commentType1 = "回复文字评论";
        } else if ("2".equals(commentType)) {
            commentType1 = "回复语音评论";
        }
        String relyType = "";
        // Maps the original message kind: comment_type "1" was a comment on the user, "2" a reply
        // to the user.
        if ("1".equals(comment_info.getComment_type())) {//评论，别人评论我
            relyType = "评论播放";
        } else if ("2".equals(comment_info.getComment_type())) {//回复，别人回复我
            relyType = "回复播放";
        }


        // Sends one analytics event with the message-center page name. The content length is sent
        // as a string, post class "1" is labelled as video and any other class as image-text, and
        // isFuse "1" becomes true.
        SensorsUtil.trackCommentAction(
                result,
                "消息中心",
                voice ? "语音评论" : "文字评论",
                commentType1,
                commentId,
                content.length() + "",
                duration,
                video_info.getVod_id(),
                "1".equals(video_info.getPost_class()) ? "视频" : "图文",
                comment_info.getVoice_time(),
                null,
                head_info.getFrom_uid(),
                head_info.getFrom_name(),
                reply_comment_id,
                null,
                relyType,
                source,
                faceTempId,
                isFuse.equals("1"),category);
    }

    /**
     * Callback for the host screen's shield/delete pop-up. The arguments are the anchor view, the
     * gravity, the sender uid, the post id and the post owner uid.
     */
    public interface PopListener {
        void showPopWindow(ImageView v, int gravity, int id,int id2,int id3);
    }

    /**
     * Without a listener set here, taps on the shield button do nothing.
     */
    public void setPopListener(PopListener s) {
        popListener = s;
    }
}

/*
 * Binds notice records into list rows and handles what a user can do with a row. Each row shows a
 * title, a relative time, an optional card for a related post, and a body that is re-rendered as
 * HTML when it holds links. Tapping a link is routed by its pcode: phone and email links open
 * action sheets that act or copy to the clipboard, and any other pcode opens an app page. For
 * voice playback, the constructor registers playStatusListener with the VoicePlayerManager
 * singleton. playVoice then moves the animation to a new view, routes the URL through the media
 * cache proxy and starts playing, while the listener stops or greys that view and unregisters the
 * cache listener. parseVoiceInfoList and playVoice are package-visible so VoiceUrlResponseHandler
 * can drive playback.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.NoticeBean;
import com.ixrotro.android.tapai.data.http.model.response.VoiceInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.video.cache.MediaCacheManager;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.ui.activity.ImageTextDetailsActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostDetailActivity;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;
import com.ixrotro.android.tapai.utils.TextViewLinkSpanUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTVUtils;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NoticeListAdapter extends BaseRecycleAdapter<NoticeBean> {

    private static final String TAG = NoticeListAdapter.class.getSimpleName();
    /**
     * Context used for resources, dialogs, clipboard access and starting activities.
     */
    Context hostContext;
    /**
     * Only consulted to skip showing the contact dialog while the activity is finishing.
     */
    Activity hostActivity;
    /**
     * Replaced on every copy action; it holds only the most recent copied text.
     */
    ClipData clipData;
    ClipboardManager clipboardManager;
    /**
     * The view whose voice animation is currently running; playVoice writes it and every
     * playStatusListener callback reads it.
     */
    ImageView currentVoiceView;
    /**
     * Only logs cache progress; playVoice registers it for the original audio URL, and completion,
     * error and stop unregister it, but pause does not.
     */
    CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Log.d(TAG, String.format("音频缓存百分比: %d, file: %s, url: %s", percentsAvailable, file, url));
        }
    };

    public NoticeListAdapter(Context cxt, Activity activity) {
        super(cxt);
        hostContext = cxt;
        hostActivity = activity;
        // Registering here, once per adapter, is what lets playStatusListener drive the animation
        // of currentVoiceView.
        VoicePlayerManager.getInstance().addOnPlayStatusListener(playStatusListener);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_notices;
    }

    @Override
    protected void bindItemView(BaseViewHolder v, int position) {
        View item2ndLay = v.findViewById(R.id.item2ndLay);
        TextView titleTV = (TextView) v.findViewById(R.id.titleTV);
        TextView timeTV = (TextView) v.findViewById(R.id.timeTV);
        HtmlTextView noticeContentTV = (HtmlTextView) v.findViewById(R.id.noticeContentTV);
        LinearLayout postInfoLay = (LinearLayout) v.findViewById(R.id.postInfoLay);//帖子信息
        TextView descTV = (TextView) v.findViewById(R.id.descTV);//帖子描述
        View vedioLay = v.findViewById(R.id.vedioLay);//帖子视频封面
        ImageView vedioIMG = (ImageView) v.findViewById(R.id.vedioIMG);
        ImageView vedioFlagIMG = (ImageView) v.findViewById(R.id.vedioFlagIMG);
        TextView hasDelFlagTV = (TextView) v.findViewById(R.id.hasDelFlagTV);

        // position indexes the base adapter's items list directly.
        final NoticeBean notice = items.get(position);
        // Status "1" gives a white background and any other value a light grey one; the title
        // colour below covers statuses "1" and "2" only.
        item2ndLay.setBackgroundResource("1".equals(notice.getStatus()) ? R.color.white : R.color.colFAFAFA);
        // Concatenating with "" turns the title value into a String for setText.
        titleTV.setText("" + notice.getTitle());
        switch (notice.getStatus()) {
            case "1":
                titleTV.setTextColor(hostContext.getResources().getColor(R.color.col333333));
                break;
            case "2":
                titleTV.setTextColor(hostContext.getResources().getColor(R.color.col999999));
                break;
        }

        // create_time is parsed as seconds, matching the current time divided by 1000 below; a
        // non-numeric value makes parseLong throw NumberFormatException.
        long create_time = Long.parseLong(notice.getCreate_time());
        // Both times are passed in seconds, together with the date pattern used for the displayed
        // text.
        timeTV.setText(DateTimeUtil.formatRelativeTime(create_time,
                System.currentTimeMillis() / 1000, "yy年MM月dd日"));

        //帖子描述 布局
        if (notice.getModel().equals("1") || notice.getExtend() == null) {
            // The listener is cleared as well as the card hidden, because recycled rows would
            // otherwise keep a previous notice's click handler.
            postInfoLay.setVisibility(View.GONE);
            postInfoLay.setOnClickListener(null);
        } else {
            postInfoLay.setVisibility(View.VISIBLE);
            descTV.setVisibility(View.VISIBLE);
            // Click routing by model: "3" video, "5" image-text and "7" vote open their detail
            // pages; "9" routes on post_class, where "1" is video, "2" is image-text and "4" is
            // vote. Other models do nothing here, and 4/6/8 lose this listener further down.
            postInfoLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Each branch needs a non-null vod_id; without one the click is ignored.
                        if ("3".equals(notice.getModel())) {//视频帖子
                            if (notice.getExtend().getVod_id() != null) {
                                VideoDetailActivity.launch(hostContext, v, notice.getExtend().getVod_id(), notice.getExtend().getCover_url());
                            }
                        } else if ("5".equals(notice.getModel())) {//图文帖子
                            if (notice.getExtend().getVod_id() != null) {
                                ImageTextDetailsActivity.launch(hostContext, notice.getExtend().getVod_id());
                            }
                        } else if ("7".equals(notice.getModel())) {//投票帖子
                            if (notice.getExtend().getVod_id() != null) {
                                VotePostDetailActivity.start(hostContext, notice.getExtend().getVod_id());
                            }
                        } else if ("9".equals(notice.getModel())) {//回复的帖子，按帖子类型跳转
                            // For replies, an empty post_class or one outside 1/2/4 makes the
                            // click a no-op.
                            if (notice != null && notice.getExtend() != null && !TextUtils.isEmpty(notice.getExtend().getPost_class())) {
                                String clazzType = notice.getExtend().getPost_class();
                                if ("1".equals(clazzType)) {
                                    VideoDetailActivity.launch(hostContext, v, notice.getExtend().getVod_id(), notice.getExtend().getCover_url());
                                } else if ("2".equals(clazzType)) {
                                    ImageTextDetailsActivity.launch(hostContext, notice.getExtend().getVod_id());
                                } else if ("4".equals(clazzType)) {
                                    VotePostDetailActivity.start(hostContext, notice.getExtend().getVod_id());
                                }
                            }
                        }
                }
            });
            // Model "2" shows the related comment as a grey, padded, single-line strip with no
            // cover; 40 / 2f = 20 is converted to pixels through AutoSizeUtils.
            if (notice.getModel().equals("2")) {
                vedioLay.setVisibility(View.GONE);
                descTV.setBackgroundResource(R.color.colF4F4F4);
                int pandding = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 40 / 2f);
                descTV.setPadding(pandding, pandding, pandding, pandding);
                descTV.setMaxLines(1);
                // A null comment shows "..." instead.
                descTV.setText(notice.getExtend().getComment() == null ? "..." : notice.getExtend().getComment() + "");
            } else {
                // True for models 2/4/6/8; model 2 never reaches this branch, so here it marks 4,
                // 6 or 8.
                boolean huoQuPostifo = isPostDeleted(notice);
                // A reply reuses the comment-strip styling of model "2" and shows the replied
                // comment instead of a post description.
                if (notice.getModel().equals("9")) {// 帖子是回复的贴子 ，看他回复的那个帖子信息
                    vedioLay.setVisibility(View.GONE);
                    descTV.setBackgroundResource(R.color.colF4F4F4);
                    int pandding = AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 40 / 2f);
                    descTV.setPadding(pandding, pandding, pandding, pandding);
                    descTV.setMaxLines(1);
                    descTV.setText(notice.getExtend().getComment() == null ? "..." : notice.getExtend().getComment() + "");
                } else {//帖子自身信息
                    // Background and padding are reset because a recycled row may still carry the
                    // comment-strip styling; the post's own description gets up to two lines.
                    descTV.setBackground(null);
                    descTV.setPadding(0, 0, 0, 0);
                    descTV.setMaxLines(2);
                    // With a cover, the thumbnail is shown and the deleted flag is overlaid on it.
                    // Without a cover, the deleted marker goes inline, e.g. model "6" with
                    // description "abc" gives "帖子(已删除)：abc".
                    if (!TextUtils.isEmpty(notice.getExtend().getCover_url())) {
                        vedioLay.setVisibility(View.VISIBLE);
                        hasDelFlagTV.setVisibility(huoQuPostifo ? View.VISIBLE : View.GONE);
                        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(vedioIMG, notice.getExtend().getCover_url()).crossFade(true)
                                .placeholder(R.drawable.comm_img_def_bg).error(R.drawable.comm_img_def_bg).build());
                        descTV.setText(notice.getExtend().getVideo_desc());
                    } else {
                        vedioLay.setVisibility(View.GONE);
                        descTV.setText("帖子" + (huoQuPostifo ? "(已删除)" : "") + "：" + notice.getExtend().getVideo_desc());
                    }
                }

                // Only video posts show the play overlay, and a deleted video (model "4") hides
                // it.
                if (notice.getModel().equals("3") || notice.getModel().equals("4")) {//视频帖子 / 已删除
                    vedioFlagIMG.setVisibility(huoQuPostifo ? View.GONE : View.VISIBLE);
                    if (notice.getModel().equals("4")) {
                        // Deleted posts (4, 6, 8) make the card unclickable; the listener set
                        // above has no branch for them anyway.
                        postInfoLay.setOnClickListener(null);
                    }
                } else if (notice.getModel().equals("5") || notice.getModel().equals("6")) {//图文帖子 / 已删除
                    vedioFlagIMG.setVisibility(View.GONE);
                    if (notice.getModel().equals("6")) {
                        postInfoLay.setOnClickListener(null);
                    }
                } else if (notice.getModel().equals("7") || notice.getModel().equals("8")) {//投票帖子 / 已删除
                    vedioFlagIMG.setVisibility(View.GONE);
                    if (notice.getModel().equals("8")) {
                        postInfoLay.setOnClickListener(null);
                    }
                }
            }
        }

        // The body is first set as plain text and is only re-rendered as HTML when it contains
        // "<a".
        String content = notice.getBody();
        noticeContentTV.setText(content);
        if (content.contains("<a")) {
            StringBuilder sb = new StringBuilder();
            // A 👉 is inserted before every "<a". For example, "call <a ..>x</a> or <a ..>y</a>"
            // splits into three parts and is rebuilt as "call 👉<a ..>x</a> or 👉<a ..>y</a>".
            String[] split = content.split("<a");
            for (int i = 0; i < split.length; i++) {
                if (i != split.length - 1) {
                    sb.append(split[i]);
                    sb.append("👉");
                    sb.append("<a");
                } else {
                    sb.append(split[i]);
                }
            }
            String noticecontent = sb.toString();
            // Newlines are converted to HTML breaks before rendering; images in the HTML are
            // resolved through HtmlResImageGetter.
            noticeContentTV.setHtml(HtmlTVUtils.lineBreaksToHtml(noticecontent), new HtmlResImageGetter(noticeContentTV), new HtmlTextView.OnLinkTextClickedListener() {
                @Override
                public void onLinkTextClicked(String url) {
                    // Link parameters are parsed from the clicked URL; pcode picks the action and
                    // the remaining keys carry its data.
                    HashMap<String, Object> paramsMap = TextViewLinkSpanUtil.parseLinkParams(url);
                    final String pcode = (String) paramsMap.get("pcode");
                    switch (pcode) {
                        case "PhonePG"://号码
                            // Type 1 makes the first sheet item the phone action and the second
                            // copy the number.
                            showContactDialog(1, "呼叫", "复制", (String) paramsMap.get("phonenumber"));
                            break;
                        case "Copy"://号码 文本 点击复制
                            showCopyDialog((String) paramsMap.get("value"), "复制");
                            break;
                        case "QQPG"://qq 号 跳转到客服中心
                            UnicornManage.openConsultService(hostContext, UnicornManage.appName, null, "通知", null);
                            break;
                        case "EmailPG"://邮箱 打开或复制
                            // Type 3 makes the first sheet item open a mail app for the address
                            // and the second copy it.
                            showContactDialog(3, "打开邮箱", "复制", (String) paramsMap.get("emailaddress"));
                            break;
                        default:
                            // webUrl is URL-decoded as UTF-8 before it is passed on, so the target
                            // page receives the plain URL.
                            if (paramsMap.get("webUrl") != null && !TextUtils.isEmpty((String) paramsMap.get("webUrl")))
                                paramsMap.put("webUrl", EncodeUtils.urlDecode((String) paramsMap.get("webUrl"), "UTF-8"));
                            // The source page "消息中心" is attached before startPage opens the page
                            // for pcode with the same parameters.
                            JumpParams noticeParmar = new JumpParams(pcode, paramsMap);
                            MainPageController.attachFromPage(noticeParmar, "消息中心");
                            MainPageController.startPage(hostContext, pcode, paramsMap);
                            break;
                    }
                }

                @Override
                public void updateLinkDrawState(TextPaint ds, String url) {
                }


            });
        }
    }

    /**
     * 帖子是否已删除
     */
    private boolean isPostDeleted(NoticeBean notice) {
        // Models 2, 4, 6 and 8 are treated as deleted; in bindItemView the result is read only for
        // models other than "2".
        return notice.getModel().equals("2") || notice.getModel().equals("4") || notice.getModel().equals("6")
                || notice.getModel().equals("8");
    }

    private void showContactDialog(final int type, final String title1, final String title2, final String contact) {
        // Skips showing a dialog on an activity that is going away, which would fail to attach a
        // window.
        if (hostActivity.isFinishing()) {
            return;
        }
        // Item 0 performs the action for type and item 1 copies contact.
        String[] titles = {title1, title2};
        final ActionSheetDialog dialog = new ActionSheetDialog(hostContext, titles, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                String copyText = "";
                // Position 0 acts by type: 1 dials, 2 opens a chat and 3 composes mail. Shown
                // callers pass only 1 and 3.
                switch (position) {
                    case 0:
                        switch (type) {
                            case 1:
                                dialPhone(contact);
                                dialog.dismiss();
                                break;
                            case 2:
                                openQQChat(contact);
                                dialog.dismiss();
                                break;
                            case 3:
                                sendEmail(contact);
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                        break;
                    case 1:
                        // Copy applies to types 1 to 3; for any other type the tap leaves the
                        // dialog open.
                        switch (type) {
                            case 1:
                            case 2:
                            case 3:
                                copyText = contact;
                                // The clip label is empty; only the text matters to the paste
                                // target.
                                clipData = ClipData.newPlainText("", copyText);
                                clipboardManager = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(clipData);
                                ToastUtil.show("已复制至粘贴板");
                                dialog.dismiss();
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Single-item sheet whose only item copies content to the clipboard and dismisses.
     */
    private void showCopyDialog(final String content, final String title1) {
        String[] titles = {title1};
        final ActionSheetDialog dialog = new ActionSheetDialog(hostContext, titles, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                String copyText = "";
                switch (position) {
                    case 0:
                        copyText = content;
                        clipData = ClipData.newPlainText("", copyText);
                        clipboardManager = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtil.show("已复制至粘贴板");
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void openQQChat(String qq) {
        //打开QQ并进入聊天界面
        try {
            // Builds a chat URI with the number as the uin query value and opens it with
            // ACTION_VIEW.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "";  //uin是发送过去的qq号码
            hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Failures such as no app handling the URI are printed and not rethrown, so a tap
            // never crashes the list.
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话（当前为空实现）
     *
     * @param phoneNum 电话号码
     */
    private void dialPhone(String phoneNum) {
    }

    /**
     * 发送邮件
     *
     * @param emailNum 邮件地址
     */
    private void sendEmail(String emailNum) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Uri uri = Uri.parse("mailto:" + emailNum);
        String[] emailReciver = new String[]{
                "user@mail.example"
        }; //抄送地址
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // A fixed CC list, subject and body are prefilled alongside the recipient.
        intent.putExtra(Intent.EXTRA_CC, emailReciver); // 抄送人
        intent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分");//主题
        intent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");//正文
        hostContext.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    VoiceTubeWidget voiceTubeWidget;


    /**
     * 播放语音，播放状态由 {@link #playStatusListener} 监听
     *
     * @param playView 动画播放view
     * @param url      播放资源链接
     */
    void playVoice(ImageView playView, String url) {
        /*重置动画*/
        TPAnimationUtils.stopAnimation(currentVoiceView);
        // The previous view's animation is stopped first, so only one row animates at a time.
        currentVoiceView = playView;
        TPAnimationUtils.startAnimation(playView, R.drawable.anim_voice);
        HttpProxyCacheServer proxyCacheServer = MediaCacheManager.getInstance().getProxyCacheServer();
        // The proxy URL makes the player read through the local cache server; the original URL
        // stays the cache key.
        String playUrl = proxyCacheServer.getProxyUrl(url);
        LogUtil.info(TAG, "音频 proxy url -> " + playUrl + ", 原始音频 url " + url);
        VoicePlayerManager.getInstance().play(playUrl);
        // The listener is registered against the original URL, the same key the proxy caches
        // under.
        proxyCacheServer.registerCacheListener(cacheListener, url);
    }

    /**
     * Completion and stop end the animation and drop cacheListener. Pause only stops the
     * animation. An error swaps to the grey animation instead of stopping, leaving the view marked
     * as failed.
     */
    VoicePlayerManager.OnPlayStatusListenerSimpleImpl playStatusListener = new VoicePlayerManager.OnPlayStatusListenerSimpleImpl() {
        @Override
        public void onCompletion(MediaPlayer mp, String url) {
            TPAnimationUtils.stopAnimation(currentVoiceView);
            MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(cacheListener);
        }

        @Override
        public void onPause(MediaPlayer mp, String url) {
            TPAnimationUtils.stopAnimation(currentVoiceView);
        }

        @Override
        public void onError(MediaPlayer mp, int what, String errMsg, String url) {
            TPAnimationUtils.startAnimation(currentVoiceView, R.drawable.anim_voice_gray);
            MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(cacheListener);
        }

        @Override
        public void onStop(MediaPlayer mp, String url) {
            TPAnimationUtils.stopAnimation(currentVoiceView);
            MediaCacheManager.getInstance().getProxyCacheServer().unregisterCacheListener(cacheListener);
        }
    };

    /**
     * 设置声音播放视图
     */
    public void setVoiceTubeWidget(VoiceTubeWidget playView) {
        this.voiceTubeWidget = playView;
    }

    /**
     * 从语音 json数据中解析  语音列表
     */
    @Nullable
    List<VoiceInfo> parseVoiceInfoList(JSONArray jsonArray) {
        // Returns null when the array is not valid JSON for the list, after logging the error and
        // showing a toast.
        List<VoiceInfo> VoiceInfoList = null;
        try {
            // The anonymous TypeToken subclass captures the generic List<VoiceInfo> type that Gson
            // needs at runtime.
            VoiceInfoList = GsonUtil.createGson().fromJson(jsonArray.toString(),
                    new TypeToken<List<VoiceInfo>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error("MsgListAdapter", e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return VoiceInfoList;
    }
}

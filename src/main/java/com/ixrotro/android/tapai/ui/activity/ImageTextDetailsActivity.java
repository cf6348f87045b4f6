/*
 * Shows the detail page of an image-and-text post and customises the shared post-detail base
 * screen for it. Lifecycle hooks enable the event bus and add a return-to-top helper to the
 * comment list. They also push the post's images into the adapter before the base refreshes the
 * post view. Sharing uses the first image URL when one exists; otherwise it renders the text view
 * into a white square picture that it saves to the cache directory. Picture-picking results for
 * request codes 65 and 66 go back to the main screen after a delay.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.data.http.model.response.ShieldStatusResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.SelectPicEvent;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.PostShareUtil;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity;
import com.ixrotro.android.tapai.ui.adapter.ImgtxtPostDetailAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图文帖子详细页面
 */
@MLinkRouter(keys = "ImageTextDetails_page")
public class ImageTextDetailsActivity extends PostDetailBaseActitvity {

    @BindView(R.id.rtv_return_top)
    protected ReturnTopBar returnTopBar;
    protected ReturnTopHelper returnTopHelper;


    /**
     * Opens the page for a post id with no request id; the id is stored under the key "videoId".
     */
    public static void launch(Context context, String videoId) {
        launchWithRequestId(context, videoId, null);
    }

    public static void launchWithRequestId(Context context, String videoId, String requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);

        // An empty or null request id is left out of the params rather than passed as an empty
        // value.
        if (!TextUtils.isEmpty(requestId)) {
            params.put("request_id", requestId);
        }

        BaseActivity.startWithParams(params, context, ImageTextDetailsActivity.class);
    }


    @Override
    protected Map<String, String> getSensorsParams() {
        // Adds this screen's track source to the base analytics params under "video_type".
        Map<String, String> map = super.getSensorsParams();
        map.put("video_type", getTrackSource());
        return map;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onMessageEvent would never receive login changes.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // Both names are set before super.initViews() so the base already sees them while building
        // the views.
        pageName = "帖子详情";
        sourcePage = "图文详情";
        super.initViews();
        returnTopHelper = new ReturnTopHelper(this, returnTopBar);
        returnTopHelper.bindRecyclerView(recylerView);
        // Only the recycler view drives the return-to-top bar here, because the refresh layout is
        // passed as null.
        returnTopHelper.bindRefreshLayout(recylerView, null);
    }
    /**
     * Casts the base commentAdapter field; this holds only because createCommentAdapter always
     * stores an ImgtxtPostDetailAdapter there.
     */
    private ImgtxtPostDetailAdapter insertPendingComment() {
        return (ImgtxtPostDetailAdapter) commentAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imgtxt_details;
    }


    @Override
    protected HotCommentListAdapter createCommentAdapter() {
        // Assigns the field as well as returning it, so later casts of commentAdapter succeed.
        return commentAdapter = new ImgtxtPostDetailAdapter(this);
    }

    @Override
    protected void refreshPostView() {
        if (postInfo == null) {
            return;
        }

        // Images are handed to the adapter before the base refresh, so that refresh already draws
        // them; voice mode is switched after, so the base cannot override it.
        insertPendingComment().setImgs(postInfo.getInfo().getImgs());
        super.refreshPostView();
        voiceTubeWidget.showWidget(true);
    }

    @Override
    protected void showShare(ShareContent shareContent, ShareDialogInfo shareDialogInfo) {
        // An empty platform array is set before the base builds the share dialog.
        shareContent.platformNames = new String[]{};
        super.showShare(shareContent, shareDialogInfo);
    }

    @Override
    protected void fillShareContent(ShareContent shareContent) {
        super.fillShareContent(shareContent);
        // With no images the image path keeps whatever the base filled in; the listener is
        // notified right away in both cases.
        if (postInfo.getInfo().imgs != null && postInfo.getInfo().imgs.size() > 0) {
            shareContent.imageData = postInfo.getInfo().getImgs().get(0).getImg_url();
        }
        shareListener.shareOnPlatform(shareContent, null);
    }

    @Override
    protected void fillWechatMiniContent(ShareContent shareContent) {
        shareContent.title = "天哪，居然发生这样的事！";
        super.fillWechatMiniContent(shareContent);
    }

    @Override
    protected String getShareUrl() {
        // Builds the web page link from the web host plus the shared JS query params and the
        // post's vod id.
        return StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + "imgtext_detail/index.php", JSNativeInterface.queryParams + "&id=" + postInfo.getVod_id(), "");
    }

    @Override
    protected int getCommentType() {
        // Tells the base which comment type this screen uses; the value is fixed at 2.
        return 2;
    }
    @Override
    protected void fillPlatformContent(final ShareContent shareContent) {
        String imgUrlFirst = getFirstImgUrl();
        String contentText = postInfo.getInfo().getContent();
        // An image URL wins over text; if there is neither an image nor text, nothing is prepared
        // and the share listener is never called.
        if (!StringUtil.isEmpty(imgUrlFirst)) {
            PostShareUtil.applyBackgroundWithText(shareContent, imgUrlFirst, contentText, shareListener);
        } else if (!TextUtils.isEmpty(contentText)) {
            // 将图文绘制成图片
            View view = insertPendingComment().getDescView();
            // Returning here, or when the bitmap fails below, also leaves the share listener
            // uncalled.
            if (view == null) return;
            Bitmap descViewBitmap = BitmapUtils.fromView(view);
            if (descViewBitmap == null) return;

            // 缩小图文图片大小
            final int descViewScaledWidth = 540;
            int descViewWidth = descViewBitmap.getWidth();
            int descViewHeight = descViewBitmap.getHeight();
            // Keeps the aspect ratio at a width of 540, for example 1080x2000 becomes 540x1000.
            descViewHeight = (int) (descViewHeight * (descViewScaledWidth / (float) descViewWidth));
            Bitmap descViewScaledBitmap = BitmapUtils.scaleBitmap(descViewBitmap, descViewScaledWidth, descViewHeight);
            // The original is recycled only once a scaled copy exists, so a failed scale keeps it.
            if (descViewScaledBitmap != null && !descViewBitmap.isRecycled()) {
                descViewBitmap.recycle();
            }

            // The background is a white 560x560 square, the scaled width plus 20 on each side.
            Bitmap descBackgroundBitmap = Bitmap.createBitmap(descViewScaledWidth + 20, descViewScaledWidth + 20, Bitmap.Config.ARGB_8888);
            descBackgroundBitmap.eraseColor(Color.parseColor("#FFFFFFFF"));
            Bitmap descCompoundBitmap = BitmapUtils.addWatermark(descBackgroundBitmap, descViewScaledBitmap, 3, 10, 10);
            if (!descBackgroundBitmap.isRecycled()) {
                descBackgroundBitmap.recycle();
            }
			
            // 合成图片的保存路径
        	String fileName =AppConstant.cacheDir+ "/TapaiSharePic_" + postInfo.getVod_id() + ".jpg";

            BitmapUtils.saveBitmap(descCompoundBitmap, fileName, 100, null);

            if (!descCompoundBitmap.isRecycled()) {
                descCompoundBitmap.recycle();
            }
            if (descViewScaledBitmap != null && !descViewScaledBitmap.isRecycled()) {
                descViewScaledBitmap.recycle();
            }
            // The listener receives the local file path instead of a remote URL.
            shareContent.imageData = fileName;
            shareListener.shareOnPlatform(shareContent, null);
        }
    }

    /**
     * Returns null when the post has no images or the list is empty.
     */
    private String getFirstImgUrl() {
        String imageUrl = null;
        if (postInfo.getInfo().getImgs() != null && postInfo.getInfo().getImgs().size() > 0) {
            imageUrl = postInfo.getInfo().getImgs().get(0).getImg_url();
        }
        return imageUrl;
    }

    /**
     * 用户信息改变且已登录时，重新加载点赞数据
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent info) {
        // Reloads like status only when the login state changed and the user is now logged in.
        if (info.needRefresh && UserDataManager.isLogin(null)) {
            loadLikeStatus();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 65 or 66 goes on; other results are left to
        // the base class.
        if ((requestCode == 66 || requestCode == 65)
                && resultCode == RESULT_OK) {
            // Switches the main screen to tab "13" and unwinds the stack to MainActivity before
            // the picture event is sent.
            EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent("13", null, null));
            ActivityManager.getInstance().finishToActivity(MainActivity.class);
            // After 600 ms the original result intent gets the same-style flag and the current
            // image's material id, and is reposted as a SelectPicEvent. This runs after this
            // screen may already have left the stack.
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    data.putExtra("ISPAISANMESTYLE", true);
                    data.putExtra("KEY_PAISANMESTYLE_ID", insertPendingComment().getCurrentImg().getMaterial_id());
                    EventBus.getDefault().post(new SelectPicEvent(requestCode, resultCode, data));
                }
            }, 600);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the adapter's replay state each time the screen stops.
        commentAdapter.clearReplay();
    }

    @Override
    public void finish() {
        super.finish();
        // Voice playback is stopped whenever this screen finishes, after the base finish.
        VoicePlayerManager.getInstance().stop();
    }

    @Override
    protected String getTrackSource() {
        return "图文贴";
    }


    /**
     * The shield callbacks below are empty, so shield status and results are ignored on this
     * screen.
     */
    @Override
    public void showShieldStatus(ShieldStatusResp info, ImageView imageView, int position, int targetType) {
    }

    @Override
    public void onShieldSuccess() {

    }

    @Override
    public void onShieldFailed() {

    }

    @Override
    public void onUnshieldSuccess() {

    }

    @Override
    public void onUnshieldFailed() {

    }

    @Override
    public void onShieldStatusFailed() {

    }
}

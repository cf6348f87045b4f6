/*
 * Shows a shareable income card, fills it from the server, shares a snapshot of it to
 * WechatMoments, then reports the share and closes. On the first onResume the image is sized to
 * the screen and the income request is sent. The parsed ShowIncomeInfo decides which overlay texts
 * show, and Glide loads the share image. Once that bitmap is set, the whole card layout is saved
 * as a JPEG in the cache directory and handed to ShareHelper. A completed share sends the upload
 * request, which finishes the activity; an error or cancel finishes it at once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.JsShareParams;
import com.ixrotro.android.tapai.data.http.model.response.ShowIncomeInfo;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaskIncomeActivity extends BaseActivity {
    @BindView(R.id.shareImgeLay)
    FrameLayout shareImgeLay;
    @BindView(R.id.Toptext)
    TextView Toptext;
    @BindView(R.id.TopCashtext)
    TextView TopCashtext;
    @BindView(R.id.inviteCodeTv)
    TextView inviteCodeTv;
    @BindView(R.id.shareImg)
    ShapeImageView shareImg;
    /**
     * Makes onResume size the layout and send the income request only once per activity instance,
     * not on every return to the foreground; it is cleared after the first pass.
     */
    boolean firstLoad = true;
    /**
     * Set from the share extras under act_id in shareIncomeImage before the share starts, so the
     * listener's completion tracking can read it.
     */
    private String actId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bask_income;
    }

    @Override
    protected void initViews() {
        // Only sets the page label; sizing and loading wait for the first onResume.
        pageName = "晒收入";
    }

    /**
     * Only a success whose body parses into ShowIncomeInfo reaches renderIncome. If parsing fails,
     * the card stays empty and no share starts. Request failures fall to CommResponseHandler's
     * default handling, and the activity stays open.
     */
    private void loadShowIncome() {
        BaseRequestParams request = new BaseRequestParams("/V1/Invite/showIncome", ResultType.JsonObj);
        request.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(request, new CommResponseHandler() {
            @Override
            public void onJsonObjectSuccess(int responseCode, JSONObject response, Map<String, Object> resultMap) {
                super.onJsonObjectSuccess(responseCode, response, resultMap);
                final ShowIncomeInfo showIncomeInfo = parseShowIncome(response);
                if (showIncomeInfo != null) {
                    renderIncome(showIncomeInfo);
                }
            }
        });
    }

    /**
     * Maps the whole response object onto ShowIncomeInfo with the shared Gson setup. When the JSON
     * does not fit, it logs the error, shows a toast and returns null, so callers must check for
     * null. Being static, it touches no activity state.
     */
    @Nullable
    public static ShowIncomeInfo parseShowIncome(JSONObject response) {
        Type listType = new TypeToken<ShowIncomeInfo>() {
        }.getType();
        ShowIncomeInfo showIncomeInfo = null;
        try {
            showIncomeInfo = GsonUtil.createGson().fromJson(response.toString(), listType);
        } catch (JsonSyntaxException e) {
            LogUtil.error("", e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return showIncomeInfo;
    }

    /**
     * Only the content type coverimage shows the invite code and the earnings headline; any other
     * type hides all three texts and leaves the bare image. The cash total is a string. A non-null
     * value that parses above zero, such as 12.5, gives the headline plus a yuan-prefixed amount.
     * Null, 0 or a negative value falls back to the generic wording.
     */
    private void renderIncome(final ShowIncomeInfo showIncomeInfo) {
        if (!"coverimage".equals(showIncomeInfo.getShare_info().getContentType())) {
            inviteCodeTv.setVisibility(View.GONE);
            Toptext.setVisibility(View.GONE);
            TopCashtext.setVisibility(View.GONE);
        } else {
            inviteCodeTv.setVisibility(View.VISIBLE);
            Toptext.setVisibility(View.VISIBLE);
            TopCashtext.setVisibility(View.VISIBLE);

            // The invite code is read from the extras map and cast to CharSequence, so that entry
            // must hold a string or be absent.
            inviteCodeTv.setText((CharSequence) showIncomeInfo.getShare_info().getExtData().get("inviteCode"));

            if (showIncomeInfo.getCash_total() != null && Float.valueOf(showIncomeInfo.getCash_total()) > 0) {
                Toptext.setText("我在玩她拍社区赚了");
                TopCashtext.setText("￥" + showIncomeInfo.getCash_total());
            } else {
                Toptext.setText("我在玩她拍社区");
                TopCashtext.setText("赚现金");
            }
        }
        // Loads the target URL as a bitmap at the image view's current size. The share starts only
        // from the ready callback, so a failed image load shares nothing and the page stays open.
        Glide.with(this)
                .asBitmap()
                .load(showIncomeInfo
                        .getShare_info()
                        .getTargetUrl())
                .into(new SimpleTarget(shareImg.getWidth(), shareImg.getHeight()) {

                    @Override
                    public void onResourceReady(Object o, Transition transition) {
                        setShareBitmap((Bitmap) o, transition);
                    }

                    // The image is set before sharing starts, so the snapshot of shareImgeLay
                    // taken in shareIncomeImage contains it.
                    public void setShareBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareImg.setImageBitmap(resource);
                        shareIncomeImage(showIncomeInfo.getShare_info());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layout params are applied before the request goes out, so the new image size is in place
        // before the response triggers the Glide load that reads it.
        if (firstLoad) {
            adjustImageLayout();
            loadShowIncome();
            firstLoad = false;
        }
    }

    /**
     * Makes the image as wide as the screen and 70% of its height, and sets the invite code's top
     * margin to 7.8% of that height, so the overlay keeps its proportion on any screen. Example: a
     * 1920px-high screen gives an image 1344px high and a top margin of (int)(1344 * 0.078) =
     * 104px.
     */
    private void adjustImageLayout() {
        final int HEIGHT = getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shareImg.getLayoutParams();
        params.height = (int) (HEIGHT * 0.7);
        params.width = getResources().getDisplayMetrics().widthPixels;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) inviteCodeTv.getLayoutParams();
        lp.setMargins(0, (int) (params.height * 0.078), 0, 0);
        inviteCodeTv.setLayoutParams(lp);

        shareImg.setLayoutParams(params);
    }

    /**
     * On completion it tracks the share with flag 1 and uploads the share record, which closes the
     * page when it returns. Error and cancel close the page directly. Each callback returns early
     * if the activity is already finishing, so a late callback neither finishes twice nor uploads
     * after closing.
     */
    private ShareDialog.SimpleOnShareListener shareListener = new ShareDialog.SimpleOnShareListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (isFinishing()) {
                return;
            }
            SensorsUtil.trackShareActivity(SensorsUtil.getPagePath(), "晒收入", platform.getName(), actId, "1");
            uploadShowIncome();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (isFinishing()) {
                return;
            }
            finish();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (isFinishing()) {
                return;
            }
            finish();
        }
    };

    /**
     * Builds ShareContent from the server's share parameters, but uses a snapshot of the whole
     * card layout (image plus overlay texts) as the image. The file name comes from the target URL
     * plus SHARE_SUFFIX, so an old file for the same URL is deleted before the new JPEG is written
     * at quality 100. The bitmap is recycled right after saving, since only the file path is
     * passed on. If shareImgeLay is null, nothing is shared or tracked.
     */
    private void shareIncomeImage(final JsShareParams shareParams) {
        actId = (String) shareParams.getExtData().get("act_id");
        ShareContent shareContent = new ShareContent();
        shareContent.shareType = ShareHelper.mapContentTypeToShareType(shareParams.getContentType());
        shareContent.title = shareParams.getTitle();
        shareContent.text = shareParams.getDesc();
        shareContent.extras = shareParams.getExtData();

        String url = shareParams.getTargetUrl() + JSNativeInterface.SHARE_SUFFIX;
        if (new File(buildSharePath(url)).exists()) {
            FileUtils.deleteFile(new File(buildSharePath(url)));
        }
        if (shareImgeLay != null) {
            Bitmap bitmap = BitmapUtils.fromView(shareImgeLay);
            BitmapUtils.saveBitmap(bitmap, buildSharePath(url), 100, null);
            bitmap.recycle();
            shareContent.imageData = buildSharePath(url);
            ShareHelper.shareToPlatform(WechatMoments.NAME, shareContent, shareListener);
            // Tracks the share attempt with flag 0; completion is tracked separately with flag 1
            // in shareListener.
            SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "晒收入", WechatMoments.NAME, actId, "0");
        }
    }

    /**
     * Names the file from the MD5 of the URL, so each URL maps to one stable file in
     * AppConstant.cacheDir.
     */
    private String buildSharePath(String url) {
        return AppConstant.cacheDir + "/shareCashImge_" + EncryptUtil.md5(url) + ".jpg";
    }

    /**
     * Reports the completed share with a form post that has no fields. Every outcome ends in
     * finish(): a parsed reply, with or without the toast; a reply missing msg or credits; or a
     * request failure.
     */
    private void uploadShowIncome() {
        PostFormRequestParams request = new PostFormRequestParams("/V1/Invite/showIncomeUpload", ResultType.JsonObj);
        request.setTag("cantCancel");
        HttpDataProviderImpl.SINGLETON.request(request, new CommResponseHandler() {
            @Override
            public void onJsonObjectSuccess(int responseCode, JSONObject response, Map<String, Object> resultMap) {
                super.onJsonObjectSuccess(responseCode, response, resultMap);
                try {
                    String msg = response.getString("msg");
                    String credits = response.getString("credits");
                    // A missing msg or credits key throws JSONException and skips the toast. Only
                    // a credits count above zero, such as "5", shows it.
                    if (credits != null && msg != null && Integer.valueOf(credits) > 0) {
                        showCreditsToast(credits, msg);
                    }
                    finish();
                } catch (JSONException e) {
                    finish();
                }
            }

            @Override
            public void onFailure(String errMsg, int responseCode) {
                super.onFailure(errMsg, responseCode);
                finish();
            }
        });
    }

    /**
     * Inflates the coin toast with the application context, so the view is not tied to this
     * activity, which finishes right after. It shows "+credits" with the server message for 3000
     * ms through ToastUtil.
     */
    private void showCreditsToast(String credits, String msg) {
        View view = LayoutInflater.from(TapaiApplication.getInstance()).inflate(R.layout.custom_addgold_toast_lay, null, false);
        TextView mCoinNub = (TextView) view.findViewById(R.id.custom_toast_text);
        TextView mMsg = (TextView) view.findViewById(R.id.custom_toast_msg);
        mCoinNub.setText("＋" + credits + " 金币");
        mMsg.setText(msg);
        ToastUtil.showView(view, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

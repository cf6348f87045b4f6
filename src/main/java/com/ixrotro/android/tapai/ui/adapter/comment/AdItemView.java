/*
 * Shows one advertisement inside a comment list and reports its impressions and clicks. showAd
 * stores the ad, loads its image scaled to the screen width, and sends the impression report. A
 * tap on the image opens the ad's Android URL in WebViewActivity and sends the click report. Both
 * reports go through reportAd, which fills device placeholders into the report URL and sends a
 * request whose result is ignored.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.AdInfoBean;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 评论数据的广告view
 */
public class AdItemView extends RelativeLayout {

    /**
     * The clickable image that shows the ad picture; its height is recomputed from each loaded
     * bitmap.
     */
    @BindView(R.id.express_iv_ad_container)
    ImageView adContainerIv;
    @BindView(R.id.express_ad_container)
    ViewGroup adContainer;

    /**
     * The last ad passed to showAd, kept so onclick can open and report it; it is null after
     * showAd(null).
     */
    private AdInfoBean adInfo;
    private Context context;

    public AdItemView(Context context) {
        super(context);
        this.context = context;
        // The layout is attached to this view itself, and ButterKnife fills the annotated fields
        // and the click handler from it.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.item_feed_ad, this, true));
        // The inner container starts hidden; showAd changes the visibility of this whole view, not
        // of adContainer.
        adContainer.setVisibility(GONE);
    }

    @OnClick({R.id.express_iv_ad_container})
    protected void onclick() {
        // A tap before an ad is shown, or on an ad without an Android URL, does nothing and sends
        // no report.
        if (null == adInfo || adInfo.getAndroid_url() == null) {
            return;
        }
        WebViewActivity.start(adInfo.getAndroid_url(), context, "广告详情");
        // The click is reported only when the ad carries a click-report URL.
        if (!TextUtils.isEmpty(adInfo.getReportClickUrl())) {
            reportAd(adInfo, false);
        }

    }

    /**
     * 显示广告
     */
    public void showAd(AdInfoBean ad) {
        // Assigned before the checks, so passing null also clears the ad that onclick would open.
        this.adInfo = ad;
        if (null == ad || ad.getImage() == null) {
            return;
        }
        setVisibility(VISIBLE);
        // A custom SimpleTarget at original size receives the bitmap, so the loader does not place
        // it into the image view itself.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions
                .Builder(adContainerIv, ad.getImage())
                .crossFade(true)
                .target(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        applyBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load only shows a toast; the view stays visible.
                        ToastUtil.show("图片加载失败，请重试");
                    }

                    public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 按屏幕宽度等比缩放图片高度
                        ViewGroup.LayoutParams params = adContainerIv.getLayoutParams();
                        // The height is bitmap height times designWidth over bitmap width. On a
                        // 1080-wide screen designWidth is 1081, so a 540x300 bitmap gives 300 *
                        // 1081 / 540 = 600.5, truncated to 600.
                        float designWidth = DeviceUtil.getScreenWidth() + 1;
                        params.height = (int) (resource.getHeight() * (designWidth / (float) resource.getWidth()));
                        setLayoutParams(params);
                        adContainerIv.setImageBitmap(resource);
                    }
                })
                .build());
        // The impression report is sent as soon as the load starts, whether or not the image later
        // arrives.
        if (!TextUtils.isEmpty(ad.getReportPvUrl())) {
            reportAd(ad, true);
        }
    }

    /**
     * byPv true picks the impression URL and false the click URL; callers check the chosen URL is
     * non-empty first, because it is dereferenced here.
     */
    protected void reportAd(AdInfoBean ad, boolean byPv){
        // Every "_IMEI_" and "_MAC_" in the URL is replaced with the device value, or with an
        // empty string when the device returns null.
        String url = byPv ? ad.getReportPvUrl().replaceAll("_IMEI_", DeviceUtil.getImei() == null ? "" : DeviceUtil.getImei())
                .replaceAll("_MAC_", DeviceUtil.getMacAddress() == null ? "" : DeviceUtil.getMacAddress())
                : ad.getReportClickUrl().replaceAll("_IMEI_", DeviceUtil.getImei() == null ? "" : DeviceUtil.getImei())
                .replaceAll("_MAC_", DeviceUtil.getMacAddress() == null ? "" : DeviceUtil.getMacAddress());
        BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj);
        // Both callbacks are empty, so a failed report is neither retried nor shown.
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onFailure(String errorMsg, int errorCode) {

            }

            @Override
            public void onSuccess(int code, JSONObject json, Map<String, Object> extend) {
            }
        });
    }
}

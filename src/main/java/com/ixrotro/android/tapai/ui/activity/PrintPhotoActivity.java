/*
 * Hosts the print-mall web page in a WebViewFragment and passes photos between that page and
 * native code. initViews builds the page URL, attaches a JS interface and starts analytics timing.
 * A picker result for request 101 fills selectedPhotos with 1-based ids, and sendPhotoList reports
 * them to the JS function named by the static jsCallbackName. A later ReportEvent of type 101
 * names one of those ids and a target size; compressAndSend shrinks that photo, and sendImage
 * hands the encoded image back. Both replies go through callJavascript, which runs only for names
 * shaped like JS function paths.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.modules.eventbus.ReportEvent;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.shaohui.advancedluban.Luban;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * selectedPhotos links the two phases: the picker result fills it, and later page requests search
 * it by id.
 */
public class PrintPhotoActivity extends WebViewActivity {
    private WebViewFragment webFragment;
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Static, so every instance shares it and it outlives this one. initViews clears it only when
     * no URL is supplied, and while it is empty the photo id list is never sent.
     */
    public static String jsCallbackName = "";
    /**
     * Accepts dot-separated identifiers such as app.onPhotos or _cb$1 and rejects anything with
     * spaces, brackets or quotes, so only a bare function path can be spliced into a javascript:
     * URL.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Packs the URL into a HashMap extra under enterpage_params; initViews reads webUrl back
     * through getParam.
     */
    public static void start(String webUrl, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("webUrl", webUrl);
        Intent intent = new Intent(context, PrintPhotoActivity.class);
        intent.putExtra("enterpage_params", (HashMap)params);
        context.startActivity(intent);
    }

    /**
     * With no URL passed, falls back to a default page carrying a device id made of the raw id
     * followed by its MD5. The URL is then decoded, and appendCommonParams adds gid and channel.
     * The fragment gets its arguments and the YGJS interface before the transaction adds it to
     * webview_id, and the analytics page and pageView timer begin here.
     */
    @Override
    protected void initViews() {
        pageName = "打印商城";
        EventBus.getDefault().register(this);

        String webUrl = (String) getParam("webUrl");
        String mDeviceId = DeviceUtil.getDeviceId(this) + EncryptUtil.md5(DeviceUtil.getDeviceId(this));
        if (TextUtils.isEmpty(webUrl)) {
            jsCallbackName = "";
            webUrl = "https://songzhaopian.com/?channel=taface&deviceid=" + mDeviceId;
        }
        webUrl = appendCommonParams(EncodeUtils.urlDecode(webUrl, "UTF-8"));
        webFragment = new WebViewFragment();//包装WebView的Fragment
        currentFragment = webFragment;
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", webUrl);
        bundle.putBoolean("isShowWebTitle", false);
        bundle.putString("destTitle", "打印商城");
        currentFragment.setArguments(bundle);
        JSNativeInterface jsInterface = new JSNativeInterface();
        webFragment.addJsInterface("YGJS", jsInterface);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.webview_id, webFragment);
        transaction.commit();
        SensorsUtil.addPage("印鸽");
        SensorsDataAPI.sharedInstance()
                .trackTimerBegin("pageView");
    }

    /**
     * Only a successful result for request 101 with non-null data replaces the selection; a
     * cancelled pick keeps the old photos for later ReportEvents.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {//加数据保护
                selectedPhotos.clear();
                handleSelectedPhotos(requestCode, data);
            }
        }
    }

    /**
     * Ids are 1-based in picker order, so paths a, b, c become ids 1, 2, 3. An invalid image stops
     * the loop at once: with b invalid, only photo 1 stays in selectedPhotos and nothing is sent
     * to the page.
     */
    protected void handleSelectedPhotos(int requestCode, Intent data) {
        List<String> photoPaths = Matisse.obtainPathResult(data);
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoId(i + 1);
                photoInfo.setPhotoPath(photoPaths.get(i));
                //判断图片是否是无效图片
                if (BitmapUtils.isInvalidImage(photoInfo.getPhotoPath())) {
                    ToastUtil.show("无效图片，请重新选择");
                    return;
                }
                selectedPhotos.add(photoInfo);
            }
            // The list is pushed only when the web view exists and a callback name has been set.
            if (webFragment != null && webFragment.getWebView() != null && !TextUtils.isEmpty(jsCallbackName)) {
                sendPhotoList(webFragment.getWebView(), selectedPhotos, jsCallbackName);
            }
        }
    }

    /**
     * 返回照片ID给JS
     */
    public void sendPhotoList(WebView wv, List<PhotoInfo> selectedPhotoList, String callbackName) {
        // Sends {"data":["1","2",...]}, with the ids as strings; a null or empty list sends
        // nothing.
        if (wv == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
            List<String> photoIds = new ArrayList<>();
            for (int i = 0; i < selectedPhotoList.size(); i++) {
                photoIds.add(String.valueOf(selectedPhotoList.get(i).getPhotoId()));
            }
            param.put("data", photoIds);
            if (!param.isEmpty()) {
                String jsonData = GsonUtil.createGson().toJson(param);
                callJavascript(wv, callbackName, jsonData);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, where the later WebView calls must run. For type
     * 101, params must hold width, height, quality and pic; a missing key throws JSONException,
     * which is only printed. An empty pic leaves -1, which matches no photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(ReportEvent event) {
        if (event != null && event.getType() == 101) {
            String paramStr = event.getParams();
            // The event's callback field names the JS function that will receive the image.
            String json = event.getCallback();

            try {
                JSONObject jsonObject = new JSONObject(paramStr);
                String width = jsonObject.getString("width");
                String height = jsonObject.getString("height");
                String quality = jsonObject.getString("quality");
                String picId = jsonObject.getString("pic");
                int pic = -1;
                if (!TextUtils.isEmpty(picId)) {
                    pic = Integer.parseInt(picId);
                }
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    String photoPath = null;
                    // Only the first photo whose id equals pic is used. The method returns after
                    // it even when a size field is empty and nothing is compressed.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        if (pic != -1 && (selectedPhotos.get(i).getPhotoId() == pic)) {
                            photoPath = selectedPhotos.get(i).getPhotoPath();
                            if (!TextUtils.isEmpty(photoPath) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(quality)) {
                                compressAndSend(photoPath, Integer.parseInt(width), Integer.parseInt(height), Integer.parseInt(quality), json);
                            }
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Luban limits the output to at most width by height pixels in JPEG and emits the compressed
     * file to the observer; callbackName is kept for the reply.
     */
    private void compressAndSend(String imgPath, int width, int height, int quality, String callbackName) {
        File srcImg = new File(imgPath);
        Luban.compress(this, srcImg).setMaxHeight(height).setMaxWidth(width).setCompressFormat(Bitmap.CompressFormat.JPEG).putGear(4)
                .asObservable().subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                onCompressed(file);
            }

            // A compression failure only prints the trace and shows a toast; the page gets no
            // reply.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.show("图片压缩失败");
            }

            @Override
            public void onComplete() {
            }

            // Decodes the compressed file, turns it into bytes and encodes them to a string. An
            // empty string sends nothing; otherwise the result goes to the fragment's current web
            // view.
            public void onCompressed(File file) {
                String uploadStr = null;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                byte[] bitmapData = BitmapUtils.bmpToByteArray(bitmap, false);
                uploadStr = EncodeUtils.encodeBytes(bitmapData);
                if (TextUtils.isEmpty(uploadStr)) {
                    return;
                }
                //将压缩好的图片传给JS
                sendImage(webFragment.getWebView(), uploadStr, callbackName);
            }
        });
    }

    /**
     * md5Str holds the encoded image from onCompressed. The reply is {"data":{"img":md5Str}}, and
     * nothing is sent without a web view, an image string and a valid function name.
     */
    private void sendImage(WebView wv, String md5Str, String callbackName) {
        if (wv == null || TextUtils.isEmpty(md5Str) || !isFunctionName(callbackName)) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        Map<String, String> subParam = new HashMap<>();
        subParam.put("img", md5Str);
        param.put("data", subParam);
        if (!param.isEmpty()) {
            String jsonData = GsonUtil.createGson().toJson(param);
            callJavascript(wv, callbackName, jsonData);
        }
    }

    private static boolean isFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    /**
     * Wraps the JSON in single quotes as the only argument: name cb with {"data":["1"]} gives
     * javascript:cb('{"data":["1"]}'). KitKat and later run it with evaluateJavascript and ignore
     * the result; older versions load it as a URL.
     */
    private void callJavascript(WebView wv, String methodName, String parameter) {
        if (!isFunctionName(methodName)) {
            return;
        }
        String call = "javascript:" + methodName + "('" + parameter + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.evaluateJavascript(call, null);
        } else {
            wv.loadUrl(call);
        }
    }

    /**
     * 在web地址后拼接公共参数
     */
    private String appendCommonParams(String webUrl) {
        // gid is the device id followed by the MD5 of "taface:" plus that id, and channel is fixed
        // to taface; HttpUtils.appendParams adds both to the URL.
        Map<String, String> commonParam = new HashMap<>();
        String mDeviceId = DeviceUtil.getDeviceId(TapaiApplication.getInstance());
        String optKey = "taface:" + mDeviceId;
        String opt = EncryptUtil.md5(optKey);
        commonParam.put("gid", mDeviceId + opt);
        commonParam.put("channel", "taface");
        return HttpUtils.appendParams(webUrl, commonParam);
    }

    /**
     * Unregistering from EventBus stops ReportEvents from reaching a destroyed activity, and
     * clearCache(true) also drops the web view's disk cache. If the analytics page stack is not
     * empty, its top page is tracked as viewed and then removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webFragment.getWebView() != null){
            webFragment.getWebView().clearCache(true);
        }
        if(SensorsUtil.pageStack.size() >= 1){
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size()-1),null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size()-1));
        }
    }
}

/*
 * Shows an invite poster: a remote image loaded from the targetUrl parameter, with the inviteCode
 * from the extData map drawn over it. The user saves a snapshot of that container as a JPEG and
 * then moves on to the group-send web page. initViews reads both parameters and checks whether a
 * file for this url, code and current user already exists; if so, it switches the two buttons into
 * their saved state. The save click captures the showLay container, writes it to the same path
 * buildImagePath derives, and applies the same saved styling, so a later visit finds the file and
 * starts with the next button enabled.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.util.Map;

/**
 * 群发邀请
 */
public class MassInviteFriendsActivity extends BaseActivity {
    /**
     * These package-visible fields are filled by MassInviteFriendsActivity_ViewBinding; they are
     * null before binding and again after unbind.
     */
    @BindView(R.id.text_invite_code)
    TextView textInviteCode;
    @BindView(R.id.imageShow)
    ShapeImageView imageShow;
    @BindView(R.id.saveImage)
    RoundTextView saveImage;
    @BindView(R.id.btn_next_step)
    RoundTextView nextStep;
    @BindView(R.id.showLay)
    FrameLayout showLay;

    /**
     * Both are set once in initViews. inviteCode stays null when extData is absent or lacks the
     * key, and the save click checks for that.
     */
    private String targetUrl;
    private String inviteCode;


    @Override
    protected void initViews() {
        pageName = "群发邀请";
        // Without a targetUrl the method returns early, so the button state, layout sizing, code
        // text and image load below are all skipped.
        if (getParam("targetUrl") != null) {
            targetUrl = (String) getParam("targetUrl");
        } else {
            return;
        }
        // inviteCode may still be null after this block; buildImagePath then concatenates the text
        // "null" into the hashed key.
        Map map = (Map) getParam("extData");//群发唯一的邀请码
        if (map != null) {
            this.inviteCode = (String) map.get("inviteCode");
        }
        // The file exists only after a save for the same url, code and user, so its presence
        // stands for "already downloaded".
        File file = new File(buildImagePath(targetUrl, inviteCode));
        if (!file.exists()) {
            // Not yet saved: next stays disabled until a save succeeds in onViewClicked.
            nextStep.setEnabled(false);
            saveImage.setEnabled(true);
        } else {
            showDownloadedState();
        }

        // The poster container takes 70% of the screen height; for example, 1920 px gives 1344 px.
        // The cast requires showLay's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams frameParams0 = (RelativeLayout.LayoutParams) showLay.getLayoutParams();
        float height = getResources().getDisplayMetrics().heightPixels;
        frameParams0.height = (int) (0.7 * height);//容器高度
        showLay.setLayoutParams(frameParams0);

        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) textInviteCode.getLayoutParams();
        // The code text sits 25.4% of the container height above its bottom edge: with 1920 px
        // that is (int)(1344 * 0.254) = 341 px, so it keeps the same relative spot on the poster
        // at any screen size.
        textParams.bottomMargin = (int) (0.7 * height * 0.254);
        textInviteCode.setLayoutParams(textParams);

        textInviteCode.setText(inviteCode);

        //加载targetUrl中的图片
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imageShow, targetUrl)
                .skipMemoryCache(false)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build());
    }

    /**
     * Puts saveImage into its disabled "已下载" look and nextStep into its enabled pink look; the
     * save click repeats exactly these steps inline.
     */
    private void showDownloadedState() {
        nextStep.setEnabled(true);
        //保存到相册后显示“已下载”
        saveImage.setEnabled(false);
        saveImage.setText("已下载");
        saveImage.getDelegate().setBackgroundColor(saveImage.getResources().getColor(R.color.colFAFAFA));
        saveImage.setTextColor(saveImage.getResources().getColor(R.color.colB5B5B5));
        saveImage.getDelegate().setStrokeColor(saveImage.getResources().getColor(R.color.colE5E5E5));

        nextStep.getDelegate().setBackgroundColor(nextStep.getResources().getColor(R.color.colff5d7c));
        nextStep.setTextColor(nextStep.getResources().getColor(R.color.white));
        nextStep.getDelegate().setStrokeColor(nextStep.getResources().getColor(R.color.colff5d7c));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mass_invite_one_step;
    }


    /**
     * 构造图片路径
     */
    private String buildImagePath(String url, String inviteCode) {
        // Hashes url + inviteCode + the current user's uid through EncryptUtil, so each user and
        // poster pair maps to one fixed JPEG name under the external DCIM/Camera folder. initViews
        // and the save click must pass the same arguments to agree on the file.
        String imagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera" + File.separator + EncryptUtil.md5(url + inviteCode + UserDataManager.getUserInfo2().getUid()) + ".jpg";
        return imagePath;
    }


    /**
     * Both buttons reach this handler through the generated binding; the view id picks the branch.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A disabled view gets no clicks, so this branch runs only after nextStep is enabled
            // by a save or by an existing file.
            case R.id.btn_next_step:
                //进入群发页
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.inviteUrlBase, JSNativeInterface.queryParams, ""), this, pageName);
                break;
            case R.id.saveImage:
                // Saving needs both the url and the code, because both feed the file name; with
                // either missing the click does nothing and shows no toast.
                if (targetUrl == null || targetUrl.isEmpty()) {
                    return;
                }
                if (inviteCode == null || inviteCode.isEmpty()) {
                    return;
                }
                // Captures the container as drawn on screen, so the saved image is the poster plus
                // the overlaid code, written at quality 100 to the path initViews checks.
                Bitmap bitmap = BitmapUtils.fromView(showLay);
                BitmapUtils.saveBitmap(bitmap, buildImagePath(targetUrl, inviteCode), 100, null);
                MediaStoreUtil.scanFile(this, buildImagePath(targetUrl, inviteCode));

                // The steps below match showDownloadedState, so the page looks the same right
                // after saving as on a later visit.
                ToastUtil.show("保存成功");
                //保存到相册后显示“已下载”
                saveImage.setEnabled(false);
                saveImage.setText("已下载");
                saveImage.getDelegate().setBackgroundColor(saveImage.getResources().getColor(R.color.colFAFAFA));
                saveImage.setTextColor(saveImage.getResources().getColor(R.color.colB5B5B5));
                saveImage.getDelegate().setStrokeColor(saveImage.getResources().getColor(R.color.colE5E5E5));

                nextStep.setEnabled(true);
                nextStep.getDelegate().setBackgroundColor(nextStep.getResources().getColor(R.color.colff5d7c));
                nextStep.setTextColor(nextStep.getResources().getColor(R.color.white));
                nextStep.getDelegate().setStrokeColor(nextStep.getResources().getColor(R.color.colff5d7c));
                break;
            default:
                break;
        }
    }
}

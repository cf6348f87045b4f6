/*
 * Shows a QR code for an account-binding link, with the user's avatar in the centre when it loads,
 * and saves the code to the device's media store. initViews loads the avatar, and generateQrCode
 * builds, shows and saves the code. saveClick opens another app only once a code exists, and
 * onStop closes the screen.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.IntentsUtils;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QCodeAuthWeChatActivity extends BaseActivity {

    @BindView(R.id.iv_qcode)
    ImageView ivQcode;
    @BindView(R.id.tv_save_open_wx)
    TextView saveOpenWx;
    private String userId;
    private String bindLink;
    private String userIcon;
    private String bindEnv;
    /**
     * Stays null until generateQrCode succeeds; saveClick uses it to tell whether a code was made.
     */
    private Bitmap qrBitmap;


    @Override
    protected String getTitleText() {
        return getString(R.string.wechat_auth);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcode_auth;
    }

    /**
     * The avatar is loaded as a 100 by 100 centre-cropped bitmap. Success passes it as the QR
     * logo, and failure still builds the code with no logo.
     */
    @Override
    protected void initViews() {
        pageName = getString(R.string.wechat_auth);
        userId = getIntent().getStringExtra("KEY_USERID");
        bindLink = getIntent().getStringExtra("KEY_BIND_LINK");
        userIcon = getIntent().getStringExtra("KEY_USERICON");
        bindEnv = getIntent().getStringExtra("KEY_BIND_ENV");
        Glide.with(this)
                .asBitmap()
                .load(userIcon)
                .apply(new RequestOptions().centerCrop())
                .into(new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        generateQrCode(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        generateQrCode(null);
                    }
                });
    }


    /**
     * An empty bind link only shows a toast. Otherwise uid and bind_env are appended as the query,
     * so link L with user 7 and env prod becomes L?uid=7&bind_env=prod. That link is encoded into
     * an 800 by 800 image, which is shown and saved.
     */
    private void generateQrCode(Bitmap bitmap) {
        if (TextUtils.isEmpty(bindLink)) {
            ToastUtil.show(R.string.auth_url_null);
            return;
        }
        bindLink += "?uid=" + userId + "&bind_env=" + bindEnv;

        qrBitmap = CodeUtils.createImage(bindLink, 800, 800, bitmap);
        ivQcode.setImageBitmap(qrBitmap);
        MediaStoreUtil.saveBitmap(getApplicationContext(), qrBitmap);
    }


    public static void start(Context context, String bindLink, String userId, String userIcon, String bindEnv) {
        Intent intent = new Intent(context, QCodeAuthWeChatActivity.class);
        intent.putExtra("KEY_USERID", userId);
        intent.putExtra("KEY_BIND_LINK", bindLink);
        intent.putExtra("KEY_USERICON", userIcon);
        intent.putExtra("KEY_BIND_ENV", bindEnv);
        context.startActivity(intent);
    }

    /**
     * With a code present, shows a toast and launches the app whose package name is hard-coded;
     * without one, shows a different toast.
     */
    @OnClick
    public void saveClick(View v) {
        if (qrBitmap != null) {
            ToastUtil.show(R.string.save_success_and_open_wechat);
            IntentsUtils.startIntent(getBaseContext(), IntentsUtils.getAppLaunchIntent(QCodeAuthWeChatActivity.this, "com.tencent.mm"));
        } else {
            ToastUtil.show(R.string.make_qcode_success);
        }

    }

    /**
     * Because it finishes in onStop, leaving the screen (for example by switching to the launched
     * app) closes it for good.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}

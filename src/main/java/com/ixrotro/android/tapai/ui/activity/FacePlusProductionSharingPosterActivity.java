/*
 * Builds a shareable poster for one suit. The presenter loads poster image URLs for the suit id, a
 * horizontal strip lists them, and tapping one shows it in the large poster image with a position
 * counter. The poster area also shows the user's name and avatar, the set name and a QR code for
 * the template page. Download saves a bitmap of that area to the camera folder; the two share
 * buttons save it to the sharing folder and send it to WeChat friends or Moments, logging
 * analytics events. Launch parameters go in through start and are read back in getTitleText.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aliyun.common.utils.MD5Util;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusProductionSharingPosterContract;
import com.ixrotro.android.tapai.presenter.faceplusresshare.FacePlusProductionSharingPosterPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.FacePlusProductionSharingPosterAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.BitmapUtilFaceTest;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ZxingUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacePlusProductionSharingPosterActivity extends BasePresenterActivity<FacePlusProductionSharingPosterPresenter>
        implements FacePlusProductionSharingPosterContract.View, FacePlusProductionSharingPosterAdapter.SelectPicListener
 {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.sv_state_view)
    StateView mStateView;
    @BindView(R.id.tv_poster_order)
    TextView tv_poster_order;
    @BindView(R.id.iv_haibao)
    ImageView iv_haibao;
    @BindView(R.id.iv_qdcode)
    ImageView iv_qdcode; //二维码信息
     @BindView(R.id.lt_poster)
     RelativeLayout lt_poster;//截图部分
     @BindView(R.id.tv_the_set_name)
     TextView tv_the_set_name;
     @BindView(R.id.tv_user_name)
     TextView tv_user_name;
     @BindView(R.id.iv_user_head_pic)
     CircleImageView iv_user_head_pic;

     @BindView(R.id.btn_down_poster)
     FrameLayout btn_down_poster;
     @BindView(R.id.share_wx_friend)
     FrameLayout share_wx_friend;
     @BindView(R.id.share_wx_pyq)
     FrameLayout share_wx_pyq;

    private FacePlusProductionSharingPosterAdapter adapter;
     /**
      * Holds the URLs from the last showPosters call. onPicSelected indexes into it, so any
      * position the adapter reports must be below its size.
      */
     private List<String> picUrls = new ArrayList<>();

     /**
      * These keys must match the getParam keys read in getTitleText.
      */
     public static void start(Context context, String suiId, String theSetName) {
         HashMap<String, Object> params = new HashMap<>();
         params.put("suit_id", suiId);
         params.put("the_set_name", theSetName);
         BaseActivity.startWithParams(params, context, FacePlusProductionSharingPosterActivity.class);
     }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faceplus_production_sharing_poster;
    }

     @Override
     public FacePlusProductionSharingPosterPresenter createPresenter() {
         return new FacePlusProductionSharingPosterPresenter();
     }

     private String suitId;
     private String theSetName;
     @Override
     protected String getTitleText() {
         // suitId and theSetName are read here, not in initViews. initViews3 and the QR code both
         // read suitId, so they only see it if getTitleText has already run.
         suitId = (String) getParam("suit_id");
         theSetName = (String) getParam("the_set_name");
         tv_the_set_name.setText(theSetName != null ? theSetName : "");
         return "制作分享海报";
     }

     @Override
     protected void initViews() {
         pageName = "制作分享海报";

         if (!EventBus.getDefault().isRegistered(this)) {
             EventBus.getDefault().register(this);
         }

         initViews3();

         // Name and avatar are filled only when user info exists. If the avatar fails to load, the
         // default image is shown.
         if (UserDataManager.getUserInfo2() != null) {
             tv_user_name.setText(UserDataManager.getUserInfo2().getName());
             ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(iv_user_head_pic, UserDataManager.getUserInfo2().getUser_icon())
                     .crossFade(true)
                     .placeholder(R.drawable.moren_img)
                     .error(R.drawable.moren_img)
                     .build());
         }

         // Builds a QR code 183 by 182 pixels that encodes the template page URL with faceTmpID
         // set to suitId.
         Bitmap qd = ZxingUtil.createQRCode(buildFaceTmpUrl(HttpConfigs.webBaseUrl + HttpConfigs.FACE_TEMPLATE_PAGE_URL, String.valueOf(suitId)), 183, 182);
         iv_qdcode.setImageBitmap(qd);
     }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

     public void initViews3() {
         LinearLayoutManager manager = new LinearLayoutManager(this);
         // Horizontal strip of poster thumbnails; a tapped thumbnail is reported back through
         // onPicSelected.
         manager.setOrientation(LinearLayoutManager.HORIZONTAL);
         mRecyclerView.setLayoutManager(manager);

         adapter = new FacePlusProductionSharingPosterAdapter(this);
         mRecyclerView.setAdapter(adapter);
         adapter.setSelectPicListener(this);

         // Loading starts last, so the adapter exists before showPosters can fill it.
         presenter.loadPosters(suitId);
     }

     @Override
     public void showLoadFailed() {
         mStateView.setStateWithImage(StateView.State.error, "服务器开小差了", R.drawable.empty_icon);
     }

     @Override
     public void showEmpty() {
         mStateView.applyState(StateView.State.empty, "暂无数据", "#B5B5B5",R.drawable.empty_icon);
     }

     @Override
     public void showPosters(List<String> imgUrls) {
         // Keeps the list for later selections and shows the first poster with the counter at one.
         // For three URLs the counter reads "（1/3)" and iv_haibao loads the first URL.
         picUrls = imgUrls;
         adapter.addAll(imgUrls);
         tv_poster_order.setText("（1/" + picUrls.size() + ")");
         ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(iv_haibao, picUrls.get(0))
                 .crossFade(true)
                 .placeholder(R.drawable.comm_img_def_bg)
                 .error(R.drawable.comm_img_def_bg)
                 .build());
         mStateView.setState(StateView.State.done);
     }

     @Override
     public void onPicSelected(int postion) {
         // postion is zero-based and shown one-based: postion 2 of 5 URLs gives "（3/5)".
         tv_poster_order.setText("（" + (postion + 1) + "/" + picUrls.size() + ")");
         ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(iv_haibao, picUrls.get(postion))
                 .crossFade(true)
                 .placeholder(R.drawable.comm_img_def_bg)
                 .error(R.drawable.comm_img_def_bg)
                 .build());

         // Rebinds every row of the strip after a selection.
         adapter.notifyDataSetChanged();
     }

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onMessageEvent(LoginEvent event) {
     }

     /**
      * A one-entry map passed to HttpUtils.appendParams, giving the same URL form that the
      * shared-material list opens.
      */
     private String buildFaceTmpUrl(String url, String faceTmpID) {
         Map<String, String> paramMap = new HashMap<>();
         paramMap.put("faceTmpID", faceTmpID);
         return HttpUtils.appendParams(url, paramMap);
     }

     @OnClick({R.id.btn_down_poster, R.id.share_wx_friend, R.id.share_wx_pyq})
     public void onViewClicked(View view) {
         switch (view.getId()) {
             case R.id.btn_down_poster:
                 if (tv_poster_order != null && tv_poster_order.getText() != null) {
                     // The file name is the MD5 of the current time in milliseconds followed by
                     // the counter text, so two saves of the same poster made at different moments
                     // get different names.
                     String fileName = MD5Util.getMD5(System.currentTimeMillis() + tv_poster_order.getText().toString()) + ".jpg";
                     // Captures the lt_poster view as a bitmap into the camera folder.
                     BitmapUtilFaceTest.saveViewBitmap(lt_poster, AppConstant.cameraDir, fileName);
                     ToastUtil.show("下载成功", 500);
                 }
                 // The download event is tracked even when the null check above skipped the save.
                 SensorsUtil.trackTemplateClick(pageName, "下载海报", suitId);
                 break;
             case R.id.share_wx_friend: {
                 // Uses the same naming scheme as the download, but saves to the sharing folder
                 // and uses the return value of saveViewBitmap as the image data for the share.
                 String fileName = MD5Util.getMD5(System.currentTimeMillis() + tv_poster_order.getText().toString()) + ".jpg";
                 ShareContent content = new ShareContent();
                 content.shareType = 2;
                 content.imageData = BitmapUtilFaceTest.saveViewBitmap(lt_poster, AppConstant.wxSharingDir, fileName);
                 // Only onComplete is overridden, so only a completed share is logged. It runs the
                 // listener's default first, then logs the platform name and suitId.
                 ShareHelper.shareToPlatform(Wechat.NAME, content, new ShareDialog.SimpleOnShareListener() {
                     @Override
                     public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                         super.onComplete(platform, i, hashMap);

                         SensorsUtil.trackShareTemplate("制作分享海报", Wechat.NAME, suitId);
                     }
                 });
                 break;
             }
             case R.id.share_wx_pyq: {
                 // Identical to the friend branch, except that both the target platform and the
                 // logged platform name are WechatMoments.
                 String fileName = MD5Util.getMD5(System.currentTimeMillis() + tv_poster_order.getText().toString()) + ".jpg";
                 ShareContent content = new ShareContent();
                 content.shareType = 2;
                 content.imageData = BitmapUtilFaceTest.saveViewBitmap(lt_poster, AppConstant.wxSharingDir, fileName);
                 ShareHelper.shareToPlatform(WechatMoments.NAME, content, new ShareDialog.SimpleOnShareListener() {
                     @Override
                     public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                         super.onComplete(platform, i, hashMap);

                         SensorsUtil.trackShareTemplate("制作分享海报", WechatMoments.NAME, suitId);
                     }
                 });
                 break;
             }

         }
     }
 }

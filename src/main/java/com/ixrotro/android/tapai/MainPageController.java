package com.ixrotro.android.tapai;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.thirdpart.alibaba.alitradesdk.AliTradeHelper;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.activity.ActivitiesActivity;
import com.ixrotro.android.tapai.ui.activity.ApplyForCashActivity;
import com.ixrotro.android.tapai.ui.activity.AssistPullNewUseActivity;
import com.ixrotro.android.tapai.ui.activity.BaskIncomeActivity;
import com.ixrotro.android.tapai.ui.activity.CashFillInfoActivity;
import com.ixrotro.android.tapai.ui.activity.CashListActivity;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.activity.DelaySmashEggActivity;
import com.ixrotro.android.tapai.ui.activity.FaceAlbumTempletActivity;
import com.ixrotro.android.tapai.ui.activity.FacePlusMySharedMaterialActivity;
import com.ixrotro.android.tapai.ui.activity.FacePlusResShareActivity;
import com.ixrotro.android.tapai.ui.activity.GoldBuyActivity;
import com.ixrotro.android.tapai.ui.activity.GoldDetailActivity;
import com.ixrotro.android.tapai.ui.activity.GoldShopActivity;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;
import com.ixrotro.android.tapai.ui.activity.InputInviteCodeActivity;
import com.ixrotro.android.tapai.ui.activity.InviteCompleActivity;
import com.ixrotro.android.tapai.ui.activity.InviteFriendsActivity;
import com.ixrotro.android.tapai.ui.activity.InvitePopActiviy;
import com.ixrotro.android.tapai.ui.activity.KuaikanBookActivity;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.MassInviteFriendsActivity;
import com.ixrotro.android.tapai.ui.activity.MsgCenterActivity;
import com.ixrotro.android.tapai.ui.activity.MyAssetsActivity;
import com.ixrotro.android.tapai.ui.activity.MyFansActivity;
import com.ixrotro.android.tapai.ui.activity.NewGuideRecordActivity;
import com.ixrotro.android.tapai.ui.activity.PrintPhotoActivity;
import com.ixrotro.android.tapai.ui.activity.SplashActivity;
import com.ixrotro.android.tapai.ui.activity.TaskCenterActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.activity.VideoRecordActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.JumpAppStoreUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;
import com.ixrotro.android.tapai.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面跳转管理类
 */
public final class MainPageController {

    public static final String TAG = MainPageController.class.getSimpleName();
    /**
     * 页面Code和Activity映射
     */
    private static final Map<String, Class> pageMapping = new HashMap<>();

    static {
        pageMapping.put("FaceHomeSharedMaterial", FacePlusResShareActivity.class);
        pageMapping.put("MySharedMaterial", FacePlusMySharedMaterialActivity.class);
        pageMapping.put("TPAEListPG", FaceAlbumTempletActivity.class);
        pageMapping.put("WebPG", WebViewActivity.class);
        pageMapping.put("MainPG", MainActivity.class);
        pageMapping.put("LoginPG", LoginActivity.class);
        pageMapping.put("UserHomePG", UserHomeActivity.class);
        pageMapping.put("MessagePG", MsgCenterActivity.class);
        pageMapping.put("VideoDetailPG", VideoDetailActivity.class);
        pageMapping.put("CircleDetail", CircleDetailActivity.class);
        pageMapping.put("MainSquare", MainActivity.class);
        pageMapping.put("AddressEdit", WebViewActivity.class);
        pageMapping.put("GoldShopPG", GoldShopActivity.class);
        pageMapping.put("GoldDetail", GoldDetailActivity.class);
        pageMapping.put("VideoRecording", VideoRecordActivity.class);
        pageMapping.put("TaskCenter", TaskCenterActivity.class);
        pageMapping.put("InviteFriends", InviteFriendsActivity.class);
        pageMapping.put("InputInviteCode", InputInviteCodeActivity.class);
        pageMapping.put("DelaySmashEgg", DelaySmashEggActivity.class);
        pageMapping.put("InviteAlert", InvitePopActiviy.class);
        pageMapping.put("EditImageText", ImgtxtPostVoiceRecordActivity.class);
        pageMapping.put("BaskIncomePG", BaskIncomeActivity.class);
        pageMapping.put("MyPropertyPG", MyAssetsActivity.class);
        pageMapping.put("TPMeoneyPG", InviteCompleActivity.class);
        pageMapping.put("WithdrawCashPG", ApplyForCashActivity.class);
        pageMapping.put("WithdrawCashRecordPG", CashListActivity.class);
        pageMapping.put("BindCardPG", CashFillInfoActivity.class);
        pageMapping.put("GroupImagePG", MassInviteFriendsActivity.class);
        pageMapping.put("ChannelPG", ActivitiesActivity.class);
        pageMapping.put("GuideSendPostPG", NewGuideRecordActivity.class);
        pageMapping.put("BookPG", KuaikanBookActivity.class);
        pageMapping.put("FollowListPG", MyFansActivity.class);
        pageMapping.put("YinGePG", PrintPhotoActivity.class);
        pageMapping.put("TPShopGoldPG", GoldBuyActivity.class);
        pageMapping.put("TPFaceStyleActivityPG", AssistPullNewUseActivity.class);
    }

    // 两个paramMap key值和value值都相等
    private static boolean paramsEqual(HashMap<String, Object> paramMap1, HashMap<String, Object> paramMap2) {
        // 两个都为null
        if (paramMap1 == null && paramMap2 == null) {
            return true;
        }
        // 一个为null
        if (paramMap1 == null || paramMap2 == null) {
            return false;
        }
        return paramMap1.equals(paramMap2);
    }

    /**
     * 通过参数Json打开页面
     *
     * @param context 上下文
     */
    public static void openPageFromJson(Context context, String strParams) {
        JumpParams launchParams = null;
        if (!StringUtil.isEmpty(strParams)) {
            try {
                launchParams = GsonUtil.createGson().fromJson(strParams, JumpParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (launchParams != null) {
            // Android版本低于4.3时不打开页面
            if (Build.VERSION.SDK_INT < 18) {
                DialogUtil.showTipDialog(context, "", "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~", "关闭");
                return;
            }
            if ("GuideSendPostPG".equals(launchParams.getPcode()) && UserDataManager.isGuidePush()) {
                ToastUtil.show("你已经体验过啦，先看看别的吧");
            } else {
                startPage(context, launchParams.getPcode(), launchParams.getPageParams());
            }
        }
    }

    /**
     * 通过跳转码打开页面
     *
     * @param context        上下文
     * @param pageCode       页面码
     * @param launchParamMap 跳转参数
     */
    public static void startPage(Context context, String pageCode, final HashMap<String, Object> launchParamMap) {
        LogUtil.debug(TAG, "startActivity() -> pageCode=" + pageCode + ", params:" + launchParamMap);

        //跳转页面
        if (pageCode.equals("OpenOtherAppPG")) {
            if(launchParamMap.get("type").equals("yujian")){
                JumpAppStoreUtil.jumpToAppStore(context);
            }else{
                ShareHelper.openPlatformApp((String) launchParamMap.get("type"), context);
            }
            return;
        } else if (pageCode.equals("OpenYuJianAppPG")) {
            JumpAppStoreUtil.openAppPage(context, (String) launchParamMap.get("page"));
            return;
        } else if (pageCode.equals("TPTaoBaoOpenPG")) {
            // 打开淘宝商品页面
            openTaobaoPage(launchParamMap);
            return;
        } else if (pageCode.equals("WXLaunchMiniPG")) {
            // 打开微信小程序
            launchMiniProgram(launchParamMap);
            return;
        } else if (pageCode.equals("VideoRecording") || pageCode.equals("GuideSendPostPG")) {
            if (Build.VERSION.SDK_INT < 18) {
                //视频拍摄页面版本检测
                DialogUtil.showTipDialog(context, "", "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~", "关闭");
                return;
            }
        } else if(pageCode.equals("QQPG")){
            //如果跳转到QQ帮助中心
            UnicornManage.openConsultService(context, UnicornManage.appName, null, "帮助中心",null);
            return;
        }

        Class pageClass = null;
        pageClass = getPageClass(pageCode);
        if (pageClass != null) {
            final Activity taskTopActivity = ActivityManager.getInstance().getTopActivity();
            if (pageClass == MainActivity.class) {   // 首页跳转特殊处理
                if (taskTopActivity == null || taskTopActivity.getClass() == SplashActivity.class || taskTopActivity.getClass() == MainActivity.class) {
                    TapaiApplication.startApp2(context);
                    // 顶部已是首页时直接发送事件
                    if (taskTopActivity != null && taskTopActivity.getClass() != SplashActivity.class) {
                        postSwitchSquareTab(launchParamMap);
                    } else {
                        AppHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postSwitchSquareTab(launchParamMap);
                            }
                        }, 3000);
                    }
                } else {   // 有其他Activity
                    ActivityManager.getInstance().finishToActivity(MainActivity.class);
                    postSwitchSquareTab(launchParamMap);
                }
            } else {
                // 没有Activity，从外部启动
                if (taskTopActivity == null) {
                    TapaiApplication.startApp2(context);  // 启动首页Activity
                    startPageDelayed(context, launchParamMap, pageClass, 3000);
                } else {
                    if (taskTopActivity.getClass() == pageClass    // 顶部的Activity是要跳转的Activity，就关闭之
                            && pageClass != SplashActivity.class && pageClass != MainActivity.class) {
                        BaseActivity topActivity = (BaseActivity) taskTopActivity;
                        if (!paramsEqual(topActivity.getParamValues(), launchParamMap)) {  // 如果参数发生变化,将当前页面关闭
                            topActivity.finish();
                        } else {
                            // 页面参数都完全相同直接忽略
                            return;
                        }
                    }

                    // 顶部是Splash且只有一个Activity时延迟处理
                    if (taskTopActivity.getClass() == SplashActivity.class && ActivityManager.getInstance().getActivityCount() == 1) {
                        startPageDelayed(context, launchParamMap, pageClass, 3000);
                    } else {
                        BaseActivity.startWithParams(launchParamMap, context, pageClass);
                    }
                }
            }
        } else {
            ToastUtil.show("跳转页面错误，没有对应的页面");
        }
    }

    /**
     * 打开淘宝商品页面
     *
     * @param launchParamMap 页面参数
     */
    public static void openTaobaoPage(HashMap<String, Object> launchParamMap) {
        if (launchParamMap.get("webUrl") == null) {
            return;
        }
        String webUrl = (String) launchParamMap.get("webUrl");
        Map<String, String> paramMap = HttpUtils.parseUrlParams(webUrl);
        String goodsId = paramMap != null ? paramMap.get("id") : null;
        AliTradeHelper.openProductUrl(ActivityManager.getInstance().getTopActivity(), webUrl, goodsId);
    }

    /**
     * 打开微信小程序
     *
     * @param launchParamMap 微信小程序参数
     */
    public static void launchMiniProgram(HashMap<String, Object> launchParamMap) {
        if (launchParamMap == null || launchParamMap.size() <= 0) {
            ToastUtil.show("跳转小程序所需参数不足");
            return;
        }
        int miniType = 0;
        Object typeParam = launchParamMap.get("mini_type");
        if (typeParam != null) {
            if (typeParam instanceof String) {
                miniType = StringUtil.toInt((String) typeParam);
            } else {
                miniType = ((Number) launchParamMap.get("mini_type")).intValue();
            }
        }
        WXEntryActivity.startWXMiniProgram((String) launchParamMap.get("path"), (String) launchParamMap.get("mini_id"), miniType);
    }


    /**
     * 发送切换到广场事件
     * @param launchParamMap 启动参数
     */
    private static void postSwitchSquareTab(HashMap<String, Object> launchParamMap) {
        String squareId = null;
        String postId = null;
        String utm = null;
        String isPostToTop = null;

        if (launchParamMap != null && launchParamMap.size() > 0) {
            if (launchParamMap.get("squareId") != null) {
                if (launchParamMap.get("squareId") instanceof String) {
                    squareId = (String) launchParamMap.get("squareId");
                } else {
                    squareId = String.valueOf(((Double) launchParamMap.get("squareId")).intValue());
                }
            }
            postId = String.valueOf(launchParamMap.get("postId"));
            utm = String.valueOf(launchParamMap.get("utm"));
            isPostToTop = String.valueOf(launchParamMap.get("isPostToTop"));
        }
        if (isPostToTop != null) {
            EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent(launchParamMap));
        } else {
            EventBus.getDefault().post(new MainFragment.SwitchSquareTabEvent(squareId, postId, utm));
        }
    }

    private static void startPageDelayed(final Context context, final HashMap<String, Object> launchParamMap, final Class pageClass, long delayMs) {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity taskTopActivity = ActivityManager.getInstance().getTopActivity();
                if (taskTopActivity != null && taskTopActivity.getClass() == MainActivity.class) { // 顶部的Activity已经是首页
                    BaseActivity.startWithParams(launchParamMap, context, pageClass);
                } else if(taskTopActivity != null) {  // 顶部不是首页时再延迟4秒
                    AppHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.startWithParams(launchParamMap, context, pageClass);
                        }
                    }, 4000);
                }
                AppHandler.removeCallbacks(this);
            }
        }, delayMs);
    }

    /**
     * 通过页面跳转码获取页面类型
     *
     * @param pageCode pageCode
     * @return 页面类型Class实例
     */
    public static Class<? extends BaseActivity> getPageClass(String pageCode) {
        LogUtil.debug(TAG, "pageCode=" + pageCode + ", PAGE_MAPPING:" + pageMapping);
        return pageMapping.get(pageCode);
    }

    public static void attachFromPage(JumpParams jumpParams, String fromPage) {
        Class activityCls = getPageClass(jumpParams.getPcode());
        if (activityCls != null && WebViewActivity.needsFromPage(activityCls)) {
            HashMap<String, Object> paramMap = jumpParams.getPageParams();
            if (paramMap == null) {
                paramMap = new HashMap<>();
                jumpParams.setPageParams(paramMap);
            }
            paramMap.put("fromPage", fromPage);
        }
    }
}

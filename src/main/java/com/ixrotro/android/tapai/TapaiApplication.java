/*
 * Sets up the whole app process at launch, keeps process-wide state and tears it down on quit.
 * attachBaseContext runs first and installs MultiDex and Tinker; onCreate then stores the
 * singleton and calls initSdks, which reads device and user data and starts the logging,
 * analytics, ads, payment, chat, media and patch libraries in a fixed order. The static instance
 * and appContext, together with the screen size, deviceId, userInfo, wxApi and the first-launch
 * and running flags, are shared with the rest of the app through getters. The memory callbacks
 * trim the Glide cache. quitApp stops background work, deletes temporary folders and kills the
 * process.
 */
package com.ixrotro.android.tapai;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import butterknife.ButterKnife;

import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.Session;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.downloader.DownloaderManager;
import com.aliyun.sys.AlivcSdkCore;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.current.ops.OpsMain;
import com.github.moduth.blockcanary.BlockCanary;
import com.lordara.adsdk.AdConfig;
import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.download.music.MusicDownloadManager;
import com.ixrotro.android.tapai.modules.eventpop.EventPopManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.modules.voice.VoiceCommentPublishManager;
import com.ixrotro.android.tapai.service.NetworkBroadcastReceiver;
import com.ixrotro.android.tapai.thirdpart.sensors.TPLogReporter;
import com.ixrotro.android.tapai.ui.activity.SplashActivity;
import com.ixrotro.android.tapai.ui.custom.headerSmartRefresh.ClassicsFooterImpl;
import com.ixrotro.android.tapai.ui.custom.headerSmartRefresh.ClassicsHeaderImpl;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppBlockCanaryContext;
import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.androidBugFix.FinalizerDaemonTimeoutFixHelper;
import com.ixrotro.android.tapai.utils.crash.AppCrashHandler;
import com.ixrotro.android.tapai.utils.qiyu.GlideImageLoader;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;
import com.mob.MobSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.qq.gdt.action.GDTAction;
import com.rd.veuisdk.SdkEntry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 程序默认入口
 *
 */
public class TapaiApplication extends Application {
    /**
     * Filled from DeviceUtil in initSdks; null until initSdks has run.
     */
    private String deviceId;
    /**
     * Assigned in onCreate after the early-return check, so it stays null when onCreate returns
     * early and before the first onCreate.
     */
    private static TapaiApplication instance;
    public static TapaiApplication getInstance() {
        return instance;
    }

    // named apart from Context.getDeviceId(), which API 34 added with another meaning
    public String getAppDeviceId() {
        return deviceId;
    }
    /**
     * Tag for every log line written from this class; it is assigned once in the static block
     * below.
     */
    private static final String logTag;

    static {
        logTag = "TapaiApplication";
    }

    private int screenWidth;
    private int screenHeight;
    /**
     * True only in the process run that found the "isAppFristLaunch" preference missing or true;
     * later launches leave it false.
     */
    private boolean firstLaunch;
    /**
     * Set true near the end of initSdks; other code can clear it through setRunning.
     */
    private boolean running;

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }
    public boolean isRunning() {
        return running;
    }
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void onCreate() {
        // When the package is already reported as running and ActivityManager still holds
        // activities, onCreate returns before super.onCreate and before any initialization, so
        // instance and appContext are not set by this call.
        if(AppInfoUtil.isAppRunning(this, getPackageName()) && ActivityManager.getInstance().hasActivities()) return;
        super.onCreate();
        // instance is set before initSdks, so getInstance works for code called during
        // initialization.
        instance = this;
        initSdks();
        // appContext is assigned only after initSdks returns, so getAppContext gives null to
        // anything that calls it during initSdks.
        appContext = getApplicationContext();
    }

    /**
     * 全局的ApplicationContext
     */
    private static Context appContext;

    public static Context getAppContext(){
        return appContext;
    }

    private void initSdks() {

        // Debug flags are set first so that logging done by the later init steps follows them.
        LogUtil.setDebug(AppConfig.debugFlag());
        ButterKnife.setDebug(AppConfig.debugFlag());
        // Pairs with FinalizerDaemonTimeoutFixHelper.prepare, which attachBaseContext calls
        // earlier in startup.
        FinalizerDaemonTimeoutFixHelper.fix();

        // Device id and screen size are read once here and cached in fields for the getters.
        deviceId = DeviceUtil.getDeviceId(this);
        screenWidth = DeviceUtil.getScreenWidth();
        screenHeight = DeviceUtil.getScreenHeight();
        LogUtil.error(logTag, "★★★★★Device info --=> deviceId" + deviceId + ", w*h*dpi:"
                + screenWidth + "*" + screenHeight + "*DPI:"
                + DeviceUtil.getDensityDpi(this)
                + ", 最大允许内存：" + AppInfoUtil.getMaxMemory(this)/1024f  + "MB"
        );
        // Runs on every full startup, before the crash handler and the leak and block monitors are
        // installed.
        clearCacheDirs();
        // The handler is built only for what its constructor does; no reference to it is kept.
        new AppCrashHandler(getBaseContext());
        initLeakCanary();
        // 初始化BlockCanary,监测ANR
        BlockCanary.install(this, new AppBlockCanaryContext()).start();

        // userInfo must be loaded before initUmeng, initSensorsData and the AdSdk call, because
        // registerSuperProperties2 and the ad channel read it.
        userInfo = UserDataManager.getUserInfo2();  //初始化 基本用户信息
        initUmeng();
        initSensorsData();

        //注册（监听）网络变化的广播
        NetworkBroadcastReceiver.register(this);

        // imageloader初始化
        ImageLoaderClient.getInstance().init(this);

        // The ad channel is the logged-in user's uid, or null when no user data was stored; the
        // listener only logs the result.
        AdSdk.getInstance().init(getApplicationContext(), new AdConfig.Builder()
                .setAppId("YOUR_AD_APP_ID")
                .setChannel(userInfo == null ? null : userInfo.getUid())
                .setTestMode(false)
                .setLogEnabled(false)
                .build(),
                new AdSdk.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        LogUtil.info(logTag,"=======" + "AdSdk 初始化成功! ======");
                    }

                    @Override
                    public void onInitFailure() {
                        LogUtil.info(logTag,"=======" + "AdSdk 初始化失败! ======");
                    }
                });

        initRefreshLayouts();
        // 短信分享
        MobSDK.init(this);

        /** 初始化各种多媒体SDK **/
        initMediaSdks();

        // 魔窗SDK
        initMagicWindow();

        // The default of true makes a missing key count as a first launch; commit writes the false
        // value back so the next launch sees it.
        if(SharedPreWrapper.getInstance().getBoolean("isAppFristLaunch", true)) {
            firstLaunch = true;
            SharedPreWrapper.getInstance().putBoolean("isAppFristLaunch", false);
            SharedPreWrapper.getInstance().commit();
        }

        running = true;
        // Called after the analytics and ad setup that read userInfo.
        UserDataManager.setKeepUserData(true);

        registerWxApi();

        OpsMain.init(this);

        initAliTradeSdk();
        initVeuiSdk();

        // Unicorn must be initialized before UnicornManage.updateUserInfo pushes the user's data
        // to it.
        Unicorn.init(this, "YOUR_QIYU_APP_KEY",
                UnicornManage.buildOptions(this), new GlideImageLoader(this));
        UnicornManage.updateUserInfo();

        // 腾讯Bugly SDK初始化：建议在测试阶段建议设置成true，发布时设置为false
        initBugly();
        // AutoSize is set up late, after the libraries above have started.
        initAutoSize();

        GDTAction.init(this, "YOUR_GDT_USER_ACTION_SET_ID", "YOUR_GDT_APP_SECRET_KEY");
        DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
    }

    private void initBugly() {
        // StrictMode is switched on only in debug mode, so release builds never install these
        // policies.
        if (AppConfig.debugMode) {
            enableStrictMode();
        }
        // Hot-fix patches are downloaded and applied automatically, and the user is not prompted
        // to restart.
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canNotifyUserRestart = false;
        Beta.canAutoPatch = true;
        // Every callback only logs the patch event, except onPatchRollback, which also removes the
        // installed patch.
        Beta.betaPatchListener = new BetaPatchListener(){
            @Override
            public void onPatchReceived(String patchFileUrl){
                LogUtil.debug(logTag, "onPatchReceived()->patchFileUrl:" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength){

                // Progress as a whole-number percentage with integer division; for example 512 of
                // 2048 bytes gives 51200/2048 = 25, stored as 25.0, and a total of 0 gives 0.
                float ratio = (int)(totalLength == 0 ? 0 : (savedLength * 100)/totalLength);
                LogUtil.debug(logTag, "onDownloadReceived()->totalLength:" + totalLength +
                        ", progress:" + ratio);
            }

            @Override
            public void onDownloadSuccess(String patchFilePath){
                LogUtil.debug(logTag, "onDownloadSuccess()->patchFilePath:" + patchFilePath);
            }

            @Override
            public void onDownloadFailure(String reason){
                LogUtil.debug(logTag, "onDownloadFailure()->ErrorMsg:" + reason);
            }

            @Override
            public void onApplySuccess(String msg){
                LogUtil.debug(logTag, "onApplySuccess()->msg:" + msg);
            }

            @Override
            public void onApplyFailure(String msg){
                LogUtil.debug(logTag, "onApplyFailure()->ErrorMsg:" + msg);
            }

            @Override
            public void onPatchRollback(){
                // Passing true removes the patch that was rolled back.
                Beta.cleanTinkerPatch(true);
                LogUtil.debug(logTag, "onPatchRollback()");
            }
        };
        // The development-device flag and the Bugly debug switch both follow AppConfig.debugMode.
        Bugly.setIsDevelopmentDevice(getApplicationContext(), AppConfig.debugMode);
        //建议在测试阶段建议设置成true，发布时设置为false
        Bugly.init(this, "YOUR_BUGLY_APP_ID", AppConfig.debugMode);
    }

    /**
     * 初始化视频编辑SDK（veuisdk）
     */
    public void initVeuiSdk() {
        // Debug logging of the video-editing library follows AppConfig.debugMode; files go under
        // AppConstant.rdveDir.
        SdkEntry.enableDebugLog(AppConfig.debugMode);
        SdkEntry.initialize(this, AppConstant.rdveDir, "YOUR_RD_APP_KEY",
                "YOUR_RD_APP_SECRET", null);
    }

    /**
     * Counts re-initialization attempts across recursive calls; it is never reset, so the limit
     * applies for the whole process.
     */
    int aliInitRetryCount;
    private void initAliTradeSdk() {
        // Initialization is asynchronous; the result arrives in the callback below.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.error("initAliTradeSDK","AlibcTradeSDK 初始化成功 ");
                // Commission parameters are set only after a successful init, and Taoke sync is
                // turned off.
                AlibcTaokeParams params = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                AlibcTradeSDK.setTaokeParams(params);
                AlibcTradeSDK.setSyncForTaoke(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Each failure starts a new init while the counter is below 5, so at most 5
                // retries follow the first failure; the failure is logged only once that limit is
                // reached.
                if(aliInitRetryCount < 5) {
                    initAliTradeSdk();
                    aliInitRetryCount++;
                }else {
                    LogUtil.error("initAliTradeSDK","AlibcTradeSDK 初始化失败， errCode:" + code + ", errMsg:" + msg);
                }

            }
        });
    }

    /**
     * 初始化 AutoSize 的相关默认配置
     */
    private void initAutoSize() {
        // Layout sizes are computed from the full device size, with dp and sp scaling turned off
        // and millimetres used as the subunit.
        AutoSizeConfig.getInstance()
                .setUseDeviceSize(true)
                .getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);
    }

    /**
     * Null until registerWxApi runs during initSdks; it can be read either directly or through
     * getWxApi.
     */
    public IWXAPI wxApi;
    public IWXAPI getWxApi(){
        return  wxApi;
    }
    private void registerWxApi() {
        // The API object has to be created before registerApp can be called on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initMagicWindow(){
        // Library logging is turned on only in debug mode.
        MWConfiguration config =new MWConfiguration(this);
      	config.setLogEnable(AppConfig.debugMode);
      	MagicWindowSDK.initSDK(config);
    }

    /**
     * Loaded once during startup and not refreshed by this class.
     */
    UserInfo userInfo;
    /**
     * 初始化友盟
     */
    private void initUmeng() {
        // preInit always runs, but the full analytics start waits for the user's consent to the
        // privacy policy.
        UMConfigure.setLogEnabled(AppConfig.debugMode);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", null);
        if(UserDataManager.isAgreePrivacyPolicy()) {//如果取得过用户同意(隐私策略)，则初始化
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Uncaught exceptions are reported to Umeng only when the app is not in debug mode.
        MobclickAgent.setCatchUncaughtExceptions(!AppConfig.debugMode);
    }

    private void initSensorsData(){
        // Events go to the URL from AppConfig.analyticsUrl, and crash tracking is on.
        SAConfigOptions options = new SAConfigOptions(AppConfig.analyticsUrl());
        options.enableLog(AppConfig.debugMode)
                .enableTrackAppCrash();
        // The SDK must be started before the three calls below, because each of them uses its
        // shared instance.
        SensorsDataAPI.startWithConfigOptions(this, options);
        registerSuperProperties2();
        enableAutoTrack2();
        trackAppInstall();

        //开启点击图
        SensorsDataAPI.sharedInstance().enableHeatMap();
        //不显示点击图的确认对话框
        SensorsDataAPI.sharedInstance().enableAppHeatMapConfirmDialog(false);
    }

    /**
     * Sends a one-time install event tagged with the channel from the manifest meta-data; any
     * exception is logged and startup goes on.
     */
    private void trackAppInstall() {
        try {
            JSONObject properties = new JSONObject();

            // 获取渠道参数
            properties.put("$utm_source", SensorsDataUtils.getApplicationMetaData(this, "SENSORS_ANALYTICS_UTM_SOURCE"));
            SensorsDataAPI.sharedInstance(this).trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            LogUtil.error(logTag, e);
        }
    }

    /**
     * Builds the properties attached to every analytics event: platform and app name always, plus
     * uid, name and sex when isLogin reports a logged-in user.
     */
    public void registerSuperProperties2() {
        try {
            JSONObject  properties = new JSONObject();
            properties.put("PlatformType", "Android");
            properties.put("$app_name", "红松(老)");

            // The uid, name and sex lines below run only when this is true, so they are skipped
            // when no user is logged in.
            boolean isLogin = UserDataManager.isLogin(userInfo);
            properties.put("isLogin", isLogin); //是否登录的标示
            if(isLogin) {
                // 以下两个为登录后上传属性
                properties.put("uid", userInfo.getUid());
                properties.put("userName", userInfo.getName());
                // 注册性别、年龄两项用户相关属性
                properties.put("sex", userInfo.getSex());
                properties.put("age", null);
            }
            // 采用 SDK 接口注册公共属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

        } catch (JSONException e) {
            // A JSON error is printed, and the properties are then not registered at all.
            e.printStackTrace();
        }
    }

    /**
     * Turns on automatic tracking of app start, app end, screen views and clicks.
     */
    private void enableAutoTrack2() {
        //集合用来存储开启全埋点的事件类型
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);
    }

    /**
     * 初始化自定义RefreshLayout
     */
    private void initRefreshLayouts() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout that has no header of its own gets this one, with
                // 12-size title text and no last-refresh time.
                ClassicsHeaderImpl classicsHeader = new ClassicsHeaderImpl(context);
                classicsHeader.setTextSizeTitle(12f);
                classicsHeader.setEnableLastTime(false);
                classicsHeader.setDrawableMarginRight(0f);
                return classicsHeader;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为自定义Footer
                ClassicsFooterImpl classicsFooter = new ClassicsFooterImpl(context);
                classicsFooter.setTextSizeTitle(12f);
                classicsFooter.setDrawableSize(20f);
                classicsFooter.setDrawableMarginRightPx(PixUtils.dp2px(4f));
                // The right margin is set twice, first in pixels from 4dp and then to 0.
                classicsFooter.setDrawableMarginRight(0f);
                classicsFooter.setAccentColorId(R.color.colB5B5B5);
                classicsFooter.setFinishDuration(0);
                return classicsFooter;
            }
        });
    }

    /**
     * 初始化LeakCanary（分析进程中不初始化）
     */
    private void initLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process, and that process must not
        // install the watcher itself.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }

    private void initMediaSdks(){
        // Below API 18 none of the short-video libraries are set up.
        if(Build.VERSION.SDK_INT<18 ) return;

        // 短视频SDK配置
        // http模块初始化
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        DownloaderManager.getInstance().init(this);
        // 注册阿里云短视频SDK
        AlivcSdkCore.register(getApplicationContext());
        // 设置日志级别为debug
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogDebug);
    }

    /**
     * Deletes stale cache folders at every full startup; each call gives FileUtils.deleteParentDir
     * a path one level below the folder it is meant to clear.
     */
    private void clearCacheDirs() {

        // 清理已失效的缓存文件夹
        // a) 视频作品集缓存数据文件夹
        FileUtils.deleteParentDir(AppConstant.videoPortfolioDir + "/xxx");
        // b) 评论草稿箱中的图片
        FileUtils.deleteParentDir(AppConstant.commentDir + "/xxx");
        // c) 图文作品草稿箱中的图片
        FileUtils.deleteParentDir(AppConstant.imgTxtPostDir + "/xxx");
    }

    public static void startApp2(Context context) {
        /**后台重启app**/
        if (instance == null || !AppInfoUtil.isAppAlive(getInstance())) {
            LogUtil.debug(logTag,"-----------====>startApp()");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the given context may not be an Activity, and
            // RESET_TASK_IF_NEEDED brings an existing task back to its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setComponent(new ComponentName(AppInfoUtil.getPackageName(context),
                    SplashActivity.class.getName()));
            context.startActivity(intent);
        }
    }

    /**
     * Passes instance to AppInfoUtil.isAppAlive even when instance is null.
     */
    public static boolean isAppAlive(){
        return AppInfoUtil.isAppAlive(instance);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.debug(logTag,"======onTrimMemory");
        try{
            // When the UI is hidden the whole Glide memory cache is cleared, while any other level
            // is passed to Glide so it decides how much to trim; any exception is caught and
            // printed.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                /**
                 * Glide图片框架：
                 * TRIM_MEMORY_COMPLETE：内存不够，并且该进程是后台进程，应立即把所有资源释放掉。否则系统杀
                 * TRIM_MEMORY_MODERATE：内存不够，并且该进程在LRU缓存列表的中间位置，如果不释放些资源，有可能会被系统杀掉
                 * TRIM_MEMORY_BACKGROUND：内存不够，并且该进程是前台进程，系统正常情况下不会杀这样的进程，但要尽量做释放。
                 * TRIM_MEMORY_UI_HIDDEN：界面已不可见
                 */
                Glide.get(this).clearMemory();//清理内存缓存
            }
            else{
                Glide.get(this).trimMemory(level);   //清理内存缓存
            }
            // Runs after the Glide cache has been cleared or trimmed, whichever level came in.
            System.gc();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.debug(logTag,"======onLowMemory");
        // Clears the whole Glide memory cache, whatever the cause.
        Glide.get(this).clearMemory();//当系统内存不足时清理内存缓存
        System.gc();
    }

    /**
     * Android calls onTerminate only in emulated processes, so this cleanup does not run on real
     * devices.
     */
    public void onTerminate() {
        super.onTerminate();
        ActivityManager.getInstance().finishAll();
        System.gc();
        Glide.get(this).clearMemory();//清理内存缓存
    }

    /**
     * Runs before onCreate, so MultiDex has to be installed here before classes from secondary dex
     * files are used, and Tinker is installed next so patches load before the rest of startup.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before FinalizerDaemonTimeoutFixHelper.fix, which initSdks calls later.
        FinalizerDaemonTimeoutFixHelper.prepare();
        MultiDex.install(this);
        // 安装tinker
        Beta.installTinker();
    }

    @TargetApi(9)
    protected void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /*********************退出app**********************/
    public void quitApp(boolean offlineMode) {
        // Shuts down background work first, then deletes the temporary folders, then flushes logs,
        // and kills the process last.
        LogUtil.error(logTag, " - -> - ->App is quit!");

        // Polling and downloads are stopped before their folders are deleted, so nothing writes
        // into them during the delete.
        PollGetNewMsgUtil.getInstance().stop();
        CommFileDownloadManager.getInstance().shutdown(true);

        // With false as the second argument, the video-compose and voice-record folders are
        // removed as deleteDir defines for that flag.
        FileUtils.deleteDir(new File(AppConstant.composeVideoDir), false);
        FileUtils.deleteDir(new File(AppConstant.voiceRecordDir), false);

        VoiceCommentPublishManager.release();
        /*** 重要，暂停轮询获取任务消息 ***/
        EventPopManager.getInstance().pausePolling();
        MusicDownloadManager.getInstance().cancelAll();

        // Flushing has to happen before killProcess, because nothing queued in memory survives the
        // kill.
        TPLogReporter.getInstance().flush();
        killProcess(this);
    }

    public void killProcess(Context context) {
        // The session is told about the kill and the activities are finished before the process
        // ends; no statement after killProcess runs.
        Session.onKillProcess();
        ActivityManager.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }


}

/*
 * Process-wide Application that exposes static accessors for the context, the instance, the WeChat
 * API handle and a lazily built channel plugin. onCreate runs in a fixed order: it stores the
 * static references, starts the OAID request (the result comes back through onOaidReceived and is
 * saved to the "Constant" preferences file), installs CrashHandler as the default
 * uncaught-exception handler, creates the WeChat API, and then configures UMCrash and UMConfigure.
 * The whole onCreate, like attachBaseContext, sits between LaunchManager.onTraceApp calls with
 * true before and false after, so startup phases can be timed.
 */
package com.xy.qwyymct;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.efs.sdk.launch.LaunchManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.xy.qwyymct.tools.CrashHandler;
import com.xy.qwyymct.helper.OaidHelper;
import com.xy.qwyymct.pay.ActivityPlugin;
import com.xy.qwyymct.pay.HuaweiPayVoiceHelper;
import com.xy.qwyymct.util.PrefsUtil;
import com.xy.qwyymct.wxapi.WXEntryActivity;

public class ShotApplication extends Application implements OaidCallback {
    // 应用的上下文
    private static Context appContext;
    // 应用实例
    public static ShotApplication instance;
    // 微信sdk api
    public static IWXAPI wxApi;
    // 应用启动阶段
    public static int startupStage;
    public static boolean ready;
    // SharedPreferences文件
    private String prefsName = "Constant";

    public static Context getAppContext() {
        return appContext;
    }

    public static ShotApplication getInstance() {
        return instance;
    }

    // 游戏页的渠道插件: 华为登录、支付与语音
    private static ActivityPlugin activityPlugin;

    /**
     * Built on the first call and reused afterwards; setApplication receives the static instance,
     * which is only assigned in onCreate, so a call made before that would pass null.
     */
    public static ActivityPlugin getActivityPlugin() {
        if (activityPlugin == null) {
            activityPlugin = new HuaweiPayVoiceHelper();
            activityPlugin.setApplication(instance);
        }
        return activityPlugin;
    }

    @Override
    protected void attachBaseContext(Context base) {
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

    /**
     *   结束进程
     */
    public void killApp(){
        // Kills the current process at once, so onTerminate and any pending activity teardown do
        // not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取当前渠道名称
     */
    public String getChannelName() {
        // Reads the MTA_CHANNEL meta-data from the manifest; if the package lookup fails, the
        // empty string set here is what gets returned.
        ApplicationInfo info = null;
        String channelName = "";
        try {
            info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            channelName = info.metaData.getString("MTA_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    @Override
    public void onCreate() {
        LaunchManager.onTraceApp(this, "app_onCreate", true);
        super.onCreate();
        Log.d("进程","onCreate: 11");
        // Both statics are set before requestOaid, so an onOaidReceived callback that fires right
        // away can already resolve getInstance().
        appContext = this;
        instance = this;
        // 应用开始初始化
        startupStage = 0;
        ready = true;
        // 获取OAID
        new OaidHelper(this).requestOaid(this);
        // 读取是否同意过隐私协议
        PrefsUtil.getPrefBoolean(appContext, "user_agree_privacy", false);
        // 应用崩溃捕获类
        CrashHandler crashHandler = new CrashHandler(this);
        // 设置为系统默认的异常处理配置
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // 预初始化
        preInit();
        // 微信配置
        wxApi = WXEntryActivity.createApi(this, "YOUR_WECHAT_APP_ID");
        // The UMCrash configuration is built before UMConfigure.init; pa_timeout_time is given in
        // milliseconds, here 2000 (two seconds).
        Bundle umcrashParams = new Bundle();
        // 等待时间，单位毫秒
        umcrashParams.putLong("pa_timeout_time", 2000);
        // umcrash 初始化
        UMCrash.initConfig(umcrashParams);
        // Logging and debug mode are switched on before init, which is passed the channel from
        // getChannelName() and the phone device type.
        UMConfigure.setLogEnabled(true);
        // 开启debug模式
        MobclickAgent.setDebugMode(true);
        // 友盟统计初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "");

        UMConfigure.setProcessEvent(true);
        Log.d("进程","onCreate: 22");

        LaunchManager.onTraceApp(this, "app_onCreate", false);

    }

    public static void preInit() {
    }

    // 获取oaid成功回调
    @Override
    public void onOaidReceived(String oaid) {
        // Null or empty OAIDs are ignored, so a previously stored value is never overwritten with
        // an empty one.
        if (oaid != null && !oaid.equals("")) {
            SharedPreferences prefs = getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("oaid", oaid);
            // commit() writes synchronously on the calling thread, so the value is on disk when
            // this method returns.
            editor.commit();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}

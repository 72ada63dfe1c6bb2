/*
 * Initializes the ad SDK once per process and exposes its ad manager. init delegates to initSdk,
 * which builds the config, calls TTAdSdk.init and then start, and sets a static flag so later
 * calls do nothing. getAdManager reads the manager straight from the SDK, so it belongs after
 * init.
 */
package com.xy.qwyymct.tools;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {

  // 是否已经初始化完成SDK部分
  private static boolean initialized = false;

  private static TTAdConfig buildConfig(Context context) {
    String AD_SDK_APP_ID = "YOUR_AD_APP_ID";
    return new TTAdConfig.Builder()
            .appId(AD_SDK_APP_ID)
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
            .supportMultiProcess(false) //是否支持多进程，true支持
            .build();
  }

  private static void initSdk(Context context) {
    if (!initialized) {
      TTAdSdk.init(context, buildConfig(context));
      TTAdSdk.start(new TTAdSdk.Callback() {
        @Override
        public void fail(int code, String message) {
        }

        @Override
        public void success() {
        }
      });
      // The flag is set as soon as init and start are called. It does not wait for the start
      // callback to report success or failure.
      initialized = true;
    }
  }


  public static TTAdManager getAdManager() {
    return TTAdSdk.getAdManager();
  }

  public static void init(Context context) {
    // 初始化广告SDK
    initSdk(context);

  }
}

/*
 * AdManager drives an ad SDK inside the game's activity through static methods and shared static
 * state. init creates the SDK loaders and then, on the UI thread, adds the banner and message-flow
 * templates to the game layout, so it must run before any load or destroy call. Banner and
 * message-flow requests size a container, load one express ad and attach its view only once it
 * renders. Full-screen and reward videos are shown as soon as they are cached, and their outcomes
 * go back to the game through AppActivity.adCallBack and adCallBackInsertScreen. SDK callbacks, a
 * Timer thread and UI-thread runnables all read and write these fields.
 */
package com.xy.qwyymct.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xy.qwyymct.R;
import com.xy.qwyymct.ShotApplication;
import com.xy.qwyymct.helper.OaidHelper;
import com.xy.qwyymct.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;

public class AdManager {
    /**
     * Context passed to init, used by loadRewardAd to measure the screen.
     */
    public static Context appContext;
    /**
     * Game activity copied from AppActivity.m_activity in init; it hosts the ad views, runs UI
     * work and receives the result callbacks.
     */
    public static AppActivity activity;
    /**
     * Loader shared by banner requests and reward-video requests.
     */
    private static TTAdNative adNative;
    /**
     * Loader used only by loadInterstitialAd.
     */
    private static TTAdNative fullScreenAdNative;
    private static TTAdNative spareAdNative;
    /**
     * Loader used only by loadInfoFlowAd.
     */
    private static TTAdNative infoFlowAdNative;
    /**
     * Full-screen ad from the latest load, set when it loads and cleared to null once it is shown.
     */
    private static TTFullScreenVideoAd fullScreenAd;
    /**
     * Banner container found by initBannerView; loadBanner resizes and offsets it for each
     * request.
     */
    private static RelativeLayout bannerContainer;
    /**
     * Close button inside the banner container; setBannerVisible shows it only after a banner has
     * rendered.
     */
    private static LinearLayout bannerCloseView;
    private static TTNativeExpressAd bannerAd;
    /**
     * Time in ms when the latest banner or message-flow render started; both render listeners log
     * the elapsed time from it, so a newer load of either kind overwrites the start time of the
     * other.
     */
    private static long loadStartTime;
    /**
     * Set true when a banner renders and false on load error or dislike; while it is true,
     * scheduleBannerRefresh does nothing.
     */
    private static boolean bannerShowing;
    /**
     * The last banner request's parameters, kept so the refresh timer can replay the same
     * loadBanner call.
     */
    private static String bannerCodeId;
    private static int bannerWidth;
    private static int bannerHeight;
    private static float bannerOffsetY;
    /**
     * Set by destroyBanner and cleared by loadBanner with a non-null code id; a banner that
     * finishes rendering while it is set is destroyed instead of shown.
     */
    public static boolean bannerStopped;
    private static TimerTask refreshTask;
    /**
     * One-shot timer behind the banner reload after a dislike; it is cancelled and replaced on
     * each scheduling.
     */
    private static Timer refreshTimer;
    /**
     * Message-flow container found by initMessageView; loadInfoFlowAd resizes and offsets it.
     */
    private static RelativeLayout messageContainer;
    private static TTNativeExpressAd infoFlowAd;
    /**
     * Tracks whether the interstitial's app download is active: set on the first progress
     * callback, cleared on idle.
     */
    private static boolean isDownloading;
    private static TTRewardVideoAd rewardVideoAd;
    private static TTAdNative rewardAdNative;
    /**
     * Listener of the current reward request, replaced on every loadRewardAd call.
     */
    private static RewardVideoLoader rewardLoader;
    public static boolean ready;
    /**
     * Guard against overlapping reward loads: set by loadRewardAd and cleared by the reward close
     * or load error callbacks.
     */
    private static boolean rewardLoading;
    /**
     * Game layout from getCocosLay, the parent that both ad templates are added to.
     */
    private static FrameLayout gameLayout;

    /**
     * Download listener for reward ads that only logs each download state under the tag DML.
     */
    private static class DownloadLogListener implements TTAppDownloadListener {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
        }
    }

    /**
     * Answers the SDK's play-again query: it passes the upcoming repeat count to the linked
     * listener, then returns the condition.
     */
    private static class PlayAgainController implements TTRewardVideoAd.RewardAdPlayAgainController {
        private PlayAgainListener playAgainListener;

        public void setPlayAgainListener(PlayAgainListener listener) {
            this.playAgainListener = listener;
        }

        @Override
        public void getPlayAgainCondition(int nextPlayAgainCount, TTRewardVideoAd.RewardAdPlayAgainController.Callback callback) {
            // The returned bundle carries no entries, whether or not a listener is linked.
            Bundle bundle = new Bundle();
            if (playAgainListener != null) {
                playAgainListener.setPlayAgainCount(nextPlayAgainCount);
            }
            callback.onConditionReturn(bundle);
        }
    }

    /**
     * Listener for replayed reward videos; it only logs, labelling each event with the repeat
     * number.
     */
    private static class PlayAgainListener implements TTRewardVideoAd.RewardAdInteractionListener {
        private final WeakReference<Context> contextRef;
        private int currentCount = 0;
        /**
         * Starts at 1 and is overwritten by PlayAgainController before each repeat.
         */
        private int playAgainCount = 1;

        public PlayAgainListener(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public void setPlayAgainCount(int count) {
            this.playAgainCount = count;
        }

        @Override
        public void onAdShow() {
            // The count is copied on show, so later log lines for this repeat keep the number even
            // if the controller sets a new one.
            this.currentCount = this.playAgainCount;
            Log.d("CSJ广告", "Callback --> 第 " + this.currentCount + " 次再看 rewardPlayAgain show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d("CSJ广告", "Callback --> 第 " + this.currentCount + " 次再看 rewardPlayAgain bar click");
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoComplete() {
            Log.d("CSJ广告", "Callback --> 第 " + this.currentCount + " 次再看 rewardPlayAgain complete");
        }

        @Override
        public void onVideoError() {
            Log.e("CSJ广告", "Callback --> 第 " + this.currentCount + " 次再看 rewardPlayAgain error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onSkippedVideo() {
            Log.e("CSJ广告", "Callback --> 第 " + this.currentCount + " 次再看 rewardPlayAgain has onSkippedVideo");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        }
    }

    /**
     * Listener for the first play of a reward video; it remembers whether the reward was granted
     * and reports it when the ad closes.
     */
    private static class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
        private final WeakReference<Context> contextRef;
        private boolean rewarded;

        public RewardAdListener(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            Log.d("CSJ广告", "Callback --> rewardVideoAd show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d("CSJ广告", "Callback --> rewardVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            Log.d("CSJ广告", "Callback --> rewardVideoAd close");
            // Closing reports adCallBack(0, 1) once the reward arrived, else adCallBack(0, 0), and
            // lets loadRewardAd run again.
            AdManager.activity.adCallBack(0, rewarded ? 1 : 0);
            AdManager.rewardLoading = false;
        }

        @Override
        public void onVideoComplete() {
            Log.d("CSJ广告", "Callback --> rewardVideoAd complete");
        }

        @Override
        public void onVideoError() {
            Log.e("CSJ广告", "Callback --> rewardVideoAd error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onSkippedVideo() {
            Log.e("CSJ广告", "Callback --> rewardVideoAd has onSkippedVideo");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // The latest value wins; if this never fires, rewarded stays false and the close
            // reports 0.
            rewarded = isRewardValid;
        }
    }

    /**
     * Listens to one reward-video request: the load callback stores and wires the ad, the cached
     * callback shows it, and an error clears the loading guard.
     */
    private static class RewardVideoLoader implements TTAdNative.RewardVideoAdListener {
        private final Activity activity;
        private TTRewardVideoAd rewardAd;

        public RewardVideoLoader(Activity activity) {
            this.activity = activity;
        }

        public void setRewardAd(TTRewardVideoAd ad) {
            // Only the first ad delivered is kept; a second load callback for the same loader is
            // ignored.
            if (this.rewardAd != null) {
                return;
            }
            this.rewardAd = ad;
            // Attaches the reward, play-again, download and interaction listeners to the stored
            // ad.
            this.rewardAd.setRewardAdInteractionListener(new RewardAdListener(this.activity));
            PlayAgainListener playAgainListener = new PlayAgainListener(this.activity);
            this.rewardAd.setRewardPlayAgainInteractionListener(playAgainListener);
            PlayAgainController playAgainController = new PlayAgainController();
            playAgainController.setPlayAgainListener(playAgainListener);
            this.rewardAd.setRewardPlayAgainController(playAgainController);
            this.rewardAd.setDownloadListener(new DownloadLogListener());
            this.rewardAd.setAdInteractionListener(this.interactionListener);
        }

        /**
         * Shows the stored ad once; without one it shows a toast asking the player to try again
         * later.
         */
        public void showRewardAd() {
            if (this.rewardAd == null) {
                Toast.makeText(this.activity.getApplicationContext(), "当前广告未加载好,请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            this.rewardAd.showRewardVideoAd(this.activity);
            // Dropping the reference after showing keeps the same ad from being shown twice.
            this.rewardAd = null;
        }

        /**
         * Clears the guard and reports 0 so the game is not left waiting after a failed load.
         */
        @Override
        public void onError(int code, String message) {
            Log.e("CSJ广告", "Callback --> onError: " + code + ", " + message);
            Log.i("广告 穿山甲", "Callback --> onError: " + code + ", " + message);
            AdManager.rewardLoading = false;
            AdManager.activity.adCallBack(0, 0);
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Log.e("CSJ广告", "Callback --> onRewardVideoCached");
            Log.i("广告", "loadAd: 广告3");
            showRewardAd();
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.e("CSJ广告", "Callback --> onRewardVideoAdLoad");
            setRewardAd(ad);
        }

        @Override
        public void onRewardVideoCached() {
        }

        /**
         * Logs the open_uid entry when the SDK reports event type 1 with a non-null map.
         */
        private TTAdInteractionListener interactionListener = new TTAdInteractionListener() {
            @Override
            public void onAdEvent(int type, Map map) {
                if (type == 1 && map != null) {
                    Log.i("CSJ广告", "授权成功 --> uid：" + (String) map.get("open_uid"));
                }
            }
        };
    }

    /**
     * Adds the banner template to the game layout and finds its container and close button. It
     * touches views, so it runs on the UI thread, as init arranges.
     */
    public static void initBannerView() {
        View adTemplate = LayoutInflater.from(AppActivity.app).inflate(R.layout.activity_native_express, null);//加载模板
        Log.i("CSJ广告", "initSdk: 穿山甲"+gameLayout);
        gameLayout.addView(adTemplate);//添加模板到最外层布局容器
        Log.i("CSJ广告", "initSdk: 穿山甲");
        // Switches the game's GL surface holder to a translucent pixel format.
        activity.getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // This lookup succeeds only after the template has been added to the layout above.
        bannerContainer = activity.findViewById(R.id.express_container);//广告容器
        bannerCloseView = bannerContainer.findViewById(R.id.adclose);//Banner广告关闭按钮
    }

    /**
     * Same steps as initBannerView for the message-flow template; it leaves messageContainer set.
     */
    public static void initMessageView() {
        View adTemplate = LayoutInflater.from(activity).inflate(R.layout.activity_native_msg, null);//加载模板
        gameLayout.addView(adTemplate);//添加模板到最外层布局容器
        activity.getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);
        messageContainer = activity.findViewById(R.id.expressmsg_container);//消息流广告容器
    }

    /**
     * Sets up the SDK, in the order each later step needs. The activity and game layout must be in
     * place before the UI runnable uses them, and the helper must initialise before getAdManager
     * is called.
     */
    public static void init(Context context) {
        new OaidHelper(ShotApplication.instance).requestOaid(ShotApplication.instance);
        AdManager.appContext = context;
        AdManager.activity = AppActivity.m_activity;
        gameLayout = AdManager.activity.getCocosLay();
        AdSdkHelper.init(context);
        TTAdManager ttAdManager = AdSdkHelper.getAdManager();
        // Creates a separate loader for each ad kind.
        adNative = ttAdManager.createAdNative(context);
        fullScreenAdNative = ttAdManager.createAdNative(context);
        rewardAdNative = ttAdManager.createAdNative(context);
        spareAdNative = ttAdManager.createAdNative(context);
        infoFlowAdNative = ttAdManager.createAdNative(context);
        Log.i("CSJ广告", "initSdk: 穿山甲");
        // The containers stay null until this runnable has run, so a load or destroy called before
        // then would fail on a null container.
        AdManager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBannerView();
                initMessageView();
            }
        });

    }

    /**
     * Posts to the UI thread: it destroys the held banner, cancels the refresh timer, marks the
     * banner stopped and empties the container.
     */
    public static void destroyBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                // The refresh timer is cancelled whether or not a banner ad was held.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                // A render still in flight sees this flag in onRenderSuccess and destroys itself
                // instead of attaching.
                bannerStopped = true;
                bannerContainer.removeAllViews();
            }
        });
    }

    /**
     * Posts to the UI thread: it destroys the held message-flow ad and empties its container.
     */
    public static void destroyInfoFlow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (infoFlowAd != null) {
                    infoFlowAd.destroy();
                    infoFlowAd = null;
                }
                messageContainer.removeAllViews();
            }
        });
    }

    /**
     * Schedules one banner reload after a random delay; it does nothing while a banner is showing,
     * which is why the dislike handler clears bannerShowing first.
     */
    public static void scheduleBannerRefresh() {
        if (bannerShowing) {
            return;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        Random rand = new Random();
        // nextInt(50) gives 0 to 49, so the delay is 60 to 109 s; for example 17 gives 77 s,
        // scheduled as 77000 ms.
        int delaySeconds = rand.nextInt(50) + 60;
        // The task fires on the Timer's own thread, so it posts the reload to the UI thread, where
        // loadBanner may touch the views.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the timer this task fired from, so a fresh one can be created
                        // later.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer = null;
                        }
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer = null;
                        }
                        // Replays the stored banner parameters.
                        loadBanner(bannerCodeId, bannerWidth, bannerHeight, bannerOffsetY);
                    }
                });
            }
        };
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 1000 * delaySeconds);

    }

    /**
     * Replaces any banner with a new request: it clears the container, destroys the held ad,
     * records the parameters, sizes and offsets the container, then loads. The view is attached
     * later, in onRenderSuccess. It touches views directly, so callers must be on the UI thread.
     */
    public static void loadBanner(final String codeId, final int width, final int height, final float offsetY) {
        bannerContainer.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // A null code id still clears and destroys the current banner before returning, but leaves
        // bannerStopped and the stored parameters unchanged.
        if (codeId == null) {
            return;
        }
        bannerStopped = false;
        bannerCodeId = codeId;
        bannerWidth = width;
        bannerHeight = height;
        bannerOffsetY = offsetY;
        // Width and height are written straight into the container's layout params, and offsetY
        // moves it vertically.
        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        bannerContainer.setLayoutParams(params);
        bannerContainer.setTranslationY(bannerOffsetY);
        // Asks for one ad with deep links enabled, accepting the same size as the container.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(bannerCodeId).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(width, height).setAdLoadType(TTAdLoadType.PRELOAD).setOrientation(2).build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("CSJ广告", "banner load fail: errCode: " + code + ", errMsg: " + message);
                // On failure the container is emptied and the close button hidden, so no stale
                // banner stays on screen.
                bannerContainer.removeAllViews();
                bannerShowing = false;
                setBannerVisible(false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.d("CSJ广告", "" + list.size());
                // An empty result only hides the close button; the container was already emptied
                // at the start of loadBanner.
                if (list.size() == 0) {
                    setBannerVisible(false);
                    return;
                }
                Log.d("CSJ广告", "banner");
                // A banner set between the request and this callback is destroyed before it is
                // replaced.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = list.get(0);
                // Passes 30000 ms as the SDK's slide interval.
                bannerAd.setSlideIntervalTime(30000);
                bindBannerListener(bannerAd);
                // Rendering is asynchronous; the listener bound above attaches the view when it
                // succeeds.
                bannerAd.render();
                loadStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Shows or hides only the close button, not the banner view. The change is posted to the UI
     * thread, so SDK callbacks and other threads can call it.
     */
    public static void setBannerVisible(final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    if (bannerCloseView != null) {
                        bannerCloseView.setVisibility(View.VISIBLE);
                    }
                } else if (bannerCloseView != null) {
                    bannerCloseView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads with kind 0, so the game receives no load-error or close callbacks.
     */
    public static void loadInterstitialAd(String codeId) {
        loadInterstitialAd(codeId, 0);
    }

    /**
     * A positive insertScreenKind reports the load error (state 0) and the close (state 1) to
     * adCallBackInsertScreen.
     */
    public static void loadInterstitialAd(String codeId, final int insertScreenKind) {
        // The older ad is dropped without being shown.
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }

        Log.i("CSJ广告", "showCPAd:1111 ");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setOrientation(2)
                .build();
        Log.i("CSJ广告", "showCPAd: ");
        // Load, then cache, then show: onFullScreenVideoAdLoad stores the ad and wires its
        // listeners, and the cached callback shows it straight away.
        fullScreenAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("广告 穿山甲", "Callback --> onError: " + code + ", " + message);
                if (insertScreenKind > 0) {
                    activity.adCallBackInsertScreen(insertScreenKind, 0);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Holds the ad until it shows. loadInterstitialAd drops any older one first.
                AdManager.fullScreenAd = ad;
                Log.i("CSJ广告", "onFullScreenVideoAdLoad: 插屏加载成功");
                AdManager.fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i("CSJ广告", "onFullScreenVideoAdLoad: 插屏展示");
                        // Cleared once the ad is on screen, so fullScreenAd only ever holds an ad
                        // that has not yet shown.
                        AdManager.fullScreenAd = null;
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (insertScreenKind > 0) {
                            activity.adCallBackInsertScreen(insertScreenKind, 1);
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                //设置下载监听
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Idle means no download is in progress.
                        isDownloading = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Set on the first progress callback; later progress leaves it true.
                        if (!isDownloading) {
                            isDownloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                //视频缓存完成后展示广告
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        });
    }

    /**
     * Replaces the message-flow ad: it destroys the old one, sizes and offsets the container, then
     * loads one ad. The view is swapped in on render success. It touches views directly, so
     * callers must be on the UI thread.
     */
    public static void loadInfoFlowAd(String codeId, final int width, final int height, final float offsetY) {
        if (infoFlowAd != null) {
            infoFlowAd.destroy();
            infoFlowAd = null;
        }
        ViewGroup.LayoutParams params = messageContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        messageContainer.setLayoutParams(params);
        messageContainer.setTranslationY(offsetY);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setImageAcceptedSize(width, height).setOrientation(2).build();
        infoFlowAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so the previous ad's view does not remain.
                messageContainer.removeAllViews();
                Log.i("插屏广告", code + "err" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result also empties the container.
                if (list == null || list.size() == 0) {
                    messageContainer.removeAllViews();
                    return;
                }
                infoFlowAd = list.get(0);
                bindInfoFlowListener(infoFlowAd);
                // Shares loadStartTime with banner loads, so the logged render times are measured
                // from whichever load started last.
                loadStartTime = System.currentTimeMillis();
                infoFlowAd.render();
            }
        });
    }

    /**
     * Requests a reward video, which shows itself once cached. Calls made while a request is in
     * flight return at once, until the close or load-error callback clears rewardLoading.
     */
    public static void loadRewardAd(String codeId) {
        if (rewardLoading) {
            return;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
        rewardLoading = true;

        // Accepts an express view the size of the full screen: its width in dp and its pixel
        // height converted to dp.
        float expressViewWidth = DisplayUtils.getScreenWidthDp(appContext);
        DisplayUtils.getScreenHeightDp(appContext);
        int screenHeight = DisplayUtils.getScreenHeightPx(appContext);
        float expressViewHeight = DisplayUtils.pxToDp(appContext, screenHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // A new loader per request, so any ad held by the previous loader is released with it.
        rewardLoader = new RewardVideoLoader(activity);
        // Uses adNative, the same loader that banner requests use.
        adNative.loadRewardVideoAd(adSlot, rewardLoader);
    }

    /**
     * Wires a loaded banner's render, dislike and download listeners; the banner view reaches the
     * screen only through onRenderSuccess.
     */
    private static void bindBannerListener(TTNativeExpressAd ad) {
        Log.i("CSJ广告", ad.toString());
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("CSJ广告", "onAdShow: 广告点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("CSJ广告", "onAdShow: 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i("CSJ广告", "onAdShow: 渲染失败");
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadStartTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("CSJ广告", "onAdShow: 渲染成功");
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - loadStartTime));
                // The banner was stopped while rendering, so it is torn down and never shown.
                if (bannerStopped) {
                    destroyBanner();
                    return;
                }

                // Marked showing before attaching, so a pending scheduleBannerRefresh call returns
                // early.
                bannerShowing = true;
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                // removeAllViews also took out the close button, which sits in the container.
                bannerContainer.addView(bannerCloseView);
                setBannerVisible(true);
            }
        });
        Log.i("CSJ广告", "bindAdListener: ");
        bindBannerDislike(ad, false);
        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }

    /**
     * When the player dislikes the banner, it hides and clears the banner, then schedules a
     * reload.
     */
    private static void bindBannerDislike(TTNativeExpressAd ad, boolean z) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                setBannerVisible(false);
                // Must be cleared before scheduleBannerRefresh, which returns early while a banner
                // is showing.
                bannerShowing = false;
                scheduleBannerRefresh();
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Wires the message-flow ad's listeners; on render success its view replaces the container's
     * contents.
     */
    private static void bindInfoFlowListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("信息流广告", "展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("信息流广告", "render fail:" + (System.currentTimeMillis() - loadStartTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("信息流广告", "render suc:" + (System.currentTimeMillis() - loadStartTime));
                // Any earlier view is removed first, so the container holds one ad view at a time.
                messageContainer.removeAllViews();
                messageContainer.addView(view);
            }
        });

        bindInfoFlowDislike(ad, false);
        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }

    /**
     * A dislike of the message-flow ad destroys it and empties its container, with no reload
     * scheduled.
     */
    private static void bindInfoFlowDislike(TTNativeExpressAd ad, boolean z) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("CSJ广告", "onSelected: " + enforce);
                destroyInfoFlow();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}

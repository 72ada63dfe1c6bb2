/*
 * Hosts the Cocos2d-x game and gives its JavaScript side native features: device-info and WeChat
 * login, the b_2 login page, AdManager ads, WeChat sharing, image saving, clipboard, a WebView and
 * in-app APK updates. Most static entry points take a JSON string and switch to the UI thread.
 * They answer through callJsFunction, which evaluates G.THirdSDKHandler.<name>(...) on the GL
 * thread 500 ms later. They reach the instance through the static m_activity, mContext and
 * handler, which onCreate sets only for the task-root instance, so none may run before that. Login
 * steps follow loginWay through the permission flow. Updates go from downloadAPK through
 * mUpdateProgressHandler, a download thread and the notification to installAPK.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jiguang.verifysdk.auth.AgreementItem;
import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.auth.CustomViewCallback;
import cn.jiguang.verifysdk.auth.a_2;
import cn.jiguang.verifysdk.auth.b_2;
import cn.jiguang.verifysdk.auth.g_2;
import cn.jiguang.verifysdk.auth.l_2;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xy.qwyymct.AgreementActivity;
import com.xy.qwyymct.R;
import com.xy.qwyymct.ResponseCallback;
import com.xy.qwyymct.ShotApplication;
import com.xy.qwyymct.pay.ActivityPlugin;
import com.xy.qwyymct.tools.HttpHelper;
import com.xy.qwyymct.tools.StatsHelper;
import com.xy.qwyymct.util.DownloadConfig;
import com.xy.qwyymct.util.UiThreadUtil;
import com.xy.qwyymct.tools.LoadingDialog;
import com.xy.qwyymct.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    private static final int THUMB_SIZE = 150;
    /**
     * Set at the end of onCreate and read by vibrate. It stays null for an instance that is not
     * the task root, because onCreate returns before reaching the assignment.
     */
    public static AppActivity app = null;


    /**
     * Static context for toasts, the clipboard, the progress dialog and the install FileProvider.
     * onCreate assigns it together with m_activity and handler, so all three refer to the same
     * task-root instance.
     */
    public static Activity mContext = null;
    /**
     * Created in onCreate on the main thread. Runnables posted through it by thirdShowVer,
     * thirdShowAdv and thirdInfo therefore run on the main looper after their 300 ms delay.
     */
    public static Handler handler = null;

   public int loadType = 0 ;
    public String loadPostId = "";
    /**
     * Cycles 1, 2, 3, 1 in adCallBackInsertScreen and is picked at random by thirdInsertScreen. A
     * value n selects the "key_n" entry of jsonScreen. It starts at 0, which no slot uses.
     */
    public int loadSCType = 0 ; //插屏序列
    /**
     * Ad position id read from jsonScreen for the current loadSCType and handed to onInsertScreen.
     */
    public String loadSCPostId = "";
    private long startTime = 0L;
    /**
     * Every static entry point dereferences this field, so they all depend on onCreate having run
     * for the task-root instance.
     */
    public static AppActivity m_activity;
    private static ArrayList<String> exeList = new ArrayList<>();
    /**
     * Fetched from ShotApplication in onCreate only while still null, then kept across activity
     * instances because it is static. Every use checks for null, so each plugin hook simply does
     * nothing when no plugin was supplied.
     */
    private static ActivityPlugin thirdSDK = null;
    /**
     * Set only by getLimit. When it is true, checkPermission reports still-denied permissions to
     * JavaScript through onCallPermissions instead of staying silent.
     */
    public static boolean isLimit = false;
    private LoadingDialog progressDialog;
    private boolean mHasShowDownloadActive = false;
    /**
     * Checked one by one in getPermissions and checkPermission. When any is missing, the whole
     * array is requested again, not just the missing entries.
     */
    String []permissions = {Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Rebuilt on each getPermissions run with the permissions not yet granted. Only its size
     * decides whether a request is made.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Declared final with a constant initializer, which makes it a constant expression and lets
     * onRequestPermissionsResult use it as a case label.
     */
    private final int mRequestCode = 100;
    /**
     * Request code whose result stores the privacy flag in shared preferences and starts voice
     * through thirdSDK.
     */
    private final int AUDIOCODE = 1015;

    private boolean isError ;
    /**
     * Last whole percentage reported. downloadFile compares each new value with it, so the
     * notification and dialog refresh only when the percentage changes.
     */
    private int mProgress;
    /**
     * Target file of the update download. initSavePath sets it before the download thread starts,
     * and installAPK opens it again afterwards.
     */
    public String mSavePath;
    private boolean mIsCancel = false;
    private String apkUrl ;
    private int fileLenght = 0;
    private int curLenght = 0;
    /**
     * When true, installAPK leaves the progress dialog open while the installer starts.
     */
    public boolean isSelfApk = false;
    /**
     * 1 means device-info login (getDeviceInfo) and 2 means WeChat login (loginWeiXinByClient).
     * getPermissions and onRequestPermissionsResult branch on it once permissions are settled. Any
     * other value makes them skip the login step.
     */
    private int loginWay;
    private Bitmap thumbBitmap;

    private boolean isRenderFail;
    private boolean isShowAd;
    private String currentPosId;
    private NotificationManager notificationManager;// 状态栏通知
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * Built during construction on the main thread, so it dispatches on the main looper.
     * downloadAPK sends it what 5 to start a download, and the download thread sends what 6 to
     * refresh the dialog.
     */
    public Handler mUpdateProgressHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Order matters here. The notification and mSavePath must exist before
                // downloadFile runs, because downloadProgress updates builder and
                // notificationManager and the output stream opens mSavePath.
                case 5:
                    initNotification();
                    initSavePath();
                    progressDialog = new LoadingDialog(mContext);
                    progressDialog.show();
                    progressDialog.getWindow().getDecorView().setBackground(null);
                    // Network reads may not run on the main thread, so the transfer gets its own
                    // thread while the handler keeps only the UI work.
                    new Thread(AppActivity.this::downloadFile).start();
                    break;
                case 6:
                    // installAPK may already have dismissed and cleared the dialog, so a late
                    // progress message is dropped.
                    if (progressDialog != null) {
                        progressDialog.setProgress(mProgress);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Resets the download notification before each download. Any earlier notification with id 1 is
     * cancelled, then a fresh builder starts at 0 of 100.
     */
    private void initNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1);
            notificationManager = null;
        }
        if (builder != null) {
            builder = null;
        }
        if (notification != null) {
            notification = null;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a channel before a notification can be posted, so the
        // "download" channel is created here with low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("download", DEFAULT_NOTIFI_TITLE, NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(this, "download");
        builder
                .setContentTitle(DEFAULT_NOTIFI_TITLE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS).setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:" + 0 + "%")
                .setProgress(100, 0, false);
        // Id 1 is shared with downloadProgress, which rebuilds and reposts this notification as
        // the percentage rises.
        notification = builder.build();
    }

    /**
     * Derives the save path from the last "/" segment of apkUrl. For example, a URL ending in
     * "files/game.apk" gives <external storage>/<DownloadConfig.downPackage>/game.apk.
     */
    private void initSavePath() {
        String[] split = apkUrl.split("/");
        String targName = Environment.getExternalStorageDirectory() + "/";
        mSavePath = targName + DownloadConfig.downPackage + "/" + split[split.length - 1];
        File file = new File(targName + DownloadConfig.downPackage);
        if (!file.exists()) {
            // Only the final directory level is created here. A file already at mSavePath is
            // overwritten by the FileOutputStream in downloadFile.
            file.mkdir();
        }
    }

    /**
     * Uses the static app, so it works only after onCreate of the task-root instance. msec is the
     * vibration length in milliseconds.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void vibrate(int msec) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(msec);
    }
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        AssetManager am = ShotApplication.getInstance().getBaseContext().getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }
    /**
     * Creates the WebView through addView only if it is still null, then loads html as an inline
     * page with no base URL. post queues the load on the view's UI thread.
     */
    public static void showWeb(final String html){
        if(m_activity.webView ==null){
            m_activity.addView();
        }
        m_activity.webView.post(new Runnable() {
            @Override
            public void run(){
                m_activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        });

    }
    public static void removeBanner(){
        com.xy.qwyymct.tools.AdManager.destroyBanner();
    }
    public static void removeMsgAd(){
        com.xy.qwyymct.tools.AdManager.destroyInfoFlow();
    }
    //微信授权后获取用户信息
    public static void getWXUserInfo(final String token, final String refreshToken) {

                // Exchanges a WeChat access token for the user profile and forwards it, merged
                // with device fields, to JavaScript's callDeviceInfo. All network work runs on a
                // new thread and in HttpHelper's callback, so the caller returns at once.
                try {
                    Thread  mThread = new Thread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                        JSONObject jsonObject =  com.xy.qwyymct.util.DeviceInfo.buildDeviceJson(m_activity);
                        Log.i("IMEIDD",jsonObject.toString());


                        // The second argument is sent as the openid query parameter; sendCode
                        // passes the openid from the token response there.
                        String addUrl="https://api.weixin.qq.com/sns/userinfo?access_token="+token+"&openid="+refreshToken;
                        HttpHelper.getInstance().get(addUrl, new ResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    Log.d("微信登录",object.toString());
                                    String headimgurl = object.getString("headimgurl");
                                    String openid = object.getString("openid");
                                    // Encoding the avatar URL escapes its commas, slashes and
                                    // colons, so it cannot split the comma-separated key=value
                                    // string built below.
                                    headimgurl = URLEncoder.encode(headimgurl);
                                    String backstr="" ;
                                    // For WeChat logins the imei slot carries the unionid, and
                                    // loginWay is reported as "vx" instead of "normal". Any
                                    // missing field throws JSONException, and then nothing is
                                    // sent.
                                    backstr+="imei="+object.getString("unionid");
                                    backstr+=",phoneSystem="+jsonObject.getString("phoneSystem");
                                    backstr+=",oaid="+jsonObject.getString("oaid");
                                    backstr+=",model="+jsonObject.getString("model");
                                    backstr+=",appVersion="+jsonObject.getString("appVersion");
                                    backstr+=",version="+jsonObject.getString("version");
                                    backstr+=",netmode="+jsonObject.getString("netmode");
                                    backstr+=",channelid="+jsonObject.getString("channelid");
                                    backstr+=",openid="+object.getString("openid");
                                    backstr+=",nickname="+object.getString("nickname");
                                    backstr+=",headimgurl="+headimgurl;
                                    backstr+=",sex="+object.getString("sex");
                                    backstr+=",loginWay="+"vx";
                                    Log.d("微信登录",backstr);
                                    callJsFunction("callDeviceInfo",backstr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        }
                    });
                    mThread.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }


           }


    /**
     * Derives a request key from the login JSON and sends it to updateKey as "key=" followed by
     * the hex digest.
     */
    public static void doKey(final String string) {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String loginTime = jsonObject.getString("loginTime");
                    String userId = jsonObject.getString("userId");
                    String key = "key=";
                    // loginTime, the SDK level and userId are joined as text before hashing. For
                    // loginTime "100", SDK 30 and userId "7", the hashed input is "100307".
                    key += md5(loginTime+Build.VERSION.SDK_INT+userId);
                    callJsFunction("updateKey",""+key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void conversation() {

    }
  /**
   * Opens AgreementActivity with the integer "index" from the JSON. A missing or non-integer index
   * is logged, and nothing opens.
   */
  public static void jumpAgreement(final String string) {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
            try{
                JSONObject jsonObject = new JSONObject(string);
                Intent intent = new Intent(m_activity,AgreementActivity.class);
                intent.putExtra("index",jsonObject.getInt("index"));
                m_activity.startActivity(intent);
            }
            catch(Exception e){
                String  s = e.getMessage();
                Log.i("异常",s);
            }
            }
        });
    }
    /**
     * Reports a video ad state to JavaScript through callADVedio; type 1 with state 0 is sent as
     * "adType=1,state=0".
     */
    public void adCallBack(int type, int adState) {
        String typeStr = "adType=" + type;
        String stateStr = "state=" + adState;
        callJsFunction("callADVedio", typeStr + "," + stateStr);
    }
    /**
     * Handles the result of an interstitial attempt. States 1, -2 and 10 end the attempt and are
     * reported to JavaScript. Every other state moves on to the next slot and loads it, so retries
     * continue until one of those three states arrives.
     */
    public  void adCallBackInsertScreen(int type, int adState) {


        if(adState !=1 && adState !=-2 && adState !=10)
        {
            // The slot wraps after 3. From slot 3 the increment gives 4, which resets to 1, and
            // from the initial 0 the first retry uses slot 1.
            loadSCType++;
            if (loadSCType > 3) {
                loadSCType = 1;
            }

            m_activity.loadSCType = loadSCType;
            try {
                // Requires jsonScreen, filled by thirdInfo, to hold "key_1" to "key_3". A missing
                // key throws JSONException, and the retry chain stops.
                m_activity.loadSCPostId = jsonScreen.getString("key_" + loadSCType);
                m_activity.onInsertScreen(m_activity.loadSCType, m_activity.loadSCPostId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // States 1 and -2 are counted with StatsHelper as event type 3, using url, userId and
            // key from thirdInfo. State 10 is only reported to JavaScript.
            if(adState !=10) {
                StatsHelper.getInstance().reportStatistics(url, userId,
                        getChannelId(), 3, key);
            }
            String typeStr = "adType=" + type;
            String stateStr = "state=" + adState;
            // For example, type 2 ending with state -2 sends "adType=2,state=-2" to callScrn.
            callJsFunction("callScrn", typeStr + "," + stateStr);
        }
    }
    /**
     * Applies a system UI visibility mask chosen by platform level, with a different constant
     * below KITKAT.
     */
    private void handleNavigationBar(){
    int uiOptions = 5894;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            uiOptions = 1799;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
    private void hideSoftInput() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplied on every focus change so the mask is restored whenever the window regains
        // focus.
        handleNavigationBar();
        super.onWindowFocusChanged(hasFocus);
    }
    //分享赚钱
    public static void thirdShare(final String string){
        // Shares a web page to WeChat. The title is the JSON "name" plus a fixed suffix, the
        // description is fixed, and the scene is 1. Any parse error is swallowed.
        m_activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String shareTitle = jsonObject.getString("name");
                    String url = jsonObject.getString("url");
                    shareTitle+="赚零花钱啦";
                    String shareContent = "火爆全网，百万人都在玩，做任务提现及时到账。";
                    m_activity.share(url,shareTitle,shareContent,1);
                } catch (Exception e) {
                    System.out.println();
                }
            }
        });
    }
    /**
     * Sends a WeChat web-page message through ShotApplication.wxApi. The thumbnail is the launcher
     * icon scaled to a THUMB_SIZE square.
     */
    public void share(String url, String shareTitle, String shareContent, int shareType){
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = shareTitle;
        msg.description = shareContent;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        thumbBitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // needRecycle is true, so thumbBitmap is recycled right after encoding and must not be
        // drawn again. The decoded bmp is left as it is.
        msg.thumbData = bmpToByteArray(thumbBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millis, so each request gets its
        // own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The scene comes from the caller; thirdShare always passes 1.
        req.scene = shareType;
        ShotApplication.wxApi.sendReq(req);
    }
    //分享图片

    public static void thirdShareImage(final String string){
        // Downloads the image at the JSON "url" and saves it to the gallery through
        // getImageInputStream. A missing "url" is logged, and nothing else happens.
        m_activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String url;
                    try {
                        url = jsonObject.getString("url");
                        int shareType = 1;
                        m_activity.shareImage(url,shareType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    System.out.println();
                }
            }
        });
    }
    public void shareImage(String url, int shareType){
        getImageInputStream(url,shareType);
    }
    /**
     * Starts device-info login. loginWay 1 is recorded for the permission flow, then device info
     * is sent right away.
     */
    public static void getDeviceInfo() {
        m_activity.loginWay = 1;
        getDeviceId_2();
    }
    /**
     * Turns on denial reporting in checkPermission and starts the permission request flow.
     */
    public static void getLimit(){
        isLimit = true;
        getPermissions();
    }
    /**
     * Trades the WeChat authorization code for an access token on a new thread, then calls
     * getWXUserInfo with the returned access_token and openid. A response missing either field
     * ends the chain with only a stack trace.
     */
    public static void sendCode(final String token){
        try {
            Log.d("微信登录","123123");
            Thread  mThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    String addUrl="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+ token +"&grant_type=authorization_code";
                    HttpHelper.getInstance().get(addUrl, new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                getWXUserInfo(object.getString("access_token"),object.getString("openid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            mThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private  int getMaxVideoDuration() {
        return getIntent().getIntExtra("maxVideoDuration", 0);
    }

    private int getMinVideoDuration() {
        return getIntent().getIntExtra("minVideoDuration", 0);
    }
    /**
     * Sends the result of DeviceInfo.getChannelId to JavaScript's onChannelId. It does not use the
     * instance method getChannelId.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void getChannelid() throws JSONException {
        String channelid = com.xy.qwyymct.util.DeviceInfo.getChannelId();
        Log.d("渠道",channelid);
        callJsFunction("onChannelId", channelid );
    }
    /**
     * Collects device fields and sends them to callDeviceInfo, then calls updateDeviceInfo. When
     * the device reports neither imei nor oaid, it substitutes a generated id that is kept in
     * ImeiCache.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void getDeviceId_2() {
        JSONObject jsonObject =  com.xy.qwyymct.util.DeviceInfo.buildDeviceJson(m_activity);
        Log.i("IMEIDD",jsonObject.toString());
        String backstr="" ;
        try {
            Log.i("IMEIDD",jsonObject.getString("imei"));
            // The fallback applies only when both ids are empty strings. A device with an oaid but
            // no imei keeps its empty imei.
            if(jsonObject.getString("imei").equals("") && jsonObject.getString("oaid").equals("")){
                if(com.xy.qwyymct.util.ImeiCache.getInstance().hasCachedImei()) {
                    String json = com.xy.qwyymct.util.ImeiCache.getInstance().readCachedImei();
                    // A cache entry that reads back empty counts as no cache, so a new id is
                    // generated and saved. Otherwise the cache holds JSON whose "imei" field is
                    // reused, so later calls report the same id.
                    if (json.equals("")) {
                        String imei = com.xy.qwyymct.util.CommonUtil.md5(System.currentTimeMillis() + "");
                        com.xy.qwyymct.util.ImeiCache.getInstance().saveImei(imei);
                        jsonObject.put("imei", imei);
                    } else {
                        JSONObject obj  = new JSONObject(json);
                        json  = obj.getString("imei");
                        jsonObject.put("imei", json);
                    }
                }else{
                    // The generated id is the MD5 hex of the current time in milliseconds written
                    // as decimal text, always 32 characters long.
                    String imei = com.xy.qwyymct.util.CommonUtil.md5(System.currentTimeMillis() + "");
                    com.xy.qwyymct.util.ImeiCache.getInstance().saveImei(imei);
                    jsonObject.put("imei", imei);
                }
            }
            // The result has the form
            // "imei=<id>,phoneSystem=...,oaid=...,model=...,appVersion=...,version=...,netmode=...,channelid=...,isreviewed=1,loginWay=normal".
            backstr+="imei="+jsonObject.getString("imei");
            backstr+=",phoneSystem="+jsonObject.getString("phoneSystem");
            backstr+=",oaid="+jsonObject.getString("oaid");
            backstr+=",model="+jsonObject.getString("model");
            backstr+=",appVersion="+jsonObject.getString("appVersion");
            backstr+=",version="+jsonObject.getString("version");
            backstr+=",netmode="+jsonObject.getString("netmode");
            backstr+=",channelid="+jsonObject.getString("channelid");
            backstr+=",isreviewed=1";
            backstr+=",loginWay=normal";
            Log.i("IMEIDD",jsonObject.getString("imei"));

            callJsFunction("callDeviceInfo",backstr);
            // Runs after callDeviceInfo has been scheduled. Both JavaScript calls go through the
            // same 500 ms delay in callJsFunction.
            updateDeviceInfo();
        } catch (JSONException e) {
            Log.i("IMEIDD","22222");
            e.printStackTrace();
        }


    }
    /**
     * Repeats the id fallback of getDeviceId_2 and sends only imei and oaid to updateDeviceInfo,
     * as "imei=<id>,oaid=<oaid>," with a trailing comma.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void updateDeviceInfo() {
        JSONObject jsonObject =  com.xy.qwyymct.util.DeviceInfo.buildDeviceJson(m_activity);
        String backstr="" ;
        try {

            if(jsonObject.getString("imei").equals("") && jsonObject.getString("oaid").equals("")){
                if(com.xy.qwyymct.util.ImeiCache.getInstance().hasCachedImei()) {
                    String json = com.xy.qwyymct.util.ImeiCache.getInstance().readCachedImei();
                    if (json.equals("")) {
                        String imei = com.xy.qwyymct.util.CommonUtil.md5(System.currentTimeMillis() + "");
                        com.xy.qwyymct.util.ImeiCache.getInstance().saveImei(imei);
                        jsonObject.put("imei", imei);
                    } else {
                        JSONObject obj  = new JSONObject(json);
                        json  = obj.getString("imei");
                        jsonObject.put("imei", json);
                    }
                }else{
                    String imei = com.xy.qwyymct.util.CommonUtil.md5(System.currentTimeMillis() + "");
                    com.xy.qwyymct.util.ImeiCache.getInstance().saveImei(imei);
                    jsonObject.put("imei", imei);
                }
            }
            backstr+="imei="+jsonObject.getString("imei");
            backstr+=",oaid="+jsonObject.getString("oaid");
            backstr+=",";
            callJsFunction("updateDeviceInfo",backstr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Reports a voice-SDK result; type 1 and iCPM 30 become "adType=1,iCPM=30" for callVoiceSdk.
     */
    public  static  void  callBackVedio(int type , int iCPM){
        String kindStr = "adType=" +type;
        String iCPMStr = "iCPM=" + iCPM;
        callJsFunction("callVoiceSdk", kindStr + "," + iCPMStr);
    }
    public static void thirdKefu(final String string){
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_activity.conversation();
            }
        });
    }
    /**
     * Copies the JSON "url" text to the clipboard and shows a toast. A malformed string skips
     * both.
     */
    public static void thirdCopytext(final String string) {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", jsonObject.getString("url"));
                    cmb.setPrimaryClip(clip);
                    com.xy.qwyymct.util.CommonUtil.showCustomToast(m_activity,"复制成功");
                } catch (Exception e) {
                    System.out.println();
                }
            }
        });
    }
    /**
     * Passes the JSON "url" to loadImage on the UI thread. Parse errors are swallowed.
     */
    public static void thirdImage(final String string){
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    AppActivity.loadImage(jsonObject.getString("url"));
                } catch (Exception e) {
                    System.out.println();
                }
            }
        });
    }
    /**
     * Hands the URL to a new ImageSaver together with the application context.
     */
    public static void loadImage(String imageUrl){
        new com.xy.qwyymct.tools.ImageSaver().download(ShotApplication.getAppContext(), imageUrl);
    }

    /**
     * The single channel from Java to JavaScript. It builds the call text, waits 500 ms on a Timer
     * thread, then queues the evaluation on the GL thread.
     */
    @SuppressLint("LongLogTag")
    public static void callJsFunction(final String funcName, final String param) {
        // JSONObject.quote wraps param in double quotes and escapes quotes, backslashes and
        // control characters, so any text reaches JavaScript as one string literal. For example,
        // updateKey with "key=ab" gives G.THirdSDKHandler.updateKey("key=ab").
        final String func = "G.THirdSDKHandler." +funcName + "(" + JSONObject.quote(param) + ")";
        Log.d("callJsFunction",func);
        // 定时器任务
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the call is handed to the GL surface's
                // queue before evalString runs.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(func);
                    }
                });
            }
        };
        // Each call starts a new Timer, and with it a new timer thread, for this single task.
        Timer timer = new Timer();
        timer.schedule(task, 500);
        return;
    }
    //分享图片转byte
    public static byte[] bmpToByteArray(final Bitmap bmp,final boolean needRecycle) {
        byte[] result =null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument 100 is ignored by the encoder.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling before toByteArray does no harm, because the stream already holds the encoded
        // bytes.
        if (needRecycle) {
            bmp.recycle();
        }

        result = output.toByteArray();
        try{
            output.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }
      /**
       * Calls JavaScript's callPerMisssion only when every entry in permissions is granted.
       * Otherwise it calls onCallPermissions if isLimit is set, and does nothing if it is not.
       */
      public void checkPermission() {
        boolean isGet = true;
        for (int i = 0; i < m_activity.permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(m_activity, m_activity.permissions[i]) != PackageManager.PERMISSION_GRANTED){
                isGet = false;
            }
        }
        if(isGet){
                    callJsFunction("callPerMisssion", "");

        }else{
            if(isLimit){
                onCallPermissions();
            }
        }
    }
    /**
     * On the UI thread, requests any missing permissions, or continues the login selected by
     * loginWay when all are granted. The whole flow sits inside the API 23 check, so below Android
     * M it neither requests nor logs in.
     */
    public static void getPermissions(){
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        m_activity.mPermissionList.clear();
                        //逐个判断权限是否已经通过
                        for (int i = 0; i < m_activity.permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(m_activity, m_activity.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                m_activity.mPermissionList.add(m_activity.permissions[i]);//添加还未授予的权限
                            }
                        }

                        Log.d("权限申请", "run: " + m_activity.mPermissionList.size() + "位" + m_activity.mPermissionList.toString());
                        if (m_activity.mPermissionList.size() > 0) {//有权限没有通过，需要申请
                            // Asks for the full array. The outcome arrives in
                            // onRequestPermissionsResult under mRequestCode, which continues the
                            // login there.
                            ActivityCompat.requestPermissions(m_activity, m_activity.permissions, m_activity.mRequestCode);
                        } else {
                            if (m_activity.loginWay == 1){
                                // getDeviceId_2 runs 100 ms later on the Timer thread, not on the
                                // UI thread.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        getDeviceId_2();
                                    }
                                }, 100);

                            }else if (m_activity.loginWay == 2){
                                WXEntryActivity.sendAuthRequest(AppActivity.mContext, ShotApplication.wxApi);
                            }

                            //说明权限都已经通过
                        }
                    }
                }catch (Exception e){
                    System.out.println();
                }

            }
        });
    }
    /**
     * Writes bmp as a JPEG at quality 60 into a "dearxy" folder under the external storage root,
     * named by the current millis. It then asks the media scanner to index the file so gallery
     * apps list it. Returns the result of compress, or false on an I/O error.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String rootDir =Environment.getExternalStorageDirectory().getAbsolutePath() ;

        File appDir = new File(rootDir,"dearxy");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // 通知图库更新
                Uri uri = Uri.fromFile(file);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
                return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Saves bmp as a PNG through MediaStore into a subfolder of Pictures. It returns false if
     * encoding or writing fails and true once the row is published.
     */
    public static boolean saveImageToMediaStore(Context context, Bitmap bmp) {
        // 通过MediaStore保存图片
            final long timestamp = System.currentTimeMillis();
            final String dateFormat = "yyyyMMdd-HHmmss";
            final DateFormat df = new SimpleDateFormat(dateFormat);
            // The display name is a fixed prefix, then the local time as yyyyMMdd-HHmmss, then
            // ".png".
            final String title =String.format( "winetalk_%s.png", df.format(new Date(timestamp)));
            final String mimeType = "image/png";
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.DATE_ADDED, timestamp/1000);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
            // The row is marked pending so other apps do not see a half-written file. Its expiry
            // is set one day ahead, so an image that is never completed can be dropped by the
            // system.
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                try (final OutputStream out = resolver.openOutputStream(uri)) {
                    if (!bmp.compress(Bitmap.CompressFormat.PNG,100,out)) {
                        return false;
                    }
                }
                // After writing, clearing IS_PENDING and nulling DATE_EXPIRES publishes the image
                // and keeps it with no expiry.
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
            } catch (IOException e) {

                // On an I/O error the pending row is deleted, but only on Android R and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    resolver.delete(uri, null);
                }
                return false;
            }

        return true;


    }
    /**
     * Saves a downloaded bitmap and shows a toast with the outcome. A null bitmap returns with no
     * toast.
     */
    final void sharePicture(final Bitmap bitmap,final int shareType)
    {
        boolean isSucess = false;
        if (bitmap == null) {
            return;
        }else{
            // Below Android Q the bitmap is written as a file; from Q on it goes through
            // MediaStore.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                isSucess = saveImageToGallery(m_activity,bitmap);
            }else{
                isSucess = saveImageToMediaStore(m_activity,bitmap);
            }
        }

        if(isSucess){
            Toast.makeText(mContext, "保存图片成功", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(mContext, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the same device string as getDeviceId_2 with an empty phoneNum and the login token
     * added, and sends it to callPhoneKey.
     */
    public void onCallPhoneKey(final String token) {
        JSONObject jsonobject =  com.xy.qwyymct.util.DeviceInfo.buildDeviceJson(m_activity);
        String backstr="" ;
        try {
            // && binds tighter than ||, so the fallback applies when both ids are empty, or on its
            // own when imei is "unknown".
            if(jsonobject.getString("imei").equals("") && jsonobject.getString("oaid").equals("") ||jsonobject.getString("imei").equals("unknown") ){
                if(com.xy.qwyymct.util.ImeiCache.getInstance().hasCachedImei()) {
                    String json = com.xy.qwyymct.util.ImeiCache.getInstance().readCachedImei();
                    if (json.equals("")) {
                        String imei = com.xy.qwyymct.util.CommonUtil.md5(System.currentTimeMillis() + "");
                        com.xy.qwyymct.util.ImeiCache.getInstance().saveImei(imei);
                        jsonobject.put("imei", imei);
                    } else {
                        JSONObject obj  = new JSONObject(json);
                        json  = obj.getString("imei");
                        jsonobject.put("imei", json);
                    }
                }else{
                    String imei = com.xy.qwyymct.util.CommonUtil.md5(System.currentTimeMillis() + "");
                    com.xy.qwyymct.util.ImeiCache.getInstance().saveImei(imei);
                    jsonobject.put("imei", imei);
                }
            }
            backstr+="imei="+jsonobject.getString("imei");
            backstr+=","+"phoneNum=";
            backstr+=","+"phoneSystem="+jsonobject.getString("phoneSystem");
            backstr+=","+"oaid="+jsonobject.getString("oaid");
            backstr+=","+"model="+jsonobject.getString("model");
            backstr+=","+"appVersion="+jsonobject.getString("appVersion");
            backstr+=","+"version="+jsonobject.getString("version");
            backstr+=","+"netmode="+jsonobject.getString("netmode");
            backstr+=","+"channelid="+jsonobject.getString("channelid");
            // token is the content passed to the l_2 callback with code 6000.
            backstr+=","+"token="+token;
            backstr+=","+"isreviewed=1";
            backstr+=","+"loginWay="+"normal";
            callJsFunction("callPhoneKey", backstr);
        } catch (JSONException e) {
            Log.i("IMEIDD","22222");
            e.printStackTrace();
        }
    }
    public void onCallPermissions(){
        callJsFunction("onCallPermissions", "");
    }
    /**
     * Runs onVerification on the UI thread.
     */
    public static void onLoadPhone() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_activity.onVerification();
            }
        });
    }
    /**
     * If b_2.a(this) returns true, it calls b_2.b, applies the page configuration and starts b_2.f
     * with a callback. Otherwise JavaScript is told to switch login through callChangeLogin.
     */
    public void onVerification(){
        boolean isSupport = b_2.a(this);
        if (isSupport) {
            b_2.b();
            setUIConfig();
            // The g_2 settings are passed as given: e(true), f(15000) and an a_2 callback with an
            // empty body.
            g_2 config = new g_2();
            config.e(true);
            config.f(15000);
            config.d(new a_2() {
                @Override
                public void a(int code, String msg) {
                }
            });
            b_2.f(this, config, new l_2() {
                @Override
                public void a(int code, String content, String operator, JSONObject jsonObject) {
                    // Code 6000 forwards content to onCallPhoneKey as the token. Code 6001 asks
                    // JavaScript to change login, and all other codes are only logged.
                    if (code == 6000) {
                        Log.d("极光", "code=" + code + ",operator=" + operator);
                        onCallPhoneKey(content);
                    } else {
                        Log.d("极光", "code=" + code + ", message=" + content);
                        if(code ==6001){
                            callJsFunction("callChangeLogin", "");
                        }
                    }
                }
            });
        } else {
            callJsFunction("callChangeLogin", "");
        }
    }
    /**
     * Guards the custom "other login" view so that only its first tap acts.
     */
    private boolean isOther = false;
    /**
     * Called from onVerification after b_2.b and before b_2.f; it passes the page configuration to
     * b_2.g.
     */
    private void setUIConfig() {
        // Each opening of the auth page takes the other-login tap again.
        isOther = false;
        b_2.g(getFullScreenLandscapeConfig());
    }
    // 一键登录授权页的界面配置
    private AuthPageConfig getFullScreenLandscapeConfig() {
        // Three agreement entries, each with a title and a document link, added in this order.
        List<AgreementItem> agreementItems = new ArrayList<>();
        AgreementItem serviceItem = new AgreementItem("用户协议", "http://app.example/docs/service.html", "");
        AgreementItem privacyItem = new AgreementItem("隐私政策", "http://app.example/docs/user.html", "");
        AgreementItem childrenItem = new AgreementItem("儿童个人信息保护", "http://app.example/docs/children.html", "");
        agreementItems.add(serviceItem);
        agreementItems.add(privacyItem);
        agreementItems.add(childrenItem);

        AuthPageConfig.Builder builder = new AuthPageConfig.Builder();
        builder.setPrivacyEnabled(true);
        builder.setDialogTextColor(Color.parseColor("#6ddffd"));
        builder.setDialogWidth(145);
        builder.setLogoOffsetY(20);
        builder.setNumberOffsetY(110);
        builder.setPrivacyChecked(true);
        builder.setNavTitle("bg");
        builder.setDialogTitle("jverification_demo_ic_icon");
        builder.setNavHidden(true);
        builder.setReturnBg("btn_pixel");
        builder.setCheckImage("jverification_demo_cb_chosen");
        builder.setUncheckImage("jverification_demo_cb_unchosen");
        builder.setNumberColor(Color.parseColor("#FFFFFF"));
        builder.setLoginBtnBg("jverification_demo_selector_btn_main");
        builder.setLoginBtnTextColor(-1);
        builder.setLoginHint("                                  ");
        builder.setLoginText(" ");
        builder.setLoginBtnWidth(175);
        builder.setDialogAnimDuration(300);
        builder.setDialogRadius(45);
        builder.setPrivacyColors(-1,-1);
        builder.setPrivacyTexts("我已阅读并同意","");
        builder.setAgreementList(agreementItems);
        builder.setNavIconShow(true);
        builder.setSloganTransparent(false);
        builder.setCheckBoxEnabled(true);
        builder.setPrivacyTextSize(12);
        // The toast is built with m_activity, so this depends on onCreate having set it.
        builder.setToast(true,Toast.makeText(m_activity,"请勾选隐私协议",Toast.LENGTH_SHORT));
        builder.setNavBackFinish(true);
        builder.setCheckImage("checked_select");
        builder.setUncheckImage("checked_def");
        builder.setCheckBoxMargin(15);
        builder.setPrivacyMarginTop(18);

        LinearLayout linearLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The custom row is placed 235 dp below the top and centered horizontally; dp2Pix converts
        // the offset for the screen density.
        layoutParams.setMargins(0, dp2Pix(this, 235), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(layoutParams);
        TextView textView = new TextView(this);
        textView.setText("其他登录>");
        textView.setTextColor(Color.parseColor("#6472F6"));
        LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(25,0,25,0);
        linearLayout.addView(textView,params1);
        // A tap calls b_2.c and then asks JavaScript to switch login. Repeat taps are ignored
        // until setUIConfig clears isOther.
        builder.addCustomView(linearLayout, false, new CustomViewCallback() {
                    @Override
                    public void onClick(Context context, View view) {
                        Log.i("极光","点击其他登录方式");
                        if(isOther){
                            return;
                        }else{
                            isOther = true;
                        }
                        b_2.c();
                        callJsFunction("callChangeLogin", "");

                    }
                }
        );
        return builder.build();
    }
    /**
     * Starts WeChat login. It records loginWay 2, creates a fresh wxApi and, after 100 ms, enters
     * the permission flow, which sends the WeChat auth request once permissions are settled.
     */
    public static void loginWeiXinByClient() {
        Log.d("微信登录","前端");
        m_activity.loginWay = 2;
        ShotApplication.wxApi = WXEntryActivity.createApi(ShotApplication.getAppContext(), "YOUR_WX_APP_ID");

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // getPermissions posts its work to the UI thread itself, so calling it from the
                // Timer thread works.
                m_activity.getPermissions();

            }
        }, 100);

    }
    /**
     * Converts dp to pixels, rounded to the nearest pixel. 235 dp at density 3.0 gives 705.5,
     * which truncates to 705; at density 2.75 it gives 646.75, which truncates to 646. On any
     * failure the unscaled dp value is returned.
     */
    private int dp2Pix(Context context, float dp) {
        try {
            return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
        } catch (Exception e) {
            return (int) dp;
        }
    }
    /**
     * Sends userId and the manifest channel id to UiThreadUtil.runOnUiThread, then forwards the
     * reply's type and iCPM to callBackVedio. userId stays "" when the JSON lacks it.
     */
    public static void thirdShowVoiceSdk(final String string){
       m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId = "";
                try {
                    JSONObject json = new JSONObject(string);
                     userId = json.getString("userId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UiThreadUtil.runOnUiThread(mContext, m_activity.getChannelId(), 0,userId, new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Null or empty replies are ignored, as are replies where "type" is
                            // absent or null. A reply with a type but no iCPM throws, and the
                            // exception is only logged.
                            if(response != null && !response.equals("")) {
                                JSONObject json = new JSONObject(response);
                                if (!json.isNull("type")) {
                                    callBackVedio(json.getInt("type"),json.getInt("iCPM"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });

            }
        });
    }
    /**
     * Creates the shared WebView with DOM storage, JavaScript, overview mode and file access
     * enabled. It uses m_activity, so it must run after onCreate sets it.
     */
    public void addView(){
        webView = new WebView(this);

        WebSettings webSettings = webView.getSettings();
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置支持运行JS
        webSettings.setJavaScriptEnabled(true);
        //根据窗口大小调整内容大小
        webSettings.setLoadWithOverviewMode(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(10,10,10,50);
        webView.setLayoutParams(lp);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                try {
                    //用于处理非http和https开头的url，比如:weixin、alipay等。
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){ //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;
                }
                // http and https links load inside this same view, and the method then returns
                // false.
                view.loadUrl(url);
                return false;
            }

        });

        FrameLayout frameLayout = (FrameLayout) m_activity.getWindow().getDecorView();
        // Index 0 puts the view first in the decor FrameLayout, so it is drawn behind all later
        // children.
        frameLayout.addView(webView,0);
    }
    /**
     * After 300 ms, starts the APK update from the JSON "path". A missing path throws, and nothing
     * downloads.
     */
    public static void thirdShowVer(final String string) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String path = "";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            path = jsonObject.getString("path");
                            m_activity.downloadAPK(path);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 300);
    }
    /**
     * After 300 ms, opens an ad using the JSON "type" and "AdCode".
     */
    public static void thirdShowAdv(final String string) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int type= jsonObject.getInt("type");
                            String adCode = jsonObject.getString("AdCode");
                            int width = 0;
                            int height =0;
                            float top=0;
                            // Types 1 and 4 map to loadRewardAd and loadInterstitialAd in openad,
                            // which take only the code, so size and position are read only for
                            // other types. For those types a missing field throws, and no ad is
                            // requested.
                            if(type !=1 && type!= 4){
                                width = jsonObject.getInt("width");
                                height = jsonObject.getInt("height");
                                top = (float) jsonObject.getDouble("top");
                            }
                            Log.i("广告", "thirdShowAdv: "+"广告" );

                            m_activity.openad(type,adCode,width,height,top);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 300);
    }
    /**
     * Continues the flows started by the three request codes. For mRequestCode the grant results
     * are not inspected, so login continues even when the user declines.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case mRequestCode:
                if (m_activity.loginWay == 1){
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getDeviceId_2();
                        }
                    }, 100);

                }else if (m_activity.loginWay == 2){
                    WXEntryActivity.sendAuthRequest(mContext, ShotApplication.wxApi);
                }
                checkPermission();
                break;
            case AUDIOCODE:

                // Stores true under privacy_keym in the com.xy.qwyymct preferences before voice
                // starts.
                getSharedPreferences("com.xy.qwyymct", MODE_PRIVATE).edit().putBoolean("privacy_keym", true).apply();
                thirdSDK.onStartVoice(this);
                checkPermission();
                break;

            case 11004:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                // Every branch ends with checkPermission, which tells JavaScript whether all
                // permissions are now granted.
                checkPermission();
                break;

        }

    }

    //插屏广告

    public void onInsertScreen(int kind, String postId) {
        // AdManager is initialized once, on first use. The same ready flag is checked in openad,
        // so whichever path runs first does the init.
        if (!com.xy.qwyymct.tools.AdManager.ready) {
            com.xy.qwyymct.tools.AdManager.ready = true;
            com.xy.qwyymct.tools.AdManager.init(AppActivity.mContext);
        }
        com.xy.qwyymct.tools.AdManager.loadInterstitialAd(postId, kind);
    }

    /**
     * After 300 ms, stores url, userId and key for statistics and keeps the "inScreen" JSON as
     * jsonScreen, then acknowledges through callInfo.
     */
    public static void thirdInfo(final String string){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                m_activity.url = jsonObject.getString("url");
                                m_activity.userId = jsonObject.getString("userId");
                                m_activity.key = jsonObject.getString("key");
                                // jsonScreen is taken only while it is null. Later thirdInfo calls
                                // update url, userId and key but keep the first slot keys until
                                // onCreate clears them.
                                if(m_activity.jsonScreen==null){
                                    m_activity.jsonScreen = jsonObject.getJSONObject("inScreen");
                                }
                                callJsFunction("callInfo", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 300);
    }
    /**
     * Dispatches an ad request on the UI thread. Type 1 goes to loadRewardAd, 2 to loadBanner and
     * 3 to loadInfoFlowAd with size and top offset, and 4 to loadInterstitialAd. Any other type
     * only initializes AdManager.
     */
    public  void openad(int type, String adCode,int iWidth,int iHeight,float lTop) {
        String url = this.url;
        String userId = this.userId;
        String key = this.key;
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("广告", "run: "+type );
                if (!com.xy.qwyymct.tools.AdManager.ready) {
                    com.xy.qwyymct.tools.AdManager.ready = true;
                    com.xy.qwyymct.tools.AdManager.init(AppActivity.mContext);
                }

                if (type == 1) {
                    com.xy.qwyymct.tools.AdManager.loadRewardAd(adCode);
                } else if (type == 2) {
                    com.xy.qwyymct.tools.AdManager.loadBanner(adCode,iWidth,iHeight,lTop);
                }else if (type == 3) {
                    com.xy.qwyymct.tools.AdManager.loadInfoFlowAd(adCode,iWidth,iHeight,lTop);
                }else if (type == 4) {
                    com.xy.qwyymct.tools.AdManager.loadInterstitialAd(adCode);
                }
            }
        });
    }
    //第三方插屏调用


    public static void thirdInsertScreen(final String string) {
        // Picks an interstitial slot at random and loads it. Without slot keys from thirdInfo, the
        // attempt ends at once with state -2.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int type = jsonObject.getInt("type");
                    String platEventId = jsonObject.getString("postId");
                    if(m_activity.jsonScreen == null){
                        m_activity.adCallBackInsertScreen(type,-2);
                    }else{
                        Random ran = new Random();
                        // nextInt(100) yields 0 to 99. Values 0 to 50 pick slot 1 (51 percent), 51
                        // to 85 pick slot 2 (35 percent), and 86 to 99 pick slot 3 (14 percent).
                        int randomNumber = ran.nextInt(100) ;
                        if(randomNumber<=50){
                            m_activity.loadSCType = 1;
                        }else if(randomNumber<=85){
                            m_activity.loadSCType = 2;
                        }else {
                            m_activity.loadSCType = 3;
                        }
                        m_activity.loadSCPostId = m_activity.jsonScreen.getString("key_"+m_activity.loadSCType);
                        m_activity.onInsertScreen(m_activity.loadSCType, m_activity.loadSCPostId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Returns the lowercase hex MD5 of the bytes of s in the platform default charset, always 32
     * characters. Null or empty input returns "".
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(s.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, and a single digit gets a leading
                // zero, so byte 10 becomes "0a", not "a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    //第三方sdk登录

    public static void thirdSDKDoLogin() {
        // Like the other thirdSDK entry points, this does nothing when ShotApplication supplied no
        // plugin.
        if (AppActivity.thirdSDK != null) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.thirdSDK.onLogin(m_activity, "");
                }
            });
        }
    }
    //第三方sdk支付
    public static  void thirdSDKDoPay(final String string){
        if (AppActivity.thirdSDK != null) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.thirdSDK.onPay(m_activity, string);
                }
            });
        }
    }
    public static void thirdSDKStartVoice() {
        if (AppActivity.thirdSDK != null) {
            // Unlike login, pay and exit, start and stop voice call the plugin on the caller's
            // thread.
            AppActivity.thirdSDK.onStartVoice(m_activity);
        }
    }
    //退出释放
    public static void thirdSDKExitGame() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.thirdSDK != null) {
                    thirdSDK.onExitGame(m_activity);
                }
            }
        });
    }

    public static void thirdSDKStopVoice() {
        if (AppActivity.thirdSDK != null) {
            thirdSDK.onStopVoice(m_activity);
        }
    }
    //支付宝网页受用
    public static void webStart(final String string) {
        // Loads the JSON "strUrl" value as inline HTML into the WebView created in onCreate. A
        // missing field is logged.
        try {
            JSONObject jsonObject = new JSONObject(string);
            final String strUrl = jsonObject.getString("strUrl");
            m_activity.webView.post(new Runnable() {
                @Override
                public void run() {
                          Log.i("支付宝",strUrl);
                    m_activity.webView.loadDataWithBaseURL(null, strUrl, "text/html", "utf-8", null);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current millis to type; a null type yields only the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The lifecycle callbacks below forward each event to SDKWrapper and, where one exists, to
        // thirdSDK.
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        if (thirdSDK != null) {
            thirdSDK.onResume(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-root instance returned early from onCreate without setting anything up, so it
        // skips releasing SDKs that belong to the root instance.
        if (!this.isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().onDestroy();
        if (thirdSDK != null) {
            thirdSDK.onDestroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        if (thirdSDK != null) {
            thirdSDK.onNewIntent(this, intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        if (thirdSDK != null) {
            thirdSDK.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        if (thirdSDK != null) {
            thirdSDK.onPause(this);
        }
    }

    /**
     * Downloads the image on a new thread through ImageDownloader, which posts the save back to
     * the UI thread.
     */
    public void getImageInputStream(final String path,final int shareType){
        try{
            Thread mThread = new Thread(new ImageDownloader(this,path,shareType));
            mThread.start();
        }catch(Exception e){
            e.printStackTrace();
        }

    }


     /**
      * Statistics context set by thirdInfo and passed to StatsHelper in adCallBackInsertScreen.
      */
     private String url;
     private String key;
    private String userId;
    /**
     * Slot ad ids under "key_1" to "key_3", taken from the "inScreen" object in thirdInfo. Null
     * means no slots are known yet.
     */
    public JSONObject jsonScreen;

    public FrameLayout getCocosLay(){
        // Exposes the Cocos2dxActivity frame layout that holds the game view.
        return mFrameLayout;
    }

/**
 * Created by addView during onCreate and reused by showWeb and webStart.
 */
private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the task-root check, so even a duplicate instance hides the bars.
        handleNavigationBar();
        // An extra instance in an existing task skips all setup below, leaving the statics
        // pointing at the root instance.
        if (!this.isTaskRoot()) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These fields are static even though they are assigned through this; every static entry
        // point reads them.
        this.handler = new Handler();
        this.mContext = this;
        this.m_activity = this;
        // Cleared so that the next thirdInfo stores fresh slot keys.
        jsonScreen =null;
        if(AppActivity.thirdSDK == null){
            AppActivity.thirdSDK = ShotApplication.getActivityPlugin();
        }
        if(AppActivity.thirdSDK!=null){

            AppActivity.thirdSDK.setActivity(this);
            AppActivity.thirdSDK.onCreate(this);
        }
        SDKWrapper.getInstance().init(this);
        // addView uses m_activity, so it must follow the static assignments.
        addView();
        app = this;

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * Same PNG encoding as the two-argument overload, but it never recycles the bitmap and returns
     * null on an IOException.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap){

        ByteArrayOutputStream outstream = null;
        try {
            outstream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
            byte[] b = outstream.toByteArray();
            outstream.close();

            return b;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the MTA_CHANNEL meta-data entry of this package. It returns "" only when the package
     * lookup fails, and null when the entry is absent.
     */
    public String getChannelId() {
        String channelId = "";
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            channelId = bundle.getString("MTA_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }
    /**
     * Used as the notification channel name and as the title of the update notification.
     */
    private static final String DEFAULT_NOTIFI_TITLE = "正在更新...";
    /**
     * 下载apk
     */
    public void downloadAPK(final String url) {
        // The same fields serve every download, so they are reset before the main-looper handler
        // runs setup and starts the transfer.
        mProgress = 0;
        mIsCancel = false;
        fileLenght = 0;
        curLenght = 0;
        apkUrl = url;
        mUpdateProgressHandler.sendEmptyMessage(5);

    }
    private void downloadFile() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            // getContentLength returns -1 when the server sends no length, and progress then stays
            // at 0.
            fileLenght = conn.getContentLength();
            try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(mSavePath)) {
                byte[] buffer = new byte[8192];
                int len;
                // Reading stops at end of stream or as soon as mIsCancel is set. A cancelled
                // download skips installation.
                while (!mIsCancel && (len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    curLenght += len;
                    // Multiplying by 100L keeps the product in long. For a 30,000,000-byte file,
                    // 30,000,000 * 100 would exceed the int maximum of 2,147,483,647. For example,
                    // 1,500,000 of 3,000,000 bytes gives 50.
                    int progress = fileLenght > 0 ? (int) (curLenght * 100L / fileLenght) : 0;
                    // Only changes in the whole percentage call downloadProgress, so a file causes
                    // at most about a hundred notification updates.
                    if (progress != mProgress) {
                        downloadProgress(progress);
                    }
                }
            }
            if (!mIsCancel) {
                installAPK();
            }
        } catch (IOException e) {
            // On an I/O error isError is set, the partial file stays on disk, and no install
            // starts.
            isError = true;
            e.printStackTrace();
        }
    }
    /**
     * Runs on the download thread. It updates and reposts notification id 1, then sends what 6 so
     * the dialog is updated on the main looper.
     */
    public void downloadProgress(int progress) {
        mProgress = progress;

        builder.setProgress(100, mProgress, false);
        builder.setContentText("下载进度:" + mProgress + "%");
        notification = builder.build();
        notificationManager.notify(1, notification);
        mUpdateProgressHandler.sendEmptyMessage(6);
    }
   /**
    * Launches the system installer for mSavePath from a new thread. It first dismisses the
    * progress dialog unless isSelfApk is set.
    */
   public void installAPK() {
       try {
           Thread mThread = new Thread(new Runnable() {
               @Override
               public void run() {
                   if(!isSelfApk){
                       if (progressDialog != null) {
                           progressDialog.dismiss();
                           progressDialog = null;
                       }
                   }

                   File apkFile = new File(mSavePath);
                   Intent i = new Intent(Intent.ACTION_VIEW);   //隐式意图
                   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From Android N, file URIs may not be passed to other apps. A FileProvider
                    // content URI with a temporary read grant is used instead, and its authority,
                    // the package name plus ".fileprovider", must match a provider declared for
                    // this package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
                        i.setDataAndType (FileProvider.getUriForFile(mContext, m_activity.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");

                    } else {
                        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive"); // 设置文件类型
                    }
                   m_activity.startActivity(i);
               }
           });
           mThread.start();
       } catch (Exception e) {
           e.printStackTrace();
       }


   }

}

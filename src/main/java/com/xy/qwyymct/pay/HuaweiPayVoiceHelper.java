/*
 * Connects a Cocos game activity to HMS account sign-in, HMS in-app purchases, the HMS app-update
 * check and a cloud speech recognizer, and reports results to the game's JavaScript through
 * evalJsFunction. The host calls the lifecycle hooks, and onCreate must run first because it sets
 * the activity, recognizer and preferences that the other paths use. A purchase goes from onPay
 * through isEnvReady, createPurchaseIntent and the payment screen (request 3002) into
 * onActivityResult, then consumePurchase, onConsumeSuccess and sendPayInfo, which posts the user,
 * server, item and purchase token to a game server. Purchases that are owned but not yet consumed
 * are picked up again through queryOwnedPurchases. Sign-in tries silentSignIn and falls back to
 * the full sign-in screen (request 3000), and passes the open id to JS; voice input checks the
 * record permission and sends recognized words to JS.
 */
package com.xy.qwyymct.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.xy.qwyymct.ShotApplication;
import com.xy.qwyymct.ResponseCallback;
import com.xy.qwyymct.tools.HttpHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one game activity across asynchronous SDK callbacks. The pay fields set in
 * onPay are read later by sendPayInfo. Request codes 3000 to 3003, used with
 * startActivityForResult and status resolutions, are dispatched in onActivityResult.
 */
public class HuaweiPayVoiceHelper extends ActivityPlugin {


    private String pendingText = "";

    /**
     * Set from the "goodsCode" field in onPay and overwritten with the product id of each consumed
     * purchase in onConsumeSuccess. sendPayInfo then remaps it in place before sending it as
     * storeid.
     */
    private int goodsCode;

    /**
     * Created lazily by startSignIn or silentSignIn with getAuthParams. signOut skips the SDK
     * sign-out while this is still null.
     */
    private AccountAuthService authService;

    /**
     * userId and serverId are read from the onPay JSON and sent unchanged by sendPayInfo. They
     * stay 0 until the first onPay.
     */
    private int userId;
    private int serverId;
    private Activity gameActivity;
    /**
     * Created once in onCreate, then configured and started or stopped on the UI thread by
     * onStartVoice and onStopVoice.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Only logs the init code; nothing here blocks startListening when init reports a non-zero
     * code.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("语音", "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * Receives the recognizer callbacks started in onStartVoice. Recognized text reaches JS
     * through sendVoiceResult, and errors show the permission toast.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            Log.d("语音", "结束说话");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // The last callback is only logged, so JS receives text from the non-final segments
            // only.
            if (isLast) {
                Log.d("语音", "onResult 结束");
            } else {

                // Any JSON or key error while parsing a segment is swallowed, and that segment
                // then sends nothing to JS.
                try {
                    JSONObject jsonObject = new JSONObject(recognizerResult.getResultString());
                    // Only a segment whose "sn" is "1" is parsed. Non-empty words are joined, each
                    // with a trailing comma, so the words "hello" and "world" give "hello,world,".
                    // Any other segment sends an empty string, and the final callback (isLast true)
                    // sends nothing.
                    if (jsonObject.optString("sn").equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("ws");
                        String txt = "";
                        for (int i = 0; i < array.length(); i++) {
                            // Only the first candidate ("cw" index 0) of each word entry is used.
                            String word = array.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w");
                            if (!word.equals("")) {
                                txt += word + ",";
                            }
                        }
                        sendVoiceResult(txt);

                    } else {
                        sendVoiceResult("");
                    }
                    System.out.println("");
                } catch (Exception e) {
                    System.out.println();
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.d("语音", "onError " + speechError.getPlainDescription(true));
            Log.i("语音", "onError: " + speechError);
            // The same record-permission toast is shown for every recognizer error, whatever its
            // code.
            Toast.makeText(gameActivity.getApplicationContext(), "请打开录音权限，再使用", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };


    /**
     * Hops to the UI thread and calls the JS function callHuaWei with "openid=" followed by the
     * account's open id. An open id of abc is passed as the string openid=abc. Exceptions are
     * swallowed, so a failure reaches neither JS nor the log.
     */
    private void sendOpenIdToJs(AuthAccount authAccount) {
        AppActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("华为", "openid=" + authAccount.getOpenId());
                    final String token = "openid=" + authAccount.getOpenId();
                    evalJsFunction("callHuaWei", token);
                } catch (Exception e) {
                    System.out.println("");
                }
            }
        });
    }

    /**
     * Returns the price as text with two decimals through the pattern "0.00". Because priceStr is
     * empty, the parse branch is skipped, and 0.01f is formatted to "0.01".
     */
    private String formatPrice() {
        float price = 0.01f;
        DecimalFormat df = new DecimalFormat("0.00");

        String priceStr = "";
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                price = Float.valueOf(priceStr);
            } catch (NumberFormatException e) {
                df.format(0.01);
            }
        }
        return df.format(price);
    }

    /**
     * Handles request 3000 from onActivityResult. A null intent is logged and ignored. On failure
     * only the status code is logged and JS gets no callback.
     */
    private void handleSignInIntent(Intent data) {
        if (data == null) {
            Log.i("华为", "signIn intent is null");
            return;
        }
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask.isSuccessful()) {
            // The sign-in is successful, and the user's ID information and authorization code are obtained.
            AuthAccount authAccount = authAccountTask.getResult();
            sendOpenIdToJs(authAccount);
        } else {
            // The sign-in failed.
            Log.i("华为", "Sign in failed: " + ((ApiException) authAccountTask.getException()).getStatusCode());
        }
    }

    private boolean permissionRequested;
    private SharedPreferences preferences;

    /**
     * Returns true at once when the stored flag is set, without asking the system again. The flag
     * is written only after checkSelfPermission has reported the permission as granted.
     */
    private boolean checkRecordPermission() {
        boolean isPermissionOK = preferences.getBoolean("privacy_keym", false);
        Log.i("语音", "isPrivacyConfirm: " + isPermissionOK);
        if (isPermissionOK) {
            return true;
        }
        // 没有隐私协议，然后去判断调用录音权限
        int permissionState = ContextCompat.checkSelfPermission(gameActivity, "android.permission.RECORD_AUDIO");
        // The request uses code 1015, and this call returns false until permission is granted.
        // While the dialog is asked for, the settings screen is not opened.
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            String[] mPermissionList = {"android.permission.RECORD_AUDIO"};
            ActivityCompat.requestPermissions(gameActivity, mPermissionList, 1015);
            permissionRequested = true;
        } else {
            // 存储隐私协议标记  下次检验。
            preferences.edit().putBoolean("privacy_keym", true).apply();
            return true;
        }
        return false;
    }

    /**
     * Runs after a successful consumeOwnedPurchase. Integer.parseInt throws NumberFormatException
     * for a non-numeric product id, and in that case postPayInfo is not reached.
     */
    private void onConsumeSuccess(InAppPurchaseData inAppPurchaseData, String token, ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
        Log.i("华为", inAppPurchaseData.getProductId() + ": consumeOwnedPurchase success");
        // The server is told the item of this purchase, not of the last pay request.
        goodsCode = Integer.parseInt(inAppPurchaseData.getProductId());
        // 消耗型商品发货之后，就可以调用服务器接口通知服务器
        postPayInfo(token);
    }

    /**
     * Success handler of createPurchaseIntent. It launches the payment screen under request 3002,
     * and its result comes back to onActivityResult. If there is no resolution, or the launch
     * throws, no screen is shown and nothing is reported.
     */
    private void startPurchaseResolution(PurchaseIntentResult result) {
        Status status = result.getStatus();
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(gameActivity, 3002);
            } catch (IntentSender.SendIntentException exp) {
            }
        }
    }

    /**
     * Passes the activity from onCreate on to dealPaymentResult.
     */
    private void onPurchaseIntentSuccess(PurchaseIntentResult result) {
        dealPaymentResult(result, gameActivity);
    }

    /**
     * Failure handler of purchaseWithPrice. Codes 60050 and 60055 start the status resolution
     * under request 3001, and a return code of 0 there runs purchaseWithPrice again. Code 60051
     * looks up owned purchases so they can be consumed. Other codes, and exceptions that are not
     * IapApiException, are dropped silently.
     */
    private void handlePurchaseError(Exception e) {
        if (e instanceof IapApiException) {
            IapApiException apiException = (IapApiException) e;
            int statusCode = apiException.getStatusCode();
            switch (statusCode) {
                case 60050:
                case 60055: {
                    Status status = apiException.getStatus();
                    if (status != null && status.hasResolution()) {
                        try {
                            status.startResolutionForResult(gameActivity, 3001);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                    break;
                }
                case 60051:
                    Log.i("华为", "order state code: " + statusCode);
                    queryOwnedPurchases();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called when isEnvReady succeeds, and moves on to createPurchaseIntent with the same product
     * id and attach.
     */
    private void onEnvReady(String productId, String attach, IsEnvReadyResult result) {
        String country = result.getCarrierId();
        Log.i("华为", "isEnvReady: true");
        createPurchaseIntent(productId, attach);
    }


    /**
     * Failure handler of isEnvReady. For 60050 it launches the account login resolution under
     * request 3003. The 3003 branch of onActivityResult only parses the reply, so the purchase is
     * not restarted from there.
     */
    private void onEnvReadyError(Exception e) {
        if (e instanceof IapApiException) {
            // 创建失败的情况下会返回失败原因，接入侧可以通过windows弹框等方式提示用户如何正确操作
            Status status = ((IapApiException) e).getStatus();
            if (status.getStatusCode() == 60050) {
                if (status.hasResolution()) {
                    try {
                        // 需要引导用户登录华为账号
                        status.startResolutionForResult(gameActivity, 3003);
                    } catch (IntentSender.SendIntentException exp) {
                        Log.i("支付开始4", exp.getMessage());
                    }
                } else {
                    Log.i("支付开始7", "未登录帐号");
                }
            } else if (status.getStatusCode() == 60054) {
                // 国家/地区不在华为IAP支持的地区范围内，接入侧可以通过windows弹框等方式提示用户如何正确操作
                Log.i("华为", "isEnvReady: false, order account area not supported");
                Log.i("支付开始2", "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中");
            } else {
                // 其他内部错误
                Log.i("华为", "isEnvReady: false, getStatusCode： " + status.getStatusCode());
            }
        } else {
            Log.i("华为", "isEnvReady: false");
            Log.i("支付开始3", "其他外部错误");
        }
    }

    /**
     * Pairs getInAppPurchaseDataList and getInAppSignature by index. Each pair must be non-null
     * and pass PaySigner.checkSignature, or that entry is skipped. Entries with purchase state 0
     * are consumed, which in turn notifies the server through onConsumeSuccess. Data that is not
     * valid JSON is skipped silently.
     */
    private void consumeUnconsumedPurchases(OwnedPurchasesResult result) {
        if (result == null || result.getInAppPurchaseDataList() == null) {
            return;
        }
        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
            String purchaseData = (String) result.getInAppPurchaseDataList().get(i);
            String signature = (String) result.getInAppSignature().get(i);
            if (purchaseData == null || signature == null
                    || !PaySigner.checkSignature(purchaseData, signature)) {
                Log.i("华为", "check sign failed");
                continue;
            }
            try {
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseData);
                // 处理位置, 把未发送的都发送出去
                if (inAppPurchaseData.getPurchaseState() == 0) {  // 消耗型商品，
                    consumePurchase(purchaseData);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Success path of silentSignIn; JS receives the same open id string as after a full sign-in.
     */
    private void onSignInSuccess(AuthAccount authAccount) {
        Log.i("华为", "signIn success");
        Log.i("华为", "display:" + authAccount.getDisplayName());
        sendOpenIdToJs(authAccount);
    }

    /**
     * 快速登录失败之后，去使用有欢迎页面的登录
     */
    private void onSignInFailure(Exception e) {
        // Only an ApiException falls back to the full sign-in screen. Any other exception type
        // ends the login with no callback to JS.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            Log.i("华为", "signIn failed:" + apiException.getStatusCode());
            Log.i("华为", "start getSignInIntent");
            startSignIn();
        }
    }

    /**
     * let user do sign-out
     */
    private void signOut() {
        // JS is told to exit when sign-out succeeds or when no auth service was ever created. A
        // failed sign-out does nothing, so callExitGame is not sent in that case.
        if (authService != null) {
            Task<Void> signOutTask = authService.signOut();
            signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    exitGame();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        } else {
            exitGame();
        }
    }

    /**
     * Concatenating with "" turns a null text into the string "null" rather than throwing.
     */
    public static void sendVoiceResult(final String text) {
        evalJsFunction("callSDKVoice", "" + text);
    }


    /**
     * Builds a call to G.THirdSDKHandler.<functionName> with the value as one double-quoted JS
     * string. Backslashes are escaped first, so the backslashes added for quotes and line breaks
     * are not doubled. The script runs 500 ms later: the Timer thread hands it to
     * Cocos2dxGLSurfaceView.queueEvent, and evalString is then called on the GL thread.
     */
    @SuppressLint("LongLogTag")
    public static void evalJsFunction(final String functionName, final String value) {
        // 直接执行js代码，参数放在JS字符串里，需要转义
        final String escaped = value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // For functionName callSDKVoice and the value a"b, this gives
        // G.THirdSDKHandler.callSDKVoice("a\"b").
        final String script = "G.THirdSDKHandler." + functionName + "(\"" + escaped + "\")";
        Log.d("callJsFunction", script);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        };
        // A new Timer is created for each call, and the delay is fixed at 500 ms.
        Timer timer = new Timer();
        timer.schedule(task, 500);
    }

    /**
     * Reads the purchase token from the purchase JSON and asks the IAP client to consume it.
     * Success goes to onConsumeSuccess, which notifies the server. Failure is only logged, so
     * nothing is posted for that purchase. Purchase data that is not valid JSON prints a stack
     * trace and sends no request.
     */
    private void consumePurchase(String purchaseData) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseData);
            final String purchaseToken = inAppPurchaseData.getPurchaseToken();
            req.setPurchaseToken(purchaseToken);

            Iap.getIapClient(gameActivity).consumeOwnedPurchase(req)
                    .addOnSuccessListener(result -> onConsumeSuccess(inAppPurchaseData, purchaseToken, result))
                    .addOnFailureListener(e -> {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                            Log.i("华为", inAppPurchaseData.getProductId() + ": consumeOwnedPurchase failed: " + returnCode);
                        } else {
                            Log.i("华为", inAppPurchaseData.getProductId() + ": consumeOwnedPurchase failed");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts full screen to processing payment.
     */
    public void dealPaymentResult(PurchaseIntentResult intentResult, Activity activity) {
        // Used by purchaseWithPrice. A null result, or a missing payment signature or payment
        // data, returns without logging anything further. The payment screen opens under request
        // 3002 only after PaySigner.checkSignature accepts the payment data.
        if (intentResult == null) {
            Log.i("华为", "dealSuccess, result is null");
            return;
        }
        if (intentResult.getPaymentSignature() == null || intentResult.getPaymentData() == null) {
            return;
        }

        //验证签名成功
        if (PaySigner.checkSignature(intentResult.getPaymentData(),
                intentResult.getPaymentSignature())) {
            Status status = intentResult.getStatus();
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(activity, 3002);
                } catch (IntentSender.SendIntentException exp) {
                }
            }
        } else {
            Log.i("华为", "check sign failed");
        }
    }


    /**
     * Uses the default auth parameters; both sign-in paths call this when they first create
     * authService.
     */
    public AccountAuthParams getAuthParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();
    }

    /**
     * Starts the JOS apps client with the default auth parameters. The success and failure
     * handlers are empty, so the outcome is not observed.
     */
    public void initJosApps() {
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM;
        JosApps.getJosAppsClient(gameActivity).init(new AppParams(authParams)).addOnSuccessListener(new OnSuccessListener<Void>() {
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * initListener only logs the init code.
     */
    public void createSpeechRecognizer() {
        speechRecognizer = SpeechRecognizer.createRecognizer(gameActivity, initListener);
    }

    /**
     * 支付开始
     */
    public void checkEnvAndPurchase(String productId, String attach) {
        // First step of the pay flow. On success, onEnvReady creates the purchase intent. On
        // failure, onEnvReadyError may show a login screen.
        Iap.getIapClient(gameActivity).isEnvReady()
                .addOnSuccessListener(result -> onEnvReady(productId, attach, result))
                .addOnFailureListener(e -> onEnvReadyError(e));

    }

    /**
     * 请求录音权限后不允许
     */
    public void requestRecordPermission(int type) {
        // This guard is reset in every onStartVoice, so the settings screen is opened at most
        // once per voice start. The toast is shown only for type 1.
        if (permissionRequested) {
            return;
        }
        // The flag is set before the settings screen opens, so further calls return early until
        // onStartVoice clears it.
        permissionRequested = true;
        if (type == 1) {
            Toast.makeText(gameActivity.getApplicationContext(), "请打开录音权限，再使用", Toast.LENGTH_SHORT).show();
        }
        // Opens the system app-details settings page for this package, where the user can grant
        // the record permission.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", gameActivity.getPackageName(), null));
        gameActivity.startActivity(localIntent);
    }


    /**
     * Signs out, and on success or when there is no auth service calls the JS function
     * callExitGame.
     */
    @Override
    public void onExitGame(Activity activity) {
        super.onExitGame(activity);
        signOut();
    }


    /**
     * The string argument is ignored. Login always tries a silent sign-in first and falls back to
     * the full sign-in screen.
     */
    @Override
    public void onLogin(Activity activity, String s) {
        silentSignIn();
    }

    /**
     * Expects JSON with goodsCode, attach, userId and serverId. goodsCode is read both as a string
     * (the product id) and as an int. For {"goodsCode":1008,"attach":"x","userId":7,"serverId":2},
     * the product is "1008" and 1008, 7 and 2 are stored for sendPayInfo. A missing key or bad
     * JSON throws, and the purchase is not started.
     */
    @Override
    public void onPay(Activity activity, String s) {
        super.onPay(activity, s);
        try {
            Log.i("支付开始1", s);
            JSONObject jsonObject = new JSONObject(s);
            String productId = jsonObject.getString("goodsCode");
            String attach = jsonObject.getString("attach");

            goodsCode = jsonObject.getInt("goodsCode");
            userId = jsonObject.getInt("userId");
            serverId = jsonObject.getInt("serverId");
            checkEnvAndPurchase(productId, attach);
        } catch (Exception e) {
            Log.i("支付开始异常", e.getMessage());
            System.out.println("");
        }
    }

    /**
     * Runs stopListening on the UI thread.
     */
    @Override
    public void onStopVoice(Activity activity) {
        // 停止运行语音
        AppActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speechRecognizer.stopListening();

            }
        });

    }


    /**
     * Runs on the UI thread: it clears the permission guard, checks the permission, and then
     * either configures and starts listening or asks for the permission.
     */
    @Override
    public void onStartVoice(Activity activity) {

        AppActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The permission is checked again on each voice start. Listening starts only when
                // it passes, and each start reapplies the recognizer parameters.
                permissionRequested = false;

                // 判断下用户是否有录音权限。
                if (checkRecordPermission()) {
                    configureVoiceParams();
                    int rst = speechRecognizer.startListening(recognizerListener);
                    // A non-zero return from startListening is treated as failure and only logged,
                    // and JS gets no result.
                    if (rst != 0) {
                        Log.i("听写失败", "错误码：" + rst);
                    }
                } else {
                    // 申请录音权限
                    requestRecordPermission(1);
                }
            }
        });
    }

    /**
     * The empty hooks below take no action for this plugin.
     */
    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onResume(Activity activity) {

    }


    @Override
    public void onAppAttach(ShotApplication application) {

    }

    @Override
    public void onCreate(Activity activity) {

        // gameActivity, speechRecognizer and preferences are assigned only here. Every method that
        // uses them, including onStartVoice, checkRecordPermission and all IAP calls, needs this to
        // have run first.
        this.gameActivity = activity;
        initJosApps();

        // The update check runs on every onCreate. If a forced update is cancelled, its callback
        // ends the process.
        checkAppUpdate();
        createSpeechRecognizer();
        // Private preferences file holding the "privacy_keym" flag that checkRecordPermission
        // reads. It is assigned after the recognizer is created, and before any voice call can use
        // it.
        preferences = activity.getSharedPreferences("com.xy.qwyymct", Activity.MODE_PRIVATE);


    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    /**
     * Fetches owned consumable purchases (price type 0) and passes them to
     * consumeUnconsumedPurchases. It is called for payment return codes -1, 1 and 60051 and for
     * purchase-with-price error 60051. Failure is only logged.
     */
    public void queryOwnedPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // priceType: 0：consumable; 1：non-consumable; 2：subscription
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(gameActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(result -> consumeUnconsumedPurchases(result))
                .addOnFailureListener(e -> {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();
                        Log.i("华为", "obtainOwnedPurchases failed: " + returnCode);
                    } else {
                        Log.i("华为", "obtainOwnedPurchases failed");
                    }
                });
    }

    /**
     * Runs sendPayInfo on the UI thread and swallows any exception it throws.
     */
    public void postPayInfo(String token) {
        AppActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                   sendPayInfo(token);
                } catch (Exception e) {
                    System.out.println("");
                }
            }
        });
    }

    /**
     * Calls the JS function callExitGame from the UI thread and swallows any exception.
     */
    public void exitGame() {
        AppActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    evalJsFunction("callExitGame", "");
                } catch (Exception e) {
                    System.out.println("");
                }
            }
        });
    }

    /**
     * Remaps three item codes before posting: 1008 becomes 1001, 1009 becomes 1002 and 1010
     * becomes 1016, and other codes are sent unchanged. The goodsCode field itself is changed, so
     * with goodsCode 1009 the storeid posted is 1002 and the field keeps 1002 afterwards. The
     * response is ignored.
     */
    public void sendPayInfo(String token) {
        if (goodsCode==1008){
            goodsCode=1001;
        }else if (goodsCode==1009){
            goodsCode=1002;
        }else if (goodsCode==1010){
            goodsCode=1016;
        }
        FormBody formBody = new FormBody.Builder()
                .add("userid", "" + userId)
                .add("token", token)
                .add("storeid", "" + goodsCode)
                .add("serverid", "" + serverId)
                .build();
        HttpHelper.getInstance().post("https://api.example/game/?s=/PayInfo/onPayInfo", formBody, new ResponseCallback() {
            @Override
            public void onResponse(String s) {

            }
        });
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Dispatches on request code: 3000 for sign-in, 3002 for the payment screen, 3003 for the
     * environment login and 3001 for the purchase-with-price resolution. Other codes are ignored.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (3000 == requestCode) {
            handleSignInIntent(data);
        } else if (requestCode == 3002) {
            if (data == null) {
                return;
            }
            // The return code chooses the path: 0 consumes the purchase just paid for, while -1, 1
            // and 60051 look up owned purchases instead. Any other code does nothing.
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            int returnCode = purchaseResultInfo.getReturnCode();
            switch (returnCode) {
                case -1:
                case 1:
                case 60051:
                    // 商品已拥有或支付异常时，查询未消耗的订单再发货
                    queryOwnedPurchases();
                    break;
                case 0: {
                    // 刚刚支付的时候走这个。
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                    // Consumption and the server notice happen only when both the data and its
                    // signature are present and PaySigner.checkSignature accepts them.
                    if (inAppPurchaseData != null && inAppPurchaseDataSignature != null
                            && PaySigner.checkSignature(inAppPurchaseData, inAppPurchaseDataSignature)) {
                        consumePurchase(inAppPurchaseData);
                    } else {
                        Log.i("华为", "check sign failed");
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (requestCode == 3003) {
            // The return code and carrier id are read but not acted on, so no purchase follows
            // this result.
            if (data != null) {
                int rtnCodeIsEnvReady = IapClientHelper.parseRespCodeFromIntent(data);
                String carrierId = IapClientHelper.parseCarrierIdFromIntent(data);
            }
        } else if (requestCode == 3001) {
            // Only a return code of 0 retries purchaseWithPrice.
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (returnCode == 0) {
                purchaseWithPrice();
            }
        }
    }


    /**
     * Applied before every startListening. It clears the "params" entry, then sets cloud engine,
     * JSON results, English (en_us), the endpoint timings, punctuation and WAV recording. The
     * audio is saved as iat.wav under the app's external "msc" files directory.
     */
    public void configureVoiceParams() {

        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");
        speechRecognizer.setParameter("language", "en_us");
        // 设置语音前端点
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点
        speechRecognizer.setParameter("vad_eos", "1000");
        // 设置标点符号
        speechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav
        speechRecognizer.setParameter("audio_format", "wav");
        speechRecognizer.setParameter("asr_audio_path", gameActivity.getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");

    }

    /**
     * 请求登录
     */
    public void startSignIn() {
        // Creates the auth service if needed and opens the full-screen sign-in page under request
        // 3000, which handleSignInIntent then handles.
        if (authService == null) {
            authService = AccountAuthManager.getService(gameActivity, getAuthParams());
        }
        Intent signInIntent = authService.getSignInIntent();
        signInIntent.putExtra("intent.extra.isfullscreen", true);
        gameActivity.startActivityForResult(signInIntent, 3000);

    }

    /**
     * Creates the auth service if needed, so it can be called before startSignIn. Success sends
     * the open id to JS, and an ApiException falls back to startSignIn.
     */
    public void silentSignIn() {
        if (authService == null) {
            authService = AccountAuthManager.getService(gameActivity, getAuthParams());
        }

        Task<AuthAccount> task = authService.silentSignIn();
        task.addOnSuccessListener(authAccount -> onSignInSuccess(authAccount))
                .addOnFailureListener(e -> onSignInFailure(e));
    }


    /**
     * The callback holds the activity through a weak reference.
     */
    public void checkAppUpdate() {
        JosApps.getAppUpdateClient(gameActivity).checkAppUpdate(gameActivity, new UpdateCheckCallback(gameActivity));
    }

    /**
     * @param productId 产品
     * @param attach     自定义参数
     */
    public void createPurchaseIntent(String productId, String attach) {
        // Requests a consumable (price type 0) purchase intent for the product, with attach as the
        // developer payload. Success opens the payment screen, and failure is only logged.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(0);
        req.setDeveloperPayload(attach);

        Task<PurchaseIntentResult> task = Iap.getIapClient(gameActivity).createPurchaseIntent(req);
        task.addOnSuccessListener(result -> startPurchaseResolution(result))
                .addOnFailureListener(e -> {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();
                        Log.i("华为", "createPurchaseIntent failed: " + returnCode);
                        Log.i("支付开始6", "createPurchaseIntent failed: " + returnCode);

                    } else {
                        Log.i("支付开始5", "createPurchaseIntent failed");
                        Log.i("华为", "createPurchaseIntent failed");
                    }
                });
    }

    public void purchaseWithPrice() {
        // Needs a non-empty product id and product name; if either is empty it logs and returns
        // before any request. Otherwise it builds the priced request through PaySigner. Success
        // goes to dealPaymentResult and failure to handlePurchaseError.
        String price = formatPrice();
        String platformInvoiceId = "";
        String productId = "";
        String productName = "";
        if (TextUtils.isEmpty(productId)) {
            Log.i("华为", "product id cannot be empty.");
            return;
        }

        if (TextUtils.isEmpty(productName)) {
            Log.i("华为", "product name cannot be empty.");
            return;
        }

        PurchaseIntentWithPriceReq req = PaySigner.createPurchaseWithPriceReq(price, platformInvoiceId, productId);

        Task<PurchaseIntentResult> task = Iap.getIapClient(gameActivity).createPurchaseIntentWithPrice(req);
        task.addOnSuccessListener(result -> onPurchaseIntentSuccess(result))
                .addOnFailureListener(e -> handlePurchaseError(e));
    }


    /**
     * 检测更新回调
     */
    private static class UpdateCheckCallback implements CheckUpdateCallBack {
        /**
         * 弱引用持有 Context，避免泄漏 Activity
         */
        private WeakReference<Context> contextRef;

        /**
         * 构造器
         */
        public UpdateCheckCallback(Context context) {
            // The weak reference lets the activity be collected while the update check is still
            // pending.
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * Reads the update status extras, with -99 used when a code is missing. An ApkUpgradeInfo
         * extra shows the update dialog only if the context is still alive. If
         * compulsoryUpdateCancel is true, the process ends with System.exit(0) whether or not the
         * dialog was shown.
         */
        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                int rtnCode = intent.getIntExtra("status", -99);
                Log.i("华为", "check update status is:" + rtnCode);
                int rtnCodeInt = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i("华为", "rtnCode = " + rtnCodeInt + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    Context context = this.contextRef.get();
                    if (context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, false);
                    }
                    Log.i("华为", "check update success and there is a new update");
                }
                Log.i("华为", "check update isExit=" + isExit);
                if (isExit) {
                    System.exit(0);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {


        }

        /**
         * Store errors from the update check are ignored, and the game continues without an update
         * prompt.
         */
        @Override
        public void onMarketStoreError(int responseCode) {

        }

        @Override
        public void onUpdateStoreError(int responseCode) {
        }
    }


}

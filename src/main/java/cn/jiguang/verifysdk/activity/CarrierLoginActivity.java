/*
 * Runs a login page as the listener that a host activity forwards its lifecycle, click and
 * checkbox events to. onCreate reads the orientation and the default privacy state, then
 * initFromIntent picks the operator from the "operator" extra, checks the matching helper, builds
 * the LoginUiHelper views and attaches a new AuthUiCallback. A login click must pass the privacy
 * check and a budget of three attempts before doLogin asks the operator's helper for a result and
 * updates the UI on the main thread. Every close goes through closeLogin, where the activityOpen
 * flag makes the teardown run once, and loginState lets a rotated view get its loading state back.
 */
package cn.jiguang.verifysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.jiguang.verifysdk.ActivityListener;
import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.auth.AuthResultCallback;
import cn.jiguang.verifysdk.auth.ClickCallback;
import cn.jiguang.verifysdk.auth.CustomViewCallback;
import cn.jiguang.verifysdk.auth.ResultCallback;
import cn.jiguang.verifysdk.customview.CustomViewInfo;
import cn.jiguang.verifysdk.customview.CustomViewListener;
import cn.jiguang.verifysdk.config.page.SdkConfig;
import cn.jiguang.verifysdk.config.page.TestUiHelper;
import cn.jiguang.verifysdk.log.Logger;
import cn.jiguang.verifysdk.core.SdkManager;
import cn.jiguang.verifysdk.ui.ActionLogger;
import cn.jiguang.verifysdk.ui.AuthUiCallback;
import cn.jiguang.verifysdk.ui.CmAuthHelper;
import cn.jiguang.verifysdk.ui.CtAuthHelper;
import cn.jiguang.verifysdk.ui.CuAuthHelper;
import cn.jiguang.verifysdk.ui.LoginFlags;
import cn.jiguang.verifysdk.ui.LoginUiHelper;
import cn.jiguang.verifysdk.ui.LoginUiHelper.OperatorType;
import cn.jiguang.verifysdk.ui.UiCallbackFactory;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Passes itself twice to LoginUiHelper, so the helper's views send their clicks and checkbox
 * changes back to this object.
 */
public class CarrierLoginActivity extends BaseAuthActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ActivityListener {

    private final String TAG = "CtLoginActivity";
    private Activity activity;

    /**
     * Starts from the orientation config in onCreate and is updated by onCheckedChanged. It is
     * passed into initFromIntent, so a rebuilt view keeps the user's choice.
     */
    private boolean privacyChecked;
    /**
     * Set in initFromIntent; it picks the helper used both for the verify check and for the login
     * request.
     */
    private OperatorType operator;
    private LoginUiHelper uiHelper;
    private AuthUiCallback authCallback;

    private String operatorName = null;
    /**
     * Read from the "autoFinish" extra, which defaults to true; when set, each login result path
     * finishes the activity after it updates the UI.
     */
    private boolean autoFinish;
    /**
     * Counts login attempts and lives across rotations. canRetry increments it, and once it
     * reaches 3 the button is disabled and LoginUiHelper is built with its flag set.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Set true in onCreate and cleared by the first closeLogin through getAndSet, so the close
     * work runs once even when finishWithCallback and onDestroy both reach it.
     */
    private AtomicBoolean activityOpen = new AtomicBoolean(false);
    /**
     * Chooses whether back, close and custom-view finishes dismiss with animation; it is computed
     * again on each initFromIntent.
     */
    private boolean dismissOnBack = true;
    private int orientation;


    /**
     * Phase of the flow: 0 initial, 1 loading (set by doLogin), 2 result received, 3 request
     * threw. applyState ignores 0.
     */
    private int loginState = 0;
    /**
     * Replays loginState onto the current uiHelper after a rotation has rebuilt the views, because
     * the new LoginUiHelper has no record of a login in flight. Example: state 2 with retryCount 3
     * hides the loading view and keeps the button disabled, since 3 < 3 is false.
     */
    private synchronized void applyState() {
        if (1 == loginState) {
            uiHelper.showLoading();
        } else if (3 == loginState) {
            uiHelper.hideLoading();
        } else if (2 == loginState) {
            uiHelper.hideLoadingView();
            uiHelper.setButtonEnabled(retryCount.get() < 3);
        }
    }

    /**
     * Synchronized like applyState, so the write and the replay share one lock.
     */
    private synchronized void setState(int status) {
        loginState = status;
    }

    /**
     * Builds or rebuilds the page: it resolves the operator, checks the helper, replaces
     * authCallback, creates LoginUiHelper and sets the entry transition. Any Throwable thrown on
     * the way finishes the activity.
     */
    private void initFromIntent(boolean privacyState) {
        Intent intent = activity.getIntent();
        try {
            // Default when the extra is missing or unmatched; for example, an "operator" of "XX"
            // leaves the operator as OPERATOR_CU.
            operator = OperatorType.OPERATOR_CU;
            String phoneNumber = "";

            if (null != intent) {
                phoneNumber = intent.getStringExtra("mobile");
                operatorName = intent.getStringExtra("operator");
                autoFinish = intent.getBooleanExtra("autoFinish", true);

                if ("CU".equals(operatorName)) {
                    operator = OperatorType.OPERATOR_CU;
                } else if ("CT".equals(operatorName)) {
                    operator = OperatorType.OPERATOR_CT;
                } else if ("CM".equals(operatorName)) {
                    operator = OperatorType.OPERATOR_CM;
                } else if ("testUi".equals(operatorName)) {
                    operator = OperatorType.OPERATOR_TEST_UI;
                }
            } else {
                Logger.w(TAG, "null == intent");
                activity.finish();
            }

            // For these three operators the helper must report hasVerifyCall, or the activity
            // finishes and returns before any view is built. The test UI operator skips this
            // check.
            if (operator == OperatorType.OPERATOR_CU) {
                CuAuthHelper authHelper = CuAuthHelper.getInstance(activity);
                if (null == authHelper) {
                    Logger.w(TAG, "null == cuAuthHelper");
                    activity.finish();
                }
                if (!authHelper.hasVerifyCall()) {
                    Logger.w(TAG, "cuAuthHelper hasVerifyCall == false");
                    activity.finish();
                    return;
                }
            } else if (operator == OperatorType.OPERATOR_CT) {
                CtAuthHelper authHelper = CtAuthHelper.getInstance(activity.getApplicationContext());
                if (null == authHelper) {
                    Logger.w(TAG, "null == ctAuthHelper");
                    activity.finish();
                }
                if (!authHelper.hasVerifyCall()) {
                    Logger.w(TAG, "ctAuthHelper hasVerifyCall == false");
                    activity.finish();
                    return;
                }
            } else if (operator == OperatorType.OPERATOR_CM) {
                CmAuthHelper authHelper = CmAuthHelper.getInstance(activity.getApplicationContext());
                if (null == authHelper) {
                    Logger.w(TAG, "null == cmAuthHelper");
                    activity.finish();
                }
                if (!authHelper.hasVerifyCall()) {
                    Logger.w(TAG, "cmAuthHelper hasVerifyCall == false");
                    activity.finish();
                    return;
                }
            }

            // Stops and releases the previous callback before replacing it, because on rotation
            // this method runs again while the old callback is still attached.
            if (authCallback != null) {
                authCallback.stop();
                authCallback.release();
            }
            authCallback = UiCallbackFactory.create(activity.getApplicationContext(), operatorName);

            // For the test UI operator, the TestUiHelper singleton replaces whatever the factory
            // returned.
            if (operator == OperatorType.OPERATOR_TEST_UI) {
                authCallback = TestUiHelper.getInstance();
            }

            // The last flag tells the helper that the attempt budget is used up (retryCount of 3
            // or more), so a rotated view comes back with login disabled.
            uiHelper = new LoginUiHelper(operator, phoneNumber, privacyState, orientation,retryCount.get() >= 3, this, this);

            // With no UI config, back and close ask for animation, but closeLogin then skips it.
            dismissOnBack = (uiHelper.getUiConfig() == null || uiHelper.getUiConfig().isDismissOnBack());

            // A custom view runs its callback with the activity and its config, and one marked
            // finish closes the page by the same path as the close button.
            uiHelper.setCustomViewListener(new CustomViewListener() {
                @Override
                public void onCustomView(CustomViewInfo customViewInfo) {
                    CustomViewCallback customViewCallback = customViewInfo.callback;
                    boolean finished = customViewInfo.finish;
                    if (customViewCallback != null) {
                        customViewCallback.onAction(activity, customViewInfo.config);
                    }
                    if (finished) {
                        finishWithCallback(dismissOnBack, null);
                    }
                }
            });

            // If the views can't be set up, the callback gets 6003 and the page finishes;
            // otherwise the callback is attached to this listener and started.
            if (!uiHelper.setupLoginView(activity) && authCallback != null) {
                authCallback.notifyResult(6003);
                activity.finish();
            } else if (authCallback != null) {
                authCallback.attach(this);
                authCallback.start();
            }
            // Negative animation resource IDs are clamped to 0, and overridePendingTransition runs
            // only when at least one of them is non-zero. Without animation, both transitions are
            // cleared.
            boolean isAnim = uiHelper.getUiConfig() != null && uiHelper.getUiConfig().isAnimated();
            if (!isAnim) {
                activity.overridePendingTransition(0, 0);
            } else {
                int enterAnimRes = uiHelper.getUiConfig().getEnterAnim();
                if (enterAnimRes < 0) {
                    enterAnimRes = 0;
                }
                int exitAnimRes = uiHelper.getUiConfig().getExitAnim();
                if (exitAnimRes < 0) {
                    exitAnimRes = 0;
                }
                if (enterAnimRes != 0 || exitAnimRes != 0) {
                    activity.overridePendingTransition(enterAnimRes, exitAnimRes);
                }
            }

        } catch (Throwable e) {
            Logger.e(TAG, "init CtLoginActivity error:", e);
            activity.finish();
        }
    }

    /**
     * Starts a login attempt: it shows loading, sets state 1, then asks the operator's helper for
     * a result. Each result path updates the UI thread to hide loading, set state 2 and clear the
     * login flags.
     */
    private void doLogin() {
        uiHelper.showLoading();
        setState(1);
        ActionLogger.log(8, "login button clicked.");
        try {
            if (operator == OperatorType.OPERATOR_CU) {
                CuAuthHelper authHelper = CuAuthHelper.getInstance(activity);
                authHelper.requestLogin(new AuthResultCallback() {
                    @Override
                    public void onResult(int errorCode, String msg, String operator, JSONObject jsonObject) {
                        // Sleeps 300 ms on a new thread, which delays the UI update without
                        // blocking the thread that delivered the result. The view changes then go
                        // through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uiHelper.hideLoadingView();
                                        // Keeps the button usable only while fewer than three
                                        // attempts have been made; after the third click
                                        // retryCount is 3 and the button stays disabled.
                                        uiHelper.setButtonEnabled(retryCount.get() < 3);
                                        setState(2);
                                        resetLoginFlags();
                                        if (autoFinish) {
                                            activity.finish();
                                        }
                                    }
                                });
                            }
                        }, TAG).start();
                    }
                });
            } else if (operator == OperatorType.OPERATOR_CT) {
                CtAuthHelper authHelper = CtAuthHelper.getInstance(activity.getApplicationContext());
                // For the CT and CM operators a null helper skips the request, which leaves
                // loading shown and state at 1.
                if (null != authHelper) {
                    authHelper.requestLogin(new AuthResultCallback() {
                        @Override
                        public void onResult(int errorCode, String msg, String operator, JSONObject jsonObject) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHelper.setButtonEnabled(retryCount.get() < 3);
                                            uiHelper.hideLoadingView();
                                            setState(2);
                                            resetLoginFlags();
                                            if (autoFinish) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            }, TAG).start();
                        }
                    });
                }
            } else if (operator == OperatorType.OPERATOR_CM) {
                CmAuthHelper authHelper = CmAuthHelper.getInstance(activity.getApplicationContext());
                if (null != authHelper) {
                    authHelper.requestLogin(new AuthResultCallback() {
                        @Override
                        public void onResult(int errorCode, String msg, String operator, JSONObject jsonObject) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHelper.setButtonEnabled(retryCount.get() < 3);
                                            uiHelper.hideLoadingView();
                                            setState(2);
                                            resetLoginFlags();
                                            if (autoFinish) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            }, TAG).start();
                        }
                    });
                }
            } else if (operator == OperatorType.OPERATOR_TEST_UI) {
                // Waits 2 seconds on its own thread before asking TestUiHelper, and this path
                // leaves the button's enabled state as it is.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimeUnit.SECONDS.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TestUiHelper.getInstance().requestLogin(new AuthResultCallback() {
                            @Override
                            public void onResult(int code, String content, String operator, JSONObject obj) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uiHelper.hideLoadingView();
                                        setState(2);
                                        resetLoginFlags();
                                        if (autoFinish) {
                                            activity.finish();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }, "testUi").start();
            }
        } catch (Throwable e) {
            // A synchronous failure while sending the request moves the flow to state 3, so a
            // later applyState also hides the loading.
            Logger.i(TAG, "click login button error:" + e);
            uiHelper.hideLoading();
            setState(3);
        }
    }

    /**
     * Reports 6002 to the callback, finishes the activity, then runs closeLogin. The onDestroy
     * call that follows finds activityOpen already false and does nothing.
     */
    private void finishWithCallback(boolean animation, final ResultCallback<String> callback) {
        if (authCallback != null) {
            authCallback.notifyResult(6002);
        }
        activity.finish();
        closeLogin(animation, callback);
    }

    /**
     * Tears down the open page once: it stops the video, clears custom views, stops and releases
     * the callback, sets the exit transition, asks SdkManager to close with the config timestamp
     * (0 when there is no config), logs the close and clears the login flags. The caller's
     * callback gets code 0 only on this first call.
     */
    private void closeLogin(boolean animation, final ResultCallback<String> callback) {
        if (activityOpen.getAndSet(false)) {
            uiHelper.stopVideo(activity);
            uiHelper.clearCustomViews();
            if (authCallback != null) {
                authCallback.stop();
                authCallback.release();
            }

            AuthPageConfig config = uiHelper.getUiConfig();
            if (!animation || config == null) {
                // A dismiss without animation, or without a config, removes the closing transition.
                activity.overridePendingTransition(0, 0);
            } else {
                int enterAnimRes = uiHelper.getUiConfig().getEnterAnim();
                if (enterAnimRes < 0) {
                    enterAnimRes = 0;
                }
                int exitAnimRes = uiHelper.getUiConfig().getExitAnim();
                if (exitAnimRes < 0) {
                    exitAnimRes = 0;
                }
                if (enterAnimRes != 0 || exitAnimRes != 0) {
                    activity.overridePendingTransition(enterAnimRes, exitAnimRes);
                }
            }

            SdkManager.getInstance().requestClose(config == null ? 0L : config.getTimestamp());
            ActionLogger.log(1, "login activity closed.");
            ActionLogger.setReportEnabled(true);
            resetLoginFlags();
            if (callback != null) {
                callback.onResult(0, "dismiss finished.");
            }
        }
    }

    /**
     * Increments before it compares, so the first three calls return true (counts 1, 2 and 3) and
     * the fourth returns false. The counter keeps growing past 3.
     */
    private boolean canRetry() {
        int count = retryCount.addAndGet(1);
        if (count > 3) {
            return false;
        }
        return true;
    }

    /**
     * 用于清除loginFlags
     */
    private void resetLoginFlags() {
        // Both flags are cleared together, after every login result and on close.
        LoginFlags.loginActive.set(false);
        SdkManager.getInstance().loginInProgress.set(false);
    }

    /**
     * Works like the close button, but the caller picks the animation and gets a completion
     * callback.
     */
    @Override
    public void dismiss(boolean animation, final ResultCallback<String> callback) {
        finishWithCallback(animation, callback);
    }

    @Override
    public void onResume(Activity activity) {
        // Resumes the page's video when the host resumes; stopVideo in closeLogin is its
        // counterpart.
        uiHelper.resumeVideo(activity);
    }


    @Override
    public void onConfigurationChanged(final Activity activity, Configuration newConfig, final Callback callback) {
        // Lets the host handle the change first, then rebuilds only on a real orientation change.
        // It reads the new orientation from resources, recreates the views with the current
        // privacy choice, and then applyState restores the loading phase.
        callback.proceed();
        if (orientation != newConfig.orientation) {
            orientation = activity.getResources().getConfiguration().orientation;
            initFromIntent(privacyChecked);
            applyState();
        }
        // Any value that isn't portrait is logged as landscape.
        Logger.d(TAG, "[onOrientationChange] onConfigurationChanged orientation = " + (orientation == Configuration.ORIENTATION_PORTRAIT
                ? "Configuration.ORIENTATION_PORTRAIT"
                : "Configuration.ORIENTATION_LANDSCAPE"));

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        orientation = activity.getResources().getConfiguration().orientation;
        // The privacy default comes from the config for the starting orientation; later rotations
        // keep the user's choice and don't read it again.
        privacyChecked = SdkConfig.getInstance().getOrientationConfig(orientation).isPrivacyDefaultChecked();
        // Marks the page open, so the first closeLogin from any path does the teardown.
        activityOpen.set(true);
        initFromIntent(privacyChecked);
        Logger.d(TAG, "[onOrientationChange] initOurContentView orientation = " + (orientation == Configuration.ORIENTATION_PORTRAIT
                ? "Configuration.ORIENTATION_PORTRAIT"
                : "Configuration.ORIENTATION_LANDSCAPE"));
    }

    @Override
    public void onBackPressed(Activity activity, Callback callback) {
        // Back takes the same dismiss path as the close button, with dismissOnBack choosing the
        // animation; unlike onConfigurationChanged, this method doesn't call the host callback.
        finishWithCallback(dismissOnBack, null);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only a finishing destroy closes the login, since a destroy for recreation keeps the flow
        // open. This covers the finish() calls from initFromIntent or autoFinish, which bypass
        // finishWithCallback.
        if (activity.isFinishing()) {
            closeLogin(dismissOnBack, null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        privacyChecked = isChecked;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // login button, checks the privacy agreement first
            case 1007:
                // With the box unchecked no attempt is counted. A custom login or protocol config
                // shows the privacy prompt through checkPrivacyAgreement; otherwise a custom login
                // handler, if one is set, gets the protocols and an empty ClickCallback.
                if (!privacyChecked) {
                    if (uiHelper.getUiConfig().isCustomLogin() || uiHelper.getUiConfig().isCustomProtocol()) {
                        uiHelper.checkPrivacyAgreement(activity, false);
                    } else if (uiHelper.getUiConfig().getCustomLoginHandler() != null) {
                        uiHelper.getUiConfig().getCustomLoginHandler().handle(activity.getApplicationContext(),
                                activity, uiHelper.getProtocols(), new ClickCallback() {});
                    }
                    return;
                } else {
                    // Example: a fourth click with the box checked makes canRetry return false,
                    // and nothing else happens.
                    if (canRetry()) {
                        doLogin();
                    }
                }
                break;
            // close button
            case 1001:
                finishWithCallback(dismissOnBack, null);
                break;

            // login without the privacy check
            case 2003:
                // Uses the same three-attempt budget as the login button, but skips the privacy
                // check.
                if (canRetry()) {
                    doLogin();
                }
                break;
        }
    }

}

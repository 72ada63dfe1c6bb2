/*
 * Shows a landscape, full-screen launch screen and hands off to the Cocos2d-x AppActivity once
 * runtime permissions allow it. onCreate first drops a duplicate launcher start, then configures
 * the window and status bar, inflates the layout, reads version and privacy values from
 * preferences, and calls requestPermissionsOrStart. That method either starts AppActivity at once
 * or asks for permissions, in which case onRequestPermissionsResult decides whether to continue.
 * startMainActivity finishes the splash right after launching, so it does not stay on the back
 * stack. Lifecycle callbacks wrap their super calls in the same tracing calls as BaseActivity and
 * keep the resumed and stopped flags current.
 */
package com.xy.qwyymct;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;
import com.xy.qwyymct.util.AppVersion;
import com.xy.qwyymct.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

import ui.statusbar.util.ImmersiveUtils;

public class SplashActivity extends Activity {
    private FrameLayout splashView;
    private ViewGroup rootView;

    boolean launched = false;

    private String firstAdId = "YOUR_FIRST_AD_ID";

    private boolean adLoaded = false;

    /**
     * 是否onResume
     */
    public boolean resumed = false;

    /**
     * Bound to the main looper so anything posted runs on the UI thread; onDestroy clears every
     * pending message and callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 是否已执行onStop
     */
    private boolean stopped;

    private boolean allowSkip = true;

    private int delayMillis = 2000;

    private long startTime = 0;

    private String secondAdId = "YOUR_SECOND_AD_ID";

    /**
     * Set in onCreate only after the duplicate-launch check passes, so an instance that finished
     * early is never stored here.
     */
    private static SplashActivity instance;

    private boolean enabled = true;


    /**
     * Launches AppActivity without a transition animation, then finishes the splash so Back from
     * the game does not return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
    // 设置状态栏字体颜色
    public void setLightStatusBar(boolean isLight) {
        // The light-status-bar flag only exists from API 23; for example, isLight=false on a decor
        // holding LAYOUT_FULLSCREEN|LIGHT_STATUS_BAR leaves only LAYOUT_FULLSCREEN, so the
        // status-bar icons turn light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            if (decor != null) {
                int vis = decor.getSystemUiVisibility();
                if (isLight) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(vis);
            }
        }
    }
    //检查权限并跳转
    public void requestPermissionsOrStart() {
        SharedPreferences prefs = ShotApplication.getInstance().getSharedPreferences("Constant", Context.MODE_PRIVATE);//私有数据
        prefs.getString("limits", "");
        // Below API 23 permissions are granted at install time, so the game starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list is cleared first, so repeated calls do not keep stale entries; its size
            // only decides whether a request is needed.
            deniedPermissions.clear();
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(requiredPermissions[i]);
                }
            }
            if (deniedPermissions.size() > 0) {
                // All four permissions are requested again, not just the denied ones; the answer
                // arrives in onRequestPermissionsResult with code 100.
                ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
            } else {
                startMainActivity();
            }
        } else {
            startMainActivity();
        }
    }

    /**
     * 需要申请的权限
     */
    String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE};

    /**
     * 未申请的权限
     */
    List<String> deniedPermissions = new ArrayList<String>();

    /**
     * 权限请求码
     */
    private final int permissionRequestCode = 100;

    /**
     * APP版本号提交到sp的key
     */
    private String versionKey = "sp_version_code";

    /**
     * 记录是否同意过隐私条款
     */
    private String privacyKey = "sp_privacy";

    /**
     * 是否同意过隐私条款
     */
    private boolean privacyAgreed = false;

    /**
     * 上一次保存的版本号
     */
    private long savedVersionCode;

    /**
     * 当前APP版本号
     */
    private long currentVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);

        // A launcher tap while the app's task already exists can create a second splash on top;
        // finishing it here leaves the existing task in front. The trace end is recorded before
        // returning so the begin/end pair stays matched.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                PageManger.onTracePageEnd(this, "onCreate", true);
                return;
            }
        }
        // 全局唯一，当前activity
        instance = this;
        // 沉浸式
        ImmersiveUtils.setImmersive(this);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 設置狀態栏颜色透明
            Window window = getWindow();
            // 清除半透明状态栏的flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Hardware acceleration is forced on for this window regardless of the manifest setting.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // setSystemUiVisibility replaces the whole flag set, so this supersedes the LAYOUT_STABLE
        // value set above; setLightStatusBar(false) then clears LIGHT_STATUS_BAR, leaving
        // LAYOUT_FULLSCREEN.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setLightStatusBar(false);

        setContentView(R.layout.activity_splash);

        splashView = findViewById(R.id.splashContainer);
        // The container starts hidden, and nothing shown here makes it visible again.
        splashView.setVisibility(View.INVISIBLE);
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        rootView = findViewById(R.id.splashContainer);
        currentVersionCode = AppVersion.getAppVersionCode(this);
        // getPrefValue returns an Object; the Long and Boolean defaults keep these casts valid
        // when the keys are absent, but a stored value of another type would throw
        // ClassCastException.
        savedVersionCode = (Long) PrefsUtil.getPrefValue(this, versionKey, 0L);
        privacyAgreed = (Boolean) PrefsUtil.getPrefValue(this, privacyKey, false);
        // Called last, after the layout and stored values are in place, because it may start
        // AppActivity and finish this activity immediately.
        requestPermissionsOrStart();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onDestroy() {
        // Views are removed before the reference is dropped, and handler messages are cancelled so
        // no delayed work touches a destroyed activity.
        if (splashView != null) {
            splashView.removeAllViews();
        }
        splashView = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the default handling, while Home is consumed by returning true; every
        // other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        resumed = false;

        PageManger.onTracePageEnd(this, "onPause", true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] decides the outcome; an empty array from a cancelled request takes
        // the toast branch and the splash stays open.
        if (requestCode == permissionRequestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // permission granted
                startMainActivity();
            } else {
                Toast.makeText(this, "权限已被用户拒绝" + Arrays.toString(permissions), Toast.LENGTH_SHORT).show();
            }


        } else if (requestCode == 11004) {
            // Request code 11004 only shows a warning when the permission is denied; it never
            // starts AppActivity.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }


    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        // The flag is set before super.onResume, so it is already true while the resume work is in
        // progress; onPause clears it after super.
        resumed = true;
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
        // Set after super.onStop, so the flag means the stop has completed.
        stopped = true;
    }

}

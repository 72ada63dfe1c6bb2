/*
 * Shows a web page inside a dialog made of a configurable title bar stacked over a WebView.
 * showWithConfig builds the layout and WebView settings only on the first call, then reapplies the
 * window style each time. loadPageWithTitle depends on that first build, because the WebView is
 * created there. Back navigation, from the title-bar button or the back key, walks the WebView's
 * history first and only then cancels the dialog.
 */
package cn.jiguang.verifysdk.ui;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.utils.ResourceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WebPageDialog 继承自 Dialog，用于显示包含WebView的窗口
 */
public class WebPageDialog extends Dialog {
    // 用于显示网页内容的 WebView 实例
    private WebView webView;

    // 用于显示和管理网页标题的 TextView 实例
    private TextView titleView;

    // 标志当前 Dialog 是否已经展示过
    private AtomicBoolean shown = new AtomicBoolean(false);

    public WebPageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 创建 WebPageDialog 布局的方法
     * @param config 包含页面配置信息的 AuthPageConfig 对象
     * @return 构建好的布局的 ViewGroup
     */
    private ViewGroup createLayout(AuthPageConfig config) {
        // 主垂直布局
        LinearLayout webviewDialogLayout = new LinearLayout(getContext());
        webviewDialogLayout.setOrientation(LinearLayout.VERTICAL);
        webviewDialogLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        webviewDialogLayout.setLayoutParams(layoutParams);

        // 创建并添加标题栏布局
        RelativeLayout titleBarRelativeLayout = createTitleBar(getContext(), config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrCancel();
            }
        });
        // The title bar is added first so it sits above the WebView in the vertical layout.
        webviewDialogLayout.addView(titleBarRelativeLayout);

        // 创建并配置 WebView
        webView = new WebView(getContext());
        ResourceUtils.setupWebView(webView);

        webView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // With MATCH_PARENT height after the fixed-height title bar, the WebView fills the
        // remaining space.
        webviewDialogLayout.addView(webView, webviewParams);

        // 设置 layout 的 fitsSystemWindows 属性，确保适配系统状态栏区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webviewDialogLayout.setFitsSystemWindows(true);
        }

        return webviewDialogLayout;
    }

    /**
     * 创建标题栏布局的方法
     * @param context 上下文
     * @param config 页面配置信息
     * @param backListener 点击返回按钮的监听器
     * @return 构建好的标题栏布局
     */
    private RelativeLayout createTitleBar(Context context, AuthPageConfig config, View.OnClickListener backListener) {
        // 标题栏布局
        RelativeLayout titleBarRelativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlTitleBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LoginUiHelper.dpToPx(context, 49)
        );
        rlTitleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleBarRelativeLayout.setLayoutParams(rlTitleBarParams);

        // 创建标题栏标题 TextView
        titleView = new TextView(context);
        // Titles are capped at 300 dp on a single line and cut with an ellipsis at the end.
        titleView.setMaxWidth(LoginUiHelper.dpToPx(context, 300));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(config.getTextSizeUnit(), config.getPrivacyNavTitleTextSize());
        titleBarRelativeLayout.addView(titleView);

        // The title bar uses the config's navigation-bar color as its background.
        titleBarRelativeLayout.setBackgroundColor(config.getNavColor());

        titleView.setTextColor(config.getPrivacyNavTitleTextColor());

        titleView.getPaint().setFakeBoldText(config.isPrivacyNavTitleTextBold());

        // A return button supplied by the config is used as given, only detached from any old
        // parent; otherwise a left-aligned ImageView is built 12 dp from the edge.
        View titleBackBtn = config.getPrivacyNavReturnBtn();
        if (titleBackBtn == null) {
            titleBackBtn = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.setMargins(LoginUiHelper.dpToPx(context, 12), 0, 0, 0);

            titleBackBtn.setLayoutParams(params);
            titleBackBtn.setBackgroundColor(Color.TRANSPARENT);

            String backDrawableName = config.getPrivacyNavReturnImgPath();
            // A null path becomes an empty string before the drawable lookups.
            if (TextUtils.isEmpty(backDrawableName)) {
                backDrawableName = "";
            }
            // The image comes from the configured path if it loads; otherwise it comes from a
            // drawable resource with that name.
            Drawable drawable = ResourceUtils.loadDrawable(backDrawableName);
            if (drawable != null) {
                ((ImageView) titleBackBtn).setImageDrawable(drawable);
            } else {
                ((ImageView) titleBackBtn).setImageResource(ResourceUtils.getDrawableResId(context, backDrawableName));
            }

            ((ImageView) titleBackBtn).setScaleType(ImageView.ScaleType.CENTER_CROP);
            titleBackBtn.setClickable(true);
        } else {
            // A view can belong to only one parent, so the configured button is removed from its
            // old container, letting the same instance be reused across dialogs.
            ViewParent titleBackBtnParent = titleBackBtn.getParent();
            if (titleBackBtnParent instanceof ViewGroup) {
                ((ViewGroup) titleBackBtnParent).removeView(titleBackBtn);
            }
        }

        // The back listener replaces any click listener already set on a configured button.
        if (backListener != null) {
            titleBackBtn.setOnClickListener(backListener);
        }
        titleBarRelativeLayout.addView(titleBackBtn);

        return titleBarRelativeLayout;
    }

    /**
     * 处理返回或取消操作，用于当用户点击返回按钮或触发取消事件时的逻辑
     */
    private void goBackOrCancel() {
        // 如果WebView存在并且能够返回上一页，执行WebView的返回操作
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // 否则，取消当前操作
            cancel();
        }
    }

    /**
     * 初始化对话框布局及 WebView 的设置
     * @param config 页面配置信息
     * @param context 用于读取系统夜间模式的上下文
     */
    private void initWebView(AuthPageConfig config, Context context) {
        // Window features must be requested before setContentView, which also creates the WebView
        // used just below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        setContentView(createLayout(config));

        WebSettings webSettings = webView.getSettings();
        ResourceUtils.setupWebSettings(webSettings);

        // Dark-mode handling is applied once, when the WebView is first set up, and not on later
        // shows.
        applyForceDark(webSettings, context, config.isWebViewDarkModeEnabled());

        // 设置WebChromeClient和WebViewClient
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        // WebView按键事件
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only when the WebView has history to return to;
                // otherwise returning false lets the dialog's default back handling cancel it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 开启时跟随系统夜间模式强制深色，否则关闭强制深色
     */
    public void applyForceDark(WebSettings webSettings, Context context, boolean isApply) {
        // setForceDark exists from Android 10 (API 29), so on older versions this method changes
        // nothing. Force dark turns on only when it is enabled and the system night mode is
        // MODE_NIGHT_YES; any other night mode, or a disabled flag, turns it off.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        int currentNightMode = uiModeManager.getNightMode();
        if (isApply) {
            if (currentNightMode == UiModeManager.MODE_NIGHT_YES) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    public void showWithConfig(AuthPageConfig config, Context context) {
        // getAndSet lets only the first call build the layout and WebView; later calls reuse them
        // and only reapply the window style from the given config.
        boolean alreadyShown = shown.getAndSet(true);
        if (!alreadyShown) {
            initWebView(config, context);
        }

        LoginUiHelper.applyWindowStyle(getWindow(), config.getStatusColor(), config.getStatusColorMode(), config.isDarkMode(),
                config.getUserCutout(), false, config.isHideSystemUI(), config.getEdgeEnabled(), config.getNavColor(),
                config.getNavColorMode(), config.getForceActionBar(), config.getRefreshMarginPx());

        super.show();
    }

    /**
     * 加载指定 URL 的网页，并设置窗口标题
     * @param url 要加载的网页 URL
     * @param title 要设置的窗口标题
     */
    public void loadPageWithTitle(String url, String title) {
        // The WebView exists only after the first showWithConfig, so this must be called after
        // that.
        webView.loadUrl(url);

        // The title view is also created during that first build; this check skips setting the
        // title if it does not exist yet.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}

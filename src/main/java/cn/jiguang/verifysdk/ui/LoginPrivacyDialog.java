/*
 * Builds and shows a privacy-confirmation dialog assembled from an AuthPageConfig: a title, a
 * caller-supplied custom view, a login button with an optional loading indicator, and extra
 * clickable views from the config. showWithConfig builds the layout only on the first call,
 * guarded by an atomic flag, then reapplies the window style on every show. The close listener,
 * custom view and custom-view listener are read only while the layout is built, so they must be
 * set before that first show. Fixed view ids let RelativeLayout rules stack the title, custom view
 * and button vertically.
 */
package cn.jiguang.verifysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.model.CustomViewInfo;
import cn.jiguang.verifysdk.model.CustomViewListener;
import cn.jiguang.verifysdk.utils.Logger;
import cn.jiguang.verifysdk.utils.ResourceUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 隐私确认弹窗：包含标题、自定义内容视图和一键登录按钮，支持额外的自定义视图和加载状态的显示
 */
public final class LoginPrivacyDialog extends Dialog {

    /**
     * Runs after the dialog dismisses itself when the login button is tapped; if it is null, the
     * button gets no click handler at all.
     */
    private View.OnClickListener closeListener;

    /**
     * Set on the first showWithConfig so the content is built once; later shows reuse the same
     * views.
     */
    private AtomicBoolean shown = new AtomicBoolean(false);
    /**
     * Created only when the config supplies no loading view of its own; otherwise it stays null.
     */
    private LoginUiHelper.LoadingImageView loadingView;
    /**
     * Must be non-null before the first show, since createContentLayout assigns it an id and
     * places it under the title.
     */
    private View customView;

    /**
     * Receives clicks on the config's non-excluded dialog custom views; if it is null, those
     * clicks do nothing.
     */
    private CustomViewListener customViewListener;

    public LoginPrivacyDialog(Context context) {
        super(context);
    }

    public LoginPrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * dp 转 px；负值以及与常用 Gravity 常量相同的值原样返回
     * @param context 用于获取屏幕密度
     * @param dp 待转换的 dp 值
     * @return 转换后的 px 值
     */
    public static int dipToPx(Context context, float dp) {
        // Values equal to Gravity constants (1, 3, 5, 16, 17, 48, 80) and negatives such as
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) pass through unchanged, so the same config fields
        // can carry either a size or a flag; for example, 48 stays 48 instead of being scaled.
        if (dp < 0 || Gravity.CENTER == dp || Gravity.TOP == dp || Gravity.BOTTOM == dp
                || Gravity.LEFT == dp || Gravity.RIGHT == dp || Gravity.CENTER_VERTICAL == dp
                || Gravity.CENTER_HORIZONTAL == dp) {
            return (int) dp;
        }

        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the resources are unavailable, the value is treated as already being in pixels.
            return (int) dp;
        }

        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5, which truncates to 23 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 创建内容布局，包括标题、自定义视图、按钮等组件
     */
    private ViewGroup createContentLayout(AuthPageConfig config) {
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ids are fixed so the RelativeLayout rules below can refer to siblings: the custom
        // view sits below 2001 and the button below 2002.
        contentLayout.setId(2000);
        contentLayout.setLayoutParams(contentLayoutParams);

        TextView titleTv = new TextView(getContext());

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        titleTv.setId(2001);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayoutParams.setMargins(titleLayoutParams.leftMargin, LoginUiHelper.dpToPx(getContext(), 15),
                titleLayoutParams.rightMargin, LoginUiHelper.dpToPx(getContext(), 15));
        titleTv.setGravity(Gravity.TOP);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getDialogTitleTextSize());
        titleTv.setTextColor(config.getDialogTitleTextColor());
        titleTv.setText(config.getDialogTitleText());
        titleTv.setLayoutParams(titleLayoutParams);
        contentLayout.addView(titleTv);

        View customContainer = getCustomView();
        customContainer.setId(2002);

        RelativeLayout.LayoutParams customLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customLayoutParams.addRule(RelativeLayout.BELOW, 2001);
        customContainer.setLayoutParams(customLayoutParams);
        contentLayout.addView(customContainer);

        // The button wraps its label and, when the config has no loading view, a loading indicator
        // added as a second child at the button's right edge.
        RelativeLayout loginBtn = createButton(getContext(), config, closeListener);
        if (config.getLoadingView() == null) {
            loadingView = createLoadingView(getContext());
            loginBtn.addView(loadingView);
        }
        contentLayout.addView(loginBtn);

        // The extra views are added last, so they draw above the built-in children.
        addCustomViews(contentLayout, config, customViewListener);

        return contentLayout;
    }

    /**
     * 创建按钮
     */
    private RelativeLayout createButton(Context context, AuthPageConfig config, View.OnClickListener listener) {
        final RelativeLayout loginBtn = new RelativeLayout(context);

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LoginUiHelper.dpToPx(context, config.getDialogLoginBtnWidth()), LoginUiHelper.dpToPx(context, config.getDialogLoginBtnHeight()));

        // A margin of -1 means unset. Only a left margin aligns the button to the parent's left,
        // only a right margin aligns it right, and any other combination centers it horizontally.
        int left = config.getDialogLoginBtnLeftMargin(), right = config.getDialogLoginBtnRightMargin(), top = config.getDialogLoginBtnTopMargin(), bottom = config.getDialogLoginBtnBottomMargin();
        int align = RelativeLayout.CENTER_HORIZONTAL;
        if (left != -1 && right == -1) {
            align = RelativeLayout.ALIGN_PARENT_LEFT;
        } else if (left == -1 && right != -1) {
            align = RelativeLayout.ALIGN_PARENT_RIGHT;
        }

        btnParams.addRule(align, RelativeLayout.TRUE);
        btnParams.addRule(RelativeLayout.BELOW, 2002);
        // With no top margin set, top and bottom both default to 20 dp, overriding any configured
        // bottom margin.
        if (top == -1) {
            top = 20;
            bottom = 20;
        }

        btnParams.setMargins(LoginUiHelper.dpToPx(context, left), LoginUiHelper.dpToPx(context, top), LoginUiHelper.dpToPx(context, right), LoginUiHelper.dpToPx(context, bottom));
        loginBtn.setLayoutParams(btnParams);
        loginBtn.setId(2003);

        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tvLoginBtn = new TextView(context);
        tvLoginBtn.setTextSize(config.getTextSizeUnit(), config.getLoginBtnTextSize());
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvLoginBtn.setLayoutParams(tvParams);
        tvLoginBtn.setGravity(Gravity.CENTER);
        tvLoginBtn.setText(config.getDialogLoginBtnText());
        tvLoginBtn.setTextColor(config.getDialogLoginBtnTextColor());
        tvLoginBtn.getPaint().setFakeBoldText(config.isDialogLoginBtnTextBold());
        loginBtn.addView(tvLoginBtn);

        int loginBtnImgId = 0;
        // The background is resolved in order: first a drawable loaded from the configured path,
        // then a drawable resource with that name. If loading throws, the resource lookup is
        // retried with an empty name, and a zero id leaves the background unset.
        try {
            String loginBtnBg = config.getDialogLoginBtnImgPath();
            Drawable loginBtnDrawable = ResourceUtils.loadDrawable(loginBtnBg);
            if (loginBtnDrawable != null) {
                loginBtn.setBackgroundDrawable(loginBtnDrawable);
            } else {
                loginBtnImgId = ResourceUtils.getDrawableResId(context, loginBtnBg);
            }
        } catch (Throwable e) {
            loginBtnImgId = ResourceUtils.getDrawableResId(context, "");
        }

        if (loginBtnImgId != 0) {
            loginBtn.setBackgroundResource(loginBtnImgId);
        }

        if (listener != null) {
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and a failure to dismiss
                    // is swallowed so the listener is still called with the button as its view.
                    try {
                        dismiss();
                    } catch (Throwable ignored) {
                    }
                    listener.onClick(loginBtn);
                }
            });
        }

        return loginBtn;
    }

    /**
     * 创建加载视图
     */
    private LoginUiHelper.LoadingImageView createLoadingView(Context context) {
        // The indicator starts hidden and is pinned to the button's right edge, vertically
        // centered and inset 12 dp.
        int loadingViewPadding = LoginUiHelper.dpToPx(context, 12);

        LoginUiHelper.LoadingImageView loadingView = new LoginUiHelper.LoadingImageView(context);
        loadingView.setBackgroundResource(ResourceUtils.getDrawableResId(context, "umcsdk_load_dot_white"));
        loadingView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams loadingViewRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingViewRLParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingViewRLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        loadingViewRLParams.rightMargin = loadingViewPadding;
        loadingView.setLayoutParams(loadingViewRLParams);

        return loadingView;
    }

    /**
     * 添加自定义视图，点击时回调 customViewListener
     */
    private static void addCustomViews(RelativeLayout mainView, AuthPageConfig config, CustomViewListener customViewListener) {
        List<CustomViewInfo> customViews = config.getDialogCustomViews();
        for (final CustomViewInfo info : customViews) {
            try {
                final View customView = info.view;
                // Excluded entries are skipped entirely; they are neither wired to the listener
                // nor added.
                if (!info.excluded) {
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (customViewListener != null) {
                                customViewListener.onCustomViewClick(info);
                            }
                        }
                    });
                    // A view can have only one parent, so it is detached from any previous
                    // container before being added here; this lets the same configured view be
                    // reused across dialogs.
                    ViewParent customViewParent = customView.getParent();
                    if (customViewParent instanceof ViewGroup) {
                        ((ViewGroup) customViewParent).removeView(customView);
                    }
                    mainView.addView(customView);
                }
            } catch (Throwable e) {
                // A failure on one view is logged, and the loop continues with the rest.
                Logger.error("LoginPrivacyCheckDialog", "addCustomView error:" + e);
            }
        }
    }

    /**
     * 初始化对话框内容和窗口样式
     */
    private void setupContent(Activity activity, AuthPageConfig config) {
        // Window features must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        setContentView(createContentLayout(config));

        applyWindowAttributes(activity, config);
    }

    /**
     * 应用窗口属性，如重力、大小和位置
     */
    private void applyWindowAttributes(Activity activity, AuthPageConfig config) {
        Window window = getWindow();

        if (window != null) {
            window.setGravity(config.getDialogGravity());
        }

        // Both a back press and a touch outside the window cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = null;
        if (window != null) {
            attributes = window.getAttributes();
        }
        if (attributes != null) {
            // Sizes and offsets go through dipToPx, so negative layout constants such as
            // MATCH_PARENT reach the window unchanged; x and y are offsets relative to the gravity
            // set above.
            attributes.height = dipToPx(activity, config.getDialogHeight());
        }
        if (attributes != null) {
            attributes.width = dipToPx(activity, config.getDialogWidth());
        }
        if (attributes != null) {
            attributes.x = dipToPx(activity, config.getDialogOffsetX());
        }
        if (attributes != null) {
            attributes.y = dipToPx(activity, config.getDialogOffsetY());
        }

        if (window != null) {
            window.setAttributes(attributes);
        }
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * 显示对话框，同时应用配置
     */
    public void showWithConfig(Activity activity, AuthPageConfig config) {
        // getAndSet makes only the first caller build the content; config changes on later calls
        // affect the window style but not the layout already built.
        boolean isFirstTimeShown = !shown.getAndSet(true);
        if (isFirstTimeShown) {
            setupContent(activity, config);
        }

        // Status bar, navigation bar and cutout styling is reapplied on every show, using the
        // config passed to this call.
        LoginUiHelper.applyWindowStyle(getWindow(), config.getStatusColor(), config.getStatusColorMode(), config.isDarkMode(),
                config.getUserCutout(), false, config.isHideSystemUI(), config.getEdgeEnabled(), config.getNavColor(),
                config.getNavColorMode(), config.getForceActionBar(), config.getRefreshMarginPx());
        super.show();
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        this.customViewListener = customViewListener;
    }
}

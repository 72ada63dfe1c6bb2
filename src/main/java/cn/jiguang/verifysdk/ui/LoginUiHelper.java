/*
 * Builds a login screen inside a host Activity from an AuthPageConfig chosen by orientation, then
 * drives its loading, button and privacy-consent state. setupLoginView styles the window and picks
 * a video, GIF or image background. It then assembles the navigation bar, logo, content block,
 * privacy row and custom views, placed by RelativeLayout rules that name fixed numeric view ids. A
 * config offset of -1 means unset and switches placement to centring or to the opposite edge. The
 * login button, loading view and checkbox live in fields, so later calls need setupLoginView to
 * have run first.
 */
package cn.jiguang.verifysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.auth.AgreementItem;
import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.auth.CustomViewCallback;
import cn.jiguang.verifysdk.core.config.SdkConfig;
import cn.jiguang.verifysdk.custom.CustomViewInfo;
import cn.jiguang.verifysdk.custom.CustomViewListener;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds the views built by setupLoginView plus the consent and button flags that the checkbox
 * handler, setButtonEnabled and the loading methods read and update afterwards.
 */
public class LoginUiHelper {

    private AuthPageConfig uiConfig;
    private View.OnClickListener loginClickListener;
    /**
     * Seeds the checkbox's initial state and is flipped by the tap handler on the checkbox's
     * wrapper layout.
     */
    private boolean privacyChecked;//协议是否选中
    /**
     * When true, the checkbox handler does not re-enable the login button on check;
     * setButtonEnabled keeps this flag in step with the button.
     */
    private boolean buttonDisabled;//按钮是否不可用
    /**
     * Outer listener told of every check change, after the checkbox's own image and button updates
     * have run.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    /**
     * Receives clicks on non-navigation custom views; it is captured when those views are wired,
     * so it must be set before setupLoginView.
     */
    private CustomViewListener customViewListener;

    /**
     * Chooses which built-in agreement is prepended to the privacy text and whether the operator
     * label gets text; OPERATOR_SMS gets neither.
     */
    private OperatorType operator;

    private String slogan;

    /**
     * Created as a GifBackgroundView in setupLoginView; applyGifBackground depends on that type
     * when it casts.
     */
    private RelativeLayout rootLayout;
    /**
     * Null until createContentLayout runs; setButtonEnabled and the loading methods dereference it
     * without a check.
     */
    private RelativeLayout loginButton;
    private EditText phoneInput;
    /**
     * Built-in spinner, created only when the config supplies no loading view of its own; the
     * loading methods use whichever one exists.
     */
    private LoadingImageView loadingView;

    /**
     * Set only when a video background was added; stopVideo and resumeVideo do nothing while it is
     * null.
     */
    private VideoPlayerView videoView;

    /**
     * OPERATOR_CU, OPERATOR_CT, OPERATOR_CM and OPERATOR_TEST_UI each add a built-in agreement
     * entry in createProtocolView; OPERATOR_TEST_UI reuses OPERATOR_CT's entry but gets no
     * operator label text.
     */
    public enum OperatorType {
        OPERATOR_CU, OPERATOR_CT, OPERATOR_CM, OPERATOR_SMS, OPERATOR_TEST_UI
    }

    /**
     * Fetches the page config for the given orientation once; every builder reads this same
     * uiConfig, so a different orientation needs a new helper.
     */
    public LoginUiHelper(OperatorType type, String slogan, boolean privacyChecked, int orientation,
            boolean buttonDisabled, View.OnClickListener loginListener,
            CompoundButton.OnCheckedChangeListener checkChangeListener) {
        this.slogan = slogan;
        this.operator = type;
        this.loginClickListener = loginListener;
        this.privacyChecked = privacyChecked;
        this.checkChangeListener = checkChangeListener;
        this.buttonDisabled = buttonDisabled;
        uiConfig = SdkConfig.getInstance().getAuthPageConfig(orientation);
    }

    /**
     * Wraps createPrivacyLayout with the checkbox handler, which swaps the check image, enables or
     * disables the login button and logs the change before forwarding it to checkChangeListener.
     */
    private View buildPrivacyView(final Activity activity, boolean isSmsPage) {
        return createPrivacyLayout(activity, uiConfig, operator, isSmsPage,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                            boolean isChecked) {
                        Context context = compoundButton.getContext();
                        int drawableId = 0;
                        String eventMessage = "";
                        int eventCode = 6;
                        // In toast mode neither branch touches the login button's enabled state.
                        boolean isSingle = uiConfig.isPrivacyToastEnabled();
                        if (isChecked) {
                            if (!isSingle) {
                                // A button disabled through the constructor or
                                // setButtonEnabled(false) stays disabled even after consent is
                                // given.
                                if (!buttonDisabled) {
                                    loginButton.setEnabled(true);
                                }
                            }
                            try {
                                String drawable = uiConfig.getCheckedImage();
                                // A drawable loaded from the config string is used directly. When
                                // that yields null, or below API 16 where setBackground is
                                // missing, the string is looked up as a drawable resource name
                                // instead.
                                Drawable background = ResourceUtils.loadDrawable(drawable);
                                if (background != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    compoundButton.setBackground(background);
                                } else {
                                    drawableId = ResourceUtils.getDrawableId(context, drawable);
                                }
                            } catch (Exception e) {
                                // Any failure falls back to the bundled checked image, looked up
                                // by resource name.
                                drawableId = ResourceUtils.getDrawableId(context, "umcsdk_check_image");
                            }
                            eventMessage = "";
                            eventCode = 6;
                        } else {
                            if (!isSingle) {
                                // Unchecking disables the button only when no unchecked handler is
                                // configured.
                                if (uiConfig.getPrivacyUncheckedHandler() == null) {
                                    loginButton.setEnabled(false);
                                }
                            }
                            eventMessage = "";
                            try {
                                String drawable = uiConfig.getUncheckedImage();
                                Drawable background = ResourceUtils.loadDrawable(drawable);
                                if (background != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    compoundButton.setBackground(background);
                                } else {
                                    drawableId = ResourceUtils.getDrawableId(context, drawable);
                                }
                            } catch (Exception e) {
                                drawableId = ResourceUtils.getDrawableId(context, "umcsdk_uncheck_image");
                            }
                            // Codes 6 and 7 tell checked from unchecked in the action log; the
                            // message is empty in both cases.
                            eventCode = 7;
                        }
                        ActionLogger.log(eventCode, eventMessage);

                        // Zero means either the background was already set from a loaded drawable
                        // or no resource matched the name.
                        if (drawableId != 0) {
                            compoundButton.setBackgroundResource(drawableId);
                        }
                        // The outer listener runs last, so the image and button state already
                        // reflect the new value when it is called.
                        if (checkChangeListener != null) {
                            checkChangeListener.onCheckedChanged(compoundButton,
                                    isChecked);
                        }
                    }
                });
    }

    /**
     * Label for the phone row at the top-left of the content layout; its id 3001 anchors the phone
     * input, the phone divider and the code label.
     */
    private TextView createTitleView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        final int marginLeft = uiConfig.getSmsPhoneLabelOffsetX();
        final int marginTop = uiConfig.getSmsPhoneLabelOffsetY();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Offsets are dp values from the config converted to pixels; for example, 10 dp on a
        // density 3.0 screen becomes 30 px.
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                0, dpToPx(context, 0));
        textView.setLayoutParams(params);

        textView.setTextSize(uiConfig.getTextSizeUnit(),
                uiConfig.getSmsPhoneLabelTextSize());
        textView.setTextColor(uiConfig.getSmsPhoneLabelTextColor());
        textView.setId(3001);
        return textView;
    }

    /**
     * Moves the config's custom loading view into the content view, hidden until showLoading. A
     * view still attached to another parent is detached first, because a view can have only one
     * parent. Errors are logged, not thrown.
     */
    private static void addLoadingView(RelativeLayout contentView,
            AuthPageConfig uiConfig) {
        try {
            View loadingView = uiConfig.getLoadingView();
            if (loadingView != null) {
                ViewParent parent = loadingView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(loadingView);
                }
                loadingView.setVisibility(View.GONE);
                contentView.addView(loadingView);
            }
        } catch (Throwable e) {
            Logger.error("LoginUIHelper", "addContentCustomLoadingView error:" + e);
        }
    }

    /**
     * Phone entry placed to the right of label 3001 and top-aligned with it; its configured width
     * and height go into the layout params without dp conversion.
     */
    private EditText createPhoneInput(Context context) {
        EditText editView = new EditText(context);
        editView.setInputType(InputType.TYPE_CLASS_PHONE);
        editView.setHint("请输入手机号码");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Dropping the default EditText background removes its underline, so the separate
            // divider views provide the lines.
            editView.setBackground(null);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                uiConfig.getSmsPhoneInputWidth(),
                uiConfig.getSmsPhoneInputHeight());
        final int marginLeft = uiConfig.getSmsPhoneInputOffsetX();
        final int marginTop = uiConfig.getSmsPhoneInputOffsetY();
        params.addRule(RelativeLayout.RIGHT_OF, 3001);
        params.addRule(RelativeLayout.ALIGN_TOP, 3001);
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                0, dpToPx(context, 0));
        editView.setLayoutParams(params);

        editView.setTextSize(uiConfig.getTextSizeUnit(),
                uiConfig.getSmsPhoneInputTextSize());
        editView.setTextColor(uiConfig.getSmsPhoneInputTextColor());
        editView.setId(3002);
        return editView;
    }


    /**
     * First background source. When nothing is set yet and a video path is configured, a full-size
     * player is added to the root layout and started. True is then returned, so the GIF and image
     * steps are skipped. Exceptions are printed and leave the flag as it was unless the add
     * already succeeded.
     */
    private boolean addVideoBackground(Activity activity, boolean isSetBackground) {
        try {
            String local = uiConfig.getVideoPath();
            if (!isSetBackground && !TextUtils.isEmpty(local)) {
                videoView = new VideoPlayerView(activity.getApplicationContext());
                videoView.setLayoutParams(
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                playVideo(videoView, activity.getApplicationContext(), local, uiConfig.getVideoPlaceholder());
                // Added before every other child of the root layout, so it is drawn beneath them.
                rootLayout.addView(videoView);
                isSetBackground = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSetBackground;
    }

    /**
     * Line under the phone row: full width, 2 dp high, below label 3001, inset by the configured
     * left, top and right offsets.
     */
    private View createDivider(Context context) {
        View divider = new View(context);
        divider.setId(3);
        RelativeLayout.LayoutParams dividerParams;

        dividerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 2.0f));

        int marginLeft = uiConfig.getSmsPhoneDividerOffsetX();
        int marginTop = uiConfig.getSmsPhoneDividerOffsetY();
        int marginRight = uiConfig.getSmsPhoneDividerOffsetRightX();
        dividerParams.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                dpToPx(context, marginRight), 0);

        dividerParams.addRule(RelativeLayout.BELOW, 3001);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(uiConfig.getSmsPhoneDividerColor());
        return divider;
    }

    /**
     * Last background source. A configured image is applied only when neither video nor GIF
     * claimed the background, first as a loaded drawable and otherwise as a drawable resource of
     * that name.
     */
    private boolean applyBackground(Activity activity, boolean isSetBackground) {
        try {
            String local = uiConfig.getBackgroundImage();
            if (!isSetBackground && !TextUtils.isEmpty(local)) {
                final Drawable bg = ResourceUtils.loadDrawable(local);
                if (bg != null) {
                    rootLayout.setBackgroundDrawable(bg);
                } else {
                    final int id = ResourceUtils.getDrawableId(activity, local);
                    rootLayout.setBackgroundResource(id);
                }
                isSetBackground = true;
            } else {
                rootLayout.setBackgroundColor(Color.parseColor(""));
            }
        } catch (Throwable e) {
            rootLayout.setBackgroundColor(Color.parseColor(""));
        }
        return isSetBackground;
    }

    /**
     * Line under the code row, below code input 3005; its id 3007 is what the SMS login button
     * sits below when it has a top offset.
     */
    private View createBottomDivider(Context context) {
        View divider = new View(context);
        divider.setId(3007);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 2.0f));

        int marginLeft = uiConfig.getSmsCodeDividerOffsetX();
        int marginTop = uiConfig.getSmsCodeDividerOffsetY();
        int marginRight = uiConfig.getSmsCodeDividerOffsetRightX();
        dividerParams.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                dpToPx(context, marginRight),
                0);

        dividerParams.addRule(RelativeLayout.BELOW, 3005);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(uiConfig.getSmsCodeDividerColor());
        return divider;
    }

    /**
     * Used outside dialog mode: clears the window background and resets size, offset and gravity
     * so the window fills the screen.
     */
    private void applyFullScreenWindow(Activity activityContext) {
        activityContext.getWindow().setBackgroundDrawable(null);
        Window window = activityContext.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Second background source. The GIF resource goes to rootLayout, which must be the
     * GifBackgroundView made in setupLoginView. The flag becomes true even if the inner lookup or
     * cast throws, so a configured but unusable GIF still stops the image step.
     */
    private boolean applyGifBackground(Activity activity, boolean isSetBackground) {
        try {
            String local = uiConfig.getBackgroundGif();
            if (!isSetBackground && !TextUtils.isEmpty(local)) {
                try {
                    final int id = ResourceUtils.getDrawableId(activity, local);
                    GifBackgroundView gifBackgroundView = (GifBackgroundView) rootLayout;
                    gifBackgroundView.setGifImage(id);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                isSetBackground = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSetBackground;
    }

    /**
     * Label for the code row, left-aligned below phone label 3001; its id 3004 anchors the code
     * input.
     */
    private TextView createLabelView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        final int marginLeft = uiConfig.getSmsCodeLabelOffsetX();
        final int marginTop = uiConfig.getSmsCodeLabelOffsetY();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.BELOW, 3001);
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                0, dpToPx(context, 0));
        textView.setLayoutParams(params);

        textView.setTextSize(uiConfig.getTextSizeUnit(),
                uiConfig.getSmsCodeLabelTextSize());
        textView.setTextColor(uiConfig.getSmsCodeLabelTextColor());
        textView.setId(3004);
        return textView;
    }

    /**
     * Code entry to the right of label 3004, also stored in the codeInput field. Its id 3005 is
     * what the get-code text and the bottom divider align to.
     */
    private EditText createCodeInput(Context context) {
        codeInput = new EditText(context);
        codeInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        codeInput.setHint("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            codeInput.setBackground(null);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                uiConfig.getSmsCodeInputWidth(),
                uiConfig.getSmsCodeInputHeight());

        final int marginLeft = uiConfig.getSmsCodeInputOffsetX();
        final int marginTop = uiConfig.getSmsCodeInputOffsetY();
        final int marginRight = uiConfig.getSmsCodeInputOffsetRightX();
        params.addRule(RelativeLayout.RIGHT_OF, 3004);
        params.addRule(RelativeLayout.ALIGN_TOP, 3004);
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                marginRight, dpToPx(context, 0));
        codeInput.setLayoutParams(params);

        codeInput.setTextSize(uiConfig.getTextSizeUnit(),
                uiConfig.getSmsCodeInputTextSize());
        codeInput.setTextColor(uiConfig.getSmsCodeInputTextColor());
        codeInput.setId(3005);
        return codeInput;
    }

    /**
     * Set by createCodeInput on SMS pages only; stays null on the one-tap page.
     */
    EditText codeInput;

    /**
     * Get-code text from createSwitchText, SMS pages only; it shares loginClickListener with the
     * login button.
     */
    TextView switchText;

    /**
     * Tappable get-code text on the code row, top-aligned with code input 3005.
     */
    private TextView createSwitchText(Context context) {
        TextView textView = new TextView(context);
        textView.setText("");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int marginLeft = uiConfig.getSmsGetCodeOffsetX();
        int marginTop = uiConfig.getSmsGetCodeOffsetY();
        int marginRight = uiConfig.getSmsGetCodeOffsetRightX();
        int id = 0;
        // With a left offset, the text's right edge lines up with the code input's right edge and
        // the right margin is dropped. With no left offset, it hugs the parent's right edge, using
        // the right offset, or 20 when that is also unset. For example, offsets -1 and -1 give
        // ALIGN_PARENT_RIGHT with a right margin of 20.
        if (marginLeft != -1) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, 3005);
            marginRight = 0;
        } else {
            if (marginRight == -1) {
                marginRight = 20;
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            marginLeft = 0;
        }
        params.addRule(RelativeLayout.ALIGN_TOP, 3005);
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                marginRight, dpToPx(context, 0));
        textView.setLayoutParams(params);

        textView.setTextSize(uiConfig.getTextSizeUnit(),
                uiConfig.getSmsGetCodeTextSize());
        textView.setTextColor(uiConfig.getSmsGetCodeTextColor());
        textView.setId(3006);
        try {
            String local = uiConfig.getSmsGetCodeBackground();
            if (!TextUtils.isEmpty(local)) {
                final Drawable bg = ResourceUtils.loadDrawable(local);
                if (bg != null) {
                    loginButton.setBackgroundDrawable(bg);
                } else {
                    id = ResourceUtils.getDrawableId(context, local);
                }
            }
        } catch (Throwable e) {
        }
        if (id != 0) {
            loginButton.setBackgroundResource(id);
        }
        return textView;
    }

    /**
     * Zero-height strip pinned to the bottom of the content layout with id 1011. The slogan,
     * operator label and login button use ALIGN_BOTTOM on it, so their bottom offsets are measured
     * from the content layout's bottom edge.
     */
    private RelativeLayout createBottomLayout(Context context) {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setId(1011);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);

        bottomLayout.setLayoutParams(layoutParams);
        return bottomLayout;
    }

    /**
     * Removes every match of the pattern and trims the result; used to clean an agreement name
     * before it becomes the web dialog's title. A null text throws.
     */
    public static String normalizeText(String text) {
        return Pattern.compile("")
                .matcher(text).replaceAll("")
                .trim();
    }

    /**
     * 设置协议的格式
     */
    private static SpannableString buildProtocolText(
            final AuthPageConfig uiConfig,
            OperatorType operator,
            String text,
            String privacyUrl,
            final Context context,
            final List<AgreementItem> protocols) {

        SpannableString sp = new SpannableString(text);
        // The spans hold config and context only through weak references, so a retained TextView
        // does not keep them strongly reachable.
        final WeakReference<AuthPageConfig> weakConfig = new WeakReference<>(uiConfig);
        final WeakReference<Context> weakContext = new WeakReference<>(context);
        // Spans are laid out by walking the text in the order createProtocolView built it:
        // getPrivacyPrefix, then each item's display text. Each span skips the item's own prefix,
        // so only the rest is clickable. Example: a 4-character prefix and then an item with a
        // 1-character prefix and a 7-character display text give a span over 5..11, and the next
        // item starts at 11.
        int beforeLength = uiConfig.getPrivacyPrefix().length();
        for (int i = 0, len = protocols.size(); i < len; i++) {
            final int index = i;
            final AgreementItem item = protocols.get(i);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Opens the agreement URL in an external viewer when so configured; otherwise
                    // it opens an in-app WebPageDialog titled with the cleaned name.
                    if (weakConfig.get().isPrivacyOpenInBrowser()) {
                        Uri uri = Uri.parse(item.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        weakContext.get().startActivity(intent);
                    } else {
                        WebPageDialog webDialog = new WebPageDialog(weakContext.get(),
                                android.R.style.Theme_Translucent_NoTitleBar);
                        // The key listener returns false, so key events keep the dialog's default
                        // handling.
                        webDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                    KeyEvent keyEvent) {
                                return false;
                            }
                        });
                        // A freshly created dialog is never showing yet, so this branch runs on
                        // each tap and each tap creates its own dialog.
                        if (!webDialog.isShowing()) {
                            webDialog.showWithConfig(weakConfig.get(), weakContext.get());
                            webDialog.loadPageWithTitle(item.getUrl(), normalizeText(item.getName()));
                            // Logged with code 3 and the item's position, which counts the
                            // prepended operator item when there is one.
                            ActionLogger.log(3, "privacy " + index + " clicked.");
                        }
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Underline and colour are taken from the config at draw time, not from the
                    // TextView's own paint.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(weakConfig.get().isPrivacyUnderlined());
                    ds.setColor(weakConfig.get().getPrivacyLinkColor());
                }
            };
            // An item without a prefix contributes 0, so its whole display text is clickable.
            int privacyPrefixLength = 0;
            if (item.getPrefix() != null) {
                privacyPrefixLength = item.getPrefix().length();
            }
            int privacyEnd = item.getDisplayText().length() + beforeLength;
            sp.setSpan(clickableSpan, beforeLength + privacyPrefixLength,
                    privacyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The next item's range begins exactly where this display text ends.
            beforeLength = privacyEnd;
        }
        return sp;
    }

    /**
     * Slogan text sized in dp from the config. A -1 left offset centres it horizontally. A set
     * bottom offset aligns it to the bottom anchor 1011 and discards the top offset. Otherwise it
     * asks to sit below id 1002 with the top offset.
     */
    private TextView createSloganView(Context context) {
        TextView sloganView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dpToPx(context, uiConfig.getSloganWidth()),
                dpToPx(context, uiConfig.getSloganHeight()));
        int marginLeft = uiConfig.getSloganOffsetX();
        int marginTop = uiConfig.getSloganOffsetY();
        int marginBottom = uiConfig.getSloganOffsetBottomY();
        if (uiConfig.getSloganOffsetX() != -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            marginLeft = 0;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (uiConfig.getSloganOffsetBottomY() != -1) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 1011);
            marginTop = 0;
        } else {
            marginBottom = 0;
            params.addRule(RelativeLayout.BELOW, 1002);
        }
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                0, dpToPx(context, marginBottom));

        sloganView.setGravity(Gravity.CENTER);
        sloganView.setTextSize(uiConfig.getTextSizeUnit(),
                uiConfig.getSloganTextSize());
        sloganView.setText(slogan);
        sloganView.setId(1005);

        sloganView.setTextColor(uiConfig.getSloganTextColor());
        sloganView.setLayoutParams(params);
        sloganView.getPaint().setFakeBoldText(uiConfig.isSloganBold());
        return sloganView;
    }

    /**
     * Builds the horizontal privacy row: a checkbox inside a clickable wrapper, followed by the
     * agreement text. SMS pages read the Sms-prefixed settings for the same roles.
     */
    private View createPrivacyLayout(Activity context, AuthPageConfig uiConfig,
            OperatorType operator, boolean isSmsPage,
            CompoundButton.OnCheckedChangeListener checkedListener) {
        LinearLayout mPrivacy = new LinearLayout(context);

        if (isSmsPage ? uiConfig.isSmsPrivacyCentered() : uiConfig.isPrivacyCentered()) {
            mPrivacy.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        }

        mPrivacy.setId(1008);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int marginLeft = isSmsPage ? uiConfig.getSmsPrivacyOffsetX() : uiConfig.getPrivacyOffsetX();
        int paddingBottom = isSmsPage ? uiConfig.getSmsPrivacyOffsetBottomY() : uiConfig.getPrivacyOffsetBottomY();

        int bottomOffsetY =
                isSmsPage ? uiConfig.getSmsPrivacyOffsetY() : uiConfig.getPrivacyOffsetY();
        int topOffsetY = isSmsPage ? uiConfig.getSmsPrivacyMarginTop() : uiConfig.getPrivacyMarginTop();

        // The local names do not match the getters. topOffsetY holds margin-top,
        // layoutBottomOffsetY margin-bottom, layoutTopOffsetY margin-left and layoutLeftOffset
        // margin-right. bottomOffsetY and paddingBottom hold the plain Y and bottom-Y offsets and
        // end up as the top and bottom margins.
        int layoutBottomOffsetY = isSmsPage ? uiConfig.getSmsPrivacyMarginBottom() : uiConfig.getPrivacyMarginBottom();
        int layoutTopOffsetY = isSmsPage ? uiConfig.getSmsPrivacyMarginLeft() : uiConfig.getPrivacyMarginLeft();
        int layoutLeftOffset = isSmsPage ? uiConfig.getSmsPrivacyMarginRight() : uiConfig.getPrivacyMarginRight();
        // Vertical placement, by priority: a margin-top pins the row to the top with that margin;
        // else a margin-bottom pins it to the bottom; else a Y offset pins it to the top; else it
        // sits at the bottom with the bottom-Y offset. Example: margin-top -1, margin-bottom -1, Y
        // -1 and bottom-Y 20 give ALIGN_PARENT_BOTTOM with a top margin of 0 and a bottom margin
        // of 20 dp.
        if (topOffsetY == -1 && layoutBottomOffsetY == -1) {
            if (bottomOffsetY == -1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomOffsetY = 0;
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                paddingBottom = 0;
            }
        } else if (topOffsetY == -1) {
            if (layoutBottomOffsetY != -1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paddingBottom = layoutBottomOffsetY;
                bottomOffsetY = 0;
            }
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bottomOffsetY = topOffsetY;
            paddingBottom = 0;
        }

        // Horizontal placement. When neither side margin is set, an X offset pins the row left
        // with equal left and right margins, and a -1 X offset leaves both at 0. Otherwise the
        // configured side margins are used as given. Example: X 30 with no side margins gives 30
        // dp on both sides.
        if (layoutTopOffsetY == -1 && layoutLeftOffset == -1) {
            if (marginLeft == -1) {
                marginLeft = 0;
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            layoutLeftOffset = marginLeft;
        } else {
            marginLeft = layoutTopOffsetY;
        }
        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, bottomOffsetY),
                dpToPx(context, layoutLeftOffset), dpToPx(context, paddingBottom));

        mPrivacy.setLayoutParams(params);

        // Stored in the privacyCheckBox field so the wrapper's click handler can toggle it.
        privacyCheckBox = createCheckBox(context, uiConfig, checkedListener);
        int checkBoxWidth = isSmsPage ? uiConfig.getSmsCheckboxSize() : uiConfig.getCheckboxSize();
        int checkBoxHeight = isSmsPage ? uiConfig.getSmsCheckboxSize() : uiConfig.getCheckboxSize();
        LinearLayout.LayoutParams checkBoxParam =
                new LinearLayout.LayoutParams(dpToPx(context, checkBoxWidth),
                        dpToPx(context, checkBoxHeight));

        if (isSmsPage ? uiConfig.isSmsCheckboxCenterVertical() : uiConfig.isCheckboxCenterVertical()) {
            mPrivacy.setVerticalGravity(Gravity.CENTER_VERTICAL);
        }

        // The margins array is read as left, top, right and bottom in dp, so it needs at least
        // four entries.
        int[] checkMarginDimens = isSmsPage ? uiConfig.getSmsCheckboxMargins() : uiConfig.getCheckboxMargins();
        checkBoxParam.setMargins(dpToPx(context, checkMarginDimens[0]),
                dpToPx(context, checkMarginDimens[1]), dpToPx(context, checkMarginDimens[2]),
                dpToPx(context, checkMarginDimens[3]));
        privacyCheckBox.setLayoutParams(checkBoxParam);

        LinearLayout checkBoxLayout = new LinearLayout(context);
        // The wrapper blocks descendant focus and handles taps itself. It flips privacyChecked and
        // pushes the new value to the box, whose change listener then runs the image and button
        // updates.
        checkBoxLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = !privacyChecked;
                privacyCheckBox.setChecked(checked);
                privacyChecked = checked;
            }
        });

        RelativeLayout.LayoutParams checkBoxLayoutParam =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        checkBoxLayout.setLayoutParams(checkBoxLayoutParam);

        checkBoxLayout.addView(privacyCheckBox);
        mPrivacy.addView(checkBoxLayout);

        // Agreement text built in page mode rather than dialog mode; this call also overwrites the
        // protocols field.
        TextView protocolView =
                createProtocolView(context, uiConfig, operator, false, isSmsPage);
        LinearLayout.LayoutParams protocolTextLp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        protocolTextLp.gravity = Gravity.CENTER_VERTICAL;
        protocolView.setLayoutParams(protocolTextLp);
        mPrivacy.addView(protocolView);
        return mPrivacy;
    }

    /**
     * Built-in spinner for the login button, hidden at first and vertically centred at the
     * button's right edge with a 12 dp margin.
     */
    private LoadingImageView createLoadingView(Context context) {
        LoadingImageView loadingView = new LoadingImageView(context);
        int loadingIcon = ResourceUtils.getDrawableId(context, "umcsdk_load_dot_white");
        loadingView.setBackgroundResource(loadingIcon);
        loadingView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.rightMargin = dpToPx(context, 12);

        loadingView.setLayoutParams(lp);
        return loadingView;
    }

    /**
     * Latest checkbox from createPrivacyLayout; each build replaces it.
     */
    CheckBox privacyCheckBox;

    /**
     * The platform check mark is replaced by an empty ColorDrawable, so the configured checked or
     * unchecked background image is the only visible state. Image choice follows privacyChecked,
     * with the same drawable-then-resource-name fallback as the change handler and bundled images
     * on error.
     */
    private CheckBox createCheckBox(Context context, AuthPageConfig uiConfig,
            CompoundButton.OnCheckedChangeListener checkedListener) {
        CheckBox privacyCheckBox = new CheckBox(context);
        privacyCheckBox.setChecked(privacyChecked);
        privacyCheckBox.setOnCheckedChangeListener(checkedListener);
        privacyCheckBox.setButtonDrawable(new ColorDrawable());
        int id = 0;
        try {
            if (privacyChecked) {
                String drawable = uiConfig.getCheckedImage();
                Drawable background = ResourceUtils.loadDrawable(drawable);
                if (background == null) {
                    id = ResourceUtils.getDrawableId(context, drawable);
                } else {
                    privacyCheckBox.setBackgroundDrawable(background);
                }
            } else {
                String drawable = uiConfig.getUncheckedImage();
                Drawable background = ResourceUtils.loadDrawable(drawable);
                if (background == null) {
                    id = ResourceUtils.getDrawableId(context, drawable);
                } else {
                    privacyCheckBox.setBackgroundDrawable(background);
                }
            }
        } catch (Exception e) {
            id = ResourceUtils.getDrawableId(context,
                    privacyChecked ? "umcsdk_check_image" : "umcsdk_uncheck_image");
        }

        // During setupLoginView, loginButton already exists because the content layout is built
        // before the privacy row. The button mirrors the initial consent only when neither toast
        // nor dialog mode is on and no unchecked handler is set. In the other cases it keeps the
        // state from createLoginButton.
        if (loginButton != null) {
            if (!uiConfig.isPrivacyToastEnabled() && !uiConfig.isPrivacyDialogEnabled()) {
                if (uiConfig.getPrivacyUncheckedHandler() == null) {
                    loginButton.setEnabled(privacyChecked);
                }
            }
        }

        if (id != 0) {
            privacyCheckBox.setBackgroundResource(id);
        }
        // A hidden box is GONE and loses its own click listener; the wrapper's click handler is
        // unaffected.
        if (uiConfig.isCheckboxHidden()) {
            privacyCheckBox.setVisibility(View.GONE);
            privacyCheckBox.setOnClickListener(null);
        }

        return privacyCheckBox;
    }

    /**
     * Logo image sized in dp from the config. A -1 left offset centres it. A set bottom offset
     * pins it to the bottom and drops the top offset; otherwise it asks to sit below id 1002.
     */
    private ImageView createLogoView(Context context, AuthPageConfig uiConfig,
            boolean isSmsPage) {

        int logoWidth = isSmsPage ? uiConfig.getSmsLogoWidth() : uiConfig.getLogoWidth();
        int logoHeight = isSmsPage ? uiConfig.getSmsLogoHeight() : uiConfig.getLogoHeight();

        // Logo
        ImageView logo = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dpToPx(context, logoWidth),
                dpToPx(context, logoHeight));

        int marginLeft = isSmsPage ? uiConfig.getSmsLogoOffsetX() : uiConfig.getLogoOffsetX();
        int marginTop = isSmsPage ? uiConfig.getSmsLogoOffsetY() : uiConfig.getLogoOffsetY();

        int marginBottom = isSmsPage ? uiConfig.getSmsLogoOffsetBottomY() : uiConfig.getLogoOffsetBottomY();

        if (marginLeft != -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            marginLeft = 0;
        }
        if (marginBottom != -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            marginTop = 0;
        } else {
            params.addRule(RelativeLayout.BELOW, 1002);
            marginBottom = 0;
        }

        params.setMargins(dpToPx(context, marginLeft),
                dpToPx(context, marginTop), 0,
                dpToPx(context, marginBottom));

        logo.setLayoutParams(params);
        logo.setId(1003);

        // A hidden logo is INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        boolean closeLogo = isSmsPage ? uiConfig.isSmsLogoHidden() : uiConfig.isLogoHidden();

        if (closeLogo) {
            logo.setVisibility(View.INVISIBLE);
        } else {

            // The app icon is the default. A drawable resource named by the config replaces it; if
            // that lookup throws, a drawable loaded from the config string is used instead. With
            // no usable image the method throws Resources.NotFoundException, which setupLoginView
            // catches and turns into a false result.
            Drawable logoIcon = ResourceUtils.getAppIcon(context);

            String logoString = isSmsPage ? uiConfig.getSmsLogoImage() : uiConfig.getLogoImage();

            int id = 0;
            if (!TextUtils.isEmpty(logoString)) {
                try {
                    id = ResourceUtils.getDrawableId(context, logoString);
                    logoIcon = context.getResources().getDrawable(id);
                } catch (Throwable e) {
                    Logger.debug("LoginUIHelper", "logo Image :" + logoString
                            + " not found, error is:" + e);
                    logoIcon = ResourceUtils.loadDrawable(logoString);
                }
            }

            if (id != 0) {
                logo.setBackgroundResource(id);
            } else if (logoIcon != null) {
                logo.setBackgroundDrawable(logoIcon);
            } else {
                throw new Resources.NotFoundException("app icon resource not found ");
            }
        }
        return logo;
    }

    /**
     * Navigation bar 49 dp high, pinned to the top with id 1002. It holds a back button, id 1001,
     * wired to the given listener, and a centred title taken from the SMS or normal setting.
     * Static, so it depends only on its arguments.
     */
    static RelativeLayout createTitleBar(Context context, AuthPageConfig uiConfig,
            View.OnClickListener onClickListener, boolean isSmsPage) {
        RelativeLayout navigationLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutparams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(context, 49f));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        navigationLayout.setLayoutParams(layoutparams);

        // 返回按钮
        ImageButton backButton = new ImageButton(context);
        RelativeLayout.LayoutParams backButtonLayoutParams =
                new RelativeLayout.LayoutParams(dpToPx(context, uiConfig.getNavReturnButtonWidth()),
                        dpToPx(context, uiConfig.getNavReturnButtonHeight()));
        int marginLeft = uiConfig.getNavReturnButtonOffsetX();
        int marginTop = uiConfig.getNavReturnButtonOffsetY();
        int marginRight = uiConfig.getNavReturnButtonOffsetRightX();
        // A -1 Y offset centres the button vertically. A -1 right offset keeps it on the left
        // using the X offset; otherwise it moves to the right edge and the X offset is dropped.
        // Example: X 12, Y -1 and right -1 give a left-aligned, vertically centred button with a
        // 12 dp left margin.
        if (uiConfig.getNavReturnButtonOffsetY() == -1) {
            backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            marginTop = 0;
        }
        if (uiConfig.getNavReturnButtonOffsetRightX() == -1) {
            backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            marginRight = 0;
        } else {
            backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            marginLeft = 0;
        }
        backButtonLayoutParams.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop),
                dpToPx(context, marginRight), 0);
        backButton.setLayoutParams(backButtonLayoutParams);
        if (onClickListener != null) {
            backButton.setOnClickListener(onClickListener);
        }
        backButton.setId(1001);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        int id = 0;
        if (uiConfig.isNavReturnButtonHidden()) {
            backButton.setVisibility(View.GONE);
        }

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextSize(uiConfig.getTextSizeUnit(), uiConfig.getNavTextSize());
        textView.getPaint().setFakeBoldText(uiConfig.isNavTextBold());
        navigationLayout.addView(backButton);
        navigationLayout.addView(textView);
        navigationLayout.setId(1002);
        navigationLayout.setBackgroundColor(uiConfig.getNavColor());
        textView.setText(isSmsPage ? uiConfig.getSmsNavText() : uiConfig.getNavText());
        textView.setTextColor(uiConfig.getNavTextColor());
        try {
            // A loaded drawable becomes the button's background. Otherwise the string is looked up
            // as a resource and set as the button's image, scaled with CENTER_CROP.
            String local = uiConfig.getNavReturnButtonImage();
            Drawable bg = ResourceUtils.loadDrawable(local);
            if (bg != null) {
                backButton.setBackgroundDrawable(bg);
            } else {
                id = ResourceUtils.getDrawableId(context, local);
            }
        } catch (Exception e) {
            id = ResourceUtils.getDrawableId(context, "");
        }

        if (id != 0) {
            backButton.setImageResource(id);
        }

        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Transparency overrides the nav colour set above, and a hidden bar is made GONE.
        if (uiConfig.isNavTransparent()) {
            navigationLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (uiConfig.isNavHidden()) {
            navigationLayout.setVisibility(View.GONE);
        }
        return navigationLayout;
    }

    /**
     * Login button, a RelativeLayout with centred text and id 1007. A -1 left offset centres it.
     * With a top offset it sits below id 3007 on SMS pages or 1002 otherwise, ignoring the bottom
     * offset. With no top offset it aligns to the bottom anchor 1011 using the bottom offset; for
     * example, top -1 and bottom 60 place it 60 dp above the content layout's bottom.
     */
    private RelativeLayout createLoginButton(Context context, AuthPageConfig uiConfig,
            boolean buttonDisabled, View.OnClickListener loginClickListener, boolean isSmsPage) {
        RelativeLayout button = new RelativeLayout(context);
        int loginWidth = isSmsPage ? uiConfig.getSmsLoginButtonWidth() : uiConfig.getLoginButtonWidth();
        int loginHeight = isSmsPage ? uiConfig.getSmsLoginButtonHeight() : uiConfig.getLoginButtonHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dpToPx(context, loginWidth),
                dpToPx(context, loginHeight));

        int marginLeft = isSmsPage ? uiConfig.getSmsLoginButtonOffsetX() : uiConfig.getLoginButtonOffsetX();
        int marginTop = isSmsPage ? uiConfig.getSmsLoginButtonOffsetY() : uiConfig.getLoginButtonOffsetY();
        int paddingBottom = isSmsPage ? uiConfig.getSmsLoginButtonOffsetBottomY() : uiConfig.getLoginButtonOffsetBottomY();

        if (marginLeft != -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            marginLeft = 0;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (marginTop != -1) {
            paddingBottom = 0;
            params.addRule(RelativeLayout.BELOW, isSmsPage ? 3007 : 1002);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 1011);
            marginTop = 0;
        }

        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop), 0,
                dpToPx(context, paddingBottom));

        button.setLayoutParams(params);
        button.setId(1007);

        RelativeLayout.LayoutParams loginTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView loginText = new TextView(context);
        loginText.setTextSize(uiConfig.getTextSizeUnit(),
                isSmsPage ? uiConfig.getSmsLoginButtonTextSize() : uiConfig.getLoginButtonTextSize());
        loginText.setLayoutParams(loginTextParams);

        loginText.setText(isSmsPage ? uiConfig.getSmsLoginButtonText() : uiConfig.getLoginButtonText());
        loginText.setTextColor(isSmsPage ? uiConfig.getSmsLoginButtonTextColor() : uiConfig.getLoginButtonTextColor());
        loginText.getPaint().setFakeBoldText(isSmsPage ? uiConfig.isSmsLoginButtonTextBold() : uiConfig.isLoginButtonTextBold());
        button.addView(loginText);

        int id = 0;
        try {
            // Same fallback as elsewhere: a drawable loaded from the config string, otherwise a
            // drawable resource of that name.
            String local = isSmsPage ? uiConfig.getSmsLoginButtonBackground() : uiConfig.getLoginButtonBackground();
            Drawable bg = ResourceUtils.loadDrawable(local);
            if (bg != null) {
                button.setBackgroundDrawable(bg);
            } else {
                id = ResourceUtils.getDrawableId(context, local);
            }
        } catch (Throwable e) {
            id = ResourceUtils.getDrawableId(context, "");
        }

        if (id != 0) {
            button.setBackgroundResource(id);
        }
        if (loginClickListener != null) {
            button.setOnClickListener(loginClickListener);
        }

        // The initial enabled state honours buttonDisabled only; createCheckBox may later tie it
        // to consent.
        button.setEnabled(!buttonDisabled);
        return button;
    }

    /**
     * Content block with id 1004 at the top of the content view. It holds the slogan and operator
     * label, the phone and code rows on SMS pages, the login button and the bottom anchor.
     * loginButton is assigned here, so it exists before buildPrivacyView reads it.
     */
    private RelativeLayout createContentLayout(Context context, boolean buttonDisabled,
            boolean isSmsPage) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(1004);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layout.setLayoutParams(params);

        layout.addView(createSloganView(context));
        layout.addView(createOperatorView(context, uiConfig, operator, isSmsPage));
        if (isSmsPage) {
            layout.addView(createTitleView(context));
            phoneInput = createPhoneInput(context);
            layout.addView(phoneInput);
            layout.addView(createDivider(context));
            layout.addView(createLabelView(context));
            layout.addView(createCodeInput(context));
            switchText = createSwitchText(context);
            // The get-code text shares the login listener, which therefore receives clicks from
            // views with ids 3006 and 1007.
            switchText.setOnClickListener(loginClickListener);
            layout.addView(switchText);
            layout.addView(createBottomDivider(context));
        }
        loginButton = createLoginButton(context, uiConfig, buttonDisabled, loginClickListener,
                isSmsPage);

        // The built-in spinner goes inside the button only when the config has no loading view; a
        // custom one is added later by addLoadingView.
        if (uiConfig.getLoadingView() == null) {
            loadingView = createLoadingView(context);
            loginButton.addView(loadingView);
        }

        layout.addView(loginButton);

        layout.addView(createBottomLayout(context));
        return layout;
    }


    /**
     * Adds the config's bottom custom views to the given layout. Each is detached from any earlier
     * parent, and its click calls its own callback with the layout's context. A failing view is
     * logged and skipped.
     */
    private void addBottomViews(final RelativeLayout contentView, AuthPageConfig config) {

        List<CustomViewInfo> views = config.getBottomCustomViews();
        for (final CustomViewInfo custom : views) {
            try {
                View view = custom.view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (custom.callback != null) {
                            custom.callback
                                    .onClick(contentView.getContext(), view);
                        }
                    }
                });

                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                contentView.addView(view);
            } catch (Throwable e) {
                Logger.error("LoginUIHelper", "addBottomView error:" + e);
            }
        }
    }

    /**
     * Adds only the custom views not marked for the navigation bar, from the SMS or normal list,
     * and routes their clicks to the listener with the whole CustomViewInfo. Failures are logged
     * per view.
     */
    private static void addCustomViews(RelativeLayout contentView, AuthPageConfig uiConfig,
            final CustomViewListener listener, boolean isSmsPage) {
        List<CustomViewInfo> views = isSmsPage ? uiConfig.getSmsCustomViews() : uiConfig.getCustomViews();
        for (final CustomViewInfo custom : views) {
            try {
                View view = custom.view;
                if (!custom.inNavBar) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCustomViewClick(custom);
                            }
                        }
                    });
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    contentView.addView(view);
                }
            } catch (Throwable e) {
                Logger.error("LoginUIHelper", "addCustomView error:" + e);
            }
        }
    }

    /**
     * 创建运营商名字
     */
    private TextView createOperatorView(Context context, AuthPageConfig uiConfig,
            OperatorType operator, boolean isSmsPage) {
        TextView operatorText = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int marginLeft = isSmsPage ? uiConfig.getSmsOperatorTextOffsetX() : uiConfig.getOperatorTextOffsetX();
        int marginTop = isSmsPage ? uiConfig.getSmsOperatorTextOffsetY() : uiConfig.getOperatorTextOffsetY();
        int marginBottom = isSmsPage ? uiConfig.getSmsOperatorTextOffsetBottomY() : uiConfig.getOperatorTextOffsetBottomY();

        // A -1 left offset centres the label. A set top offset pins it to the top and drops the
        // bottom offset; otherwise it aligns to the bottom anchor 1011 using the bottom offset.
        if (marginLeft != -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            marginLeft = 0;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        if (marginTop != -1) {
            marginBottom = 0;
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 1011);
            marginTop = 0;
        }

        params.setMargins(dpToPx(context, marginLeft), dpToPx(context, marginTop), 0,
                dpToPx(context, marginBottom));
        operatorText.setLayoutParams(params);

        operatorText.setTextSize(uiConfig.getTextSizeUnit(),
                isSmsPage ? uiConfig.getSmsOperatorTextSize() : uiConfig.getOperatorTextSize());
        operatorText.setTextColor(isSmsPage ? uiConfig.getSmsOperatorTextColor() : uiConfig.getOperatorTextColor());
        operatorText.setId(1006);
        // SMS pages use their own hidden flag. Otherwise text is set only for OPERATOR_CU,
        // OPERATOR_CT and OPERATOR_CM, and the normal hidden flag applies.
        if (isSmsPage) {
            operatorText.setText("");
            if (uiConfig.isSmsOperatorTextHidden()) {
                operatorText.setVisibility(View.GONE);
            }
        } else {
            if (operator == OperatorType.OPERATOR_CU) {
                operatorText.setText("");
            } else if (operator == OperatorType.OPERATOR_CT) {
                operatorText.setText("");
            } else if (operator == OperatorType.OPERATOR_CM) {
                operatorText.setText("");
            }
            if (uiConfig.isOperatorTextHidden()) {
                operatorText.setVisibility(View.GONE);
            }
        }
        operatorText.getPaint().setFakeBoldText(uiConfig.isOperatorTextBold());

        return operatorText;
    }

    /**
     * Builds the agreement TextView for the privacy row (isDialog false) or the consent dialog
     * (isDialog true). It merges the operator's built-in agreement with the configured items,
     * joins prefix, display texts and suffix into one string, and hands that to buildProtocolText
     * for the clickable spans.
     */
    private TextView createProtocolView(Context context, AuthPageConfig uiConfig,
            OperatorType operator, boolean isDialog, boolean isSmsPage) {
        int spHeight = 8;

        TextView privacyText = new TextView(context);
        privacyText.setTextSize(uiConfig.getTextSizeUnit(),
                isDialog ? uiConfig.getDialogPrivacyTextSize() : uiConfig.getPrivacyTextSize());
        privacyText.setTextColor(uiConfig.getPrivacyTextColor());
        privacyText.getPaint().setUnderlineText(uiConfig.isPrivacyUnderlined());
        privacyText.setId(1010);

        if (isDialog) {
            // Dialog padding uses each configured side in dp when it is non-negative, else 5, 0, 5
            // or 0 raw pixels. The page always uses 5, 0, 5, 0 pixels.
            privacyText.setPadding(uiConfig.getDialogPrivacyPaddingLeft() >= 0 ? dpToPx(context, uiConfig.getDialogPrivacyPaddingLeft()) : 5,
                    uiConfig.getDialogPrivacyPaddingTop() >= 0 ? dpToPx(context, uiConfig.getDialogPrivacyPaddingTop()) : 0,
                    uiConfig.getDialogPrivacyPaddingRight() >= 0 ? dpToPx(context, uiConfig.getDialogPrivacyPaddingRight()) : 5,
                    uiConfig.getDialogPrivacyPaddingBottom() >= 0 ? dpToPx(context, uiConfig.getDialogPrivacyPaddingBottom()) : 0);
        } else {
            privacyText.setPadding(5, 0, 5, 0);
        }

        List<AgreementItem> protocolList =
                (isSmsPage ? uiConfig.getSmsPrivacyItems() : uiConfig.getPrivacyItems());
        // A non-empty configured list is used as is, not copied, so the insert below changes the
        // list that getter returned. A null or empty list is replaced by a fresh one.
        List<AgreementItem> resultProtocolList = new ArrayList<AgreementItem>();
        if (protocolList != null && !protocolList.isEmpty()) {
            resultProtocolList = protocolList;
        }
        AgreementItem operatorPrivacyName = null;
        if (operator == OperatorType.OPERATOR_CT) {
            operatorPrivacyName = new AgreementItem("",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true&appKey=", "");
        } else if (operator == OperatorType.OPERATOR_CU) {
            operatorPrivacyName = new AgreementItem("",
                    "https://msv6.wosms.cn/html/oauth/protocol2.html", "");

        } else if (operator == OperatorType.OPERATOR_CM) {
            operatorPrivacyName =
                    new AgreementItem("中国移动认证服务条款",
                            "https://wap.cmpassport.com/resources/html/contract.html", "");

        } else if (operator == OperatorType.OPERATOR_TEST_UI) {
            operatorPrivacyName = new AgreementItem("",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true&appKey=", "");
        }
        // The operator item goes first unless the first item already has the same name. This keeps
        // repeated builds, such as page text followed by dialog text, from stacking duplicates. A
        // null first item also blocks the insert.
        if (null != operatorPrivacyName) {
            if (resultProtocolList.size() > 0) {
                AgreementItem privacyItem = resultProtocolList.get(0);
                if (privacyItem != null) {
                    if (!operatorPrivacyName.getName().equals(privacyItem.getName())) {
                        resultProtocolList.add(0, operatorPrivacyName);
                    }
                }
            } else {
                resultProtocolList.add(0, operatorPrivacyName);
            }
        }
        // Saved for getProtocols; each build overwrites it.
        protocols = resultProtocolList;
        StringBuilder fullText = new StringBuilder();
        // The text starts with getPrivacyPrefix in both modes, and the SMS getter only decides
        // whether it is appended. buildProtocolText also measures from getPrivacyPrefix, so span
        // positions line up with this text.
        if ((isSmsPage ? uiConfig.getSmsPrivacyPrefix() : uiConfig.getPrivacyPrefix()) != null) {
            fullText.append(uiConfig.getPrivacyPrefix());
        }
        for (int i = 0, len = resultProtocolList.size(); i < len; i++) {
            AgreementItem privacyItem = resultProtocolList.get(i);
            // With wrapping on, each item's display text is rebuilt from its prefix and name
            // before it is appended, and the change stays on the item object.
            if (uiConfig.isPrivacyNameWrapped()) {
                privacyItem.setDisplayText(
                        privacyItem.getPrefix() + "" + privacyItem.getName()
                                + "");
            }
            fullText.append(privacyItem.getDisplayText());
        }

        String suffix = isSmsPage ? uiConfig.getSmsPrivacySuffix() : uiConfig.getPrivacySuffix();
        if (suffix != null) {
            fullText.append(suffix);
        }
        String privacyUrl = "";
        if (operator == OperatorType.OPERATOR_CU) {
            privacyUrl = "https://msv6.wosms.cn/html/oauth/protocol2.html";

        } else if (operator == OperatorType.OPERATOR_CT) {
            privacyUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true&appKey=";
        } else if (operator == OperatorType.OPERATOR_CM) {
            privacyUrl = "https://wap.cmpassport.com/resources/html/contract.html";
        }
        privacyText.setText(
                buildProtocolText(uiConfig, operator, fullText.toString(), privacyUrl,
                        context,
                        resultProtocolList));

        // Adds 8 px of extra line spacing. The transparent highlight keeps a tapped link from
        // flashing, and LinkMovementMethod is what makes taps on the ClickableSpans fire.
        privacyText.setLineSpacing(spHeight, 1.0f);
        privacyText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.getPaint().setFakeBoldText(uiConfig.isPrivacyBold());
        // The dialog uses its configured gravity; the page centres the text only when privacy
        // centring is on.
        if (isDialog) {
            privacyText.setGravity(uiConfig.getDialogPrivacyGravity());
        } else if (uiConfig.isPrivacyCentered()) {
            privacyText.setGravity(Gravity.CENTER);
        }

        return privacyText;
    }

    List<AgreementItem> protocols;

    /**
     * Items from the latest createProtocolView call, including the operator item; null before any
     * build.
     */
    public List<AgreementItem> getProtocols() {
        return protocols;
    }

    /**
     * Records the state first, so a later check in the checkbox handler cannot override a
     * disabling, then applies it. Requires setupLoginView to have built the button.
     */
    public void setButtonEnabled(boolean enabled) {
        buttonDisabled = !enabled;
        loginButton.setEnabled(enabled);
    }

    /**
     * Stops the background video when one was added.
     */
    public void stopVideo(Activity activity) {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Restarts the background video when one was added.
     */
    public void resumeVideo(Activity activity) {
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * Converts dp to pixels, rounded half up. MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
     * unchanged, so layout sizes can go through it. If the density cannot be read, the raw dp
     * value is returned. Example: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.
     */
    public static int dpToPx(Context context, float dp) {
        if (dp == ViewGroup.LayoutParams.MATCH_PARENT || dp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return (int) dp;
        }
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (density * dp + 0.5f);
    }

    /**
     * On API 23 and above, adds the immersive hide-navigation flags to the current UI visibility.
     * A null window or false flag does nothing, and it never shows the bar again.
     */
    public static void hideNavigationBar(Window window, boolean hidden) {
        if (null != window && hidden) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Applies status bar and navigation bar styling in a fixed order. Most steps OR or mask the
     * decor view's current UI visibility so earlier flags survive. The transparent status bar step
     * instead replaces the visibility outright.
     */
    public static void applyWindowStyle(Window window, boolean isStatusBarHidden,
            boolean isTransparentStatusBar, boolean isNavTransparent, boolean isColorStatusBar,
            boolean isDialogMode, boolean lightColorStatusBar, boolean isNavBarColored,
            int statusBarColor, int navColor, boolean lightColorNavigationBar, boolean navigationBarHidden) {
        // A hidden status bar means fullscreen; above API 28 the layout also extends into the
        // display cutout on short edges.
        if (isStatusBarHidden) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Transparent status bar, either requested or implied by a transparent nav bar with status
        // tinting outside dialog mode. On API 21+ content is laid out under a transparent status
        // bar; on API 19 and 20 the translucent flag is used instead.
        if (isTransparentStatusBar || (isNavTransparent && isColorStatusBar && !isDialogMode)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            // Otherwise the status bar takes statusBarColor when tinting is on outside dialog
            // mode, and black when tinting is off; tinting in dialog mode leaves the colour
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isColorStatusBar && !isDialogMode) {
                window.setStatusBarColor(statusBarColor);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isColorStatusBar) {
                window.setStatusBarColor(Color.BLACK);
            }
        }

        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // Light status bar icons are set or cleared on API 23+, so each call leaves that flag in a
        // known state.
        if (lightColorStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (!lightColorStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(
                    systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // A coloured navigation bar drops translucency, sets the bar colour and lets content lay
        // out under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isNavBarColored) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navColor);
            window.getDecorView()
                    .setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // Light navigation icons use UI visibility flags on API 23 to 29 and
        // WindowInsetsController on API 30+.
        if (lightColorNavigationBar) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        | 0x80000000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.getDecorView().getWindowInsetsController()
                        .setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        } else if (!lightColorNavigationBar) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(
                        systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.getDecorView().getWindowInsetsController()
                        .setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        }
        // Navigation hiding runs last, so its flags are OR-ed onto everything set above.
        hideNavigationBar(window, navigationBarHidden);
    }

    /**
     * Dialog mode: sets the dim amount, the size in dp and the X offset. Bottom gravity ignores
     * the Y offset, which only applies when centred.
     */
    private void applyWindowSize(Activity activity, AuthPageConfig uiConfig) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setDimAmount(uiConfig.getDialogDimAmount());
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dpToPx(activity.getApplicationContext(), uiConfig.getDialogWidth());
            params.height = dpToPx(activity.getApplicationContext(), uiConfig.getDialogHeight());
            params.x = dpToPx(activity, uiConfig.getDialogOffsetX());
            if (uiConfig.isDialogBottom()) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.CENTER;
                params.y = dpToPx(activity, uiConfig.getDialogOffsetY());
            }
            window.setAttributes(params);
        }
    }

    /**
     * Empties the config's normal and bottom custom view lists in place; the SMS list is left
     * unchanged.
     */
    public void clearCustomViews() {
        List<CustomViewInfo> navCustomList = uiConfig.getCustomViews();
        if (navCustomList != null) {
            navCustomList.clear();
        }
        List<CustomViewInfo> bottomCustomList = uiConfig.getBottomCustomViews();
        if (bottomCustomList != null) {
            bottomCustomList.clear();
        }
    }

    /**
     * Adds the custom views marked for the navigation bar, each clicking through to its own
     * callback. In dialog mode navLayout is null, so every view is skipped.
     */
    private void addNavCustomViews(final Context context, RelativeLayout navLayout,
            AuthPageConfig uiConfig) {
        List<CustomViewInfo> views = uiConfig.getCustomViews();
        for (final CustomViewInfo custom : views) {
            try {
                View view = custom.view;
                if (custom.inNavBar && null != navLayout) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (custom.callback != null) {
                                custom.callback.onClick(context, view);
                            }
                        }
                    });
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    navLayout.addView(view);
                }
            } catch (Throwable e) {
                Logger.error("LoginUIHelper", "addNavCustomView error:" + e);
            }
        }
    }

    /**
     * Sets up and starts a looping background video with a poster shown until the first frame
     * renders. It returns at once for a null view or an empty URI, and prints any exception
     * instead of throwing.
     */
    public static void playVideo(final VideoPlayerView videoView, final Context context,
            String videoUri, String posterUri) {
        if (videoView == null || TextUtils.isEmpty(videoUri)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        try {
            Uri uri = Uri.parse(videoUri);
            videoView.setVideoURI(uri);
            videoView.setVisibility(View.VISIBLE);
            // The poster comes from the configured drawable or a resource of that name. If neither
            // is configured or applying it throws, the first frame of the video is used.
            boolean posterSet = false;
            if (!TextUtils.isEmpty(posterUri)) {
                try {
                    Drawable drawable = ResourceUtils.loadDrawable(posterUri);
                    if (drawable != null) {
                        videoView.setBackgroundDrawable(drawable);
                    } else {
                        videoView.setBackgroundResource(ResourceUtils.getDrawableId(appContext, posterUri));
                    }
                    posterSet = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // fall back to the first video frame when no poster could be applied
            if (!posterSet) {
                setVideoPoster(videoView, appContext, videoUri, uri);
            }
            videoView.start();
            Logger.debug("LoginUIHelper", "videoView:" + videoView);
            // On completion playback restarts; onPrepared also turns on looping.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.debug("LoginUIHelper", "onCompletion:mp:" + mp);
                    videoView.start();
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Logger.debug("LoginUIHelper", "onCompletion onInfo:mp:" + mp +
                                    ",what:" + what + ",extra:" + extra);
                            return false;
                        }
                    });
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    Logger.debug("LoginUIHelper", "onPrepared:mp:" + mp);

                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Logger.debug("LoginUIHelper", "onPrepared onInfo:mp:" + mp +
                                    ",what:" + what + ",extra:" + extra);
                            // Once the first video frame renders, the poster background is cleared
                            // so the video shows through.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            return true;
                        }
                    });
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled by this listener.
                    Logger.warn("LoginUIHelper", "" + mp + ",what:" + what + ",extra:" + extra);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setVideoPoster(VideoPlayerView videoView, final Context context,
            String videoPath, Uri videoUri) {
        try {
            if (videoPath.startsWith("http://")
                    || videoPath.startsWith("https://")) {
                return;
            }
            Bitmap frame = null;
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(context, videoUri);
                frame = metadataRetriever.getFrameAtTime();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    metadataRetriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), frame);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videoView.setBackground(drawable);
            } else {
                videoView.setBackgroundDrawable(drawable);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the built-in spinner if one exists, else the config's loading view with its optional
     * animation. It then makes the login button unclickable while loading.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        } else {
            View loadingSelf = uiConfig.getLoadingView();
            Animation anim = uiConfig.getLoadingAnimation();
            if (loadingSelf != null) {
                loadingSelf.setVisibility(View.VISIBLE);
                if (anim != null) {
                    loadingSelf.startAnimation(anim);
                }
            }
        }
        loginButton.setClickable(false);
    }

    /**
     * Reverses showLoading and makes the login button clickable again in every case.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        } else {
            View loadingSelf = uiConfig.getLoadingView();
            if (loadingSelf != null) {
                loadingSelf.setVisibility(View.GONE);
                loadingSelf.clearAnimation();
            }
        }
        loginButton.setClickable(true);
    }

    /**
     * Like hideLoading, except that with no loading view at all it returns before restoring the
     * button's clickability.
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hide();
        } else {
            View loadingSelf = uiConfig.getLoadingView();
            if (loadingSelf == null) {
                return;
            }
            loadingSelf.setVisibility(View.GONE);
            loadingSelf.clearAnimation();
        }
        loginButton.setClickable(true);
    }

    /**
     * Loading 提示
     */
    static class LoadingImageView extends ImageView {
        /**
         * Loaded once per view from the anim resource named umcsdk_anim_loading, with a linear
         * interpolator so the animation runs at constant speed.
         */
        private Animation animation = null;

        public LoadingImageView(Context context) {
            super(context);
            initAnimation(context);
        }

        protected void initAnimation(Context context) {
            animation = AnimationUtils
                    .loadAnimation(context, ResourceUtils.getAnimId(context, "umcsdk_anim_loading"));
            animation.setInterpolator(new LinearInterpolator());

        }

        /**
         * Makes the view visible and restarts its animation from the beginning.
         */
        public void show() {
            setVisibility(View.VISIBLE);
            startAnimation(animation);
        }

        /**
         * Hides the view and stops its animation.
         */
        public void hide() {
            setVisibility(View.GONE);
            clearAnimation();
        }
    }

    public AuthPageConfig getUiConfig() {
        return uiConfig;
    }

    /**
     * Only in toast mode: shows the config's toast if one is set, else a short default toast on
     * the application context. Outside toast mode it does nothing.
     */
    public void showToast(Context context) {
        if (context == null) {
            return;
        }
        boolean isSingle = uiConfig.isPrivacyToastEnabled();
        Toast toast = null;
        if (isSingle && uiConfig.getPrivacyToast() == null) {
            toast = Toast.makeText(context.getApplicationContext(), "请点击同意协议", Toast.LENGTH_SHORT);
        } else if (isSingle && uiConfig.getPrivacyToast() != null) {
            toast = uiConfig.getPrivacyToast();
        } else {
            return;
        }
        toast.show();
    }

    /**
     * Reports missing consent: a dialog when the context is an Activity and dialog mode is on,
     * otherwise a toast, which itself only appears in toast mode.
     */
    public void checkPrivacyAgreement(Context context, boolean isOAuthActivity) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            boolean isAutoDismiss = uiConfig.isPrivacyDialogEnabled();
            if (isAutoDismiss) {
                showDialog((Activity) context, isOAuthActivity);
            } else {
                showToast(context);
            }
        } else {
            showToast(context);
        }
    }

    /**
     * Must be set before setupLoginView, which hands it to addCustomViews.
     */
    public void setCustomViewListener(CustomViewListener listener) {
        this.customViewListener = listener;
    }

    /**
     * Entry point, and it must run before any method that uses loginButton. It returns false if
     * building inside the try throws, with the message logged; the window styling and background
     * applied earlier are not undone.
     */
    public boolean setupLoginView(final Activity activity) {
        // The translucent navigation flag set here stays unless applyWindowStyle clears it for a
        // coloured navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        applyWindowStyle(activity.getWindow(),
                uiConfig.isStatusBarHidden(),
                uiConfig.isStatusBarTransparent(),
                uiConfig.isNavTransparent(),
                uiConfig.isStatusBarColorWithNav(),
                uiConfig.isDialogMode(),
                uiConfig.isStatusBarDarkMode(),
                uiConfig.isNavigationBarColorEnabled(),
                uiConfig.getNavColor(),
                uiConfig.getNavigationBarColor(),
                uiConfig.isNavigationBarDarkMode(), uiConfig.isNavigationBarHidden());
        rootLayout = new GifBackgroundView(activity);
        rootLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // Background sources by priority: video, then GIF, then image. Each step is skipped once
        // an earlier one has claimed the background.
        boolean isBg = false;
        isBg = addVideoBackground(activity, isBg);
        isBg = applyGifBackground(activity, isBg);
        applyBackground(activity, isBg);
        activity.setContentView(rootLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootLayout.setFitsSystemWindows(true);
        }
        rootLayout.setClipToPadding(true);
        // Bottom views are added before the navigation bar and the content view, so they are drawn
        // beneath them.
        addBottomViews(rootLayout, uiConfig);
        boolean isSmsPage = false;
        RelativeLayout navigationLayout = null;
        try {
            // Full-screen mode gets a navigation bar. Dialog mode sizes the window and has no bar,
            // leaving navigationLayout null.
            if (!uiConfig.isDialogMode()) {
                applyFullScreenWindow(activity);
                navigationLayout = createTitleBar(activity, uiConfig, loginClickListener, false);
                rootLayout.addView(navigationLayout);
            } else {
                applyWindowSize(activity, uiConfig);
            }
            RelativeLayout contentView = new RelativeLayout(activity);
            RelativeLayout.LayoutParams contentLayoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            // Content sits below the navigation bar 1002; in dialog mode there is no such sibling,
            // so the rule has no anchor and the content starts at the top.
            contentLayoutParams.addRule(RelativeLayout.BELOW, 1002);
            contentView.setLayoutParams(contentLayoutParams);
            rootLayout.addView(contentView);

            addNavCustomViews(activity, navigationLayout, uiConfig);
            contentView.addView(createLogoView(activity, uiConfig, false));
            contentView.addView(
                    createContentLayout(activity, buttonDisabled, isSmsPage));

            // The privacy row is built after the content layout, so loginButton exists when
            // createCheckBox sets its enabled state.
            contentView.addView(buildPrivacyView(activity, isSmsPage));

            addCustomViews(contentView, uiConfig, customViewListener, isSmsPage);

            addLoadingView(contentView, uiConfig);
            return true;
        } catch (Throwable e) {
            Logger.error("LoginUIHelper", "" + e.getMessage());
            return false;
        }
    }


    /**
     * Shows the consent dialog with the agreement text built in dialog mode. The dialog style is
     * looked up by name, and the default constructor is used when the lookup yields nothing.
     * isOAuthActivity is passed as the SMS-page flag of createProtocolView and so selects the SMS
     * item list. Always returns true.
     */
    public boolean showDialog(final Activity activity, boolean isOAuthActivity) {
        Context context = activity.getApplicationContext();
        int dialogStyle = 0;
        try {
            dialogStyle = ResourceUtils
                    .getStyleId(context, "ActivityDialogStyle");
        } catch (Throwable ignored) {
        }
        final LoginPrivacyDialog dialog = dialogStyle > 0 ? new LoginPrivacyDialog(activity, dialogStyle) : new LoginPrivacyDialog(activity);
        if (!dialog.isShowing()) {
            dialog.setCustomView(
                    createProtocolView(activity, uiConfig, operator, true, isOAuthActivity));
            // Closing uses the same listener as the back button and the login button.
            dialog.setCloseListener(this.loginClickListener);
            final LoginPrivacyDialog cancelTarget = dialog;
            // A custom view click in the dialog runs that view's callback and then cancels the
            // dialog; errors are logged as warnings.
            dialog.setCustomViewListener(new CustomViewListener() {
                @Override
                public void onCustomViewClick(CustomViewInfo info) {
                    try {
                        CustomViewCallback callback = info.callback;
                        Context context = info.view.getContext();
                        if (callback != null) {
                            callback.onClick(context, info.view);
                        }
                        cancelTarget.cancel();
                    } catch (Throwable e) {
                        Logger.warn("LoginUIHelper",
                                "onCustomViewClick. warning = " + e.getMessage());
                    }
                }
            });
            dialog.showWithConfig(activity, this.uiConfig);
        }
        return true;
    }

}

/*
 * Holds the settings for a login authorization page: texts, colors, sizes, offsets, dialog and
 * animation options, privacy-agreement wording, toasts and custom views. The nested Builder starts
 * every option at a default and offers chained setters, each returning the same Builder. build()
 * passes that Builder to a private constructor, which copies its fields into a new config that is
 * then read through getters; only timestamp has a setter. Lists, arrays, Views, Toasts and
 * callbacks are copied by reference, so a built config shares them with its Builder and with any
 * other config built from that Builder.
 */
package cn.jiguang.verifysdk.auth;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.jiguang.verifysdk.model.CustomViewInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 授权页配置类
 * 使用建造者模式构建配置
 */
public class AuthPageConfig {
    /**
     * The constructor assigns every field of this class except timestamp, so timestamp stays 0L
     * until setTimestamp is called. The initializers on the other fields below are replaced during
     * construction, which means the Builder's defaults decide what a built config reports.
     */
    private long timestamp;
    // 是否弹窗(Dialog)模式
    private boolean dialogMode = false;
    // 入场动画时长 (ms)
    private int animInDuration = 300;
    // 出场动画时长 (ms)
    private int animOutDuration = 500;
    /**
     * Both animation styles start at 0 here and in the Builder. No Builder setter shown changes
     * them, so a built config reports 0 for both unless the Builder fields are altered before
     * build().
     */
    private int animInStyle = 0;
    private int animOutStyle = 0;
    private boolean dismissOnBack = false;
    // 状态栏颜色
    private int statusBarColor = -1;
    private String dialogTitle = null;
    private String navBackTitle = null;
    private String navBackText = null;
    private boolean navTextBold = false;
    private boolean navVisible = false;
    private boolean checkBoxDisabled = false;
    private boolean protocolUnderline = false;
    private boolean protocolBold = false;
    private boolean protocolClickable = false;
    private boolean protocolEnabled = true;
    private boolean loadingVisible = true;
    private boolean loadingCancelable = false;
    /**
     * Starts at 0.0F here, but the constructor copies the Builder's dialogDimAmount, which starts
     * at 0.5f. A config built with Builder defaults therefore reports 0.5f from
     * getDialogDimAmount, not 0.0F.
     */
    private float dialogDimAmount = 0.0F;
    private int privacyTextPadding = 0;
    private int privacyTextPaddingTop = 0;
    private boolean navBackHide = false;
    private int navTitleGravity = Gravity.CENTER;
    private int navTitleWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int navTitleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int navTitleMarginLeft = 0;
    private int navTitleMarginRight = 0;
    private int navTitleSizeAlt = 12;
    /**
     * This initializer differs from the Builder's default. The constructor overwrites it, so a
     * default-built config returns the Builder's "同意并继续" from getAgreeText, not this string.
     */
    private String agreeText = "请阅读并同意以下条款";
    private int agreeHeight = -1;
    private int agreeOffsetY = -1;
    private int agreeOffsetX = -1;
    private int agreeSpacing = -1;
    /**
     * Replaced at construction by the Builder's agreeActionText, whose default is "同意并登录". That
     * value, not "同意并继续", is what getAgreeActionText returns for a default build.
     */
    private String agreeActionText = "同意并继续";
    /**
     * -13421773 is the same 32-bit int as the Builder's 0xff333333 literal, so the two defaults
     * agree; the Builder's value is the one copied in.
     */
    private int agreeTextColor = -13421773;
    private int agreeTextSize = 6;
    private int agreeGravity = Gravity.CENTER;
    private int agreeMarginTop = -1;
    private int agreeMarginBottom = -1;
    private int agreeMarginLeft = -1;
    private int agreeMarginRight = -1;
    private String agreeBg = "umcsdk_login_btn_bg";
    private int agreeWidth = -1;
    private int agreeMaxWidth = 120;
    private int agreeMaxHeight = 30;
    /**
     * Public and non-final, so code holding a built config can change it directly without going
     * through the Builder. getAgreeLineCount reads this field, so such a write shows up there at
     * once.
     */
    public int agreeLineCount = 2;
    private int agreeCheckMargin = -1;
    private int agreeCheckMarginLeft = -1;
    private int agreeCheckMarginRight = -1;
    private int agreeCheckMarginTop = -1;
    private int agreeCheckMarginBottom = -1;
    private boolean agreeCheckEnabled = false;
    private String agreeCheckText = null;
    /**
     * Starts at 10 here but the Builder's default is 12. The constructor copies the Builder's
     * value, so getAgreeTextSizeAlt returns 12 for a default build.
     */
    private int agreeTextSizeAlt = 10;
    private boolean agreeBold = false;
    private boolean agreeItalic = false;
    private int agreeShadow = -1;
    private int agreeCheckWidth = -1;
    /**
     * Package-private rather than private, so classes in cn.jiguang.verifysdk.auth can write it
     * after construction. getAgreeCheckHeight returns whatever is stored here at call time.
     */
    int agreeCheckHeight = -1;
    /**
     * -10066330 equals the Builder's 0xFF666666 literal as an int, so both defaults give the same
     * value.
     */
    private int agreeCheckColor = -10066330;
    private int agreeCheckTextSize = -1;
    private int agreeCheckTextWidth = -1;
    private int agreeCheckTextMarginTop = -1;
    private int agreeCheckTextColor = -1;
    private int agreeCheckTextBg = -1;
    private int agreeCheckTextPadding = -1;
    private int agreeCheckTextGravity = -1;
    private int agreeCheckTextHeight = -1;
    private int agreeCheckTextLayout = -1;
    private int agreeCheckTextSizeAlt = -1;
    private int agreeCheckTextLeft = -1;
    private int agreeCheckTextRight = -1;
    private int agreeCheckTextTop = -1;
    private int agreeCheckTextBorder = -1;
    private int agreeCheckTextPaddingBottom = -1;
    private int agreeCheckTextMinWidth = -1;
    private int agreeCheckTextMinHeight = -1;
    private int agreeCheckTextMaxWidth = -1;
    private int agreeCheckTextMaxHeight = -1;
    private int agreeCheckTextPaddingRight = -1;
    private int agreeCheckTextPaddingTop = -1;
    private String agreeCheckTextHint = null;
    private int agreeToastGravity = -1;
    private int agreeToastYOffset = -1;
    private int agreeToastMargin = -1;
    private int agreeToastDuration = -1;
    private int agreeToastWidth = -1;
    private int agreeToastHeight = -1;
    private String agreeToastText = null;
    private int agreeToastColor = -1;
    private boolean agreeToastShow = false;
    private String agreeToastBg = null;
    private int agreeToastTextSize = -1;
    private int agreeToastPadding = -1;
    private int agreeToastPaddingLeft = -1;
    private int agreeToastTint = -1;
    private int agreeToastPaddingRight = -1;
    private int agreeToastPaddingTop = -1;
    private int agreeToastPaddingBottom = -1;
    private int agreeToastTintAlt = -1;
    private int agreeToastAlpha = -1;
    private int agreeToastScale = -1;
    private int agreeCheckTextAnim = -1;
    private int agreeCheckTextRotation = -1;
    private int agreeCheckTextTint = -1;
    private boolean agreeCheckTextVisible = true;
    /**
     * Holds a Toast instance by reference. The config and its Builder point at the same object, so
     * any change made to that Toast through either side is seen by both.
     */
    private Toast agreeToast = null;
    private boolean agreeToastAnim = false;
    private int loginBtnTextSize = -1;
    private int loginBtnMarginTop = -1;
    private int loginBtnMarginBottom = -1;
    private int loginBtnMarginLeft = -1;
    private int loginBtnMarginRight = -1;
    private int loginBtnGravity = -1;
    private int loginBtnOffsetY = -1;
    private int loginBtnOffsetX = -1;
    private boolean loginBtnAllCaps = false;
    /**
     * Copied from the Builder's agreementItems field, which has no initializer. A config built
     * from a Builder that never assigned it holds null here, and getAgreementItems then returns
     * null.
     */
    private List<AgreementItem> agreementItems = null;
    // 标题颜色
    private int titleColor = -1;
    // 导航栏背景色
    private int navColor = -1;
    // Logo 宽高与偏移
    private int logoWidth = -1;
    private int logoHeight = -1;
    private int logoOffsetY = -1;
    // 号码文字颜色
    private int numberColor = -1;
    private int numberOffsetY = -1;
    private int loginBtnWidth = -1;
    private int loginBtnTextColor = -1;
    private int navBackHeight = -1;
    private int privacyMarginTop = -1;
    private int navIconSize = -1;
    private int navIconTop = -1;
    private int navIconWidth = -1;
    private int navIconHeight = -1;
    // 协议/隐私名称
    private String protocolTitleOne = null;
    private String protocolUrlOne = null;
    private int privacyLinkColor = -1;
    private String protocolTitleTwo = null;
    private String protocolUrlTwo = null;
    private int dialogTextColor = -1;
    // 登录按钮文字
    private String loginText;
    // 返回按钮背景
    private String returnBg;
    /**
     * Fields from here down have no initializer and would start as false, 0 or null. The
     * constructor fills each one from the Builder, so their effective defaults are the Builder's;
     * for example logoHidden ends up false and loginBtnWidth ends up 254.
     */
    private boolean logoHidden;
    // 登录提示与按钮样式
    private String loginHint;
    private String loginBtnBg;
    // 复选框状态图片
    private String uncheckImage;
    private String checkImage;
    private int privacyTextColor;
    // 对话框宽度
    private int dialogWidth;
    // 导航栏文字
    private String navTitle;
    private String navSubtitle;
    // 导航右侧按钮
    private String navRightText;
    private String navRightIcon;
    private boolean navHidden;
    /**
     * Stored as a Number so either an integer or a floating value can be kept. The Builder's
     * default 18 autoboxes to an Integer, and getNumberSize turns it into a float with
     * floatValue(), giving 18.0f.
     */
    private Number numberSize;
    // 隐私复选框状态
    private boolean privacyChecked;
    private int navTitleColor;
    private int navTitleSize;
    private int navBackWidth;
    private int navIconLeft;
    private int dialogAnimDuration;
    private int dialogRadius;
    /**
     * Kept as a Number like numberSize. The Builder's default 15 becomes an Integer and is read
     * back as 15.0f through getCheckBoxSize.
     */
    private Number checkBoxSize;
    private boolean checkBoxSelected;
    private boolean checkBoxEnabled;
    // 隐私文案模板
    private String privacyPrefix;
    private String privacyConnector;
    private String privacySeparator;
    private String privacySuffix;
    private boolean loginBtnHidden;
    private boolean loginBtnEnabled;
    private boolean privacyEnabled;
    private boolean privacyAutoCheck;
    private int privacyGravity;
    private boolean privacyUnderline;
    private int privacyWidth;
    private int privacyHeight;
    private int sloganSize;
    private int sloganTop;
    private int sloganColor;
    private boolean sloganHidden;
    private boolean sloganVisible;
    private int sloganOffsetX;
    private int sloganOffsetY;
    private int sloganWidth;
    private int sloganHeight;
    private boolean sloganBold;
    private int sloganGravity;
    private int privacyTextSize;
    private int sloganMarginLeft;
    private boolean sloganTransparent;
    private int checkBoxMargin;
    /**
     * An array reference shared with the Builder. The default comes from the Builder's new
     * int[]{3, 3, 3, 3}, created once per Builder, so configs built from the same Builder share
     * one array.
     */
    private int[] checkBoxPadding;
    private boolean navIconShow;
    private int navSpacing;
    private boolean navAutoHide;
    private boolean navShadow;
    /**
     * Holds the View object itself rather than a description of it. The config keeps that view
     * reachable for as long as the config is reachable.
     */
    private View navCustomView;
    private int dialogBgColor;
    private int dialogTopMargin;
    private boolean dialogCanceledOnTouch;
    private int dialogGravity;
    private View dialogView;
    private boolean loginBtnShow;
    private boolean privacyAltStyle;
    private Animation dialogAnim;
    private int dialogLayoutWidth;
    private boolean dialogFullScreen;
    private boolean dialogAnimate;
    private Toast toast;
    private boolean toastEnabled;
    private boolean navBackFinish;
    private boolean loadingDismissOnBack;
    // 自定义控件列表
    private List<CustomViewInfo> customViews;
    /**
     * Each of the three custom-view lists is the Builder's CopyOnWriteArrayList passed by
     * reference. Adding to a list through the Builder after build() therefore also changes what an
     * already built config returns. addCustomView appends only to customViews and records the
     * below flag inside each CustomViewInfo instead.
     */
    private List<CustomViewInfo> customViewsBelow;
    private List<CustomViewInfo> customViewsAbove;
    private String navBgImage;
    private int privacyLineSpacing;
    private int privacyLineSpacingMult;
    /**
     * A separate list from agreementItems. setAgreementList fills this one, and getAgreementList
     * returns it, while agreementItems is read through getAgreementItems.
     */
    private List<AgreementItem> agreementList;
    private PageCallback pageCallback;
    private String agreeName;
    /**
     * Same sharing rule as checkBoxPadding: the Builder's {3, 3, 3, 3} array is passed by
     * reference, so writing an element through getPrivacyPadding changes the Builder's array and
     * every config built from it.
     */
    private int[] privacyPadding;
    private String privacyReadPrefix;
    private String privacyProtocolName;
    /**
     * Package-private, so classes in this package can replace the list after construction. By
     * default it is the Builder's own CopyOnWriteArrayList, shared by reference.
     */
    List<CustomViewInfo> privacyCustomViews;
    private PrivacyConfig privacyConfig;
    private boolean autoDismiss;
    private boolean dialogCloseOnOutside;

    /**
     * Reachable only through Builder.build(). It reads each Builder field once at build time, so
     * later scalar setter calls on the Builder leave this config unchanged. Objects are shared,
     * not cloned: if setDialogWidth(300) is called after build(), this config still reports the
     * Builder's old width, but a view passed to addCustomView afterwards does appear in
     * getCustomViews().
     */
    private AuthPageConfig(Builder builder) {
        this.titleColor = builder.titleColor;
        this.loginText = builder.loginText;
        this.navColor = builder.navColor;
        this.returnBg = builder.returnBg;
        this.logoWidth = builder.logoWidth;
        this.logoHeight = builder.logoHeight;
        this.logoOffsetY = builder.logoOffsetY;
        this.logoHidden = builder.logoHidden;
        this.numberColor = builder.numberColor;
        this.numberOffsetY = builder.numberOffsetY;
        this.loginHint = builder.loginHint;
        this.loginBtnWidth = builder.loginBtnWidth;
        this.loginBtnTextColor = builder.loginBtnTextColor;
        this.loginBtnBg = builder.loginBtnBg;
        this.uncheckImage = builder.uncheckImage;
        this.checkImage = builder.checkImage;
        this.protocolTitleOne = builder.protocolTitleOne;
        this.protocolUrlOne = builder.protocolUrlOne;
        this.privacyTextColor = builder.privacyTextColor;
        this.privacyLinkColor = builder.privacyLinkColor;
        this.protocolTitleTwo = builder.protocolTitleTwo;
        this.protocolUrlTwo = builder.protocolUrlTwo;
        this.dialogWidth = builder.dialogWidth;
        this.dialogTextColor = builder.dialogTextColor;
        this.navTitle = builder.navTitle;
        this.navSubtitle = builder.navSubtitle;
        this.navRightText = builder.navRightText;
        this.navRightIcon = builder.navRightIcon;
        this.navHidden = builder.navHidden;
        // Copies the Number reference. Boxed Integer values cannot change, so sharing it with the
        // Builder has no visible effect.
        this.numberSize = builder.numberSize;
        this.privacyChecked = builder.privacyChecked;
        this.dialogMode = builder.dialogMode;
        this.animInDuration = builder.animInDuration;
        this.animOutDuration = builder.animOutDuration;
        this.animInStyle = builder.animInStyle;
        this.animOutStyle = builder.animOutStyle;
        this.dismissOnBack = builder.dismissOnBack;
        this.statusBarColor = builder.statusBarColor;
        this.navTitleColor = builder.navTitleColor;
        this.navTitleSize = builder.navTitleSize;
        this.navBackWidth = builder.navBackWidth;
        this.navBackHeight = builder.navBackHeight;
        this.privacyMarginTop = builder.privacyMarginTop;
        this.navIconSize = builder.navIconSize;
        this.navIconTop = builder.navIconTop;
        this.navIconWidth = builder.navIconWidth;
        this.navIconHeight = builder.navIconHeight;
        this.navIconLeft = builder.navIconLeft;
        this.dialogAnimDuration = builder.dialogAnimDuration;
        this.dialogRadius = builder.dialogRadius;
        this.checkBoxSize = builder.checkBoxSize;
        this.checkBoxSelected = builder.checkBoxSelected;
        this.checkBoxEnabled = builder.checkBoxEnabled;
        this.privacyPrefix = builder.privacyPrefix;
        this.privacyConnector = builder.privacyConnector;
        this.privacySeparator = builder.privacySeparator;
        this.privacySuffix = builder.privacySuffix;
        this.loginBtnHidden = builder.loginBtnHidden;
        this.loginBtnEnabled = builder.loginBtnEnabled;
        this.privacyEnabled = builder.privacyEnabled;
        this.privacyAutoCheck = builder.privacyAutoCheck;
        this.privacyGravity = builder.privacyGravity;
        this.privacyUnderline = builder.privacyUnderline;
        this.loginText = builder.loginText;
        this.titleColor = builder.titleColor;
        this.privacyWidth = builder.privacyWidth;
        this.privacyHeight = builder.privacyHeight;
        this.sloganSize = builder.sloganSize;
        this.sloganTop = builder.sloganTop;
        this.sloganColor = builder.sloganColor;
        this.sloganHidden = builder.sloganHidden;
        this.sloganVisible = builder.sloganVisible;
        this.sloganOffsetX = builder.sloganOffsetX;
        this.sloganOffsetY = builder.sloganOffsetY;
        this.sloganWidth = builder.sloganWidth;
        this.sloganHeight = builder.sloganHeight;
        this.sloganBold = builder.sloganBold;
        this.sloganGravity = builder.sloganGravity;
        this.privacyTextSize = builder.privacyTextSize;
        this.sloganMarginLeft = builder.sloganMarginLeft;
        this.sloganTransparent = builder.sloganTransparent;
        this.checkBoxMargin = builder.checkBoxMargin;
        // Array references are copied as-is, so this config and the Builder hold the same int[];
        // an element written through either is visible through both.
        this.checkBoxPadding = builder.checkBoxPadding;
        this.navIconShow = builder.navIconShow;
        this.navSpacing = builder.navSpacing;
        this.navAutoHide = builder.navAutoHide;
        this.navShadow = builder.navShadow;
        this.navCustomView = builder.navCustomView;
        this.dialogBgColor = builder.dialogBgColor;
        this.dialogTopMargin = builder.dialogTopMargin;
        this.dialogCanceledOnTouch = builder.dialogCanceledOnTouch;
        this.dialogGravity = builder.dialogGravity;
        this.dialogView = builder.dialogView;
        this.loginBtnShow = builder.loginBtnShow;
        this.privacyAltStyle = builder.privacyAltStyle;
        this.dialogAnim = builder.dialogAnim;
        this.dialogTitle = builder.dialogTitle;
        this.dialogLayoutWidth = builder.dialogLayoutWidth;
        this.dialogFullScreen = builder.dialogFullScreen;
        this.dialogAnimate = builder.dialogAnimate;
        this.toast = builder.toast;
        this.toastEnabled = builder.toastEnabled;
        this.navBackFinish = builder.navBackFinish;
        this.navBackTitle = builder.navBackTitle;
        this.navBackText = builder.navBackText;
        this.navTextBold = builder.navTextBold;
        this.navVisible = builder.navVisible;
        this.checkBoxDisabled = builder.checkBoxDisabled;
        this.protocolUnderline = builder.protocolUnderline;
        this.protocolBold = builder.protocolBold;
        this.protocolClickable = builder.protocolClickable;
        this.loadingVisible = builder.loadingVisible;
        this.loadingCancelable = builder.loadingCancelable;
        this.loadingDismissOnBack = builder.loadingDismissOnBack;
        this.protocolEnabled = builder.protocolEnabled;
        // The three list assignments share the Builder's list objects rather than copying their
        // contents. Two configs built from one Builder therefore see the same custom views.
        this.customViews = builder.customViews;
        this.customViewsBelow = builder.customViewsBelow;
        this.customViewsAbove = builder.customViewsAbove;
        this.dialogDimAmount = builder.dialogDimAmount;
        this.navBgImage = builder.navBgImage;
        this.privacyLineSpacing = builder.privacyLineSpacing;
        this.privacyLineSpacingMult = builder.privacyLineSpacingMult;
        this.privacyTextPadding = builder.privacyTextPadding;
        this.privacyTextPaddingTop = builder.privacyTextPaddingTop;
        this.agreementList = builder.agreementList;
        this.navBackHide = builder.navBackHide;
        this.pageCallback = builder.pageCallback;
        this.navTitleGravity = builder.navTitleGravity;
        this.navTitleWidth = builder.navTitleWidth;
        this.navTitleHeight = builder.navTitleHeight;
        this.navTitleMarginLeft = builder.navTitleMarginLeft;
        this.navTitleMarginRight = builder.navTitleMarginRight;
        this.navTitleSizeAlt = builder.navTitleSizeAlt;
        this.agreeText = builder.agreeText;
        this.agreeTextColor = builder.agreeTextColor;
        this.agreeTextSize = builder.agreeTextSize;
        this.agreeGravity = builder.agreeGravity;
        this.agreeMarginTop = builder.agreeMarginTop;
        this.agreeMarginBottom = builder.agreeMarginBottom;
        this.agreeMarginLeft = builder.agreeMarginLeft;
        this.agreeMarginRight = builder.agreeMarginRight;
        this.agreeActionText = builder.agreeActionText;
        this.agreeWidth = builder.agreeWidth;
        this.agreeBg = builder.agreeBg;
        this.agreeOffsetX = builder.agreeOffsetX;
        this.agreeOffsetY = builder.agreeOffsetY;
        this.agreeSpacing = builder.agreeSpacing;
        this.agreeHeight = builder.agreeHeight;
        this.agreeMaxHeight = builder.agreeMaxHeight;
        this.agreeMaxWidth = builder.agreeMaxWidth;
        this.agreeLineCount = builder.agreeLineCount;
        this.agreeName = builder.agreeName;
        this.agreeCheckColor = builder.agreeCheckColor;
        this.agreeCheckMargin = builder.agreeCheckMargin;
        this.agreeCheckMarginLeft = builder.agreeCheckMarginLeft;
        this.agreeCheckMarginRight = builder.agreeCheckMarginRight;
        this.agreeCheckMarginTop = builder.agreeCheckMarginTop;
        this.agreeCheckMarginBottom = builder.agreeCheckMarginBottom;
        this.agreeCheckEnabled = builder.agreeCheckEnabled;
        this.agreeCheckText = builder.agreeCheckText;
        this.agreeShadow = builder.agreeShadow;
        this.agreeCheckWidth = builder.agreeCheckWidth;
        this.agreeCheckHeight = builder.agreeCheckHeight;
        this.agreeTextSizeAlt = builder.agreeTextSizeAlt;
        this.agreeBold = builder.agreeBold;
        this.agreeItalic = builder.agreeItalic;
        this.agreeCheckTextSize = builder.agreeCheckTextSize;
        this.agreeCheckTextWidth = builder.agreeCheckTextWidth;
        this.agreeCheckTextMarginTop = builder.agreeCheckTextMarginTop;
        this.agreeCheckTextColor = builder.agreeCheckTextColor;
        this.agreeCheckTextPadding = builder.agreeCheckTextPadding;
        this.agreeCheckTextGravity = builder.agreeCheckTextGravity;
        this.agreeCheckTextHeight = builder.agreeCheckTextHeight;
        this.agreeCheckTextLayout = builder.agreeCheckTextLayout;
        this.agreeCheckTextSizeAlt = builder.agreeCheckTextSizeAlt;
        this.agreeCheckTextBg = builder.agreeCheckTextBg;
        this.agreeCheckTextLeft = builder.agreeCheckTextLeft;
        this.agreeCheckTextRight = builder.agreeCheckTextRight;
        this.agreeCheckTextTop = builder.agreeCheckTextTop;
        this.agreeCheckTextBorder = builder.agreeCheckTextBorder;
        this.agreeCheckTextPaddingBottom = builder.agreeCheckTextPaddingBottom;
        this.agreeCheckTextMinWidth = builder.agreeCheckTextMinWidth;
        this.agreeCheckTextMinHeight = builder.agreeCheckTextMinHeight;
        this.agreeCheckTextMaxWidth = builder.agreeCheckTextMaxWidth;
        this.agreeCheckTextMaxHeight = builder.agreeCheckTextMaxHeight;
        this.agreeCheckTextPaddingRight = builder.agreeCheckTextPaddingRight;
        this.agreeCheckTextPaddingTop = builder.agreeCheckTextPaddingTop;
        this.agreeToastGravity = builder.agreeToastGravity;
        this.agreeToastYOffset = builder.agreeToastYOffset;
        this.agreeToastMargin = builder.agreeToastMargin;
        this.agreeToastDuration = builder.agreeToastDuration;
        this.agreeToastWidth = builder.agreeToastWidth;
        this.agreeToastHeight = builder.agreeToastHeight;
        this.agreeToastText = builder.agreeToastText;
        this.agreeToastColor = builder.agreeToastColor;
        this.agreeToastBg = builder.agreeToastBg;
        this.agreeToastShow = builder.agreeToastShow;
        this.agreeToastTextSize = builder.agreeToastTextSize;
        this.agreeToastPadding = builder.agreeToastPadding;
        this.agreeToastPaddingLeft = builder.agreeToastPaddingLeft;
        this.agreeToastTint = builder.agreeToastTint;
        this.agreeToastPaddingRight = builder.agreeToastPaddingRight;
        this.agreeToastPaddingTop = builder.agreeToastPaddingTop;
        this.agreeToastPaddingBottom = builder.agreeToastPaddingBottom;
        this.agreeToastTintAlt = builder.agreeToastTintAlt;
        this.agreeToastAlpha = builder.agreeToastAlpha;
        this.agreeToastScale = builder.agreeToastScale;
        this.agreeCheckTextAnim = builder.agreeCheckTextAnim;
        this.agreeCheckTextHint = builder.agreeCheckTextHint;
        this.agreeCheckTextVisible = builder.agreeCheckTextVisible;
        this.agreeCheckTextRotation = builder.agreeCheckTextRotation;
        this.agreeCheckTextTint = builder.agreeCheckTextTint;
        this.agreeCheckTextVisible = builder.agreeCheckTextVisible;
        this.agreeToast = builder.agreeToast;
        this.agreeToastAnim = builder.agreeToastAnim;
        this.loginBtnTextSize = builder.loginBtnTextSize;
        this.loginBtnMarginTop = builder.loginBtnMarginTop;
        this.loginBtnMarginBottom = builder.loginBtnMarginBottom;
        this.loginBtnMarginLeft = builder.loginBtnMarginLeft;
        this.loginBtnMarginRight = builder.loginBtnMarginRight;
        this.loginBtnGravity = builder.loginBtnGravity;
        this.loginBtnOffsetY = builder.loginBtnOffsetY;
        this.loginBtnOffsetX = builder.loginBtnOffsetX;
        this.loginBtnAllCaps = builder.loginBtnAllCaps;
        // Shares the Builder's padding array; see getPrivacyPadding for what writing into it
        // affects.
        this.privacyPadding = builder.privacyPadding;
        this.privacyReadPrefix = builder.privacyReadPrefix;
        this.privacyProtocolName = builder.privacyProtocolName;
        // Takes the Builder's agreementItems reference, which may be null because that Builder
        // field has no default.
        this.agreementItems = builder.agreementItems;
        this.privacyCustomViews = builder.privacyCustomViews;
        this.privacyConfig = builder.privacyConfig;
        this.autoDismiss = builder.autoDismiss;
        this.dialogCloseOnOutside = builder.dialogCloseOnOutside;
    }

    /**
     * Returns the width given to setLoginBtnWidth, or the Builder's default of 254 when that
     * setter was never called.
     */
    public int getLoginBtnWidth() {
        return loginBtnWidth;
    }

    /**
     * Returns the stored array itself, not a copy. Changing an element here also changes the
     * Builder's array and every config built from that Builder.
     */
    public int[] getCheckBoxPadding() {
        return checkBoxPadding;
    }

    public int getAgreeCheckTextBg() {
        return agreeCheckTextBg;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public int getCheckBoxMargin() {
        return checkBoxMargin;
    }

    public int getAgreeCheckTextSizeAlt() {
        return agreeCheckTextSizeAlt;
    }

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    public int getLoginBtnTextColor() {
        return loginBtnTextColor;
    }

    /**
     * Defaults to "并使用本机号码登录". After setPrivacyTexts(x, null) it returns "" rather than null,
     * because that setter maps null to an empty string.
     */
    public String getPrivacySuffix() {
        return privacySuffix;
    }

    public int getAgreeCheckTextHeight() {
        return agreeCheckTextHeight;
    }

    public boolean isProtocolEnabled() {
        return protocolEnabled;
    }

    /**
     * Converts the stored Number with floatValue(). With the Builder default of 15 (an Integer),
     * this returns 15.0f.
     */
    public float getCheckBoxSize() {
        return checkBoxSize.floatValue();
    }

    /**
     * Defaults to "登录即同意". Like the suffix, it is never null after setPrivacyTexts, which replaces
     * a null argument with "".
     */
    public String getPrivacyPrefix() {
        return privacyPrefix;
    }

    public int getAgreeCheckTextSize() {
        return agreeCheckTextSize;
    }

    public boolean isSloganBold() {
        return sloganBold;
    }

    public int getDialogAnimDuration() {
        return dialogAnimDuration;
    }

    public int getNavIconHeight() {
        return navIconHeight;
    }

    public int getAgreeCheckTextWidth() {
        return agreeCheckTextWidth;
    }

    public boolean isLoadingCancelable() {
        return loadingCancelable;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getNavIconSize() {
        return navIconSize;
    }

    public int getAgreeCheckTextColor() {
        return agreeCheckTextColor;
    }

    public boolean isSloganTransparent() {
        return sloganTransparent;
    }

    public int getSloganOffsetX() {
        return sloganOffsetX;
    }

    public int getNavIconTop() {
        return navIconTop;
    }

    public int getAgreeCheckTextMarginTop() {
        return agreeCheckTextMarginTop;
    }

    public boolean isLoginBtnShow() {
        return loginBtnShow;
    }

    public int getNavTitleColor() {
        return navTitleColor;
    }

    public int getNavIconWidth() {
        return navIconWidth;
    }

    /**
     * Returns the list reference taken from the Builder, or null when the Builder's agreementItems
     * was never assigned. Callers should check for null before iterating.
     */
    public List<AgreementItem> getAgreementItems() {
        return agreementItems;
    }

    public boolean isDialogCanceledOnTouch() {
        return dialogCanceledOnTouch;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public int getDialogBgColor() {
        return dialogBgColor;
    }

    /**
     * Returns the live array shared with the Builder, so writing into it affects every config
     * built from that Builder.
     */
    public int[] getPrivacyPadding() {
        return privacyPadding;
    }

    public boolean isNavVisible() {
        return navVisible;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Returns the stored View reference, which is null with Builder defaults because the Builder's
     * dialogView starts as null.
     */
    public View getDialogView() {
        return dialogView;
    }

    public int getLoginBtnOffsetX() {
        return loginBtnOffsetX;
    }

    public boolean isCheckBoxDisabled() {
        return checkBoxDisabled;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public String getNavBgImage() {
        return navBgImage;
    }

    public String getPrivacyProtocolName() {
        return privacyProtocolName;
    }

    public boolean isProtocolBold() {
        return protocolBold;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDialogTopMargin() {
        return dialogTopMargin;
    }

    public String getPrivacyReadPrefix() {
        return privacyReadPrefix;
    }

    public boolean isProtocolUnderline() {
        return protocolUnderline;
    }

    public int getPrivacyHeight() {
        return privacyHeight;
    }

    public int getDialogGravity() {
        return dialogGravity;
    }

    public int getLoginBtnOffsetY() {
        return loginBtnOffsetY;
    }

    public boolean isDialogFullScreen() {
        return dialogFullScreen;
    }

    public int getSloganSize() {
        return sloganSize;
    }

    public int getNavBackHeight() {
        return navBackHeight;
    }

    public int getLoginBtnMarginLeft() {
        return loginBtnMarginLeft;
    }

    public boolean isCheckBoxEnabled() {
        return checkBoxEnabled;
    }

    public int getSloganColor() {
        return sloganColor;
    }

    public int getPrivacyMarginTop() {
        return privacyMarginTop;
    }

    public int getLoginBtnMarginRight() {
        return loginBtnMarginRight;
    }

    public boolean isDialogAnimate() {
        return dialogAnimate;
    }

    public int getSloganTop() {
        return sloganTop;
    }

    /**
     * Returns the value given to setPrivacyTextSize, which is named in sp units there, or the
     * Builder default of 10.
     */
    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getLoginBtnGravity() {
        return loginBtnGravity;
    }

    public boolean isLoadingDismissOnBack() {
        return loadingDismissOnBack;
    }

    public int getPrivacyWidth() {
        return privacyWidth;
    }

    public int getSloganMarginLeft() {
        return sloganMarginLeft;
    }

    public int getLoginBtnTextSize() {
        return loginBtnTextSize;
    }

    public boolean isProtocolClickable() {
        return protocolClickable;
    }

    public String getReturnBg() {
        return returnBg;
    }

    public int getPrivacyTextPadding() {
        return privacyTextPadding;
    }

    public int getLoginBtnMarginTop() {
        return loginBtnMarginTop;
    }

    public boolean isNavIconShow() {
        return navIconShow;
    }

    /**
     * Returns the Builder's loginText. It defaults to "登录" and is replaced by setLoginText, which
     * also accepts null.
     */
    public String getLoginText() {
        return loginText;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getLoginBtnMarginBottom() {
        return loginBtnMarginBottom;
    }

    public boolean isNavAutoHide() {
        return navAutoHide;
    }

    public int getNavColor() {
        return navColor;
    }

    public int getNavIconLeft() {
        return navIconLeft;
    }

    public int getAgreeToastTintAlt() {
        return agreeToastTintAlt;
    }

    public boolean isNavShadow() {
        return navShadow;
    }

    public int getPrivacyGravity() {
        return privacyGravity;
    }

    /**
     * Returns the value from setDialogWidth, whose parameter is named in dp, or 224 by default.
     */
    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getAgreeToastPaddingBottom() {
        return agreeToastPaddingBottom;
    }

    public boolean isAgreeToastShow() {
        return agreeToastShow;
    }

    public int getNumberOffsetY() {
        return numberOffsetY;
    }

    public int getDialogTextColor() {
        return dialogTextColor;
    }

    public int getAgreeToastPaddingRight() {
        return agreeToastPaddingRight;
    }

    public boolean isAgreeCheckEnabled() {
        return agreeCheckEnabled;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNavSpacing() {
        return navSpacing;
    }

    public int getAgreeToastPaddingTop() {
        return agreeToastPaddingTop;
    }

    public boolean isLoginBtnAllCaps() {
        return loginBtnAllCaps;
    }

    public int getSloganHeight() {
        return sloganHeight;
    }

    /**
     * Returns the shared list of privacy custom views. Because the field is package-private, code
     * in this package may have replaced it after construction.
     */
    public List<CustomViewInfo> getPrivacyCustomViews() {
        return privacyCustomViews;
    }

    /**
     * Reads the package-private field, which starts as the Builder's -1 but can be rewritten by
     * code in the same package.
     */
    public int getAgreeCheckHeight() {
        return agreeCheckHeight;
    }

    public boolean isAgreeToastAnim() {
        return agreeToastAnim;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public int getAgreeToastTint() {
        return agreeToastTint;
    }

    public int getAgreeShadow() {
        return agreeShadow;
    }

    public boolean isAgreeBold() {
        return agreeBold;
    }

    public int getSloganWidth() {
        return sloganWidth;
    }

    public int getAgreeToastTextSize() {
        return agreeToastTextSize;
    }

    public int getAgreeCheckWidth() {
        return agreeCheckWidth;
    }

    public boolean isLoginBtnEnabled() {
        return loginBtnEnabled;
    }

    public String getNavSubtitle() {
        return navSubtitle;
    }

    public int getNavTitleSize() {
        return navTitleSize;
    }

    public int getAgreeToastPadding() {
        return agreeToastPadding;
    }

    public int getAgreeCheckColor() {
        return agreeCheckColor;
    }

    public boolean isPrivacyAltStyle() {
        return privacyAltStyle;
    }

    /**
     * Returns the title from setNavTitle. The Builder's navTitle has no initializer, so it is null
     * when that setter was never called.
     */
    public String getNavTitle() {
        return navTitle;
    }

    /**
     * Converts the stored Number with floatValue(). The Builder default 18 gives 18.0f; a floating
     * value would come back unchanged.
     */
    public float getNumberSize() {
        return numberSize.floatValue();
    }

    public String getAgreeCheckTextHint() {
        return agreeCheckTextHint;
    }

    public int getAgreeTextSizeAlt() {
        return agreeTextSizeAlt;
    }

    public boolean isLoginBtnHidden() {
        return loginBtnHidden;
    }

    public String getNavRightIcon() {
        return navRightIcon;
    }

    /**
     * Returns exactly the list passed to setAgreementList, or null when that setter was not
     * called. Changes the caller makes to that list later are visible here.
     */
    public List<AgreementItem> getAgreementList() {
        return agreementList;
    }

    public int getAgreeCheckTextRotation() {
        return agreeCheckTextRotation;
    }

    public int getAgreeCheckTextMaxHeight() {
        return agreeCheckTextMaxHeight;
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public String getNavRightText() {
        return navRightText;
    }

    public int getAgreeGravity() {
        return agreeGravity;
    }

    public int getAgreeCheckTextAnim() {
        return agreeCheckTextAnim;
    }

    public int getAgreeCheckTextMinHeight() {
        return agreeCheckTextMinHeight;
    }

    public boolean isSloganVisible() {
        return sloganVisible;
    }

    /**
     * Returns the Builder's list by reference. No Builder method shown adds to it, so with
     * defaults it is an empty CopyOnWriteArrayList.
     */
    public List<CustomViewInfo> getCustomViewsAbove() {
        return customViewsAbove;
    }

    public int getAgreeMarginRight() {
        return agreeMarginRight;
    }

    public int getAgreeToastAlpha() {
        return agreeToastAlpha;
    }

    public int getAgreeCheckTextPaddingBottom() {
        return agreeCheckTextPaddingBottom;
    }

    public boolean isNavTextBold() {
        return navTextBold;
    }

    public String getCheckImage() {
        return checkImage;
    }

    public int getAgreeMarginTop() {
        return agreeMarginTop;
    }

    public int getAgreeToastScale() {
        return agreeToastScale;
    }

    public int getAgreeCheckTextMinWidth() {
        return agreeCheckTextMinWidth;
    }

    /**
     * Returns the value from setPrivacyChecked, which defaults to false.
     */
    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    /**
     * Set together with the link color by setPrivacyColors. The default is the Builder's
     * 0xff666666 literal.
     */
    public int getPrivacyTextColor() {
        return privacyTextColor;
    }

    public int getAgreeMarginLeft() {
        return agreeMarginLeft;
    }

    public int getAgreeCheckTextTint() {
        return agreeCheckTextTint;
    }

    public int getAgreeCheckTextPaddingTop() {
        return agreeCheckTextPaddingTop;
    }

    /**
     * The only setter on the config. It can be called any number of times, and each call
     * overwrites the previous value.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Filled by the second argument of setPrivacyColors; the Builder default is -16007674.
     */
    public int getPrivacyLinkColor() {
        return privacyLinkColor;
    }

    public int getAgreeMarginBottom() {
        return agreeMarginBottom;
    }

    public String getAgreeToastBg() {
        return agreeToastBg;
    }

    public int getAgreeCheckTextPaddingRight() {
        return agreeCheckTextPaddingRight;
    }

    /**
     * Returns 0L until setTimestamp is called, because the constructor never assigns this field.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getAgreeTextSize() {
        return agreeTextSize;
    }

    public int getAgreeToastMargin() {
        return agreeToastMargin;
    }

    public int getAgreeCheckTextMaxWidth() {
        return agreeCheckTextMaxWidth;
    }

    public View getNavCustomView() {
        return navCustomView;
    }

    public int getNavTitleGravity() {
        return navTitleGravity;
    }

    public int getAgreeToastWidth() {
        return agreeToastWidth;
    }

    public int getAgreeCheckTextTop() {
        return agreeCheckTextTop;
    }

    /**
     * Returns the list that addCustomView appends to, shared with the Builder. Views added after
     * build() still appear here, and because the list is a CopyOnWriteArrayList, iterating it
     * while another thread adds an entry does not throw ConcurrentModificationException.
     */
    public List<CustomViewInfo> getCustomViews() {
        return customViews;
    }

    public int getNavTitleHeight() {
        return navTitleHeight;
    }

    public int getAgreeToastGravity() {
        return agreeToastGravity;
    }

    public int getAgreeCheckTextLeft() {
        return agreeCheckTextLeft;
    }

    /**
     * Returns the Builder's below-list by reference. addCustomView does not add here even when
     * below is true; it stores that flag on the CustomViewInfo in getCustomViews instead.
     */
    public List<CustomViewInfo> getCustomViewsBelow() {
        return customViewsBelow;
    }

    public int getAgreeMaxHeight() {
        return agreeMaxHeight;
    }

    public int getAgreeToastYOffset() {
        return agreeToastYOffset;
    }

    public int getAgreeCheckTextRight() {
        return agreeCheckTextRight;
    }

    public int getAnimOutDuration() {
        return animOutDuration;
    }

    public String getAgreeBg() {
        return agreeBg;
    }

    public String getAgreeToastText() {
        return agreeToastText;
    }

    public int getAgreeCheckTextBorder() {
        return agreeCheckTextBorder;
    }

    public int getAnimInStyle() {
        return animInStyle;
    }

    public int getAgreeSpacing() {
        return agreeSpacing;
    }

    public int getAgreeToastColor() {
        return agreeToastColor;
    }

    public String getUncheckImage() {
        return uncheckImage;
    }

    public int getAnimOutStyle() {
        return animOutStyle;
    }

    public int getAgreeHeight() {
        return agreeHeight;
    }

    /**
     * The int field widens to float on return, so the Builder default 15 is returned as 15.0f.
     */
    public float getAgreeToastHeight() {
        return agreeToastHeight;
    }

    public int getPrivacyTextPaddingTop() {
        return privacyTextPaddingTop;
    }

    public int getAnimInDuration() {
        return animInDuration;
    }

    public int getAgreeOffsetY() {
        return agreeOffsetY;
    }

    public int getAgreeToastDuration() {
        return agreeToastDuration;
    }

    /**
     * The Builder's pageCallback has no initializer, so this returns null unless that Builder
     * field was assigned before build().
     */
    public PageCallback getPageCallback() {
        return pageCallback;
    }

    /**
     * Returns the Builder's 0.5f for a default build, since the 0.0F initializer on this class is
     * overwritten in the constructor.
     */
    public float getDialogDimAmount() {
        return dialogDimAmount;
    }

    public int getAgreeOffsetX() {
        return agreeOffsetX;
    }

    public int getAgreeCheckMarginLeft() {
        return agreeCheckMarginLeft;
    }

    public boolean isDismissOnBack() {
        return dismissOnBack;
    }

    /**
     * Reads the public field, so it reflects any direct write made to agreeLineCount after
     * construction as well as the Builder's value.
     */
    public int getAgreeLineCount() {
        return agreeLineCount;
    }

    public String getAgreeActionText() {
        return agreeActionText;
    }

    public int getAgreeCheckMarginBottom() {
        return agreeCheckMarginBottom;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public int getPrivacyLineSpacing() {
        return privacyLineSpacing;
    }

    public int getAgreeMaxWidth() {
        return agreeMaxWidth;
    }

    public int getAgreeCheckMarginRight() {
        return agreeCheckMarginRight;
    }

    /**
     * Set together with the Toast instance by setToast. A config can report true here while
     * getToast returns null if setToast(true, null) was called.
     */
    public boolean isToastEnabled() {
        return toastEnabled;
    }

    public int getPrivacyLineSpacingMult() {
        return privacyLineSpacingMult;
    }

    public int getNavTitleMarginLeft() {
        return navTitleMarginLeft;
    }

    public int getAgreeCheckMarginTop() {
        return agreeCheckMarginTop;
    }

    public boolean isNavBackFinish() {
        return navBackFinish;
    }

    /**
     * Returns the Toast passed to setToast, shared by reference, or null with defaults.
     */
    public Toast getToast() {
        return toast;
    }

    public int getNavTitleMarginRight() {
        return navTitleMarginRight;
    }

    public String getAgreeCheckText() {
        return agreeCheckText;
    }

    public boolean isCheckBoxSelected() {
        return checkBoxSelected;
    }

    public Animation getDialogAnim() {
        return dialogAnim;
    }

    /**
     * Returns the Builder's "同意并继续" for a default build, not the different initializer declared on
     * this class.
     */
    public String getAgreeText() {
        return agreeText;
    }

    public int getAgreeCheckMargin() {
        return agreeCheckMargin;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public String getLoginBtnBg() {
        return loginBtnBg;
    }

    public int getAgreeTextColor() {
        return agreeTextColor;
    }

    /**
     * Defaults to "登录" in the Builder; no chained setter shown changes it.
     */
    public String getAgreeName() {
        return agreeName;
    }

    public boolean isNavBackHide() {
        return navBackHide;
    }

    public int getSloganGravity() {
        return sloganGravity;
    }

    public int getNavTitleSizeAlt() {
        return navTitleSizeAlt;
    }

    public int getAgreeCheckTextLayout() {
        return agreeCheckTextLayout;
    }

    public boolean isSloganHidden() {
        return sloganHidden;
    }

    public int getDialogRadius() {
        return dialogRadius;
    }

    public int getNavTitleWidth() {
        return navTitleWidth;
    }

    public int getAgreeCheckTextPadding() {
        return agreeCheckTextPadding;
    }

    public boolean isPrivacyAutoCheck() {
        return privacyAutoCheck;
    }

    public int getNavBackWidth() {
        return navBackWidth;
    }

    public int getAgreeWidth() {
        return agreeWidth;
    }

    public int getAgreeCheckTextGravity() {
        return agreeCheckTextGravity;
    }

    /**
     * Defaults to false in the Builder. This flag is separate from isProtocolUnderline, and each
     * is copied from its own Builder field.
     */
    public boolean isPrivacyUnderline() {
        return privacyUnderline;
    }

    /**
     * Mutable and meant to be filled before build(). Each setter overwrites one or two fields and
     * returns this, so calls can be chained and the last call for a field wins. A single Builder
     * can produce several configs, but those configs share its lists and arrays.
     */
    public static class Builder {
        /**
         * These Builder fields have no initializer, so they start as null, 0 or false and keep
         * those values unless something assigns them before build().
         */
        private String navTitle;
        private String navSubtitle;
        private String navRightText;
        private String navRightIcon;
        private int privacyLineSpacing;
        private int privacyLineSpacingMult;
        private List<AgreementItem> agreementItems;
        private List<AgreementItem> agreementList;
        private PrivacyConfig privacyConfig;
        private boolean autoDismiss;
        private PageCallback pageCallback;
        private boolean dialogCloseOnOutside;
        /**
         * Builder defaults are the values a config actually receives when a setter is not called,
         * because the outer class's own initializers are overwritten.
         */
        private int titleColor = -16742704;
        private String loginText = "登录";
        private int navColor = -1;
        private String returnBg = "umcsdk_return_bg";
        private boolean navHidden = false;
        // logo 相关
        private int logoWidth = 70;
        private int logoHeight = 70;
        private int logoOffsetY = 50;
        private boolean logoHidden = false;
        private int numberColor = -16742704;
        private int numberOffsetY = 184;
        /**
         * The int literal 18 autoboxes to an Integer stored as a Number, which is why the config's
         * getter goes through floatValue().
         */
        private Number numberSize = 18;
        private String loginHint = "本机号码一键登录";
        private int loginBtnWidth = 254;
        private int loginBtnTextColor = -1;
        private String loginBtnBg = "umcsdk_login_btn_bg";
        private String uncheckImage = "umcsdk_uncheck_image";
        private String checkImage = "umcsdk_check_image";
        private int privacyMarginTop = 30;
        private boolean privacyChecked = false;
        private String protocolTitleOne = null;
        private String protocolUrlOne = null;
        /**
         * Uses a hex int literal with its top byte set, while neighbouring fields use plain
         * negative decimals; both forms are ordinary int values.
         */
        private int privacyTextColor = 0xff666666;
        private int privacyLinkColor = -16007674;
        private String protocolTitleTwo = null;
        private String protocolUrlTwo = null;
        private int dialogWidth = 224;
        private int dialogTextColor = 0xff666666;
        /**
         * Each Builder creates its own three lists. All configs built from this Builder share
         * these instances, and CopyOnWriteArrayList copies its array on every add, so later
         * additions never disturb an iteration that is already running.
         */
        private List<CustomViewInfo> customViews = new CopyOnWriteArrayList<>();
        private List<CustomViewInfo> customViewsBelow = new CopyOnWriteArrayList<>();
        private List<CustomViewInfo> customViewsAbove = new CopyOnWriteArrayList<>();
        private String navBgImage = "umcsdk_return_bg";
        private boolean dialogMode = false;
        private int animInDuration = 300;
        private int animOutDuration = 500;
        private int animInStyle = 0;
        private int animOutStyle = 0;
        private boolean dismissOnBack = false;
        private int statusBarColor = -1;
        private int navTitleColor = -1;
        private int navTitleSize = -1;
        private int navBackWidth = -1;
        private int navBackHeight = -1;
        private int navMarginRight = -1;
        private int navMarginLeft = -1;
        private int navBackTop = -1;
        private int navBackBottom = -1;
        private int navIconSize = -1;
        private int navIconWidth = -1;
        private int navIconHeight = -1;
        private int navIconTop = -1;
        private int navIconLeft = -1;
        private int dialogAnimDuration = 300;
        private int dialogRadius = 36;
        /**
         * Autoboxes to an Integer and is read back as 15.0f through getCheckBoxSize.
         */
        private Number checkBoxSize = 15;
        private boolean checkBoxSelected = false;
        private boolean checkBoxEnabled = false;
        /**
         * setPrivacyTexts replaces only the prefix and the suffix. The connector "和" and the
         * separator "、" keep these defaults because no setter shown touches them.
         */
        private String privacyPrefix = "登录即同意";
        private String privacyConnector = "和";
        private String privacySeparator = "、";
        private String privacySuffix = "并使用本机号码登录";
        private boolean privacyAltStyle = false;
        private int privacyGravity = Gravity.CENTER;
        private boolean privacyUnderline = false;
        private boolean privacyAutoCheck = false;
        private int privacyTextSize = 10;
        // 登录按钮
        private boolean loginBtnHidden = false;
        private boolean loginBtnEnabled = false;
        private boolean privacyEnabled = false;
        private int privacyWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int privacyHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int sloganSize = 12;
        private int sloganColor = -1;
        private int sloganTop = -1;
        private boolean sloganHidden = false;
        private boolean sloganVisible = false;
        private int sloganOffsetX = -1;
        private int sloganOffsetY = -1;
        private int sloganWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int sloganHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean sloganBold = false;
        private int sloganGravity = -1;
        private int sloganMarginLeft = -1;
        private boolean sloganTransparent = false;
        private int checkBoxMargin = 9;
        /**
         * A fresh array for each Builder, shared by reference with every config it builds.
         */
        private int[] checkBoxPadding = new int[]{3, 3, 3, 3};
        private boolean loginBtnShow = false;
        private boolean navIconShow = false;
        private int navSpacing = 10;
        private boolean navAutoHide = false;
        private boolean navShadow = false;
        private View navCustomView = null;
        private Animation dialogAnim = null;
        private int dialogBgColor = -16742704;
        private int dialogTopMargin = -1;
        private boolean dialogCanceledOnTouch = false;
        private int dialogGravity = Gravity.CENTER;
        private View dialogView = null;
        private String dialogTitle = null;
        private int dialogLayoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean dialogFullScreen = false;
        private boolean dialogAnimate = false;
        private Toast toast = null;
        private boolean toastEnabled = false;
        private String navBackTitle = null;
        private String navBackText = null;
        private boolean navTextBold = false;
        private boolean navVisible = false;
        private boolean checkBoxDisabled = false;
        private boolean protocolUnderline = false;
        private boolean protocolBold = false;
        private boolean protocolClickable = false;
        private boolean protocolEnabled = true;
        private boolean loadingVisible = true;
        private boolean loadingCancelable = false;
        private boolean loadingDismissOnBack = false;
        /**
         * The default dim amount that actually reaches a config; the outer class's 0.0F
         * initializer is overwritten.
         */
        private float dialogDimAmount = 0.5f;
        private int privacyTextPadding = 0;
        private int privacyTextPaddingTop = 0;
        private boolean navBackHide = false;
        private boolean navBackFinish = false;
        private int navTitleGravity = Gravity.CENTER;
        private int navTitleWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int navTitleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int navTitleMarginLeft = 0;
        private int navTitleMarginRight = 0;
        private int navTitleSizeAlt = 12;
        private String agreeText = "同意并继续";
        private int agreeTextColor = 0xff333333;
        private int agreeTextSize = 6;
        private int agreeGravity = Gravity.CENTER;
        private int agreeMarginTop = -1;
        private int agreeMarginBottom = -1;
        private int agreeMarginLeft = -1;
        private int agreeMarginRight = -1;
        private String agreeBg = "umcsdk_login_btn_bg";
        private int agreeWidth = -1;
        private int agreeHeight = -1;
        private int agreeOffsetY = -1;
        private int agreeOffsetX = -1;
        private int agreeSpacing = -1;
        private String agreeActionText = "同意并登录";
        private int agreeMaxWidth = 120;
        private int agreeMaxHeight = 30;
        private String agreeName = "登录";
        /**
         * Public, so callers can set it directly on the Builder before build() without a chained
         * setter.
         */
        public int agreeLineCount = 2;
        private int agreeTextSizeAlt = 12;
        private boolean agreeBold = false;
        private boolean agreeItalic = false;
        private int agreeShadow = -1;
        private int agreeCheckWidth = 140;
        private int agreeCheckHeight = -1;
        private int agreeCheckColor = 0xFF666666;
        private int agreeCheckMargin = 70;
        private int agreeCheckMarginLeft = 70;
        private int agreeCheckMarginRight = -1;
        private int agreeCheckMarginTop = 50;
        private int agreeCheckMarginBottom = -1;
        private boolean agreeCheckEnabled = false;
        private String agreeCheckText = null;
        private int agreeCheckTextSize = 16;
        private int agreeCheckTextWidth = 180;
        private int agreeCheckTextMarginTop = 15;
        private int agreeCheckTextColor = 0xFF666666;
        private int agreeCheckTextPadding = 10;
        private int agreeCheckTextGravity = -1;
        private int agreeCheckTextHeight = -2;
        private int agreeCheckTextLayout = -2;
        private int agreeCheckTextBg = 0xFF666666;
        private int agreeCheckTextSizeAlt = 18;
        private int agreeCheckTextLeft = 16;
        private int agreeCheckTextRight = 40;
        private int agreeCheckTextTop = 15;
        private int agreeCheckTextBorder = 0xFF666666;
        private int agreeCheckTextPaddingRight = 15;
        private int agreeCheckTextPaddingTop = 0xFF666666;
        private int agreeCheckTextPaddingBottom = 10;
        private int agreeCheckTextMinWidth = 20;
        private int agreeCheckTextMinHeight = 20;
        private int agreeCheckTextMaxWidth = -1;
        private int agreeCheckTextMaxHeight = -2;
        private int agreeToastAlpha = -1;
        private int agreeToastScale = -1;
        private int agreeCheckTextRotation = 18;
        private int agreeCheckTextTint = 0xFF666666;
        private int agreeCheckTextAnim = -1;
        private String agreeCheckTextHint = null;
        private boolean agreeCheckTextVisible = true;
        private Toast agreeToast = null;
        private int agreeToastGravity = -1;
        private int agreeToastYOffset = 30;
        private int agreeToastDuration = 300;
        private int agreeToastWidth = 36;
        private int agreeToastHeight = 15;
        private int agreeToastMargin = -1;
        private String agreeToastText = "登录";
        private int agreeToastColor = 0xFF666666;
        private boolean agreeToastShow = false;
        private String agreeToastBg = "umcsdk_login_btn_bg";
        private int agreeToastTextSize = 16;
        private int agreeToastPadding = 5;
        private int agreeToastPaddingLeft = 16;
        private int agreeToastPaddingRight = 16;
        private int agreeToastPaddingTop = 5;
        private int agreeToastPaddingBottom = 16;
        private int agreeToastTint = -17448304;
        private int agreeToastTintAlt = -17448304;
        private boolean agreeToastAnim = false;
        private int loginBtnTextSize = -1;
        private int loginBtnMarginTop = -1;
        private int loginBtnMarginBottom = -1;
        private int loginBtnMarginLeft = -1;
        private int loginBtnMarginRight = -1;
        private int loginBtnGravity = -1;
        private int loginBtnOffsetY = -1;
        private int loginBtnOffsetX = 9;
        private boolean loginBtnAllCaps = false;
        /**
         * A fresh four-element array for each Builder; the config receives this same array, not a
         * copy.
         */
        private int[] privacyPadding = new int[]{3, 3, 3, 3};
        private String privacyReadPrefix = "我已阅读并同意";
        private String privacyProtocolName = "相关协议";
        /**
         * Created empty for each Builder and handed to every config it builds as the same list
         * object.
         */
        private List<CustomViewInfo> privacyCustomViews = new CopyOnWriteArrayList<>();

        /**
         * Does nothing beyond running the field initializers, so a new Builder holds exactly the
         * defaults listed above.
         */
        public Builder() {
        }

        /**
         * Stores the name as given, including null. Unlike setPrivacyTexts, it does not turn null
         * into an empty string.
         */
        public Builder setCheckImage(String checkImage) {
            this.checkImage = checkImage;
            return this;
        }

        public Builder setDialogRadius(int radius) {
            this.dialogRadius = radius;
            return this;
        }

        public Builder setLoginBtnBg(String loginBtnBg) {
            this.loginBtnBg = loginBtnBg;
            return this;
        }

        /**
         * The value is stored without a range check, so zero or a negative width passes through to
         * getLoginBtnWidth unchanged.
         */
        public Builder setLoginBtnWidth(int dp) {
            this.loginBtnWidth = dp;
            return this;
        }

        public Builder setLoginHint(String loginHint) {
            this.loginHint = loginHint;
            return this;
        }

        public Builder setLoginBtnTextColor(int color) {
            this.loginBtnTextColor = color;
            return this;
        }

        public Builder setDialogAnimDuration(int ms) {
            this.dialogAnimDuration = ms;
            return this;
        }

        public Builder setDialogTitle(String title) {
            this.dialogTitle = title;
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            this.logoOffsetY = offsetY;
            return this;
        }

        public Builder setReturnBg(String returnBg) {
            this.returnBg = returnBg;
            return this;
        }

        public Builder setLoginText(String loginText) {
            this.loginText = loginText;
            return this;
        }

        /**
         * Overwrites navHidden only. Other navigation flags such as navVisible and navAutoHide
         * keep their own values, and the config reports each one separately.
         */
        public Builder setNavHidden(boolean hidden) {
            this.navHidden = hidden;
            return this;
        }

        public Builder setNumberOffsetY(int offsetY) {
            this.numberOffsetY = offsetY;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        public Builder setSloganTransparent(boolean sloganTransparent) {
            this.sloganTransparent = sloganTransparent;
            return this;
        }

        public Builder setCheckBoxMargin(int checkBoxMargin) {
            this.checkBoxMargin = checkBoxMargin;
            return this;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list appear
         * in every config built from this Builder. Passing null makes getAgreementList return
         * null.
         */
        public Builder setAgreementList(List<AgreementItem> listItems) {
            this.agreementList = listItems;
            return this;
        }

        /**
         * Marked deprecated but still works: it stores the value, and getPrivacyMarginTop returns
         * it. The default is 30.
         */
        @Deprecated
        public Builder setPrivacyMarginTop(int marginTop) {
            this.privacyMarginTop = marginTop;
            return this;
        }

        public Builder setPrivacyChecked(boolean checked) {
            this.privacyChecked = checked;
            return this;
        }

        /**
         * Replaces both template ends in one call; a null argument becomes "" so the config never
         * returns null for either.
         */
        public Builder setPrivacyTexts(String privacyPrefix, String privacySuffix) {
            // Example: setPrivacyTexts(null, "后缀") gives a prefix of "" and a suffix of "后缀"; the
            // default "登录即同意" is not kept for the null argument.
            this.privacyPrefix = privacyPrefix != null ? privacyPrefix : "";
            this.privacySuffix = privacySuffix != null ? privacySuffix : "";
            return this;
        }

        public Builder setCheckBoxEnabled(boolean enabled) {
            this.checkBoxEnabled = enabled;
            return this;
        }

        public Builder setPrivacyTextSize(int spSize) {
            this.privacyTextSize = spSize;
            return this;
        }

        public Builder setNavIconShow(boolean show) {
            this.navIconShow = show;
            return this;
        }

        public Builder setDialogWidth(int dp) {
            this.dialogWidth = dp;
            return this;
        }

        public Builder setDialogTextColor(int color) {
            this.dialogTextColor = color;
            return this;
        }

        public Builder setPrivacyEnabled(boolean enabled) {
            this.privacyEnabled = enabled;
            return this;
        }

        public Builder setUncheckImage(String uncheckImage) {
            this.uncheckImage = uncheckImage;
            return this;
        }

        /**
         * 添加统一自定义控件
         */
        public Builder addCustomView(View view, boolean below, CustomViewCallback callback) {
            // A null view is ignored and the Builder is returned unchanged, so no entry with a
            // null view reaches customViews.
            if (view == null) return this;
            CustomViewInfo info = new CustomViewInfo();
            info.below = below;
            info.view = view;
            // setTag replaces any tag the view already had with "custom_view". Code elsewhere that
            // relied on the view's earlier tag will no longer find it.
            view.setTag("custom_view");
            info.callback = callback;
            // Always false for views added here, whatever the callback does. No parameter lets a
            // caller change it.
            info.dismissOnClick = false;
            // Appends even when the same view was added before, so adding one view twice creates
            // two entries. The list is shared with configs already built, so they see the new
            // entry too.
            customViews.add(info);
            return this;
        }

        /**
         * Each call creates a new config from the Builder's current values. Scalars are copied,
         * while lists, arrays and views stay shared with the Builder and with earlier builds.
         */
        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }

        /**
         * Sets both fields in one step, so the enabled flag and the Toast always come from the
         * same call. Passing a null Toast is accepted as is.
         */
        public Builder setToast(boolean enabled, Toast toast) {
            this.toastEnabled = enabled;
            this.toast = toast;
            return this;
        }

        public Builder setNavBackFinish(boolean navBackFinish) {
            this.navBackFinish = navBackFinish;
            return this;
        }

        /**
         * The first argument sets the plain privacy text color and the second sets the link color;
         * swapping them swaps the two colors on the page.
         */
        public Builder setPrivacyColors(int privacyTextColor, int privacyLinkColor) {
            this.privacyTextColor = privacyTextColor;
            this.privacyLinkColor = privacyLinkColor;
            return this;
        }

        /**
         * Stores the title, which may be null; getNavTitle returns it unchanged.
         */
        public Builder setNavTitle(String navTitle) {
            this.navTitle = navTitle;
            return this;
        }
    }

}

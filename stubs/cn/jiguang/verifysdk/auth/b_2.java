// Stand-in for the one-click login service (no carrier network here): static entry points that
// report login as unavailable and answer every login with a failure, unless a test has set a
// carrier token with setCarrierToken, in which case a login answers 6000 with that token.
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 一键登录入口
 */
public final class b_2 {

    public static final int CODE_SUCCESS = 6000;
    public static final int CODE_CANCELLED = 6001;
    public static final int CODE_NO_CARRIER = 6002;

    public static final int PAGE_SHOWN = 1;
    public static final int PAGE_CLOSED = 2;

    private static final Object LOCK = new Object();

    private static String carrierToken;
    private static Integer nextLoginCode;
    private static AuthPageConfig pageConfig;
    // Page listener of the login whose auth page is open, null when no page is open.
    private static a_2 openPageListener;

    private b_2() {
    }

    /**
     * Test-only hook, since there is no carrier here: a non-null token makes one-click login
     * available and is the content a successful login answers with. null clears it.
     */
    public static void setCarrierToken(String token) {
        synchronized (LOCK) {
            carrierToken = token;
        }
    }

    /**
     * Test-only hook: the next login that reaches the auth page answers this code instead of
     * 6000, for example 6001 for "user cancelled". It applies to one login only.
     */
    public static void setNextLoginCode(int code) {
        synchronized (LOCK) {
            nextLoginCode = code;
        }
    }

    /**
     * 是否可以使用一键登录
     */
    public static boolean a(Context context) {
        synchronized (LOCK) {
            return carrierToken != null;
        }
    }

    /**
     * 清除预取号缓存。No pre-login fetch happens here, so there is no cached number to drop; the
     * page config and the test hooks are left as they are.
     */
    public static void b() {
    }

    /**
     * 设置授权页配置
     */
    public static void g(AuthPageConfig config) {
        synchronized (LOCK) {
            pageConfig = config;
        }
    }

    /**
     * 一键登录。The answer is posted on the main looper, so it never arrives inside this call.
     */
    public static void f(Context context, g_2 settings, final l_2 listener) {
        final int code;
        final String content;
        final String operator;
        final a_2 pageListener = settings != null ? settings.getPageListener() : null;
        final boolean autoFinish = settings == null || settings.isAutoFinish();
        synchronized (LOCK) {
            if (pageConfig == null || carrierToken == null) {
                code = CODE_NO_CARRIER;
                content = "no carrier";
                operator = null;
            } else {
                code = nextLoginCode != null ? nextLoginCode : CODE_SUCCESS;
                nextLoginCode = null;
                if (code == CODE_SUCCESS) {
                    content = carrierToken;
                    operator = "CM";
                } else {
                    content = code == CODE_CANCELLED ? "user cancelled" : "login failed";
                    operator = null;
                }
            }
        }
        final boolean showPage = code != CODE_NO_CARRIER;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (showPage) {
                    synchronized (LOCK) {
                        openPageListener = pageListener;
                    }
                    if (pageListener != null) {
                        pageListener.a(PAGE_SHOWN, "auth page shown");
                    }
                }
                if (listener != null) {
                    listener.a(code, content, operator, null);
                }
                if (showPage && (code != CODE_SUCCESS || autoFinish)) {
                    c();
                }
            }
        });
    }

    /**
     * 关闭授权页。Tells the page listener the page closed, if a page is open.
     */
    public static void c() {
        a_2 pageListener;
        synchronized (LOCK) {
            pageListener = openPageListener;
            openPageListener = null;
        }
        if (pageListener != null) {
            pageListener.a(PAGE_CLOSED, "auth page closed");
        }
    }
}

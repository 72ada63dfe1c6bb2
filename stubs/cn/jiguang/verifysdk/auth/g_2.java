// Stand-in for the one-click login service (no carrier network here): the login settings passed
// to b_2.f, holding auto-finish, the timeout and the auth-page event listener.
package cn.jiguang.verifysdk.auth;

/**
 * 一键登录设置
 */
public class g_2 {

    private boolean autoFinish = true;
    // Kept for the caller's sake: nothing waits on a network here, so nothing reads it.
    private int timeoutMs;
    private a_2 pageListener;

    public g_2() {
    }

    /**
     * 登录结果返回后是否自动关闭授权页
     */
    public void e(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    /**
     * 登录超时时间 (ms)
     */
    public void f(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * 授权页事件监听
     */
    public void d(a_2 listener) {
        this.pageListener = listener;
    }

    boolean isAutoFinish() {
        return autoFinish;
    }

    a_2 getPageListener() {
        return pageListener;
    }
}

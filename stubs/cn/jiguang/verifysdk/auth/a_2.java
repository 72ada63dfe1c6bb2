// Stand-in for the one-click login service (no carrier network here): the auth-page event
// listener that g_2 carries; b_2 reports page events to it (1 = page shown, 2 = page closed).
package cn.jiguang.verifysdk.auth;

/**
 * 授权页事件监听
 */
public interface a_2 {

    void a(int code, String msg);
}

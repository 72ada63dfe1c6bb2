// Stand-in for the one-click login service (no carrier network here): the login result listener
// that b_2.f answers once per call (6000 with the token on success, another code on failure).
package cn.jiguang.verifysdk.auth;

import org.json.JSONObject;

/**
 * 一键登录结果监听
 */
public interface l_2 {

    void a(int code, String content, String operator, JSONObject extra);
}

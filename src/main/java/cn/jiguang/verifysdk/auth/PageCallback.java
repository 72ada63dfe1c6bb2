package cn.jiguang.verifysdk.auth;

/**
 * 授权页事件回调，AuthPageConfig 只保存并返回它
 */
public interface PageCallback {
}

package cn.jiguang.verifysdk.auth;

/**
 * 隐私配置，AuthPageConfig 只保存它
 */
public class PrivacyConfig {
}

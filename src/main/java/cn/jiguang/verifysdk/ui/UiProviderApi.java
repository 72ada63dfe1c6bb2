package cn.jiguang.verifysdk.ui;

/**
 * UI 提供者接口
 */
public interface UiProviderApi {
}

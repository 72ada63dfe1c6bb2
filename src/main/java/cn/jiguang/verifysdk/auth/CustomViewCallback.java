/*
 * Called with the context and the clicked view when a custom view on the authorization page is
 * clicked.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.view.View;

/**
 * 自定义控件点击回调
 */
public interface CustomViewCallback {

    void onClick(Context context, View view);
}

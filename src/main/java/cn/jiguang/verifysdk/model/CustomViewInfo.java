/*
 * Mutable holder for one custom authorization-page view: the view itself, its click callback and
 * two boolean flags.
 */
package cn.jiguang.verifysdk.model;

import android.view.View;

import cn.jiguang.verifysdk.auth.CustomViewCallback;

/**
 * 授权页自定义控件信息
 */
public class CustomViewInfo {

    public boolean below;
    public View view;
    public CustomViewCallback callback;
    public boolean dismissOnClick;
}

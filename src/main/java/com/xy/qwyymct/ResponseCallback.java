/*
 * Callback that receives a whole HTTP response body as one string.
 */
package com.xy.qwyymct;

/**
 * Receives the body of an HTTP response from HttpHelper.
 */
public interface ResponseCallback {
    void onResponse(String response);
}

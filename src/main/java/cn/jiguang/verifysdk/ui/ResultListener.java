/*
 * Callback that receives a single integer result code.
 */
package cn.jiguang.verifysdk.ui;

public interface ResultListener {

    void onResult(int code);
}

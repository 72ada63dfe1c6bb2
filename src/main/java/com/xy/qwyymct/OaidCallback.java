/*
 * Callback through which an OAID string is delivered to a listener.
 */
package com.xy.qwyymct;

public interface OaidCallback {
    void onOaidReceived(String oaid);
}

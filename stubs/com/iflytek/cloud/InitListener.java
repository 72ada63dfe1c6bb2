// Stand-in for iFlytek speech: told the recognizer's init code (0 is success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

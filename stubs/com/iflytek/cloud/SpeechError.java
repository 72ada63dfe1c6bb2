// Stand-in for iFlytek speech: an error code and its description.
package com.iflytek.cloud;

public class SpeechError {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        if (withCode) {
            return description + " (error code " + errorCode + ")";
        }
        return description;
    }
}

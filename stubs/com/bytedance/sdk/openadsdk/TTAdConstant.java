// Stand-in for the ad service: constants passed to the SDK. Only the show scene the app
// uses is defined.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    private TTAdConstant() {
    }

    /** Scene in which a full-screen ad is shown; the placeholder ignores it. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}

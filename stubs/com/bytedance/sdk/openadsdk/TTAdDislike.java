// Stand-in for the ad service: holds the callback an ad reports a user's "dislike" to.
// The placeholder express ad only calls it from its test-only dislike() method.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}

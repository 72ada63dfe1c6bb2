// Stand-in for the ad service: listener for extra ad events. The placeholder reward ad
// stores it but sends no events.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int type, Map<String, Object> map);
}

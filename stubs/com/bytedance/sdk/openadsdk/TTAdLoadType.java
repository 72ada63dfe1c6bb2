// Stand-in for the ad service: how a request is meant (load to show now, or preload).
// The placeholder fills both kinds the same way.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}

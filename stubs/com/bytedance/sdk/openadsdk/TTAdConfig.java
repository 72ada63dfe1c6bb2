// Stand-in for the ad service: the SDK configuration built by the app and handed to
// TTAdSdk.init. The placeholder SDK only keeps it; no setting changes its behaviour.
package com.bytedance.sdk.openadsdk;

/**
 * Holds the builder's settings in package-private fields; unlike the SDK's TTAdConfig, which
 * offers public getters such as getAppId, this stub has no getters.
 */
public final class TTAdConfig {
    final String appId;
    final boolean useTextureView;
    final boolean allowShowNotify;
    final boolean debug;
    final int[] directDownloadNetworkType;
    final boolean supportMultiProcess;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.useTextureView = builder.useTextureView;
        this.allowShowNotify = builder.allowShowNotify;
        this.debug = builder.debug;
        this.directDownloadNetworkType = builder.directDownloadNetworkType;
        this.supportMultiProcess = builder.supportMultiProcess;
    }

    public static class Builder {
        private String appId;
        private boolean useTextureView;
        private boolean allowShowNotify;
        private boolean debug;
        private int[] directDownloadNetworkType = new int[0];
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            this.directDownloadNetworkType = networkTypes == null ? new int[0] : networkTypes.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}

// Stand-in for the ad service: describes one ad request (code id, count and sizes).
// The placeholder TTAdNative reads these values when it fills a request.
package com.bytedance.sdk.openadsdk;

/**
 * Holds the request values in package-private fields that only code in this package can read;
 * unlike the SDK's AdSlot, which exposes public getters such as getCodeId, this stub has no
 * getters.
 */
public final class AdSlot {
    final String codeId;
    final TTAdLoadType adLoadType;
    final int orientation;
    final int adCount;
    final int imageWidth;
    final int imageHeight;
    final float expressViewWidth;
    final float expressViewHeight;
    final boolean supportDeepLink;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adLoadType = builder.adLoadType;
        this.orientation = builder.orientation;
        this.adCount = builder.adCount;
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
        this.expressViewWidth = builder.expressViewWidth;
        this.expressViewHeight = builder.expressViewHeight;
        this.supportDeepLink = builder.supportDeepLink;
    }

    public static class Builder {
        private String codeId;
        private TTAdLoadType adLoadType = TTAdLoadType.LOAD;
        private int orientation;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;
        private float expressViewWidth;
        private float expressViewHeight;
        private boolean supportDeepLink;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /** Size of the ad image in pixels; placeholder express ads get exactly this size. */
        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        /** Size of the express view in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}

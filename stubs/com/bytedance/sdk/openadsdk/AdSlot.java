// Stand-in for the CSJ ad SDK's ad slot (the SDK is an ad service, not served): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final Builder builder;

    private AdSlot(Builder builder) {
        this.builder = builder;
    }

    public String getCodeId() {
        return builder.codeId;
    }

    public String getBidAdm() {
        return builder.bidAdm;
    }

    public String getMediaExtra() {
        return builder.mediaExtra;
    }

    public int getImgAcceptedWidth() {
        return builder.imgWidth;
    }

    public int getImgAcceptedHeight() {
        return builder.imgHeight;
    }

    public static class Builder {
        private String codeId;
        private String bidAdm;
        private String mediaExtra;
        private int imgWidth;
        private int imgHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imgWidth = width;
            this.imgHeight = height;
            return this;
        }

        /**
         * This setter and the next two ignore their arguments in this stub, while the CSJ SDK's
         * AdSlot keeps the express view size, deep-link flag and orientation for the ad request.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder withBid(String adm) {
            this.bidAdm = adm;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}

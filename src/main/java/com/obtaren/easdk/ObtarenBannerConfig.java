package com.obtaren.easdk;

/**
 * Holds the banner location ID; instances are built through Builder.
 */
public class ObtarenBannerConfig {

    private String locationID;

    public String getLocationID() {
        return locationID;
    }

    public ObtarenBannerConfig() {
        // A default Builder leaves locationID null.
        this(new Builder());
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public ObtarenBannerConfig(Builder builder) {
        this.locationID = builder.locationID;
    }

    public static class Builder {
        private String locationID;

        public Builder() {
            // This assigns the field to itself, so locationID stays null.
            this.locationID = locationID;
        }

        /**
         * Copies an existing config so newBuilder can change one value without touching the
         * original.
         */
        public Builder(ObtarenBannerConfig config) {
            this.locationID = config.locationID;
        }

        public Builder setLocationID(String locationID) {
            this.locationID = locationID;
            return this;
        }

        public ObtarenBannerConfig build() {
            return new ObtarenBannerConfig(this);
        }
    }
}

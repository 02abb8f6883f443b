// Stand-in for the one-key number sign-in SDK's auth-page look. The builder keeps every value
// under its setter's name; the stand-in's auth page reads only the login button text.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getLogBtnText() {
        Object text = values.get("setLogBtnText");
        return text == null ? "" : text.toString();
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("setAppPrivacyColor", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("setAppPrivacyOne", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            values.put("setAppPrivacyTwo", new Object[]{v0, v1});
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            values.put("setAuthPageActIn", new Object[]{v0, v1});
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            values.put("setAuthPageActOut", new Object[]{v0, v1});
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            values.put("setCheckboxHidden", v0);
            return this;
        }

        public Builder setLightColor(boolean v0) {
            values.put("setLightColor", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            values.put("setLogBtnBackgroundPath", v0);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            values.put("setLogBtnMarginLeftAndRight", v0);
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            values.put("setLogBtnOffsetY", v0);
            return this;
        }

        public Builder setLogBtnText(String v0) {
            values.put("setLogBtnText", v0);
            return this;
        }

        public Builder setLogoHidden(boolean v0) {
            values.put("setLogoHidden", v0);
            return this;
        }

        public Builder setNavColor(int v0) {
            values.put("setNavColor", v0);
            return this;
        }

        public Builder setNavReturnHidden(boolean v0) {
            values.put("setNavReturnHidden", v0);
            return this;
        }

        public Builder setNavText(String v0) {
            values.put("setNavText", v0);
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            values.put("setNumFieldOffsetY", v0);
            return this;
        }

        public Builder setNumberFieldOffsetX(int v0) {
            values.put("setNumberFieldOffsetX", v0);
            return this;
        }

        public Builder setNumberLayoutGravity(int v0) {
            values.put("setNumberLayoutGravity", v0);
            return this;
        }

        public Builder setNumberSize(int v0) {
            values.put("setNumberSize", v0);
            return this;
        }

        public Builder setPrivacyBefore(String v0) {
            values.put("setPrivacyBefore", v0);
            return this;
        }

        public Builder setPrivacyMargin(int v0) {
            values.put("setPrivacyMargin", v0);
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            values.put("setPrivacyOffsetY", v0);
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v0) {
            values.put("setPrivacyOffsetY_B", v0);
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            values.put("setPrivacyState", v0);
            return this;
        }

        public Builder setPrivacyTextSize(int v0) {
            values.put("setPrivacyTextSize", v0);
            return this;
        }

        public Builder setProtocolLayoutGravity(int v0) {
            values.put("setProtocolLayoutGravity", v0);
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            values.put("setScreenOrientation", v0);
            return this;
        }

        public Builder setSloganText(String v0) {
            values.put("setSloganText", v0);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            values.put("setSwitchAccHidden", v0);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            values.put("setVendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            values.put("setVendorPrivacySuffix", v0);
            return this;
        }

        public Builder setWebNavColor(int v0) {
            values.put("setWebNavColor", v0);
            return this;
        }

        public Builder setWebNavReturnImgPath(String v0) {
            values.put("setWebNavReturnImgPath", v0);
            return this;
        }

        public Builder setWebNavTextColor(int v0) {
            values.put("setWebNavTextColor", v0);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}

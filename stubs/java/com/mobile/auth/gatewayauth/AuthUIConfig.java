// Stand-in for Aliyun one-key login's AuthUIConfig: the login page's look, recorded by name (no page is shown here).
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    /**
     * There is no getter for this map, so nothing can read a setting back, unlike the SDK's
     * AuthUIConfig, which has a getter for each setting.
     */
    private final Map<String, Object> settings;

    private AuthUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(settings);
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder put(String name, Object... values) {
            settings.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
            return this;
        }

        public Builder setPrivacyBefore(String text) {
            return put("privacyBefore", text);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", name, url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", name, url);
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            return put("appPrivacyColor", baseColor, protocolColor);
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return put("vendorPrivacyPrefix", prefix);
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return put("vendorPrivacySuffix", suffix);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return put("switchAccHidden", hidden);
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            return put("logBtnToastHidden", hidden);
        }

        public Builder setNavColor(int color) {
            return put("navColor", color);
        }

        public Builder setStatusBarColor(int color) {
            return put("statusBarColor", color);
        }

        public Builder setNavText(String text) {
            return put("navText", text);
        }

        public Builder setNavTextColor(int color) {
            return put("navTextColor", color);
        }

        public Builder setWebNavTextColor(int color) {
            return put("webNavTextColor", color);
        }

        public Builder setWebViewStatusBarColor(int color) {
            return put("webViewStatusBarColor", color);
        }

        public Builder setWebNavColor(int color) {
            return put("webNavColor", color);
        }

        public Builder setWebNavReturnImgDrawable(Drawable drawable) {
            return put("webNavReturnImgDrawable", drawable);
        }

        public Builder setNavReturnImgDrawable(Drawable drawable) {
            return put("navReturnImgDrawable", drawable);
        }

        public Builder setWebHiddeProgress(boolean hidden) {
            return put("webHiddeProgress", hidden);
        }

        public Builder privacyAlertProtocolNameUseUnderLine(boolean underline) {
            return put("privacyAlertProtocolNameUseUnderLine", underline);
        }

        public Builder setLightColor(boolean light) {
            return put("lightColor", light);
        }

        public Builder setBottomNavColor(int color) {
            return put("bottomNavColor", color);
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return put("authPageActIn", enterAnim, exitAnim);
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return put("authPageActOut", enterAnim, exitAnim);
        }

        public Builder setProtocolShakePath(String path) {
            return put("protocolShakePath", path);
        }

        public Builder setCheckBoxShakePath(String path) {
            return put("checkBoxShakePath", path);
        }

        public Builder setPageBackgroundPath(String path) {
            return put("pageBackgroundPath", path);
        }

        public Builder setLogoImgPath(String path) {
            return put("logoImgPath", path);
        }

        public Builder setScreenOrientation(int orientation) {
            return put("screenOrientation", orientation);
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            return put("logBtnBackgroundDrawable", drawable);
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable drawable) {
            return put("privacyAlertBtnBackgroundImgDrawable", drawable);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean show) {
            return put("privacyAlertIsNeedShow", show);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean autoLogin) {
            return put("privacyAlertIsNeedAutoLogin", autoLogin);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(settings));
        }
    }
}

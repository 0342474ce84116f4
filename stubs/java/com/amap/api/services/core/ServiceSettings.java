// Stand-in for AMap search's ServiceSettings: the search stand-in answers from a local file, so protocol,
// language and privacy answers are accepted.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static final int HTTPS = 2;
    public static final String CHINESE = "zh-CN";

    private static final ServiceSettings INSTANCE = new ServiceSettings();

    private String language = CHINESE;

    private ServiceSettings() {
    }

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setProtocol(int protocol) {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

// Stand-in for Umeng's analytics SDK set-up (com.umeng.umsdk:common). The served jar's classes lack the
// stack-map frames a JVM verifier needs, so it cannot load under Robolectric; analytics is a remote
// service the app only switches on, so this accepts the calls and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}

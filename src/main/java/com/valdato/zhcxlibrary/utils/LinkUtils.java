/*
 * Builds intents that open system pages; the caller must start the returned intent.
 */
package com.valdato.zhcxlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转系统页面
 */
public class LinkUtils {

    /** 本应用的系统详情设置页（去开权限） */
    public static Intent getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the settings app which application's detail page to open.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}

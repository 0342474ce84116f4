/*
 * Wraps one SharedPreferences file, chosen at construction, with typed get and put calls. All
 * writes go through apply.
 */
package com.valdato.zhcxlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：不传文件名时用应用的默认文件（包名_preferences），
 * 传文件名时用该文件（如 "SP_USER_INFO"）。
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        // Builds the same file name that the platform uses for an app's default preferences.
        this(context, context.getPackageName() + "_preferences");
    }

    public SPUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and the new value is readable from this object
        // at once.
        sp.edit().putString(key, value).apply();
    }

    /** 没有该键时返回 "" */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /** 清空该文件的全部键值 */
    public void clear() {
        // Removes only the keys in this wrapper's own file.
        sp.edit().clear().apply();
    }
}

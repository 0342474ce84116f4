// Stand-in for LogUtils (com.apkfuns.logutils.LogUtils): logs through android.util.Log as getLogConfig() sets up.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static final LogConfig CONFIG = new LogConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void d(Object message) {
        CONFIG.print(Log.DEBUG, message);
    }

    public static void i(Object message) {
        CONFIG.print(Log.INFO, message);
    }

    public static void e(Object message) {
        CONFIG.print(Log.ERROR, message);
    }

    /** With arguments, a message holding % is a format for them; any other message is followed by them. */
    public static void e(String message, Object... args) {
        CONFIG.print(Log.ERROR, LogConfig.join(message, args));
    }
}

// Stand-in for LogUtils' settings (com.apkfuns.logutils.LogConfig, returned by LogUtils.getLogConfig()).
package com.apkfuns.logutils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogConfig {

    private static final int MAX_LINE = 4000;
    private static final Pattern TAG_TOKEN = Pattern.compile("%d\\{([^}]*)\\}|%t|%c(\\{[^}]*\\})?");

    private volatile boolean allowLog = true;
    private volatile String tagPrefix = "LogUtils";
    private volatile String formatTag;
    private volatile boolean showBorders;
    private volatile int level = Log.VERBOSE;

    LogConfig() {
    }

    /** false silences everything. */
    public LogConfig configAllowLog(boolean allow) {
        allowLog = allow;
        return this;
    }

    public LogConfig configTagPrefix(String prefix) {
        tagPrefix = prefix;
        return this;
    }

    /**
     * What follows the prefix in the tag: %d{pattern} is the time in that SimpleDateFormat pattern, %t the
     * thread's name, %c (any {..} after it is ignored) the simple name of the class that logged.
     */
    public LogConfig configFormatTag(String format) {
        formatTag = format;
        return this;
    }

    /** Frames each message with lines above and below. */
    public LogConfig configShowBorders(boolean show) {
        showBorders = show;
        return this;
    }

    /** The lowest android.util.Log priority printed (2 VERBOSE ... 6 ERROR). */
    public LogConfig configLevel(int minLevel) {
        level = minLevel;
        return this;
    }

    void print(int priority, Object message) {
        if (!allowLog || priority < level) return;
        String tag = tag();
        String text = text(message);
        // The frame here holds only the message. LogUtils' own bordered output also shows the
        // thread and the calling method.
        if (showBorders) {
            text = "╔══════════════════\n║ " + text.replace("\n", "\n║ ") + "\n╚══════════════════";
        }
        // android.util.Log cuts long lines, so long text goes out in pieces.
        for (int start = 0; start < text.length() || start == 0; start += MAX_LINE) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
    }

    static String join(String message, Object... args) {
        if (args == null || args.length == 0) return message;
        if (message != null && message.contains("%")) return String.format(message, args);
        StringBuilder out = new StringBuilder(String.valueOf(message));
        for (Object arg : args) out.append(' ').append(text(arg));
        return out.toString();
    }

    /**
     * Only Throwables and object arrays get their own text here. LogUtils itself also has layouts
     * for more types, such as collections, maps, intents and bundles.
     */
    private static String text(Object message) {
        if (message instanceof Throwable) return Log.getStackTraceString((Throwable) message);
        if (message instanceof Object[]) return Arrays.deepToString((Object[]) message);
        return String.valueOf(message);
    }

    private String tag() {
        String format = formatTag;
        if (format == null || format.isEmpty()) return tagPrefix;
        Matcher m = TAG_TOKEN.matcher(format);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(1) != null) {
                value = new SimpleDateFormat(m.group(1), Locale.getDefault()).format(new Date());
            } else if (m.group().equals("%t")) {
                value = Thread.currentThread().getName();
            } else {
                value = callerClass();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return tagPrefix + "-" + out;
    }

    private static String callerClass() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.startsWith("com.apkfuns.logutils.")) {
                return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return "";
    }
}

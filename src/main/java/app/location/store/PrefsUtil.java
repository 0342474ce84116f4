/*
 * Static wrappers over private SharedPreferences that turn failures into defaults and report them
 * through com.loc.m_2.b or ErrorReporter.report. Byte arrays are encrypted and decrypted through
 * com.loc.r1_2, using a key built from com.loc.n1_2.f(context) and an IV made from the key's first
 * half. Both are cached in static fields. putEncryptedString and getEncryptedString wrap that pair
 * with com.loc.x1_2 conversions around a plain string preference.
 */
package app.location.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public final class PrefsUtil {
    /**
     * Shared by every caller and context: the first non-empty key built is reused for the life of
     * the process.
     */
    static byte[] key;
    static byte[] iv;

    public PrefsUtil(String name) {
        // TextUtils.isDigitsOnly is true for an empty string, so an empty name also becomes
        // "SPUtil"; a null name throws.
        if (TextUtils.isDigitsOnly(name)) {
            name = "SPUtil";
        }
        com.loc.t1_2.a(name);
    }

    public static int getIntPref(Context context, String prefsName, String prefKey, int defValue) {
        try {
            // Any failure, including a null context, returns defValue.
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(prefKey, defValue);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "giv");
            return defValue;
        }
    }

    /**
     * Returns null for a null context, an empty prefsName or a failure. applyEditor, removeKey,
     * putLong and putString accept that null quietly, while putInt and putBoolean catch the
     * resulting NullPointerException and report it.
     */
    public static SharedPreferences.Editor getEditor(Context context, String prefsName) {
        try {
            if (context == null) {
                return null;
            }
            if (TextUtils.isEmpty(prefsName)) {
                return null;
            }
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        } catch (Throwable e) {
            ErrorReporter.report(e, "sp", "ge");
            return null;
        }
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        try {
            // apply() updates memory at once and writes to disk asynchronously, so nothing here
            // learns whether the write succeeded.
            editor.apply();
        } catch (Throwable e) {
            ErrorReporter.report(e, "sp", "cm");
        }
    }

    public static void removeKey(SharedPreferences.Editor editor, String prefKey) {
        try {
            if (editor == null || TextUtils.isEmpty(prefKey)) {
                return;
            }
            editor.remove(prefKey);
        } catch (Throwable e) {
            ErrorReporter.report(e, "sp", "rk");
        }
    }

    public static void putInt(SharedPreferences.Editor editor, String prefKey, int value) {
        try {
            editor.putInt(prefKey, value);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "putPrefsInt");
        }
    }

    public static void putLong(SharedPreferences.Editor editor, String prefKey, long value) {
        if (editor == null || TextUtils.isEmpty(prefKey)) {
            return;
        }
        try {
            editor.putLong(prefKey, value);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "plv");
        }
    }

    public static void putString(SharedPreferences.Editor editor, String prefKey, String value) {
        try {
            // An empty value is never stored, so any earlier value under prefKey stays in place.
            if (editor != null && !TextUtils.isEmpty(prefKey) && !TextUtils.isEmpty(value)) {
                editor.putString(prefKey, value);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "sp", "ps");
        }
    }

    public static void putBoolean(SharedPreferences.Editor editor, String prefKey, boolean value) {
        try {
            editor.putBoolean(prefKey, value);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "setPrefsStr");
        }
    }

    public static boolean getBooleanPref(Context context, String prefsName, String prefKey, boolean defValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(prefKey, defValue);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "gbv");
            return defValue;
        }
    }

    public static long getLong2(Context context, String prefsName, String prefKey) {
        try {
            // An absent key and a failure both read as 0.
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(prefKey, 0L);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "glv");
            return 0L;
        }
    }

    public static byte[] encrypt(Context context, byte[] data) {
        try {
            return com.loc.r1_2.b(getKey(context), data, getIv(context));
        } catch (Throwable e) {
            // A failure yields an empty array rather than null. decrypt behaves the same way but
            // catches only Exception.
            return new byte[0];
        }
    }

    private static byte[] getKey(Context context) {
        if (context == null) {
            return new byte[0];
        }
        byte[] cached = key;
        // A null context gives an empty key that is not cached, and an empty result from n1_2.f is
        // fetched again on the next call. getBytes() uses the platform default charset.
        return cached != null && cached.length > 0 ? cached : (key = com.loc.n1_2.f(context).getBytes());
    }

    // 取密钥的前半部分作为 IV
    private static byte[] getIv(Context context) {
        byte[] cached = iv;
        if (cached != null && cached.length > 0) {
            return cached;
        }
        // Arrays.copyOfRange exists only from API level 9, so older versions copy by hand. Both
        // paths take the first length/2 bytes, e.g. 7 of a 15-byte key.
        if (Build.VERSION.SDK_INT < 9) {
            iv = new byte[(getKey(context).length / 2)];
            int i = 0;
            while (true) {
                byte[] target = iv;
                if (i >= target.length) {
                    break;
                }
                target[i] = getKey(context)[i];
                i++;
            }
        } else {
            iv = Arrays.copyOfRange(getKey(context), 0, getKey(context).length / 2);
        }
        // An empty IV, from an empty key, is rebuilt on every call instead of reused.
        return iv;
    }

    public static byte[] decrypt(Context context, byte[] data) {
        try {
            return com.loc.r1_2.a(getKey(context), data, getIv(context));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String getString2(Context context, String prefsName, String prefKey, String defValue) {
        // A null context returns null, not defValue.
        if (context == null) {
            return null;
        }
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefKey, defValue);
        } catch (Throwable e) {
            com.loc.m_2.b(e, "csp", "gsv");
            return defValue;
        }
    }

    public static String getEncryptedString(Context context, String prefsName, String prefKey) {
        String result = "";
        if (context == null) {
            return "";
        }
        try {
            // Reads back what putEncryptedString wrote: the stored text goes through x1_2.d,
            // decrypt and x1_2.a. An absent key or any failure yields an empty string.
            result = com.loc.x1_2.a(decrypt(context, com.loc.x1_2.d(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefKey, ""))));
        } catch (Throwable unused) {
        }
        return result;
    }

    public static void putEncryptedString(Context context, String prefsName, String prefKey, String value) {
        // An empty key or value writes nothing, and the edit is applied asynchronously through
        // applyEditor.
        if (context == null || TextUtils.isEmpty(prefKey) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString(prefKey, com.loc.x1_2.g(encrypt(context, com.loc.x1_2.a(value))));
            applyEditor(editor);
        } catch (Throwable unused) {
        }
    }
}

package com.valdato.xxgreenenergy.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps one Serializable object per key in SharedPreferences (for example the current car under
 * "carbean"). Saving null removes the key.
 */
object EntryHistoryUtils {

    private const val FILE_NAME = "entry_history"

    @JvmStatic
    fun saveEntryHistoryData(context: Context?, data: Serializable?, key: String) {
        val prefs = context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) ?: return
        if (data == null) {
            prefs.edit().remove(key).apply()
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(data) }
        prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply()
    }

    /**
     * The object last saved under key, or null.
     */
    @JvmStatic
    fun getHistoryData(context: Context?, key: String): Any? {
        val stored = context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)?.getString(key, null) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }
}

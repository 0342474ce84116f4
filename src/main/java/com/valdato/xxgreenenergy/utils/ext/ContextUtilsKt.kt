/*
 * Extension functions on Context that read asset text, parse APK archives into AppInfo objects,
 * inflate layouts, show toasts, and query package, notification, screen and resource values.
 * Several helpers catch exceptions and fall back to a default such as false, a partial string or a
 * no-argument AppInfo. The version and signature helpers instead let NameNotFoundException reach
 * the caller. getAppInfos maps each file in a folder through getAppInfo.
 */
package com.valdato.xxgreenenergy.utils.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.valdato.xxgreenenergy.entity.AppInfo

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

/**
 * 获取资源文件
 */
fun Context.getAssetFileData(fileName: String): String {
    val stringBuilder = StringBuilder()
    try {
        BufferedReader(InputStreamReader(
                assets.open(fileName))).use { bufferedReader ->

            var line = bufferedReader.readLine()
            // Lines are appended without separators, so line breaks are dropped: an asset holding
            // "a\nb" yields "ab".
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }
        }
    } catch (e: IOException) {
        // On a read failure the text gathered so far is kept, so a missing asset yields an empty
        // string rather than an exception.
        e.printStackTrace()
    }

    return stringBuilder.toString()
}

/**
 * 获取Apk信息
 */
fun Context.getAppInfo(apkPath: String): AppInfo {
    try {
        val pm = packageManager
        // A null result means the file could not be parsed as a package, and it falls through to
        // the default AppInfo.
        val info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA)
        if (info != null) {
            // Both source paths are pointed at the archive so the label and icon lookups below
            // read their resources from this file.
            info.applicationInfo?.sourceDir = apkPath
            info.applicationInfo?.publicSourceDir = apkPath
            return AppInfo(apkPath, info.packageName, info.versionName, info.versionCode.toLong(), pm.getApplicationLabel(info.applicationInfo).toString(), pm.getApplicationIcon(info.applicationInfo))
        }
    } catch (e: Exception) {
        e.printStackTrace()

    }

    // Reached when parsing returned null or any call threw, so callers get an AppInfo on every
    // path.
    return AppInfo()
}

/**
 * 获取文件Apk信息
 */
fun Context.getAppInfos(apkFolderPath: String): List<AppInfo> {
    val fileList = mutableListOf<AppInfo>()
    val file = File(apkFolderPath).listFiles()
    // Every entry in the folder goes through getAppInfo, so a file that is not an APK adds a
    // default AppInfo rather than being skipped.
    file.forEach {
        fileList.add(getAppInfo(it.path))
    }
    return fileList
}

fun Context.getInflater(): LayoutInflater {
    return LayoutInflater.from(this)
}

inline fun Context.inflateLayout(
        @LayoutRes resource: Int,
        root: ViewGroup? = null,
        attachToRoot: Boolean = false
): View? {
    // With the defaults the view is inflated with no parent and is not attached, so the root tag's
    // layout params are not applied.
    return getInflater()
            .inflate(resource, root, attachToRoot)
}

/**
 * 获取是否通知
 */
fun Context.isNotificationOpen(): Boolean {
    // Any exception from the notification query is treated as notifications being off.
    return try {
        NotificationManagerCompat.from(this).areNotificationsEnabled()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * A null receiver makes the safe call skip the toast and return null instead of Unit.
 */
fun Context?.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) =
        this?.run {
            Toast.makeText(this, resId, duration).show()
        }

fun Context?.toast(msg: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
        this?.run {
            Toast.makeText(this, msg, duration).show()
        }


fun Context?.toastCenter(msg: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
        this?.run {
            Toast.makeText(this, msg, duration).apply {
                // Zero offsets place the toast exactly at the screen centre instead of its default
                // position.
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }

fun Context.getScreenWidthPx() = resources.displayMetrics.widthPixels

fun Context.getScreenHeightPx() = resources.displayMetrics.heightPixels

/**
 * 获取版本号。
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionCode(): Long {
    val info = packageManager.getPackageInfo(packageName, 0)
    // From API 28 the full 64-bit code is read; older releases only offer the int versionCode,
    // which is widened to Long.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        info.longVersionCode
    } else {
        info.versionCode.toLong()
    }
}


/**
 * 获取版本名称。
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionName(): String {
    return packageManager.getPackageInfo(packageName, 0).versionName
}


/**
 * 获取应用签名。
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getAppSignature(packageName: String = this.packageName): ByteArray? {
    val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
    // Only the first signature is returned, as its encoded bytes.
    return packageInfo.signatures[0].toByteArray()
}

/**
 * Checks if the specified package is installed.
 */
fun Context.isPackageInstalled(pkgName: String): Boolean {
    return try {
        // The returned info is unused; only whether the lookup throws decides the answer.
        packageManager.getPackageInfo(pkgName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Performs a call to the specified phone number.
 */
fun Context.makeCall(number: String): Boolean {
    return try {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; a denied permission or a
        // missing handler throws here and is reported as false.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
        startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}


fun Context.getInteger(@IntegerRes i: Int) = resources.getInteger(i)

fun Context.getBoolean(@BoolRes l: Int) = resources.getBoolean(l)

fun Context.getCompatDrawable(@DrawableRes d: Int): Drawable? =
        ContextCompat.getDrawable(this, d)

fun Context.getCompatColor(@ColorRes c: Int) =
        ContextCompat.getColor(this, c)

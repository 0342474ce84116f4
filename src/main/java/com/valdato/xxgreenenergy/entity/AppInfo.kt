package com.valdato.xxgreenenergy.entity

import android.graphics.drawable.Drawable

/**
 * 应用信息数据类
 * 封装应用的基本信息
 */
data class AppInfo(
    /**
     * APK文件路径
     */
    val apkPath: String? = null,
    
    /**
     * 包名
     */
    val packageName: String? = null,
    
    /**
     * 版本名称
     */
    val versionName: String? = null,
    
    /**
     * 版本号
     */
    val versionCode: Long? = null,
    
    /**
     * 应用名称
     */
    val appName: String? = null,
    
    /**
     * 应用图标
     */
    val icon: Drawable? = null
)

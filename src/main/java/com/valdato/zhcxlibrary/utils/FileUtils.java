package com.valdato.zhcxlibrary.utils;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    /** 目录存在则返回 true，不存在则创建，创建成功返回 true */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** 字节数按单位换算，保留两位小数，如 5767168 按 MB 得 "5.50MB"；负数返回 "" */
    public static String byte2Size(long byteNum, ConstUtils.MemoryUnit unit) {
        if (byteNum < 0) return "";
        return String.format(Locale.CHINA, "%.2f%s", (double) byteNum / unit.bytes, unit.name());
    }
}

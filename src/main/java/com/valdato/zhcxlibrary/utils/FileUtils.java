/*
 * Two small file helpers: one ensures a directory exists, the other converts byte counts through
 * ConstUtils.MemoryUnit.
 */
package com.valdato.zhcxlibrary.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 目录存在则返回 true，不存在则创建，创建成功返回 true */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        // An existing plain file at the path returns false. mkdirs also creates any missing parent
        // directories.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** 字节数换算为该单位的数量，如 5767168 字节按 MB 为 5.5 */
    public static double byte2Size(long byteNum, ConstUtils.MemoryUnit unit) {
        return (double) byteNum / unit.bytes;
    }
}

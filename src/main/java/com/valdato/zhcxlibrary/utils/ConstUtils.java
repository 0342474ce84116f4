/*
 * Holds the byte multipliers used by FileUtils.byte2Size.
 */
package com.valdato.zhcxlibrary.utils;

/**
 * 常量
 */
public class ConstUtils {

    /** 存储单位及其字节数 */
    public enum MemoryUnit {
        MB(1024 * 1024);

        public final long bytes;

        MemoryUnit(long bytes) {
            this.bytes = bytes;
        }
    }
}

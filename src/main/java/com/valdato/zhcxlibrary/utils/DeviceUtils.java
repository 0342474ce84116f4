/*
 * Static helpers that read screen, package and configuration data from a Context, and encrypt
 * bytes with an RSA public key. packageInfo is the single lookup that both version getters share.
 */
package com.valdato.zhcxlibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 设备信息、尺寸换算和 RSA 公钥加密
 */
public class DeviceUtils {

    /** RSA/ECB/PKCS1Padding：1024 位密钥每块最多 117 字节明文 */
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** 屏幕宽度（px） */
    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（px） */
    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕尺寸为 large 及以上时算平板 */
    public static boolean isTabletDevice(Context context) {
        // The mask isolates the size bits of screenLayout. Those values are ordered, so >= LARGE
        // also includes XLARGE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 应用版本号，取不到时为 0 */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 应用版本名，取不到时为 "" */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package fields, which is enough for the version code
            // and name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** dp 转 px，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        // The +0.5 followed by truncation rounds positive values half up. For example, 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp 转 px，四舍五入 */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 用公钥（X.509 编码的字节，如 Base64.decode 服务端给的公钥串）做 RSA 加密，
     * 明文超过一块时分段加密后拼接，结果为 Base64（不换行）；data 为 null 时按空内容加密。
     */
    public static String encryptByPublicKey(byte[] data, byte[] publicKey) {
        try {
            // The key bytes must be X.509 SubjectPublicKeyInfo, as the constructor of
            // X509EncodedKeySpec expects.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] input = data == null ? new byte[0] : data;
            // With no input, getOutputSize returns the key's byte length, and PKCS#1 v1.5 padding
            // takes 11 bytes of it. A 1024-bit key gives 128 - 11 = 117.
            int blockSize = cipher.getOutputSize(0) - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            // The do-while runs at least once, so empty input still produces one encrypted block.
            // With a 1024-bit key, 300 bytes split into 117, 117 and 66 bytes, giving 384 bytes of
            // ciphertext.
            do {
                int length = Math.min(blockSize, input.length - offset);
                // Each doFinal encrypts one block and resets the cipher for the next one.
                out.write(cipher.doFinal(input, offset, length));
                offset += length;
            } while (offset < input.length);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, whether a bad key, a bad algorithm or bad input, becomes one
            // unchecked exception that keeps the cause.
            throw new IllegalArgumentException("RSA encryption failed", e);
        }
    }
}

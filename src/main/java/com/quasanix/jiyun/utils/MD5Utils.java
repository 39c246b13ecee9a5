/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.quasanix.jiyun.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Utils {

    /**
     * 返回32位小写十六进制的MD5值
     */
    public static String encryptMD5(String str) {
        try {
            // A null str throws NullPointerException here; an empty string still yields a valid
            // 32-character hash.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes the signed byte 0–255, so -1 becomes 255 and prints "ff"; %02x
                // pads, so 5 prints "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}

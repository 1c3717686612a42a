/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hexadecimal characters,
 * or null when the MD5 algorithm is unavailable.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 计算Md5摘要，返回小写十六进制字符串
     */
    public static String md5(String password) {
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("md5");
            byte[] result = digest.digest(password.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                // 取字节的无符号值，补足两位十六进制
                int number = result[i] & 0xff;
                String hex = Integer.toHexString(number);
                // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded here to
                // "0a"; 0xff gives "ff" and is appended as is.
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

}

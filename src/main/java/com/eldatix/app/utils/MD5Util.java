/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the lowercase hex text.
 */
package com.eldatix.app.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 32位小写MD5
     */
    public static String MD(String s) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                // %02x keeps leading zeros, so the 16 digest bytes always make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

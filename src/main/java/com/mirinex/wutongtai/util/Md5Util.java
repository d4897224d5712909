/*
 * Computes MD5 digests as lowercase hex and builds request signatures from them. signParams sorts
 * the keys, so the same parameters give the same signature whatever the HashMap iteration order,
 * and then hashes the joined string with md5.
 */
package com.mirinex.wutongtai.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * MD5 签名工具
 */
public class Md5Util {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制；null 按 "" 处理
     */
    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first; the 0x0f mask drops sign
                // extension, so byte -1 (0xff) becomes "ff".
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 图形验证码 key 的签名(codeKeySign)；图形验证码关闭时 key 为 null，按 "" 处理
     */
    public static String md5ImageCode(String codeKey) {
        return md5(codeKey);
    }

    /**
     * 请求参数签名(privateSign)：参数按 key 升序排列，拼成 k1=v1&k2=v2 (null 值写成空)，再取 md5
     */
    public static String signParams(HashMap<String, String> paramMap) {
        StringBuilder sb = new StringBuilder();
        if (paramMap != null) {
            List<String> keys = new ArrayList<>(paramMap.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String value = paramMap.get(key);
                // Example: {b=2, a=1, c=null} joins to "a=1&b=2&c=".
                sb.append(key).append("=").append(value == null ? "" : value);
            }
        }
        // A null or empty map signs the empty string.
        return md5(sb.toString());
    }
}

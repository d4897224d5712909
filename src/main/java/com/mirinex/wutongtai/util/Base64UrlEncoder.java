/*
 * Encodes a string as single-line, URL-safe Base64 of its UTF-8 bytes, with null encoded as the
 * empty string.
 */
package com.mirinex.wutongtai.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * URL 安全的 Base64 编码(字母表用 - 和 _，带 = 补位，不换行)，登录时用于密码
 */
public class Base64UrlEncoder {

    public static String encode(String text) {
        if (text == null) {
            text = "";
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Validates user input with fixed patterns and code point checks, converts strings to numbers with
 * 0 on failure, fits text to a TextView and adds the logged-in user's memberId and token to site
 * URLs. Every validator returns false on null instead of throwing. Length rules for nicknames and
 * tag names count code points, so a character outside the BMP counts once.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirinex.wutongtai.api.ApiUrls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验与转换
 */
public class StringUtil {

    /** 大陆手机号：11 位数字，1 开头，第二位 3-9 */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    /** 邮箱：本地部分为字母、数字和 . _ % + -，域名由点分隔，末段为 2 个以上字母 */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    /** 个性域名：字母开头，4-20 位字母或数字 */
    private static final Pattern DOMAIN_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9]{3,19}");
    private static final Pattern ALPHANUMERIC = Pattern.compile("[A-Za-z0-9]+");

    /**
     * matches requires the whole string to fit, so "13800138000" passes and "+8613800138000" does
     * not.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** 昵称：2-16 个字符，只能是文字(含中文)、数字、下划线或减号 */
    public static boolean isValidNickname(String text) {
        return isWordOf(text, 2, 16, "_-");
    }

    /** 标签名：1-10 个字符，只能是文字(含中文)、数字或下划线 */
    public static boolean isValidName(String text) {
        return isWordOf(text, 1, 10, "_");
    }

    /**
     * Example: "abc1" passes with four characters, "1abc" breaks the first-letter rule and "abc"
     * is too short.
     */
    public static boolean isValidDomainName(String text) {
        return text != null && DOMAIN_NAME.matcher(text).matches();
    }

    /** 只由英文字母和数字组成(至少一个字符) */
    public static boolean isAlphanumeric(String text) {
        return text != null && ALPHANUMERIC.matcher(text).matches();
    }

    /** 是否含有空白字符(空格、制表符、换行等) */
    public static boolean hasSpace(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // isSpaceChar adds Unicode space separators such as the no-break space U+00A0, which
            // isWhitespace does not count.
            if (Character.isWhitespace(text.charAt(i)) || Character.isSpaceChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** 是否含有表情符号 */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Walks by code point, so an emoji stored as a surrogate pair, such as U+1F600, is read as
        // one value and checked against the ranges.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) // 表情、符号与图形
                    || (cp >= 0x2600 && cp <= 0x27BF) // 杂项符号、装饰符号
                    || (cp >= 0x2300 && cp <= 0x23FF) // 杂项技术符号(⌚⏰ 等)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) // 箭头与几何符号(⭐ 等)
                    || cp == 0xFE0F || cp == 0x200D) { // 表情变体选择符、零宽连接符
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** 去掉最后一个字符；null 或空串原样返回 */
    public static String removeLastChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, text.length() - 1);
    }

    /** 去掉 text 中第一次出现的 sub；sub 为空或不存在时原样返回 */
    public static String removeSubstring(String text, String sub) {
        if (text == null || TextUtils.isEmpty(sub)) {
            return text;
        }
        int index = text.indexOf(sub);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index) + text.substring(index + sub.length());
    }

    public static int toIntSafely(String text) {
        try {
            // trim lets " 42 " give 42; null text throws NullPointerException, and out-of-range
            // text such as "2147483648" throws NumberFormatException, and both are caught as
            // RuntimeException and give 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long toLongSafely(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static float toFloatSafely(String text) {
        try {
            // parseFloat also accepts forms such as "1e3" and "NaN"; only unparsable or null text
            // gives 0.
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * 把 text 限制在 textView 的 maxLines 行内，超出部分以 … 结尾；textView 还没有宽度时只设置行数与省略方式
     */
    public static CharSequence ellipsize(TextView textView, String text, int maxLines) {
        if (text == null) {
            return "";
        }
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // This is the room for text inside the padding; it is 0 before the first layout pass.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return text;
        }
        // maxLines lines are treated as one line of width*maxLines pixels; for example, a 300 px
        // wide view with maxLines 2 keeps up to 600 px of text before the ….
        return TextUtils.ellipsize(text, textView.getPaint(), width * maxLines, TextUtils.TruncateAt.END);
    }

    /**
     * 已登录时给网页地址加上 memberId 和 token，加在 # 之前；地址里已有 memberId= 时不再加，只换成当前用户的值
     * (登录前拼上的 memberId=0)；未登录或不是本站地址时原样返回
     */
    public static String appendUserParams(Context context, String url) {
        // Because the check includes the trailing /, a URL equal to the bare host with no path is
        // returned unchanged.
        if (TextUtils.isEmpty(url) || !UserPrefs.isLogin(context) || !url.startsWith(ApiUrls.getCookieHost() + "/")) {
            return url;
        }
        // If memberId= is already present, both parameters are replaced in place, and a token
        // parameter that is absent is not added.
        if (url.contains("memberId=")) {
            // The [?&] group is put back as $1 so the separator survives, and quoteReplacement
            // keeps any $ or \ in the stored values literal.
            return url.replaceAll("([?&])memberId=[^&#]*", "$1memberId=" + Matcher.quoteReplacement(UserPrefs.getMemberId(context)))
                    .replaceAll("([?&])token=[^&#]*", "$1token=" + Matcher.quoteReplacement(UserPrefs.getToken(context)));
        }
        String fragment = "";
        // The fragment is cut off first and appended last, so "…/a#top" becomes
        // "…/a?memberId=…&token=…#top".
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(url);
        // With no query yet, one is started; a query that already ends in ? or & has its
        // separator, so none is added.
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        sb.append("memberId=").append(UserPrefs.getMemberId(context))
                .append("&token=").append(UserPrefs.getToken(context));
        return sb.append(fragment).toString();
    }

    /**
     * 长度在 min-max 个字符(按码点计)之间，且每个字符都是文字、数字或 extra 中的字符
     */
    private static boolean isWordOf(String text, int min, int max, String extra) {
        if (text == null) {
            return false;
        }
        // codePointCount counts a surrogate pair once, so a two-character nickname may be three or
        // four chars long.
        int count = text.codePointCount(0, text.length());
        if (count < min || count > max) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // indexOf(int) looks the code point up in extra, so only the listed symbols pass
            // besides letters and digits; isLetterOrDigit counts Chinese characters as letters.
            if (!Character.isLetterOrDigit(cp) && extra.indexOf(cp) < 0) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }
}

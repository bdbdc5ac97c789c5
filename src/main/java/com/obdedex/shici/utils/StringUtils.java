/*
 * String helpers for input checking and display: width conversion, MD5 hashing, punctuation and
 * emoji tests, phone and password checks, region-type lookup, count formatting and colouring part
 * of a text. Each method is static and keeps no state. The regex patterns are compiled once and
 * reused.
 */
package com.obdedex.shici.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.obdedex.shici.constants.CityConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 中国大陆手机号 */
    private static final Pattern CHINA_MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /** 其他国家和地区的手机号：只含数字 */
    private static final Pattern OTHER_MOBILE_PATTERN = Pattern.compile("^\\d{5,15}$");
    /** 标点和符号（中英文） */
    private static final Pattern PUNCTUATION_PATTERN = Pattern.compile("^[\\p{P}\\p{S}]+$");

    /** 密码长度范围 */
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * 全角转半角：全角空格变为半角空格，全角字母、数字和标点变为对应的ASCII字符
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E, so
                // full-width 'Ａ' (U+FF21) becomes 'A' (0x41); all other chars are kept.
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /**
     * 字符串的MD5值（32位小写十六进制），用于提交密码
     */
    public static String md5sum(String text) {
        if (text == null) {
            // Null is hashed as the empty string rather than failing.
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // %02x pads each byte to two lowercase hex digits, so the 16 digest bytes give 32
                // chars.
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so the checked exception is wrapped rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 是否全部由标点或符号组成
     */
    public static boolean isPunctuation(String text) {
        // Empty or null text returns false, since the pattern needs at least one char.
        return !TextUtils.isEmpty(text) && PUNCTUATION_PATTERN.matcher(text).matches();
    }

    /**
     * 是否包含表情符号
     */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            // Walks by code point, so a character outside the BMP, stored as two chars, is tested
            // as one value.
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D
                || codePoint == 0xFE0F;
    }

    /**
     * 是否是手机号。区号为中国大陆（86）时按大陆手机号校验，否则只要求5到15位数字
     *
     * @param areaCode 区号，例如 0086、+86、86
     */
    public static boolean isMobileNumber(String areaCode, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Normalises the area code: "+0086", "0086" and "86" all become "86", and null or blank
        // gives "", which is treated like 86.
        String code = areaCode == null ? "" : areaCode.replace("+", "").trim();
        while (code.startsWith("0")) {
            code = code.substring(1);
        }
        if (code.isEmpty() || "86".equals(code)) {
            // A mainland number is 11 digits: a 1, then a digit from 3 to 9, then nine more
            // digits.
            return CHINA_MOBILE_PATTERN.matcher(phoneNumber).matches();
        }
        // Any other code, such as "1" from "001", needs only 5 to 15 ASCII digits.
        return OTHER_MOBILE_PATTERN.matcher(phoneNumber).matches();
    }

    /**
     * 密码格式：6到16位，不含空白
     */
    public static boolean checkPasswordFormat(String password) {
        if (password == null) {
            return false;
        }
        int length = password.length();
        // Counts UTF-16 chars: "abc123" (6 chars) passes, while "abc12" (5 chars) fails.
        if (length < PASSWORD_MIN_LENGTH || length > PASSWORD_MAX_LENGTH) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 地区类型字符串（CITY/PROVINCE，不区分大小写）转为枚举，不认识的返回null
     */
    public static CityConstants.RegionType toRegionType(String type) {
        if (type == null) {
            return null;
        }
        for (CityConstants.RegionType regionType : CityConstants.RegionType.values()) {
            // Matches enum constant names after trimming and ignoring case, so " city " finds a
            // constant named CITY if one exists; the first match wins.
            if (regionType.name().equalsIgnoreCase(type.trim())) {
                return regionType;
            }
        }
        return null;
    }

    /**
     * 数量显示：一万以下显示原数，以上显示为"1.2万"
     */
    public static String getCountDisplay(int count) {
        // Counts below 10000, including negatives, are printed unchanged.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.CHINA keeps '.' as the decimal mark: 12345 gives 1.2345 and prints "1.2万", while
        // 10000 prints "1.0万".
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /**
     * 把 text 中开头的 highLight 部分设为指定颜色
     *
     * @param colorRes 颜色资源id
     */
    public static SpannableString formatToSpannableString(Context context, String text, String highLight, int colorRes) {
        // Null text yields an empty string with no span.
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(highLight)) {
            // Colours the first occurrence wherever it starts, not only at the front: "abc123"
            // with "123" spans 3 to 6. If highLight is absent, nothing is coloured.
            int start = text.indexOf(highLight);
            if (start >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, colorRes));
                spannableString.setSpan(span, start, start + highLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}

/*
 * Turns Chinese text into pinyin with ICU, and upper-cases strings without regard to device
 * locale.
 */
package com.obdedex.shici.UserView;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音
 */
public class CharacterParser {

    private static Transliterator sTransliterator;

    /**
     * 汉字转为不带声调的小写拼音（各字的拼音连写），非汉字原样保留
     */
    public String getSellingWithPolyphone(String chs) {
        if (chs == null) {
            return null;
        }
        if (sTransliterator == null) {
            // Built once and then reused. Han-Latin gives toned pinyin, Latin-ASCII strips the
            // tones and Lower lowercases the result. android.icu needs API 24 or later.
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator.transliterate(chs).replace(" ", "");
    }

    /**
     * 转为大写（拼音用于图片地址时）
     */
    public String upperCase(String str) {
        // Locale.ROOT gives the same result whatever the device language is.
        return str == null ? null : str.toUpperCase(Locale.ROOT);
    }
}

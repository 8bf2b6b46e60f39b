package com.calratro.iot.prevention.util.jpinyin;

import com.github.stuxuhai.jpinyin.PinyinException;

/**
 * PinyinConverter under the short name some callers use: a(text) is toShortPinyin and
 * a(text, separator, format) is toPinyinString.
 */
public class d {

    public static String a(String text) throws PinyinException {
        return PinyinConverter.toShortPinyin(text);
    }

    public static String a(String text, String separator, PinyinFormat format) throws PinyinException {
        return PinyinConverter.toPinyinString(text, separator, format);
    }
}

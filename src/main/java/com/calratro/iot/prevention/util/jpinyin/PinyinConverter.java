package com.calratro.iot.prevention.util.jpinyin;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Chinese text to pinyin, for sorting and searching names. The work is done by the JPinyin
 * library (com.github.stuxuhai:jpinyin); characters that are not Chinese are kept as they are.
 */
public class PinyinConverter {

    /**
     * The pinyin of every Chinese character, joined by separator, e.g. ("消防栓", ",") gives
     * "xiao,fang,shuan".
     *
     * @throws PinyinException when a Chinese character has no known pinyin
     */
    public static String toPinyinString(String text, String separator, PinyinFormat format) throws PinyinException {
        return PinyinHelper.convertToPinyinString(text, separator, format.libraryFormat);
    }

    /**
     * The first letter of each Chinese character's pinyin, e.g. "消防栓" gives "xfs".
     *
     * @throws PinyinException when a Chinese character has no known pinyin
     */
    public static String toShortPinyin(String text) throws PinyinException {
        return PinyinHelper.getShortPinyin(text);
    }
}
